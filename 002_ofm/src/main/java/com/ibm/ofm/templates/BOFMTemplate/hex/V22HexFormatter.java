package com.ibm.ofm.templates.BOFMTemplate.hex;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.TemplateConstants;
import com.ibm.ofm.templates.BOFMTemplate.hex.base._EthernetRegion;
import com.ibm.ofm.templates.BOFMTemplate.hex.base._FibreChannelRegion;
import com.ibm.ofm.templates.BOFMTemplate.hex.base._Params;
import com.ibm.ofm.templates.BOFMTemplate.hex.base._SASRegion;
import com.ibm.ofm.templates.BOFMTemplate.hex.base._VirtualEthernetRegion;
import com.ibm.stg.util.ByteUtils;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class V22HexFormatter extends HexFormatter{
	static Logger log      = LoggerFactory.getLogger(V22HexFormatter.class);
	
	public V22HexFormatter(OFMVersion version){
		//v21 and v22 share the same parsing code...but different versions
		// of the HEx templates
		super(version);
	}

	public byte[] pack(SlotInfo slotinfo) {		
		// The params block is always built as V21, whatever this formatter's version is. The
		// regions use the real version.
		_Params params = new _Params(OFMVersion.V21);
		
		params.profile = slotinfo.getProfileName();
		
		// Regions are added in a fixed order: Ethernet, Fibre Channel, SAS, then virtual Ethernet.
		if(slotinfo.getMACInfo() != null) {
			_EthernetRegion region = new _EthernetRegion(version,slotinfo.getMACInfo());
			params.addRegion(region.pack());
		}
		
		if(slotinfo.getFCWWNNInfo() != null && slotinfo.getFCWWPNInfo() != null){
			_FibreChannelRegion region = new _FibreChannelRegion(version,slotinfo);
			params.addRegion(region.pack());
		}
		
		if(slotinfo.getSASInfo() != null){
			_SASRegion region = new _SASRegion(version,slotinfo);
			params.addRegion(region.pack());
		}
		
		if(slotinfo.getVirtualInfo() != null){
			_VirtualEthernetRegion region = new _VirtualEthernetRegion(version,slotinfo.getVirtualInfo());
			params.addRegion(region.pack());
		}
		
		// A disabled slot with no regions yields an empty array, which the template pack skips.
		if(params.regions.size() <= 0 && ! slotinfo.isEnabled())return new byte[0];
		
		return params.pack();
	}
	
	@Override 
	public SlotInfo unpack(byte[] inTmpl,SlotInfo slotinfo,BOFMTemplate tmpl){
		
		/* The input holds a variable number of "stanzas" of template data.
		 * These can be parsed by looking at the header, for the version number
		 * and the total Length.  first 4 bytes provide the version
		 * and real, total length.
		 *  byte 0-1     version
		 *  byte 2-3     length of only this Template
		 * Need to walk down the array and find multiple template sections, parse them all
		 * and then walk up to the next template.
		 * parm::     byte[]  extracted input bytes in Hex
		 * - Assumes type assigned to this Hex Template array is correct for 
		 *           overall template.  No inner checking on type is  done.
		 */

		SlotInfo rslt = null;
		// The caller's SlotInfo is filled in place when one is given. Otherwise a new one is
		// created.
		if(slotinfo != null) rslt = slotinfo;
		else rslt = new SlotInfo();
		if(inTmpl != null)
			rslt.setInBytes(inTmpl);
	
		byte[] inBytes = rslt.getInBytes();
		 
		byte[]  fourb = new byte[4];
		int    cummOffset   = 0;
		int    multInstance = 0;
		int    regionOffset = 0;
		
		int oneTemplateLength = 0;
		
		// The header is parsed with the V21 layout, to match pack.
		_Params params = new _Params(OFMVersion.V21);
	    // Each pass parses one stanza, whose 2-byte length at bytes 2-3 sets its extent.
	    while (inBytes.length > cummOffset) {
	    	if (inBytes.length <= (cummOffset + 4)) {
	            log.warn("Insufficient Length Parsing Harvested Template to contain Version and Length fields " + inBytes.length);
	            return (null);
	        }
	    	
	        /**  - extract the version and the length, no need to hold onto them
	         *   
	         *  byte 0-1     version
	         *  byte 2-3     length of only this Template
	         */
	        fourb = new byte[2];
	        System.arraycopy(inBytes, cummOffset + 2, fourb, 0, 2);
	        
	        oneTemplateLength = ByteUtils.unpackInt(fourb,false,ByteUtils.LONG_BYTES);
	        // A zero length would loop forever, and an oversized one would overrun the copy, so
	        // both reject the input.
	        if (oneTemplateLength <= 0 || oneTemplateLength > inBytes.length - cummOffset) {
	            log.warn("Harvested Template length does not fit the remaining input, template length " + oneTemplateLength + " remaining " + (inBytes.length - cummOffset));
	            return (null);
	        }
	        
	        byte[] templateBytes = new byte[oneTemplateLength];
	        log.debug("totalBytes " + inBytes.length + " current offset "  +  regionOffset + " oneTemplateLength " + oneTemplateLength + " cummulative parsed length" + cummOffset);
	        System.arraycopy(inBytes, cummOffset, templateBytes, 0, oneTemplateLength);
	        regionOffset =0;
	        /**  - once the length is known, extract only that many bytes from the full Hex;
	         *     that is our array to evaluate. Each region is found by its marker
	         *     and its bytes are passed to the matching region parser.
	         */
	        
	        rslt.setInBytes(templateBytes);
	       
	        int totalParsed = params.unpack(rslt);
	        
	        if(totalParsed < 0)
	        	return null;
	        
	        // Regions start at a fixed offset of 45 after the params header.
	        regionOffset = _Params.HDR_BYTE_COUNT;
	        while (templateBytes.length > regionOffset) {
	            byte[] marker;
	            byte[] regionBytes;
	            // The bound passed here is the stanza length, because setInBytes has replaced the
	            // slot's input with templateBytes.
	            marker = getRegionTag(templateBytes, regionOffset,rslt.getInBytes().length);
	            if (null == marker) {
	                return (null);
	            } else if (    Arrays.equals(marker, TemplateConstants.FC_MARKER) 
	                    || Arrays.equals(marker, TemplateConstants.FC_TGT_MARKER)) {
	            	_FibreChannelRegion region = new _FibreChannelRegion(version);
	            	regionBytes = getRegionBytes(templateBytes,regionOffset,oneTemplateLength);
	            	if(regionBytes == null || region.unpack(regionBytes,rslt) < 0)
	            		return null;
	                if(tmpl != null && region.getNumEntries() > 0) tmpl.setFCSelected(true);
	                regionOffset += regionBytes.length ;
	            } else if (Arrays.equals(marker, TemplateConstants.EN_MARKER)) {
	            	_EthernetRegion region = new _EthernetRegion(version);
	            	
	            	regionBytes = getRegionBytes(templateBytes,regionOffset,oneTemplateLength);
	            	if(regionBytes == null || region.unpack(regionBytes,rslt) < 0)
	            		return null;
	                if(tmpl != null && region.getNumEntries() > 0) tmpl.setMACSelected(true);
	                regionOffset += regionBytes.length ;
	            } else if (Arrays.equals(marker, TemplateConstants.SAS_MARKER) ||
	            		Arrays.equals(marker, TemplateConstants.SAS_TGT_MARKER)) {
	            	_SASRegion region = new _SASRegion(version);
	            	
	            	regionBytes = getRegionBytes(templateBytes,regionOffset,oneTemplateLength);
	            	if(regionBytes == null || region.unpack(regionBytes,rslt) < 0)
	            		return null;
	                if(tmpl != null && region.getNumEntries() > 0) tmpl.setSASSelected(true);
	                regionOffset += regionBytes.length ;
	                
	            } else if (Arrays.equals(marker, TemplateConstants.VE_MARKER)) {
	            	_VirtualEthernetRegion region = new _VirtualEthernetRegion(version);
	            	
	            	regionBytes = getRegionBytes(templateBytes,regionOffset,oneTemplateLength);
	            	if(regionBytes == null || region.unpack(regionBytes,rslt) < 0)
	            		return null;
	            	if(tmpl != null && region.getNumEntries() > 0) tmpl.setVNICSelected(true);
	                regionOffset += regionBytes.length ;	
	            } else if (Arrays.equals(marker, TemplateConstants.DONE_MARKER)) {
	                // The done marker has no length field, so only its tag is skipped.
	                regionOffset +=   TemplateConstants.MARKER_LENGTH;
	            } else {
	                log.warn("Parsing error, unknown Tag "
	                        + marker[0] + marker[1] + marker[2] + marker[3]);
	                return (null);
	            }
	        }
	        
	        // The offset advances by the bytes actually walked through the regions, not by
	        // oneTemplateLength.
	        cummOffset += regionOffset;
	        log.debug("Total length inbound: " + rslt.getInBytes().length + " current parsed length : " + regionOffset );
	    }
		
		// On success the slot's input bytes hold the last stanza parsed.
		return rslt;
	}
}
