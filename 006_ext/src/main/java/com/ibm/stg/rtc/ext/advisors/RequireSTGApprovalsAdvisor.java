package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ApprovalContainer;
import com.ibm.stg.rtc.ext.common.ApprovalWorkItemCondition;
import com.ibm.stg.rtc.ext.common.ApprovalsHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCondition;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemApprovals;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 *  This advisor requires the configured approvals to exist on the work item
 *  and to be in one of the required states.
 *  When an approval is missing it tells the user how the approval can be
 *  created, e.g. by saving without an action or by performing a specific action.
 *
 */

public class RequireSTGApprovalsAdvisor extends AbstractService implements IOperationAdvisor {

	public static final String ID = "com.ibm.stg.rtc.ext.advisors.RequireSTGApprovalsAdvisor";

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.team.process.common.advice.runtime.IOperationAdvisor#run(com.ibm.team.process.common.advice.AdvisableOperation
     * , com.ibm.team.process.common.IProcessConfigurationElement, com.ibm.team.process.common.advice.IAdvisorInfoCollector,
     * org.eclipse.core.runtime.IProgressMonitor)
     */
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {

		WorkItemCommonTasks wiTasks = new WorkItemCommonTasks();

		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

		/* Make sure this is a work item being updated. */
		Object tempObj = operation.getOperationData();
		if (wiTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
			tempObj = saveParameter.getNewState();
			if (wiTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}

			/*
			 * If the old state was not specified then it is a new work item
			 * being created.
			 */
			tempObj = saveParameter.getOldState();
			// A null old state means the work item is being created. Any other non-work-item old
			// state stops the advisor.
			if (wiTasks.isIWorkItemType(tempObj)) {
				oldWorkItemState = (IWorkItem) tempObj;
			} else if (tempObj == null) {
				oldWorkItemState = null;
			} else {
				return;
			}

		} else {
			return;
		}

		List<ApprovalContainer> approvals;
		try {
			// Any failure while reading the approval configuration becomes a single problem entry,
			// and no approvals are checked.
			approvals = ApprovalsHelper.getConfiguredApprovals(
					advisorConfiguration, saveParameter, newWorkItemState,
					workItemCommon);
		} catch (Exception e) {
			IAdvisorInfo info = collector.createProblemInfo(
					"Invalid advisor configuration", e.getMessage(), ID);
			collector.addInfo(info);
			return;
		}

		for (ApprovalContainer approval : approvals) {
			Set<ApprovalWorkItemCondition> conditions = approval
					.getConditionConfigs(saveParameter);
			for (ApprovalWorkItemCondition condition : conditions) {
				Set<String> requiredApprovalStates = condition
						.getRequiredApprovalStates();

				// A condition with no required states places no demand on the approval, so it is
				// skipped.
				if (requiredApprovalStates.size() > 0) {
					// now we have determined that approvals are required so
					// fetch the actual approval from the work item
					// and get its state so we determine if the right state is
					// set.

					// find the approval on the work item
					String approvalName = approval.getName();
					// Approvals are looked up on the new state by name, so the configured name
					// must match the work item's approval name exactly.
					IApprovalDescriptor approvalDescriptor = ApprovalsHelper
							.findApprovalDescriptorByName(newWorkItemState,
									approvalName);

					if (approvalDescriptor == null) {
						// approved is missing so set information on how to
						// recover this error
						IWorkflowInfo workflow = workItemCommon
								.findWorkflowInfo(newWorkItemState, monitor);
						String addIntro = "One or more approvals are required to "
								+ condition.toString(workflow) + ".";
						Set<ApprovalWorkItemCondition> createConditions = approval
								.getCreateConditions();
						String advice;
						// The advice is chosen in this order. First, no create conditions at all.
						// Next, the old state alone would create the approval, so a plain save is
						// enough. Next, an action reachable from the old state would create it.
						// Finally, the first create condition is described.
						if (createConditions.size() == 0) {
							advice = " There are no configured conditions to create this approval.";
						} else if (approvalShouldExist(oldWorkItemState,
								createConditions)) {
							advice = " Try saving the work item without performing an action to create the approval.";
						} else {
							String action = getActionToCreateApproval(
									oldWorkItemState, createConditions,
									workflow);
							if (action != null) {
								advice = " Try performing the " + action
										+ " action to create the approval.";
							} else {
								// TODO: we could improve this support case in
								// cases where you have many buttons that need to
								// be pressed
								advice = "To create the approval the work item must "
										+ createConditions.iterator().next()
												.toString(workflow);
							}
						}
						String message = addIntro + advice;
						IAdvisorInfo info = collector.createProblemInfo(
								"Approval Required", message, ID);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
						// A missing approval has no state to compare, so the state check below is
						// skipped for this condition.
						continue;
					}

					// The cumulative state is checked against the required set. For example, with
					// required states approved and pending, the message reads "must be Approved or
					// Pending", using the display names joined by " or " in set iteration order.
					if (!requiredApprovalStates.contains(approvalDescriptor
							.getCumulativeStateIdentifier())) {
						StringBuilder sb = new StringBuilder();
						for (Iterator<String> i = requiredApprovalStates
								.iterator(); i.hasNext();) {
							sb.append(WorkItemApprovals.getState(i.next())
									.getDisplayName());
							if (i.hasNext()) {
								sb.append(" or ");
							}
						}
						String requiredStateName = sb.toString();

						IWorkflowInfo workflow = workItemCommon
								.findWorkflowInfo(newWorkItemState, monitor);
						String message = "The approval '" + approvalName
								+ "' must be " + requiredStateName + " to "
								+ condition.toString(workflow);

						IAdvisorInfo info = collector.createProblemInfo(
								"Approval Required", message, ID);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
					}
				}
			}
		}
	}

	/*
	 * Finds the first action that will cause this approval to be created given
	 * the action done does not result in the approval being created.
	 */
	private String getActionToCreateApproval(IWorkItem workItem,
			Set<ApprovalWorkItemCondition> createConditions,
			IWorkflowInfo workflow) {
		if (workItem == null) {
			return null;
		}

		String fromState = workItem.getState2().getStringIdentifier();
		Identifier[] availableActions = workflow
				.getActionIds(workItem.getState2());
		for (WorkItemCondition condition : createConditions) {
			for (Identifier<IWorkflowAction> action : availableActions) {
				String resultState = workflow.getActionResultState(action)
						.getStringIdentifier();
				// The full match on action, result state and source state is tried first; failing
				// that, a match on the result state alone is accepted.
				if (condition.matches(action.getStringIdentifier(),
						resultState, fromState, null)) {
					return workflow.getActionName(action);
				}
				if (condition.matches(null, resultState, null, null)) {
					return workflow.getActionName(action);
				}
			}
		}
		return null;
	}

	/*
	 * Returns true if the approval should be generated for the current state.
	 * This is useful for help messages on how to set the work item to cause
	 * approvals to be generated.
	 */
	private boolean approvalShouldExist(IWorkItem workItem,
			Set<ApprovalWorkItemCondition> createConditions) {
		if (workItem == null) {
			return false;
		}

		for (WorkItemCondition condition : createConditions) {
			String state = workItem.getState2().getStringIdentifier();
			String resolution = (workItem.getResolution2() == null) ? null
					: workItem.getResolution2().getStringIdentifier();
			if (condition.matches(null, state, null, resolution)) {
				return true;
			}
		}
		return false;
	}
}
