/*
 * Acts as a follow-up when links are added to a closed change set. For each linked work item it
 * looks up the workflow action configured for the item's type and current state, and if that
 * action is valid from that state, it saves the item with the action to move it along its
 * workflow. A configuration error becomes a warning and that item is skipped. A canceled save or
 * an action that is not valid for the state is reported only when showWarnings is set.
 * getConfiguredAction supplies the action and insists on exactly one workItemAction per configured
 * state.
 */
package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.process.SaveClosedChangeSetOperationData;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.WorkflowUtil;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class WIActionOnChangeSetAssociation extends AbstractService implements IOperationParticipant {

	/**
	 * Child tag read under a configured state element in getConfiguredAction; its ids name the
	 * workflow action to run.
	 */
	private static final String TAG_WORKITEM_ACTION = "workItemAction";                                                    //$NON-NLS-1$

	public static final String  ID                  = "com.ibm.stg.rtc.ext.participants.WIActionOnChangeSetAssociation"; //$NON-NLS-1$
	public static final String  NAME                = "STG: WI Action on Change Set Association";                        //$NON-NLS-1$

	@Override
	public void run(AdvisableOperation operation, IProcessConfigurationElement participantConfig, IParticipantInfoCollector collector, IProgressMonitor monitor)
	   throws TeamRepositoryException {

		// Only saves of closed change sets are handled; any other operation data ends the run with
		// no report.
		if (!(operation.getOperationData() instanceof SaveClosedChangeSetOperationData)) {
			return;
		}

		SaveClosedChangeSetOperationData operationData = (SaveClosedChangeSetOperationData) operation.getOperationData();
		// Only ADD_LINK changes trigger actions, so other link changes, such as removals, leave
		// work items alone.
		if (operationData.getChangeType() != SaveClosedChangeSetOperationData.ChangeType.ADD_LINK) {
			return;
		}

		// Cast, verify, and gather information if need be
		boolean                   showWarnings      = ConfigurationHelper.getBooleanTagValue(participantConfig, "showWarnings"); //$NON-NLS-1$
		List<IWorkItemHandle>     workItemHandles   = new ArrayList<IWorkItemHandle>();
		// Each link is cast to IAuditableHandle, and only work item handles are kept; other linked
		// items are dropped before the fetch.
		Iterator<?> itr = operationData.getLinks().iterator();
		while (itr.hasNext()) {
			IAuditableHandle workItemHandle = (IAuditableHandle) itr.next();
			if (workItemHandle instanceof IWorkItemHandle) {
				workItemHandles.add((IWorkItemHandle) workItemHandle);
			}
		}    
		
		IRepositoryItemService itemService = this.getService(IRepositoryItemService.class);
		IWorkItemCommon     workItemCommon    = this.getService(IWorkItemCommon.class);
		// All linked work items are fetched in one call, and the loop below indexes the returned
		// array.
		IItem[]             workItemsArr      = itemService.fetchItems(workItemHandles.toArray(new IWorkItemHandle[0]), null);

		// Iterate through all work items
		for (int i = 0; i < workItemsArr.length; i++) {
			IWorkItem      workItem     = (IWorkItem) workItemsArr[i];

			// Get action name from configuration based on the work item's current state
			IWorkflowInfo            workflowInfo  = workItemCommon.findWorkflowInfo(workItem, monitor);
			Identifier<IWorkflowAction> action        = null;
			try {
				// A configuration exception is always reported as a WARNING, whatever showWarnings
				// says; action then stays null and the item is skipped.
				action = getConfiguredAction(participantConfig, workItem, workflowInfo);
			} catch (Exception e) {
				IReportInfo info = collector.createInfo("Invalid Configuration", e.getMessage());
				info.setSeverity(IProcessReport.WARNING);
				collector.addInfo(info);
			}
			// A null action also covers a state with no configuration, and those items are skipped
			// silently.
			if (action == null) {
				continue;
			}
			IWorkItemServer workItemServer = this.getService(IWorkItemServer.class);

			// Check for valid state with configured action.
			if (WorkflowUtil.validState(workflowInfo, workItem, action.getStringIdentifier())) {
				// The working copy carries no field changes, so passing the action id to the save
				// only performs the state transition.
				IWorkItem workItemWorkingCopy = (IWorkItem) workItem.getWorkingCopy();
				try {
					workItemServer.saveWorkItem2(workItemWorkingCopy, null, action.getStringIdentifier());
				} catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					// With showWarnings off, a failed precondition is swallowed silently, though
					// suppressAllErrors is still called.
					if (showWarnings) {
						IReportInfo info = collector.createInfo("Follow-up action failed",
								"The follow-up action could not '" + workflowInfo.getActionName(action) + "' work item " + workItem.getId() + " because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));
						info.setProblemObject(workItem.getItemHandle());
						info.setSeverity(IProcessReport.WARNING);
						collector.addInfo(info);
					}
					repoCommon.suppressAllErrors(NAME, e);
				}
			} else if (showWarnings) {
				WorkItemCommonTasks workItemCommonTasks  = new WorkItemCommonTasks();
				// The warning names the action and the item's current state name, for example an
				// action that the configuration maps to a state where the workflow does not offer
				// it.
				IReportInfo         info                 = collector.createInfo("Follow-up action failed", "The follow-up action could not '" + workflowInfo.getActionName(action) + "' work item " + workItem.getId() + " because it is not a valid action for the " + workItemCommonTasks.getStateName(workItem, workItemCommon, monitor) + " state."); //$NON-NLS-1$ //$NON-NLS-2$
				info.setSeverity(IProcessReport.WARNING);
				collector.addInfo(info);
			}
		}
	}

	/**
	 * Finds the state element for the item's type and its converted state id, and returns null if
	 * there is none. It throws IllegalStateException when that element has zero or several
	 * workItemAction children, and otherwise turns the single action id into a workflow action
	 * identifier.
	 */
	private Identifier<IWorkflowAction> getConfiguredAction(IProcessConfigurationElement participantConfig, IWorkItem workItem, IWorkflowInfo workflowInfo) throws IllegalStateException, TeamRepositoryException {
		Identifier<IWorkflowAction> actionId  = null;
		String                      stateId   = workItem.getState2().getStringIdentifier();
		// The state id goes through convertLegacyId with 's' before lookup, so configured state
		// ids are matched in that converted form.
		stateId = ConfigurationHelper.convertLegacyId(stateId, 's');

		IProcessConfigurationElement stateElement = ConfigurationHelper.getWIStateConfiguration(participantConfig, workItem.getWorkItemType(), stateId);
		if (stateElement != null) {
			List<String> actionList = ConfigurationHelper.getChildrenTagIds(stateElement, WIActionOnChangeSetAssociation.TAG_WORKITEM_ACTION);
			if (actionList == null || actionList.size() == 0) {
				throw new IllegalStateException("The follow-up action could not be run because its xml configuration must contain a <workItemAction> element for the <workItemState id=\"" + stateId + "\"> element."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (actionList.size() > 1) {
				throw new IllegalStateException("The follow-up action could not be run because its xml configuration has multiple <workItemAction> elements for the <workItemState id=\"" + stateId + "\"> element."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			String                 action   = actionList.get(0);
			WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
			// If the helper cannot resolve the configured string and returns null, run skips this
			// item without a warning.
			actionId = workItemCommonTasks.getActionIdentifierFromString(workflowInfo, action);
		}

		return actionId;
	}
}
