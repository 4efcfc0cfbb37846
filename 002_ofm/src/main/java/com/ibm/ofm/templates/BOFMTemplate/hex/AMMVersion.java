package com.ibm.ofm.templates.BOFMTemplate.hex;

/**
	Identify an AMM version, encoded as a single byte
**/
public enum AMMVersion {
	DONT_CARE(0),
	V40(1);
	
	private int v=0;
	
	public byte toByte(){
		// Masking keeps only the low eight bits, so each constant is written as exactly one byte.
		return (byte) (v & 0xFF);
	}
	
	AMMVersion(int v){
		this.v = v;
	}
}
