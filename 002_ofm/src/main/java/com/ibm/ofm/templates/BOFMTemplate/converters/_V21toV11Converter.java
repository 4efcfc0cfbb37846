/*
 * Strips a V2.1 template or slot down to what V1.1 holds: a whole template is cloned, and each
 * slot of each chassis is then rewritten in place on the clone.
 */
package com.ibm.ofm.templates.BOFMTemplate.converters;

import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;

/*
 * Converts from V2.1 details to V1.1 details.  V1.1 does not
 * support vNIC or controller boot targets.
 */
public class _V21toV11Converter implements TemplateConverter 
{
	static TemplateConverter singleton = new _V21toV11Converter();
	public static TemplateConverter getInstance() { return singleton; }
	
	@Override
	public BOFMTemplate convert(BOFMTemplate original) {
		BOFMTemplate converted = (BOFMTemplate)original.clone();
		
		for(ChassisInfo chassisInfo: converted.getChassisInfoList())
			for(SlotInfo slotInfo: chassisInfo.getSlotInfoList())
				convert(slotInfo, true);
		
		return converted;
	}

	@Override
	public SlotInfo convert(SlotInfo slotInfo) {
		return convert(slotInfo, false);
	}
	
	@Override
	public SlotInfo convert(SlotInfo slotInfo, boolean modifyOriginal) {
		// With modifyOriginal true the caller's slot is changed and returned; otherwise a clone is
		// changed and the argument is left as it was.
		SlotInfo converted = modifyOriginal ? slotInfo : slotInfo.clone();
		
		// Width becomes 2 whatever it was before, so a width of 1 is raised as well.
		converted.setWidth(2);
		converted.setVirtualInfo(null);
		// Boot target 1 is cleared for primary and secondary, on both FC and SAS.
		converted.setFCBootTarget(SlotInfo.BT.PRIMARY, 1, null);
		converted.setFCBootTarget(SlotInfo.BT.SECONDARY, 1, null);
		converted.setSASBootTarget(SlotInfo.BT.PRIMARY, 1, null);
		converted.setSASBootTarget(SlotInfo.BT.SECONDARY, 1, null);
		
		return converted;
	}
}
