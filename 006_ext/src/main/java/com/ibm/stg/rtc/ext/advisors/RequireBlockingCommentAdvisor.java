package com.ibm.stg.rtc.ext.advisors;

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
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Requires that a comment explaining what is blocked must also be supplied
 * when the blocking flag gets set to true
 *
 */
public class RequireBlockingCommentAdvisor extends AbstractService implements IOperationAdvisor {

	public static final String ID = "com.ibm.stg.stgdefect.advisors.RequireCommentAdvisor";
	
	@Override
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		// Only a false-to-true change of the blocking flag needs a new comment; staying true or
		// clearing it is not checked.
		ISaveParameter saveParameter = null;
		
		//objects
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		
		//Objects
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;
		
		// (Phase1) Make checks to see if there is anything to do for this advisor
		Object tempObj = operation.getOperationData();
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
		  //This is a save parameter
		  saveParameter = (ISaveParameter) tempObj;
		    
		  
		  tempObj = saveParameter.getNewState();
		  if (workItemCommonTasks.isIWorkItemType(tempObj)) {
		    //This is a new workitem object
		    newWorkItemState = (IWorkItem) tempObj;
		    
		    tempObj = saveParameter.getOldState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				oldWorkItemState = (IWorkItem) tempObj;
			} else {
				//the old state is neither an IWorkItem nor null so exit this advisor
				if (tempObj != null){
					// A non-work-item old state is ignored, but a null old state is treated as
					// creation, with the flag assumed false and zero comments.
					return;
				} else {
					//The old state is null meaning this is a new work item
					oldWorkItemState = null;
				}
			}
			
			// Check if the work item has a blocking field
			IAttribute blockingAttribute = workItemCommonTasks.getAttribute("com.ibm.stg.attribute.blocking",
					newWorkItemState.getProjectArea(), workItemCommon, monitor);
			// Work item types without the blocking attribute are skipped entirely.
			if (! newWorkItemState.hasAttribute(blockingAttribute)) {
				//the work item does not have the blocking flag
				return;
			}
			boolean oldBlockingValue = false;
			if (oldWorkItemState != null && oldWorkItemState.hasAttribute(blockingAttribute)) {
				//The old state has the blocking field so retrieve its value
				oldBlockingValue = (Boolean) oldWorkItemState.getValue(blockingAttribute);
			}

			// Check if the blocking field is being set to true
			boolean newBlockingValue = (Boolean) newWorkItemState.getValue(blockingAttribute);
			if (!oldBlockingValue && newBlockingValue) { // if we set it to true
				//Count the number of comments
				int oldNumComments = 0;
				if (oldWorkItemState!= null) {
					oldNumComments = oldWorkItemState.getComments().getContents().length;
				} 
				int newNumComments = newWorkItemState.getComments().getContents().length;
				// Only the comment count is compared: a save that removes one comment and adds
				// another keeps the count equal and is reported, and any added comment passes
				// whatever its text.
				if (newNumComments == oldNumComments) {
					//a new comment was not supplied when the work item is being blocked
					IAdvisorInfo info = collector.createProblemInfo("Comment Required", 
							"A new comment is required to describe what is blocked because you have enabled the blocking flag", ID);
					info.setProblemObject(newWorkItemState.getItemHandle());
					collector.addInfo(info);
				}
			}
		  }
		}
	}

}
