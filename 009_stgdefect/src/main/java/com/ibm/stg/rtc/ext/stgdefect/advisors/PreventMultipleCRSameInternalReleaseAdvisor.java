/*
 * Allows at most one change record per internal release among the change records of the same
 * parent work item. The check runs when a changeRecord item is saved and either it has no old
 * state or its internal release changed. run then finds the parent through the new references,
 * loads every child of that parent and keeps the changeRecord ones. Each sibling in the parent's
 * project area is compared with the saved record through SCMHelper.sameInternalRelease. Every
 * match adds its own problem naming the conflicting record.
 */
package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.SCMHelper;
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
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventMultipleCRSameInternalReleaseAdvisor extends AbstractService
		implements IOperationAdvisor {

	public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventMultipleCRSameInternalReleaseAdvisor";

	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {

		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		// get and cast operation data to ISaveParameter
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		Object tempObj = operation.getOperationData();
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
		} else {
			return;
		}

		// cast old and new work items
		tempObj = saveParameter.getNewState();
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			newWorkItemState = (IWorkItem) tempObj;
		} else {
			return;
		}

		tempObj = saveParameter.getOldState();
		// Unlike the new state, the old state may be absent. It is only used to skip the check
		// when the internal release is unchanged.
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			oldWorkItemState = (IWorkItem) tempObj;
		}

		// only check change records
		if (!newWorkItemState.getWorkItemType().equals(
				"com.ibm.stg.workItemType.changeRecord")) {
			return;
		}

		// get additional services
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

		// no work to do if internal release is same
		if (oldWorkItemState != null
				&& SCMHelper.sameInternalRelease(oldWorkItemState,
						newWorkItemState, workItemCommon, monitor)) {
			// Reached only when an old state exists and its internal release matches the new one.
			// A missing old state skips this shortcut, so the full check runs.
			return;
		}

		// get parent
		IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), auditableCommon, monitor);
		// Without a parent there are no siblings to compare, so no advice is given.
		if(parent == null){
			//cant find parent
			return;
		}
		
		// get all other child CR
		List<IWorkItem> changeRecords = new ArrayList<IWorkItem>();
		// Siblings come from the parent's references rather than from this save, so the saved
		// record may appear among them; it is skipped below by item ID.
		List<IReference> childReferences = workItemCommonTasks.getAllChildWorkItemReferences(parent, auditableCommon, workItemCommon, monitor);
		for(IReference childReference : childReferences){
			try{
			IWorkItem workItem = workItemCommonTasks.getWorkItemFromReference(childReference, workItemCommon.getAuditableCommon(), monitor);
			if(workItem.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")){
				changeRecords.add(workItem);
			}
			} catch(PermissionDeniedException pe){
				//no permission to read work item, skip it
			}
		}
		
		// check internal releases
		for (IWorkItem changeRecord : changeRecords) {

			// Records whose project area differs from the parent's never count as conflicts.
			if (changeRecord.sameItemId(newWorkItemState)
					|| !changeRecord.getProjectArea().getItemId()
							.equals(parent.getProjectArea().getItemId())) {
				continue;
			}

			// There is no break, so two siblings already on the same internal release produce two
			// separate problems.
			if (SCMHelper.sameInternalRelease(newWorkItemState, changeRecord,
					workItemCommon, monitor)) {
				// The name is read from the new state, which equals the sibling's release at this
				// point.
				String intRel = SCMHelper.getInternalReleaseName(newWorkItemState, workItemCommon,
						monitor);
				
				// internal releases are same, report problem
				IAdvisorInfo info = collector
						.createProblemInfo(
								"Invalid Internal Release",
								"There can only be one Change Record per Internal Release. "
										+ "Change Record " + changeRecord.getId() + " already has the Internal Release '" + intRel + "'.",
								ID);
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
			}
		}
	}
}
