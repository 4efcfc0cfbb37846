package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONObject;

/**
 * Data structure for EnetRegionEntry items
 */
class EnetEntry
{
	public int vlanA;
	public int vlanB;
	/**
	 * Replaced in unpack with the all-zero address when the JSON has no "macA"; pack calls
	 * toString on it, so it must not be null there.
	 */
	public MACAddress macA;
	public MACAddress macB;
	public boolean enabled;
	public int zport;
	public int port;
	public int offset;
	public int mezz;

	public EnetEntry()
	{
	}

	/**
	 * Convert the object into a JSONObject for encoding to a BOFM file.
	 * 
	 * @return a fully populated JSONObject
	 */
	public JSONObject pack()
	{
		return new JSONObject()
		{
			{
				__("vlanA", vlanA);
				__("vlanB", vlanB);
				__("macA", macA.toString());
				__("macB", macB.toString());
				__("enabled", enabled);
				__("port", port);
				__("zport", zport);
				__("offset", offset);
				__("mezz", mezz);
			}
		};
	}

	/**
	 * Parse a JSONObject into a structured object.
	 * 
	 * @param obj
	 *            the JSONObject to parse
	 * @return the parsed entry
	 * @throws InvalidAddressException
	 */
	public static EnetEntry unpack(JSONObject obj)
			throws InvalidAddressException
	{

		EnetEntry rc = new EnetEntry();
		rc.macA = new MACAddress("00:00:00:00:00:00");
		rc.macB = new MACAddress("00:00:00:00:00:00");
		rc.vlanA = 0;
		rc.vlanB = 0;

		// Integer.valueOf throws NumberFormatException when the key is missing or not numeric, so
		// vlanA, vlanB, port, zport and offset are required.
		rc.vlanA = Integer.valueOf(obj.getStringOrNull("vlanA"));
		rc.vlanB = Integer.valueOf(obj.getStringOrNull("vlanB"));

		String macA = obj.getStringOrNull("macA");
		if (macA != null) {
			rc.macA = new MACAddress(macA);
		}

		String macB = obj.getStringOrNull("macB");
		if (macB != null) {
			rc.macB = new MACAddress(macB);
		}

		rc.port = Integer.valueOf(obj.getStringOrNull("port"));
		rc.zport = Integer.valueOf(obj.getStringOrNull("zport"));
		// The stored offset is a slot index rebuilt from the JSON offset and mezz; a missing
		// "mezz" reads as 0 and keeps the offset as is.
		rc.offset = JsonFormatter
				.fromOffset(
						Integer.valueOf(obj.getStringOrNull("offset")),
						Integer.valueOf(obj.getStringOrDefault("mezz", Integer
								.valueOf(0))));
		// Boolean.valueOf gives false for a missing key or any text other than "true", ignoring
		// case.
		rc.enabled = Boolean.valueOf(obj.getStringOrNull("enabled"));

		return rc;
	}
}
