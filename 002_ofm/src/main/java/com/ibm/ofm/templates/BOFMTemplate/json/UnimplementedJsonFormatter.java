/*
 * Fallback formatter that JsonFormatter.get returns for any version other than V22. unpack,
 * packChassis and pack all return null, and pack also logs an error naming the version, so callers
 * must handle a null result.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.stg.util.json.JSONObject;

class UnimplementedJsonFormatter extends JsonFormatter
{
	UnimplementedJsonFormatter(OFMVersion v)
	{
		super(v);
	}

	@Override
	public BOFMTemplate unpack(JSONObject obj)
	{
		return null;
	}

	@Override
	protected JSONObject packChassis(BOFMTemplate bt, ChassisInfo c)
	{
		return null;
	}

	@Override
	public JSONObject pack(BOFMTemplate template)
	{
		String msg = "XmlFormatter does not implement method pack for version " + version.toString();
		log.error(msg);
		return null;
	}
}
