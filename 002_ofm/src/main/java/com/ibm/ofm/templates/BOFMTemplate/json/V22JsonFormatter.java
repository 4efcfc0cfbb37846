/*
 * Converts a BOFMTemplate to and from the version 2.2 JSON layout. Packing starts in the inherited
 * pack, which writes the template-wide ranges and then calls packChassis once per chassis.
 * packChassis writes the chassis name and ip and passes each slot to packSlot, which recurses into
 * child slots. Unpacking reverses this path: unpack reads the ranges and sets each selection flag
 * only when its values are present, then walks the chassis array and calls unpackSlot, which
 * recurses through nested slotInfo arrays. The encoding of each region is left to the
 * _EthernetRegion, _FCRegion, _SASRegion and _VirtualRegion helpers.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMMode;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNBootTarget;
import com.ibm.stg.net.WWNRange;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONArray;
import com.ibm.stg.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Formatter class converting to and from OFM JSON v2.2
 * 
 */
public class V22JsonFormatter extends JsonFormatter
{
	static Logger log = LoggerFactory.getLogger(V22JsonFormatter.class);
	/**
	 * The version argument is ignored; the superclass always receives V22.
	 */
	public V22JsonFormatter(OFMVersion version)
	{
		super(OFMVersion.V22);
	}
	/**
	 * Region blocks are written only for the technologies selected on the template, so the keys
	 * for unselected ones are absent from the slot object.
	 */
	protected JSONObject packSlot(SlotInfo slotInfo, BOFMTemplate bt)
	{
		JSONObject slotJSONObject = new JSONObject()
		{
			{
				if (bt.isMACSelected()) {
					__("ethInfo", new _EthernetRegion(slotInfo.getMACInfo()).pack());
				}

				if (bt.isFCSelected()) {
					__("fcInfo", new _FCRegion(slotInfo.getFCWWNNInfo(), slotInfo.getFCWWPNInfo()).pack());
				}

				if (bt.isSASSelected()) {
					__("sasInfo", new _SASRegion(slotInfo.getSASInfo()).pack());
				}

				if (bt.isVNICSelected()) {
					__("virtualInfo", new _VirtualRegion(slotInfo.getVirtualInfo()).pack());
				}

				__("fcBootTarget", new JSONArray()
				{
					{
						// Only occupied boot-target positions are written. Each one is tagged with
						// its group name and member index, so unpackSlot can put it back at the
						// same position.
						for (SlotInfo.BT group : SlotInfo.BT.values()) {
							for (int member = 0; member < OFMLimits.BOOT_TARGETS._int(); member++) {
								final WWNBootTarget fb = slotInfo.getFCBootTarget(group, member);
								// member changes on each pass, so it is copied into a final local
								// that the anonymous JSONObject initializer below is allowed to
								// capture.
								final int j = member;
								if (fb != null) {
									__(new JSONObject()
									{
										{
											__("group", group.toString());
											__("member", j);
											__("address", fb.getAddress().toString());
											__("lun", fb.getLun());
										}
									});
								}
							}
						}
					}
				});

				__("sasBootTarget", new JSONArray()
				{
					{
						for (SlotInfo.BT group : SlotInfo.BT.values()) {
							for (int member = 0; member < OFMLimits.BOOT_TARGETS._int(); member++) {
								final WWNBootTarget sb = slotInfo.getSASBootTarget(group, member);
								final int j = member;
								if (sb != null) {
									__(new JSONObject()
									{
										{
											__("group", group.toString());
											__("member", j);
											__("address", sb.getAddress().toString());
											__("lun", sb.getLun());
										}
									});
								}
							}
						}
					}
				});

				__("slotNumber", slotInfo.getSlot());
				__("name", slotInfo.getProfileName());
				__("mode", slotInfo.getBOFMMode().toString());
				__("width", slotInfo.getWidth());

				// Child slots are packed recursively against the same template, which produces the
				// nested slotInfo array that unpackSlot reads back.
				__("slotInfo", new JSONArray()
				{
					{
						for (SlotInfo s : slotInfo.getChildrenSlots()) {
							__(packSlot(s, bt));
						}
					}
				});
			}
		};
		return slotJSONObject;
	}
	@Override
	protected JSONObject packChassis(BOFMTemplate bt, ChassisInfo c)
	{
		// Final copies of the parameters are what the anonymous initializers below capture.
		final BOFMTemplate bt1 = bt;
		final ChassisInfo c1 = c;
		JSONObject rc = new JSONObject()
		{
			{
				__("name", c1.getName());
				__("ip", c1.getIpAddress());
				__("slotInfo", new JSONArray()
				{
					{
						for (SlotInfo s : c1.getSlotInfoList()) {
							__(packSlot(s, bt1));
						}
					}
				});
			}
		};
		return rc;
	}
	@Override
	public BOFMTemplate unpack(JSONObject obj) throws InvalidAddressException
	{
		BOFMTemplate rc = new BOFMTemplate();
		String macRangeStart = obj.getStringOrNull("macRangeStart");
		String macRangeEnd = obj.getStringOrNull("macRangeEnd");
		// The MAC range is used only when both ends are non-empty; otherwise MAC stays unselected.
		if (macRangeStart == null || macRangeStart.isEmpty() || macRangeEnd == null || macRangeEnd.isEmpty()) {
			log.debug("NULL MAC PORTION");
		} else {
			rc.setMACAddressRange(new MACRange(new MACAddress(macRangeStart), new MACAddress(macRangeEnd)));
			rc.setMACSelected(true);
		}

		String fcPortWWNNAStart = obj.getStringOrNull("fcwwnnARangeStart");
		String fcPortWWNNAEnd = obj.getStringOrNull("fcwwnnARangeEnd");
		String fcPortWWNNBStart = obj.getStringOrNull("fcwwnnBRangeStart");
		String fcPortWWNNBEnd = obj.getStringOrNull("fcwwnnBRangeEnd");
		String fcPortWWPNAStart = obj.getStringOrNull("fcwwpnARangeStart");
		String fcPortWWPNAEnd = obj.getStringOrNull("fcwwpnARangeEnd");
		String fcPortWWPNBStart = obj.getStringOrNull("fcwwpnBRangeStart");
		String fcPortWWPNBEnd = obj.getStringOrNull("fcwwpnBRangeEnd");

		// Only the WWNN A start is checked. Once it is present, both the A and B WWNN ranges are
		// built, so the other three WWNN keys are read without a check of their own.
		if (fcPortWWNNAStart == null || fcPortWWNNAStart.isEmpty()) {
			log.debug("NULL FC WWNN PORTION");
		} else {
			rc.setFCWWNNARange(new WWNRange(new WorldWideName(fcPortWWNNAStart), new WorldWideName(fcPortWWNNAEnd)));
			rc.setFCWWNNBRange(new WWNRange(new WorldWideName(fcPortWWNNBStart), new WorldWideName(fcPortWWNNBEnd)));
			rc.setFCSelected(true);
		}

		// The WWPN block uses the same start-only check. FC becomes selected if either the WWNN
		// block or the WWPN block is present.
		if (fcPortWWPNAStart == null || fcPortWWPNAStart.isEmpty()) {
			log.debug("NULL FC WWPN PORTION");
		} else {
			rc.setFCWWPNARange(new WWNRange(new WorldWideName(fcPortWWPNAStart), new WorldWideName(fcPortWWPNAEnd)));
			rc.setFCWWPNBRange(new WWNRange(new WorldWideName(fcPortWWPNBStart), new WorldWideName(fcPortWWPNBEnd)));
			rc.setFCSelected(true);
		}

		String sasPortWWNStart = obj.getStringOrNull("sasRangeStart");
		String sasPortWWNEnd = obj.getStringOrNull("sasRangeEnd");
		if (sasPortWWNStart == null || sasPortWWNStart.isEmpty() || sasPortWWNEnd == null || sasPortWWNEnd.isEmpty()) {
			log.debug("NULL SAS PORTION");
		} else {
			rc.setSASWWNRange(new WWNRange(new WorldWideName(sasPortWWNStart), new WorldWideName(sasPortWWNEnd)));
			rc.setSASSelected(true);
		}

		// A missing vnicCount parses as 0 and leaves VNIC unselected; only a positive count
		// selects it. A non-numeric value throws NumberFormatException.
		Integer vnicCount = Integer.parseInt(obj.getStringOrDefault("vnicCount", "0"));
		if (vnicCount == null || vnicCount <= 0) {
			log.debug("NULL VNIC PORTION");
		} else {
			rc.setVNICCount(vnicCount);
			rc.setVNICSelected(true);
		}

		ArrayList<ChassisInfo> chassisList = new ArrayList<ChassisInfo>();
		// for each chassis, create a chassis object
		for (Iterator it = ((JSONArray) obj.get("chassis")).iterator(); it.hasNext();)
		{
			JSONObject nextChassis = (JSONObject) it.next();
			ChassisInfo c = new ChassisInfo();
			ArrayList<SlotInfo> slotList = new ArrayList<SlotInfo>();
			c.setName(nextChassis.getStringOrNull("name"));
			c.setIpAddress(nextChassis.getStringOrNull("ip"));

			// Slots are collected first and then appended to the chassis's own list, because
			// ChassisInfo exposes its list instead of taking a new one.
			for (Iterator it2 = ((JSONArray) nextChassis.get("slotInfo")).iterator(); it2.hasNext();) {
				JSONObject item = (JSONObject) it2.next();
				slotList.add(this.unpackSlot(item));
			}
			c.getSlotInfoList().addAll(slotList);
			chassisList.add(c);
		}
		rc.setChassisInfoList(chassisList);
		return rc;
	}

