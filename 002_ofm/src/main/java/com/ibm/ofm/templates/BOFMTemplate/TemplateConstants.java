/*
 * Holds only static constants for slot templates: comma-separated header lines and section names
 * for a text layout, and four-byte markers with header-size values for a binary layout. Every
 * value is shared through the class and is never changed at run time.
 */
package com.ibm.ofm.templates.BOFMTemplate;

public class TemplateConstants {

	public static final String CSV_BLANKLINE = "";
	
	public static final String CSV_FILEHEADER = "// GENERATED FILE STARTS";
	public static final String CSV_FILETRAILER = "// GENERATED FILE ENDS";
	/**
	 * Each column header starts with "//", like the file header and trailer, and lists its column
	 * names separated by commas. The padding spaces are part of each string.
	 */
	public static final String CSV_CHASSISHEADER = "//IP        ,Type (Center)  ,Mode";
	public static final String CSV_SLOTHEADER = "//IP       ,Type (Slot)    ,Slot   ,Mode   ,Profile    ";
	public static final String CSV_MACHEADER = "//IP        ,Type   ,Slot   ,Offset,Port    ,MAC_1          ,VLAN1  ,MAC_2          ,VLAN2";
	public static final String CSV_FCHEADER = "//IP     ,Type   ,Slot   ,Offset ,Port   ,WWNN               ,WWPN               ,Boot-order";
	public static final String CSV_SASHEADER = "//IP        ,Type   ,Slot   ,Offset,Port    ,WWPN               ,Boot-order"; 
	public static final String CSV_TARGETHEADER = "//IP     ,Type       ,Slot   ,Priority   ,WWPN           ,LUN";
	public static final String CSV_VNICHEADER = "//IP    ,Type   ,Slot   ,Offset     ,Port    ,vPort   ,MAC, minBand, maxBand, priority, VLAN";

	/**
	 * The section names are bare words with no leading "//", unlike the header lines above.
	 */
	public static final String CSV_SECTIONCHASSIS = "BladeCenter";	
	public static final String CSV_SECTIONSLOT = "Slot";	
	public static final String CSV_SECTIONMAC = "Ethernet";
	public static final String CSV_SECTIONFC = "FC";
	public static final String CSV_SECTIONSAS = "SAS";
	public static final String CSV_SECTIONVIRTUAL = "Virtual";
	public static final String CSV_SECTIONTARGETFC = "FCTarget";
	public static final String CSV_SECTIONTARGETSAS = "SASTarget";

	// binary constants, all of these are 4 characters long
	public static final byte[] FC_MARKER  =  { 32, 32, 70, 67 };
	public static final byte[] FC_TGT_MARKER =  { 70, 84, 71, 84 };
	public static final byte[] EN_MARKER  =  { 32, 32, 69, 78 };
	public static final byte[] SAS_MARKER = { 32, 83, 65, 83 };
	public static final byte[] SAS_TGT_MARKER =  { 83, 84, 71, 84 };
	public static final byte[] VE_MARKER  =  { 32, 86, 69, 78 };
	public static final byte[] DONE_MARKER =  { 68, 79, 78, 69 };	
	
	/**
	 * Uses the larger of FC_MARKER and EN_MARKER alone. Both are four bytes, so this is 4, and
	 * REGION_HDR_LTH works out to 4 + 2 = 6 bytes.
	 */
	public static final int MARKER_LENGTH     = Math.max(FC_MARKER.length, EN_MARKER.length);  // in bytes
	// Length of region length field in blade slot region header, in bytes
	public static final int REGION_LENGTH_LENGTH = 2;	// in bytes
	// total length in bytes of header and length for region
	public static final int REGION_HDR_LTH = (MARKER_LENGTH+REGION_LENGTH_LENGTH);
	
}
