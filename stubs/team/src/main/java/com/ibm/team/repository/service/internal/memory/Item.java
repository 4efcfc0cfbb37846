// Stand-in for the items of the work-item server's repository: the base of every in-memory item state.
// A state is immutable once saved; getWorkingCopy gives a copy to change and save as the next state.
package com.ibm.team.repository.service.internal.memory;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

public abstract class Item implements IAuditable, Cloneable {

	private final IItemType itemType;
	private final UUID itemId;
	UUID stateId;
	IAuditableHandle predecessorState;
	boolean workingCopy;

	protected Item(IItemType itemType) {
		this.itemType = itemType;
		this.itemId = UUID.generate();
		this.workingCopy = true;
	}

	public IItemType getItemType() {
		return itemType;
	}

	public UUID getItemId() {
		return itemId;
	}

	public UUID getStateId() {
		return stateId;
	}

	public boolean sameItemId(IItemHandle other) {
		return other != null && itemId.equals(other.getItemId());
	}

	public IItemHandle getItemHandle() {
		return itemType.createItemHandle(itemId, stateId);
	}

	public IAuditableHandle getPredecessorState() {
		return predecessorState;
	}

	public boolean isWorkingCopy() {
		return workingCopy;
	}

	/** True until the item is first saved. */
	public boolean isNewItem() {
		return stateId == null;
	}

	public IItem getWorkingCopy() {
		Item copy = copy();
		copy.workingCopy = true;
		return copy;
	}

	/** A copy whose changeable parts (lists, maps) are its own. */
	protected Item copy() {
		try {
			return (Item) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return itemType.getName() + "[" + itemId + (stateId == null ? "" : "@" + stateId) + "]";
	}
}
