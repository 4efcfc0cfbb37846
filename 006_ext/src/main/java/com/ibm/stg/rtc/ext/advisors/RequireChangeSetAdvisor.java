/*
 * On a work item save, reports a problem when the saved work item has no change-set link, under
 * per-type and per-state limits from the advisor configuration. Only a save parameter whose new
 * state is a work item is examined; anything else returns with no report. The new state's
 * references are resolved once. Links are looked for from two sides: the source end of the regular
 * change-set link type and the target end of the tracks-changes link type. One report, with the
 * work item as its problem object, is added only when both lists are empty.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.links.common.registry.ILinkType;
import com.ibm.team.links.common.registry.ILinkTypeRegistry;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequireChangeSetAdvisor extends AbstractService implements IOperationAdvisor {

	public static final String ID = "com.ibm.stg.rtc.ext.advisors.RequireChangeSetAdvisor";
	
	@Override
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		
		//NON STATIC OBJECTS
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		
		
		//DYNAMIC OBJECTS
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		
	
		// (Phase1) Make checks to see if there is anything to do for this advisor
		Object tempObj = operation.getOperationData();
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
		  //This is a save parameter
		  saveParameter = (ISaveParameter) tempObj;
		    
		  tempObj = saveParameter.getNewState();
		  if (workItemCommonTasks.isIWorkItemType(tempObj)) {
		    //This is a new workitem object
		    newWorkItemState = (IWorkItem) tempObj;
		    
		    // A null list means this work item type is not covered. An empty list means every
		    // state is covered. A non-empty list limits the check to the listed states.
		    List<String> states = ConfigurationHelper.getWIStatesConfigured(
					advisorConfiguration, newWorkItemState.getWorkItemType());
	    	 
		    if(states==null){
				// advisor not configured for this WIT or not enabled for all
				// WITs
					return;
			}
			
			// The state is compared by its string identifier, not its display name. For example,
			// with a configured list holding one state id and the work item in another state, the
			// run ends here; with an empty list it goes on for any state.
			if ((states.size() > 0) && !states.contains(newWorkItemState.getState2().getStringIdentifier())) {
					// advisor not configured for this state
					return;
			}
			
			// Only the new state is resolved, so the result reflects the links present after this
			// save; links added or removed earlier in the same edit are already included.
			IWorkItemReferences references = workItemCommon.resolveWorkItemReferences(newWorkItemState, monitor);
			//regular reference
			ILinkType linkType = ILinkTypeRegistry.INSTANCE.getLinkType("com.ibm.team.filesystem.workitems.change_set");
			IEndPointDescriptor sourceEndPointDescriptor = linkType.getSourceEndPointDescriptor();
			// Each link type is read from a different end, so swapping source and target here
			// would count a different set of links.
			List<IReference> changeSetReferences = references.getReferences(sourceEndPointDescriptor);
			//oslc reference
			ILinkType oslcLinkType = ILinkTypeRegistry.INSTANCE.getLinkType("com.ibm.team.workitem.linktype.scm.tracksChanges");
			IEndPointDescriptor oslcTargetEndPointDescriptor = oslcLinkType.getTargetEndPointDescriptor();
			List<IReference> oslcChangeSetReferences = references.getReferences(oslcTargetEndPointDescriptor);
			
			
			//If neither list has a changeset reference
			if(changeSetReferences.size()<= 0 && oslcChangeSetReferences.size() <= 0 ){
				// Type and state names are looked up only when a report is needed, so saves that
				// pass skip these lookups; they appear only in the message text.
				String typeName = workItemCommonTasks.getTypeName(newWorkItemState, workItemCommon, monitor);
				String stateName = workItemCommonTasks.getStateName(newWorkItemState, workItemCommon, monitor);
				
				IReportInfo info = collector.createProblemInfo("Change set required", 
						"At least one change set is required for "+typeName+" work items in the "+stateName+" state.",ID);
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
			}
			
		  }
		}	
	}

}
