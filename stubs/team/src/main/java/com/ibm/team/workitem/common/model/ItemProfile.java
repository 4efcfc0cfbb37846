// Stand-in for com.ibm.team.workitem.common.model.ItemProfile (work-item server API): which properties of an item to fetch.
package com.ibm.team.workitem.common.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.ibm.team.repository.common.IItemType;

public final class ItemProfile<T> {

	private final IItemType itemType;
	private final boolean full;
	private final Set<String> properties;

	private ItemProfile(IItemType itemType, boolean full, Set<String> properties) {
		this.itemType = itemType;
		this.full = full;
		this.properties = properties;
	}

	public static <T> ItemProfile<T> createFullProfile(IItemType itemType) {
		return new ItemProfile<T>(itemType, true, Collections.<String> emptySet());
	}

	public static <T> ItemProfile<T> createProfile(IItemType itemType, String[] properties) {
		return new ItemProfile<T>(itemType, false,
				Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(properties))));
	}

	public IItemType getItemType() {
		return itemType;
	}

	public boolean isFullProfile() {
		return full;
	}

	/** The properties asked for; empty for a full profile. */
	public Set<String> getProperties() {
		return properties;
	}
}
