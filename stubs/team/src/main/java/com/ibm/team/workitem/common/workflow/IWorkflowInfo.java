// Stand-in for com.ibm.team.workitem.common.workflow.IWorkflowInfo (work-item server API): the workflow of a work item type.
package com.ibm.team.workitem.common.workflow;

import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.Identifier;

public interface IWorkflowInfo {
	String getName();

	Identifier<IState>[] getAllStateIds();

	String getStateName(Identifier<IState> state);

	Identifier<IWorkflowAction>[] getAllActionIds();

	/** The action that creates a work item. */
	Identifier<IWorkflowAction> getStartActionId();

	/** The actions available from the state. */
	Identifier<IWorkflowAction>[] getActionIds(Identifier<IState> state);

	String getActionName(Identifier<IWorkflowAction> action);

	Identifier<IState> getActionResultState(Identifier<IWorkflowAction> action);

	/** The resolutions the action allows. */
	Identifier<IResolution>[] getResolutionIds(Identifier<IWorkflowAction> action);

	String getResolutionName(Identifier<IResolution> resolution);
}
