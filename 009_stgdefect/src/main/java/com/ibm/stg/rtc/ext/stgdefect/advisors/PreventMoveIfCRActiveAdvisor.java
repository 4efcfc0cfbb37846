/*
 * Stops work items from changing project area on save when change records would be affected. For a
 * changeRecord item, any change of project area between the old and new state is reported. For any
 * other type, a project change triggers a scan of its child changeRecord items, found through the
 * save's new references. A single problem is reported if any child is in an active or closed
 * state. Both old and new states are needed, so nothing is checked unless both are work items.
 */
package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.stgdefect.common.STGDefectCommonIDs;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventMoveIfCRActiveAdvisor extends AbstractService implements
		IOperationAdvisor {
	public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventMoveIfCRActiveAdvisor";

	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;
		Object tempObj = operation.getOperationData();
		if(!workItemCommonTasks.isSaveParamterType(tempObj)){
			return;
		}
		saveParameter = (ISaveParameter)tempObj;
		
		tempObj = saveParameter.getNewState();
		if(workItemCommonTasks.isIWorkItemType(tempObj)){
			newWorkItemState = (IWorkItem)tempObj;
		}
		else{
			return;
		}
		
		// Without an old state there is no earlier project area to compare, so the advisor
		// returns.
		tempObj = saveParameter.getOldState();
		if(workItemCommonTasks.isIWorkItemType(tempObj)){
			oldWorkItemState = (IWorkItem)tempObj;
		}
		else{
			return;
		}
		
		if (newWorkItemState.getWorkItemType().equals(
				"com.ibm.stg.workItemType.changeRecord")) {

			// check new project
			IProjectAreaHandle newProjectArea = newWorkItemState
					.getProjectArea();

			IProjectAreaHandle oldProjectArea = oldWorkItemState
					.getProjectArea();

			// sameItemId compares item IDs, so two different handles to the same project area
			// count as the same project.
			if (!newProjectArea.sameItemId(oldProjectArea)) {
				IAdvisorInfo info = collector
						.createProblemInfo(
								"Cannot move Change Record",
								"You cannot move a Change Record to a different project. You may wish to cancel all Change Records and move their parent work item.",
								ID);
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
			}
		} else {
			// check new project
			IProjectAreaHandle newProjectArea = newWorkItemState
					.getProjectArea();
			IProjectAreaHandle oldProjectArea = oldWorkItemState
					.getProjectArea();

			if (!newProjectArea.sameItemId(oldProjectArea)) {

				// Children are taken from the references being saved, so links added or removed in
				// this same save are already reflected.
				List<IWorkItem> changeRecords = workItemCommonTasks
						.getChildWorkItems(
								"com.ibm.stg.workItemType.changeRecord",
								saveParameter.getNewReferences(),
								auditableCommon, monitor);

				// check for active or closed CR's
				for (IWorkItem changeRecord : changeRecords) {
					// A child blocks the move if its state ID is in the shared active set or
					// equals the closed state. Any other state lets the move go ahead.
					if (STGDefectCommonIDs.CHANGE_RECORD_ACTIVE_STATES
							.contains(changeRecord.getState2()
									.getStringIdentifier())
							|| changeRecord
									.getState2()
									.getStringIdentifier()
									.equals("com.ibm.stg.workflow.changeRecord.state.closed")) {
						IAdvisorInfo info = collector
								.createProblemInfo(
										"Cannot move work item",
										"You cannot move a work item to a new project if it has active or closed Change Records. You may cancel or nochange all change records to move the work item, or create a new work item in the other project with the copy function.",
										ID);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
						// One problem is enough to block the save, so the scan stops at the first
						// matching child.
						break;
					}
				}
			}
		}
	}
}
