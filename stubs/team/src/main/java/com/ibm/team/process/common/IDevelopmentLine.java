// Stand-in for com.ibm.team.process.common.IDevelopmentLine (work-item server API): a timeline.
package com.ibm.team.process.common;

public interface IDevelopmentLine extends IDevelopmentLineHandle, IProcessItem {
	String getId();

	String getName();

	IIterationHandle getCurrentIteration();

	IIterationHandle[] getIterations();
}
