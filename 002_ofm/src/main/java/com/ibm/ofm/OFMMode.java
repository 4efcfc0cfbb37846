/*
 * Operational modes, each with a display string and sometimes a legacy keyword; reverseLookup
 * accepts either form and falls back to NA.
 */
package com.ibm.ofm;

/**
 * 
 * All the operational modes OFM, globally, for a particular fabric type
 *
 */
public enum OFMMode {

	NA("n/a"),

	IGNORED("Ignored", "ignore"),

	ENABLED("Enabled", "enable"),

	DISABLED("Disabled", "disable"),

	NO_LICENSE("No license"); 
	
	String[] modeStr;
	
	OFMMode(String ... ss) {
		modeStr = ss;
	}
	
	public String toString() {
		return modeStr[0];
	}
	
	/**
	 * Call this only on IGNORED, ENABLED or DISABLED, since the other modes hold a single string.
	 */
	public String getLegacyString() {
		return modeStr[1];
	}
	
	public static OFMMode reverseLookup(String s) {
		for (OFMMode om: values())
			for (String ss: om.modeStr) {
				// Both sides are trimmed and case is ignored, so " Enable " finds ENABLED.
				if (ss.toString().trim().equalsIgnoreCase(s.trim())) {
					return om;
				}
		}
		return NA;
	}
}
