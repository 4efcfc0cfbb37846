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
import com.ibm.team.process.common.advice.IProcessReport;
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
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Performs work item workflow actions based on the approval configuration.
 * 
 */
public class PerformActionFromApprovalsParticipant extends AbstractService implements IOperationParticipant {

    /**
     * ID identifies this participant, and NAME is the label passed to suppressAllErrors when the
     * action save is cancelled.
     */
    public static final String ID = "com.ibm.stg.rtc.ext.participants.PerformActionFromApprovalsParticipant";
    public static final String NAME = "STG: Perform Action From Approvals";

    /*
     * (non-Javadoc)
     * @see com.ibm.team.process.common.advice.runtime.IOperationParticipant#run(com.ibm.team.process.common.advice.AdvisableOperation,
     * com.ibm.team.process.common.IProcessConfigurationElement, com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector,
     * org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public void run(final AdvisableOperation operation, final IProcessConfigurationElement participantConfig,
            final IParticipantInfoCollector infoCollector, final IProgressMonitor monitor) throws TeamRepositoryException {
        final IWorkItemServer workItemServer = this.getService(IWorkItemServer.class);
        final IWorkItemCommon workItemCommon = this.getService(IWorkItemCommon.class);
        final WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

        ISaveParameter saveParameter = null;
        IWorkItem newWorkItemState = null;
        IWorkItem oldWorkItemState = null;

        // This participant only works on save and only if the work item is the current
        // work item being modified.
        Object tempObj = operation.getOperationData();
        // Only work item saves are handled; any other operation, or a new state that is not a work
        // item, ends the run silently.
        if (!workItemCommonTasks.isSaveParamterType(tempObj)) {
            return;
        }
        saveParameter = (ISaveParameter) tempObj;
        tempObj = saveParameter.getNewState();
        if (!workItemCommonTasks.isIWorkItemType(tempObj)) {
            return;
        }
        newWorkItemState = (IWorkItem) tempObj;
        tempObj = saveParameter.getOldState();
        // A missing old state is accepted as null, but an old state of any other type ends the
        // run.
        if (workItemCommonTasks.isIWorkItemType(tempObj)) {
            oldWorkItemState = (IWorkItem) tempObj;
        }
        else if (tempObj != null) {
            // Unexpected old state type, so just return.
            return;
        }
        else {
            oldWorkItemState = null;
        }

        // Dont' continue if creation, the action was already run, or the approvals
        // didn't change.
        if (saveParameter.isCreation()) {
            // Newly created work items never trigger an automatic action.
            return;
        }
        if (saveParameter.getWorkflowAction() != null) {
            // A save that already carries a workflow action is left alone. The save below passes
            // an action, so when this participant sees that save it stops here and does not start
            // another round.
            return;
        }
        final List<IApprovalDescriptor> changedStateApprovals = this.findChangedStateApprovals(newWorkItemState, oldWorkItemState);
        if (changedStateApprovals.size() == 0) {
            return;
        }

        // Loop through all approval and determine if there are any auto perform actions
        // configured.
        final IWorkflowInfo workflowInfo = workItemServer.findWorkflowInfo(newWorkItemState, monitor);
        String actionToPerform = null;
        String approvalName = null;
        String approvalStateName = null;
        // showWarnings only controls whether warnings are reported; the decisions below stay the
        // same either way.
        boolean showWarnings = ConfigurationHelper.getBooleanTagValue(participantConfig, "showWarnings");
        for (final IApprovalDescriptor approvalDescriptor : changedStateApprovals) {
            final ApprovalContainer approvalContainer = ApprovalsHelper.getConfiguredApproval(participantConfig, newWorkItemState,
                    approvalDescriptor.getName(), workItemCommon);
            // Changed approvals that have no matching configuration are ignored.
            if (approvalContainer == null) {
                continue;
            }

            // Get action to perform for the approval state.
            for (final ApprovalWorkItemCondition condition : approvalContainer.getConditionConfigs(saveParameter)) {
                // The configured action is keyed by the approval's cumulative state, and only
                // conditions that apply to this save are checked.
                if (condition.hasAutoAction(approvalDescriptor.getCumulativeStateIdentifier())) {
                    final String action = condition.getAutoAction(approvalDescriptor.getCumulativeStateIdentifier());

                    // Make sure the action is valid for the current work item state.
                    if (WorkflowUtil.validState(workflowInfo, newWorkItemState, action)) {
                        // If we found more than one action to perform, then warn and stop.
                        if (actionToPerform != null && !actionToPerform.equals(action)) {
                            // A second, different valid action stops the whole run with no action.
                            // For example, if approval A maps to action x and approval B to action
                            // y, nothing is performed. If both map to x, the run carries on.
                            if (showWarnings) {
                                final IReportInfo reportInfo = infoCollector.createInfo("Only one action can be performed",
                                        "Multiple actions are configured to be performed for the approval changes you just made, therefore no action has been performed.");
                                reportInfo.setSeverity(IProcessReport.WARNING);
                                infoCollector.addInfo(reportInfo);
                            }
                            return;
                        }
                        // When several approvals give the same action, each later match overwrites
                        // the approval and state names, so the comment names the last one found.
                        actionToPerform = action;
                        approvalName = approvalDescriptor.getName();
                        approvalStateName = WorkItemApprovals.getState(approvalDescriptor.getCumulativeStateIdentifier()).getDisplayName();
                    }
                    else {
                        if (showWarnings) {
                            String text = null;
                            final String actionName = workflowInfo.getActionName(Identifier.create(IWorkflowAction.class, action));
                            // A null name means the configured action id is unknown to this
                            // workflow; otherwise the action exists but is not available from the
                            // current state.
                            if (actionName == null) {
                                text = "The configured action id '" + action + "' does not exist in the current workflow.";
                            }
                            else {
                                final String stateName = WorkItemApprovals.getState(approvalDescriptor.getCumulativeStateIdentifier())
                                        .getDisplayName();
                                text = "The '" + actionName + "' action is configured to be run when the '" + approvalDescriptor.getName()
                                        + "' approval is '" + stateName
                                        + "', however this action does not exist for the current work item state.";
                            }
                            final IReportInfo reportInfo = infoCollector.createInfo("Invalid Action", text);
                            reportInfo.setSeverity(IProcessReport.WARNING);
                            infoCollector.addInfo(reportInfo);
                        }
                    }
                }
            }
        }

        // No valid action was found, so the item is not modified.
        if (actionToPerform == null) {
            return;
        }

        // Don't modify the passed in work item, work on a fresh working copy.
        final IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null)
                .getWorkingCopy();

        // Add a comment explaining the action.
        final String actionName = workflowInfo.getActionName(Identifier.create(IWorkflowAction.class, actionToPerform));
        // For example, action name Resolve, approval Review and state Approved give "The action
        // Resolve was automatically performed because the approval 'Review' was Approved".
        final String commentStr = "The action " + actionName + " was automatically performed because the approval '" + approvalName
                + "' was " + approvalStateName;
        final IComments comments = workItemWC.getComments();
        // The comment's author is the user returned by the auditable common service for the
        // current request.
        final IComment newComment = comments.createComment(workItemServer.getAuditableCommon().getUser(),
                XMLString.createFromPlainText(commentStr));
        comments.append(newComment);

        // Save and run the auto action.
        try {
            // Passing the action id makes this one save store the new comment and perform the
            // workflow transition together.
            workItemServer.saveWorkItem2(workItemWC, null, actionToPerform);
        }
        catch (final TeamOperationCanceledException e) {
            // Optionally report the failed precondition, then suppress the errors.
            final RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();

            // A cancelled save is reported only when showWarnings is set, and it is never
            // rethrown.
            if (showWarnings) {
                final IReportInfo reportInfo = infoCollector.createInfo("Follow-up action failed",
                        "The follow-up could not perform the action '" + actionName
                                + "' because a precondition failed with the following message: \n"
                                + repoCommon.getFirstErrorDescription(e));
                reportInfo.setProblemObject(workItemWC.getItemHandle());
                reportInfo.setSeverity(IProcessReport.WARNING);
                infoCollector.addInfo(reportInfo);
            }

            repoCommon.suppressAllErrors(NAME, e);
        }
    }

    /**
     * Looks at the current and old work items' auto generated approvals and compares them one by one. When an approval descriptor in the new
     * work item is not in the old work item, or the cumulative state has changed, it is added to the list. This list is then iterated on to
     * perform the auto workflow actions.
     * 
     * @param newWorkItem
     * @param oldWorkItem
     * 
     * @return All approvals with state changes.
     */
    private List<IApprovalDescriptor> findChangedStateApprovals(final IWorkItem newWorkItem, final IWorkItem oldWorkItem) {
        final List<IApprovalDescriptor> changed = new ArrayList<IApprovalDescriptor>();
        final List<IApprovalDescriptor> generatedApprovals = ApprovalsHelper.getAllAutoGeneratedApprovals(newWorkItem);
        for (final IApprovalDescriptor newDescriptor : generatedApprovals) {
            final IApprovalDescriptor oldDescriptor = ApprovalsHelper.findApprovalDescriptorByName(oldWorkItem, newDescriptor.getName());
            if (oldDescriptor == null) {
                changed.add(newDescriptor);
            }
            else if (!newDescriptor.getCumulativeStateIdentifier().equals(oldDescriptor.getCumulativeStateIdentifier())) {
                // An approval absent from the old state counts as changed; otherwise it counts as
                // changed only when its cumulative state identifier differs.
                changed.add(newDescriptor);
            }
        }
        return changed;
    }
}
