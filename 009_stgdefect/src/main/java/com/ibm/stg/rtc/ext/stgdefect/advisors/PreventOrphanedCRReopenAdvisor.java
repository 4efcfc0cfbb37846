/*
 * Blocks the reopen workflow action on a changeRecord item whose parent work item lives in a
 * different project area. run accepts only work item saves and requires both the change record
 * type and the reopen action. It then resolves the parent from the new references and compares
 * project areas by item ID.
 */
package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventOrphanedCRReopenAdvisor extends AbstractService implements
		IOperationAdvisor {

	public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventOrphanedCRReopen";

	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {

		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		Object tempObj = operation.getOperationData();
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
		} else {
			return;
		}

		tempObj = saveParameter.getNewState();
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			newWorkItemState = (IWorkItem) tempObj;
		} else {
			return;
		}

		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

		// only care about change records
		if (!newWorkItemState.getWorkItemType().equals(
				"com.ibm.stg.workItemType.changeRecord")) {
			return;
		}

		// The constant is on the left, so a save with no workflow action (null) fails the test
		// instead of throwing.
		if (!"com.ibm.stg.workflow.changeRecord.action.reopen"
				.equals(saveParameter.getWorkflowAction())) {
			// not a reopen action
			return;
		}

		// get parent work item
		IWorkItem parent = workItemCommonTasks.getParentWorkItem(
				saveParameter.getNewReferences(),
				workItemCommon.getAuditableCommon(), monitor);

		// No parent, or a parent in the same project area, means the reopen is allowed. Only a
		// project mismatch reaches the problem below.
		if (parent == null
				|| parent.getProjectArea().sameItemId(
						newWorkItemState.getProjectArea())) {
			return;
		}

		IAdvisorInfo info = collector
				.createProblemInfo(
						"Cannot Reopen Change Record",
						"You cannot Reopen a Change Record that exists in a project different from its parent work item. Please create a new Change Record in the parent work item's project.",
						ID);
		// The problem is attached to the change record being saved, not to its parent.
		info.setProblemObject(newWorkItemState.getItemHandle());
		collector.addInfo(info);
		return;
	}
}
