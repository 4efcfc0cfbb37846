package com.ibm.stg.rtc.ext.stgdefect.participants;

import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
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

/**
 * Follow-up participant: when a work item's category changes, every child Change Record in the
 * same project area gets the same category and is saved.
 */
public class SetCRCategoryParticipant extends AbstractService implements IOperationParticipant {

	public static final String ID = "com.ibm.stg.stgdefect.participants.SetCRCategoryParticipant";
	
	@Override
	public void run(
		AdvisableOperation operation,
		IProcessConfigurationElement participantConfig,
		IParticipantInfoCollector collector,
		IProgressMonitor monitor) throws TeamRepositoryException {

		// Boolean and object declarations
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		Object tempObj = null;
		IWorkItem newWorkItemState = null;
		// A null old state means a new work item, so any non-null category counts as a change.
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
		
		IWorkItemServer workItemServer = getService(IWorkItemServer.class);
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		
		// get the category handles for comparison
		ICategoryHandle parentCategoryHandle = newWorkItemState.getCategory();
		// With no old state the old handle is null, and sameItemId against null counts as a
		// change, so children of a new item are aligned too.
		ICategoryHandle oldCategoryHandle = (oldWorkItemState == null) ? null : oldWorkItemState.getCategory();
		
		// if the new parent category is the same is the old, then do nothing
		if (parentCategoryHandle == null || parentCategoryHandle.sameItemId(oldCategoryHandle)) {
			// No category, or one unchanged from the old state, leaves the children as they are,
			// which also keeps the children's saves from cascading further.
			return;
		}
		
		// Children come from the new references, so links added in this same save are included.
		List<IWorkItem> childCRs = workItemCommonTasks.getChildWorkItems(
				"com.ibm.stg.workItemType.changeRecord", saveParameter.getNewReferences(), auditableCommon, monitor);
		
		ICategoryHandle childCategory;
		IWorkItem childWC;
		
		for (IWorkItem child:childCRs) {
			childCategory = child.getCategory();
			// Children that already have the parent's category are skipped, which avoids a save
			// that changes nothing.
			if (parentCategoryHandle.sameItemId(childCategory)) {
				continue;
			}
			
			// only process work items that are in the same project area
			if (!newWorkItemState.getProjectArea().sameItemId(child.getProjectArea())) {
				continue;
			}
			
			// get the working copy of the work item
			childWC = (IWorkItem) workItemServer.findWorkItemById(child.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();
			
			// set the category to the parent's category
			childWC.setCategory(parentCategoryHandle);
			
			try {
				// Each child is saved on its own; a failure is reported and the loop goes on to
				// the remaining children.
				workItemServer.saveWorkItem2(childWC, null, null);
			}
			catch (TeamOperationCanceledException e) {
				RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
				
				// create the report info
				IReportInfo info = collector.createInfo(
						"Follow-up action failed",
						"Could not set category of child CR " + child.getId()
							+ " because a precondition failed with the following message: \n"
							+ repoCommon.getFirstErrorDescription(e));
				info.setProblemObject(child.getItemHandle());
				info.setSeverity(IProcessReport.ERROR);

				collector.addInfo(info);
			}
		}
	}
}
