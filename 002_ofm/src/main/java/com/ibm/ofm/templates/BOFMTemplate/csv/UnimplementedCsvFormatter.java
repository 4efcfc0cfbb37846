/*
 * Serves versions without spreadsheet support: each method returns null, and packing a whole
 * template also logs an error naming the version.
 */
package com.ibm.ofm.templates.BOFMTemplate.csv;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;

class UnimplementedCsvFormatter extends CsvFormatter
{
	UnimplementedCsvFormatter(OFMVersion version)
	{
		super(version);
	}

	/**
	 * Overrides the base pack, so no header or footer is produced; callers must handle null.
	 */
	public String pack(BOFMTemplate template)
	{
		String msg = "CsvFormatter does not implement "
				   + "method pack for version "
				   + version.toString();
		log.error(msg);
		return null;
	}
	
	public BOFMTemplate unpack(String spreadsheet) {
		return null;
	}

	@Override
	protected String pack(ChassisInfo chassisInfo) {
		return null;
	}
}
