/*
 * Converts per-slot, per-port Ethernet VLAN and MAC assignments between a MACFabricInfo and a
 * binary region made of a marker, a 2-byte data length and fixed 23-byte entries. The populating
 * constructor builds one EnetEntry for each enabled port, and pack concatenates those entries
 * behind the header. unpack goes the other way: it reads entries from the bytes after the region
 * header, and each EnetEntry.unpack writes straight into the outer object's fabricMAC and
 * maxoffset. Afterwards unpack hands fabricMAC and a width to the SlotInfo. Because entries depend
 * on that shared state, fabricMAC must be created before any entry is parsed.
 */
package com.ibm.ofm.templates.BOFMTemplate.hex.base;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.MACFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.TemplateConstants;
import com.ibm.ofm.templates.BOFMTemplate.hex.V22HexFormatter;
import com.ibm.ofm.templates.TokenType;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.ByteUtils;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ENET region object
 */
public class _EthernetRegion {
	static Logger log = LoggerFactory.getLogger(_EthernetRegion.class);
	
    /** Start of the ENET regions (in hex) */
    static final byte[] MARKER = { 0x20, 0x20, 0x45, 0x4e };
    /** list of Ethernet Entries */
    final ArrayList<EnetEntry> entries = new ArrayList<EnetEntry>();
    /**
     * Inclusive port range for this version; the populating constructor walks it from firstPort to
     * lastPort with the one-based values passed to isPortEnabled.
     */
    final int firstPort;
    final int lastPort;
    MACFabricInfo fabricMAC = null;
    /**
     * Largest slot offset among parsed entries, updated directly by EnetEntry.unpack; unpack uses
     * maxoffset + 1 as a minimum template width, e.g. offsets 0 and 2 give width 3.
     */
    int maxoffset=0;
    
    /**
     * Set only by unpack and not tied to the size of entries, so it stays 0 for a region built
     * from MACFabricInfo.
     */
    int numEntries = 0;


	public int getNumEntries() {
		return numEntries;
	}
	
    /** Create an empty ENET region */
    public _EthernetRegion(OFMVersion ver) { 
        this.firstPort = OFMLimits.FIRST_MAC_PORT._int(ver);
        this.lastPort = OFMLimits.LAST_MAC_PORT._int(ver);
    }

    /** Create and populate a ENET region from the supplied MAC information */
    public _EthernetRegion(OFMVersion ver, MACFabricInfo info) {
        this(ver);
        // Outer loop covers slot offsets below info.getWidth(), inner loop every port of the
        // version's range.
        for (int offset = 0; offset < info.getWidth(); offset++)
            for (int port = this.firstPort; port <= this.lastPort; port++) {
            	// MACFabricInfo is asked about enabling with the one-based port, but VLANs and
            	// addresses are looked up with the zero-based p, and p is what the entry stores.
            	int p = port -1;
                if (info.isPortEnabled(offset, port)) {
                    try {
						EnetEntry entry = new EnetEntry();
						entry.offset = offset;
						entry.port = p;
						entry.vlanA = info.getVlanA(offset, p);
						entry.vlanB = info.getVlanB(offset, p);
						entry.macA = new MACAddress(info.getAddressA(offset, p));
						entry.macB = new MACAddress(info.getAddressB(offset, p));
						entries.add(entry);
					} catch (Exception e) {
						// A failing port, such as one whose address MACAddress rejects, is logged
						// and skipped while the remaining ports are still added.
						log.error("Invalid value in ETH fabric: " + e.getMessage());
						e.printStackTrace();
					}
                }
            }
    }

