// Stand-in for com.ibm.team.workitem.service.IWorkItemServer (work-item server API): creates and saves work items.
package com.ibm.team.workitem.service;

import java.util.Set;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.IWorkItemType;

public interface IWorkItemServer extends IWorkItemCommon {
	/** A new work item (working copy) of the type. */
	IWorkItem createWorkItem2(IWorkItemType type) throws TeamRepositoryException;

	/** Saves the working copy, with its link changes and workflow action (both may be null). */
	void saveWorkItem2(IWorkItem workItem, IWorkItemReferences references, String workflowAction)
			throws TeamRepositoryException;

	/** As saveWorkItem2, passing the strings on to the advisors and participants of the save. */
	void saveWorkItem3(IWorkItem workItem, IWorkItemReferences references, String workflowAction,
			Set<String> additionalSaveParameters) throws TeamRepositoryException;
}
