/*
 * Runs when a work item is saved. It makes sure every configured approval exists on the saved item
 * and gives each one approvers from the approver list configured for the process area and
 * approval. run returns at once unless the operation data is a save parameter whose new state is a
 * work item. It then edits a fresh working copy of that item and saves the copy only if a
 * descriptor or approver was added. Most problems are recorded in the info collector instead of
 * being thrown. After that, if the change info reports changes, run re-saves the duplicate-of
 * target and each child work item, skipping any item that the same save operation already
 * includes, which isSaving checks.
 */
package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ApprovalContainer;
import com.ibm.stg.rtc.ext.common.ApprovalWorkItemCondition;
import com.ibm.stg.rtc.ext.common.ApprovalsHelper;
import com.ibm.stg.rtc.ext.common.ApproverListContainer;
import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.SCMHelper;
import com.ibm.stg.rtc.ext.common.WorkItemChangeInfo;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.workitem.common.ISaveOperationParameter;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IApproval;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IApprovals;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Create approvals according to the approvals configuration.
 * 
 */
public class CreateSTGApprovalsParticipant extends AbstractService implements IOperationParticipant {
    /**
     * ID identifies this participant, and NAME is the label passed to suppressAllErrors when a
     * follow-up save below is cancelled.
     */
    public static final String ID = "com.ibm.stg.rtc.ext.participants.CreateSTGApprovalsParticipant";
    public static final String NAME = "STG: Create STG Approvals";

    @Override
    public void run(final AdvisableOperation operation, final IProcessConfigurationElement participantConfig,
            final IParticipantInfoCollector infoCollector, final IProgressMonitor monitor) throws TeamRepositoryException {
        final IWorkItemServer workItemServer = this.getService(IWorkItemServer.class);
        final IRepositoryItemService repositoryItemService = this.getService(IRepositoryItemService.class);
        final IContributorService contributorService = this.getService(IContributorService.class);
        final IWorkItemCommon workItemCommon = this.getService(IWorkItemCommon.class);
        final WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

        ISaveParameter saveParameter = null;
        IWorkItem newWorkItemState = null;

        // This participant only works on save and only if the work item is the current
        // work item being modified.
        Object tempObj = operation.getOperationData();
        // Any operation that is not a work item save, or a save whose new state is not a work
        // item, is ignored without a report.
        if (!workItemCommonTasks.isSaveParamterType(tempObj)) {
            return;
        }
        saveParameter = (ISaveParameter) tempObj;
        tempObj = saveParameter.getNewState();
        if (!workItemCommonTasks.isIWorkItemType(tempObj)) {
            return;
        }
        newWorkItemState = (IWorkItem) tempObj;

        // Get all the configured approvals for this work item. An invalid
        // configuration is reported as an error.
        List<ApprovalContainer> configuredApprovals = null;
        try {
            // Any exception from reading the configuration ends the participant after a single
            // ERROR report, so nothing is created or saved.
            configuredApprovals = ApprovalsHelper.getConfiguredApprovals(participantConfig, newWorkItemState, workItemCommon);
        }
        catch (final Exception e) {
            final IReportInfo reportInfo = infoCollector.createInfo("Invalid approval configuration", e.getMessage());
            reportInfo.setSeverity(IProcessReport.ERROR);
            infoCollector.addInfo(reportInfo);
            return;
        }

        // Use the work item change info.
        final WorkItemChangeInfo workItemChangeInfo = WorkItemChangeInfo.getWorkItemChangeInfo(saveParameter, workItemServer, monitor,
                null);

        // Go through each configured approval and make sure it exists.
        // Don't modify the passed in work item, work on a fresh working copy.
        final IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null)
                .getWorkingCopy();

