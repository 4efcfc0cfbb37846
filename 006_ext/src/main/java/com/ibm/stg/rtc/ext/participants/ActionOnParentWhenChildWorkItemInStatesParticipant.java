package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ChildWorkItemTypeStates;
import com.ibm.stg.rtc.ext.common.ChildWorkItemTypeStatesHelper;
import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCondition;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.WorkflowUtil;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 *  This is an operation participant that fires after a child work item's state is updated.
 * <p>The participant will take action to update the parent work item when the children
 * meet the state requirements specified in the conditions configured for the parent work item type.
 */
public class ActionOnParentWhenChildWorkItemInStatesParticipant extends AbstractService implements IOperationParticipant {

	public static final String ID = "com.ibm.stg.rtc.ext.participants.ActionOnParentWhenChildWorkItemInStatesParticipant";
	public static final String NAME = "STG: Action on Parent when Children Work Items in States";
	
	public ActionOnParentWhenChildWorkItemInStatesParticipant() {}

	/**
	 * When the state of a work item changes, look up its parent.  If there is one, check the
	 * states of the parent's children against the configured conditions to determine whether
	 * an action is run on the parent.
	 */
	@Override
	public void run(AdvisableOperation operation, IProcessConfigurationElement participantConfig, IParticipantInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		/* The operation data will be a parameter object of some kind */
		Object tempObj = operation.getOperationData();
		if (!workItemCommonTasks.isSaveParamterType(tempObj)) {
			return;
		}

		saveParameter = (ISaveParameter)tempObj;
		
		tempObj = saveParameter.getNewState();
		if (!workItemCommonTasks.isIWorkItemType(tempObj)) {
			return;
		}
		
		newWorkItemState = (IWorkItem)tempObj;
		
		tempObj = saveParameter.getOldState();
		// The old state is missing on creation, so a newly created child always goes on to the
		// parent check.
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			oldWorkItemState = (IWorkItem)tempObj;
		}
		
		// If the state has not changed, no need to do anything
		if ((oldWorkItemState != null)  && (newWorkItemState.getState2().equals(oldWorkItemState.getState2()))) {
			return;
		}

