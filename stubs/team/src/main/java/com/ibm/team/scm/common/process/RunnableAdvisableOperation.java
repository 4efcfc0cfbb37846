// Stand-in for com.ibm.team.scm.common.process.RunnableAdvisableOperation (work-item server API): an SCM
// operation under a process override. Advisors read the private field processOverride by reflection.
package com.ibm.team.scm.common.process;

import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.advice.AdvisableOperation;

public class RunnableAdvisableOperation extends AdvisableOperation {

	private final ProcessOverride processOverride;

	public RunnableAdvisableOperation(Object operationData, String[] actions, IProcessArea processArea,
			IDevelopmentLine developmentLine, ProcessOverride processOverride) {
		super(operationData, actions, processArea, developmentLine);
		this.processOverride = processOverride;
	}
}
