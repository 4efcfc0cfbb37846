/*
 * Boot priorities that map to both a template string and a small integer code; each reverse lookup
 * scans the constants in order and falls back to UNKNOWN when nothing matches.
 */
package com.ibm.ofm;

/**
 * 
 * Boot Priorities for Fabric Devices
 *
 */
public enum BootOrder {

	NONE("none", 0),

	FIRST("first", 1),

	SECOND("second", 2),

	BOTH("both", 3),

	UNKNOWN("", 255);

	final String templateString;
	final int templateNibble;

	private BootOrder(String templateString, int templateNibble) {
		this.templateString = templateString;
		this.templateNibble = templateNibble;
	}

	public static BootOrder reverseLookup(String templateString) {
		for (BootOrder u : BootOrder.values()) {
			// The match ignores case, so "First" and "FIRST" both give FIRST; a null argument
			// matches nothing and yields UNKNOWN.
			if (u.templateString.equalsIgnoreCase(templateString))
				return u;
		}
		return UNKNOWN;
	}

	public static BootOrder reverseLookup(int templateNibble) {
		for (BootOrder u : BootOrder.values()) {
			if (u.templateNibble == templateNibble)
				return u;
		}
		return UNKNOWN;
	}

	@Override
	public String toString() {
		return templateString;
	}

	public int toInt() {
		return templateNibble;
	}
}
