// Stand-in for com.ibm.team.process.common.ITeamArea (work-item server API).
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface ITeamArea extends ITeamAreaHandle, IProcessArea {
	IItemType ITEM_TYPE = new ItemType("TeamArea", ITeamAreaHandle.class);
}
