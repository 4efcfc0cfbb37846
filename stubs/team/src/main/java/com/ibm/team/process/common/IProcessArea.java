// Stand-in for com.ibm.team.process.common.IProcessArea (work-item server API): a project area or team area.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IProcessArea extends IProcessAreaHandle, IProcessItem {
	IItemType ITEM_TYPE = new ItemType("ProcessArea", IProcessAreaHandle.class);

	String getName();

	IContributorHandle[] getMembers();

	IProjectAreaHandle getProjectArea();
}
