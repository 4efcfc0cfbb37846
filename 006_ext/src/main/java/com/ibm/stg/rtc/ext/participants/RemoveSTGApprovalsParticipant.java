/*
 * Acts as a follow-up to work item saves: it skips new work items, reads the approvals configured
 * for the saved state, and removes an approval when one of its conditions for this save is flagged
 * as a remove condition. All removals go onto one working copy fetched from the server, each with
 * an appended comment naming the condition, and that copy is saved once at the end only if
 * something was removed. A configuration failure is reported as an error and stops the run; a save
 * canceled by a precondition is reported as a warning.
 */
package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ApprovalContainer;
import com.ibm.stg.rtc.ext.common.ApprovalWorkItemCondition;
import com.ibm.stg.rtc.ext.common.ApprovalsHelper;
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
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IComments;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This is a follow-up action to remove an approval from a work item according
 * to a condition configuration
 */
public class RemoveSTGApprovalsParticipant extends AbstractService implements IOperationParticipant {
	/**
	 * NAME is also passed to suppressAllErrors when the final save is canceled.
	 */
	public static final String ID     = "com.ibm.stg.rtc.ext.participants.RemoveSTGApprovalsParticipant"; //$NON-NLS-1$
	public static final String NAME   = "STG: Remove STG Approvals";                                      //$NON-NLS-1$

	public RemoveSTGApprovalsParticipant() {
		super();
	}

	@Override
	public void run(AdvisableOperation operation, IProcessConfigurationElement participantConfig, IParticipantInfoCollector collector, IProgressMonitor monitor)
	   throws TeamRepositoryException {

		IWorkItemServer workItemServer = this.getService(IWorkItemServer.class);
		IWorkItemCommon workItemCommon = this.getService(IWorkItemCommon.class);

		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

		ISaveParameter saveParameter = null;
		IWorkItem      newWorkItemState;

		Object tempObj = operation.getOperationData();

		// The operation data is checked with the helper before the cast, so other kinds of
		// operation data are ignored without any report.
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {

			saveParameter = (ISaveParameter) tempObj;
			// Creations return at once, so approvals are only removed when an existing work item
			// is saved.
			if (saveParameter.isCreation()) {
				return;
			}

			tempObj = saveParameter.getNewState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;

				List<ApprovalContainer> configuredApprovals = null;

				try {
					// Any exception from reading the configuration, not only repository errors,
					// becomes an ERROR report and ends the run before the work item is touched.
					configuredApprovals = ApprovalsHelper.getConfiguredApprovals(participantConfig, newWorkItemState, workItemCommon);
				} catch (Exception e) {
					IReportInfo info = collector.createInfo("Invalid approval configuration", e.getMessage());
					info.setSeverity(IProcessReport.ERROR);
					collector.addInfo(info);
					return;
				}

				boolean  approvalRemoved = false;
				// The working copy is fetched by id from the server rather than taken from the new
				// state, so the removals and the later save apply to the stored item.
				IWorkItem workItemWC     = (IWorkItem) workItemServer.findWorkItemById(newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();

				for (ApprovalContainer approval : configuredApprovals) {
					// The conditions are obtained for this save parameter, and only those flagged
					// as remove lead to a removal.
					for (ApprovalWorkItemCondition condition : approval.getConditionConfigs(saveParameter)) {
						if (condition.isRemove()) {
							String              name               = approval.getName();
							IApprovalDescriptor approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(newWorkItemState, name);
							// The descriptor must first exist in the saved state; only then is the
							// matching descriptor looked up in the working copy, because that
							// instance is the one that must be removed from its approvals list.
							if (approvalDescriptor != null) { // A sanity check
								approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(workItemWC, name);
							}
							if (approvalDescriptor != null) {
								workItemWC.getApprovals().remove(approvalDescriptor);
								approvalRemoved = true;
								IWorkflowInfo workflowInfo = workItemServer.findWorkflowInfo(workItemWC, monitor);
								String        commentStr   = "The approval '" + name + "' has been removed because the following condition was met: " + condition.toString(workflowInfo); //$NON-NLS-1$ //$NON-NLS-2$
								// Add a comment for any approval actually removed
								IComments comments   = workItemWC.getComments();
								IComment  newComment = comments.createComment(workItemServer.getAuditableCommon().getUser(), XMLString.createFromPlainText(commentStr));
								comments.append(newComment);
								// Leaving the condition loop after the first removal means an
								// approval is removed and commented on at most once, even when
								// several remove conditions match.
								break; // Continue with the next approval
							}
						}
					}
				}

				// The work item is saved only when at least one approval was removed; the null
				// action means the save triggers no workflow transition.
				if (approvalRemoved) {
					try {
						workItemServer.saveWorkItem2(workItemWC, null, null); // save without a workflow action
					} catch (TeamOperationCanceledException e) {
						// A precondition failure is not rethrown: it becomes a WARNING pointing at
						// the work item, and its errors are handed to suppressAllErrors under
						// NAME.
						RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
						IReportInfo           info       = collector.createInfo("Follow-up action failed", "The remove approvals follow-up could not complete because a precondition failed with the following message: \n" + repoCommon.getFirstErrorDescription(e)); //$NON-NLS-1$ //$NON-NLS-2$
						info.setProblemObject(workItemWC.getItemHandle());
						info.setSeverity(IProcessReport.WARNING);
						collector.addInfo(info);
						repoCommon.suppressAllErrors(NAME, e);
					}
				}
			}
		}
	}

}
