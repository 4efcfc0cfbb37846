// Stand-in for com.ibm.team.workitem.common.model.IWorkItemType (work-item server API): a type of work item (defect, task...).
package com.ibm.team.workitem.common.model;

public interface IWorkItemType {
	String getIdentifier();

	String getDisplayName();

	/** The id of the category (group) of types it belongs to. */
	String getCategory();
}
