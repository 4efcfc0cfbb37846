/*
 * Runs on work item saves and, for STG defects whose resolution is not Duplicate but whose saved
 * references still hold a Duplicate Of link, removes that link. The save parameter supplies the
 * new state and references used for the checks. The edit is made on a freshly loaded full working
 * copy, whose resolved references are changed and passed back when saving. Operations that are not
 * saves, states that are not work items, and other work item types leave without change.
 */
package com.ibm.stg.rtc.ext.stgdefect.participants;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.stgdefect.common.STGDefectCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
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
 * If an STG defect is not resolved as Duplicate, remove its
 * Duplicate Of link.
 */
public class RemoveDuplicateLinkParticipant extends AbstractService
implements IOperationParticipant {

	/** Participant id, must match the id in the participants configuration xml file. */
	private static final String ID = "com.ibm.stg.rtc.ext.stgdefect.participants.RemoveDuplicateLinkParticipant"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.team.process.common.advice.runtime.IOperationParticipant#run(com.ibm.team.process.common.advice.AdvisableOperation, com.ibm.team.process.common.IProcessConfigurationElement, com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement participantConfig,
			IParticipantInfoCollector collector, IProgressMonitor monitor)
					throws TeamRepositoryException {
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;

		// Operation data can be any object, so the two type checks below decide whether this
		// participant acts at all.
		Object tempObj = operation.getOperationData();
		//General check, only process workitem save operations
		if(workItemCommonTasks.isSaveParamterType(tempObj)){
			saveParameter = (ISaveParameter) tempObj;
			tempObj = saveParameter.getNewState();
			if(workItemCommonTasks.isIWorkItemType(tempObj)) newWorkItemState = (IWorkItem) tempObj;
			else{
				return;
			}
		} else {
			return; //tempObj is not a save operation, exit out of the method
		}

		//Specific check, only process STG Defects
		if(! newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.stgDefect")){
			return;
		}

		IWorkItemServer workItemServer = (IWorkItemServer) getService(IWorkItemServer.class);
		// Resolution is read from the new state, so a resolution changed in this same save is what
		// counts.
		boolean duplicateResolution = STGDefectCommonTasks.isResolutionDuplicate(newWorkItemState);
		// The link is looked for in the references carried by this save, not in the stored item.
		boolean hasDuplicateOfLink = workItemCommonTasks.hasDuplicateOfLink(saveParameter.getNewReferences(), null, workItemServer.getAuditableCommon(), monitor);
		// Example: resolved Duplicate with a link keeps it; any other resolution with a link loses
		// it; no link means nothing happens.
		if(!duplicateResolution && hasDuplicateOfLink){
			//Remove the Duplicate Of link
			IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(newWorkItemState.getId(), IWorkItem.FULL_PROFILE, null).getWorkingCopy();
			// References come from the working copy so that the removal applies to the item that
			// is saved below.
			IWorkItemReferences references = workItemServer.resolveWorkItemReferences(workItemWC, monitor);
			List<IReference> duplicateOfLinks = references.getReferences(WorkItemEndPoints.DUPLICATE_OF_WORK_ITEM);
			// Relies on the check above having found a link; only the first Duplicate Of reference
			// is removed.
			IReference duplicateOfRef = duplicateOfLinks.get(0);
			references.remove(duplicateOfRef);
			// A null workflow action saves without a state change, and passing the references
			// persists the removed link.
			workItemServer.saveWorkItem2(workItemWC, references, null);
		}

	}
}
