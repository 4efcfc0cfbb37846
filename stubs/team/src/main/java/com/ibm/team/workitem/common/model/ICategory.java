// Stand-in for com.ibm.team.workitem.common.model.ICategory (work-item server API): a category (filed-against) of work items.
package com.ibm.team.workitem.common.model;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface ICategory extends ICategoryHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Category", ICategoryHandle.class);
	String NAME_PROPERTY = "name";
	ItemProfile<ICategory> FULL_PROFILE = ItemProfile.createFullProfile(ITEM_TYPE);

	String getName();

	XMLString getHTMLDescription();

	/** The parent's id, or null at the top level. */
	CategoryId getParentId2();

	IProjectAreaHandle getProjectArea();

	boolean isArchived();
}