    /** Pack this object into a byte array */
    public byte[] pack() {
        // An empty region packs to zero bytes, with no marker or length header at all.
        if (entries.size() <= 0) return new byte[0];

        final int dataSize = entries.size() * EnetEntry.BYTE_COUNT;
        // Marker, then the 2-byte length, then the entries; e.g. 2 entries give 46 data bytes and
        // a 52-byte array.
        byte[] ret = new byte[MARKER.length + 2 + dataSize];
        System.arraycopy(MARKER, 0, ret, 0, MARKER.length);
        // The length field counts only entry bytes, not the marker or itself.
        byte[] len = ByteUtils.packShort(dataSize, false);
        System.arraycopy(len, 0, ret, 4, len.length);
        int offset = 6;
        for (EnetEntry entry : entries) {
            byte[] entryBytes = entry.pack();
            System.arraycopy(entryBytes, 0, ret, offset, EnetEntry.BYTE_COUNT);
            offset += EnetEntry.BYTE_COUNT;
        }

        return ret;
    }
    
	public int unpack(byte[] data,  SlotInfo template) {
		int workBlock = 0;
		numEntries = 0;
		// rc stays -1 unless an entry is parsed, so a region with zero entries returns -1 even
		// though the template width and MAC info are still set below.
		int rc = -1;
		workBlock = V22HexFormatter.getRegionLength(data, TemplateConstants.MARKER_LENGTH, template.getInBytes().length );
		try {
			numEntries = V22HexFormatter.calcNumberEntries(workBlock, EnetEntry.BYTE_COUNT);
			if (numEntries > 0) {
				// Created only when entries exist; EnetEntry.unpack writes into it, so it must
				// exist before the entry loop.
				fabricMAC = new MACFabricInfo();
				log.info(String.format("Harvesting Template, parsing %d EN entries", numEntries));
			} else 
				log.warn("Harvesting Template, EN region parsed with No entries");
		
		} 
		catch (Exception e){
			e.printStackTrace();
			return -1;
		}
		
		for (int w=0; w < numEntries; w++) {
			EnetEntry e = new EnetEntry();
			byte[] block = new byte[EnetEntry.BYTE_COUNT];
			// Entry w starts at REGION_HDR_LTH + w * 23; this copy sits outside the try, so data
			// too short for the counted entries throws to the caller instead of returning -1.
			System.arraycopy(data, TemplateConstants.REGION_HDR_LTH + (w*EnetEntry.BYTE_COUNT), block, 0, EnetEntry.BYTE_COUNT);
			log.debug("parsing EN" + " entryNum: " + w  + " total entries " + numEntries + " entries length : " + workBlock + " index " + (TemplateConstants.REGION_HDR_LTH + (w*EnetEntry.BYTE_COUNT)));
 			try {
 				rc = e.unpack(block);
				// The first rejected entry ends parsing and returns its code before the template
				// is updated, while earlier entries remain written in fabricMAC.
				if (rc < 0) 
					return rc;
			} catch (Exception e1) {
				e1.printStackTrace();
				return -1;
			}
		}
		// Width never shrinks: it becomes the larger of the template's current width and maxoffset
		// + 1.
		template.setWidth(Math.max(template.getWidth(), maxoffset + 1));
		template.setMACInfo(fabricMAC);

		return rc;
	}

    
    
    /** Entry in the ENET region */
    class EnetEntry {
        /** Number of bytes in packed form */
        static final int BYTE_COUNT = 23;


        //////////////////////////////////
        //////// EnetEntry metadata
        //////////////////////////////////

        /** Slot the entry applies to */
        int offset;
        /** Port the entry applies to */
        int port;
        int multiPortNumber;

        ///
        /// Port A values
        ///
        /** VLAN assigned to port A */
        int vlanA;
        /** MAC assigned to port A */
        MACAddress macA;

        ///
        /// Port B values
        ///
        /** VLAN assigned to port B */
        int vlanB;
        /** MAC assigned to port B */
        MACAddress macB;

