/*
 * Shared constants for static address managers: the smallest slot width that can be issued, the
 * zero, one and highest addresses of the colon-separated six-octet MAC and eight-octet WWN spaces,
 * and the string labels for vendors, fabric types and boot-target types.
 */
package com.ibm.ofm;

/**
 * 
 * A collection of constant values used by Static address managers 
 *
 */
public class AddressManagerConstants {

	/**
	 * minumum issuable slot-width
	 */
	public static final int MIN_SLOT_WIDTH = 1;

	 /* Ethernet MAC boundaries */
	public static final String ZeroMACAddress = "00:00:00:00:00:00";
	public static final String OneMACAddress = "00:00:00:00:00:01";
	/**
	 * This is the highest six-octet MAC, so together with ZeroMACAddress it bounds the full 48-bit
	 * space.
	 */
	public static final String EndMACAddress = "FF:FF:FF:FF:FF:FF";

	/* FC WWN/WWNN boundaries */
	public static final String ZeroWWNAddress = "00:00:00:00:00:00:00:00";
	public static final String OneWWNAddress = "00:00:00:00:00:00:00:01";
	/**
	 * This is the highest eight-octet WWN, so together with ZeroWWNAddress it bounds the full
	 * 64-bit space.
	 */
	public static final String EndWWNAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

	public static final String VendorIBM = "IBM";
	public static final String VendorEmulex = "Emulex";
	public static final String VendorQLogic = "QLogic";
	public static final String VendorLSI = "LSI";
	public static final String VendorOther = "Other";

	public static final String FABRICTYPE_ETHERNET = "Ethernet";
	public static final String FABRICTYPE_FC = "FC";
	public static final String FABRICTYPE_SAS = "SAS";
	public static final String FABRICTYPE_VIRTUAL = "Virtual";

	public static final String TARGETTYPE_FC	= "FCTarget";
	public static final String TARGETTYPE_SAS	= "SASTarget";
}
