// Stand-in for com.ibm.team.workitem.common.model.ItemProfile (work-item server API): which items to fetch; the
// in-memory repository always gives whole items, so the properties asked for are not kept.
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IItemType;

public final class ItemProfile<T> {

	private final IItemType itemType;

	private ItemProfile(IItemType itemType) {
		this.itemType = itemType;
	}

	public static <T> ItemProfile<T> createFullProfile(IItemType itemType) {
		return new ItemProfile<T>(itemType);
	}

	/**
	 * Unlike the real ItemProfile, which fetches only the named properties, this stub ignores
	 * them.
	 */
	public static <T> ItemProfile<T> createProfile(IItemType itemType, String[] properties) {
		return new ItemProfile<T>(itemType);
	}

	public IItemType getItemType() {
		return itemType;
	}
}
