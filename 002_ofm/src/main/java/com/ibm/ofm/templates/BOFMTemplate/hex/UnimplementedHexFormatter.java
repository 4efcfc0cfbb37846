/*
 * Fallback formatter that HexFormatter.get returns for any version other than V11 and V21 through
 * V24; both methods log an error naming the version and return null.
 */
package com.ibm.ofm.templates.BOFMTemplate.hex;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;

class UnimplementedHexFormatter extends HexFormatter{

	UnimplementedHexFormatter(OFMVersion version){
		super(version);
	}
		
	public byte[] pack(SlotInfo slotinfo) {
		String msg ="HexFormatter does not implement method pack for version "+version.toString();
		log.error(msg);
		return null;
	}

	public SlotInfo unpack(byte[] inBytes, SlotInfo slotinfo,BOFMTemplate tmpl) {
		String msg ="HexFormatter does not implement method pack for version "+version.toString();
		log.error(msg);
		// Null is the same result the V11 and V22 unpack methods return when parsing fails.
		return null;
	}
}
