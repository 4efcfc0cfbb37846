/*
 * Brings a V2.2 template or slot within V2.1 limits. The slot width is capped, and each fabric
 * port number that V2.2 allows but that falls outside the V2.1 SAS, FC or vNIC range is switched
 * off. A whole template is cloned, and each slot is then converted in place on the clone.
 */
package com.ibm.ofm.templates.BOFMTemplate.converters;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SASFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.VirtualFabricInfo;

/*
 * Converts from V2.2 details to V2.1 details.  The slot width is
 * limited to the V2.1 maximum, and fabric ports outside the V2.1
 * port ranges are disabled.
 */
class _V22toV21Converter implements TemplateConverter
{
	static TemplateConverter singleton = new _V22toV21Converter();
	public static TemplateConverter getInstance() { return singleton; } 

	/**
	 * All ranges and the width cap come from the V21 limits, but the port count comes from V22, so
	 * the loop reaches every port a V22 slot can carry.
	 */
	static final int maxWidth = OFMLimits.MAX_SLOT_WIDTH._int(OFMVersion.V21),
				     firstFCPort = OFMLimits.FIRST_FC_PORT._int(OFMVersion.V21),
				     lastFCPort = OFMLimits.LAST_FC_PORT._int(OFMVersion.V21),
				     firstSASPort = OFMLimits.FIRST_SAS_PORT._int(OFMVersion.V21),
				     lastSASPort = OFMLimits.LAST_SAS_PORT._int(OFMVersion.V21),
				     firstVNICPort = OFMLimits.FIRST_VNIC_PORT._int(OFMVersion.V21),
				     lastVNICPort = OFMLimits.LAST_VNIC_PORT._int(OFMVersion.V21),
				     maxFabricPorts = OFMLimits.MAX_FABRIC_PORTS._int(OFMVersion.V22);
	                         
	
	public BOFMTemplate convert(BOFMTemplate original) {
		BOFMTemplate converted = (BOFMTemplate)original.clone();
		
		for(ChassisInfo chassisInfo: converted.getChassisInfoList())
			for(SlotInfo slotInfo: chassisInfo.getSlotInfoList())
				convert(slotInfo, true);
		
		return converted;
	}
	
	public SlotInfo convert(SlotInfo slotInfo) {
		return convert(slotInfo, false);
	}
	
	public SlotInfo convert(SlotInfo slotInfo, boolean modifyOriginal) {
		SlotInfo converted = modifyOriginal ? slotInfo : slotInfo.clone();
		
		// Only widths above the maximum are changed; a narrower slot keeps its width.
		if (converted.getWidth() > maxWidth)
			converted.setWidth(maxWidth);
		
		SASFabricInfo sasInfo = converted.getSASInfo();
		FCFabricInfo wwnnInfo = converted.getFCWWNNInfo();
		FCFabricInfo wwpnInfo = converted.getFCWWPNInfo();
		VirtualFabricInfo vfInfo = converted.getVirtualInfo();
		int slot, port;
		
		// Slots are indexed from 0 and ports from 1; the loop covers maxWidth slots even when the
		// slot's own width is smaller.
		for(slot = 0; slot < maxWidth; slot++)
		{
			for(port = 1; port <= maxFabricPorts; port++)
			{
				// Ports inside a range are left as they are, not enabled, and a null fabric
				// section is skipped.
				if (sasInfo != null
					&& (port < firstSASPort || port > lastSASPort))
					sasInfo.setPortEnabled(slot, port, false);
				
				// FC ports are disabled only when both WWNN and WWPN info exist, and then in both,
				// which keeps the two in step.
				if (wwnnInfo != null && wwpnInfo != null
					&& (port < firstFCPort || port > lastFCPort))
				{
					wwnnInfo.setPortEnabled(slot, port, false);
					wwpnInfo.setPortEnabled(slot, port, false);
				}
				
				if (vfInfo != null
					&& (port < firstVNICPort || port > lastVNICPort))
					vfInfo.setPortEnabled(slot, port, false);
			}
		}
		
		return converted;
	}
}
