// Stand-in for com.ibm.team.workitem.common.model.IApprovals (work-item server API): the approvals of a work item.
package com.ibm.team.workitem.common.model;

import java.util.List;

import com.ibm.team.repository.common.IContributorHandle;

public interface IApprovals {
	List<IApprovalDescriptor> getDescriptors();

	List<IApproval> getContents(IApprovalDescriptor descriptor);

	/** True when the contributor is an approver under the descriptor. */
	boolean contains(IApprovalDescriptor descriptor, IContributorHandle approver);

	IApprovalDescriptor createDescriptor(String typeIdentifier, String name);

	IApproval createApproval(IApprovalDescriptor descriptor, IContributorHandle approver);

	void add(IApprovalDescriptor descriptor);

	void add(IApproval approval);

	/** Removes the descriptor and its approvals. */
	void remove(IApprovalDescriptor descriptor);
}
