package com.ibm.stg.rtc.ext.common;

import java.util.List;

/**
 * Holds the child type and state rules used to check a work item's children. All fields are set by
 * subclasses or the same package and may be null.
 */
public class ChildWorkItemTypeStates {
	
	protected String childType;
	
	protected boolean allowNoChildren;
	
	protected List<String> childStates;
	
	/**
	 * The list of states which each child work item must be in.
	 */
	protected List<String> requiredChildStates;
	
	public String getChildType() {
		return childType;
	}
	
	public boolean isAllowNoChildren() {
		return allowNoChildren;
	}
	
	public List<String> getChildStates() {
		return childStates;
	}
	
	public List<String> getRequiredChildStates() {
		return requiredChildStates;
	}

}
