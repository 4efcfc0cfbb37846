// Stand-in for com.ibm.team.workitem.common.model.IDeliverable (work-item server API): a release (found in).
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IDeliverable extends IDeliverableHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Deliverable", IDeliverableHandle.class);
	String NAME_PROPERTY = "name";

	String getName();
}