	private SlotInfo unpackSlot(JSONObject obj) throws InvalidAddressException
	{
		SlotInfo rc = new SlotInfo();
		// slotNumber and width are cast to Number directly, so a missing key makes intValue throw
		// NullPointerException.
		rc.setSlotNumber(((Number) obj.get("slotNumber")).intValue());
		rc.setProfileName((String) obj.get("name"));
		rc.setBOFMMode(OFMMode.reverseLookup((String) obj.get("mode")));
		rc.setWidth(((Number) obj.get("width")).intValue());

		JSONArray fcArray = (JSONArray) obj.get("fcBootTarget");
		if (fcArray != null) {
			for (Iterator it = fcArray.iterator(); it.hasNext();) {
				String sAddr, sGroup;
				long lLun;
				int iMember;

				JSONObject nextFCTarget = (JSONObject) it.next();
				sAddr = nextFCTarget.getStringOrNull("address");
				sGroup = nextFCTarget.getStringOrNull("group");
				// A malformed lun or member resets both values to 0 rather than skipping the
				// entry, so that target is placed at member 0.
				try {
					lLun = Long.parseLong(nextFCTarget.getStringOrDefault("lun", "0"));
					iMember = Integer.parseInt(nextFCTarget.getStringOrDefault("member", "0"));
				} catch (NumberFormatException nfe) {
					lLun = 0L;
					iMember = 0;
				}

				// Entries with no address are skipped. group must exactly match a SlotInfo.BT
				// constant name, because valueOf throws IllegalArgumentException for an unknown
				// name and NullPointerException for a missing one.
				if (sAddr != null) {
					WWNBootTarget fbt = new WWNBootTarget(new WorldWideName(sAddr), lLun);
					rc.setFCBootTarget(SlotInfo.BT.valueOf(sGroup), Integer.valueOf("" + iMember), fbt);
				}
			}
		}

		// SAS boot targets are read under the same rules as the FC boot targets above.
		JSONArray sasArray = (JSONArray) obj.get("sasBootTarget");
		if (sasArray != null) {
			for (Iterator it = sasArray.iterator(); it.hasNext();) {
				String sAddr, sGroup;
				long lLun;
				int iMember;

				JSONObject nextSASTarget = (JSONObject) it.next();
				sAddr = nextSASTarget.getStringOrNull("address");
				sGroup = nextSASTarget.getStringOrNull("group");
				try {
					lLun = Long.parseLong(nextSASTarget.getStringOrDefault("lun", "0"));
					iMember = Integer.parseInt(nextSASTarget.getStringOrDefault("member", "0"));
				} catch (NumberFormatException nfe) {
					lLun = 0;
					iMember = 0;
				}

				if (sAddr != null) {
					WWNBootTarget sbt = new WWNBootTarget(new WorldWideName(sAddr), lLun);
					rc.setSASBootTarget(SlotInfo.BT.valueOf(sGroup), Integer.valueOf("" + iMember), sbt);
				}
			}
		}
		rc.setMACInfo(_EthernetRegion.unpack((JSONArray) obj.get("ethInfo")));
		// The returned array holds WWNN details at index 0 and WWPN details at index 1, matching
		// the order of the two arguments packSlot passes to _FCRegion. A null result leaves both
		// unset.
		FCFabricInfo[] fcDetails = _FCRegion.unpack((JSONArray) obj.get("fcInfo"));
		if (fcDetails != null) {
			rc.setFCWWNNInfo(fcDetails[0]);
			rc.setFCWWPNInfo(fcDetails[1]);
		}
		rc.setSASInfo(_SASRegion.unpack((JSONArray) obj.get("sasInfo")));
		rc.setVirtualInfo(_VirtualRegion.unpack((JSONArray) obj.get("virtualInfo")));
		// Nested slots are unpacked recursively, mirroring the slotInfo array written by packSlot;
		// a missing key means the slot has no children.
		JSONArray slots = (JSONArray) obj.get("slotInfo");
		if (slots != null) {
			for (Object slot : slots) {
				rc.getChildrenSlots().add(this.unpackSlot((JSONObject) slot));
			}
		}
		return rc;
	}
}
