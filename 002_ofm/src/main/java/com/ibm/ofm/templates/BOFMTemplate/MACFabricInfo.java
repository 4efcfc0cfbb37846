/*
 * Keeps, for each slot and zero-based Ethernet port, an A and a B MAC address string and an A and
 * a B VLAN value, and fills the addresses from a MAC pool it subscribes to. setPool then subscribe
 * registers with the pool, and provoke asks that pool to raise a subscription-changed event.
 * getPreferredAllotment counts the addresses that enabled ports need. setAllotment then hands them
 * out, walking slot by slot and port by port in that same order. Ranged ports draw an extra block
 * of macRangeSize addresses, and the B address comes from the end of that block.
 */
package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.util.pools.Pool;
import com.ibm.stg.util.pools.PoolSubscriber;
import com.ibm.stg.util.pools.SubscriptionChangedEvent;
import com.ibm.stg.util.summary.SummaryPair;

import java.util.ArrayList;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MACFabricInfo  extends FabricInfoBase implements PoolSubscriber<MACAddress> {
	
	static Logger log = LoggerFactory.getLogger(MACFabricInfo.class);
	
	public Pool<MACAddress> macSource = null;
	
	// Per-slot VLAN values, indexed like fabricAddressA / fabricAddressB
	protected ArrayList<ArrayList<Integer>> vlanAInfo = new ArrayList<ArrayList<Integer>>(OFMLimits.MAX_SLOT_WIDTH._int());
	protected ArrayList<ArrayList<Integer>> vlanBInfo = new ArrayList<ArrayList<Integer>>(OFMLimits.MAX_SLOT_WIDTH._int());

	/**
	 * Number of pool entries a ranged port skips between its A address and its B address.
	 */
	int macRangeSize = 0;
	/**
	 * One-based port numbers that get a range; lookups compare against the zero-based index plus
	 * one.
	 */
	ArrayList<Integer> rangePorts = new ArrayList<Integer>();
	
	public MACFabricInfo() {
		
		super(OFMLimits.FIRST_MAC_PORT._int(), OFMLimits.MAC_PER_SLOT._int());
		
		// Relies on the base class already holding one address list per slot, and pads every list
		// to myMaxPorts entries: empty address strings and VLAN 0.
		for (int slot=0; slot<OFMLimits.MAX_SLOT_WIDTH._int(); slot++) {
			vlanAInfo.add(new ArrayList<Integer>(myMaxPorts));
			vlanBInfo.add(new ArrayList<Integer>(myMaxPorts));
			for (int i=myFirstPort; i < myFirstPort + myMaxPorts; i++) {	
				fabricAddressA.get(slot).add("");
				fabricAddressB.get(slot).add("");
				vlanAInfo.get(slot).add(0);
				vlanBInfo.get(slot).add(0);
			}
		}
	}
	
	public void setPool(Pool<MACAddress> macSource) {
		this.macSource = macSource;
	}
	
	public void subscribe() {
		if (macSource != null) {
			macSource.addSubscriber(this);
		}
	}
	
	@Override
	public String toString() {
		String linkString = super.toString();
		
		// Each step prints a whole slot's lists, not a single port.
		for (int i=0; i<fabricAddressA.size(); i++) {
			linkString += "Offset" + i + " MAC:" + fabricAddressA.get(i) + "\n";
			linkString += "VLAN:" + vlanAInfo.get(i) + vlanAInfo.get(i)  + "\n";
			linkString += "Enabled: " + portStates.get(i) + "\n";
			
			if (fabricAddressB.size()>i && fabricAddressB.get(i) != null) {
				linkString += "B:" + fabricAddressB.get(i) + "\n";
			}
		}
		return linkString;
	}
	
	@Override
	public Vector<SummaryPair> getDetailsPairs() {
		
		Vector<SummaryPair> pairs = super.getDetailsPairs();
		
		for (int i=0; i<fabricAddressA.size(); i++) {
			for (int j=0; j<fabricAddressA.get(i).size(); j++) {
				
				// Ports whose state is false are left out of the summary entirely.
				boolean isDummy = !portStates.get(i).get(j);
				
				if (!isDummy) {
				String detailLabel = "ETH Offset " + i + " Port " + (j+portNumStart);
				
				pairs.add(new SummaryPair(detailLabel + " MAC A", fabricAddressA.get(i).get(j)));
				
				pairs.add(new SummaryPair(detailLabel + " VLAN",vlanAInfo.get(i).get(j)));
				
				if (fabricAddressB.size() > i) {
					// A B address is listed only once it holds a real value, not the empty default
					// and not an all-zero MAC.
					if (!fabricAddressB.get(i)
							.get(j).equals("") && !fabricAddressB.get(i)
									.get(j).equals("00:00:00:00:00:00")) {
						pairs.add(new SummaryPair(detailLabel + " MAC B", fabricAddressB.get(i)
								.get(j)));
					}
				}
				}
			}
		
		}
		
		return pairs;
	}
	
	@Override
	public MACFabricInfo clone() {
		
		// A fresh instance supplies correctly sized per-slot lists, which copy then clears and
		// refills from the source.
		MACFabricInfo returnMe = new MACFabricInfo();
		
		returnMe.copy(this);
		
		return returnMe;
	}
	
	public void copy(MACFabricInfo fabricIn) {
	    this.myFirstPort = fabricIn.myFirstPort;
	    this.myMaxPorts = fabricIn.myMaxPorts;
	    this.setPool(macSource); // TODO -- this is sketchy
	    this.subscribe(); // TODO - this is sketchy
	    this.macRangeSize = fabricIn.macRangeSize;
	    // addRangePort ignores duplicates, so ports already in this object's list stay and are not
	    // repeated.
	    for (int i = 0; i < fabricIn.rangePorts.size(); i++)
		this.addRangePort(fabricIn.rangePorts.get(i)); // TODO -- clear first?
	    // Clearing before addAll makes every per-slot list match the source's length, not the
	    // constructor's padding.
	    for (int i=0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++) {
		this.portStates.get(i).clear();
		this.portStates.get(i).addAll(fabricIn.portStates.get(i));
		
		this.fabricAddressA.get(i).clear();
		this.fabricAddressA.get(i).addAll(fabricIn.fabricAddressA.get(i)); // TODO - copy the strings?
		this.vlanAInfo.get(i).clear(); 
		this.vlanAInfo.get(i).addAll(fabricIn.vlanAInfo.get(i)); // TODO - ditto
		this.vlanBInfo.get(i).clear();
		this.vlanBInfo.get(i).addAll(fabricIn.vlanBInfo.get(i)); // TODO - ditto
		this.fabricAddressB.get(i).clear();
		this.fabricAddressB.get(i).addAll(fabricIn.fabricAddressB.get(i)); // TODO -- ditto
		this.getBootOrder(i).clear();
		this.getBootOrder(i).addAll(fabricIn.bootOrder.get(i));
	    }
	}
	
	/**
	 * offset selects the slot and zeroIndex the port; an index past the padded size throws
	 * IndexOutOfBoundsException.
	 */
	public void setVlanA(int offset, int zeroIndex, int value) {
		vlanAInfo.get(offset).set(zeroIndex, value);
	}
	
	public int getVlanA(int offset, int zeroIndex) {
		return vlanAInfo.get(offset).get(zeroIndex);
	}
	
	public void setVlanB(int offset, int zeroIndex, int value) {
		vlanBInfo.get(offset).set(zeroIndex, value);
	}
	
	public int getVlanB(int offset, int zeroIndex) {
		return vlanBInfo.get(offset).get(zeroIndex);
	}
	
	public void setRangeSize(int size) {
		macRangeSize = size;
	}
	
	public boolean isRangedPort(int port) {

		// Guards the lookup so a missing list reads as not ranged.
		if (rangePorts == null) return false;
		
		return rangePorts.contains(port);
	}
	
	public void addRangePort(int port) {
		
		if (!rangePorts.contains(port)) {
			rangePorts.add(port);
		}
	}

	@Override
	public byte[] toHex(OFMVersion targetVersion) {
		return null;
	}

	public int getPreferredAllotment(Pool<MACAddress> pool) {
		
		// Each enabled port needs one address, plus macRangeSize more if ranged. With macRangeSize
		// 4, an enabled ranged port at index 0 and an enabled plain port at index 1 need 5 + 1 =
		// 6.
		int numberNeeded = 0;
		
		for (int slot = 0; slot<OFMLimits.MAX_SLOT_WIDTH._int(); slot++) {
			for (int i=0; i<portStates.get(slot).size(); i++) {
				if (portStates.get(slot).get(i).equals(true)) {
					numberNeeded++;
					if (rangePorts.contains(i+1)) {
						numberNeeded += macRangeSize;
					}
				}
			}
		}
			
		return numberNeeded;
	}
	
	@Override
	public boolean setAllotment(MACAddress[] items, Pool<MACAddress> pool) {
		int poolIndex = 0;
		
		// A null array assigns nothing and still reports success.
		if (items != null) {
			
			log.debug("MAC set allotment items length " + items.length + " macRangeSize " + macRangeSize);
			
			for (int slot = 0; slot<OFMLimits.MAX_SLOT_WIDTH._int(); slot++) {
				for (int i=0; i<portStates.get(slot).size(); i++) {

					if (portStates.get(slot).get(i).equals(true)) {
						// If we don't have enough MAC addresses
						if (poolIndex >= items.length) {
							log.error("Insufficient size in the MAC pool");
							log.error("Total: " + poolIndex + " length: " + items.length);
							return false;
						}

						fabricAddressA.get(slot).set(i, items[poolIndex].toString());

						// Worked through with macRangeSize 4, ranged index 0 then plain index 1:
						// A=items[0], poolIndex jumps to 4, B=items[4], poolIndex becomes 5; index
						// 1 gets A=items[5]. This uses the same 6 entries getPreferredAllotment
						// counts.
						if (rangePorts.contains(i+1)) {
							poolIndex += macRangeSize;

							if (poolIndex >= items.length) {
								log.error("Insufficient size in the MAC pool");
								log.error("Total: " + poolIndex + " length: " + items.length);
								return false;
							}
							fabricAddressB.get(slot).set(i, items[poolIndex].toString());
						}
						poolIndex++;
					}
				}
			}
		}
		return true;
	}
	
	public boolean provoke() {
		// With no pool there is nothing to notify, so the call logs and reports failure.
		if (macSource != null) {
			return macSource.doSubscriptionChangedEvent(new SubscriptionChangedEvent(this));
		}
		else {
			log.error("MACFabricInfo: provoke: null source");
			return false;
		}
	}

}