        /** Pack this object into a byte array */
        public byte[] pack() {
            // Fixed layout: flags at 0-1, offset at 4, port at 5, multiport byte at 6, VLAN A at
            // 7-8, MAC A at 9-14, VLAN B at 15-16, MAC B at 17-22; bytes 2 and 3 stay zero.
            byte[] ret = new byte[BYTE_COUNT];

            int ind = 0;

            // Set flags

            byte[] flags = new byte[2];
            // Bits 4 to 1 of the first flag byte mark a non-zero VLAN A, MAC A, VLAN B and MAC B;
            // e.g. VLAN A 100 with only MAC A set gives 0x10 | 0x08 | 0x01 = 0x19.
            if (vlanA != 0) flags[0] |= (1<<4);
            if (!macA.equals(MACAddress.ZERO_MAC)) flags[0] |= (1<<3);
            if (vlanB != 0) flags[0] |= (1<<2);
            if (!macB.equals(MACAddress.ZERO_MAC)) flags[0] |= (1<<1);
            // Bit 0 of byte 0 and bit 3 of byte 1 are always set, and EnetEntry.unpack rejects any
            // entry lacking either.
            flags[0] |= 0x1;
            flags[1] |= (1<<3);

            System.arraycopy(flags, 0, ret, ind, flags.length);
            ind += flags.length;

            // Set offset and port

            byte[] op = new byte[4];
            // Only the low byte of offset and port is kept, so a value of 256 packs as 0.
            op[2] = (byte)(offset & 0xFF);
            op[3] = (byte)(port & 0xFF);
            System.arraycopy(op, 0, ret, ind, op.length);
            ind += op.length;

            // Set multiPort
            ret[ind] = 1;
            ++ind;

            // Set Port A stuff
            byte[] vlanAP = ByteUtils.packShort(vlanA, false);
            System.arraycopy(vlanAP, 0, ret, ind, vlanAP.length);
            ind += vlanAP.length;
            // The layout relies on toBytes giving 6 bytes and packShort 2, which keeps the total
            // at BYTE_COUNT.
            byte[] macAP = macA.toBytes();
            System.arraycopy(macAP, 0, ret, ind, macAP.length);
            ind += macAP.length;

            // Set Port B stuff
            byte[] vlanBP = ByteUtils.packShort(vlanB, false);
            System.arraycopy(vlanBP, 0, ret, ind, vlanBP.length);
            ind += vlanBP.length;
            byte[] macBP = macB.toBytes();
            System.arraycopy(macBP, 0, ret, ind, macBP.length);
            ind += macBP.length;

            return ret;
        }
        
