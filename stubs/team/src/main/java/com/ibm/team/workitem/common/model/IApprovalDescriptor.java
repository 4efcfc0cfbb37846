// Stand-in for com.ibm.team.workitem.common.model.IApprovalDescriptor (work-item server API): an approval (type, name, due date) of a work item.
package com.ibm.team.workitem.common.model;

import java.sql.Timestamp;

public interface IApprovalDescriptor {
	String getTypeIdentifier();

	String getName();

	/** The state summed up over the descriptor's approvals. */
	String getCumulativeStateIdentifier();

	Timestamp getDueDate();

	void setDueDate(Timestamp dueDate);
}
