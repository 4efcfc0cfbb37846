package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ApprovalContainer;
import com.ibm.stg.rtc.ext.common.ApprovalWorkItemCondition;
import com.ibm.stg.rtc.ext.common.ApprovalsHelper;
import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.WorkflowUtil;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IComments;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemApprovals;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/*
 * The purpose of this class is to perform the workflow actions configured
 * on auto-generated approvals when their cumulative state changes.
 */
public class PerformActionFromApprovalsParticipant extends AbstractService implements IOperationParticipant {
	public static final String ID = "com.ibm.stg.rtc.ext.participants.PerformActionFromApprovalsParticipant";

	/*
	 * run the participant against save events
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement participantConfig, IParticipantInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {

		//get a handle on the server
		IWorkItemServer workItemServer = (IWorkItemServer) getService(IWorkItemServer.class);

		IWorkItemCommon workItemCommon = (IWorkItemCommon) getService(IWorkItemCommon.class);

		//WorkItemCommonTasks lets us call validation methods
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

		ISaveParameter saveParameter = null;

		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		// extract the work items from the operation
		Object tempObj = operation.getOperationData();

		//this must be a save
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;

			//this WI cannot be null
			tempObj = saveParameter.getNewState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}

			//this one can though
			tempObj = saveParameter.getOldState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				oldWorkItemState = (IWorkItem) tempObj;
			} else {

				// A missing old state is allowed; any other non-work-item value stops processing.
				if (tempObj != null) {
					return;
				}

				oldWorkItemState = null;
			}
		} else {
			return;
		}

		//no processing if work item was being created
		if (saveParameter.isCreation()) {
			return;
		}

		//no processing if the save already performs a workflow action
		if (saveParameter.getWorkflowAction() != null) {
			return;
		}

		//get all approval descriptors where the cumulative state changes
		List<IApprovalDescriptor> changedStateApprovals = findChangedStateApprovals(newWorkItemState, oldWorkItemState);

		//no processing if no approvals were affected
		if (changedStateApprovals.size() == 0) {
			return;
		}

		// get the workflow information
		IWorkflowInfo workflowInfo = workItemServer.findWorkflowInfo(newWorkItemState, monitor);

		//keep track of the action to perform if any
		String actionToPerform = null;

		//keep track of the approval to associate
		//with any action we do
		String approvalName = null;
		String approvalStateName = null;

		//whether warnings should be reported
		boolean showWarnings = ConfigurationHelper.getBooleanTagValue(participantConfig, "showWarnings");

		//go over each approval and find actions we need to perform
		for (Iterator iterator = changedStateApprovals.iterator(); iterator.hasNext();) {
			IApprovalDescriptor approvalDescriptor = (IApprovalDescriptor) iterator.next();
			//get the configuration for the approval
			ApprovalContainer approvalContainer = ApprovalsHelper.getConfiguredApproval(participantConfig, newWorkItemState, approvalDescriptor.getName(), workItemCommon);

			if (approvalContainer != null) {
				//check each configured condition for an auto action on the current approval state
				for (Iterator iterator2 = approvalContainer.getConditionConfigs(saveParameter).iterator(); iterator2.hasNext();) {
					ApprovalWorkItemCondition condition = (ApprovalWorkItemCondition) iterator2.next();
					if (condition.hasAutoAction(approvalDescriptor.getCumulativeStateIdentifier())) {
						//get the action to perform
						String action = condition.getAutoAction(approvalDescriptor.getCumulativeStateIdentifier());
						//check that the action is valid for the current work item state
						if (WorkflowUtil.validState(workflowInfo, newWorkItemState, action)) {
							//if we are already performing an action we can only perform another action
							//if it is the same
							if (actionToPerform == null || actionToPerform.equals(action)) {
								//remember the action and approval for the comment
								actionToPerform = action;
								approvalName = approvalDescriptor.getName();
								approvalStateName = WorkItemApprovals.getState(approvalDescriptor.getCumulativeStateIdentifier()).getDisplayName();
							} else {
								if (showWarnings) {
									IReportInfo info = collector.createInfo("Only one action can be performed",
											"Multiple actions are configured to be performed for the approval changes you just made, therefore no action has been performed.");
									info.setSeverity(2);
									collector.addInfo(info);
								}
								return;
							}
						} else if (showWarnings) {
							String actionName = workflowInfo.getActionName(Identifier.create(IWorkflowAction.class, action));
							String message = null;
							if (actionName == null) {
								message = "The configured action id '" + action + "' does not exist in the current workflow.";
							} else {
								String stateName = WorkItemApprovals.getState(approvalDescriptor.getCumulativeStateIdentifier()).getDisplayName();
								message = "The '" + actionName + "' action is configured to be run when the '" + approvalDescriptor.getName() + "' approval is '" + stateName
										+ "', however this action does not exist for the current work item state.";

							}

							IReportInfo info = collector.createInfo("Invalid Action", message);
							info.setSeverity(2);
							collector.addInfo(info);
						}
					}
				}
			}
		}

		//nothing to do if no action was found
		if (actionToPerform == null) {
			return;
		}

		//we will do everything on a working copy
		IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();

		//get the name of the action to perform for logging
		String actionName = workflowInfo.getActionName(Identifier.create(IWorkflowAction.class, actionToPerform));

		//add a comment about what we just did to the follow-up work item
		String commentStr = "The action " + actionName + " was automatically performed because the approval '" + approvalName + "' was " + approvalStateName;
		// The comment is appended to the working copy before the save, so it is stored in the same
		// save that performs the action.
		IComments comments = workItemWC.getComments();
		IComment newComment = comments.createComment(workItemServer.getAuditableCommon().getUser(), XMLString.createFromPlainText(commentStr));
		comments.append(newComment);

		//Now try to perform the action
		try {
			// The action id passed here makes this save run the workflow transition.
			workItemServer.saveWorkItem2(workItemWC, null, actionToPerform);
		} catch (TeamOperationCanceledException e) {
			RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
			IReportInfo info = collector.createInfo("Follow-up action failed", "The follow-up could not perform the action '" + actionName
					+ "' because a precondition failed with the following message: \n" + repoCommon.getFirstErrorDescription(e));
			info.setProblemObject(workItemWC.getItemHandle());
			info.setSeverity(2);
			collector.addInfo(info);
		}
	}

	/*
	 * return a list of the auto-generated IApprovalDescriptors
	 * that were added or whose cumulative state changed
	 */
	private List<IApprovalDescriptor> findChangedStateApprovals(IWorkItem newWorkItem, IWorkItem oldWorkItem) {
		List<IApprovalDescriptor> changed = new ArrayList<IApprovalDescriptor>();

		List<IApprovalDescriptor> generatedApprovals = ApprovalsHelper.getAllAutoGeneratedApprovals(newWorkItem);

		for (Iterator iterator = generatedApprovals.iterator(); iterator.hasNext();) {
			IApprovalDescriptor newDescriptor = (IApprovalDescriptor) iterator.next();
			// When the old state is null, every generated approval is treated as newly added.
			IApprovalDescriptor oldDescriptor = ApprovalsHelper.findApprovalDescriptorByName(oldWorkItem, newDescriptor.getName());
			// A descriptor missing from the old state counts as changed, so a new approval can
			// trigger an action for its initial state.
			if (oldDescriptor == null) {
				//approval was added in this save
				changed.add(newDescriptor);
			} else if (!newDescriptor.getCumulativeStateIdentifier().equals(oldDescriptor.getCumulativeStateIdentifier())) {
				//the approval state changed add it
				changed.add(newDescriptor);
			}
		}

		return changed;
	}
}
