package com.ibm.stg.rtc.ext.stgdefect.participants;

import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.stgdefect.common.STGDefectCommonTasks;
import com.ibm.team.links.common.IReference;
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
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Follow-up participant for work item saves: when a Defect carries a duplicate-of link but its
 * resolution is not duplicate, it drops that link and saves the item again.
 */
public class RemoveDuplicateLinkParticipant extends AbstractService implements IOperationParticipant {
	private static final String ID = "com.ibm.stg.rtc.ext.stgdefect.participants.RemoveDuplicateLinkParticipant";
	
	@Override
	public void run(
		AdvisableOperation operation,
		IProcessConfigurationElement participantConfig,
		IParticipantInfoCollector collector,
		IProgressMonitor monitor) throws TeamRepositoryException {

		// Boolean and object declarations
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		// Stays null unless the operation data passes the save-parameter type check, so it is
		// never dereferenced while null.
		ISaveParameter saveParameter = null;
		Object tempObj = null;

		// retrieve and cast the operation data
		tempObj = operation.getOperationData();
		
		// check type and cast operation data to SaveParameter; return otherwise
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
		}
		else {
			return;
		}
		
		// retrieve and cast the parameter newState
		tempObj = saveParameter.getNewState();
		
		// determine type and cast newState to IWorkItem; return otherwise
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			// Only Defect work items are processed; any other type returns before a service is
			// looked up or anything is saved.
			IWorkItem newWorkItemState = (IWorkItem) tempObj;
			
			// we don't care to process anything other than Defect work items
			// this may be removed if we want to consider all work item types
			if (!newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.stgDefect")) {
				return;
			}
			
			IWorkItemServer workItemServer = getService(IWorkItemServer.class);
			
			// Unpack various attributes
			boolean duplicateResolution = STGDefectCommonTasks.isResolutionDuplicate(newWorkItemState);
			
			// Detect the has duplicate of link
			boolean hasDuplicateOfLink = workItemCommonTasks.hasDuplicateOfLink(
					saveParameter.getNewReferences(), null, workItemServer.getAuditableCommon(), monitor);

			// Check Resolution
			if (!duplicateResolution && hasDuplicateOfLink) {
				// Find the work item and obtain a work item working copy
				IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(
						newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();
				
				// References are resolved from the fresh working copy rather than taken from the
				// save parameter, so the second save works on the stored link set.
				IWorkItemReferences references = workItemServer.resolveWorkItemReferences(workItemWC, monitor);
				List<IReference> duplicateOfLinks = references.getReferences(WorkItemEndPoints.DUPLICATE_OF_WORK_ITEM);
				
				// get the first reference and remove it
				IReference duplicateOfRef = duplicateOfLinks.get(0);
				// Only the first duplicate-of link is removed; if there are several, the rest
				// stay. The list is not checked for emptiness, since the guard above already found
				// such a link in the new references.
				references.remove(duplicateOfRef);
				
				// save the updated work item
				try {
					// This second save runs this participant again; the resolution is still not
					// duplicate, and the link check then decides whether another removal follows.
					workItemServer.saveWorkItem2(workItemWC, references, null);
				}
				catch (TeamOperationCanceledException e) {
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					
					// create the report info
					IReportInfo info = collector.createInfo(
							"Follow-up action failed",
							"Could not remove the duplicate link because a precondition failed with the following message: \n"
								+ repoCommon.getFirstErrorDescription(e));

					// The report is attached to the item being saved, because the failed follow-up
					// save was on that same item.
					info.setProblemObject(newWorkItemState.getItemHandle());
					// Severity 4 is used here, against 2 in the subscription participant; the
					// follow-up failure is reported and not rethrown, so the user's own save
					// stands.
					info.setSeverity(IProcessReport.ERROR);
					collector.addInfo(info);
				}
			}
		}
		else {
			return;
		}
	}
}
