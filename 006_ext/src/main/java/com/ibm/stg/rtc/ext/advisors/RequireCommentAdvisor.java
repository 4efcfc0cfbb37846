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
import com.ibm.team.workitem.common.internal.workflow.WorkflowInfo;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Requires a new comment when a configured workflow action is taken on a work item of a configured
 * type, optionally only from listed old states.
 */
public class RequireCommentAdvisor extends AbstractService implements
		IOperationAdvisor {

	/**
	 * The ID prefix differs from the package name, so references to the advisor must use this
	 * string as it stands.
	 */
	public static final String ID = "com.ibm.stg.stgdefect.advisors.RequireCommentAdvisor"; //$NON-NLS-1$
	private static final String TAG_WORKITEM_TYPE = "workItemType"; //$NON-NLS-1$
	private static final String TAG_ACTION = "workItemAction"; //$NON-NLS-1$
	private static final String TAG_FROM_STATE = "fromState"; //$NON-NLS-1$
	private static final String ATTR_ID = "id"; //$NON-NLS-1$

	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		ISaveParameter saveParameter = null;
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		IWorkItem newWorkItemState = null;
		IWorkItem oldWorkItemState = null;

		// The operation data should be a ISaveParameter that contains old and
		// new work item states
		Object tempObj = operation.getOperationData();
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
			tempObj = saveParameter.getNewState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}

			// A missing old state means the item is being created. Any other non-work-item object
			// ends the check.
			tempObj = saveParameter.getOldState();
			if (workItemCommonTasks.isIWorkItemType(tempObj)) {
				oldWorkItemState = (IWorkItem) tempObj;
			} else if (tempObj != null) {
				return;
			} else {
				oldWorkItemState = null;
			}

		} else {
			return;
		}

		// Determine if any configuration exists for this work item type
		String workItemType = newWorkItemState.getWorkItemType();
		IProcessConfigurationElement workItemTypeConfiguration = getWITypeConfiguration(
				advisorConfiguration, workItemType);
		if (workItemTypeConfiguration == null)
			return;

		// Get the action id
		IWorkflowInfo workflowInfo = workItemCommon.findWorkflowInfo(
				newWorkItemState, monitor);
		Identifier<IWorkflowAction> actionId = workItemCommonTasks
				.getActionIdentifierFromString(workflowInfo,
						saveParameter.getWorkflowAction());
		// Saves without a workflow action, such as plain field edits, never require a comment.
		if (actionId == null) {
			// No actions selected, no action advisor.
			return;
		}

		// Is this an action requiring a comment?
		List<String> requiredActionIds = getRequireCommentActions(workItemTypeConfiguration);
		if (requiredActionIds == null || requiredActionIds.size() == 0)
			return;
		if (requiredActionIds.contains(actionId.getStringIdentifier())) {
			// If there are no "from states" listed, then we need to know if a
			// new STG Defect is being created for this advisor to fire.
			List<String> fromStateIds = getFromStateIds(
					workItemTypeConfiguration, actionId.getStringIdentifier());
			// The creation rule applies only when the action lists no from states. If from states
			// are listed and the old state is null, no comment is required.
			if (fromStateIds.size() == 0 && oldWorkItemState == null) {
				int newNumComments = newWorkItemState.getComments()
						.getContents().length;

				// If a comment is not included when a new STG Defect is being
				// created, fire the advisor.
				if (newNumComments == 0) {
					IAdvisorInfo info = collector.createProblemInfo(
							"Comment Required", //$NON-NLS-1$
							"A new comment is required when creating an STG Defect.", //$NON-NLS-1$
							ID);
					info.setProblemObject(newWorkItemState.getItemHandle());
					collector.addInfo(info);
				}
			} else if (oldWorkItemState != null) {
				// if no fromState is listed, or the listed from states contain
				// the old state, then we make the comment required
				if (fromStateIds.size() == 0
						|| fromStateIds.contains(oldWorkItemState.getState2()
						.getStringIdentifier())) {
					int newNumComments = newWorkItemState.getComments()
							.getContents().length;
					int oldNumComments = oldWorkItemState.getComments()
							.getContents().length;

					// A comment is considered added only if the comment count changed between old
					// and new state. An edit that keeps the same count is treated as having no new
					// comment.
					if (newNumComments == oldNumComments) {
						String actionName = workflowInfo.getActionName(actionId);
						String stateName = workflowInfo
								.getStateName(oldWorkItemState.getState2());
						IAdvisorInfo info = collector
								.createProblemInfo(
										"Comment Required", //$NON-NLS-1$
										"A new comment is required on an STG Defect \"" //$NON-NLS-1$
												+ actionName
												+ "\" action from the \"" //$NON-NLS-1$
												+ stateName + "\" state.", //$NON-NLS-1$
										ID);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
					}
				}
			}
		}
	}

	private IProcessConfigurationElement getWITypeConfiguration(
			IProcessConfigurationElement advisorConfiguration,
			String workItemType) {

		// loop through the children of advisorConfiguration (they should be
		// either workItemType element)
		for (IProcessConfigurationElement configurationElement : advisorConfiguration
				.getChildren()) {
			if (configurationElement.getName().equals(TAG_WORKITEM_TYPE)) {
				String type = configurationElement.getAttribute(ATTR_ID);
				// The comparison is written as workItemType.equals(type), so a configuration
				// element without an id attribute simply does not match.
				if (workItemType.equals(type)) {
					// we have the correct workItemType
					return configurationElement;
				}
			}
		}
		return null;
	}

	private List<String> getRequireCommentActions(
			IProcessConfigurationElement advisorConfiguration) {
		// The return value we will need to iterate through.
		List<String> actionIds = new ArrayList<String>();

		for (IProcessConfigurationElement configurationElement : advisorConfiguration
				.getChildren()) {
			if (configurationElement.getName().equals(TAG_ACTION)) {
				// An action element without an id adds null to this list. That null can never
				// equal an action identifier.
				actionIds.add(configurationElement.getAttribute(ATTR_ID));
			}
		}
		// All done.
		return actionIds;
	}

	/**
	 * Goes through the from states contained in an action of a work item type.
	 * 
	 * @param advisorConfiguration
	 *            The current configuration element of the advisor.
	 * @param actionIdentifier
	 *            The current action identifier.
	 * @return A list of the from state identifiers
	 */
	private List<String> getFromStateIds(
			IProcessConfigurationElement advisorConfiguration,
			String actionIdentifier) {
		List<String> stateIds = new ArrayList<String>();
		// The IProcessConfigurationElements are workItemType tags storing
		// element of type workItemAction
		for (IProcessConfigurationElement configurationElement : advisorConfiguration
				.getChildren()) {
			// If this is the action tag and it has the action of the current
			// transition
			if (configurationElement.getName().equals(TAG_ACTION)
					&& configurationElement.getAttribute(
							ATTR_ID).equals(
							actionIdentifier)) {
				// loop through the children and add from states
				for (IProcessConfigurationElement actionChildElement : configurationElement
						.getChildren()) {
					if (actionChildElement.getName().equals(TAG_FROM_STATE)) {
						stateIds.add(actionChildElement
								.getAttribute(ATTR_ID));
					}
				}
			}
		}

		// convert state ids to be consistent with IState.getStringIdentifier
		List<String> convertedStateIds = new ArrayList<String>();
		for (String stateId : stateIds) {
			// Configured state ids are stripped of their 's' prefix, so they compare equal to the
			// old state's string identifier, which is the form checked above.
			convertedStateIds
					.add(WorkflowInfo.stripOffPrefix(stateId, 's'));
		}

		return convertedStateIds;
	}
}
