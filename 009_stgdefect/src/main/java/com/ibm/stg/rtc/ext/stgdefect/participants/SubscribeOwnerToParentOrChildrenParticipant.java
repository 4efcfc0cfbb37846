package com.ibm.stg.rtc.ext.stgdefect.participants;

import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Keeps subscriptions in step across the parent/child hierarchy: on an owner change, and when
 * parent or child links are added, owners are subscribed to the related work items.
 */
public class SubscribeOwnerToParentOrChildrenParticipant extends AbstractService implements IOperationParticipant {
	
	public static final String ID = "com.ibm.stg.stgdefect.participants.SubscribeOwnerToParentOrChildrenParticipant";
	/**
	 * Passed to suppressAllErrors so failures here are tied to this participant's name.
	 */
	public static final String NAME = "STG: Subscribe parent owner to child work items";

	@Override
	public void run(
		AdvisableOperation operation,
		IProcessConfigurationElement participantConfig,
		IParticipantInfoCollector collector,
		IProgressMonitor monitor) throws TeamRepositoryException {

		IWorkItemServer workItemServer = getService(IWorkItemServer.class);
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);

		// Boolean and object declarations
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		Object tempObj = null;
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		// retrieve and cast the operation data
		tempObj = operation.getOperationData();
		
		// check type and cast operation data to SaveParameter; return otherwise
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
		}
		else {
			return;
		}
		
		// retrieve and cast the parameter newState
		tempObj = saveParameter.getNewState();
		
		// determine type and cast newState to IWorkItem; return otherwise
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			newWorkItemState = (IWorkItem) tempObj;
		}
		else {
			return;
		}
		
		// retrieve and cast the parameter oldState
		tempObj = saveParameter.getOldState();
		
		// if oldState is null, then set oldWorkItemState to null
		// otherwise determine its type and cast it to IWorkItem; return otherwise
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			oldWorkItemState = (IWorkItem) tempObj;
		}
		else if (tempObj == null) {
			oldWorkItemState = null;
		}
		else {
			return;
		}
		
		// return if not a stgdefect or changerecord
		if (!newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.stgDefect") && 
				!newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")) {
			return;
		}

		// get the current and old owners
		IContributorHandle newStateOwner = newWorkItemState.getOwner();
		IContributorHandle oldStateOwner = (oldWorkItemState == null) ? null : oldWorkItemState.getOwner();
		
		// if the new owner is the same is the old, then do nothing
		if (!newStateOwner.sameItemId(oldStateOwner)) {
			// get the parent work item
			IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), auditableCommon, monitor);
			
			// get the children work items
			List<IWorkItem> children = workItemCommonTasks.getChildWorkItems(
					"com.ibm.stg.workItemType.changeRecord", saveParameter.getNewReferences(), auditableCommon , monitor);
			
			// if the parent is not null - subscribe the owner
			if (parent != null) {
				try {
					// subscribe the new state owner to the parent work item
					workItemCommonTasks.subscribeContributor(parent.getId(), newStateOwner, workItemServer, monitor);
				}
				catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					
					// create the report info
					IReportInfo info = collector.createInfo(
							"Follow-up action failed",
							"Could not subscribe owner to parent work item " + parent.getId()
								+ " because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));

					// yellow flag
					info.setProblemObject(parent.getItemHandle());
					// Severity 2 is a warning: the save goes on and the remaining subscriptions
					// are still tried.
					info.setSeverity(IProcessReport.WARNING);
					collector.addInfo(info);
					// After being reported, the failure is suppressed so it cannot cancel the
					// user's save.
					repoCommon.suppressAllErrors(NAME, e);
				}
			}
			
			// subscribe the new state owner to the children work items
			for (IWorkItem child:children) {
				try {
					workItemCommonTasks.subscribeContributor(child.getId(), newStateOwner, workItemServer, monitor);
				}
				catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					
					// create the report info
					IReportInfo info = collector.createInfo(
							"Follow-up action failed",
							"Could not subscribe owner to child work item " + child.getId()
								+ " because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));

					// yellow flag
					info.setProblemObject(child.getItemHandle());
					info.setSeverity(IProcessReport.WARNING);
					collector.addInfo(info);
					repoCommon.suppressAllErrors(NAME, e);
				}
			}
		}

		// get the work item references
		IWorkItemReferences workItemReferences = saveParameter.getNewReferences();
		
		// get the list of changed references types (parent, child, contributors)
		List<IEndPointDescriptor> changedTypes = workItemReferences.getChangedReferenceTypes();
		
		// if the parent was changed, subscribe parent work item owner to the child (CR - rec) and child to parent (rec - defect)
		// and subscribe the parent owner to the child work item
		if (changedTypes.contains(WorkItemEndPoints.PARENT_WORK_ITEM)) {
			// get the new work item parent 
			IWorkItem newParent = workItemCommonTasks.getParentWorkItem(workItemReferences, auditableCommon, monitor);
			
			// only process if the parent exists and is a defect
			if (newParent != null && newParent.getWorkItemType().equals("com.ibm.stg.workItemType.stgDefect")) {
				// subscribe parent work item owner to the child (CR - rec) and child to parent (rec - defect)
				try {
					// The new parent's owner is subscribed to this item, and in the next block
					// this owner to the parent, which keeps the relation two-way. This runs only
					// when the parent is a Defect.
					workItemCommonTasks.subscribeContributor(newWorkItemState.getId(), newParent.getOwner(), workItemServer, monitor);
				}
				catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					
					// create the report info
					IReportInfo info = collector.createInfo(
							"Follow-up action failed",
							"Could not subscribe parent owner to work item " + newWorkItemState.getId()
								+ " because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));

					// yellow flag
					info.setProblemObject(newWorkItemState.getItemHandle());
					info.setSeverity(IProcessReport.WARNING);
					collector.addInfo(info);
					repoCommon.suppressAllErrors(NAME, e);
				}
				try {
					workItemCommonTasks.subscribeContributor(newParent.getId(), newStateOwner, workItemServer, monitor);
				}
				catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					
					// create the report info
					IReportInfo info = collector.createInfo(
							"Follow-up action failed",
							"Could not subscribe owner to parent work item " + newParent.getId()
								+ " because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));

					// yellow flag
					info.setProblemObject(newParent.getItemHandle());
					info.setSeverity(IProcessReport.WARNING);
					collector.addInfo(info);
					repoCommon.suppressAllErrors(NAME, e);
				}
			}
		}
		
		// if the children changed, subscribe child work item owner to the parent (rec - CR) and parent to child (defect - rec)
		// and subscribe the child owner to the parent work item
		if (changedTypes.contains(WorkItemEndPoints.CHILD_WORK_ITEMS)) {
			// Only links created in this save are used, so existing children are not subscribed
			// again and removed children are ignored.
			List<IReference> newChildrenRef = workItemReferences.getCreatedReferences(WorkItemEndPoints.CHILD_WORK_ITEMS);
			List<IWorkItem> newChildrenWI = workItemCommonTasks.getWorkItemsFromReferences(
					"com.ibm.stg.workItemType.changeRecord", newChildrenRef, auditableCommon, monitor);
			
			// subscribe child work item owner to the parent (rec - CR) and parent to child (defect - rec)
			for (IWorkItem child:newChildrenWI) {
				// subscribe parent owner to the child work item
				try {
					workItemCommonTasks.subscribeContributor(child.getId(), newStateOwner, workItemServer, monitor);
				}
				catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					
					// create the report info
					IReportInfo info = collector.createInfo(
							"Follow-up action failed",
							"Could not subscribe owner to child work item " + child.getId()
								+ " because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));

					// yellow flag
					info.setProblemObject(child.getItemHandle());
					info.setSeverity(IProcessReport.WARNING);
					collector.addInfo(info);
					repoCommon.suppressAllErrors(NAME, e);
				}

				// subscribe child owner to the parent work item
				try {
					// Each new child's owner is subscribed to this item, the reverse of the call
					// above it.
					workItemCommonTasks.subscribeContributor(newWorkItemState.getId(), child.getOwner(), workItemServer, monitor);
				}
				catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					
					// create the report info
					IReportInfo info = collector.createInfo(
							"Follow-up action failed",
							"Could not subscribe child owner to work item " + newWorkItemState.getId()
								+ " because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));

					// yellow flag
					info.setProblemObject(newWorkItemState.getItemHandle());
					info.setSeverity(IProcessReport.WARNING);
					collector.addInfo(info);
					repoCommon.suppressAllErrors(NAME, e);
				}
			}
		}
	}
}
