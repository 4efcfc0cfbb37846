package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.stgdefect.common.STGDefectCommonIDs;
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
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Operation advisor for saves that guards the Filed Against category of work items and of their
 * Change Records.
 */
public class PreventFiledAgainstEditAdvisor extends AbstractService implements
		IOperationAdvisor {

	public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventFiledAgainstEditAdvisor";

	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {

		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		// Get newState and oldState from saveParameter
		Object tempObj = operation.getOperationData();
		// Unlike the other save advisor, a null old state is accepted here so creations are
		// checked too; an old state that is not a work item ends the check.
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
			} else if (tempObj != null) {
				// If the oldState is not a work item and not null, something is
				// wrong.
				return;
			}
		} else {
			return;
		}

		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

		// If the Filed Against category is changing, then do the following:;
		ICategoryHandle newCategory = newWorkItemState.getCategory();
		// On creation the old category is null.
		ICategoryHandle oldCategory = oldWorkItemState == null ? null
				: oldWorkItemState.getCategory();
		// Every creation counts as a category change.
		boolean categoryChanging = isCategoryChanging(saveParameter.isCreation(),newCategory,oldCategory);
				
		// Cannot change the category on a work item with an active change record
		if (categoryChanging){
			// All child references are gathered, the unchanged ones and the ones added in this
			// save.
			List<IWorkItem> changeRecords = new ArrayList<IWorkItem>();
			List<IReference> childReferences = workItemCommonTasks
					.getAllChildWorkItemReferences(
							saveParameter.getNewReferences(),
							auditableCommon, workItemCommon, monitor);
			IWorkItem workItem;
			for (IReference childReference : childReferences){
				try{
					workItem = workItemCommonTasks.getWorkItemFromReference(childReference, auditableCommon, monitor);
					if (workItem.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")){
						changeRecords.add(workItem);
					}
				}catch (PermissionDeniedException e){
					//Do nothing
				}
			}
			
			if (changeRecords.size() > 0) {
				// Active change record(s) detected! Need to cancel save and
				// send back information
				for (IWorkItem changeRecord : changeRecords) {
					// A Change Record blocks the change only when its state is one of the active
					// states.
					if (STGDefectCommonIDs.CHANGE_RECORD_ACTIVE_STATES
							.contains(changeRecord.getState2()
									.getStringIdentifier())) {
						IAdvisorInfo info = collector
								.createProblemInfo(
										"Cannot edit Filed Against",
										"Filed Against cannot be changed when a work item has active change records. Please close, cancel, or nochange all Change Records before changing Filed Against.",
										ID);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
						// Returns after the first active Change Record, so one problem info is
						// reported and the Change Record check below is skipped.
						return;
					}
				}
			}
		}

		// If the work item is a change record, do not allow Filed Against to be edited.
		// CR's must always match the parent work item Filed Against.
		if (newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")){
			IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), auditableCommon, monitor);
			
			if (parent != null){
				ICategoryHandle parentCategory = parent.getCategory();
				// On creation the category is copied from the parent instead of rejected, so the
				// new Change Record always starts with the parent's category.
				if (saveParameter.isCreation()){
					//Set category to parent value;
					newWorkItemState.setCategory(parentCategory);
				}else{
					// After creation, the save is rejected only when the category changes and ends
					// up null or different from the parent's.
					if (categoryChanging && (newCategory == null || !newCategory.sameItemId(parentCategory))){
						  
						IAdvisorInfo info = collector
								.createProblemInfo(
										"Cannot edit Filed Against",
										"Filed Against cannot be edited on a Change Record. Change Records must have the same Filed Against Category as their parent work item.",
										ID);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
						
					}
				}
			}
		}
	}

	/**
	 * Returns true for a creation, when both categories are null, or when a set new category has a
	 * different item id from the old one.
	 */
	private boolean isCategoryChanging(boolean creation, ICategoryHandle newCategory, ICategoryHandle oldCategory) {
		
		if (creation){
			//This is a creation.
			return true;
		} else{	
			// A missing new category counts as changing only when the old one
			// is missing too
			if (newCategory == null) {
				// A null new category counts as a change only when the old one is null as well;
				// clearing a category returns false.
				return (oldCategory == null);
			} else {
				if (!newCategory.sameItemId(oldCategory)) {
					return true;
				}
				return false;
					
			}
		}
		
	}
}
