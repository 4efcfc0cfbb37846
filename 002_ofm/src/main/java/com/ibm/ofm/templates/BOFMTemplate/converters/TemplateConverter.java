package com.ibm.ofm.templates.BOFMTemplate.converters;

import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;

/*
 * The interface for template converters.  A template converter converts one template
 * to another OFM version.
 */
public interface TemplateConverter 
{
	/* convert - converts an OFM template into a new format.  If the original
	 *           format is the same as the new format, then we simply clone
	 *           the original template.
	 */
	public BOFMTemplate convert(BOFMTemplate originalTemplate);
	
	/* convert - converts a slot in an OFM templates into a new format. If 
	 *           the original format is the same as the new format, then we
	 *           simply clone the original template.
	 */
	public SlotInfo convert(SlotInfo slotInfo);
	/**
	 * When modifySlotInfo is true, implementations edit and return the given slotInfo; when false,
	 * they work on a clone.
	 */
	public SlotInfo convert(SlotInfo slotInfo, boolean modifySlotInfo);
}
