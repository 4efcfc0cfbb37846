/*
 * Blocks saves that would detach Change Record work items from their parent-child links. The
 * operation data must be a save parameter whose new and old states are both work items; otherwise
 * run returns and gives no advice. Two independent checks then look at the references the save
 * deletes. Each problem found is added to the collector as its own problem info, attached to the
 * handle of the item being saved.
 */
package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventCRRemovalAdvisor extends AbstractService implements
		IOperationAdvisor {

	/**
	 * Given as the source of every problem info this advisor creates.
	 */
	public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventCRRemovalAdvisor";

	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		
		ISaveParameter saveParameter = null;
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		
		
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		// Get newState and oldState from saveParameter
		Object tempObj = operation.getOperationData();
		// Any early return here leaves the collector empty, so this advisor does not block the
		// save.
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;

			tempObj = saveParameter.getNewState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}

			tempObj = saveParameter.getOldState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				oldWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}
		} else {
			return;
		}

		// Verify that the old work item was created to prevent a null pointer
		// exception
		if (oldWorkItemState == null) {
			return;
		}

		//We have two checks here:
		// Check 1. prevent removal of the parent work item if the work item is a change record
		if (newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")) {
			List<IReference> deletedParent = saveParameter.getNewReferences()
					.getDeletedReferences(WorkItemEndPoints.PARENT_WORK_ITEM);

			// Any deleted parent reference counts, so a parent swap that shows up as a deleted
			// parent reference is rejected too, which the message covers with "change or remove".
			if (!deletedParent.isEmpty()) {
				// Parent work item deletion detected!

				IAdvisorInfo info = collector
						.createProblemInfo(
								"Cannot remove Change Record parent",
								"You cannot change or remove the parent work item of a Change Record",
								ID);
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
			}
		}

		
		//Check 2: Prevent CR Child from being deleted
		List<IReference> deletedChildren = saveParameter.getNewReferences()
				.getDeletedReferences(WorkItemEndPoints.CHILD_WORK_ITEMS);
		IWorkItem childWorkItem;
		for (IReference childReference : deletedChildren){
			try{
				// Each deleted child is resolved so its type can be read. A child the user cannot
				// read throws PermissionDeniedException and is skipped without a report.
				childWorkItem = workItemCommonTasks.getWorkItemFromReference(childReference, auditableCommon, monitor);
			if (childWorkItem.getWorkItemType().equals(
					"com.ibm.stg.workItemType.changeRecord")) {
				IAdvisorInfo info = collector
						.createProblemInfo(
								"Cannot remove Change Record",
								"You cannot remove child Change Records. Attempted to remove Change Record "+ childWorkItem.getId(),
								ID);
				// The problem is attached to the parent being saved, not to the child Change
				// Record. The child appears only by its id in the message.
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
				}
			}catch(PermissionDeniedException e){
				//Do nothing
			}
		}
	}
}
