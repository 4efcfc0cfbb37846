package com.ibm.ofm.templates.BOFMTemplate.hex;

/**
	Identify the chassis type, encoded as a single byte
**/
public enum ChassisType {
	BLADE_CENTER(0),
	NEW_BLADED(1);
	
	private int v=0;
	
	public byte toByte(){
		// Masking keeps only the low eight bits, so each constant is written as exactly one byte.
		return (byte) (v & 0xFF);
	}
	
	ChassisType(int v){
		this.v = v;
	}
}
