package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.stg.util.summary.SummaryPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FabricInfoBase {

	protected int myFirstPort = 0;
	protected int myMaxPorts = 0;

	/**
	 * Defaults to the widest slot; setWidth keeps it between 1 and MAX_SLOT_WIDTH.
	 */
	protected int myWidth = OFMLimits.MAX_SLOT_WIDTH._int();

	/*
	 * Protected elements of the fabric, so that they can be accessed by
	 * subclasses
	 */
	protected ArrayList<ArrayList<String>> fabricAddressA = new ArrayList<ArrayList<String>>(
			OFMLimits.MAX_SLOT_WIDTH._int());
	protected ArrayList<ArrayList<String>> fabricAddressB = new ArrayList<ArrayList<String>>(
			OFMLimits.MAX_SLOT_WIDTH._int());
	protected ArrayList<ArrayList<String>> bootOrder = new ArrayList<ArrayList<String>>(
			OFMLimits.MAX_SLOT_WIDTH._int());

	protected ArrayList<ArrayList<Boolean>> portStates = new ArrayList<ArrayList<Boolean>>(
			OFMLimits.MAX_SLOT_WIDTH._int());

	/*
	 * Number to use for the first port name
	 */
	protected int portNumStart = 1;

	protected FabricInfoBase(int first, int max) {
		super();

		myFirstPort = first;
		myMaxPorts = max;

		// One list per offset up to MAX_SLOT_WIDTH, whatever the width is; every port starts
		// disabled.
		for (int i = 0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++) {
			fabricAddressA.add(new ArrayList<String>(myMaxPorts));
			fabricAddressB.add(new ArrayList<String>(myMaxPorts));
			bootOrder.add(new ArrayList<String>(myMaxPorts));
			portStates.add(new ArrayList<Boolean>(myMaxPorts));
			for (int j = myFirstPort; j < myFirstPort + myMaxPorts; j++) {
				portStates.get(i).add(false);
			}
		}

	}

	/**
	 * Get the boot order of the specified offset.
	 * 
	 * @param offset
	 * @return The boot order list, or null if the offset is out of range
	 */
	public ArrayList<String> getBootOrder(int offset) {

		ArrayList<String> rval = null;

		try {
			// An out-of-range offset returns null without logging.
			rval = bootOrder.get(offset);
		} catch (IndexOutOfBoundsException ie) {

		} catch (Exception e) {
			log.warn("Unexpected exception getting offset " + offset);
			e.printStackTrace();
		}

		return rval;
	}

	/**
	 * Set whether a collection of ports are enabled
	 * 
	 * @param offset
	 * 
	 * @param portNums
	 *            one-based port indexes
	 * 
	 * @param isEnabled
	 */
	public void setConfigurePortEnabled(int offset, Integer[] portNums,
			boolean isEnabled) {
		for (Integer i : portNums) {
			// Port numbers here are one-based and are not offset by myFirstPort, unlike
			// setPortEnabled.
			portStates.get(offset).set(i - 1, isEnabled);
		}
	}

	/**
	 * Set whether a single port is enabled
	 * 
	 * @param offset
	 *            The offset/sub-domain of the vfmAbstraction
	 * @param portNum
	 *            The port number, or ALL_PORTS
	 * @param enabled
	 *            True, if the port is enabled
	 */
	public void setPortEnabled(int offset, int portNum, boolean enabled) {
		// Port numbers outside the range that are not ALL_PORTS are silently ignored.
		if (portNum >= myFirstPort && portNum < myFirstPort + myMaxPorts) {
			portStates.get(offset).set(portNum - myFirstPort, enabled);
		}
		// Set all ports to state...if portNum = -1
		else if (portNum == ALL_PORTS) {
			for (int i = 0; i < portStates.get(offset).size(); i++) {
				portStates.get(offset).set(i, enabled);
			}
		}
	}

	/**
	 * Show whether a single port is enabled
	 * 
	 * @param offset
	 *            The offset/sub-domain of the vfmAbstraction
	 * @param portNum
	 *            The port number
	 */
	public boolean isPortEnabled(int offset, int portNum) {
		try {
			// Out-of-range ports are logged and reported as disabled.
			return portStates.get(offset).get(portNum - myFirstPort);
		} catch (Exception e) {
			log.info(e.getClass().getName()
					+ " Exception checking port enabled state, port #"
					+ portNum + ", index #" + (portNum - myFirstPort));
			log.info(e.getMessage());
		}
		return false;
	}

	/*
	 * Get the number of enabled ports in a fabric
	 */

	protected int getEnabledPortCount() {
		int rval = 0;
		// Counts every offset, not just those inside the current width.
		for (List<Boolean> list : portStates) {
			for (Boolean b : list) {
				rval += b ? 1 : 0;
			}
		}
		return rval;
	}

	public void setAddressA(int offset, int index, String address) {
		fabricAddressA.get(offset).set(index, address);
	}

	public void setAddressB(int offset, int index, String address) {
		fabricAddressB.get(offset).set(index, address);
	}

	public String getAddressA(int offset, int index) {
		return fabricAddressA.get(offset).get(index);
	}

	public String getAddressB(int offset, int index) {
		return fabricAddressB.get(offset).get(index);
	}

	public abstract byte[] toHex(OFMVersion ofmVersion);

	public int getWidth() {

		return myWidth;
	}

	public int getFirstPort() {
		return myFirstPort;
	}

	public int getMaxPorts() {
		return myMaxPorts;
	}

	/**
	 * @param width
	 *            the myWidth to set
	 */
	public void setWidth(int width) {

		if (width > OFMLimits.MAX_SLOT_WIDTH._int()) {
			width = OFMLimits.MAX_SLOT_WIDTH._int();
		}

		if (width < 1) {
			width = 1;
		}

		this.myWidth = width;
	}

	public String toString() {

		StringBuffer rval = new StringBuffer();

		String typeStr = "";

		if (this instanceof MACFabricInfo) {
			typeStr = "Ethernet";
		} else if (this instanceof FCFabricInfo) {
			typeStr = "Fibre Channel";
		} else if (this instanceof SASFabricInfo) {
			typeStr = "SAS";
		} else if (this instanceof VirtualFabricInfo) {
			typeStr = "Virtual";
		}

		rval.append("Fabric Type:" + typeStr + "\n");
		rval.append("Port Num Start:" + portNumStart + "\n");

		return rval.toString();
	}

	public Vector<SummaryPair> getDetailsPairs() {

		Vector<SummaryPair> rval = new Vector<SummaryPair>();

		String typeStr = "";

		if (this instanceof MACFabricInfo) {
			typeStr = "Ethernet";
		} else if (this instanceof FCFabricInfo) {
			typeStr = "Fibre Channel";
		} else if (this instanceof SASFabricInfo) {
			typeStr = "SAS";
		} else if (this instanceof VirtualFabricInfo) {
			typeStr = "Virtual";
		}

		rval.add(new SummaryPair("Fabric Type", typeStr));
		rval.add(new SummaryPair("Port Num Start", portNumStart));

		return rval;
	}

	/**
	 * Copies the information from another fabric object, and moves it over
	 */
	public void copy(FabricInfoBase fabricInfo) {

		// The port range is copied too, so the lists copied below stay consistent with it.
		myFirstPort = fabricInfo.myFirstPort;
		myMaxPorts = fabricInfo.myMaxPorts;

		for (int offset = 0; offset < OFMLimits.MAX_SLOT_WIDTH._int(); offset++) {
			// Copy port states before address and boot order info
			this.portStates.get(offset).clear();
			this.portStates.get(offset).addAll(fabricInfo.portStates.get(offset));

			this.fabricAddressA.get(offset).clear();
			this.fabricAddressA.get(offset).addAll(fabricInfo.fabricAddressA.get(offset));

			this.fabricAddressB.get(offset).clear();
			this.fabricAddressB.get(offset).addAll(fabricInfo.fabricAddressB.get(offset));

			// getBootOrder cannot return null here because offset stays below MAX_SLOT_WIDTH.
			this.getBootOrder(offset).clear();
			this.getBootOrder(offset).addAll(fabricInfo.bootOrder.get(offset));
		}
	}

	/**
	 * Passed as the port number to set or enable every port at once.
	 */
	public final static int ALL_PORTS = -1;
	static Logger log = LoggerFactory.getLogger(FabricInfoBase.class);
}
