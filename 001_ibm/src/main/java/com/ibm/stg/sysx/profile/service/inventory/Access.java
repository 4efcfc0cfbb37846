/*
 * Maps display strings such as "Unlocked" or "EmptyBay" to access constants through a static
 * lookup built once from every constant's value, and falls back to unknown for any text that
 * matches none of them.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Node access.
 *
 */
public enum Access {
	ok("Unlocked"), offline("Offline"), placeholder("Placeholder"), none("Locked"),
	partial("PartiallyLocked"), empty("EmptyBay"), defaultvalue("-Default-"), unknown("Unknown");

	private static final Map<String, Access> lookup = new HashMap<String, Access>();

	static {
		for (Access s : EnumSet.allOf(Access.class))
			lookup.put(s.getvalue(), s);
	}

	private String value;
	Access(String value) {
		this.value = value;
	}
	public String getvalue() {
		return value;
	}
	/**
	 * Matching is exact and case-sensitive on the display value, not the constant name: "Locked"
	 * gives none, but "none" or null gives unknown.
	 */
	public static Access get(String value) {
		Access retValue =  lookup.get(value);
		if (retValue == null)
			return unknown;
		return lookup.get(value);
	}

}
