// Stand-in for com.ibm.team.repository.common.IItemHandle (work-item server API).
package com.ibm.team.repository.common;

public interface IItemHandle {
	UUID getItemId();

	UUID getStateId();

	IItemType getItemType();

	boolean sameItemId(IItemHandle other);
}
