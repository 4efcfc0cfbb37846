/*
 * Parses one <condition> process configuration element into up to three criteria (action, state
 * and resolution), each with its own negation flag, and tests work item saves against them. The
 * constructor reads all attributes once and keeps the element. matches(ISaveParameter) pulls the
 * action, the old and new state ids and the new resolution out of the save, then hands them to the
 * four-string matches, which needs every criterion to pass. A criterion that is not set passes any
 * value. toString describes the same criteria as an English phrase built from workflow display
 * names.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.internal.workflow.WorkflowInfo;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

/**
 * Represents a work item condition, which represents a state transition or action.
 * 
 */
public class WorkItemCondition
{
	/** Tag name */
	protected static final String TAG_CONDITION = "condition";

	/** Attribute */
	private static final String ATTR_WORKITEM_STATE = "workItemState";
	private static final String ATTR_WORKITEM_RESOLUTION = "workItemResolution";
	private static final String ATTR_WORKITEM_ACTION = "workItemAction";


	/**
	 * Names of the boolean attributes that turn the matching criterion into an "anything except"
	 * test.
	 */
	private static final String ATTR_NOT_WORKITEM_STATE = "notWorkItemState";
	private static final String ATTR_NOT_WORKITEM_RESOLUTION = "notWorkItemResolution";
	private static final String ATTR_NOT_WORKITEM_ACTION = "notWorkItemAction";

	/** Configuration data */
	private String workItemState;
	private String workItemResolution;
	private String workItemAction;

	/**
	 * When true, the criterion passes only if the compared value differs from the configured id.
	 */
	private boolean notWorkItemState;
	private boolean notWorkItemResolution;
	private boolean notWorkItemAction;

	/** The original condition element */
	protected IProcessConfigurationElement conditionElement;
	
	/**
	 * The configuration must be non-null, since getName is called on it at once, and must have the
	 * tag condition.
	 */
	public WorkItemCondition(IProcessConfigurationElement configuration)
	{
		if (!configuration.getName().equals(TAG_CONDITION))
			throw new IllegalArgumentException("WorkItemCondition only supports elements with the tag <condition>.");

		String stateId = configuration.getAttribute(ATTR_WORKITEM_STATE);
		// State and resolution ids are stored after stripOffPrefix with 's' or 'r', and that form
		// is compared against getStringIdentifier values in matches. The action id is kept exactly
		// as read.
		this.workItemState = WorkflowInfo.stripOffPrefix(stateId, 's');

		String resolutionId = configuration.getAttribute(ATTR_WORKITEM_RESOLUTION);
		this.workItemResolution = WorkflowInfo.stripOffPrefix(resolutionId, 'r');

		this.workItemAction = configuration.getAttribute(ATTR_WORKITEM_ACTION);

		this.notWorkItemState = ConfigurationHelper.getBooleanAttributeValue(configuration, ATTR_NOT_WORKITEM_STATE);
		this.notWorkItemResolution = ConfigurationHelper.getBooleanAttributeValue(configuration, ATTR_NOT_WORKITEM_RESOLUTION);
		this.notWorkItemAction = ConfigurationHelper.getBooleanAttributeValue(configuration, ATTR_NOT_WORKITEM_ACTION);

		// Kept so callers can read further attributes or children through getConditionElement.
		this.conditionElement = configuration;
	}

	public String getWorkItemState()
	{
		return workItemState;
	}

	public String getWorkItemResolution()
	{
		return workItemResolution;
	}

	public String getWorkItemAction()
	{
		return workItemAction;
	}

	public boolean isNotWorkItemState()
	{
	    return notWorkItemState;
    }

	public boolean isNotWorkItemResolution()
    {
	    return notWorkItemResolution;
    }

	public boolean isNotWorkItemAction()
    {
	    return notWorkItemAction;
    }

	public IProcessConfigurationElement getConditionElement()
    {
        return conditionElement;
    }

	/**
	 * Checks to see if this work item criteria matches the specified save parameter.
	 */
	public boolean matches(ISaveParameter saveParameter)
    {
		// Both states are cast to IWorkItem, so a save whose states are of another type throws
		// ClassCastException here.
		IWorkItem newWorkItemState = (IWorkItem)saveParameter.getNewState();
		IWorkItem oldWorkItemState = (IWorkItem)saveParameter.getOldState();
		String action = saveParameter.getWorkflowAction();
		// A missing old or new state leaves its id null. Null never equals a configured id, so a
		// positive criterion on it fails and a negated one passes.
		String oldState = oldWorkItemState == null ? null : oldWorkItemState.getState2().getStringIdentifier();
		String newState = newWorkItemState == null ? null : newWorkItemState.getState2().getStringIdentifier();
		// The resolution is taken from the new state only.
		Identifier<IResolution> resolutionId = newWorkItemState == null ? null : newWorkItemState.getResolution2();
		String resolution = resolutionId == null ? null : resolutionId.getStringIdentifier();			

		// The old state is passed as fromState, which stateMatches uses whenever an action
		// criterion is set.
		return matches(action, newState, oldState, resolution);
    }

