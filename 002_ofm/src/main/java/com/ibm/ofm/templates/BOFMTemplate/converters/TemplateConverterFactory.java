/*
 * Picks the converter that turns a template of one OFM version into another, using a two-level map
 * keyed first by source version and then by target version, filled once in the static block.
 * Moving down from V22 or V21 gets a real converter, and V22 to V11 chains the two single-step
 * converters. Every other listed pair, including moves to a higher version, gets the no-op
 * converter, which only copies.
 */
package com.ibm.ofm.templates.BOFMTemplate.converters;

import com.ibm.ofm.OFMVersion;

import static com.ibm.ofm.OFMVersion.*;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateConverterFactory
{
	static Logger log = LoggerFactory.getLogger(TemplateConverterFactory.class);
	
	static TemplateConverter v22tov21 = new _V22toV21Converter(),
							 v21tov11 = new _V21toV11Converter(),
							 v11tov11 = new _V21toV11Converter();
	
	
	final static Map<OFMVersion, Map<OFMVersion, TemplateConverter>> converterMap = 
			new HashMap<OFMVersion, Map<OFMVersion, TemplateConverter>>();
	
	static {
		
		converterMap.put(OFMVersion.V22, new HashMap<OFMVersion, TemplateConverter>() {{
			put(V22, NoopConverter.getInstance());										// same
			put(V21, _V22toV21Converter.getInstance());
			// Stages run in order, so a V22 template is first trimmed to V21 limits and the result
			// is then stripped to V11.
			put(V11, new ConverterPipeline(
							_V22toV21Converter.getInstance(), _V21toV11Converter.getInstance()));
		}});
		
		converterMap.put(OFMVersion.V21, new HashMap<OFMVersion, TemplateConverter>() {{
			put(V22, NoopConverter.getInstance());
			put(V21, NoopConverter.getInstance());
			put(V11, _V21toV11Converter.getInstance());
		}});
		
		converterMap.put(OFMVersion.V11, new HashMap<OFMVersion, TemplateConverter>() {{
			put(V22, NoopConverter.getInstance());
			put(V21, NoopConverter.getInstance());
			put(V11, NoopConverter.getInstance());
		}});
	}
	
	
	public static TemplateConverter get(OFMVersion src, OFMVersion dst)
	{
		// A pair missing from the map, such as a V23 source, is not an error for the caller: it is
		// logged, and the caller gets the copying no-op converter.
		if (converterMap.containsKey(src)
			&& converterMap.get(src).containsKey(dst))
		{
			log.info("Returning known converter for source {} and target {}", src, dst);
			return converterMap.get(src).get(dst);
		}
		else
		{
			log.error("Returning no-op converter for source {} and target {}", src, dst);
			return NoopConverter.getInstance();
		}
	}
}
