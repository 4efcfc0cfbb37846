package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ApprovalContainer;
import com.ibm.stg.rtc.ext.common.ApprovalsHelper;
import com.ibm.stg.rtc.ext.common.ApproverListContainer;
import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.SCMHelper;
import com.ibm.stg.rtc.ext.common.WorkItemChangeInfo;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.IContributorHandle;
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
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/*
 * Follow-up participant that adds the configured approvals to a saved
 * work item when their trigger condition is met and assigns approvers
 * from the configured approver lists.
 */
public class CreateSTGApprovalsParticipant extends AbstractService implements IOperationParticipant {
	public static final String ID = "com.ibm.stg.rtc.ext.participants.CreateSTGApprovalsParticipant";

	/*
	 * run the participant against saves
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement participantConfig, IParticipantInfoCollector collector,
			IProgressMonitor monitor) throws TeamRepositoryException {
		// get some service handles
		IWorkItemServer workItemServer = (IWorkItemServer) getService(IWorkItemServer.class);

		IRepositoryItemService repositoryItemService = (IRepositoryItemService) getService(IRepositoryItemService.class);

		IContributorService contributorService = (IContributorService) getService(IContributorService.class);

		IWorkItemCommon workItemCommon = (IWorkItemCommon) getService(IWorkItemCommon.class);

		//WorkItemCommonTasks lets us call validation methods
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

		ISaveParameter saveParameter = null;

		IWorkItem newWorkItemState = null;

		// extract the work item from the operation
		Object tempObj = operation.getOperationData();

		//make sure this is a save
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;

			//this work item cannot be null
			tempObj = saveParameter.getNewState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}
		} else {
			return;
		}

		//get the approvals configured for this participant only
		List<ApprovalContainer> configuredApprovals = null;
		// A bad configuration is reported as an error and stops the participant before any
		// approval is touched.
		try {
			configuredApprovals = ApprovalsHelper.getConfiguredApprovals(participantConfig, newWorkItemState, workItemCommon);
		} catch (Exception e) {
			IReportInfo info = collector.createInfo("Invalid approval configuration", e.getMessage());
			info.setSeverity(4);
			collector.addInfo(info);
			return;
		}

		//return if this participant configuration says not to do anything
		if ((configuredApprovals == null) || (configuredApprovals.size() == 0)) {
			return;
		}

		//get the change info from the save
		WorkItemChangeInfo workItemChangeInfo = WorkItemChangeInfo.getWorkItemChangeInfo(saveParameter, workItemServer, monitor);

		//do the work in an IWorkItem working copy
		IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null)
				.getWorkingCopy();

		//log if any changes are made to approvals for this work item.
		boolean approvalsModified = false;

		//create (or update) approvals where necessary
		for (Iterator iter = configuredApprovals.iterator(); iter.hasNext();) {
			//get the next configured approval
			ApprovalContainer approvalContainer = (ApprovalContainer) iter.next();

			//get the name just one time
			String approvalName = approvalContainer.getName();

			//get the approval descriptor found in the saved work item
			IApprovalDescriptor approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(newWorkItemState, approvalName);

			//if no descriptor exists in the saved work item AND the trigger says to create one,
			//check the working copy first since a descriptor with this name may already have been added there.
			IApprovalDescriptor createdApprovalDesc = null;
			// Creation happens only when the trigger matches and neither the saved state nor the
			// working copy already has a descriptor with this name, so repeated configurations
			// with the same name add one descriptor.
			if (approvalContainer.isCreate(saveParameter)) {
				if (approvalDescriptor == null) {
					createdApprovalDesc = ApprovalsHelper.findApprovalDescriptorByName(workItemWC, approvalName);

					if (createdApprovalDesc == null) {
						//create a whole descriptor
						createdApprovalDesc = workItemWC.getApprovals().createDescriptor(approvalContainer.getApprovalType(), approvalName);

						//find the iteration used for the due date
						IIterationHandle iterationHandle = (IIterationHandle) newWorkItemState.getTarget();

						// if no target was specified for the work item,
						// then use the current iteration as the target
						if (iterationHandle == null && operation.getDevelopmentLine() != null) {
							// Fallback order for the due date: the work item's target, then the
							// current iteration, then the first iteration of the development line;
							// it may stay null.
							iterationHandle = operation.getDevelopmentLine().getCurrentIteration();
						}
						// if the development line does not have a current
						// iteration, then use first iteration
						if (iterationHandle == null && operation.getDevelopmentLine() != null) {
							IIterationHandle[] iterations = operation.getDevelopmentLine().getIterations();
							if (iterations.length != 0) {
								iterationHandle = iterations[0];
							}
						}

						// A due date failure is only a warning; the descriptor is still added
						// without a due date.
						try {
							//get the iteration and complete the due date calculation
							IIteration iteration = null;
							if (iterationHandle != null) {
								iteration = (IIteration) repositoryItemService.fetchItem(iterationHandle, IRepositoryItemService.COMPLETE);
							}
							//the iteration may be null here
							createdApprovalDesc.setDueDate(approvalContainer.getDueDate(iteration));
						} catch (Exception e) {
							// report a warning and still add the approval
							IReportInfo info = collector.createInfo("Error calculating approval due date", e.getMessage());
							info.setSeverity(2);
							collector.addInfo(info);
						}

						//add the descriptor
						workItemWC.getApprovals().add(createdApprovalDesc);

						approvalsModified = true;
					}
				}
			}

			//use the descriptor we just created, or the matching one from the working copy
			if (createdApprovalDesc != null) {
				// Approvers are always added to a descriptor that belongs to the working copy,
				// never to the saved state, so the later save picks them up.
				approvalDescriptor = createdApprovalDesc;
			} else if (approvalDescriptor != null) {
				//get the matching descriptor from the working copy so approvals are added to it
				approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(workItemWC, approvalName);
			}

			// A null descriptor here means no approval exists and none was created, so no
			// approvers are assigned.
			if (approvalDescriptor != null) {
				//get the approver list for this team and approval
				ApproverListContainer approverList = null;
				try {
					approverList = ApprovalsHelper.getApproverList(operation.getProcessArea(), approvalContainer.getName(), newWorkItemState, workItemServer.getAuditableCommon(),
							workItemCommon);
				} catch (Exception e) {
					IReportInfo info = collector.createInfo("Invalid approver list configuration", e.getMessage());
					info.setSeverity(4);
					collector.addInfo(info);
				}

				if (approverList != null) {
					Set<String> approversToAdd = null;
					// A newly created approval gets every approver from the list; an existing one
					// only gets the approvers tied to the values changed in this save.
					if (createdApprovalDesc != null) {
						approversToAdd = approverList.getAllApprovers(newWorkItemState, workItemServer, monitor);
					} else {
						//an existing approval only gets the approvers for the values changed in this save
						approversToAdd = approverList.getChangedApprovers(workItemChangeInfo, workItemServer, monitor);
					}

					for (Iterator iterator = approversToAdd.iterator(); iterator.hasNext();) {
						String user = (String) iterator.next();
						IContributorHandle contributorHandle = contributorService.fetchContributorByUserId(user);
						if (contributorHandle != null) {
							//Don't add duplicates
							IApprovals approvals = workItemWC.getApprovals();
							// Skipping existing approvers and the unassigned contributor keeps
							// repeated saves from stacking duplicate approvals.
							if (!approvals.contains(approvalDescriptor, contributorHandle) && !workItemCommonTasks.isUnassignedContributor(contributorHandle, workItemServer.getAuditableCommon(), monitor)) {
								IApproval approver = approvals.createApproval(approvalDescriptor, contributorHandle);
								approvals.add(approver);

								approvalsModified = true;
							}
						} else {
							// An unknown user id is reported as an error but the loop goes on with
							// the remaining users.
							IReportInfo info = collector.createInfo("Invalid approver list configuration",
									"The user id '" + user + "' specified in the approver list configuration could not be found in the repository.");
							info.setSeverity(4);
							collector.addInfo(info);
						}
					}
				} else {
					String message = "An approver list for team '" + operation.getProcessArea().getName() + "'";

					// The release name is looked up twice; the approval and release details appear
					// in the message only when an internal release name exists.
					if (SCMHelper.getInternalReleaseName(newWorkItemState, workItemCommon, monitor) != null) {
						message += ", approval '" + approvalContainer.getName() + "', and internal release '"
								+ SCMHelper.getInternalReleaseName(newWorkItemState, workItemCommon, monitor) + "'";
					}

					message += " was not found. The approval has been created without any approvers.";

					IReportInfo info = collector.createInfo("Approver list not found.", message);

					info.setSeverity(2);
					collector.addInfo(info);
				}
			}

		}

		//save the working copy if approvals were changed
		if (approvalsModified) {
			// The working copy is saved only when something changed, so an unchanged work item
			// does not trigger another save and another round of participants.
			try {
				// The change strings from the original save are passed along with this save.
				workItemServer.saveWorkItem3(workItemWC, null, null, workItemChangeInfo.getChangeStringParameters());
			} catch (TeamOperationCanceledException e) {
				RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
				IReportInfo info = collector.createInfo("Follow-up action failed",
						"The create approvals follow-up could not complete because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));
				info.setProblemObject(workItemWC.getItemHandle());
				info.setSeverity(4);
				collector.addInfo(info);
			}
		}

		//also save the duplicate-of work item when the save contained changes,
		//unless it is part of the same save operation
		if (workItemChangeInfo.containsChanges()) {
			// The duplicate-of work item is saved again only when the save had changes, and only
			// when it is not already part of the same save operation.
			if (workItemCommonTasks.hasDuplicateOfLink(saveParameter.getNewReferences(), null, workItemServer.getAuditableCommon(), monitor)) {
				IWorkItem duplicateOfWI = workItemCommonTasks.getDuplicateOfWorkItem(saveParameter.getNewReferences(), workItemServer.getAuditableCommon(), monitor);
				if (!isSaving(duplicateOfWI, saveParameter.getSaveOperationParameter())) {
					IWorkItem duplicateOfWC = (IWorkItem) workItemServer.findWorkItemById(duplicateOfWI.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();
					try {
						workItemServer.saveWorkItem3(duplicateOfWC, null, null, workItemChangeInfo.getChangeStringParameters());
					} catch (TeamOperationCanceledException e) {
						RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
						IReportInfo info = collector.createInfo("Follow-up action failed",
								"The create approvals follow-up could not complete because a precondition failed with the following message: \n" + repoCommon.getFirstErrorDescription(e));
						// The problem object is the original work item, not the duplicate.
						info.setProblemObject(workItemWC.getItemHandle());
						info.setSeverity(4);
						collector.addInfo(info);
					}
				}
			}

		}
	}

	/*
	 * Detect if the work item is also saved in the same save operation
	 */
	private boolean isSaving(IWorkItem workItem, ISaveOperationParameter saveOperationParameter) {
		// Matching is by item id, so a different state of the same work item in the batch counts
		// as being saved.
		List<ISaveParameter> allSaveParameters = saveOperationParameter.getSaveParameters();
		for (Iterator iter = allSaveParameters.iterator(); iter.hasNext();) {
			ISaveParameter saveParameter = (ISaveParameter) iter.next();
			if (saveParameter.getNewState().sameItemId(workItem)) {
				return true;
			}
		}

		return false;
	}
}
