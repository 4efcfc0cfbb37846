package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.ApprovalContainer;
import com.ibm.stg.rtc.ext.common.ApprovalsHelper;
import com.ibm.stg.rtc.ext.common.InternalRelease;
import com.ibm.stg.rtc.ext.common.ItemHandleKey;
import com.ibm.stg.rtc.ext.common.SCMHelper;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.process.IScmDeltaSource;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IApprovalDescriptor;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.ItemProfile;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This advisor takes the following steps: Fetch the deliver information. For
 * each deliver, fetch the list of associated work items of the delivered change
 * sets. For each work item, check if it is part of the configuration and if the
 * work item stream in the configuration matches the target stream. If it all
 * matches, the advisor will iterate over the configured approval descriptors.
 * For each approval descriptor, check if there is an approval matching it and
 * the required state of the approval. If there isn't a matching approval, then
 * the APIs returns a report info.
 */

public class PreventDeliverWithoutSTGApprovalAdvisor extends AbstractService
		implements IOperationAdvisor {

	/**
	 * Operation advisor for deliveries that checks configured approvals on work items linked to
	 * delivered change sets.
	 */
	private static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventDeliverWithoutSTGApprovalAdvisor";

	@Override
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {

		// A missing operation or action list ends the check with no advice.
		if (operation == null) {
			return;
		}
		String[] actions = operation.getActions();
		if (actions == null) {
			// Nothing to do here, my friend...
			return;
		}
		Object tempObj = operation.getOperationData();
		// Non-SCM operation data is ignored.
		if (tempObj instanceof IScmDeltaSource) {
			IScmDeltaSource scmDeltaSource = (IScmDeltaSource) tempObj;
			IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
			IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
			ILinkService linkService = getService(ILinkService.class);

			Map<ItemHandleKey<IWorkspaceHandle>, List<IChangeSetHandle>> deliverWorkspacesToChangeSets = SCMHelper
					.getDeliverInformation(scmDeltaSource);

			InternalRelease internalRelease;
			// Need to fetch list of work items associated to list of change
			// sets.
			for (ItemHandleKey<IWorkspaceHandle> workspaceKey : deliverWorkspacesToChangeSets
					.keySet()) {
				IWorkspaceHandle targetWorkspaceHandle = workspaceKey
						.getItemHandle();
				internalRelease = SCMHelper.getInternalReleaseOfStream(
						targetWorkspaceHandle, operation.getProcessArea()
								.getProjectArea(), auditableCommon);
				// Only streams with an internal release are checked; others deliver without
				// approval checks.
				if (internalRelease != null) {

					// Get the associated work items related to the stream
					Map<IChangeSetHandle, List<IWorkItem>> workItemsRelatedToStream = SCMHelper
							.getAssociatedWorkItemsRelatedToStream(
									deliverWorkspacesToChangeSets
											.get(workspaceKey),
									targetWorkspaceHandle, workItemCommon,
									auditableCommon, linkService, monitor);
					for (IChangeSetHandle changeSetHandle : workItemsRelatedToStream
							.keySet()) {
						// A change set with no work item related to the stream is not reported
						// here, since its list is empty.
						for (IWorkItem workItem : workItemsRelatedToStream
								.get(changeSetHandle)) {
							// The configured approvals depend on the advisor configuration and on
							// this work item.
							List<ApprovalContainer> configuredApprovals = ApprovalsHelper
									.getConfiguredApprovals(
											advisorConfiguration, workItem,
											workItemCommon);

							// Get approvals from this work item
							for (ApprovalContainer requiredApproval : configuredApprovals) {
								// Approvals not marked to prevent delivery are not checked.
								if (requiredApproval.hasPreventDeliver()) {
									// Validate that we have the approval
									IApprovalDescriptor approvalOnWorkItem = ApprovalsHelper
											.findApprovalDescriptorByName(
													workItem,
													requiredApproval.getName());

									// A missing approval falls through to the report below, the
									// same as an approval in the wrong state.
									if (approvalOnWorkItem != null) {
										// If we got here, then this approval
										// exists on this
										// work item. Now we need to validate
										// that the approval in
										// the correct state. If so, we can
										// continue with checking other
										// Change Sets, etc.

										// Does the approval align with the
										// configured
										// approval?
										if (requiredApproval
												.getRequiredApprovalStatesToDeliver()
												.contains(
														approvalOnWorkItem
																.getCumulativeStateIdentifier())) {
											// if we got here, everything aligns
											// and we can
											// keep processing this loop
											continue;
										}
									}

									// If we got into here, something isn't
									// correct. Need to signal that this
									// delivery is
									// not valid due to this.

									// Get Change Set to report from
									IChangeSet changeSet = (IChangeSet) auditableCommon
											.resolveAuditable(
													changeSetHandle,
													ItemProfile
															.createProfile(
																	IChangeSet.ITEM_TYPE,
																	new String[] { IChangeSet.COMMENT_PROPERTY }),
													monitor);

									// get target streams name
									IRepositoryItemService itemService = getService(IRepositoryItemService.class);

									// The stream name is read below without a null check.
									IWorkspace targetWorkSpace = (IWorkspace) itemService
											.fetchItem(
													targetWorkspaceHandle,
													new String[] { IWorkspace.NAME_PROPERTY });

									// Joins the allowed states, for example two states Approved
									// and Pending become "Approved or Pending".
									StringBuilder sb = new StringBuilder();
									Iterator<String> i = requiredApproval
											.getRequiredApprovalStatesToDeliver()
											.iterator();
									while (i.hasNext()) {
										sb.append(WorkItemApprovals
												.getState(i.next())
												.getDisplayName());

										if (i.hasNext()) {
											sb.append(" or ");
										}
									}
									String requiredStateName = sb.toString();

									// The ending of the message differs by case: a missing
									// approval reads "does not have", an approval in the wrong
									// state shows its current state.
									String errorMsg = "Work Items associated to Change Sets delivered to tracked stream '"
											+ targetWorkSpace.getName()
											+ "' must have "
											+ requiredApproval.getName()
											+ " approval in state "
											+ requiredStateName
											+ ". Change Set "
											+ (changeSet.getComment() != null
													&& !changeSet.getComment()
															.trim().equals("") ? "'"
													+ changeSet.getComment()
													+ "'"
													: "<no comment>")
											+ " associated to work item "
											+ workItem.getId()
											+ (approvalOnWorkItem == null ? " does not have "
													+ requiredApproval
															.getName()
													+ " approval "
													: " has "
															+ requiredApproval
																	.getName()
															+ " approval in state "
															+ WorkItemApprovals
																	.getState(
																			approvalOnWorkItem
																					.getCumulativeStateIdentifier())
																	.getDisplayName())
											+ "." ;

									// One problem info is added for each work item, change set and
									// required approval that fails, so a single deliver can report
									// several.
									IReportInfo info = collector
											.createProblemInfo(
													"Approval required to deliver",
													errorMsg, ID);
									collector.addInfo(info);
								}
							}
						}
					}
				}
			}
		}
	}

}
