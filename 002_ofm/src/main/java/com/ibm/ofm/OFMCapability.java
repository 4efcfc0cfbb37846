/*
 * A three-valued capability flag whose toString gives its display text.
 */
package com.ibm.ofm;

public enum OFMCapability {

	NA("n/a"), YES("Yes"), NO("No");
	
	String modeStr;
	
	private OFMCapability(String s) {
		modeStr = s;
	}
	
	public String toString() {
		return modeStr;
	}
}
