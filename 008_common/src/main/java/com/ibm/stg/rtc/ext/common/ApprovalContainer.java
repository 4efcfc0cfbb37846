/*
 * Wraps one approval configuration element and reads its attributes and child elements on demand,
 * caching each result in a field so later calls reuse it. The constructor checks the element tag
 * and forces the name, approval type and work item type to be read, so a malformed element fails
 * as soon as the object is built. Condition children become ApprovalWorkItemCondition objects. The
 * per-save methods filter them with the supplied ISaveParameter before asking about create,
 * remove, auto actions or required states. The due date and deliver-blocking settings come from
 * other child elements and are cached separately.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.WorkItemApprovals;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ApprovalContainer {

	private static final String TAG_APPROVAL = "approval";
	
	private static final String TAG_DUE_DATE = "dueDate";
	
	private static final String TAG_PREVENT_DELIVER = "preventDeliver";
	
	private static final String ATTR_REQUIRED_APPROVAL_STATE_TO_DELIVER = "requiredApprovalStateToDeliver";

	private static final String ATTR_WORKITEM_TYPE = "workItemType";

	private static final String ATTR_NAME = "name";

	private static final String ATTR_APPROVAL_TYPE = "approvalType";

	private static final String ATTR_INTERNAL_RELEASE_ID="internalReleaseId";
	
	private static final String ATTR_DAYS = "days";

	private static final String ATTR_REFERENCE = "reference";
	
	private static final String AFTER_CREATION_REFERENCE = "afterCreation";
	
	private static final String BEFORE_ITERATION_END_REFERENCE = "beforeIterationEnd";
	
	private IProcessConfigurationElement approvalElement;

	private String workItemType;
	
	private String approvalType;
	
	private String name;
	
	private Set<ApprovalWorkItemCondition> workItemConditions;
	
	private Timestamp dueDate;
	
	private Set<String> requiredApprovalStatesToDeliver;

	private Boolean preventDeliver;
	
	private String internalReleaseId;

	/**
	 * Any element not named approval gets IllegalArgumentException; the three getter calls below
	 * throw IllegalStateException when name, approvalType or workItemType is missing or invalid.
	 */
	public ApprovalContainer(IProcessConfigurationElement approvalElement) {
		if (!approvalElement.getName().equals(TAG_APPROVAL)) {
			throw new IllegalArgumentException(
					"ApprovalContainer only supports elements with the tag <"
					+TAG_APPROVAL+">.");
		}
		
		this.approvalElement = approvalElement;
		
		// Get the name, approvalType, workItemType to validate the xml config
		getName();
		getApprovalType();
		getWorkItemType();
	}

	/**
	 * The attribute is cached on first read, but the empty check runs on every call, so an empty
	 * value keeps throwing instead of being returned.
	 */
	public String getWorkItemType() {
		if (workItemType == null) {
			workItemType = approvalElement.getAttribute(ATTR_WORKITEM_TYPE);
		}
		
		if (workItemType == null || workItemType.length() == 0) {
			throw new IllegalStateException("Each <"
					+TAG_APPROVAL+"> tag must contain the "
					+ATTR_WORKITEM_TYPE+" attribute.");
		}
		
		return workItemType;
	}
	
	public String getApprovalType() {
		if (approvalType == null) {
			approvalType = approvalElement.getAttribute(ATTR_APPROVAL_TYPE);
		}
		
		// The type string passes only if WorkItemApprovals resolves it to one of its known types;
		// the check repeats on every call even though the string is cached.
		if (!WorkItemApprovals.getTypes().contains(
				WorkItemApprovals.getType(approvalType))) {
			throw new IllegalStateException("Each <"
					+TAG_APPROVAL+"> tag must contain a valid "
					+ATTR_APPROVAL_TYPE+" attribute.");
		}
		
		return approvalType;
	}
	
	public String getName() {
		// The cached value is the generated display name, not the raw attribute, and it is stored
		// only after the attribute passes the empty check.
		if (name == null) {
			String configuredName = approvalElement.getAttribute(ATTR_NAME);
			if (configuredName == null || configuredName.length() == 0) {
				throw new IllegalStateException("Each <"
						+TAG_APPROVAL+"> tag must contain the "
						+ATTR_NAME+" attribute.");			
			}

			name = ApprovalsHelper.generateApprovalDisplayName(configuredName);
		}
		
		return name;
	}
	
	public String getInternalReleaseId() {
		if (internalReleaseId == null) {
			internalReleaseId = approvalElement.getAttribute(ATTR_INTERNAL_RELEASE_ID);
		}
		return internalReleaseId;
	}

	public boolean hasConditionConfig(ISaveParameter parameter) {
		if (workItemConditions == null) {
			populateApprovalWorkItemConditions();
		}
		
		for (ApprovalWorkItemCondition condition : workItemConditions) {
			if (condition.matches(parameter)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the cached set itself rather than a copy, so a caller that adds or removes elements
	 * changes what every later condition lookup on this object sees.
	 */
	public Set<ApprovalWorkItemCondition> getAllConditionConfigs() {
		if (workItemConditions == null) {
			populateApprovalWorkItemConditions();
		}
		
		return workItemConditions;
	}
	
	/**
	 * Builds a new set on each call holding only the matching conditions; an approval with no
	 * condition children yields an empty set, which makes isCreate, isRemove and hasAutoAction
	 * return false.
	 */
	public Set<ApprovalWorkItemCondition> getConditionConfigs(ISaveParameter parameter) {
		if (workItemConditions == null) {
			populateApprovalWorkItemConditions();
		}

		Set<ApprovalWorkItemCondition> matchingConditions = 
			new HashSet<ApprovalWorkItemCondition>();
		
		for (ApprovalWorkItemCondition condition : workItemConditions) {
			if (condition.matches(parameter)) {
				matchingConditions.add(condition);
			}
		}
		return matchingConditions;
	}

	private void populateApprovalWorkItemConditions() {
		// The work item conditions of a particular approval are reused, so they are
		// stored in a field.
		workItemConditions = new HashSet<ApprovalWorkItemCondition>();
		
		// Only children named condition are kept; dueDate and preventDeliver children are read by
		// their own methods.
		for (IProcessConfigurationElement element : approvalElement.getChildren()) {
			if (element.getName().equals("condition")) {
				workItemConditions.add(new ApprovalWorkItemCondition(element));
			}
		}
	}
	
	/**
	 * Only the first dueDate child is used because of the break below. Once a value is stored,
	 * later calls return it without looking at currentIteration or the clock again.
	 */
	public Timestamp getDueDate(IIteration currentIteration) {
		if (dueDate == null) {
			for (IProcessConfigurationElement child : approvalElement.getChildren()) {
				if (child.getName().equals(TAG_DUE_DATE)) {
					String daysText = child.getAttribute(ATTR_DAYS);
					int days;
					
					try {
						// A missing or non-numeric days attribute, such as days="abc", is reported
						// as IllegalStateException carrying the offending text.
						days = Integer.parseInt(daysText);
					} catch (Exception e) {
						throw new IllegalStateException("Error parsing days '"+daysText+"' to integer: "+e.getMessage());
					}
					
					String reference = child.getAttribute(ATTR_REFERENCE);
					
					Calendar cal = Calendar.getInstance(); 
					
					
					// Counts forward from the current time: with days=5, a call made on the 10th
					// gives the 15th at the same time of day.
					if (AFTER_CREATION_REFERENCE.equals(reference)) {
						cal.add(Calendar.DATE, days);
						dueDate = new Timestamp(cal.getTimeInMillis());
	
					} else if (BEFORE_ITERATION_END_REFERENCE.equals(reference)) {
						// The iteration is needed only for beforeIterationEnd, so callers may pass
						// null when the configuration uses afterCreation.
						if (currentIteration == null) {
							throw new IllegalArgumentException("The approval due date " +
									"could not be calculated because an iteration could not be found. " +
									"Please ensure this project has the project timeline set " +
									"and it has a current iteration.");
						}
						
						Date iterationEndDate = currentIteration.getEndDate();
						if (iterationEndDate == null) {
							throw new IllegalStateException("The iteration end date is not set.");
						}
						
						// Counts back from the iteration end: an end date on the 20th with days=3
						// gives the 17th.
						cal.setTime(iterationEndDate);
						cal.add(Calendar.DATE, -days);
						dueDate = new Timestamp(cal.getTimeInMillis());
					}
					// An unrecognised reference leaves dueDate null, so the method returns null
					// and searches again on the next call; having no dueDate child also gives
					// null.
					break;
				}
			}
		}
		
		return dueDate;
	}
	
	/**
	 * @return all autoActions for this particular approval.
	 */
	public Set<String> getAutoActions(ISaveParameter parameter, String autoWorkItemActionApprovalState) {
		// Collects the action name from each matching condition that maps the given approval state
		// to an action; several conditions naming the same action leave one entry.
		Set<String> autoActions = new HashSet<String>();
		
		Set<ApprovalWorkItemCondition> conditionConfigs = 
			getConditionConfigs(parameter);
		
		for (ApprovalWorkItemCondition condition : conditionConfigs) {
			if (condition.hasAutoAction(autoWorkItemActionApprovalState)) {
				autoActions.add(condition.getAutoAction(autoWorkItemActionApprovalState));
			}
		}
		
		return autoActions;
	}
	
	/**
	 * Unlike getAutoActions this ignores the approval state: an auto action for any state on any
	 * matching condition counts.
	 */
	public boolean hasAutoAction(ISaveParameter parameter) {
		Set<ApprovalWorkItemCondition> conditionConfigs = 
			getConditionConfigs(parameter);
		
		for (ApprovalWorkItemCondition condition : conditionConfigs) {
			if (condition.hasAutoAction()) {
				return true;
			}
		}

		return false;		
	}
	
	/**
	 * @Return true if at least one condition in <approval> indicates the configuration is for create.
	 */
	public boolean isCreate(ISaveParameter parameter) {
		Set<ApprovalWorkItemCondition> conditionConfigs = 
			getConditionConfigs(parameter);
		
		for (ApprovalWorkItemCondition condition : conditionConfigs) {
			if (condition.isCreate()) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Can be used to return all create conditions
	 */
	public Set<ApprovalWorkItemCondition> getCreateConditions() {
		// Scans every condition without a save parameter, so it reports all create conditions
		// whether or not they match a particular work item.
		Set<ApprovalWorkItemCondition> createConditions = new HashSet<ApprovalWorkItemCondition>();
		if (workItemConditions == null) {
			populateApprovalWorkItemConditions();
		}
		
		for (ApprovalWorkItemCondition condition : workItemConditions) {
			if (condition.isCreate()) {
				createConditions.add(condition);
			}
		}

		return createConditions;
	}
	
	/**
	 * @Return true if at least one condition in <approval> indicates the configuration is for remove.
	 */
	public boolean isRemove(ISaveParameter parameter) {
		Set<ApprovalWorkItemCondition> conditionConfigs = 
			getConditionConfigs(parameter);
		
		for (ApprovalWorkItemCondition condition : conditionConfigs) {
			if (condition.isRemove()) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * @return the required approval states that would prevent a work item from transitioning to a state
	 * such as Delivered.
	 */
	public Set<String> getRequiredApprovalStatesToDeliver() {
		
		if (requiredApprovalStatesToDeliver == null) {
			populateRequiredApprovalStatesToDeliver();
		}
		
		return requiredApprovalStatesToDeliver;
	}

	/**
	 * Shares one populate pass with getRequiredApprovalStatesToDeliver, which fills both fields;
	 * that pass sets the flag to false first, so the unboxing on return cannot see null.
	 */
	public boolean hasPreventDeliver() {
		if (preventDeliver == null) {
			populateRequiredApprovalStatesToDeliver();
		}
		
		return preventDeliver;
	}
	
	/**
	 * The flag turns true as soon as one preventDeliver child exists. Each such child adds its
	 * requiredApprovalStateToDeliver attribute to the set without any check, and repeated states
	 * collapse to one entry.
	 */
	private void populateRequiredApprovalStatesToDeliver() {
		requiredApprovalStatesToDeliver = new HashSet<String>();
		preventDeliver = false;
		for (IProcessConfigurationElement childElement : approvalElement.getChildren()) {
			if (childElement.getName().equals(TAG_PREVENT_DELIVER)) {
				preventDeliver = true;
				
				String state = childElement.getAttribute(ATTR_REQUIRED_APPROVAL_STATE_TO_DELIVER);
				requiredApprovalStatesToDeliver.add(state);
			}
		}
	}
	
	/**
	 * @return all remove conditions for this <approval> tag.
	 */
	public Set<ApprovalWorkItemCondition> getRemoveConditions() {
		// Like getCreateConditions, this ignores the save parameter and checks every condition.
		Set<ApprovalWorkItemCondition> removeConditions = new HashSet<ApprovalWorkItemCondition>();
		if (workItemConditions == null) {
			populateApprovalWorkItemConditions();
		}
		
		for (ApprovalWorkItemCondition condition : workItemConditions) {
			if (condition.isRemove()) {
				removeConditions.add(condition);
			}
		}

		return removeConditions;
	}
	
	/**
	 * @Return the required approval states of the supplied parameter.
	 */
	public Set<String> getRequiredApprovalStates(ISaveParameter parameter) {
		// Unions the required states of all matching conditions, so a state required by two
		// conditions appears once, and states from different conditions all appear.
		Set<String> approvalStates = new HashSet<String>();
		Set<ApprovalWorkItemCondition> conditionConfigs = getConditionConfigs(parameter);
		for (ApprovalWorkItemCondition conditionConfig : conditionConfigs) {
			approvalStates.addAll(conditionConfig.getRequiredApprovalStates());
		}
		return approvalStates;
	}
	

	/**
	 * @Return true if the supplied parameter has at least one required approval state.
	 */
	public boolean hasRequiredApprovalState(ISaveParameter parameter) {
		if (getRequiredApprovalStates(parameter).size()>0) {
			return true;
		}
		return false;
	}
	

	/**
	 * Two containers are equal when their display names are equal; if reading either name throws,
	 * they are treated as unequal instead of passing the exception on.
	 */
	public boolean equals(Object o){
		if (o==this) return true;
		
		if (o instanceof ApprovalContainer)
		{
			ApprovalContainer ac=(ApprovalContainer)o;
			
			try{
			if (!ac.getName().equals(getName()))
					return false;
			}catch(Exception e){
				return false;
			}
		}
		else
			return false;
		return true;
	
		}
}
