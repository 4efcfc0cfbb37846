/*
 * Turns templates into spreadsheet text and back, with a factory choosing the formatter by OFM
 * version. The shared pack writes a header, then one block per chassis from the subclass, then a
 * footer.
 */
package com.ibm.ofm.templates.BOFMTemplate.csv;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.ofm.templates.BOFMTemplate.csv.v22.V22CsvFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CsvFormatter
{
	static Logger log = LoggerFactory.getLogger(CsvFormatter.class);							 
	OFMVersion version;

	/* Factory method to return the spreadsheet formatter for a version.
	 */
	public static CsvFormatter get(OFMVersion version) {
		// V22 falls through to V23 and V24, so those three share the V22 formatter; V11, V21 and
		// any other version get the unimplemented one.
		switch(version)
		{
		case V11:
			return new UnimplementedCsvFormatter(version);
			
		case V21:
			return new UnimplementedCsvFormatter(version);
			
		case V22:
			// Use the V22 CsvFormatter for subsequent versions.
		case V23:
		case V24:
			return new V22CsvFormatter();
			
		default:
			return new UnimplementedCsvFormatter(version);
		}
	}
	
	protected CsvFormatter(OFMVersion version)
	{
		this.version = version;
	}
	
	/* See sub-classes for unimplemented methods.
	 */
	public abstract BOFMTemplate unpack(String spreadsheet);
	protected abstract String pack(ChassisInfo chassisInfo);

	public String pack(BOFMTemplate template)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("// GENERATED FILE STARTS\n");
		sb.append("\n");
		
		// Chassis blocks appear in list order; a null block from pack(ChassisInfo) would be
		// appended as the text null.
		for(ChassisInfo chassisInfo: template.getChassisInfoList())
			sb.append(pack(chassisInfo));

		sb.append("// GENERATED FILE ENDS\n");
		
		return sb.toString();
	}
}
