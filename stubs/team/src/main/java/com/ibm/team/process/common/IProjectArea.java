// Stand-in for com.ibm.team.process.common.IProjectArea (work-item server API).
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IProjectArea extends IProjectAreaHandle, IProcessArea {
	IItemType ITEM_TYPE = new ItemType("ProjectArea", IProjectAreaHandle.class);

	ITeamAreaHierarchy getTeamAreaHierarchy();
}
