package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.links.common.registry.ILinkTypeRegistry;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.ItemProfile;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This Advisor reports a problem when a work item in a configured state has linked
 * change sets that are still active.
 * 
 */
public class RequireChangeSetsCompleteAdvisor extends AbstractService implements IOperationAdvisor {

	/**
	 * Problem reports created by this advisor carry this ID.
	 */
	public static final String ID = "com.ibm.stg.rtc.ext.advisors.RequireChangeSetsCompleteAdvisor"; //$NON-NLS-1$
	
	/** 
	 * {@inheritDoc}
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, 
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException 
	{
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		
		// The operation data should be a ISaveParameter that contains old and new work item states
		Object tempObj = operation.getOperationData();
		// Anything other than a work item save is ignored, so the advisor never blocks other
		// operations.
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
			tempObj = saveParameter.getNewState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}
		} else {
			return;
		}
		
		// Determine if enforcement is configured for this work item and state.
		List<String> states = ConfigurationHelper.getWIStatesConfigured(advisorConfiguration, newWorkItemState.getWorkItemType());
		// If we don't have any configuration for the work item type then just return
		if (states == null) return;
		// If we don't have any states configured then enforce for all states, if we have configuration, check the state
		if (states.size() > 0 && !states.contains(newWorkItemState.getState2().getStringIdentifier()))
			return;
		
		// Get references from the work item
		IWorkItemReferences references = workItemCommon.resolveWorkItemReferences(newWorkItemState, monitor);

		// Get the change sets using the old property
		IEndPointDescriptor changeSetEndPoint = ILinkTypeRegistry.INSTANCE.getLinkType(
				"com.ibm.team.filesystem.workitems.change_set").getSourceEndPointDescriptor(); //$NON-NLS-1$
		// Only links of the change_set type are checked below; a change set that is linked only
		// through the tracksChanges type is never inspected.
		List<IReference> changeSetReferences = references.getReferences(changeSetEndPoint);
		// Get the change set using the OSLC property
		IEndPointDescriptor oslcChangeSetEndPoint = ILinkTypeRegistry.INSTANCE.getLinkType(
				"com.ibm.team.workitem.linktype.scm.tracksChanges").getTargetEndPointDescriptor(); //$NON-NLS-1$
		references.getReferences(oslcChangeSetEndPoint);
		
		// Go through the references and determine if any of the resolved references are active.
		for (IReference changeSetReference : changeSetReferences) {
			// Every reference of this link type must resolve to a change set handle. Anything
			// else, including null, aborts the whole advisor with an exception instead of being
			// skipped.
			Object resolved = changeSetReference.resolve();
			if (resolved != null && resolved instanceof IChangeSetHandle) {
				// A full profile is fetched so that isActive() can be read from the resolved
				// change set.
				IChangeSet changeSet = (IChangeSet) workItemCommon.getAuditableCommon().resolveAuditable((IChangeSetHandle) resolved,
						ItemProfile.createFullProfile(IChangeSet.ITEM_TYPE), monitor);
				if (changeSet.isActive()) {
					// Found an active change set
					String typeName = workItemCommonTasks.getTypeName(newWorkItemState, workItemCommon, monitor);
					String stateName = workItemCommonTasks.getStateName(newWorkItemState, workItemCommon, monitor);
					// Create the problem info 
					IReportInfo info = collector.createProblemInfo("Change set not complete", //$NON-NLS-1$
							"All associated change sets must be completed for a " + typeName + " to be in the " + stateName + " state.", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							ID);
					info.setProblemObject(newWorkItemState.getItemHandle());
					collector.addInfo(info);
					// One active change set is enough to block the save, so only a single problem
					// is reported however many are active.
					break;
				}
			} else {
				throw new TeamRepositoryException("A link of type com.ibm.team.filesystem.workitems.change_set did not resolve to a change set."); //$NON-NLS-1$
			}
		}
			
	}
	
}
