/*
 * Locks configured work item attributes on save by reporting a problem for each configured
 * attribute whose new value differs from the old one, or from the attribute default on creation.
 * run unwraps the save parameter and looks up the work item type. It then gathers attribute ids
 * from two kinds of configuration children: "properties" elements, which apply in every state, and
 * "workflowProperties" elements, which are keyed by the target state id (or "creation") and an
 * optional resolution. findTargetStateId works out the state the save moves to from the workflow
 * action, falling back to the workflow's start action. readProperties normalises each configured
 * id before run resolves the attributes and compares values with RepositoryCommonTasks.itemsEqual.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.model.WorkItemAttributes;
import com.ibm.team.workitem.common.internal.workflow.WorkflowInfo;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This advisor locks values for configured fields, either always or for the workflow
 * state the work item is moving to (including creation).
 */
public class PreventFieldEditAdvisor extends AbstractService implements IOperationAdvisor {
	/**
	 * Identifier attached to every problem this advisor reports.
	 */
	public static final String ID = "com.ibm.stg.stgdefect.advisors.PreventFieldEditAfterCreateAdvisor";
	
	/**
	 * Pseudo state id used on creation; a workflowProperties element with stateId "creation" locks
	 * fields on new work items.
	 */
	private static final String CREATION = "creation";

	/**
	 * Element and attribute names read from the advisor configuration XML by the two read methods
	 * below.
	 */
	private static final String PROPERTIES_ELEMENT = "properties";
	private static final String WORKFLOW_PROPERTIES_ELEMENT = "workflowProperties";
	private static final String TYPE_ATTRIBUTE = "workItemType";
	private static final String CATEGORY_ATTRIBUTE = "workItemTypeCategory";
	private static final String STATE_ID_ATTRIBUTE = "stateId";
	private static final String RESOLUTION_ID_ATTRIBUTE = "resolutionId";
	private static final String PROPERTY_ELEMENT = "property";
	private static final String ID_ATTRIBUTE = "id";
	
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState, oldWorkItemState;
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

