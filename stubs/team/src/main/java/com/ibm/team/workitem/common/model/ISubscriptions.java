// Stand-in for com.ibm.team.workitem.common.model.ISubscriptions (work-item server API): the subscribers of a work item.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IContributorHandle;

public interface ISubscriptions {
	IContributorHandle[] getContents();

	boolean contains(IContributorHandle contributor);

	void add(IContributorHandle contributor);

	void remove(IContributorHandle contributor);
}