	/**
	 * Checks to see if this work item criteria matches the specified workflow values.
	 */
	public boolean matches(String action, String newState, String fromState, String resolution)
    {
		// All three checks must pass. They are evaluated in order and stop at the first failure.
		if (actionMatches(action))
			if (stateMatches(newState, fromState))
				if (resolutionMatches(resolution))
					return true;

	    return false;
    }

	private boolean actionMatches(String action)
    {
	    if (getWorkItemAction() != null)
	    {
			// A save with no workflow action gives null here, so a positive action criterion fails
			// and a negated one passes.
			boolean equal = getWorkItemAction().equals(action);
			if (!isNotWorkItemAction())
				return equal;		// Looking for a match (equal is true)
			else
				return !equal;		// Looking for NO match (equal is false)
	    }
		else
		{
			// No criteria, always matches
			return true;
		}
    }

	private boolean stateMatches(String newState, String oldState)
    {
	    if (getWorkItemState() != null)
	    {
			boolean equal;
			// With an action set, the state criterion describes the state the action leaves. For
			// example, action "reopen" with state "closed" matches a save whose old state is
			// "closed", whatever the new state is.
			if (getWorkItemAction() == null)
				equal = getWorkItemState().equals(newState);
			else
				equal = getWorkItemState().equals(oldState);

			if (!isNotWorkItemState())
				return equal;		// Looking for a match (equal is true)
			else
				return !equal;		// Looking for NO match (equal is false)
	    }
		else
		{
			// No criteria, always matches
			return true;
		}
    }

	private boolean resolutionMatches(String resolution)
    {
	    if (getWorkItemResolution() != null)
	    {
			boolean equal = getWorkItemResolution().equals(resolution);
			if (!isNotWorkItemResolution())
				return equal;		// Looking for a match (equal is true)
			else
				return !equal;		// Looking for NO match (equal is false)
	    }
		else
		{
			// No criteria, always matches
			return true;
		}
    }
	
	/**
	 * Two conditions are equal when their state, resolution and action ids match pairwise under
	 * isEqual.
	 */
	@Override
    public boolean equals(Object o)
    {
		if (o == this)
		{
	        return true;
		}
		else if (o instanceof WorkItemCondition)
		{
			WorkItemCondition condition = (WorkItemCondition)o;
			if (isEqual(condition.getWorkItemState(), getWorkItemState()))
				if (isEqual(condition.getWorkItemResolution(), getWorkItemResolution()))
					if (isEqual(condition.getWorkItemAction(), getWorkItemAction()))
						return true;
		}

	    return false;
    }

	private boolean isEqual(String s1, String s2)
    {
		// Null-safe comparison. Two nulls are equal, and one null is never equal to a string.
		if (s1 == null || s2 == null)
		{
			if (s1 == s2)
				return true;
			else
				return false;
		}
		else
		{
			return s1.equals(s2);
		}
    }

	/**
	 * Returns a string of text that represents this condition.
	 */
	public String toString(IWorkflowInfo workflowInfo)
    {
	    // With no criteria at all, matches returns true for every save, and the text says so.
	    if (getWorkItemAction() == null && getWorkItemState() == null && getWorkItemResolution() == null)
	    {
	    	return "perform any save";
	    }
	    else
	    {
			StringBuilder sb = new StringBuilder();

			if (getWorkItemAction() != null)
			{
				// Ids are shown by their workflow display names, looked up through workflowInfo.
				String actionName = workflowInfo.getActionName(Identifier.create(IWorkflowAction.class, getWorkItemAction()));
				if (!isNotWorkItemAction())
					sb.append("perform the action ");
				else
					sb.append("perform any action except ");
				sb.append(actionName);
			}

			if (getWorkItemState() != null)
			{
				// Each part after the first is separated by a single space.
				if (sb.length() > 0)
					sb.append(" ");

				String stateName = workflowInfo.getStateName(Identifier.create(IState.class, workItemState));
				// The wording follows stateMatches: with no action the state is the current state
				// ("be in"), and with an action it is the starting state ("from").
				if (getWorkItemAction() == null && !isNotWorkItemState())
					sb.append("be in the state ");
				else if (getWorkItemAction() == null && isNotWorkItemState())
					sb.append("be in any state except ");
				else if (getWorkItemAction() != null && !isNotWorkItemState())
					sb.append("from the state ");
				else // (getWorkItemAction() != null && isNotWorkItemState())
					sb.append("from any state except ");

				sb.append(stateName);
			}

			if (getWorkItemResolution() != null)
			{
				if (sb.length() > 0)
					sb.append(" ");

				String resolutionName = workflowInfo.getResolutionName(Identifier.create(IResolution.class, getWorkItemResolution()));
				// "have" is used when the resolution is the only criterion, and "with" otherwise.
				// Example: action X, negated state Y and resolution Z give "perform the action X
				// from any state except Y with the resolution Z".
				if (getWorkItemAction() == null && getWorkItemState() == null && !isNotWorkItemResolution())
					sb.append("have the resolution ");
				else if (getWorkItemAction() == null && getWorkItemState() == null && isNotWorkItemResolution())
					sb.append("have any resolution except ");
				else if (!isNotWorkItemResolution())
					sb.append("with the resolution ");
				else
					sb.append("with any resolution except ");
					
				sb.append(resolutionName);
			}

			return sb.toString();
	    }
    }
}