		//Lookup the parent to see if we have one, and if not leave immediately
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		
		// The parent comes from the references being saved, so a parent link added or changed in
		// this save is seen.
		IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), auditableCommon, monitor);
		if (parent == null) {
			return;
		}
		
		//Get the work item common					
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		
		// Get the workflow of the parent work item.
		IWorkflowInfo workflowInfo = workItemCommon.findWorkflowInfo(parent, monitor);
		//Get the configuration for the parent work item type
		IProcessConfigurationElement typeConfiguration = ConfigurationHelper.getWITypeConfiguration(participantConfig, parent.getWorkItemType());
		//Get all of the conditions in this configuration and loop through them to ensure that
		// the configured transition's result state is not the current state.
		Set<WorkItemCondition> conditions = ConfigurationHelper.getAllConditions(typeConfiguration);
				
		// Get all of the children for this parent, we will need these for the condition checking
		List<IWorkItem> children = workItemCommonTasks.getAllChildWorkItems(parent, workItemCommon.getAuditableCommon(), workItemCommon, monitor);		
		// A set, so several conditions naming the same action count as one.
		Set<String> parentActions = new HashSet<String>();
		for (WorkItemCondition condition : conditions) {
			//Get the transition's result state and check to see if it not the current state and the action is a valid action from the current state
			Identifier<IWorkflowAction> actionId = new WorkItemCommonTasks().getActionIdentifierFromString(workflowInfo, condition.getWorkItemAction()); 
			String targetState = workflowInfo.getActionResultState(actionId).getStringIdentifier();
			// Conditions whose action would leave the parent in its current state are skipped, so
			// repeated child saves do not redo the action.
			if (!parent.getState2().getStringIdentifier().equals(targetState)) {
				// The action must be available from the parent's current state, or saving with it
				// would fail.
				if (WorkflowUtil.validState(workflowInfo, parent, actionId.getStringIdentifier())) {
					if (checkChildrenStates (parent, children, newWorkItemState, condition, workItemCommon, collector, monitor)) {
						parentActions.add(condition.getWorkItemAction());
					}
				}
			}
		}
			
		//If no actions found, exit
		if (parentActions.isEmpty()) {
			return;
		}			
		
		String parentActionID = null;
		// A set with more than one entry means different conditions matched; each extra action is
		// reported, and the first one iterated is still run.
		for (String action : parentActions) {
			//The first action we find becomes the action we want to use.  If we find a different one, then somethin is wrong and we should log an error
			if (parentActionID == null) {
				parentActionID = action;
			}
			
			if (!parentActionID.equals(action)) {
				IReportInfo info = collector.createInfo("Invalid Configuration",
						"There should be one unique parent work item action configured for a set of children work item states.");

				info.setProblemObject(parent.getItemHandle());
				info.setSeverity(IProcessReport.WARNING);

				collector.addInfo(info);
			}			
		}
	
		//We have found an action to perform on the parent, so perform it
		Identifier<IWorkflowAction> parentAction = new WorkItemCommonTasks().getActionIdentifierFromString(workflowInfo, parentActionID); 

		// A failed precondition on the parent is turned into a warning rather than failing the
		// child's save.
		try {
			IWorkItemServer workItemServer = getService(IWorkItemServer.class);
			// The parent is saved as a working copy with the chosen workflow action, which moves
			// it to that action's result state.
			workItemServer.saveWorkItem2((IWorkItem)parent.getWorkingCopy(), null, parentAction.getStringIdentifier());
		}
		catch (TeamOperationCanceledException toce) {
			RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
			IReportInfo info = collector.createInfo("Follow-up action failed", new StringBuilder("The follow-up action could not '").append(workflowInfo.getActionName(parentAction)).append("' parent work item ").append(parent.getId()).append(" because a precondition failed with the following message: \n").append(repoCommon.getFirstErrorDescription(toce)).toString());
			info.setProblemObject(parent.getItemHandle());					
			info.setSeverity(IProcessReport.WARNING);
			collector.addInfo(info);
			//Suppress the errors so that they are not logged later.
			repoCommon.suppressAllErrors(ActionOnParentWhenChildWorkItemInStatesParticipant.NAME, toce);
		}
	}
	
	/**
	 * Returns true if the child work item types and states are present in this work item given the condition
	 * @return True if every required child type is present, all of its children are in accepted states,
	 *         all required child states are found, and the type of the saved child is one of the required types
	 * @throws TeamRepositoryException
	 */
	private  boolean checkChildrenStates (IWorkItem parent, List<IWorkItem> allChildren, IWorkItem childWorkItem, WorkItemCondition condition, IWorkItemCommon workItemCommon, IParticipantInfoCollector collector, IProgressMonitor monitor) 
			throws TeamRepositoryException {				
		//Parse the states	
		Set<ChildWorkItemTypeStates> requiredChildTypes;
		try {
			requiredChildTypes = ChildWorkItemTypeStatesHelper.getChildTypesAndStates(condition.getConditionElement());
		} 
		catch (TeamRepositoryException toce) {
			// A condition that cannot be parsed is reported and treated as not met, so other
			// conditions can still apply.
			IReportInfo info = collector.createInfo("Invalid Configuration", toce.getMessage());
			info.setProblemObject(parent.getItemHandle());
			info.setSeverity(IProcessReport.WARNING);
			collector.addInfo(info);
			return false;
		}
		
		// Loop through and count up all of the different child types
		boolean childWorkItemTypeRequired = false;
		for (ChildWorkItemTypeStates requiredChildType : requiredChildTypes) {
			List<IWorkItem> children = ChildWorkItemTypeStatesHelper.getChildrenOfType(allChildren, requiredChildType.getChildType());
			// Each required child type must have at least one child, or the condition fails.
			if (children.isEmpty()) {
				return false;
			}	
			
			// If the child that is passed here is the same as the one required, and we have valid children
			if (childWorkItem.getWorkItemType().equals(requiredChildType.getChildType())) {
				childWorkItemTypeRequired = true;
			}

			List<String> childStates = requiredChildType.getChildStates();
			Set<String> foundStates = new HashSet<String>();
			// For each child type that we found, see if the state matches
			for (IWorkItem child : children) {
				String childState = child.getState2().getStringIdentifier();
				
				// Check to see if the child state is accepted, and if so, put it in the list of found states.
				if (childStates.contains(childState)) {
					foundStates.add(childState);
				}
				// A child in a state that is not accepted fails the condition
				else {
					if (child.sameItemId(childWorkItem)) {
						return false;
					}
					return false;
				}
			}
			// Now let's validate each of the required child states for the currently found child
			for (String requireChildState : requiredChildType.getRequiredChildStates()) {
				// Bad condition, exit now
				if (!foundStates.contains(requireChildState)) {
					return false;
				}
			}
		}
		// Lastly, if we have a match, then we will set the action for the parent
		if (!childWorkItemTypeRequired) {
			return false;
		}
		
		return true;
	}
}
