// Stand-in for com.ibm.team.workitem.common.model.IComment (work-item server API): one comment of a work item.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IContributorHandle;

public interface IComment {
	IContributorHandle getCreator();
}
