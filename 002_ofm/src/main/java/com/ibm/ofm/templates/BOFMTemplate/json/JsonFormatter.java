package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONArray;
import com.ibm.stg.util.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all JSON Formatters in the OFM system.
 * <p>
 * Subclasses are required to implement the methods unpack and packChassis.
 * 
 */
public abstract class JsonFormatter
{
	static Logger   log = LoggerFactory.getLogger(JsonFormatter.class);
	OFMVersion      version;
	
	/**
	 * Factory constructor for JsonFormatter subclasses. subclasses which
	 * implement an OFMVersion should call the super constructor, then
	 * initialize themselves accordingly.
	 * 
	 * @param v the version of JSON Formatter to generate
	 */
	public static JsonFormatter get(OFMVersion v)
	{
		JsonFormatter rc;
		// Only V22 has a real formatter; any other version gets one that returns null from pack
		// and unpack.
		switch (v) {
		case V22:
			rc = new V22JsonFormatter(v);
			break;
		default:
			rc = new UnimplementedJsonFormatter(v);
			break;
		}
		return rc;
	}
	
	/**
	 * @param v    version of JsonFormatter to generate
	 */
	protected JsonFormatter(OFMVersion v)
	{
		this.version = v;
	}

	public abstract BOFMTemplate unpack(JSONObject obj) throws InvalidAddressException;

	/**
	 * convert the state of a BOFMTemplate object to a JSONObject for encoding
	 * into a JSON file.
	 * 
	 * @param template
	 *            - the BOFMTemplate from which a JSONObject
	 *            will be created.
	 * @return a JSONObject which resembles the data in template
	 */
	public JSONObject pack(final BOFMTemplate template)
	{
		// Range keys are written only for the selected parts, so unpack must treat each range as
		// optional.
		JSONObject rc = new JSONObject()
		{
			{
				if (template.isMACSelected()) {
					__("macRangeStart", template.getMACAddressRange().getStartAddress().toString());
					__("macRangeEnd", template.getMACAddressRange().getEndAddress().toString());
				}

				if (template.isFCSelected()) {
					__("fcwwnnARangeStart", template.getFCWWNNARange().getStartAddress().toString());
					__("fcwwnnARangeEnd", template.getFCWWNNARange().getEndAddress().toString());
					__("fcwwnnBRangeStart", template.getFCWWNNBRange().getStartAddress().toString());
					__("fcwwnnBRangeEnd", template.getFCWWNNBRange().getEndAddress().toString());

					__("fcwwpnARangeStart", template.getFCWWPNARange().getStartAddress().toString());
					__("fcwwpnARangeEnd", template.getFCWWPNARange().getEndAddress().toString());
					__("fcwwpnBRangeStart", template.getFCWWPNBRange().getStartAddress().toString());
					__("fcwwpnBRangeEnd", template.getFCWWPNBRange().getEndAddress().toString());
				}

				if (template.isSASSelected()) {
					__("sasRangeStart", template.getSASWWNRange().getStartAddress().toString());
					__("sasRangeEnd", template.getSASWWNRange().getEndAddress().toString());
				}

				if (template.isVNICSelected()) {
					// Written only when vNIC is selected; unpack reads a missing count as 0 and so
					// as not selected.
					__("vnicCount", template.getVNICCount());
				}

				// Always written, even if empty, because unpack reads "chassis" without a null
				// check.
				__("chassis", new JSONArray()
				{
					{
						for (ChassisInfo c : template.getChassisInfoList()) {
							// Each chassis object comes from the subclass, so its layout depends
							// on the version.
							__(packChassis(template, c));
						}
					}
				});
			}
		};
		return rc;
	}

	protected abstract JSONObject packChassis(BOFMTemplate bt, ChassisInfo c);

	/**
	 * convert a device position to a device offset in the JSON creator view. In
	 * the BOFMTemplate_bladeSummaryRow model, slots are numbered
	 * <PRE>
	 *       2      4      6      8
	 *    +------+------+------+------+...
	 *    |      |      |      |      |
	 *    |      |      |      |      |
	 *    |      |      |      |      |
	 *    +------+------+------+------+...
	 * 1st	   3      5      7      9
	 * </PRE>
	 * In the JSON model, slots are numbered
	 * <PRE>
	 * 0        1        2        3
	 * +--------+--------+--------+--------+...
	 * |        |        |        |        |
	 * +   I    +   II   +  III   +   IV   +...
	 * |        |        |        |        |
	 * +--------+--------+--------+--------+...
	 * </PRE>
	 * and must be converted to match the [1,2,3,4] format of the JSON creator
	 * view.
	 * 
	 * @param x  The zero indexed slot number for which the offset will be calculated
	 * @return the value of x as an offset; (0,1)->0, (2,3)->1, etc.
	 */
	public static int toOffset(int x)
	{
		// x / 2 is already integer division, so floor changes nothing; negative x rounds toward
		// zero, e.g. -1 gives 0.
		return (int) Math.floor(x / 2);
	}

	/**
	 * Mezzanine number (1 or 2) for a zero indexed slot number.
	 */
	public static int toMezz(int x)
	{
		// Even slots give 1 and odd slots give 2, e.g. slot 7 gives 2; a negative odd x gives 0.
		return (x % 2) + 1;
	}

	/**
	 * Inverse of toOffset/toMezz; a mezz of 0 means the offset is used as is.
	 */
	public static int fromOffset(int offset, int mezz)
	{
		int rc;
		switch (mezz) {
		// A mezz of 0 means the offset is already a slot index, which is the default for entries
		// without "mezz".
		case 0:
			rc = offset;
			break;
		case 1:
			// Inverse of toOffset/toMezz: offset 3 with mezz 1 gives 6, with mezz 2 gives 7.
			rc = offset * 2;
			break;
		case 2:
			rc = (offset * 2) + 1;
			break;
		default:
			// slf4j uses {} placeholders, so %d is printed as is and the mezz value is not shown.
			log.warn("Unexpected mezz value received %d, defaulting to 0", mezz);
			rc = offset;
			break;
		}
		return rc;
	}
}
