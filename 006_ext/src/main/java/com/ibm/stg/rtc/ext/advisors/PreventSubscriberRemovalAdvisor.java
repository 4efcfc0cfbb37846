package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.PermissionsHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.process.service.IProcessServerService;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.ISubscriptions;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Operation advisor that stops a work item save when it drops a subscriber other than the saving
 * user, unless that user holds the permission checked by PermissionsHelper.
 */
public class PreventSubscriberRemovalAdvisor extends AbstractService implements IOperationAdvisor {

	public static final String ID = "com.ibm.stg.stgdefect.advisors.PreventSubscriberRemovalAdvisor";
	private static final String TAG_WORKITEM_TYPE = "workItemType";
	private static final String ATTR_ID = "id";
	
	@Override
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		//objects
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		IRepositoryItemService repositoryItemService = getService(IRepositoryItemService.class);
		IPermissionService permissionService = getService(IPermissionService.class);
		IProcessServerService processServerService = getService(IProcessServerService.class);
				
		//objects
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;
		
		// (Phase1) Make checks to see if there is anything to do for this advisor
		Object tempObj = operation.getOperationData();
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
		  //This is a save parameter
		  saveParameter = (ISaveParameter) tempObj;
		    
		    // The same contributor is fetched again below as loggedInContributor; both fetches
		    // return the authenticated user.
		    IContributor authenticatedContributor = (IContributor)repositoryItemService.fetchItem(getAuthenticatedContributor(), IRepositoryItemService.COMPLETE);
			if(PermissionsHelper.canUserDeleteSubscriber(saveParameter, authenticatedContributor, processServerService, permissionService)){
				//If the user is allowed to remove subscribers then let them
				return;
			}
		  
		  tempObj = saveParameter.getNewState();
		  // Only updates of existing work items are checked; a save with no old work item state
		  // returns early.
		  if (workItemCommonTasks.isIWorkItemType(tempObj)) {
		    //This is a new workitem object
		    newWorkItemState = (IWorkItem) tempObj;
		    
		    tempObj = saveParameter.getOldState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				oldWorkItemState = (IWorkItem) tempObj;
			} else {
				//the old state is NOT an IWorkItem so exit this advisor
				return;
			}

			// An advisor configuration with no workItemType children yields an empty list, so
			// nothing is ever checked.
			List<String> configuredWorkItemTypes = getConfiguredWITypes(advisorConfiguration);
			if(configuredWorkItemTypes.contains(newWorkItemState.getWorkItemType()) == false){
					//This advisor was not configured for this work item type so exit
					return;
				}
			
			
			ISubscriptions newSubscriptions = newWorkItemState.getSubscriptions();
			ISubscriptions oldSubscriptions = oldWorkItemState.getSubscriptions();
			IContributorHandle[] oldContributorHandles= oldSubscriptions.getContents();
			IContributorHandle[] newContributorHandles = newSubscriptions.getContents();
			IContributor oldTempContributor = null;
			IContributor newTempContributor = null;
			
			//Get the logged in user
			
			IContributor loggedInContributor = (IContributor)repositoryItemService.fetchItem(getAuthenticatedContributor(), IRepositoryItemService.COMPLETE);
			boolean contributorInList = false;
			// Every subscription is fetched as a full item, so the cost grows with old count times
			// new count; for example, 10 old and 10 new subscribers can take up to 110 fetches.
			for (int i = 0; i < oldContributorHandles.length;i++){
				// check if the old contributor is in the list of new contributors - 
				//If not its being removed - so check if the person removing is the logged in user or not 
				//If not its a removal so stop the change of the subscribers field
				oldTempContributor = (IContributor)repositoryItemService.fetchItem(oldContributorHandles[i], IRepositoryItemService.COMPLETE);
				// A user removing themselves is always allowed, so their own entry is skipped.
				if(oldTempContributor.sameItemId(loggedInContributor) == false){

					for (int j = 0; j < newContributorHandles.length; j++) {
						//check if old the contributor is in the new list of contributors
						newTempContributor = (IContributor)repositoryItemService.fetchItem(newContributorHandles[j], IRepositoryItemService.COMPLETE);
						if (oldTempContributor.sameItemId(newTempContributor)) {
							//its still in the list so we've confirmed nothing is being removed
							contributorInList = true;
							break;
						}	
					}
					
					if(contributorInList == false){
						IAdvisorInfo info = collector.createProblemInfo("Can only remove yourself from subscribers list.", "You can only remove your own user ID from the list of subscribers.", ID);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
						// Only one problem is reported per save, even if several other users are
						// removed.
						break;
					}
					// Resets the flag for the next old subscriber; without this reset, one earlier
					// match would hide later removals.
					contributorInList = false;
				}
			}
		  }
		}
	}
	
	/**
	 * Gets the work item type configurations from the advisor configuration
	 * 
	 * @param advisorConfiguration
	 * 		the advisor configuration element from which the work item types will be pulled
	 * @return
	 * 		the configured work item type ids
	 */
	private List<String> getConfiguredWITypes(IProcessConfigurationElement advisorConfiguration){
		// Collects the id attribute of every workItemType child element; duplicates are kept, and
		// that has no effect on the contains check.
		List<String> workItemTypes = new ArrayList<String>();
		IProcessConfigurationElement[] configurationElements = advisorConfiguration.getChildren();
		for (IProcessConfigurationElement configurationElement : configurationElements) {
			if (configurationElement.getName().equals(TAG_WORKITEM_TYPE)) {
				workItemTypes.add(configurationElement.getAttribute(ATTR_ID));
			}
		}
		return workItemTypes;
	}

}
