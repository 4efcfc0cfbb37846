package com.ibm.ofm.templates.BOFMTemplate.converters;

import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;

/* Implements a pipeline of converters.  Each stage receives the
 * output of the previous stage.  Its output is then handled by
 * the next stage.
 */
class ConverterPipeline implements TemplateConverter
{
	TemplateConverter[] pipeMembers;
	
	ConverterPipeline(TemplateConverter... pipeMembers)
	{
		// The varargs array is kept as is, not copied, so a caller passing an explicit array
		// shares it with the pipeline.
		this.pipeMembers = pipeMembers;
	}

	public BOFMTemplate convert(BOFMTemplate template) {
		// With no members, the loop never runs and the input itself is returned, not a copy.
		BOFMTemplate pipeIn = template, pipeOut = template;

		for(TemplateConverter converter: pipeMembers)
		{
			pipeOut = converter.convert(pipeIn);
			pipeIn = pipeOut;
		}
		return pipeOut;
	}

	@Override
	public SlotInfo convert(SlotInfo info) {
		SlotInfo pipeIn = info, pipeOut = info;

		for(TemplateConverter converter: pipeMembers)
		{
			pipeOut = converter.convert(pipeIn);
			pipeIn = pipeOut;
		}
		return pipeOut;
	}

	@Override
	public SlotInfo convert(SlotInfo info, boolean inPlace) {
		SlotInfo pipeIn = info, pipeOut = info;

		for(TemplateConverter converter: pipeMembers)
		{
			pipeOut = converter.convert(pipeIn, inPlace);
			pipeIn = pipeOut;
		}
		return pipeOut;
	}
}
