package com.ibm.ofm.templates.BOFMTemplate.converters;

import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;

/* The "Do Nothing" converter.  Implement the TemplateConverter interface but
 * return the template in its original form.
 */
class NoopConverter implements TemplateConverter
{
	/**
	 * Stateless, so one shared instance serves every caller.
	 */
	static TemplateConverter singleton = new NoopConverter();
	public static TemplateConverter getInstance() { return singleton; } 
	
	// make a copy of the template
	public BOFMTemplate convert(BOFMTemplate template) {
		// Even a no-op hands back a fresh copy, so callers may edit the result without touching
		// the input.
		return (BOFMTemplate)template.clone();
	}
	
	// make a copy of the SlotInfo.
	public SlotInfo convert(SlotInfo slotInfo) {
		return slotInfo.clone();
	}

	// do nothing.
	public SlotInfo convert(SlotInfo slotInfo, boolean modifySlotInfo) {
		return modifySlotInfo ? slotInfo : slotInfo.clone();
	}
	
}
