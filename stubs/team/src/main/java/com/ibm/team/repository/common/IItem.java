// Stand-in for com.ibm.team.repository.common.IItem (work-item server API).
package com.ibm.team.repository.common;

public interface IItem extends IItemHandle {
	IItemHandle getItemHandle();

	IItem getWorkingCopy();

	boolean isWorkingCopy();
}
