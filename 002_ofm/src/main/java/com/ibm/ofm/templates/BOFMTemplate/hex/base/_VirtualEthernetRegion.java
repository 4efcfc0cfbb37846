/*
 * Converts a server slot's virtual Ethernet (VNIC) settings between a VirtualFabricInfo and a
 * binary region made of a four-byte marker, a two-byte length and a run of fixed 27-byte entries.
 * The two-argument constructor fills the entry list from a VirtualFabricInfo, and pack()
 * serialises that list. unpack() goes the other way: it parses each entry, writes it straight into
 * a new VirtualFabricInfo and then hands that object to a SlotInfo. The inner entry class reads
 * and updates the region's shared state (fabricVirtual, maxoffset, firstPort, version), so entry
 * parsing depends on the region having created fabricVirtual first. Virtual ports are folded into
 * an ASIC range on pack and expanded back on unpack, and priority and physical port shift between
 * one-based and zero-based form.
 */
package com.ibm.ofm.templates.BOFMTemplate.hex.base;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.TemplateConstants;
import com.ibm.ofm.templates.BOFMTemplate.VirtualFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.hex.V22HexFormatter;
import com.ibm.ofm.templates.TokenType;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.ByteUtils;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _VirtualEthernetRegion {
	static Logger log = LoggerFactory.getLogger(_VirtualEthernetRegion.class);

	/**
	 * Region magic written as the first four bytes of a packed region.
	 */
	static final byte[] MARKER = { (byte)' ', (byte)'V', (byte)'E', (byte)'N'};
	/**
	 * Entries built by the VirtualFabricInfo constructor and serialised by pack(); unpack() does
	 * not add to this list.
	 */
	final ArrayList<VEnetEntry> entries = new ArrayList<VEnetEntry>();
	/**
	 * Inclusive range of virtual port numbers for this version, taken from OFMLimits; unpack adds
	 * firstPort to the zero-based virtual port to get the port number it validates and enables.
	 */
	final int firstPort;
	final int lastPort;
	VirtualFabricInfo fabricVirtual;
	OFMVersion version;
	/**
	 * Largest slot offset seen while unpacking entries; unpack does not reset it, so it carries
	 * over across calls on the same object, and it sets the slot width.
	 */
	int maxoffset=0;
	int rc=0;
	/**
	 * Entry count from the last unpack() call; zero until then or after a length error.
	 */
	int numEntries=0;
	
	public int getNumEntries() {
		return numEntries;
	}

	public _VirtualEthernetRegion(OFMVersion version) {
		this.version = version;
		firstPort = OFMLimits.FIRST_VNIC_PORT._int(version);
		lastPort = OFMLimits.LAST_VNIC_PORT._int(version);
	}

	/**
	 * Builds one entry for each enabled port of every slot in vfi. Virtual port, physical port and
	 * priority are stored zero-based (one less than vfi's values); MAC B stays all-zero unless vfi
	 * has a positive MAC range.
	 */
	public _VirtualEthernetRegion(OFMVersion version, VirtualFabricInfo vfi) {
		this(version);
		for (int slot=0; slot < vfi.getWidth(); slot++) {
			for (int p=firstPort; p <= lastPort; p++) {
				int port = p-1;
				if (vfi.isPortEnabled(slot, p))	{
					// Any exception while reading this port, such as an unparseable address, logs
					// and skips only this port; the remaining ports are still added.
					try {
						VEnetEntry ven =  new VEnetEntry();
						ven.offset = slot;
						ven.vport = port;
						ven.pport = vfi.getPhysicalPort(slot, port)-1;
						ven.vlanA = vfi.getVlan(slot, port);
						ven.macA = new MACAddress(vfi.getAddressA(slot, port));	
						if (vfi.getMacRange() > 0)
							ven.macB = new MACAddress(vfi.getAddressB(slot, port));
						else 
							ven.macB = MACAddress.ZERO_MAC;
						ven.priority = vfi.getPriority(slot, port)-1;
						ven.minband = vfi.getMinBandwidth(slot, port); 
						ven.maxband = vfi.getMaxBandwidth(slot, port);
						entries.add(ven);
					} catch (Exception e) {
						log.error("Invalid value in VEN fabric: "+e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns an empty array when there are no entries. Otherwise, with three entries, reglth is
	 * 81 and the buffer is 4 + 2 + 81 = 87 bytes.
	 */
	public byte[] pack() {
		if (entries.size() <=0)
			return new byte[0];
		
		byte[] regionBuffer;		
		int reglth = entries.size() * VEnetEntry.BYTE_COUNT;	

		regionBuffer = new byte[MARKER.length + 2 + reglth];

		//		Virtual Enet Region format
		//		offset    length          field
		//		0                     4  ' VEN'   magic number for the Virtual Enet entry. 0x20 0x56 0x45 0x4e(value)
		//		4                 2   "on-flash" length of data.
		//		6                 27  "offset-based" entry for Virtual Enet info. 
		System.arraycopy(MARKER, 0, regionBuffer, 0, MARKER.length);
		// The length field counts only the entry bytes, not the marker or the field itself.
		byte[] temp = ByteUtils.packShort(reglth, false);
		System.arraycopy(temp, 0, regionBuffer, MARKER.length, temp.length);
		int offsetidx = MARKER.length + 2;
		
		for (VEnetEntry ve :entries) {
			byte[] b = ve.pack();
			System.arraycopy(b, 0, regionBuffer, offsetidx, VEnetEntry.BYTE_COUNT);
			offsetidx += VEnetEntry.BYTE_COUNT;
		}

		return regionBuffer;
	}

	/**
	 * unpack this datatype into the slot info
	 * @param region : the byte array
	 * @param slotinfo : the return data container 
	 * @return 0 on success, negative on a parsing error
	 */
	public int unpack(byte[] region, SlotInfo slotinfo) {
		// Reads the length at MARKER_LENGTH and the entries from REGION_HDR_LTH onward. Returns -1
		// if the entry count can't be computed, and stops at the first entry that fails, by which
		// point earlier entries are already written to fabricVirtual.
		int entryNum;
		byte[] tEntry;
		int status = 0;
		numEntries = 0;
		int offset = TemplateConstants.MARKER_LENGTH;	 // offset to start reading the reglth field
		int reglth = V22HexFormatter.getRegionLength(region, offset, slotinfo.getInBytes().length);

		try {
			numEntries = V22HexFormatter.calcNumberEntries( reglth, VEnetEntry.BYTE_COUNT);
			// A fresh VirtualFabricInfo is made only when there is at least one entry; with none,
			// fabricVirtual keeps whatever it held before, and that value is passed to slotinfo.
			if ( numEntries > 0) {
				fabricVirtual = new VirtualFabricInfo();	
				log.info(String.format("Harvesting Template, parsing %d VNIC entries", numEntries));
			} else
				log.warn("Harvesting Template, VNIC region parsed with No entries");

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		for (entryNum = 0; entryNum<numEntries;  entryNum++) {
			VEnetEntry ve = new VEnetEntry();
			tEntry = new byte[VEnetEntry.BYTE_COUNT];
			log.debug("parsing VE entryNum: "+entryNum+" total entries "+numEntries+" entries length : "+reglth+" index "+(TemplateConstants.REGION_HDR_LTH+entryNum*VEnetEntry.BYTE_COUNT));
			// Entry n starts at REGION_HDR_LTH + n * 27, so the third entry (n = 2) starts at
			// REGION_HDR_LTH + 54.
			System.arraycopy(region, TemplateConstants.REGION_HDR_LTH+entryNum*VEnetEntry.BYTE_COUNT, tEntry, 0, VEnetEntry.BYTE_COUNT);			
			try {
				status = ve.unpack(tEntry, entryNum);
				if (status < 0)
					return status;

				// finds macrange
				if (!ve.macB.equals(MACAddress.ZERO_MAC) ) {
					int macrange = Math.abs(ve.macB.computeDiff(ve.macA));
					if (macrange > fabricVirtual.getMacRange())
						fabricVirtual.setMacRange(macrange);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

		}		

		// Width grows to cover the highest offset but never shrinks: maxoffset 2 gives a width of
		// at least 3.
		slotinfo.setWidth(Math.max(slotinfo.getWidth(),maxoffset+1));
		slotinfo.setVirtualInfo(fabricVirtual);
		return status;
	}
	
    /**
     * Reverses toAsicVport by adding 8 to the ASIC number when the one-based physical port is 3 or
     * 4 under V22, or 6 or 8 under V21; other versions return it unchanged. For example, V22 with
     * vport 2 and pport 3 gives 10.
     */
    public int fromAsicVport(int vport, int pport) {
    	switch (version) {
        case V22:
                return (pport == 3 || pport == 4) ? vport + 8 : vport;
        case V21:
                return (pport == 6 || pport == 8) ? vport+8 : vport;
        default:
        	return vport;
    }
	}
    /**
     * Folds virtual ports above 7 down by 8, so 10 becomes 2; the physical port later tells
     * fromAsicVport whether to add the 8 back.
     */
    static public int toAsicVport(int vport) {
    		return (vport <=7) ? vport : vport-8;
    }

	/* this class is composed into the Virtual Enet Region and managed from the Region */
    class VEnetEntry {
		/**
		 * Non-static inner entry that reads the enclosing region's log, version, firstPort,
		 * maxoffset and fabricVirtual; BYTE_COUNT is the fixed size of one packed entry.
		 */
		static final int BYTE_COUNT = 27;
		int offset; int vport; int pport;  int multiPortNumber; 
		int vlanA;  MACAddress macA = MACAddress.ZERO_MAC;;
		int vlanB;  MACAddress macB = MACAddress.ZERO_MAC;;
		int priority; int minband; int maxband;
		public byte[] pack() {
			byte[] temp;
			byte[] entry = new byte[BYTE_COUNT];
			int index = 0;

			// Virtual entry contains the following data. length of 27 bytes.
			//		offset     length        field
			//		0               2            virtual enet flags for option
			//		2               1            unused
			//		3               1            virtual port number
			//		4               1            slot offset 
			//		5               1            physical port destination
			//		6               1            multiport number
			//		7               2            vlan A
			//		9               6            macAddressA   
			//		15              2            vlan B
			//		17              6            macAddressB
			//		23              1            priority
			//		24              1            minband
			//		25              1            maxband
			//		26              1            reserved
			byte[] flags = new byte[2];;
			// Each presence bit is set from the value itself, so a zero VLAN or an all-zero MAC is
			// written as absent; with every value present, the first flag byte is 0x1F.
			if (vlanA != 0) // should this test be for "vlan exists"???
				flags[0] |=  1 << 4; // vlan A present
			if (! macA.equals(MACAddress.ZERO_MAC)) 
				flags[0] |=  1 << 3; // mac A present
			if (vlanB != 0 )
				flags[0] |=    1 << 2; // vlan B present
			if (!macB.equals(MACAddress.ZERO_MAC) )
				flags[0] |= 1<<1; // mac B present
			// Bit 0 (slot/port mapping) and bit 3 of the second byte (assignment only) are set on
			// every entry, and unpack rejects an entry missing either one.
			flags[0] |= 1;  // common flag byte
			flags[1] |= 1 << 3; // assignment only
			System.arraycopy(flags, 0, entry, index, flags.length); 
			index += flags.length;

			byte[] vals = new byte[4]; 
			// vals[0] stays zero and fills the unused byte at entry offset 2.
			vals[1] = (byte)(toAsicVport(this.vport)   & 0xff);
			vals[2] = (byte)(this.offset   & 0xff);
			vals[3] = (byte)(this.pport   & 0xff);
			log.debug("VNIC pack vport "+this.vport+" toasicvport "+toAsicVport(this.vport));
			System.arraycopy(vals, 0, entry, index, vals.length); 
			index += vals.length;
			// set multiport spanning to 1 (true)
			entry[index] = 1; index++;
			// assign vlan a
			temp = ByteUtils.packShort(vlanA, false);
			System.arraycopy(temp, 0, entry, index, temp.length); 
			index += temp.length;
			// assign mac address a 
			temp = macA.toBytes();
			System.arraycopy(temp, 0, entry, index, temp.length); 
			index += temp.length;
			//assign vlan b
			temp = ByteUtils.packShort(vlanB, false);
			System.arraycopy(temp, 0, entry, index, temp.length); 
			index += temp.length;
			// assign mac address b 
			temp = macB.toBytes();
			System.arraycopy(temp, 0, entry, index, temp.length); 
			index += temp.length;
			//assign priority;
			temp = new byte[1]; temp[0] = (byte)(this.priority & 0xff);
			System.arraycopy(temp, 0, entry, index, temp.length); 
			index += temp.length;
			// assign min band
			temp = new byte[1]; temp[0] = (byte)(this.minband & 0xff);
			System.arraycopy(temp, 0, entry, index, temp.length); 
			index += temp.length;
			// assign max band
			temp = new byte[1]; temp[0] = (byte)(this.maxband & 0xff);
			System.arraycopy(temp, 0, entry, index, temp.length); 
			index += temp.length;
			//assign reserved ( 1 byte)
			temp = new byte[1]; temp[0] =0; 
			// The reserved byte is written directly at the last position rather than at index;
			// unpack requires it to be zero.
			System.arraycopy(temp, 0, entry, entry.length-1, temp.length); 
			return entry;
		}

		/**
		 * Fills this entry from a 27-byte slice and copies its values into the region's
		 * fabricVirtual, which must already exist. Returns -1 at the first failed check and 0 on
		 * success; an invalid MAC can throw InvalidAddressException instead.
		 */
		public int unpack(byte[] region, int entryNum) throws InvalidAddressException {
			byte[] temp = new byte[2];
			boolean vlanexists = false, macAexists=false, macBexists = false;

			byte[] vlan = new byte[2];
			byte[] macABytes = new byte[6];
			byte[] macBBytes = new byte[6];
			this.macA = new MACAddress("00:00:00:00:00:00");
			this.macB = new MACAddress("00:00:00:00:00:00");

			System.arraycopy(region, 0, temp, 0, 2);

			if ( (temp[0] & 0x10) == 0x10) 
				vlanexists = true;

			if ( (temp[0] & 0x08) == 0x08) 
				macAexists = true;

			if ( (temp[0] & 0x02) == 0x02) 
				macBexists = true;

			// check for slot port mapping to see if valid entry

			if ( (temp[0] & 0x01) == 0x01) {  // slot/port mapping set
				// An entry is accepted only when both the mapping bit and the assignment-only bit
				// are set; if either is missing, this returns -1.
				if ( (temp[1] & 0x08) == 0x08) {// assignment only  bit
				} else
					if ((temp[0] & 0x01) == 0x1) {
						log.warn("Harvesting Template VE parsing error: assignment only indicator not set");
						return -1;
					}

			}
			else {
					log.warn("Harvesting Template VE parsing error: slot/port mapping was not set on");
					return -1;
				}

			byte[] vid =  new byte[4];
			System.arraycopy(region, 2, vid, 0, 4);
			this.vport       = (vid[1] & 0xff);
			this.offset      = vid[2] & 0xff;
			// The physical port is made one-based again here, and fromAsicVport receives that
			// one-based value.
			this.pport       = (vid[3] & 0xff)+1;
			this.vport = fromAsicVport(this.vport,this.pport  );
			// check if virtual port is in range (offset + firstport)
			int absvport = (this.vport + firstPort);
			if ( !TokenType.VPORTNUM.test(absvport)) {
				log.warn("Harvesting Template VE entry parsing error: Invalid Virtual Port ");             
				return -1;
			}
			// An out-of-range slot offset only logs a warning; the entry is still accepted and
			// still counts toward maxoffset.
			if ( !TokenType.OFFSETNUM.test(this.offset)) {
				log.warn("Harvesting Template VE entry parsing error: Invalid Slot Offset ");
			}
			maxoffset = Math.max(this.offset, maxoffset);
			if ( !TokenType.PORTNUM.test(this.pport)) {
				log.warn("Harvesting Template VE entry parsing error: Invalid Physical Port ");
				return -1;
			}

			byte[] multiPort = new byte[1];
			System.arraycopy(region, 6, multiPort, 0, 1);
			// The multiport byte, which pack always writes as 1, must have bit 0 set.
			if (( (multiPort[0] & 0x01) == 0x01) ) { // multiport check
			} else {
				log.warn("Harvesting Template VE entry parsing error: multiport indicator not set");
				return -1;
			}

			// Fields whose presence bit is clear are not read, so vlanA keeps its default and the
			// MACs stay all-zero from the reset above.
			if (vlanexists) {
				System.arraycopy(region, 7, vlan, 0, 2);
				this.vlanA = ByteUtils.unpackInt(vlan, false, ByteUtils.LONG_BYTES);
				if ( !TokenType.VLAN.test(this.vlanA)) {
					log.warn("Harvesting Template EN entry parsing error: VLAN A not valid");
					return -1;
				}
			}

			if (macAexists) {
				System.arraycopy(region, 9, macABytes, 0, 6);
				this.macA =  new MACAddress(macABytes);
			}

			if (macBexists) {
				System.arraycopy(region, 17, macBBytes, 0, 6);
				this.macB =  new MACAddress(macBBytes);
			}

			byte[] pri = new byte[1];
			System.arraycopy(region, 23,pri, 0, 1);
			// Priority is zero-based in the entry and made one-based here, matching the -1 applied
			// in the building constructor.
			this.priority = (pri[0] & 0xff) + 1;
			byte[] minband = new byte[1];
			System.arraycopy(region, 24,minband, 0, 1);
			this.minband = (minband[0] & 0xff);
			byte[] maxband = new byte[1];
			System.arraycopy(region, 25,maxband, 0, 1);
			this.maxband = (maxband[0] & 0xff);
			byte[] resv = new byte[1]; // reserved
			System.arraycopy(region, 26,resv, 0, 1);
			int f = resv[0] & 0xff;
			// A non-zero reserved byte rejects the whole entry.
			if (f  != 0) {
				log.warn("Harvesting Template VE parsing error: reserved byte non-null " + resv[0]);
				return -1;
			}

			// The entry is written into the shared fabricVirtual, keyed by slot offset and port,
			// only after every check above has passed.
			fabricVirtual.setAddressA(this.offset, this.vport, macA.toString());
			fabricVirtual.setAddressB(this.offset, this.vport, macB.toString());
			fabricVirtual.setPortEnabled(this.offset, absvport, true);
			fabricVirtual.setPhysicalPort(this.offset, this.vport, this.pport);
			fabricVirtual.setMinBandwidth(this.offset, this.vport, this.minband);
			fabricVirtual.setMaxBandwidth(this.offset, this.vport, this.maxband);
			fabricVirtual.setPriority(this.offset, this.vport, this.priority);
			fabricVirtual.setVlan(this.offset, this.vport, this.vlanA);

			return 0;
		}
	}
}
