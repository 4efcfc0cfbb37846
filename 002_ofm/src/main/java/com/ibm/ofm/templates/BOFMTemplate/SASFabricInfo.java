/*
 * Keeps one WWPN string and one boot-order string for each slot and zero-based SAS port, and fills
 * the WWPNs from a WorldWideName pool. Public accessors take real port numbers. They convert these
 * to list indexes by subtracting FIRST_SAS_PORT and reject numbers outside myMaxPorts ports from
 * myFirstPort. setAllotment gives one pool entry to each enabled port, in slot-then-port order,
 * and getPreferredAllotment asks for exactly the enabled-port count. Copying through either copy
 * overload also carries over the pool reference.
 */
package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.BootOrder;
import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.util.pools.Pool;
import com.ibm.stg.util.pools.PoolSubscriber;
import com.ibm.stg.util.pools.SubscriptionChangedEvent;
import com.ibm.stg.util.summary.SummaryPair;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SASFabricInfo extends FabricInfoBase implements PoolSubscriber<WorldWideName> {

	static Logger log = LoggerFactory.getLogger(SASFabricInfo.class);
	
	Pool<WorldWideName> sasSource;
	
	public SASFabricInfo() {
		super(OFMLimits.FIRST_SAS_PORT._int(), OFMLimits.SAS_PER_SLOT._int());

		// Every port starts with boot order BOTH and an empty address, giving set calls an
		// existing entry to replace.
		for (int slot=0; slot<OFMLimits.MAX_SLOT_WIDTH._int(); slot++) {
			for (int i=myFirstPort; i < myFirstPort + myMaxPorts; i++) {
				bootOrder.get(slot).add(BootOrder.BOTH.toString());
				fabricAddressA.get(slot).add("");
			}
		}
	}	
	
	public void setPool(Pool<WorldWideName> pool) {
	    sasSource = pool;
	}
	
	public void subscribe() {
		if (sasSource != null) {
			sasSource.addSubscriber(this);
		}
	}

	/**
	 * Returns null for a port number outside this fabric's range.
	 */
	public String getUID(int slot,int sasPortNumber) {
		if (sasPortNumber >= myFirstPort &&
				sasPortNumber < myFirstPort + myMaxPorts ) {
				int sasZeroIndex = sasPortNumber - myFirstPort;
				if (fabricAddressA.size() > sasZeroIndex)
				{
					return fabricAddressA.get(slot).get(sasZeroIndex);
				} 	
		} 
		
		return null;
	}

	/**
	 * List.set hands back the value it replaced, so callers get the previous WWPN, or null when
	 * the port or index is out of range.
	 */
	public String setUID(int slot,int sasPortNumber, String wwpn) {
		if (sasPortNumber >= myFirstPort &&
				sasPortNumber < myFirstPort + myMaxPorts ) {
				int sasZeroIndex = sasPortNumber - myFirstPort;
				if (fabricAddressA.get(slot).size() > sasZeroIndex)
				{
					return fabricAddressA.get(slot).set(sasZeroIndex, wwpn);
				}
		} 
		return null;
	}
	
	/**
	 * On any failure, such as an index out of range, the warning is logged and an empty string is
	 * returned.
	 */
	public String getBootPriorityString(int slot, int sasPortNumber) {
		
		String bootPriority = "";
		
		try {
			bootPriority = bootOrder.get(slot).get(getZeroIndexFromPort(sasPortNumber));
		}
		catch (Exception e) {
			log.warn("Attempted to get boot priority string for SAS port " + sasPortNumber);
			log.warn(e.getMessage());
		}
		
		return bootPriority;
	}
	
	/**
	 * Returns -1 when the stored string cannot be read or resolved.
	 */
	public int getBootPriority(int slot, int sasPortNumber) {
		
		int priority = -1;
		
		try {
			priority = BootOrder.reverseLookup(bootOrder.get(slot).get(getZeroIndexFromPort(sasPortNumber))).toInt();
		}
		catch (Exception e) {
			log.warn("Attempted to get boot priority for SAS port " + sasPortNumber);
			log.warn(e.getMessage());
		}

		return priority;
	}
	
	public void setBootPriority(int slot, int sasPortNumber, int priority) {
		
		// A port number of -1 applies the priority to every port
		if(sasPortNumber == ALL_PORTS) {
			// Each recursive call passes a concrete port number, so it takes the single-port
			// branch below.
			for(int i = myFirstPort; i < (myFirstPort + myMaxPorts); i++) {
				setBootPriority(slot, i, priority);
			}
		} else {
			BootOrder bootPriority = BootOrder.reverseLookup(priority);
			
			// Values that do not map to a known BootOrder are dropped, keeping the stored strings
			// resolvable by getBootPriority.
			if (bootPriority == BootOrder.UNKNOWN) {
				log.warn("Invalid boot order value {}", priority);
				return;
			}

			try {
				bootOrder.get(slot).set(getZeroIndexFromPort(sasPortNumber), bootPriority.toString());
			}
			catch (Exception e) {
				log.warn("Attempted to set boot priority " + priority + " to port " + sasPortNumber);
				log.warn(e.getMessage());
			}
		}
	}
	
	/**
	 * Index 0 maps to FIRST_SAS_PORT, and getZeroIndexFromPort is the exact inverse.
	 */
	public static int getPortFromZeroIndex(int index) {
		return index + OFMLimits.FIRST_SAS_PORT._int();
	}
	
	public static int getZeroIndexFromPort(int index) {
		return index - OFMLimits.FIRST_SAS_PORT._int();
	}

	/**
	 * Puts the port back to an all-zero WWPN, boot order BOTH and disabled; each step uses the
	 * same port-number checks as its setter.
	 */
	public void resetPort(int offset, int port) {
		setUID(offset, port, "00:00:00:00:00:00:00:00");
		setBootPriority(offset, port, BootOrder.BOTH.toInt());
		this.setPortEnabled(offset, port, false);
	}
	
	/**
	 * Each call builds a new iterator over every possible SAS port number, whether or not the port
	 * is enabled.
	 */
	public Iterable<Integer> getPossiblePortsIterator() {
		return new SASFabricPossiblePortsIterator(this);
	}

	@Override
	public SASFabricInfo clone() {
		SASFabricInfo returnMe = new SASFabricInfo();
		
		returnMe.copy(this);
		
		return returnMe;
	}
	
	@Override
	public void copy(FabricInfoBase justFabricIn) {
		if (justFabricIn instanceof SASFabricInfo) {
			SASFabricInfo sasIn = (SASFabricInfo) justFabricIn;
			this.copy(sasIn);
		} else {
			super.copy(justFabricIn);
		}
	}

	public void  copy(SASFabricInfo sasIn)  {
		super.copy(sasIn);
		// Takes the pool from sasIn.
		this.setPool(sasIn.sasSource); // TODO -- this is sketchy
	}
	
	@Override
	public String toString() {
		String linkString = super.toString();
		
		for (int i=0;i<fabricAddressA.size(); i++) {
			linkString += "Port" + (i+portNumStart) + " WWPN:" + fabricAddressA.get(i) + " Boot Order:" + bootOrder.get(i) + "\n";
			linkString += " Enabled:" + portStates.get(i)  + "\n";
		}
		return linkString;
	}
	
	@Override
	public Vector<SummaryPair> getDetailsPairs() {
		
		Vector<SummaryPair> pairs = super.getDetailsPairs();
		
		for (int i=0;i<fabricAddressA.size(); i++) {
			for (int j=0; j<fabricAddressA.get(i).size(); j++) {

				boolean isDummy = !portStates.get(i).get(j);

				if (!isDummy) {
					String baseString = "SAS Offset " + i + " Port " + (j+portNumStart);

					pairs.add(new SummaryPair(baseString + " WWPN", fabricAddressA.get(i).get(j)));
					pairs.add(new SummaryPair(baseString + " Boot Order", bootOrder.get(i).get(j)));
				}
			}
		}
		
		return pairs;
	}
	
	/**
	 * One WWN per enabled port; no ranged extras as in the MAC fabric.
	 */
	public int getPreferredAllotment(Pool<WorldWideName> pool) {
		
		int numberNeeded = 0;
		
		numberNeeded = getEnabledPortCount();
	
		return numberNeeded;
	}

	@Override
	public boolean setAllotment(WorldWideName[] items, Pool<WorldWideName> pool) {
		int poolIndex = 0;
		
		// A null array leaves every address untouched and returns true.
		if (items != null) {
			for (int slot = 0; slot<OFMLimits.MAX_SLOT_WIDTH._int(); slot++) {
				for (int i=0; i<portStates.get(slot).size(); i++) {

					if (portStates.get(slot).get(i).equals(true)) {
						// If we don't have enough addresses
						if (poolIndex >= items.length) {
							log.error("Insufficient size in the WWN pool");
							return false;
						}

						fabricAddressA.get(slot).set(i, items[poolIndex].toString());
						poolIndex++;
					}
				}
			}
		}
		return true;
	}
	
	public boolean provoke() {
		// Unlike the MAC fabric, a missing pool counts as success here.
		if (sasSource != null) {
			return sasSource.doSubscriptionChangedEvent(new SubscriptionChangedEvent(this));
		}
		return true;
	}

	@Override
	public byte[] toHex(OFMVersion targetVersion) {
		return null;
	}
}
