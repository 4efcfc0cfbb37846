// Stand-in for com.ibm.team.repository.common.IItemType (work-item server API): the type of an item, making handles.
package com.ibm.team.repository.common;

public interface IItemType {
	String getName();

	IItemHandle createItemHandle(UUID itemId, UUID stateId);
}