        /** Parse one packed entry; fields sit at fixed positions in the block */
        public int unpack(byte[] data) throws InvalidAddressException { 
        	byte[] flags = new byte[2];
            boolean portA = false;
            boolean macA_inData = false;
            boolean portB = false;
            boolean macB_inData = false;
            int ind = 0;
            byte[] vlanAP  = new byte[2];
            byte[] vlanBP = new byte[2];
            byte[] macAP = new byte[6];
            byte[] macBP = new byte[6];
            // Fields are reset first, so one whose flag is clear ends as zero rather than keeping
            // a value from an earlier parse.
            macA =  new MACAddress("00:00:00:00:00:00");
            macB =  new MACAddress("00:00:00:00:00:00");
            vlanA = 0;
            vlanB = 0;
        	System.arraycopy(data, ind, flags, 0, 2);
        	if ((flags[0]&(0x10)) == 0x10 ) {
        		portA = true;
        	}
           	if ((flags[0]&(0x08)) == 0x08 ) {
        		macA_inData = true;
        	}     
           	if ((flags[0]&(0x04)) == 0x04 ) {
        		portB = true;
        	} 
           	if ((flags[0]&(0x02)) == 0x02 ) {
        		macB_inData = true;
        	}  
           	if ((flags[0]&(0x1)) == 1) {
        		// once its been set to one assignments are made as offset and port
        	} else {
        	    log.warn("Harvesting Template EN parsing error: slot/port mapping was not set on");
        		return -1;
        	}
           	if ((flags[1]&(0x08)) == 0x08) {
        		// once its been set to one assignments are made only.
        	} else {
        	    log.warn("Harvesting Template EN parsing error: assignment only indicator not set");
        		return -1;
        	}
           	byte[] op = new byte[4];
           	System.arraycopy(data, 2, op, 0, 4);
           	// Only byte 4 of the block becomes the offset; bytes 2 and 3 are not read.
           	offset = op[2] & 0xff;
           	if (!TokenType.OFFSETNUM.test(offset)) {
           		log.warn("Harvesting Template EN entry parsing error: Invalid Slot Offset " );
        		return -1;
           	}
           	// Updated before the port check, so an entry rejected afterwards still raises
           	// maxoffset.
           	maxoffset = Math.max(offset, maxoffset);
           	port =  op[3] & 0xff;
           	// The stored port is zero-based and is made one-based before the PORTNUM check, e.g.
           	// byte 0x03 becomes port 4.
           	port++;
           	if (!TokenType.PORTNUM.test(port)) {
           		log.warn("Harvesting Template EN entry parsing error: Invalid port " );
        		return -1;
           	}
           	byte[] multiPortByte = new byte[1];
           	System.arraycopy(data, 6, multiPortByte, 0, 1);
           	// Only the low bit of byte 6 is checked; the other bits may hold anything.
           	if ((multiPortByte[0]&(0x01)) != 1) {
           		log.warn("Harvesting Template EN entry parsing error: multiport indicator not set");
        		return -1;
           	}
           	
           	// VLANs and MACs are read from their fixed positions only when their flag is set;
           	// absent ones keep the zero defaults.
           	if (portA) {
           		System.arraycopy(data, 7, vlanAP, 0, 2);
       			vlanA = ByteUtils.unpackInt(vlanAP, false, ByteUtils.LONG_BYTES);	
               	if (!TokenType.VLAN.test(vlanA)) {
               		log.warn("Harvesting Template EN entry parsing error: VLAN A not valid" );
            		return -1;
               	}
           	}

           	if (macA_inData) {
           		System.arraycopy(data, 9, macAP, 0, 6);
           		macA = new MACAddress(macAP);
           	}
           	
           	if (portB) {
           		System.arraycopy(data, 15, vlanBP, 0, 2);
           		vlanB = ByteUtils.unpackInt(vlanBP, false, ByteUtils.LONG_BYTES);
               	if (!TokenType.VLAN.test(vlanB)) {
               		log.warn("Harvesting Template EN entry parsing error: VLAN B not valid" );
            		return -1;
               	}
           	}
           	
           	if (macB_inData) {
           		System.arraycopy(data, 17, macBP, 0, 6);
           		macB = new MACAddress(macBP);
           	}
           	
			
			log.debug("Parsed EN Entry port: " + port + " offset " + offset  + " macA " + macA + " macB " + macB + 
					" vlanA " + vlanA);
			
        	// Addresses and VLANs are stored under port - 1 while the enabled flag uses the
        	// one-based port, matching how the populating constructor reads MACFabricInfo.
        	fabricMAC.setAddressA(offset, port -1 , macA.toString());
        	fabricMAC.setAddressB(offset, port -1 , macB.toString());
        	fabricMAC.setPortEnabled(offset, port, true);
        	// A non-zero MAC B marks the port as ranged; the isRangedPort test keeps it from being
        	// added twice.
        	if (!macB.toString().equals("00:00:00:00:00:00") && !fabricMAC.isRangedPort(port)) {
        		log.debug("Ethernet entry save ranged port " + port);
        		fabricMAC.addRangePort(port);
        	}

        	fabricMAC.setVlanA(offset, port -1 , vlanA);
        	fabricMAC.setVlanB(offset, port -1 , vlanB);
        	
        	
           	return 0;
        }
        
    }
    
  

}
