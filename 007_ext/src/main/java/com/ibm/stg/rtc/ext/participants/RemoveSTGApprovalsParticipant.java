package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ApprovalContainer;
import com.ibm.stg.rtc.ext.common.ApprovalWorkItemCondition;
import com.ibm.stg.rtc.ext.common.ApprovalsHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IReportInfo;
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

/** Removes configured work item approvals from work items when their configured
 * removal conditions are met.
 *
 */
public class RemoveSTGApprovalsParticipant extends AbstractService implements IOperationParticipant {

	/** Participant id, must match the id in the participants configuration xml file. */
	public static final String ID = "com.ibm.stg.rtc.ext.participants.RemoveSTGApprovalsParticipant"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.team.process.common.advice.runtime.IOperationParticipant#run(com.ibm.team.process.common.advice.AdvisableOperation, com.ibm.team.process.common.IProcessConfigurationElement, com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement participantConfig,
			IParticipantInfoCollector collector, IProgressMonitor monitor)
					throws TeamRepositoryException {
		/**** Get Services ****/
		IWorkItemServer workItemServer = (IWorkItemServer) getService(IWorkItemServer.class);
		IWorkItemCommon workItemCommon = (IWorkItemCommon) getService(IWorkItemCommon.class);

		/**** Get common tasks object ****/
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

		/**** Get objects from operation data ****/
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		Object tempObj = operation.getOperationData();
		// Only work item saves are handled. Creation is skipped, so a freshly created item never
		// has approvals removed in the same save.
		if(workItemCommonTasks.isSaveParamterType(tempObj)){
			saveParameter = (ISaveParameter) tempObj;
			if (saveParameter.isCreation()) return; //Exit if this is the creation of a new work item.
			tempObj = saveParameter.getNewState();
			if(workItemCommonTasks.isIWorkItemType(tempObj)) newWorkItemState = (IWorkItem) tempObj;
			else return; //tempObj is not an IWorkItem, exit out of the method
		} else {
			return; //tempObj is not a save operation, exit out of the method
		}

		//Retrieve configured Approvals defined in participant xml
		List<ApprovalContainer> configuredApprovalList;
		try {
			// Any failure while reading the configuration stops the whole participant with one
			// report entry, so no approval is removed for that save.
			configuredApprovalList = ApprovalsHelper.getConfiguredApprovals(participantConfig, newWorkItemState, workItemCommon);
		} catch (Exception e) {
			IReportInfo info = collector.createInfo("Invalid approval configuration", e.getMessage());
			// Severity 4 is passed as is to the collector; the other participants in this package
			// report with severity 2.
			info.setSeverity(4);
			collector.addInfo(info);
			return;
		}

		//Create working copy of the current work item to work on approvals
		IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();
		boolean approvalRemoved = false;
		//Check each approval configuration
		for(ApprovalContainer approval : configuredApprovalList ){
			// Conditions are evaluated against the save parameter, so they can compare the old and
			// new states of this save.
			List<ApprovalWorkItemCondition> conditions = approval.getConditionConfigs(saveParameter);
			//-- If conditions are met, delete the approval if it exists in the work item
			for(ApprovalWorkItemCondition condition : conditions){
				if (condition.isRemove()) {

					String approvalName = approval.getName();

					// check both the newly saved workitem and the working copy
					IApprovalDescriptor approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(newWorkItemState, approvalName);
					// The working copy is searched only when the saved state still carries the
					// approval; its own descriptor is the one removed from its list.
					if (approvalDescriptor != null)
						approvalDescriptor = ApprovalsHelper.findApprovalDescriptorByName(workItemWC, approvalName);

					if (approvalDescriptor != null){
						List<IApprovalDescriptor> workItemWCApprovalDescriptors = workItemWC.getApprovals();
						// The list from getApprovals is changed in place; this mutates the working
						// copy's approvals, and the change is written by the single save after the
						// loop.
						workItemWCApprovalDescriptors.remove(approvalDescriptor);
						approvalRemoved = true;
						// Workflow info is needed only to render the condition text in the
						// comment.
						IWorkflowInfo workflowInfo = workItemServer.findWorkflowInfo(workItemWC, monitor);
						// Create meaningful comment describing approval removal to the work item
						String commentStr = "The approval '" + approvalName //$NON-NLS-1$
								+ "' has been removed because the following condition was met: " //$NON-NLS-1$
								+ condition.toString(workflowInfo);
						IComments comments = workItemWC.getComments();
						// The comment is attributed to the user the auditable common reports, not
						// to the approval owner.
						IComment newComment = comments.createComment(workItemServer.getAuditableCommon().getUser(), XMLString.createFromPlainText(commentStr));
						comments.append(newComment);
						// The first condition that removes the approval ends the search for that
						// approval, so each approval gets at most one removal comment.
						break; //exit out of the loop
					}
				}
			}
		}
		// One save covers every approval removed and every comment added; when nothing was removed
		// no extra save happens.
		if (approvalRemoved == true){
			workItemServer.saveWorkItem2(workItemWC, null, null);
		}
	}

}
