// Stand-in for com.ibm.team.workitem.common.ISaveParameter (work-item server API): the operation data of a
// work-item save: old and new state, links, action and process areas.
package com.ibm.team.workitem.common;

import java.util.Set;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

public interface ISaveParameter {
	/** The state being saved. */
	IAuditable getNewState();

	/** The state before the save, or null on creation. */
	IAuditable getOldState();

	boolean isCreation();

	IWorkItemReferences getNewReferences();

	/** The workflow action of the save, or null. */
	String getWorkflowAction();

	/** Strings the saving code passed along with the save. */
	Set<String> getAdditionalSaveParameters();

	IProcessArea getNewProcessArea();

	IProcessArea getOldProcessArea();

	ISaveOperationParameter getSaveOperationParameter();
}
