package com.ibm.ofm.templates.BOFMTemplate.hex;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.TemplateConstants;
import com.ibm.stg.util.ByteUtils;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HexFormatter {
	static Logger      log                = LoggerFactory.getLogger(HexFormatter.class);
	protected          OFMVersion      version;
	
	/**
	 * V21 through V24 share one formatter, which is given the requested version; any version not
	 * listed gets a formatter whose pack and unpack log an error and return null.
	 */
	public static HexFormatter get(OFMVersion version) {
		switch(version){
			case V21:
			case V22:
			case V23:
			case V24:
				return new V22HexFormatter(version);
			case V11:
				return new V11HexFormatter();
			default:
				return new UnimplementedHexFormatter(version);
		}
	}
	
	protected HexFormatter(OFMVersion version){
		this.version = version;
	}

	public abstract byte[] pack(SlotInfo slotinfo);
	
	public abstract SlotInfo unpack(byte[] inBytes, SlotInfo slotinfo,BOFMTemplate tmpl);

	/**
	 * Chassis are packed in their natural sort order, and each slot's bytes are appended in list
	 * order, so the output order follows that sort. A slot that packs to zero bytes adds nothing.
	 */
	byte[] pack(BOFMTemplate bofm){
		byte[] ls = new byte[0];

		ChassisInfo[] chinflist = bofm.getChassisInfoList().toArray(
				new ChassisInfo[0]);
		Arrays.sort(chinflist);

		for (ChassisInfo cinfo : chinflist) {
			for (SlotInfo sinfo : cinfo.getSlotInfoList()) {
				// A null result from pack(SlotInfo), as UnimplementedHexFormatter returns, fails
				// on the length check below.
				byte[] hns = pack(sinfo);
				if (hns.length <= 0)
					continue;

				// Each append copies the whole buffer again, so the cost grows with the square of
				// the slot count.
				byte[] lsx = new byte[ls.length + hns.length];
				System.arraycopy(ls, 0, lsx, 0, ls.length);
				System.arraycopy(hns, 0, lsx, ls.length, hns.length);
				ls = lsx;
			}
		}

		return ls;
	}
	
	BOFMTemplate unpack(byte[] inTmpl,SlotInfo slotinfo){
		BOFMTemplate rtn = new BOFMTemplate();
		
		unpack(inTmpl,slotinfo,rtn);
		
		return rtn;
	}
	
	
	/** getRegionTag- based on an offset into an array of byte and an over all length
	 * get the region tag. 
	 * 
	 * @param inBytes   input array
	 * @param offset    current offset into the byte array
	 * @param totalLth  total length of the byte array
	 */
	public static  byte[] getRegionTag(byte[] inBytes, int offset, int totalLth) {
		byte[] marker = new byte[TemplateConstants.MARKER_LENGTH];
	    // The tag must fit within both totalLth and the real array, and the offset must not be
	    // negative. Otherwise null is returned.
	    if (offset < 0 || totalLth < (offset + TemplateConstants.MARKER_LENGTH)
	    		|| inBytes.length < (offset + TemplateConstants.MARKER_LENGTH)) {
	        log.error("Harvesting Template insufficient length to parse a Region Tag, total length " + totalLth + " offset " + offset);
	        return (null);
	    }
	    System.arraycopy(inBytes, offset, marker, 0, TemplateConstants.MARKER_LENGTH);
	    return (marker);
	}

	protected static  byte[] getRegionBytes(byte [] inBytes, int offset, int totalLth) {
	    int     rlength = 0;
	    
	    // The two byte length field follows the marker. A short array reads as a length of 0
	    // rather than failing here.
	    rlength = getRegionLength(inBytes, offset + TemplateConstants.MARKER_LENGTH, totalLth);
	    int available = Math.min(totalLth, inBytes.length) - offset;
	    // The region is the header plus rlength data bytes, and it must fit in whatever remains of
	    // the smaller of totalLth and the array. For example, with REGION_HDR_LTH 6, offset 45 and
	    // 100 usable bytes, rlength may be at most 49.
	    if (offset < 0 || rlength < 0 || rlength > available - TemplateConstants.REGION_HDR_LTH) {
	        log.error("Harvesting Template insufficient length to parse a Region, total length " + totalLth + " offset " + offset + " region length " + rlength);
	        return (null);
	    }
	    // The copy keeps the header, so callers advance by rbytes.length to reach the next marker.
	    byte[]  rbytes   = new byte[rlength + TemplateConstants.REGION_HDR_LTH ];
	    System.arraycopy(inBytes, offset, rbytes, 0, rlength + TemplateConstants.REGION_HDR_LTH);
	    return (rbytes);
	}

	/** getRegionLength
	 * 
	 * @param inBytes   input array
	 * @param offset    offset of the length field in the byte array
	 * @param totalLth  total length of the byte array
	 * return the value of the two byte length field within the region header,
	 *        or 0 if the array is too short to hold it
	 */
	public static int getRegionLength(byte[] inBytes, int offset, int totalLth) {
		byte[] lthbts = new byte[2];
		int    rlength = 0;
	
	    // An offset that is too short returns 0, not an error value, so callers cannot tell this
	    // case apart from an empty region.
	    if (offset < 0 || totalLth < (offset + 2) || inBytes.length < (offset + 2)) {
	        log.error("Harvesting Template insufficient length to parse a Region length, total length " + totalLth + " offset " + offset);
	        return (0);
	    }
	    System.arraycopy(inBytes, offset, lthbts, 0, 2);
	    rlength = ByteUtils.unpackInt(lthbts,
	    						false, ByteUtils.LONG_BYTES);
	    return (rlength);
	}
	
	/**
	 * The data length must be an exact multiple of the entry length. For example, 48 bytes with 16
	 * byte entries gives 3 entries, while 50 bytes throws. An entryLength of 0 throws
	 * ArithmeticException.
	 */
	public static int calcNumberEntries(int regionDataLength,int entryLength) throws Exception{
		if(regionDataLength % entryLength != 0) 
			throw new Exception("Template parsing error: entries length does not match region Length: " + regionDataLength + " entryLength " + entryLength);
		
		return regionDataLength / entryLength;
	}
}
