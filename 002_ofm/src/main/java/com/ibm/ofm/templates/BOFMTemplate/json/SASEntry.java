/*
 * Holds one SAS port entry of a BOFM profile and converts it to and from a JSONObject. It uses the
 * same key layout and offset handling as the Fibre Channel entry, but has a single WWPN stored
 * under the key wwpn.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONObject;

/**
 * Structured object holding entries from the SAS entries for a BOFM profile.
 * 
 */
class SASEntry
{
	int port = 0;
	int zport = 0;
	int offset = 0;
	int mezz = 0;
	boolean enabled = false; 
	WorldWideName WWPN;
	String bootOrder = "";
	public JSONObject pack()
	{
		return new JSONObject()
		{
			{
				// WWPN is written without a null check, so it must be set before pack is called.
				__("wwpn", WWPN.toString());
				__("bootOrder", bootOrder);
				__("port", port);
				__("zport", zport);
				__("enabled", enabled);
				__("offset", offset);
				__("mezz", mezz);
			}
		};
	}
	public static SASEntry unpack(JSONObject o) throws InvalidAddressException
	{
		if (o == null) {
			return null;
		} else {
			SASEntry rc = new SASEntry();
			// A zero-filled name is set first, so a missing wwpn key still leaves WWPN non-null.
			rc.WWPN = new WorldWideName("00:00:00:00:00:00:00:00");
			String wwA = o.getStringOrNull("wwpn");
			if (wwA != null) {
				rc.WWPN = new WorldWideName(wwA);
			}
			rc.bootOrder = o.getStringOrNull("bootOrder");
			rc.port = Integer.valueOf(o.getStringOrNull("port"));
			rc.zport = Integer.valueOf(o.getStringOrNull("zport"));
			// For example, offset 1 with mezz 1 gives 1*2 = 2, while a missing mezz keeps the
			// offset unchanged.
			rc.offset = JsonFormatter.fromOffset(Integer.valueOf(o.getStringOrNull("offset")), Integer.valueOf(o.getStringOrDefault("mezz", Integer.valueOf(0))));
			rc.enabled = Boolean.valueOf(o.getStringOrNull("enabled"));
			return rc;
		}
	}
}
