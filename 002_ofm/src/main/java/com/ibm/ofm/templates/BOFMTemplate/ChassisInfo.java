package com.ibm.ofm.templates.BOFMTemplate;

import java.net.InetAddress;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Object-definition of a Chassis
 * 
 */

public class ChassisInfo implements Comparable<ChassisInfo> {
	static Logger log = LoggerFactory.getLogger(ChassisInfo.class);

	/**
	 * Constructor
	 */
	public ChassisInfo() {
	}

	/**
	 * Set the name of the Chassis
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the name of the Chassis
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the ip address of this chassis
	 * 
	 * @param ipAddress
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Get the ip address of this chassis
	 * 
	 * @return ipAddress
	 */
	public String getIpAddress() {
		return this.ipAddress;
	}

	/**
	 * Return the list of SlotInfo's for this ChassisInfo
	 * 
	 * @return slotList
	 */
	public ArrayList<SlotInfo> getSlotInfoList() {
		return slotInfoList;
	}

	/**
	 * Get the SlotInfo for a specified slot
	 * 
	 * @param slotNum
	 *            zero-based slot number
	 * @return slotInfo (null if not found)
	 */
	public SlotInfo getSlot(int slotNum) {
		// Slots are stored one-based, so a zero-based request for slot 0 matches a SlotInfo whose
		// getSlot() is 1.
		int slotIndex = slotNum + 1;

		for (SlotInfo si : slotInfoList) {
			if (si.getSlot() == slotIndex) {
				return si;
			}
		}

		// Logs the zero-based number the caller passed, not the stored one-based value.
		log.info("Slot " + (slotIndex - 1) + " asked for but not found");
		return null;
	}

	public String toString() {
		String print = "";
		String chassisString = print + "CHASSIS NAME : " + this.getName()
				+ "\n";
		chassisString += print + "IP Address : " + this.getIpAddress() + "\n";
		for (int i = 0; i < this.slotInfoList.size(); i++) {
			chassisString += this.slotInfoList.get(i).toString();
		}
		return chassisString;
	}

	/**
	 * Slots are cloned one by one so edits to the copy's slot list do not reach this chassis; name
	 * and address are shared strings.
	 */
	public ChassisInfo clone() {
		ChassisInfo clone = new ChassisInfo();
		clone.setName((name));
		clone.setIpAddress(ipAddress);
		for (SlotInfo si : this.slotInfoList) {
			clone.getSlotInfoList().add(si.clone());
		}
		return clone;
	}

	@Override
	public int compareTo(ChassisInfo arg) {
		try {
			// A host name here may be resolved by lookup; any failure falls through to the catch
			// and the two chassis compare equal.
			InetAddress mine = InetAddress.getByName(this.getIpAddress());
			InetAddress theirs = InetAddress.getByName(arg.getIpAddress());

			byte[] mybytes = mine.getAddress();
			byte[] theirbytes = theirs.getAddress();

			// Addresses of different lengths order by length, so every 4-byte IPv4 address sorts
			// before a 16-byte IPv6 one.
			int lendiff = mybytes.length - theirbytes.length;
			if (lendiff != 0) {
				return lendiff;
			}

			for (int i = 0; i < mybytes.length; i++) {
				if (mybytes[i] != theirbytes[i]) {
					return (0xff & mybytes[i]) - (0xff & theirbytes[i]);
				}

			}
			return 0;
		} catch (Exception e) {
			// if we cant compare these, treat them as equal
			log.debug(e.getMessage());
		}

		return 0;
	}

	private String name;
	private String ipAddress;
	private ArrayList<SlotInfo> slotInfoList = new ArrayList<SlotInfo>();
}
