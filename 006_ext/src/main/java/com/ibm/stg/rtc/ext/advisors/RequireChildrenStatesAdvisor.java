package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ChildWorkItemTypeStates;
import com.ibm.stg.rtc.ext.common.ChildWorkItemTypeStatesHelper;
import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCondition;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Checks, on a work item save, that children meet the states configured for their parent's type.
 * It also rechecks the saved item against the current parent and against a former parent.
 */
public class RequireChildrenStatesAdvisor extends AbstractService implements IOperationAdvisor {

	private static final String ID = "com.ibm.stg.rtc.ext.advisors.RequireChildrenStatesAdvisor"; //$NON-NLS-1$
	
	/** 
	 * {@inheritDoc}
	 */
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration, 
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException 
	{
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

		// The operation state should be an ISaveParameter.
		Object tempObj = operation.getOperationData();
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
		// Get the configuration for this parent work item type
		IProcessConfigurationElement typeConfiguration = ConfigurationHelper.getWITypeConfiguration(advisorConfiguration, newWorkItemState.getWorkItemType());
		// Get all conditions for this work item type
		Set<WorkItemCondition> conditions = ConfigurationHelper.getAllConditions(typeConfiguration);
		for (WorkItemCondition condition : conditions) {
			// A condition is matched against the whole save (old and new state), so children are
			// only looked up when a configured transition or state is hit.
			if (condition.matches(saveParameter)) {
				// Children are taken from the new references, so links added or removed in this
				// same save are already counted.
				List<IWorkItem> children = workItemCommonTasks.getAllChildWorkItems(saveParameter.getNewReferences(), workItemCommon.getAuditableCommon(), monitor);
				checkChildrenStates(newWorkItemState, children, condition, workItemCommon, collector, monitor);
			}
		}
		
		// Also check the work item parent, IF THERE IS A PARENT
		IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), workItemCommon.getAuditableCommon(), monitor);
		if (parent != null) {
			typeConfiguration = ConfigurationHelper.getWITypeConfiguration(advisorConfiguration, parent.getWorkItemType());
			conditions = ConfigurationHelper.getAllConditions(typeConfiguration);
			for (WorkItemCondition condition : conditions) {
				String parentState = (parent.getState2() == null ? null : parent.getState2().getStringIdentifier());
				String parentResolution = (parent.getResolution2() == null ? null : parent.getResolution2().getStringIdentifier());
				// The parent is not being saved, so there is no action. Its current state is
				// passed as both old and new state, which means only state and resolution
				// conditions can match here.
				if (condition.matches(null, parentState, parentState, parentResolution)) {
					// Only the saved item is checked against the parent. The parent's other
					// children are not rechecked here.
					checkChildrenStates(parent, Collections.singletonList(newWorkItemState), condition, workItemCommon, collector, monitor);
				}
			}
		}
		
		// also need to check the old parent if different
		IWorkItem oldParent = workItemCommonTasks.getParentWorkItem(newWorkItemState, workItemCommon.getAuditableCommon(), workItemCommon, monitor);
		// When the parent is unchanged, this check is skipped so the same problems are not
		// reported twice. When parent is null, any old parent is checked.
		if (oldParent != null && !oldParent.sameItemId(parent)) {
			typeConfiguration = ConfigurationHelper.getWITypeConfiguration(advisorConfiguration, oldParent.getWorkItemType());
			conditions = ConfigurationHelper.getAllConditions(typeConfiguration);
			for (WorkItemCondition condition : conditions) {
				String parentState = (oldParent.getState2() == null ? null : oldParent.getState2().getStringIdentifier());
				String parentResolution = (oldParent.getResolution2() == null ? null : oldParent.getResolution2().getStringIdentifier());
				if (condition.matches(null, parentState, parentState, parentResolution)) {
					checkChildrenStates(oldParent, Collections.singletonList(newWorkItemState), condition, workItemCommon, collector, monitor);
				}
			}
		}
	}

	/**
	 * Performs the logic to check the children state.
	 * @param parent The parent work item.
	 * @param allChildren Children work items.
	 * @param condition The condition that triggered the save parameters
	 * @param workItemCommon Work item common service
	 * @param collector The advisor info collector.
	 * @throws TeamRepositoryException 
	 */
	private void checkChildrenStates(IWorkItem parent, List<IWorkItem> allChildren, WorkItemCondition condition, IWorkItemCommon workItemCommon, 
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		// Get the set of child types with required states
		// may throw exception with error if configuration is wrong
		Set<ChildWorkItemTypeStates> requiredChildTypes;
		// A bad child configuration is reported as a problem on the parent instead of failing the
		// save with an exception.
		try {
			requiredChildTypes = ChildWorkItemTypeStatesHelper.getChildTypesAndStates(condition.getConditionElement());
		} catch (TeamRepositoryException e) {
			IAdvisorInfo info = collector.createProblemInfo("Invalid Configuration", e.getMessage(), ID);  //$NON-NLS-1$
			info.setProblemObject(parent.getItemHandle());
			collector.addInfo(info);
			return;
		}

		// check each child type
		for (ChildWorkItemTypeStates requiredChildType : requiredChildTypes) {
			
			
			List<IWorkItem> children = ChildWorkItemTypeStatesHelper.getChildrenOfType(allChildren, requiredChildType.getChildType());
			
			// if the child configuration is to require the existence of a child and the parent does not have one
			if (!requiredChildType.isAllowNoChildren() && children.size() == 0) {
				String typeName = workItemCommon.findWorkItemType(parent.getProjectArea(), parent.getWorkItemType(), monitor).getDisplayName();
				String childTypeName = workItemCommon.findWorkItemType(parent.getProjectArea(), requiredChildType.getChildType(), monitor).getDisplayName();
				IWorkflowInfo workFlowInfo = workItemCommon.findWorkflowInfo(parent, monitor);
				IAdvisorInfo info = collector.createProblemInfo("Child work item required", "A " + typeName + " may not " + condition.toString(workFlowInfo) 
					+ " if it has no children of type " + childTypeName, ID); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				info.setProblemObject(parent.getItemHandle());
				collector.addInfo(info);
			}
			
			// verify that all children of this type are in the state(s) specified
			for (IWorkItem child : children) {
				// This assumes every child has a state. A null state here would throw.
				String childState = child.getState2().getStringIdentifier();
				List<String> childStates = requiredChildType.getChildStates();
				// An empty list of required states accepts any child state, so the configuration
				// can require only that children exist.
				if (childStates.size() == 0 || childStates.contains(childState)) {
						// do nothing
				} else {
					// get all relevant information and make an appropriate message
					String typeName = workItemCommon.findWorkItemType(parent.getProjectArea(), parent.getWorkItemType(), monitor).getDisplayName();
					String childTypeName = workItemCommon.findWorkItemType(child.getProjectArea(), requiredChildType.getChildType(), monitor).getDisplayName();
					IWorkflowInfo workFlowInfo = workItemCommon.findWorkflowInfo(parent, monitor);
					// State names are resolved through the child's workflow, because the required
					// states belong to the child's type.
					IWorkflowInfo childWorkFlowInfo = workItemCommon.findWorkflowInfo(child, monitor);
					String stateNames = getStateNames(childStates, childWorkFlowInfo);
					IAdvisorInfo info = collector.createProblemInfo("Invalid child state", "A " + typeName + " may not " + condition.toString(workFlowInfo) //$NON-NLS-1$ //$NON-NLS-2$
							+ " unless all children of type " + childTypeName + " are in " + stateNames, ID);  //$NON-NLS-1$ //$NON-NLS-2$
					info.setProblemObject(parent.getItemHandle());
					// One problem is added for each non-conforming child, so several bad children
					// give several reports.
					collector.addInfo(info);
				}
			}
		}
	}
	
	/**
	 * Goes through the list of state ids and creates a string of the corresponding state names
	 * 
	 * @param requiredStates
	 *            A list of state identifiers.
	 * @param workFlowInfo
	 * @return Returns a string of state names
	 */
	private String getStateNames(List<String> requiredStates,
			IWorkflowInfo workFlowInfo) {
		// An empty list yields an empty string.
		String stateNames = "";
		for (int i = 0; i < requiredStates.size(); i++) {
			// add the state name to stateNames
			stateNames += workFlowInfo.getStateName(Identifier.create(IState.class,
					requiredStates.get(i)));

			// The separator goes after every name except the last. For example, [a, b] gives "A or
			// B", [a, b, c] gives "A, B, or C", and a single state gives just "A".
			if (i < requiredStates.size() - 1) {
				// add commas between each state name, except when there is only 2 state names
				if (requiredStates.size() > 2) {
					stateNames += ", ";
				} else {
					stateNames += " ";
				}
				// add "or" before the last state name.
				if (i == requiredStates.size() - 2) {
					stateNames += "or ";
				}
			}
		}
		return stateNames;
	}
}
