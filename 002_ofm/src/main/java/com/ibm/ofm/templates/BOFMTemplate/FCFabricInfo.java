package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.BootOrder;
import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.util.pools.Pool;
import com.ibm.stg.util.pools.PoolSubscriber;
import com.ibm.stg.util.pools.SubscriptionChangedEvent;
import com.ibm.stg.util.summary.SummaryPair;

import java.util.ArrayList;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FCFabricInfo extends FabricInfoBase implements
		PoolSubscriber<WorldWideName> {

	static Logger log = LoggerFactory.getLogger(FCFabricInfo.class);

	/**
	 * The constructor for FCFabricInfo
	 */
	public FCFabricInfo() {
		/*
		 * Change this if the sections of the binary template are rearanged
		 */
		super(OFMLimits.FIRST_FC_PORT._int(), OFMLimits.FC_PER_SLOT._int());

		// Initialize the port states to the defaults
		for (int i = 0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++) {
			// Each offset gets one boot order entry per port, but each address list only gets the
			// ports of its half, so with 4 ports the A and B lists hold 2 entries each.
			for (int j = myFirstPort; j < myFirstPort + myMaxPorts; j++) {
				bootOrder.get(i).add(BootOrder.BOTH.toString());
				// Parity here uses the absolute port number, while isAListPort uses the distance
				// from FIRST_FC_PORT; the two agree only when FIRST_FC_PORT is even.
				if (j % 2 == 0) {
					// A
					fabricAddressA.get(i).add("");
				} else {
					// B
					fabricAddressB.get(i).add("");
				}
			}
		}
	}

	/**
	 * Get the address stored for a fiber port
	 * 
	 * @param offset
	 * @param portNum
	 * @return the address, or null if the port is out of range
	 */

	public String getUID(int offset, int portNum) {
		if (portNum < myFirstPort || portNum >= myFirstPort + myMaxPorts)
			return null;

		if (isAListPort(portNum)) {
			// Ports alternate A, B, A, B from myFirstPort, so halving the distance gives the index
			// inside one half; ports first+2 and first+3 both map to index 1.
			int i = (portNum - myFirstPort) >> 1;
			if (fabricAddressA.get(offset).size() > i) {
				return fabricAddressA.get(offset).get(i);
			}

		} else {
			int i = (portNum - myFirstPort) >> 1;
			if (fabricAddressB.get(offset).size() > i) {
				return fabricAddressB.get(offset).get(i);
			}
		}
		return null;
	}

	/**
	 * Fiber Channel addressess have to come from pools at the template load
	 * time these pools apply to the slot.
	 * 
	 * @param a
	 * @param b
	 */
	public void setPools(Pool<WorldWideName> a, Pool<WorldWideName> b) {
		wwnSourceA = a;
		wwnSourceB = b;
	}

	public void subscribe() {
		if (wwnSourceA != null) {
			wwnSourceA.addSubscriber(this);
		}
		if (wwnSourceB != null) {
			wwnSourceB.addSubscriber(this);
		}
	}

	public String setUID(int offset, int portNum, String s) {
		if (portNum < myFirstPort || portNum >= myFirstPort + myMaxPorts)
			return null;

		if (isAListPort(portNum)) {
			int i = (portNum - myFirstPort) >> 1;
			if (fabricAddressA.get(offset).size() > i) {
				// Returns the previous address, or null when the port is out of range or the list
				// is too short.
				return fabricAddressA.get(offset).set(i, s);
			}
		} else {
			int i = (portNum - myFirstPort) >> 1;
			if (fabricAddressB.get(offset).size() > i) {
				return fabricAddressB.get(offset).set(i, s);
			}
		}
		return null;
	}

	public static boolean isAListPort(int b) {
		boolean rval = false;

		// Ports an even distance from FIRST_FC_PORT go to list A, odd ones to list B.
		if (((b - OFMLimits.FIRST_FC_PORT._int()) % 2) == 0) {
			rval = true;
		}

		return rval;
	}

	/**
	 * This is a String accessor to getBootPriority.
	 * 
	 * @param offset
	 * @param portNum
	 * @return
	 */
	public String getBootPriorityString(int offset, int portNum) {
		try {
			return bootOrder.get(offset).get(
					getZeroIndexFromPort(portNum));
		} catch (Exception e) {
			log.warn("Attempted to get boot priority string for FC port "
					+ portNum);
			log.warn(e.getMessage());
		}

		// Any lookup failure, such as a bad offset or port, yields an empty string instead of an
		// exception.
		return "";
	}

	/**
	 * Get the boot order of a fiber port
	 * 
	 * @param offset
	 *            The sub-domain of the vfmAbstraction
	 * @param portNum
	 * @return The boot order to get
	 */
	public int getBootPriority(int offset, int portNum) {

		int rval = -1;

		try {

			rval = BootOrder
					.reverseLookup(
							bootOrder.get(offset).get(
									getZeroIndexFromPort(portNum))).toInt();
			return rval;
		} catch (Exception e) {
			log.warn("Attempted to get boot priority for FC port " + portNum);
			log.warn(e.getMessage());
		}

		// -1 means the port or offset could not be read.
		return -1;

	}

	/**
	 * Set the boot priority of the fiber port
	 * 
	 * @param offset
	 *            The sub-domain of the vfmAbstraction
	 * @param portNum
	 *            The port for which to set the boot priority
	 * @param val
	 *            The boot priority value
	 */
	public void setBootPriority(int offset, int portNum, int val) {

		// ALL_PORTS recurses over every port of this fabric with the same value.
		if (portNum == ALL_PORTS) {
			for (int i = myFirstPort; i < myFirstPort + myMaxPorts; i++) {
				setBootPriority(offset, i, val);
			}
			return;
		}

		BootOrder bootOrderStr = BootOrder.reverseLookup(val);
		// Unknown values are logged and ignored, leaving the stored order unchanged.
		if (bootOrderStr == BootOrder.UNKNOWN) {
			log.warn("Invalid boot order value %d", val);
			return;
		}

		try {
			bootOrder.get(offset).set(getZeroIndexFromPort(portNum),
					bootOrderStr.toString());
		} catch (Exception e) {
			log.warn("Attempted to set boot priority " + val + " to port "
					+ portNum);
			log.warn(e.getMessage());
		}

	}

	/**
	 * Get the normal port number from a zero-based array index
	 * 
	 * @param zeroIndex
	 * @return
	 */

	static public int getPortFromZeroIndex(int zeroIndex) {
		return zeroIndex + OFMLimits.FIRST_FC_PORT._int();
	}

	static public int getZeroIndexFromPort(int port) {
		return port - OFMLimits.FIRST_FC_PORT._int();
	}

	/**
	 * Reset a single port on this FC Fabric
	 * 
	 * @param offset
	 * @param portNum
	 */
	public void resetPort(int offset, int portNum) {
		// The all-zero WWN string marks a cleared port address.
		setUID(offset, portNum, "00:00:00:00:00:00:00:00");
		setBootPriority(offset, portNum, BootOrder.BOTH.toInt());
	}

	public Iterable<Integer> getPossiblePortsIterator() {
		return new FCFabricPossiblePortsIterator(this);
	}

	/**
	 * Clones this fabric, and returns a new instance of FCFabricInfo
	 * 
	 * @return Clone of this
	 */
	public FCFabricInfo clone() {

		FCFabricInfo clone = new FCFabricInfo();
		clone.copy(this);

		return clone;
	}

	/**
	 * Copies the fabric configuration from another Fabric
	 */
	public void copy(FabricInfoBase fabricInfo) {

		if (fabricInfo instanceof FCFabricInfo) {
			copy((FCFabricInfo) fabricInfo);
		} else {
			super.copy(fabricInfo);
		}
	}

	public void copy(FCFabricInfo fabricInfo) {

		super.copy(fabricInfo);

		// Pools are shared with the source, not copied, so both fabrics draw from the same pools.
		setPools(fabricInfo.wwnSourceA, fabricInfo.wwnSourceB);
	}

	public String toString() {

		String rval = super.toString();

		for (int i = 0; i < fabricAddressA.size(); i++) {
			rval += "Offset" + i + " A:" + fabricAddressA.get(i) + "\n";
			rval += "Offset" + i + " B:" + fabricAddressB.get(i);
			rval += " \nBoot Order:" + bootOrder.get(i);
			rval += "\n Enabled:" + portStates.get(i) + "\n";
		}

		return rval;
	}

	public Vector<SummaryPair> getDetailsPairs() {

		Vector<SummaryPair> rval = super.getDetailsPairs();

		for (int offset = 0; offset < fabricAddressA.size(); offset++) {
			for (int index = 0; index < portStates.get(offset).size(); index++) {
				// index is a port-state index; the address is looked up through the port's list.
				boolean disabled = portStates.get(offset).get(index) ? false
						: true;
				if (!disabled) {
					String base = "FC Offset " + offset + " Port "
							+ (index + portNumStart);
					int port = getPortFromZeroIndex(index);

					if (isAListPort(port)) {
						rval.add(new SummaryPair(base + " A", getUID(offset, port)));
					} else {
						rval.add(new SummaryPair(base + " B", getUID(offset, port)));
					}
					rval.add(new SummaryPair(base + " Boot Order", bootOrder
							.get(offset).get(index)));
				}
			}
		}

		return rval;
	}

	@Override
	public byte[] toHex(OFMVersion ofmVersion) {
		return null;
	}

	/*
	 * Pool subscriber interface implements... We need these to keep track of
	 * the fabric offset mapping to the pool names
	 */

	Pool<WorldWideName> wwnSourceA;
	Pool<WorldWideName> wwnSourceB;

	/**
	 * Count the enabled ports of one half (A or B) across all offsets
	 */
	protected int getEnabledPortNum(boolean A) {

		int rval = 0;

		int base = 0;
		if (!A) {
			// The B pool starts at state index 1 and steps by 2, so it counts states 1, 3, 5; the
			// A count covers 0, 2, 4.
			base += 1;
		}

		for (int i = 0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++) {

			for (int j = 0 + base; j < portStates.get(i).size(); j += 2) {
				if (portStates.get(i).get(j).equals(true)) {
					rval++;
				}
			}

		}

		return rval;
	}

	public int getPreferredAllotment(Pool<WorldWideName> pool) {

		if (pool.equals(wwnSourceA)) {
			return getEnabledPortNum(true);
		} else if (pool.equals(wwnSourceB)) {
			return getEnabledPortNum(false);
		}

		// A pool that is neither source gets no allotment.
		return 0;
	}

	/**
	 * This is called by a parent to store the wwn's produced to the display
	 * entity.
	 */
	public boolean setAllotment(WorldWideName[] result,
			Pool<WorldWideName> pool) {

		int used = 0;
		int base = 0;
		int j = 0;

		if (result != null) {

			ArrayList<ArrayList<String>> thisFabAddress = null;

			// Any pool other than source A is written into the B list.
			if (pool.equals(wwnSourceA)) {
				thisFabAddress = fabricAddressA;
			} else {
				base = 1;
				thisFabAddress = fabricAddressB;
			}

			for (int i = 0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++) {
				for (j = 0 + base; j < portStates.get(i).size(); j += 2) {

					if (portStates.get(i).get(j).equals(true)) {
						// Fails as soon as enabled ports outnumber the WWNs supplied; addresses
						// already written stay in place.
						if (used >= result.length) {
							// out of elements in pool
							log.error("Insufficient size in the WWN pool");
							return false;
						}
						// For B, base is 1, so state indexes 1, 3, 5 fill address slots 0, 1, 2;
						// for A, 0, 2, 4 also map to 0, 1, 2.
						thisFabAddress.get(i).set((j - base) / 2,
								result[used].toString());
						used++;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Fire a subscription changed event on each assigned pool
	 */
	public boolean provoke() {

		if (wwnSourceA != null) {
			if (!wwnSourceA
					.doSubscriptionChangedEvent(new SubscriptionChangedEvent(
							this))) {
				// Stops at the first pool that rejects the event, so B is not notified if A fails.
				return false;
			}
		}

		if (wwnSourceB != null) {
			if (!wwnSourceB
					.doSubscriptionChangedEvent(new SubscriptionChangedEvent(
							this))) {
				return false;
			}
		}

		return true;
	}
}
