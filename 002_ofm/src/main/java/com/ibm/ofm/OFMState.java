/*
 * A four-valued health state whose toString returns its label.
 */
package com.ibm.ofm;

public enum OFMState {

	NA("n/a"),
	
	ERROR("Error"),
	
	NORMAL("Normal"),
	
	WARNING("Warning"); 
	
	String stateStr;
	
	OFMState(String s) {stateStr = s;}
	public String toString() { return stateStr; }
}
