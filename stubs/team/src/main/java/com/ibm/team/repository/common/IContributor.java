// Stand-in for com.ibm.team.repository.common.IContributor (work-item server API): a user.
package com.ibm.team.repository.common;

public interface IContributor extends IContributorHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Contributor", IContributorHandle.class);
	String NAME_PROPERTY = "name";

	String getName();

	String getUserId();
}
