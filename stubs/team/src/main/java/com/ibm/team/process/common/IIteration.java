// Stand-in for com.ibm.team.process.common.IIteration (work-item server API): an iteration of a timeline.
package com.ibm.team.process.common;

import java.util.Date;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;

public interface IIteration extends IIterationHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Iteration", IIterationHandle.class);

	String getName();

	Date getEndDate();

	/** The timeline the iteration belongs to. */
	IDevelopmentLineHandle getDevelopmentLine();
}