        // Set whenever a descriptor or an approver is added to the working copy; the follow-up
        // save of that copy happens only when this is true, so a save that adds nothing causes no
        // extra save.
        boolean approvalsModified = false;
        for (final ApprovalContainer approvalContainer : configuredApprovals) {
            final String approvalName = approvalContainer.getName();

            // Look up the approval on the new work item state.
            IApprovalDescriptor approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(newWorkItemState, approvalName);

            // Create the approval descriptor if it doesn't exist and hasn't been created
            // already on the working copy.
            IApprovalDescriptor createdApprovalDesc = null;
            // An approval is created only when its configuration says to create on this save and
            // the saved state lacks it. The second lookup runs against the working copy, so a
            // descriptor added earlier in this loop under the same name is found instead of being
            // created twice. If a descriptor is found there, it is treated as just created, so all
            // approvers are added to it.
            if (approvalContainer.isCreate(saveParameter) && approvalDescriptor == null) {
                createdApprovalDesc = ApprovalsHelper.findApprovalDescriptorByName(workItemWC, approvalName);
                if (createdApprovalDesc == null) {
                    createdApprovalDesc = workItemWC.getApprovals().createDescriptor(approvalContainer.getApprovalType(),
                            approvalName);

                    // Get the target timeline stream iteration for the due date.
                    IIteration iteration = null;
                    // The due-date iteration is chosen in order: the work item's target, then the
                    // development line's current iteration, then the first iteration of that line.
                    // If none of these exists, getDueDate receives null.
                    IIterationHandle iterationHandle = newWorkItemState.getTarget();
                    if (iterationHandle == null) {
                        if (operation.getDevelopmentLine() != null) {
                            iterationHandle = operation.getDevelopmentLine().getCurrentIteration();
                        }
                    }
                    if (iterationHandle == null) {
                        if (operation.getDevelopmentLine() != null) {
                            final IIterationHandle[] iterationHandles = operation.getDevelopmentLine().getIterations();
                            if (iterationHandles.length != 0) {
                                iterationHandle = iterationHandles[0];
                            }
                        }
                    }

                    // Have to fetch the iteration to get calculations performed on it
                    try {
                        if (iterationHandle == null) {
                            iteration = null;
                        }
                        else {
                            // A handle carries no iteration data, so the full item is fetched
                            // before getDueDate works on it.
                            iteration = (IIteration) repositoryItemService.fetchItem(iterationHandle, IRepositoryItemService.COMPLETE);
                        }

                        // A failure here gives only a WARNING, and the descriptor is still added
                        // below without a due date.
                        createdApprovalDesc.setDueDate(approvalContainer.getDueDate(iteration));
                    }
                    catch (final Exception e) {
                        final IReportInfo reportInfo = infoCollector.createInfo("Error calculating approval due date", e.getMessage());
                        reportInfo.setSeverity(IProcessReport.WARNING);
                        infoCollector.addInfo(reportInfo);
                    }

                    workItemWC.getApprovals().add(createdApprovalDesc);
                    approvalsModified = true;
                }
            }

            // If created, add approvers to the created approval.
            if (createdApprovalDesc != null) {
                // Approvers must go on the descriptor held by the working copy, because that copy
                // is the one saved. An approval that already existed on the saved state is
                // therefore looked up again on the copy, and the lookup may return null.
                approvalDescriptor = createdApprovalDesc;
            }
            // Otherwise use the work item working copy approval descriptor.
            else if (approvalDescriptor != null) {
                approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(workItemWC, approvalName);
            }

            // Dont bother continuing if approval doesn't exist or if user cannot add
            // approvals with their current changes.
            if (approvalDescriptor == null || !this.isNewApproversAllowed(approvalContainer, saveParameter)) {
                // This skips approval lists whose approval is missing from the copy, or where no
                // condition matching this save allows approval changes. A descriptor created above
                // stays on the copy and is still saved, just without approvers.
                continue;
            }

            // Get the approver list configured for this approval details.
            ApproverListContainer approverList = null;
            try {
                // A configuration exception is reported as an ERROR, but the loop goes on.
                // approverList stays null, so the missing-list WARNING below is also reported for
                // the same approval.
                approverList = ApprovalsHelper.getApproverList(operation.getProcessArea(), approvalContainer.getName(), newWorkItemState,
                        workItemServer.getAuditableCommon(), workItemCommon);
            }
            catch (final Exception e) {
                final IReportInfo reportInfo = infoCollector.createInfo("Invalid approver list configuration", e.getMessage());
                reportInfo.setSeverity(IProcessReport.ERROR);
                infoCollector.addInfo(reportInfo);
            }

            if (approverList == null) {
                String text = "An approver list for team '" + operation.getProcessArea().getName() + "'";
                // For example, with team T, approval A and internal release R, the text reads "An
                // approver list for team 'T', approval 'A', and internal release 'R' was not
                // found…". Without a release it reads "An approver list for team 'T' was not
                // found…".
                if (SCMHelper.getInternalReleaseName(newWorkItemState, workItemCommon, monitor) != null) {
                    text += ", " + "approval '" + approvalContainer.getName() + "'" + ", and internal release '"
                            + SCMHelper.getInternalReleaseName(newWorkItemState, workItemCommon, monitor) + "'";
                }
                text += " was not found. The approval has been created without any approvers.";

                final IReportInfo reportInfo = infoCollector.createInfo("Approver list not found.", text);
                reportInfo.setSeverity(IProcessReport.WARNING);
                infoCollector.addInfo(reportInfo);
                continue;
            }

            // Set approvers in the work item. When the approval was just created,
            // add all approvers; otherwise add only the changed approvers.
            Set<String> approversToAdd = null;
            // A descriptor taken as new here gets every approver from the list. A descriptor that
            // already existed gets only the approvers that getChangedApprovers derives from the
            // save's change info.
            if (createdApprovalDesc != null) {
                approversToAdd = approverList.getAllApprovers(newWorkItemState, workItemServer, monitor);
            }
            else {
                approversToAdd = approverList.getChangedApprovers(workItemChangeInfo, workItemServer, monitor);
            }
            for (final String user : approversToAdd) {
                // Get the contributor handle.
                final IContributorHandle contributorHandle = contributorService.fetchContributorByUserId(user);

                // Add the approver to the approval descriptor.
                if (contributorHandle != null) {
                    // Create approver for the approval if approver does not already
                    // exist.
                    final IApprovals approvals = workItemWC.getApprovals();
                    // A contributor is added only if that person is not already an approver on
                    // this descriptor and is not the unassigned contributor. Re-running the
                    // participant therefore adds no duplicate approvers.
                    if (!approvals.contains(approvalDescriptor, contributorHandle)
                            && !workItemCommonTasks.isUnassignedContributor(contributorHandle, workItemServer.getAuditableCommon(),
                                    monitor)) {
                        final IApproval approver = approvals.createApproval(approvalDescriptor, contributorHandle);
                        approvals.add(approver);
                        approvalsModified = true;
                    }
                }
                // Otherwise could not find a user with this user id
                else {
                    // An unknown user id is reported as an ERROR, but the remaining users in the
                    // set are still processed.
                    final IReportInfo reportInfo = infoCollector.createInfo("Invalid approver list configuration",
                            "The user id '" + user + "' specified in the approver list configuration could not be found in the repository.");
                    reportInfo.setSeverity(IProcessReport.ERROR);
                    infoCollector.addInfo(reportInfo);
                }
            }
        }

