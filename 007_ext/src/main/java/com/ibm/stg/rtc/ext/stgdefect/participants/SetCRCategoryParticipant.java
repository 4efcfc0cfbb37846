package com.ibm.stg.rtc.ext.stgdefect.participants;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class SetCRCategoryParticipant extends AbstractService implements IOperationParticipant {

	/** Participant id, must match the id in the participants configuration xml file. */
	public static final String ID = "com.ibm.stg.stgdefect.participants.SetCRCategoryParticipant"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.team.process.common.advice.runtime.IOperationParticipant#run(com.ibm.team.process.common.advice.AdvisableOperation, com.ibm.team.process.common.IProcessConfigurationElement, com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement participantConfig,
			IParticipantInfoCollector collector, IProgressMonitor monitor)
					throws TeamRepositoryException {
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
			// A null old state, as when the item is created, is accepted; any other non work item
			// value stops the participant.
			if(workItemCommonTasks.isIWorkItemType(tempObj)) oldWorkItemState = (IWorkItem) tempObj;
			else if (tempObj == null) oldWorkItemState = null;
			else return; //tempObj is not an IWorkItem, exit out of the method
		} else {
			return; //tempObj is not a save operation, exit out of the method
		}

		//Retrieve utility services
		IWorkItemServer workItemServer = (IWorkItemServer) getService(IWorkItemServer.class);
		IAuditableCommon auditableCommon = (IAuditableCommon) getService(IAuditableCommon.class);

		ICategoryHandle parentCategoryHandle = newWorkItemState.getCategory();
		// With no old state the old category is null, so any category on a new item counts as
		// changed.
		ICategoryHandle oldCategoryHandle = oldWorkItemState == null ? null : oldWorkItemState.getCategory();

		//Set the categories of all Change Records to the same category of the Defect if different
		if(parentCategoryHandle != null && ! parentCategoryHandle.sameItemId(oldCategoryHandle)){
			// Only children of the change record type are considered; other child types keep their
			// category.
			List<IWorkItem> childCRs = workItemCommonTasks.getChildWorkItems("com.ibm.stg.workItemType.changeRecord", saveParameter.getNewReferences(), auditableCommon, monitor);
			for(IWorkItem child : childCRs){
				ICategoryHandle childCategory = child.getCategory();
				//Check that the category of the child Change Record is null or different than the defect
				//and that both work items belong to the same project area
				if(!parentCategoryHandle.sameItemId(childCategory) && newWorkItemState.getProjectArea().sameItemId(child.getProjectArea())){
					// Each child is saved separately on its own freshly fetched working copy.
					IWorkItem childWC = (IWorkItem) workItemServer.findWorkItemById(child.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();
					childWC.setCategory(parentCategoryHandle);
					workItemServer.saveWorkItem2(childWC, null, null);
				}
			}
		}
	}
}
