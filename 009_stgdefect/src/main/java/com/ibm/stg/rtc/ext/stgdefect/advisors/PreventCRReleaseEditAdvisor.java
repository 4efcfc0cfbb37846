package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.SCMHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

	/**
 * <pre>
 * This class declares the SGT prevent modification of the Internal Release field once set.
 * </pre> 
 */

public class PreventCRReleaseEditAdvisor extends AbstractService implements IOperationAdvisor {

	/**
	 * ID of this extension.
	 */
    public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventCRReleaseEditAdvisor";

    /**
     * Child elements with this tag list old release ids whose value may still be changed.
     */
    private static final String TAG_ALLOW_CHANGE	= "allowChange";
    
    /**
     * <p>This part of the extension is run by the operation behavior framework.</p>
     * <p>This method prevents the Internal Release field of a change record from being changed once set</p>
     * 
     * @exception TeamRepositoryException if a repository operation fails
     * 
     */
    	@Override
    public void run(final AdvisableOperation operation, final IProcessConfigurationElement advisorConfiguration, final IAdvisorInfoCollector operationResult, final IProgressMonitor monitor) throws TeamRepositoryException {
// Begin extension
// If returned operation data object is not the type of data I expect then
//   For the old and new work item state objects
//     If the operation data object is not the type of data I expect then continue
//     If the work item type is not a change record then continue
//     Get a work item common handle to do some operations against work items
//     If the old state of the work item exists
//       If the internal release of the old and new work item state are the same then continue
//       If the configuration does not allow the internal release to be changed then report an error
//
    	ISaveParameter saveParameter = null;
    	// Any new state that is not a work item returns early, so the check never runs against a
    	// null.
    	IWorkItem newWorkItemState = null;
    	// When this is null the save is a create, and creates are never checked by this advisor.
    	IWorkItem oldWorkItemState = null;  
    	Object tempObj;
    	WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
    	
        // Get the operation data object
    	tempObj = operation.getOperationData();
    	
    	// If the operation data is a save parameter then proceed
        if (workItemCommonTasks.isSaveParamterType(tempObj)) {
            // Get the new state
        	saveParameter = (ISaveParameter)tempObj;
            // A non-work-item new state skips the check entirely.
            tempObj = saveParameter.getNewState();
                                    
            // If the new state of the work item being saved is valid then proceed
            if (workItemCommonTasks.isIWorkItemType(tempObj))
                // Set the new valid work item state reference
                newWorkItemState = (IWorkItem)tempObj;
            else return; // This is in error because we are doing a create or modifiy
    
            // Get the old state
            tempObj = saveParameter.getOldState();
                        
            // If the old state of the work item being saved is valid then proceed
            if (workItemCommonTasks.isIWorkItemType(tempObj))
                // Set the new valid work item state reference
                oldWorkItemState = (IWorkItem)tempObj;
            else {
                // Else if the old state of the work item is being create then we are done
                if (tempObj != null) return;
    
                // Set the old state to null for clarity and continue
                oldWorkItemState = null;
            }
                        
            // If this is not a work item we care about then get out of this too
            if (!newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")) return;
                
           // Get a list of all of the newly configured allowed values of the Internal Release field.
            List<String> allowChangeValues = ConfigurationHelper.getChildrenTagIds(advisorConfiguration, TAG_ALLOW_CHANGE);
                      
            // Get a work item common handle to do some operations against work items
            IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
            
            // If a modify, see if the Internal Release field has changed
            // Allow change if old value matches one of the newly allowed values.  This allows for reset the change records to obsolete
            // when the change associated with the change record was canceled or not being exposed to the customer.
            if ((oldWorkItemState != null) && !SCMHelper.sameInternalRelease(newWorkItemState, oldWorkItemState, workItemCommon, monitor) &&
               !allowChangeValues.contains(SCMHelper.getInternalReleaseId(oldWorkItemState, workItemCommon, monitor))) {
                // Report in error message that the Internal Release field of a change record cannot be changed
                IAdvisorInfo info = operationResult.createProblemInfo("Invalid Internal Release", "Once created, the Internal Release " +
                    "field cannot change on a Change Record. Please 'Cancel' or 'NoChange' this Change Record and open a new one with the correct " +
                    "Internal Release value.", PreventCRReleaseEditAdvisor.ID);
    
                // Attach the error message to the work item being modified
                info.setProblemObject(newWorkItemState.getItemHandle());
                // Only a modify that changes the release away from a value not listed in
                // allowChange is rejected. For example, if allowChange lists only "R1", changing
                // R1 to R2 is allowed but changing R2 to R1 is blocked.
                operationResult.addInfo(info);    
            } // end if modiy of Internal Release field
    	}  // end if save paramater type
    } // end run method 
}