		newWorkItemState = null;
		oldWorkItemState = null;
		Object tempObj = operation.getOperationData();
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
		} else {
			return;
		}
		tempObj = saveParameter.getNewState();
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			newWorkItemState = (IWorkItem) tempObj;
		} else {
			return;
		}
		tempObj = saveParameter.getOldState();
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			oldWorkItemState = (IWorkItem) tempObj;
		} else if (tempObj == null){
			// no old state on creation; values are compared to the attribute defaults
			oldWorkItemState = null;
		} else {
			return;
		}

		IWorkItemType workItemType = workItemCommon.findWorkItemType(newWorkItemState.getProjectArea(), newWorkItemState
				.getWorkItemType(), monitor);
		// Without the type, neither its identifier nor its category is available for matching the
		// configuration, so nothing is checked.
		if (workItemType == null){
			return;
		}
		
		// readAdvisorConfiguration returns a fresh ArrayList, so adding the workflow properties to
		// it below is allowed.
		List<String> simpleProperties = readAdvisorConfiguration(workItemType, advisorConfiguration);

		String stateId = null;
		List<String> workflowProperties = Collections.emptyList();
		// A creation has no transition to inspect, so the "creation" pseudo state selects the
		// workflowProperties to apply.
		if (saveParameter.isCreation()){
			stateId = CREATION;
		} else {
			stateId = findTargetStateId(newWorkItemState, saveParameter.getWorkflowAction(), workItemCommon, monitor);
		}
		Identifier<IResolution> resolution = newWorkItemState.getResolution2();
		// The resolution of the new state lets workflowProperties restrict a lock to, for example,
		// a closed state with one particular resolution.
		String resolutionId = (resolution != null ?
				resolution.getStringIdentifier() : null);
		// When no target state can be worked out, only the state-independent properties are
		// applied.
		if (stateId != null) {
			workflowProperties = readWorkflowAdvisorConfiguration(workItemType,
					stateId, resolutionId, advisorConfiguration);
		}
		if (!workflowProperties.isEmpty()) {
			simpleProperties.addAll(workflowProperties);
		}
		
		String[] properties = simpleProperties.toArray(new String[simpleProperties.size()] );
		for (int i = 0; i < properties.length; i++) {
			// Configured ids that do not resolve to an attribute in the project area are skipped
			// rather than reported.
			IAttribute attribute = workItemCommonTasks.getAttribute(properties[i], newWorkItemState.getProjectArea(), workItemCommon, monitor);
			
			if (attribute == null) {
				continue;
			}
			
			// Attributes not set on the new state are not compared.
			if (!newWorkItemState.isAttributeSet(attribute)){
				continue;
			}

			// On creation the old value is the attribute default, so a field set away from its
			// default is reported.
			if (!RepositoryCommonTasks.itemsEqual(getValue(newWorkItemState, attribute, auditableCommon), getValue(oldWorkItemState, attribute, auditableCommon))){
				IWorkflowInfo wfInfo= workItemCommon.findWorkflowInfo(newWorkItemState, monitor);  
				String stateName = null;
				if (wfInfo != null) {
					// For a transition the message names the target state; on creation, or with no
					// target, it names the work item's current state.
					if (stateId != null && !CREATION.equals(stateId)) {
						stateName = wfInfo.getStateName(Identifier.create(IState.class, stateId));
					} else if (newWorkItemState.getState2() != null) {
						stateName = wfInfo.getStateName(newWorkItemState.getState2());
					}
				}
				if (stateName == null) {
					// With no workflow name available, the raw state id or "unknown" is shown
					// instead.
					stateName = (stateId != null ? stateId : "unknown"); //$NON-NLS-1$
				}
				
				IAdvisorInfo info = collector.createProblemInfo("Cannot edit " + attribute.getDisplayName(),
						attribute.getDisplayName() + " cannot be edited on a " + workItemType.getDisplayName()
								+ " when it is in the " + stateName + " state.",
						PreventFieldEditAdvisor.ID);
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
			}
		}
	}

	/**
	 * Works out the id of the state a save moves to. Without an action, the current state is
	 * returned. A missing state with no action, or a state unknown to the workflow, switches to
	 * the workflow's start action. An action with no result state is retried with the start
	 * action.
	 */
	public static String findTargetStateId(IWorkItem workItem, String actionId,
			IWorkItemCommon workItemCommon, IProgressMonitor monitor)
			throws TeamRepositoryException {
		Identifier<IState> state = workItem.getState2();
		IWorkflowInfo wfInfo = workItemCommon.findWorkflowInfo(workItem, monitor);
		// A work item with neither a state nor an action is treated as being started, so the start
		// action supplies the target.
		if (state == null && actionId == null && wfInfo != null) {
			actionId = (wfInfo.getStartActionId() == null ?
					null : wfInfo.getStartActionId().getStringIdentifier());
		}
		// A current state that is not among the workflow's states also falls back to the start
		// action.
		if (wfInfo != null && state != null &&
				!Arrays.asList(wfInfo.getAllStateIds()).contains(state)) {
			actionId = (wfInfo.getStartActionId() == null ?
					null : wfInfo.getStartActionId().getStringIdentifier());
		}
		if (actionId != null && wfInfo != null) {
			state = wfInfo.getActionResultState(Identifier.create(IWorkflowAction.class, actionId));
			// An action that the workflow does not map to a result state is replaced by the start
			// action when there is one.
			if (state == null) {
				actionId = (wfInfo.getStartActionId() == null ?
						null : wfInfo.getStartActionId().getStringIdentifier());
				if (actionId != null) {
					state = wfInfo.getActionResultState(Identifier.create(IWorkflowAction.class, actionId));
				}
			}
		}

		if (state != null) {
			String stateId = state.getStringIdentifier();
			try {
				// Numeric ids are prefixed so they match configuration state ids: "3" becomes
				// "s3", while a non-numeric id is returned unchanged.
				Integer.parseInt(stateId);
				// Numeric state ids get an 's' prefix
				stateId = "s" + stateId; //$NON-NLS-1$
			} catch (NumberFormatException e) {
				// Non-numeric ids are used without a prefix
			}
			return stateId;
		}

		return null;
	}

	/**
	 * A null work item stands for the missing old state on creation and yields the attribute
	 * default; an attribute the item lacks yields null.
	 */
	private Object getValue(IWorkItem workItem, IAttribute attribute, IAuditableCommon auditableCommon) throws TeamRepositoryException {
		if (workItem == null){
			return attribute.getDefaultValue(auditableCommon, workItem, null);
		} else if (!workItem.hasAttribute(attribute)){
			return null;
		}
		return workItem.getValue(attribute);
	}

	/**
	 * Collects the state-independent locked attribute ids for a type. A "properties" element with
	 * neither workItemType nor workItemTypeCategory applies to every type. Otherwise a matching
	 * type id or type category adds its children. The set drops duplicates, for example when both
	 * type and category match.
	 */
	public static List<String> readAdvisorConfiguration(IWorkItemType workItemType, IProcessConfigurationElement advisorConfiguration) {
		Set<String> properties = new HashSet<String>();
		
		IProcessConfigurationElement[] configurationElements = advisorConfiguration
				.getChildren();
		for (int i = 0; i < configurationElements.length; i++) {
			IProcessConfigurationElement configurationElement = configurationElements[i];
			if (PROPERTIES_ELEMENT.equals(configurationElement.getName())) {
				if (configurationElement.getAttribute(TYPE_ATTRIBUTE) == null && 
						configurationElement.getAttribute(CATEGORY_ATTRIBUTE) == null) {
					readProperties(properties, configurationElement.getChildren());
				} else {
					if (workItemType.getIdentifier().equals(configurationElement.getAttribute(TYPE_ATTRIBUTE))) {
						readProperties(properties, configurationElement.getChildren());
					}
					if (workItemType.getCategory().equals(configurationElement.getAttribute(CATEGORY_ATTRIBUTE))) {
						// might not have a category
						readProperties(properties, configurationElement.getChildren());
					}
				}
			}
		}
		
		return new ArrayList<String>(properties);
	}


	/**
	 * Collects locked attribute ids for one target state. A "workflowProperties" element must have
	 * a stateId equal to stateId and, if it names a resolution, that resolution. It must also
	 * match the type id or the type category; an element with neither attribute adds nothing.
	 */
	public static List<String> readWorkflowAdvisorConfiguration(IWorkItemType workItemType,
			String stateId, String resolutionId,
			IProcessConfigurationElement advisorConfiguration) {
		Set<String> properties = new HashSet<String>();
		
		IProcessConfigurationElement[] configurationElements =
				advisorConfiguration.getChildren();
		for (int i = 0; i < configurationElements.length; i++) {
			IProcessConfigurationElement configurationElement =
					configurationElements[i];
			if (WORKFLOW_PROPERTIES_ELEMENT.equals(configurationElement.getName())) {
				String cfgElementStateId = configurationElement.getAttribute(STATE_ID_ATTRIBUTE);
				if (stateId.equals(cfgElementStateId)) {
					String cfgElementResolutionId = configurationElement.getAttribute(RESOLUTION_ID_ATTRIBUTE);
					// The configured resolution id is passed through stripOffPrefix with 'r'
					// before it is compared with the work item's resolution id.
					cfgElementResolutionId = WorkflowInfo.stripOffPrefix(cfgElementResolutionId, 'r');
					// No resolutionId on the element means it applies whatever the resolution.
					if (cfgElementResolutionId == null ||
							cfgElementResolutionId.equals(resolutionId)) {
						if (workItemType.getIdentifier().equals(configurationElement.getAttribute(TYPE_ATTRIBUTE))) {
							readProperties(properties, configurationElement.getChildren());
						}
						if (workItemType.getCategory().equals(configurationElement.getAttribute(CATEGORY_ATTRIBUTE))) {
							// might not have a category
							readProperties(properties, configurationElement.getChildren());
						}
					}
				}
			}
		}
		
		return new ArrayList<String>(properties);
	}

	/**
	 * Adds the attribute ids of the property elements to the given set.
	 */
	private static void readProperties(Set<String> properties,
			IProcessConfigurationElement[] configurationElements) {
		// Only "property" children count; entries with a missing or empty id are ignored.
		for (int i = 0; i < configurationElements.length; i++) {
			IProcessConfigurationElement configurationElement = configurationElements[i];
			if (PROPERTY_ELEMENT.equals(configurationElement.getName())) {
				String property = configurationElement.getAttribute(ID_ATTRIBUTE);
				if (property == null || property.length() == 0) {
					continue;
				}
				// The id "version" is accepted as another name for the Found In attribute.
				if ("version".equals(property)) { //$NON-NLS-1$
					property = IWorkItem.FOUND_IN_PROPERTY;
				}
				// Each id is passed through WorkItemAttributes.getAttributeId before it is stored,
				// so it is in the form later resolved in run.
				property = WorkItemAttributes.getAttributeId(
						Identifier.create(IAttribute.class, property));
				properties.add(property);
			}
		}
	}
}
