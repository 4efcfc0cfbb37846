// Stand-in for com.ibm.team.workitem.common.model.IComments (work-item server API): the comments of a work item.
package com.ibm.team.workitem.common.model;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.repository.common.IContributorHandle;

public interface IComments {
	IComment[] getContents();

	IComment createComment(IContributorHandle creator, XMLString content);

	void append(IComment comment);
}
