// Stand-in for com.ibm.team.workitem.common.model.IApproval (work-item server API): one approver's entry under an approval descriptor.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IContributorHandle;

public interface IApproval {
	IContributorHandle getApprover();

	String getStateIdentifier();

	void setStateIdentifier(String stateIdentifier);
}
