// Stand-in for com.ibm.team.workitem.common.model.IAttachment (work-item server API): a file attached to work items.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IAttachment extends IAttachmentHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Attachment", IAttachmentHandle.class);
	ItemProfile<IAttachment> DEFAULT_PROFILE = ItemProfile.createFullProfile(ITEM_TYPE);

	IContent getContent();
}
