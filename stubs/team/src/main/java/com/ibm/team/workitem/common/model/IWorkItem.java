// Stand-in for com.ibm.team.workitem.common.model.IWorkItem (work-item server API): a work item.
package com.ibm.team.workitem.common.model;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IWorkItem extends IWorkItemHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("WorkItem", IWorkItemHandle.class);
	String OWNER_PROPERTY = "owner";
	String FOUND_IN_PROPERTY = "foundIn";
	ItemProfile<IWorkItem> SMALL_PROFILE = ItemProfile.createProfile(ITEM_TYPE, new String[] { "id", "workItemType", "state" });
	ItemProfile<IWorkItem> FULL_PROFILE = ItemProfile.createFullProfile(ITEM_TYPE);

	int getId();

	String getWorkItemType();

	IProjectAreaHandle getProjectArea();

	XMLString getHTMLSummary();

	void setHTMLSummary(XMLString summary);

	ICategoryHandle getCategory();

	void setCategory(ICategoryHandle category);

	IContributorHandle getOwner();

	void setOwner(IContributorHandle owner);

	IContributorHandle getCreator();

	IIterationHandle getTarget();

	Identifier<IState> getState2();

	Identifier<IResolution> getResolution2();

	IComments getComments();

	ISubscriptions getSubscriptions();

	IApprovals getApprovals();

	boolean hasAttribute(IAttributeHandle attribute);

	void addCustomAttribute(IAttributeHandle attribute);

	boolean isAttributeSet(IAttributeHandle attribute);

	Object getValue(IAttributeHandle attribute);

	void setValue(IAttributeHandle attribute, Object value);
}
