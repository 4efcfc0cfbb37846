// Stand-in for com.ibm.team.workitem.common.internal.WorkflowUtil (work-item server API).
package com.ibm.team.workitem.common.internal;

import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

public final class WorkflowUtil {
	private WorkflowUtil() {
	}

	/** True when the action can be taken from the work item's current state. */
	public static boolean validState(IWorkflowInfo workflowInfo, IWorkItem workItem, String actionId) {
		Identifier<IState> state = workItem.getState2();
		if (state == null || actionId == null)
			return false;
		Identifier<IWorkflowAction> action = Identifier.create(IWorkflowAction.class, actionId);
		for (Identifier<IWorkflowAction> candidate : workflowInfo.getActionIds(state)) {
			if (action.equals(candidate))
				return true;
		}
		return false;
	}
}
