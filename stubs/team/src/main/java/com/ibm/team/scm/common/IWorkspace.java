// Stand-in for com.ibm.team.scm.common.IWorkspace (work-item server API): a workspace or stream.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IWorkspace extends IWorkspaceHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Workspace", IWorkspaceHandle.class);
	String NAME_PROPERTY = "name";

	String getName();
}
