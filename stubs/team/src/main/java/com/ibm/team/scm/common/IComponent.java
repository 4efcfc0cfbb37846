// Stand-in for com.ibm.team.scm.common.IComponent (work-item server API).
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IComponent extends IComponentHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Component", IComponentHandle.class);

	String getName();
}
