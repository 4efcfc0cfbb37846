/*
 * Reads one condition element's child tags on demand and caches the results. These are create and
 * remove flags, a set of validated required approval states, and a map from approval state to an
 * automatic work item action. It also fills three role sets for who may add approvers, remove
 * approvers or change the due date. Each group is filled by its own private populate method the
 * first time one of its getters runs. conditionElement and matching come from WorkItemCondition.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApprovalWorkItemCondition extends WorkItemCondition {

	private static final String TAG_ALLOW_MODIFY_ROLES = "allowModifyRoles";
	private static final String TAG_CREATE = "createApproval";
	private static final String TAG_REMOVE = "removeApproval";
	private static final String TAG_REQUIRED_APPROVAL_STATE = "requiredApprovalState";
	private static final String TAG_AUTO_ACTION = "autoWorkItemAction";
	
	private static final String ATTR_APPROVAL_STATE = "approvalState";
	private static final String ATTR_WORKITEM_ACTION = "workItemAction";
	private static final String ATTR_ADD_APPROVER = "addApprover";
	private static final String ATTR_REMOVE_APPROVER = "removeApprover";
	private static final String ATTR_DUE_DATE = "dueDate";

	private static final String TAG_ROLE = "role";
	
	private static final String VALUE_FALSE = "false";
	
	private Set<String> requiredApprovalStates;

	private Boolean create;

	private Boolean remove;

	private Boolean modifyApprovals;

	private Map<String, String> autoWorkItemActions;

	private Set<String> addApproverRoles;
	private Set<String> removeApproverRoles;
	private Set<String> modifyDueDateRoles;

	public ApprovalWorkItemCondition(IProcessConfigurationElement conditionElement) {
		super(conditionElement);
	}
	
	/**
	 * Read once through ConfigurationHelper and cached in the Boolean field, whose null marks "not
	 * yet read".
	 */
	public boolean isCreate() {
		if (create == null) {
			create = ConfigurationHelper
					.getBooleanTagValue(conditionElement, TAG_CREATE);
		}
		return create;
	}

	public boolean isRemove() {
		if (remove == null) {
			remove = ConfigurationHelper
					.getBooleanTagValue(conditionElement, TAG_REMOVE);
		}
		return remove;
	}

	/**
	 * The three role getters and isModifyApprovals all trigger the same populate method, so
	 * whichever runs first fills all four fields.
	 */
	public Set<String> getRemoveApproverRoles() {
		if (removeApproverRoles == null) {
			populateAllowModifyRoles();
		}
		return removeApproverRoles;
	}

	public Set<String> getAddApproverRoles() {
		if (addApproverRoles == null) {
			populateAllowModifyRoles();
		}
		return addApproverRoles;
	}

	public Set<String> getModifyDueDateRoles() {
		if (modifyDueDateRoles == null) {
			populateAllowModifyRoles();
		}
		return modifyDueDateRoles;
	}

	public boolean isModifyApprovals() {
		if (modifyApprovals == null) {
			populateAllowModifyRoles();
		}
		return modifyApprovals;
	}

	public boolean hasRequiredApprovalState() {
		if (getRequiredApprovalStates().size() > 0) {
			return true;
		}
		return false;
	}

	public Set<String> getRequiredApprovalStates() {
		if (requiredApprovalStates == null) {
			populateRequiredApprovalStates();
		}
		return requiredApprovalStates;
	}
	
	/**
	 * True when any auto action is configured, whatever approval state it is keyed to.
	 */
	public boolean hasAutoAction() {
		if (autoWorkItemActions == null) {
			populateAutoActions();
		}
		
		if (autoWorkItemActions.isEmpty()) {
			return false;
		}
		
		return true;
	}

	public boolean hasAutoAction(
			String autoWorkItemActionApprovalState) {
		if (autoWorkItemActions == null) {
			populateAutoActions();
		}
		return autoWorkItemActions.containsKey(autoWorkItemActionApprovalState);
	}
	
	public String getAutoAction(String autoWorkItemActionApprovalState) {
		if (autoWorkItemActions == null) {
			populateAutoActions();
		}
		return autoWorkItemActions.get(autoWorkItemActionApprovalState);
	}
	
	
	/**
	 * Each requiredApprovalState child needs an approvalState that WorkItemApprovals recognises.
	 * The first bad entry throws, but the set is already assigned, so a later call returns the
	 * entries added before the failure without throwing again.
	 */
	private void populateRequiredApprovalStates() {
		requiredApprovalStates = new HashSet<String>();
		
		for (IProcessConfigurationElement child : conditionElement.getChildren()) {
			if (child.getName().equals(TAG_REQUIRED_APPROVAL_STATE)) {
				String approvalStateId = child.getAttribute(ATTR_APPROVAL_STATE);
				if (approvalStateId == null || approvalStateId.length() == 0) {
					throw new IllegalStateException("Each " +
							TAG_REQUIRED_APPROVAL_STATE +" element must contain the " +
									ATTR_APPROVAL_STATE + " attribute.");		
				}
				
				if (!WorkItemApprovals.getStates().contains(WorkItemApprovals.getState(approvalStateId))) {
					throw new IllegalStateException(approvalStateId + " is an invalid approval state");
				}
				
				requiredApprovalStates.add(approvalStateId);
			}
		}		
	}

	/**
	 * Keyed by approval state, so two autoWorkItemAction children for the same state keep only the
	 * later action. Both attributes are required, and the state is validated as in
	 * populateRequiredApprovalStates.
	 */
	private void populateAutoActions() {
		autoWorkItemActions = new HashMap<String, String>();		
		
		for (IProcessConfigurationElement child : conditionElement.getChildren()) {
			if (child.getName().equals(TAG_AUTO_ACTION)) {
				String autoWorkItemActionApprovalState = child.getAttribute(ATTR_APPROVAL_STATE);
				if (autoWorkItemActionApprovalState == null || autoWorkItemActionApprovalState.length() == 0) {
					throw new IllegalStateException("Each " +
							TAG_AUTO_ACTION +" element must contain the " +
							ATTR_APPROVAL_STATE + " attribute.");		
				}
				
				if (!WorkItemApprovals.getStates().contains(WorkItemApprovals.getState(autoWorkItemActionApprovalState))) {
					throw new IllegalStateException(autoWorkItemActionApprovalState + " is an invalid approval state.");
				}
				
				String workItemAction = child.getAttribute(ATTR_WORKITEM_ACTION);
				if (workItemAction == null || workItemAction.length() == 0) {
					throw new IllegalStateException("Each " +
							TAG_AUTO_ACTION +" must contain the " +
							ATTR_WORKITEM_ACTION + " attribute.");		
				}
				
				autoWorkItemActions.put(autoWorkItemActionApprovalState, workItemAction);
			}
		}		
	}

	
	private void populateAllowModifyRoles() {
		addApproverRoles = new HashSet<String>();
		removeApproverRoles = new HashSet<String>();
		modifyDueDateRoles = new HashSet<String>();
		modifyApprovals = false;
		// Tracked apart from modifyApprovals because an empty allowModifyRoles tag still counts as
		// found: it leaves all three sets empty, modifyApprovals false, and suppresses the default
		// below.
		boolean allowModifyRolesTagFound = false;
		for (IProcessConfigurationElement child : conditionElement.getChildren()) {
			if (child.getName().equals(TAG_ALLOW_MODIFY_ROLES)) {
				allowModifyRolesTagFound = true;
				// Every child of allowModifyRoles is treated as a role whatever its tag name, and
				// the first one sets modifyApprovals.
				for (IProcessConfigurationElement role : child.getChildren()) {
					modifyApprovals = true;
					String roleId = role.getAttribute("id");
					if (roleId == null || roleId.length() == 0) {
						throw new IllegalStateException("Each " +
								TAG_ROLE +" element must contain the " +
								"id" + " attribute.");		
					}
					
					// A right is withheld only by the exact value false; a missing attribute or
					// any other value grants it. With addApprover="false" and the other two
					// absent, the role joins only the remove and due-date sets.
					if (!VALUE_FALSE.equals(role.getAttribute(ATTR_ADD_APPROVER))) {
						addApproverRoles.add(roleId);
					}
	
					if (!VALUE_FALSE.equals(role.getAttribute(ATTR_REMOVE_APPROVER))) {
						removeApproverRoles.add(roleId);
					}
	
					if (!VALUE_FALSE.equals(role.getAttribute(ATTR_DUE_DATE))) {
						modifyDueDateRoles.add(roleId);
					}
				}
			}
		}
		
		/* If no allowModifyRolesTag is found, allow Product Owners to add approvers, remove approvers
		 * and modify due date.
		 */
		if (!allowModifyRolesTagFound) {
			// Without the tag, only create conditions get the default role; a non-create condition
			// keeps empty sets and modifyApprovals false.
			if (isCreate()) {
				modifyApprovals = true;
				addApproverRoles.add("Product Owner");
				removeApproverRoles.add("Product Owner");
				modifyDueDateRoles.add("Product Owner");
			}
		}
	}
}
