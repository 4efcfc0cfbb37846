// Stand-in for com.ibm.team.scm.common.IChangeSet (work-item server API): a change set of a component.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IChangeSet extends IChangeSetHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("ChangeSet", IChangeSetHandle.class);
	String COMMENT_PROPERTY = "comment";

	String getComment();

	IComponentHandle getComponent();

	/** True while the change set is still open for changes. */
	boolean isActive();
}
