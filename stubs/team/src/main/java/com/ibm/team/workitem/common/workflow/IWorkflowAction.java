// Stand-in for com.ibm.team.workitem.common.workflow.IWorkflowAction (work-item server API): type tag of workflow action identifiers.
package com.ibm.team.workitem.common.workflow;

public interface IWorkflowAction {
}
