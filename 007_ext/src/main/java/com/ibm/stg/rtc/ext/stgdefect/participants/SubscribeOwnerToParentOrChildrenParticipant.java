package com.ibm.stg.rtc.ext.stgdefect.participants;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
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

/** Subscribe new work item owners to the parent work item of an STG Defect or Change Record
 * and/or the child work items of a stg Defect
 *
 */
public class SubscribeOwnerToParentOrChildrenParticipant extends AbstractService
implements IOperationParticipant {

	/** Participant id, must match the id in the participants configuration xml file. */
	public static final String ID = "com.ibm.stg.stgdefect.participants.SubscribeOwnerToParentOrChildrenParticipant"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.team.process.common.advice.runtime.IOperationParticipant#run(com.ibm.team.process.common.advice.AdvisableOperation, com.ibm.team.process.common.IProcessConfigurationElement, com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement participantConfig,
			IParticipantInfoCollector collector, IProgressMonitor monitor)
					throws TeamRepositoryException {
		//Get the services
		IWorkItemServer workItemServer = (IWorkItemServer) getService(IWorkItemServer.class);
		IAuditableCommon auditableCommon = (IAuditableCommon) getService(IAuditableCommon.class);

		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		Object tempObj = operation.getOperationData();
		//General check, only process workitem save operations
		if(workItemCommonTasks.isSaveParamterType(tempObj)){
			saveParameter = (ISaveParameter) tempObj;
			tempObj = saveParameter.getNewState();
			if(workItemCommonTasks.isIWorkItemType(tempObj)) newWorkItemState = (IWorkItem) tempObj;
			else{
				return; //tempObj is not a IWorkItem, exit out of the method
			}
			tempObj = saveParameter.getOldState();
			if(workItemCommonTasks.isIWorkItemType(tempObj)) oldWorkItemState = (IWorkItem) tempObj;
			else if (tempObj == null) oldWorkItemState = null;
			else return; //tempObj is not an IWorkItem, exit out of the method
		} else {
			return; //tempObj is not a save operation, exit out of the method
		}

		// ignore all work items except for STG Defects and Change Records
		if(!(newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.stgDefect") ||
				newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord"))){
			return;
		}

		// The owner comes straight from the new state; with no old state any owner counts as a
		// change.
		IContributorHandle newStateOwner = newWorkItemState.getOwner();
		IContributorHandle oldStateOwner = oldWorkItemState == null ? null : oldWorkItemState.getOwner();

		//Subscribe newStateOwner to all the child and parent Work Items if the owner has changed
		if(!newStateOwner.sameItemId(oldStateOwner)){
			//Find parent
			IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), auditableCommon, monitor);
			//Find all children
			List<IWorkItem> children = workItemCommonTasks.getChildWorkItems("com.ibm.stg.workItemType.changeRecord", saveParameter.getNewReferences(), auditableCommon, monitor);
			//subscribe the new owner to the parent and all the children
			if(parent != null) workItemCommonTasks.subscribeContributor(parent.getId(), newStateOwner, workItemServer, monitor);
			for(IWorkItem child : children){
				workItemCommonTasks.subscribeContributor(child.getId(), newStateOwner, workItemServer, monitor);
			}
		}

		IWorkItemReferences workItemReferences = saveParameter.getNewReferences();
		// The changed reference types show which link kinds this save modified.
		List<IEndPointDescriptor> changedTypes = workItemReferences.getChangedReferenceTypes();

		//New Parent. subscribe new parent owner as contributor of stgDefect and the stgDefect owner as subcontributer for the parent.
		if(changedTypes.contains(WorkItemEndPoints.PARENT_WORK_ITEM)){
			IWorkItem newParent = workItemCommonTasks.getParentWorkItem(workItemReferences, auditableCommon, monitor);
			// Mutual subscription happens only when the new parent is an STG defect.
			if(newParent != null && newParent.getWorkItemType().equals("com.ibm.stg.workItemType.stgDefect")){
				workItemCommonTasks.subscribeContributor(newWorkItemState.getId(), newParent.getOwner(), workItemServer, monitor);
				workItemCommonTasks.subscribeContributor(newParent.getId(), newStateOwner, workItemServer, monitor);
			}
		}

		//New child. subscribe stgdefect owner as subcontributor for the new child.  Subscribe new child owner as contributor for the stgDefect
		if(changedTypes.contains(WorkItemEndPoints.CHILD_WORK_ITEMS)){
			// Only children created in this save are handled, so existing children are not
			// subscribed again.
			List<IReference> newChildrenRef = workItemReferences.getCreatedReferences(WorkItemEndPoints.CHILD_WORK_ITEMS);
			List<IWorkItem> newChildrenWI = workItemCommonTasks.getWorkItemsFromReferences("com.ibm.stg.workItemType.changeRecord", newChildrenRef, auditableCommon, monitor);
			for(IWorkItem child : newChildrenWI){
				workItemCommonTasks.subscribeContributor(child.getId(), newStateOwner, workItemServer, monitor);
				// Each new child's owner is subscribed to this work item, and this item's owner to
				// the child.
				workItemCommonTasks.subscribeContributor(newWorkItemState.getId(), child.getOwner(), workItemServer, monitor);
			}
		}
	}
}
