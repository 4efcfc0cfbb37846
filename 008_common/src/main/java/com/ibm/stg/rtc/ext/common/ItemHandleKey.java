package com.ibm.stg.rtc.ext.common;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

/**
 * A key for an item within a map, matched on the UUID of the item.
 *
 * @param <T>
 *            The handle type
 */
public class ItemHandleKey<T extends IItemHandle> {
	/**
	 * Equality and hash use only itemUUID, taken once when the key is built.
	 */
	T itemhandle;
	UUID itemUUID;

	/**
	 * Initialize a handle to act as a key
	 *
	 * @param itemHandle
	 *            The handle
	 */
	public ItemHandleKey(T itemHandle) {
		itemhandle = itemHandle;
		// A null handle throws here. Handles to the same item at different states are equal keys.
		itemUUID = itemHandle.getItemId();
	}

	/**
	 * @return The IItemHandle that is set to act as a key
	 */
	public T getItemHandle() {
		return itemhandle;
	}

	/**
	 * Overridden equals method which matches ItemHandleKeys on the UUID of the
	 * underlying IItemHandle
	 *
	 * @param o
	 *            The item to compare to
	 * @return true if o is an item handle key and has same UUID
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ItemHandleKey) {
			ItemHandleKey<?> otherKey = (ItemHandleKey<?>) o;
			// Keys for different handle types are equal if the UUIDs match.
			return otherKey.itemUUID.equals(itemUUID);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return itemUUID.hashCode();
	}

}
