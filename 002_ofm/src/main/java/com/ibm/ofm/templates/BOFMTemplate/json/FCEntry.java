/*
 * Holds one Fibre Channel port entry of a BOFM profile and converts it to and from a JSONObject.
 * pack writes each field under a fixed key. unpack reads them back and merges the stored offset
 * and mezz pair into one slot offset through JsonFormatter.fromOffset.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONObject;

/**
 * Structured object holding entries from the Fibre Channel component for a BOFM profile.
 */
class FCEntry
{
	int port = 0;
	int zport = 0;
	int offset = 0;
	int mezz = 0;
	boolean enabled = false; 
	WorldWideName wwnnAddress;
	WorldWideName wwpnAddress;
	String bootOrder = "";

	public JSONObject pack()
	{
		return new JSONObject()
		{
			{
				// wwnnAddress is written only when set, but wwpnAddress is dereferenced without a
				// check, so pack needs wwpnAddress to be non-null.
				if (wwnnAddress != null) {
					__("wwnnAddress", wwnnAddress.toString());
				}
				__("wwpnAddress", wwpnAddress.toString());
				__("bootOrder", bootOrder);
				__("port", port);
				__("zport", zport);
				__("offset", offset);
				__("mezz", mezz);
				__("enabled", enabled);
			}
		};
	}

	public static FCEntry unpack(JSONObject o) throws InvalidAddressException
	{
		if (o == null) {
			return null;
		} else {
			FCEntry rc = new FCEntry();
			// Each address is first given a zero-filled name, so a missing key still leaves a
			// non-null address for pack to write.
			rc.wwnnAddress = new WorldWideName("00:00:00:00:00:00:00:00");
			String wwnnA = o.getStringOrNull("wwnnAddress");
			if (wwnnA != null) {
				rc.wwnnAddress = new WorldWideName(wwnnA);
			}
			rc.wwpnAddress = new WorldWideName("00:00:00:00:00:00:00:00");
			String wwpnA = o.getStringOrNull("wwpnAddress");
			if (wwpnA != null) {
				rc.wwpnAddress = new WorldWideName(wwpnA);
			}
			rc.bootOrder = o.getStringOrNull("bootOrder");
			// A missing port or zport key hands null to Integer.valueOf, which throws
			// NumberFormatException.
			rc.port = Integer.valueOf(o.getStringOrNull("port"));
			rc.zport = Integer.valueOf(o.getStringOrNull("zport"));
			// A missing mezz defaults to 0, and fromOffset then keeps the offset as is; for
			// example, offset 3 with mezz 2 gives 3*2+1 = 7.
			rc.offset = JsonFormatter.fromOffset(Integer.valueOf(o.getStringOrNull("offset")), Integer.valueOf(o.getStringOrDefault("mezz", Integer.valueOf(0))));
			rc.enabled = Boolean.valueOf(o.getStringOrNull("enabled"));
			return rc;
		}
	}

}
