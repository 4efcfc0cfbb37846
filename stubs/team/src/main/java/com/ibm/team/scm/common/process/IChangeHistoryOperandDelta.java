// Stand-in for com.ibm.team.scm.common.process.IChangeHistoryOperandDelta (work-item server API): a change to the history of components.
package com.ibm.team.scm.common.process;

import java.util.List;

import com.ibm.team.scm.common.IComponentHandle;

public interface IChangeHistoryOperandDelta {
	List<IComponentHandle> getComponents();
}