        // If modified during this process, save the working copy
        if (approvalsModified) {
            try {
                // The working copy is saved with no workflow action. The change info is passed as
                // string parameters under this key, so the change details go with the follow-up
                // save.
                workItemServer.saveWorkItem3(workItemWC, null, null,
                        workItemChangeInfo.getChangeStringParameters("com.ibm.stg.saveParameter.changeInfo"));
            }
            catch (final TeamOperationCanceledException e) {
                // Report the failed precondition and suppress the errors.
                final RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();

                // A cancelled save becomes a WARNING tied to the working copy, carrying the first
                // error description from the exception, and is not rethrown.
                final IReportInfo reportInfo = infoCollector.createInfo("Follow-up action failed",
                        "The create approvals follow-up could not complete because a precondition failed with the following message: \n"
                                + repoCommon.getFirstErrorDescription(e));
                reportInfo.setProblemObject(workItemWC.getItemHandle());
                reportInfo.setSeverity(IProcessReport.WARNING);
                infoCollector.addInfo(reportInfo);

                repoCommon.suppressAllErrors(NAME, e);
            }
        }

        // If an update has taken place and the work item is a duplicate, then
        // save the work item that it is marked as a duplicate now.
        if (workItemChangeInfo.containsChanges()
                && workItemCommonTasks.hasDuplicateOfLink(saveParameter.getNewReferences(), null, workItemServer.getAuditableCommon(),
                        monitor)) {
            // This runs only when the save changed something and its new references include a
            // duplicate-of link. The target of that link is then re-saved unchanged, with the
            // duplicate change info as parameters.
            final IWorkItem duplicateOfWI = workItemCommonTasks.getDuplicateOfWorkItem(saveParameter.getNewReferences(),
                    workItemServer.getAuditableCommon(), monitor);
            // A target that this same save operation already includes is skipped, so it is not
            // saved twice.
            if (!this.isSaving(duplicateOfWI, saveParameter.getSaveOperationParameter())) {
                final IWorkItem duplicateOfWC = (IWorkItem) workItemServer
                        .findWorkItemById(duplicateOfWI.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();
                try {
                    workItemServer.saveWorkItem3(duplicateOfWC, null, null,
                            workItemChangeInfo.getChangeStringParameters("com.ibm.stg.saveParameter.changeDuplicateInfo"));
                }
                catch (final TeamOperationCanceledException e) {
                    // Report the failed precondition and suppress the errors.
                    final RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();

                    final IReportInfo reportInfo = infoCollector.createInfo("Follow-up action failed",
                            "The create approvals follow-up could not complete because a precondition failed with the following message: \n"
                                    + repoCommon.getFirstErrorDescription(e));
                    // The problem object is the original item's working copy, not the duplicate
                    // target, so the warning points at the item the user saved.
                    reportInfo.setProblemObject(workItemWC.getItemHandle());
                    reportInfo.setSeverity(IProcessReport.WARNING);
                    infoCollector.addInfo(reportInfo);

                    repoCommon.suppressAllErrors(NAME, e);
                }
            }
        }

        // If an update has taken place and the work item has children, then
        // save the children.
        if (!workItemChangeInfo.containsChanges()
                || !saveParameter.getNewReferences().hasReferences(WorkItemEndPoints.CHILD_WORK_ITEMS)) {
            // Children are re-saved only when the save carried changes and its new references list
            // child work items; otherwise run ends here.
            return;
        }
        final List<IReference> childReferences = workItemCommonTasks.getAllChildWorkItemReferences(saveParameter.getNewReferences(),
                workItemCommon.getAuditableCommon(), workItemCommon, monitor);
        for (final IReference childReference : childReferences) {
            IWorkItem childWorkItem = null;

            try {
                childWorkItem = (IWorkItem) workItemCommonTasks
                        .getWorkItemFromReference(childReference, workItemCommon.getAuditableCommon(), monitor).getWorkingCopy();
            }
            catch (final PermissionDeniedException e) {
                // Children the user is not allowed to read are skipped without any report.
                continue;
            }

            // This checks to see if another participant is currently
            // saving this child work item because if it is, then it is not
            // necessary to save again.
            if (!this.isSaving(childWorkItem, saveParameter.getSaveOperationParameter())) {
                // The child is re-read by id as a full-profile working copy, so the save starts
                // from the current stored state rather than from the copy built from the
                // reference.
                final IWorkItem childWC = (IWorkItem) workItemServer.findWorkItemById(childWorkItem.getId(), IWorkItem.FULL_PROFILE, null)
                        .getWorkingCopy();
                try {
                    workItemServer.saveWorkItem3(childWC, null, null,
                            workItemChangeInfo.getChangeStringParameters("com.ibm.stg.saveParameter.changeParentInfo"));
                }
                catch (final TeamOperationCanceledException e) {
                    // Report the failed precondition and suppress the errors.
                    final RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();

                    final IReportInfo reportInfo = infoCollector.createInfo("Follow-up action failed",
                            "The create approvals follow-up could not complete because a precondition failed with the following message: \n"
                                    + repoCommon.getFirstErrorDescription(e));
                    reportInfo.setProblemObject(workItemWC.getItemHandle());
                    reportInfo.setSeverity(IProcessReport.WARNING);
                    infoCollector.addInfo(reportInfo);

                    repoCommon.suppressAllErrors(NAME, e);
                }
            }
        }
    }

    /**
     * isSaving compares the item id with the new state of every save parameter in the operation
     * and returns true on the first match; an empty list gives false.
     */
    private boolean isSaving(final IWorkItem workItem, final ISaveOperationParameter saveOperationParameter) {
        final List<ISaveParameter> allSaveParameters = saveOperationParameter.getSaveParameters();
        for (final ISaveParameter saveParameter : allSaveParameters) {
            if (saveParameter.getNewState().sameItemId(workItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isNewApproversAllowed returns true as soon as any condition that applies to this save allows
     * approval changes; with no conditions it returns false, so no approvers are added.
     */
    private boolean isNewApproversAllowed(final ApprovalContainer approvalContainer, final ISaveParameter saveParameter) {
        for (final ApprovalWorkItemCondition conditionConfig : approvalContainer.getConditionConfigs(saveParameter)) {
            if (conditionConfig.isModifyApprovals()) {
                return true;
            }
        }
        return false;
    }
}
