package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMMode;
import com.ibm.stg.net.WWNBootTarget;
import com.ibm.stg.util.ArrayUtils;
import com.ibm.stg.util.summary.SummaryPair;

import java.util.ArrayList;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SlotInfo {
    static Logger log = LoggerFactory.getLogger(SlotInfo.class);
	
	
	/**
	 * Upper bound for slot numbers; setSlotNumber ignores any value outside 1 to this.
	 */
	public static final int BCCHASSIS_MAX_SLOT = 14;   
	
	String profileName;
	int slotNumber = 0;				//  slot index, 1 to BCCHASSIS_MAX_SLOT; 0 if unset
	OFMMode BOFMMode;
	int width = 1;
	/**
	 * Cached sum of enabled ports over MAC, WWPN, SAS and virtual fabrics. It is refreshed only by
	 * countports(), so it goes stale if a fabric's ports change after its setter ran.
	 */
	int portsused;		// number of enabled ports, see countports()
	// fabric information
	MACFabricInfo mac;
	FCFabricInfo fcwwnn;
	FCFabricInfo fcwwpn;
	SASFabricInfo sas;
	VirtualFabricInfo virtual;
	// raw bytes this slot was read from, if any
	byte[] inBytes = null;
	// reference to any children slots (i.e double wide), empty if none
	ArrayList<SlotInfo> childrenSlots = new ArrayList<SlotInfo>();
	
	public static enum BT { PRIMARY(0), SECONDARY(1);
		public int v = 0;
		BT(int i) { v = i; }
	};
	
	// boot targets, indexed by BT first, then by target index
	WWNBootTarget[][] fcBootTargets= new WWNBootTarget[2][OFMLimits.BOOT_TARGETS._int()/2];
	WWNBootTarget[][] sasBootTargets= new WWNBootTarget[2][OFMLimits.BOOT_TARGETS._int()/2];

	/**
	 * Default constructor
	 */
	public SlotInfo() { }
	
	
	// Section of getter/setters
	
	/**
	 * If this slot object was created from reading an input stream, this
	 * holds reference to that byte array. Not for normal usage.
	 * @return
	 */
	public byte[] getInBytes() {
		return inBytes;
	}
	
	public void setInBytes(byte[] bytes) {
		inBytes = bytes;
	}
	
	public void setProfileName(String n) {
		profileName = n;
	}
	
	public String getProfileName() {
		return profileName;
	}
	
	/**
	 * Sets center idx of this slot, between 1 and BCCHASSIS_MAX_SLOT
	 * @param slot
	 */
	public void setSlotNumber(int slot) {
		// Out-of-range values are dropped silently and the previous slot number is kept, so a
		// clone of an unset slot keeps 0.
		if (slot<1 || slot>BCCHASSIS_MAX_SLOT) {
			return;
		}
		slotNumber = slot;
	}
	
	public int getSlot() {
		return slotNumber;
	}
	
	public ArrayList<SlotInfo> getChildrenSlots() {
		return childrenSlots;
	}
	
	public void setBOFMMode(OFMMode m) {
		BOFMMode = m;
	}
	
	public void setBOFMModeRecursive(OFMMode m) {
		BOFMMode = m;
		for (SlotInfo child : childrenSlots) {
			child.setBOFMModeRecursive(m);
		}
	}
	
	public OFMMode getBOFMMode() {
		return BOFMMode;
	}
	
	public boolean isEnabled() {
		// Throws NullPointerException if no mode has been set yet.
		return getBOFMMode().equals(OFMMode.ENABLED);
	}
	
	/**
	 * Makes fabric objects aware of the slot width
	 * 
	 * @param w
	 */
	public void setWidth(int w) {
		if (w==width) { return; }
		// An out-of-range width is only logged. It still goes through and is stored.
		if ( w > OFMLimits.MAX_SLOT_WIDTH._int() || w < 1 ) {
		    log.warn("SlotInfo.setWidth called with invalid parameter value of " + w);
		}
		// Growing enables the ports for the added width indices and shrinking disables them. For
		// example, 1 to 3 enables indices 1 and 2, and 3 to 1 disables the same indices.
		boolean enableflag = (w > width) ? true : false;
		// Fabrics must already be set, since null fabrics are skipped here and will not pick up
		// the width later. The ALL_PORTS argument is passed to every fabric alike.
		for (int i : ArrayUtils.range(Math.min(width, w), Math.max(width, w) - 1)) {
			if (getMACInfo() != null) { getMACInfo().setPortEnabled(i, FabricInfoBase.ALL_PORTS, enableflag); }
			if (getFCWWNNInfo() != null) { getFCWWNNInfo().setPortEnabled(i, FabricInfoBase.ALL_PORTS, enableflag); }
			if (getFCWWPNInfo() != null) { getFCWWPNInfo().setPortEnabled(i, FabricInfoBase.ALL_PORTS, enableflag); }
			if (getSASInfo() != null) { getSASInfo().setPortEnabled(i, FabricInfoBase.ALL_PORTS, enableflag); }
			if (getVirtualInfo() != null) { getVirtualInfo().setPortEnabled(i, FabricInfoBase.ALL_PORTS, enableflag); }
		}
		// Width is stored only after the fabrics are updated, because the loop bounds read the old
		// value.
		width = w;
	}
	
	public int getWidth() {
		return width;
	}
	
	public MACFabricInfo getMACInfo() {
		return mac;
	}
	
	public FCFabricInfo getFCWWNNInfo() {
		return fcwwnn;
	}

	public FCFabricInfo getFCWWPNInfo() {
		return fcwwpn;
	}
	
	public SASFabricInfo getSASInfo() {
		return sas;
	}
	
	public VirtualFabricInfo getVirtualInfo() {
		return virtual;
	}
	
	public void setMACInfo(MACFabricInfo mac) {
		this.mac=mac;
		// Every fabric setter recounts ports, so portsused always reflects the newest fabric set.
		// A null argument contributes zero.
		countports();
	}
	
	public void setFCWWNNInfo(FCFabricInfo fcwwnn) {
		this.fcwwnn=fcwwnn;
		countports();
	}

	public void setFCWWPNInfo(FCFabricInfo fcwwpn) {
		this.fcwwpn=fcwwpn;
		countports();
	}
	
	public void setSASInfo(SASFabricInfo sas) {
		this.sas=sas;
		countports();
	}
	
	public void setVirtualInfo(VirtualFabricInfo virtual) {
		this.virtual=virtual;
		countports();
	}
	
	public void updateFabricSubscriptions(FabricInfoBase... varargs) {
		for (FabricInfoBase fi : varargs) {
			if (fi == null) { continue; }
			// Matching is by reference identity, so only the exact objects held by this slot are
			// subscribed. The virtual fabric is never matched here.
			if (fi == getMACInfo()) {
				getMACInfo().subscribe();
				getMACInfo().provoke();
			} else if (fi == getFCWWNNInfo()) {
				getFCWWNNInfo().subscribe();
				getFCWWNNInfo().provoke();
			} else if (fi == getFCWWPNInfo()) {
				getFCWWPNInfo().subscribe();
				getFCWWPNInfo().provoke();
			} else if (fi == getSASInfo()) {
				getSASInfo().subscribe();
				getSASInfo().provoke();
			}
		}
	}
	
	/**
	 * Sets the FC boot target at the specified index.
	 * @param bft PRIMARY or SECONDARY
	 * @param idx Index number of name of target within boot order descriptor,
	 * 	between 0 and OFMLimits.BOOT_TARGETS / 2.
	 * @param fcdev Boot target device.
	 * @return  true if set, false if idx not valid
	 */
	public boolean setFCBootTarget(final BT bft, final int idx, WWNBootTarget fcdev) {
		// BT.v selects the row, so bft must not be null. A null fcdev is accepted and clears the
		// entry.
		if (idx < 0 || idx >= fcBootTargets[bft.v].length) { return false; }
		fcBootTargets[bft.v][idx] = fcdev;
		return true;
	}
	
	/**
	 * Returns the FC boot target object at given parameters.
	 * @param bft PRIMARY or SECONDARY
	 * @param idx Index of name target
	 * @return FC WWNBootTarget or null if no such entry
	 */
	public WWNBootTarget getFCBootTarget(final BT bft, final int idx) {
		if (idx < 0 || idx >= fcBootTargets[bft.v].length) { return null; }
		return fcBootTargets[bft.v][idx];
	}	
	
	/**
	 * Sets the SAS boot target at the specified index.
	 * @param bft PRIMARY or SECONDARY
	 * @param idx Index number of name of target within boot order descriptor,
	 * 	between 0 and OFMLimits.BOOT_TARGETS / 2.
	 * @param target SAS boot target device.
	 * @return  true if set, false if idx not valid
	 */
	public boolean setSASBootTarget(final BT bft, final int idx, WWNBootTarget target) {
		if (idx < 0 || idx >= sasBootTargets[bft.v].length) { return false; }
		sasBootTargets[bft.v][idx] = target;
		return true;
	}
	
	/**
	 * Returns the SAS boot target object at given parameters.
	 * @param bft PRIMARY or SECONDARY
	 * @param idx Index of name target
	 * @return SAS WWNBootTarget or null if no such entry
	 */
	public WWNBootTarget getSASBootTarget(final BT bft, final int idx) {
		if (idx < 0 || idx >= sasBootTargets[bft.v].length) { return null; }
		return sasBootTargets[bft.v][idx];
	}	
	
	/**
	 * True if any FC Boot Targets defined in this slot object
	 * @return
	 */
	public boolean hasFCBootTargets() {
		for (WWNBootTarget[] namearr : fcBootTargets)
		for (WWNBootTarget n : namearr)
			{ if (n != null) { return true; } }
		return false;
	}
	
	/**
	 * True if any SAS Boot Targets defined in this slot object
	 * @return
	 */
	public boolean hasSasBootTargets() {
		for (WWNBootTarget[] namearr : sasBootTargets)
		for (WWNBootTarget n : namearr)
			{ if (n != null) { return true; } }
		return false;
	}
	
	
	
	public int getPortsUsed() {
		return portsused;
	}
	
	/**
	 * WWNN is left out of the count, so each FC port counts once, through its WWPN.
	 */
	public void countports() {
		portsused = 0; 
		int mc = 0, fc = 0, sc = 0, vc = 0;
		if (mac != null) {
			mc = mac.getEnabledPortCount();
		}
		if (fcwwpn != null) {
			fc = fcwwpn.getEnabledPortCount();
		}
		if (sas != null) {
			sc = sas.getEnabledPortCount();
		}
		if (virtual != null) {
			vc = virtual.getEnabledPortCount();
		}
		portsused = mc + fc + sc + vc;
		log.debug("countports mac " + mc + " fc " + fc + " sas " + sc + " vnic " + vc);
		log.debug("countports() total ports used: " + portsused);
	}
	
	/**
	 * Required length in OFMMode - styled data buffer for this slot
	 * @return Length
	 */
	public int getBOFMdumpLength() {		
		int mc = 0, fc = 0, vc = 0, sc = 0, tc = 0;
		if (mac != null) {
			mc = mac.getEnabledPortCount() * OFMLimits.ENET_ENTRY_LTH._int();
		}
		if (fcwwpn != null) {
			fc = fcwwpn.getEnabledPortCount() * OFMLimits.FC_ENTRY_LTH._int();
		}
		// When both FC fabrics exist, this replaces the WWPN length instead of adding to it.
		if (fcwwnn != null) {
			fc = fcwwnn.getEnabledPortCount() * OFMLimits.FC_ENTRY_LTH._int();
		}
		if (virtual != null) {
			vc = virtual.getEnabledPortCount() * OFMLimits.VNIC_ENTRY_LTH._int();
		}
		if (sas != null) {
			sc = sas.getEnabledPortCount() * OFMLimits.SAS_ENTRY_LTH._int();
		}
		// Each non-null target adds one TARGET_ENTRY_LTH whatever its row, and null gaps cost
		// nothing.
		int targetc = 0;
		if (hasFCBootTargets()) {
			for (WWNBootTarget[] namearr : fcBootTargets)
			for (WWNBootTarget n : namearr)
				{ if (n != null) { targetc++; } }
		}
		if (hasSasBootTargets()) {
			for (WWNBootTarget[] namearr : sasBootTargets)
			for (WWNBootTarget n : namearr)
				{ if (n != null) { targetc++; } }
		}
		tc = targetc * OFMLimits.TARGET_ENTRY_LTH._int();
		
		// The common entry length is always added, so a slot with no fabrics and no targets still
		// has a non-zero length.
		int tot = mc + fc + vc + sc + OFMLimits.BOFM_ENTRY_COMMON_LTH._int() + tc;
		log.debug("BOFM slot total lth is : " + tot + " macLth " + mc + " fcLth " + fc + " vnicLth " + vc + " sasLth " + sc + " targets " + tc);
		
		return tot;
	}

	public String toString() {
		String buf = "";
		buf += ("SLOT " + slotNumber + "\n");
		buf += ("Profile : " + profileName + "\n");
		buf += ("BOFM Mode : " + BOFMMode + "\n");
		buf += ("Width: " + width + "\n");
		buf += ("Ports used: " + portsused + "\n");
		
		if (mac != null) {
			buf += (mac.toString());
		}
		if (fcwwnn != null) {
			buf += (fcwwnn.toString());
		}
		if (fcwwpn != null) {
			buf += (fcwwpn.toString());
		}
		if (sas != null) {
			buf += (sas.toString());
		}
		if (virtual != null) {
			buf += (virtual.toString());
		}

		// Once any target exists, every position is listed, including the empty ones. The
		// numbering i runs straight through both rows: PRIMARY entries come first, then SECONDARY.
		if (hasFCBootTargets()) {
			int i = 0;
			for (WWNBootTarget[] namearr : fcBootTargets)
			for (WWNBootTarget n : namearr) {
				buf += ("FC Target " + i + ": ");
				if (n != null) {
					buf += (n.getAddress().toString());
					buf += (" LUN: " + n.getLun()) + "\n";
				} else {
					buf += ("none\n");
				}
				i++;
			}
		}
		if (hasSasBootTargets()) {
			int i = 0;
			for (WWNBootTarget[] namearr : sasBootTargets)
			for (WWNBootTarget n : namearr) {
				buf += ("SAS Target " + i + ": ");
				if (n != null) {
					buf += (n.getAddress().toString());
					buf += (" LUN: " + n.getLun()) + "\n";
				} else {
					buf += ("none\n");
				}
				i++;
			}
		}
			
		return (buf);
	}
	

	/**
	 * This is a deep copy: fabrics, children and boot targets are all cloned. inBytes is not
	 * carried over.
	 */
	public SlotInfo clone() {
		SlotInfo clone = new SlotInfo();
		
		clone.setProfileName(profileName);
		clone.setSlotNumber(slotNumber);
		clone.setBOFMMode(BOFMMode);
		// Width is assigned directly, not through setWidth, so the cloned fabrics' port enablement
		// is not toggled again.
		clone.width=width;
		if (mac!=null) {
			clone.setMACInfo(mac.clone());
		}
		if (fcwwnn!=null) {
			clone.setFCWWNNInfo(fcwwnn.clone()); 
		}
		if (fcwwpn!=null) {
			clone.setFCWWPNInfo(fcwwpn.clone()); 
		}
		if (sas!=null) { 
			clone.setSASInfo(sas.clone());
		}
		if (virtual!=null) { 
			clone.setVirtualInfo(virtual.clone());
		}
		 
		for (SlotInfo child : getChildrenSlots()) {
			clone.getChildrenSlots().add(child.clone());
		}
		int targetsLth = OFMLimits.BOOT_TARGETS._int() / 2;
		for (BT b : BT.values())
		for (int i = 0; i < targetsLth; i++) {
			if (fcBootTargets[b.v][i] != null) { clone.setFCBootTarget(b, i, fcBootTargets[b.v][i].clone()); }
		}
		for (BT b : BT.values())
		for (int i = 0; i < targetsLth; i++) {
			if (sasBootTargets[b.v][i] != null) { clone.setSASBootTarget(b, i, sasBootTargets[b.v][i].clone()); }
		}
		
		// The fabric setters have already recounted, so this final recount just confirms portsused
		// for the finished clone.
		clone.countports();
		
		return clone;
	}

	/**
	 * Returns summary pairs for this slot, its fabrics and its boot targets.
	 * @return
	 */
	public SummaryPair[] getDetailsPairs() {
		Vector<SummaryPair> vec = new Vector<SummaryPair>();

		vec.add(new SummaryPair("Slot", slotNumber));
		vec.add(new SummaryPair("Profile", profileName));
		vec.add(new SummaryPair("BOFM Mode", BOFMMode));
		vec.add(new SummaryPair("Width", width));
		
		if (mac != null) {
			for (SummaryPair pair : mac.getDetailsPairs()) { vec.add(pair); }
		}
		if (fcwwnn != null) {
			for (SummaryPair pair : fcwwnn.getDetailsPairs()) { vec.add(pair); }
		}
		if (fcwwpn != null) {
			for (SummaryPair pair : fcwwpn.getDetailsPairs()) { vec.add(pair); }
		}
		if (sas != null) {
			for (SummaryPair pair : sas.getDetailsPairs()) { vec.add(pair); }
		}
		if (virtual != null) {
			for (SummaryPair pair : virtual.getDetailsPairs()) { vec.add(pair); }
		}
		// Uses the same continuous numbering across PRIMARY and SECONDARY as toString(), with
		// "none" for empty positions.
		if (hasFCBootTargets()) {
			int i = 0;
			for (WWNBootTarget[] namearr : fcBootTargets)
			for (WWNBootTarget n : namearr) {
				if (n != null) {
					vec.add(new SummaryPair("FC Boot Target " + i, n.getAddress().toString()));
					vec.add(new SummaryPair("FC Boot Target LUN " + i, n.getLun()));
				} else {
					vec.add(new SummaryPair("FC Boot Target " + i, "none"));
					vec.add(new SummaryPair("FC Boot Target LUN " + i, "none"));					
				}
				i++;
			}
		}
		if (hasSasBootTargets()) {
			int i = 0;
			for (WWNBootTarget[] namearr : sasBootTargets)
			for (WWNBootTarget n : namearr) {
				if (n != null) {
					vec.add(new SummaryPair("SAS Boot Target " + i, n.getAddress().toString()));
					vec.add(new SummaryPair("SAS Boot Target LUN " + i, n.getLun()));
				} else {
					vec.add(new SummaryPair("SAS Boot Target " + i, "none"));
					vec.add(new SummaryPair("SAS Boot Target LUN " + i, "none"));					
				}
				i++;
			}
		}

		return vec.toArray(new SummaryPair[vec.size()]);
	}

	

}
