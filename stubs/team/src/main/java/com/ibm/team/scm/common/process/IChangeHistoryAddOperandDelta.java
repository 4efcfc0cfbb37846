// Stand-in for com.ibm.team.scm.common.process.IChangeHistoryAddOperandDelta (work-item server API): change sets added to a workspace (a deliver/accept).
package com.ibm.team.scm.common.process;

import java.util.List;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

public interface IChangeHistoryAddOperandDelta extends IChangeHistoryOperandDelta {
	IWorkspaceHandle getTargetWorkspace();

	List<IChangeSetHandle> getAdditionalChangeSets(IComponentHandle component);

	/** Change sets added through baselines. */
	List<IChangeSetHandle> getAdditionalBaselineChangeSets(IComponentHandle component);

	/** Where the component's added history comes from (a HistoryProvider), or null. */
	Object getSource(IComponentHandle component) throws TeamRepositoryException;
}
