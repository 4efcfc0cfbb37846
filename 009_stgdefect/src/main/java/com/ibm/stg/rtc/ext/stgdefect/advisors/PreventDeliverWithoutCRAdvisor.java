/*
 * Blocks deliveries in which a change set reaches a stream that has an internal release but is not
 * linked to a work item related to that stream. SCMHelper groups the delivered change sets by
 * target workspace, and each target is checked for an internal release. For tracked targets, the
 * helper maps each change set to its stream-related work items. A change set whose list is empty
 * produces one problem info, whose message names the stream, the release, the change set comment
 * and the ids of every work item the change set is linked to.
 */
package com.ibm.stg.rtc.ext.stgdefect.advisors;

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
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.ItemProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This advisor takes the following steps: Fetch the deliver information. For
 * each target stream that has an internal release, fetch the work items of the
 * delivered change sets that are related to the stream. If a change set has no
 * such work item, then return this advisor info.
 * 
 * */

public class PreventDeliverWithoutCRAdvisor extends AbstractService implements
		IOperationAdvisor {

	private static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventDeliverWithoutCRAdvisor";

	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// A null operation, missing actions, or operation data that is not an SCM delta source
		// each end the run with no advice.
		if (operation == null) {
			return;
		}
		String[] actions = operation.getActions();
		if (actions == null) {
			// Nothing to do here, my friend...
			return;
		}
		Object tempObj = operation.getOperationData();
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
				// A target without an internal release is not tracked, so its change sets are
				// never checked.
				internalRelease = SCMHelper.getInternalReleaseOfStream(
						targetWorkspaceHandle, operation.getProcessArea()
								.getProjectArea(), auditableCommon);
				if (internalRelease != null) {
					// Get the associated work items related to the stream
					Map<IChangeSetHandle, List<IWorkItem>> changeSetWorkItems = SCMHelper
							.getAssociatedWorkItemsRelatedToStream(
									deliverWorkspacesToChangeSets
											.get(workspaceKey),
									targetWorkspaceHandle, workItemCommon,
									auditableCommon, linkService, monitor);
					for (IChangeSetHandle changeSetHandle : changeSetWorkItems
							.keySet()) {
						// An empty list means none of the change set's work items relate to this
						// stream. The change set may still be linked to other work items, and
						// those are listed in the message.
						if (changeSetWorkItems.get(changeSetHandle).isEmpty()) {
							// Only the comment property is loaded, since that is all the message
							// needs from the change set.
							IChangeSet changeSet = (IChangeSet) auditableCommon
									.resolveAuditable(
											changeSetHandle,
											ItemProfile
													.createProfile(
															IChangeSet.ITEM_TYPE,
															new String[] { IChangeSet.COMMENT_PROPERTY }),
											monitor);
							// Found change set with no related work items --> issue
							// advisor
							// get target streams name
							IRepositoryItemService itemService = getService(IRepositoryItemService.class);

							// The name is fetched again for each offending change set. If the
							// fetch yields null, the message shows an empty name between the
							// quotes.
							IWorkspace targetWorkSpace = (IWorkspace) itemService
									.fetchItem(
											targetWorkspaceHandle,
											new String[] { IWorkspace.NAME_PROPERTY });
							String targetStreamName = "";
							if (targetWorkSpace != null) { // can be null
								targetStreamName = targetWorkSpace.getName();
							}
							List<String> workItemIDs = new ArrayList<String>();
							// Unlike the stream-related map, this lists every work item linked to
							// the change set, so the user can see why none of them qualifies. For
							// example, links to 12 and 40 print as [12, 40].
							List<? extends IWorkItemHandle> workItems = SCMHelper
									.getAssociatedWorkItems(changeSetHandle,
											linkService);
							IWorkItem workItem;
							for (IWorkItemHandle workItemHandle : workItems) {
								workItem = auditableCommon
										.resolveAuditable(workItemHandle,
												IWorkItem.SMALL_PROFILE,
												monitor);
								workItemIDs.add(String.valueOf(workItem
										.getId()));
							}
							// A comment that is null or only whitespace prints as <no comment>.
							// Otherwise it is quoted, e.g. Change Set 'fix build' is associated
							// to:  [12, 40].
							IReportInfo info = collector
									.createProblemInfo(
											"Change Record required",
											"All change sets delivered to tracked stream '"
													+ targetStreamName
													+ "' must be associated to a Change Record with the Internal Release '"
													+ internalRelease
															.getName()
													+ "'.  Change Set "
													+ (changeSet.getComment() != null
															&& !changeSet
																	.getComment()
																	.trim()
																	.equals("") ? "'"
															+ changeSet
																	.getComment()
															+ "'"
															: "<no comment>")
													+ " is associated to:  "
													+ workItemIDs + ".", ID);
							// One info is added per offending change set per target stream, so one
							// change set delivered to two tracked streams can be reported twice.
							collector.addInfo(info);

						}
					}

				}
			}

		}
	}

}
