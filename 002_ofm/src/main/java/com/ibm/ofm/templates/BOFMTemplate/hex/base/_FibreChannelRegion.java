/*
 * Converts a slot's Fibre Channel port names and boot targets to and from a binary template
 * region. The constructor reads the slot's node-name and port-name fabric info and its boot
 * targets into two record lists, which pack then writes out. unpack goes the other way: it picks
 * an entry region or a target region by its tag and writes the results back into the slot. The
 * inner record classes share this object's state. FCEntry.unpack fills the two fabric infos and
 * the highest offset seen, and FCTarget.unpack advances the primary/secondary counters and the
 * alternation flag.
 */
package com.ibm.ofm.templates.BOFMTemplate.hex.base;

import com.ibm.ofm.BootOrder;
import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.TemplateConstants;
import com.ibm.ofm.templates.BOFMTemplate.hex.V22HexFormatter;
import com.ibm.ofm.templates.TokenType;
import com.ibm.stg.net.WWNBootTarget;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.ArrayUtils;
import com.ibm.stg.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _FibreChannelRegion {
	static Logger log = LoggerFactory.getLogger(_FibreChannelRegion.class);
	/**
	 * Tag that pack writes at the start of the region, ahead of the entries' length; unpack
	 * compares against the TemplateConstants tags instead.
	 */
	static final byte[] MARKER={(byte) 0x20,(byte) 0x20,(byte) 0x46,(byte) 0x43};
	final ArrayList<FCEntry> entries = new ArrayList<FCEntry>();

	/**
	 * Tag that pack writes ahead of the target section, only when there is at least one target.
	 */
	static final byte[] TGT_MARKER={(byte) 0x46,(byte) 0x54,(byte) 0x47,(byte) 0x54};
	final ArrayList<FCTarget> targets = new ArrayList<FCTarget>();

	/**
	 * Read from OFMLimits for the given version; firstPort and lastPort are 1-based and inclusive,
	 * as the constructor's loop uses them.
	 */
	final int maxTargets;
	final int firstPort;
	final int lastPort;
	/**
	 * Filled only by FCEntry.unpack, keyed by offset and 1-based port, and handed to the slot once
	 * an entry region has been parsed.
	 */
	FCFabricInfo fabricWWNN = new FCFabricInfo();
	FCFabricInfo fabricWWPN = new FCFabricInfo();
	int numEntries = 0;
	/**
	 * Highest offset seen by FCEntry.unpack; after an entry region, the slot width is raised to at
	 * least maxoffset + 1.
	 */
	int maxoffset =0;
	/**
	 * These track where the next parsed target goes: the flag picks primary or secondary, and each
	 * counter is that list's next index. unpack never resets them, so a second target region
	 * parsed by the same instance continues the numbering.
	 */
	int primaryBootTargetNumber = 0;
	int secondaryBootTargetNumber = 0;
	boolean updatePrimaryTarget=true;
	
	public int getNumEntries() {
		return numEntries;
	}
	
	/**
	 * Builds an empty region whose limits depend on the version; pack on it returns an empty
	 * array.
	 */
	public _FibreChannelRegion(OFMVersion version) {
		firstPort = OFMLimits.FIRST_FC_PORT._int(version);
		lastPort = OFMLimits.LAST_FC_PORT._int(version);
		maxTargets = OFMLimits.BOOT_TARGETS._int(version);
	}
	
	public _FibreChannelRegion(OFMVersion version, SlotInfo s) {
		this(version);
		FCFabricInfo wwnn_info = s.getFCWWNNInfo();
		FCFabricInfo wwpn_info = s.getFCWWPNInfo();

		// Walks every offset up to the wider of the two infos, so a port enabled in only one of
		// them still yields an entry. The other name stays the zero WWN, and pack then leaves its
		// presence bit clear.
		int maxWidth = Math.max(wwnn_info.getWidth(), wwpn_info.getWidth());
		for (int i = 0; i < maxWidth; i++) {
			for (int j = firstPort; j <= lastPort; j++) {
				int port = j - 1; /* internally we'll use 0-based ports */
				if (wwnn_info.isPortEnabled(i, j) || wwpn_info.isPortEnabled(i, j)) {
					try {
						FCEntry entry = new FCEntry();  
						entry.offset = i;
						entry.port = port;
						// Boot priority comes from the node-name info alone, even when only the
						// port name is enabled.
						entry.bootPriority = wwnn_info.getBootPriority(i, j);
						if (wwnn_info.isPortEnabled(i, j))
							entry.wwnn = new WorldWideName(wwnn_info.getUID(i, j));
						if (wwpn_info.isPortEnabled(i, j))
							entry.wwpn = new WorldWideName(wwpn_info.getUID(i, j));

						entries.add(entry);

					} catch (Exception e) {
						log.error("Invalid value in FC fabric: " + e.getMessage());
						e.printStackTrace();
					}

				}
			}
		}

		if (s.hasFCBootTargets()) {
			// Half the boot target limit goes to each of the primary and secondary lists. Targets
			// are packed primary, secondary, primary and so on, as unpack reads them back; a
			// missing target before a set one is packed as an empty record to keep that order.
			int max = maxTargets / 2;
			int[] range = ArrayUtils.range(0,max);
			for (int j : range ) {
				for (SlotInfo.BT i : SlotInfo.BT.values()) {
					WWNBootTarget wbt = s.getFCBootTarget(i, j);
					if (wbt != null) {
						// The target's place is j times the number of BT kinds plus the kind's v,
						// so each target sits at a fixed index whatever gaps come before it.
						while (targets.size() < j * SlotInfo.BT.values().length + i.v)
							targets.add(new FCTarget());
						targets.add(new FCTarget(wbt));
					}
				}
			}
		}
	}
	
	/**
	 * Lays out the tag, a two-byte length of the entry records and the 23-byte entries. Only when
	 * there are targets does it then write the target tag, a two-byte length and the 18-byte
	 * targets. The length fields count records only, not tag or length bytes. For example, two
	 * entries and three targets give entries_len 46, targets_len 54 and a 4+2+46+4+2+54 = 112 byte
	 * array.
	 */
	public byte[] pack() {
		if (entries.size() > 0 || targets.size() > 0) {
			byte[] fc_arr;
			int curr_pos = 0;
			
			int entries_len = entries.size() * FCEntry.BYTE_COUNT;
			int targets_len = targets.size() * FCTarget.BYTE_COUNT;
			
			int targets_len_2 = 0;
			if (targets.size() > 0)
				targets_len_2 = TGT_MARKER.length + 2 + targets_len;
			
			fc_arr = new byte[MARKER.length + 2 + entries_len + targets_len_2];
			

			log.debug("Entries length: " + entries_len);
			log.debug("Targets length: " + targets_len);
	
			/* marker */
			System.arraycopy(MARKER, 0, fc_arr, 0, MARKER.length);
			curr_pos += MARKER.length;
	
			/* entries length */
			byte[] entries_length = ByteUtils.packShort(entries_len, false);
			System.arraycopy(entries_length, 0, fc_arr, curr_pos,
					entries_length.length);
			curr_pos += entries_length.length;
	
			/* now do the entries */
			for (FCEntry e : entries) {
				byte[] entry_arr = e.pack();
				System.arraycopy(entry_arr, 0, fc_arr, curr_pos, FCEntry.BYTE_COUNT);
				curr_pos += FCEntry.BYTE_COUNT;
			}
	
			if (targets.size() > 0) {
				/* targets marker */
				System.arraycopy(TGT_MARKER, 0, fc_arr, curr_pos,
						TGT_MARKER.length);
				curr_pos += TGT_MARKER.length;
	
				/* targets length */
				byte[] targets_length = ByteUtils
						.packShort(targets_len, false);
				System.arraycopy(targets_length, 0, fc_arr, curr_pos,
						targets_length.length);
				curr_pos += targets_length.length;
	
				/* now do the targets */
				for (FCTarget t : targets) {
					byte[] target_arr = t.pack();
					System.arraycopy(target_arr, 0, fc_arr, curr_pos,
							FCTarget.BYTE_COUNT);
					curr_pos += FCTarget.BYTE_COUNT;
				}
			}
				
			return fc_arr;
		} else {
			// An empty array lets the caller add nothing when the slot has no FC data.
			return new byte[0];
		}
	}
	
	/**
	 * Returns 0 on success, and -1 on an unknown tag, an entry count that cannot be computed, or a
	 * record that fails validation. Records are read from REGION_HDR_LTH onward in fixed-size
	 * steps. An exception thrown while parsing one record is only printed, and the loop continues.
	 */
	public int unpack(byte[] in, SlotInfo s) {
		byte[] temp_arr = new byte[4];
		// One FCEntry is reused for every record; its unpack writes into this region's fabric
		// infos rather than into its own fields.
		FCEntry fcEntry = new FCEntry();
		int status = 0 ;
		
		numEntries = 0 ;
		
		int hexLength = V22HexFormatter.getRegionLength(in, TemplateConstants.MARKER_LENGTH, s.getInBytes().length);
		//get the marker string from the incoming byte array	
		byte[] marker = V22HexFormatter.getRegionTag(in,0, s.getInBytes().length);
		log.info("Unpacking marker tag: "+Arrays.toString(marker));
		//FC boot entries region
		if (Arrays.equals(marker, TemplateConstants.FC_MARKER)) {
			try{			
				numEntries =  V22HexFormatter.calcNumberEntries(hexLength,FCEntry.BYTE_COUNT);
				if(numEntries > 0)
					log.info(String.format("Harvesting Template, parsing %d FC entries", numEntries));
				else
					log.warn("Harvesting Template, FC region parsed with No entries");
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
			for(int i = 0; i < numEntries; i++){
				byte[] fcbyte_entry = new byte[FCEntry.BYTE_COUNT];
				
				System.arraycopy(in, TemplateConstants.REGION_HDR_LTH + i*FCEntry.BYTE_COUNT, fcbyte_entry, 0, FCEntry.BYTE_COUNT);
				try{
					if(fcEntry.unpack(fcbyte_entry) < 0) return -1;
				}catch(Exception e ){
					e.printStackTrace();
				}
			}
			//decide max width
			//and set the internal object into external object
			s.setWidth(Math.max(s.getWidth(), maxoffset+1));
			// Hands over the fabric infos built up by every entry unpack on this instance, not
			// only by this region's.
			s.setFCWWNNInfo(fabricWWNN);
			s.setFCWWPNInfo(fabricWWPN);
			
		} else if (Arrays.equals(marker,TemplateConstants.FC_TGT_MARKER)){
			try{
			numEntries =  V22HexFormatter.calcNumberEntries(hexLength,FCTarget.BYTE_COUNT);
			if(numEntries > 0)
				log.info(String.format("Harvesting Template, parsing %d FC entries", numEntries));
			else
				log.warn("Harvesting Template, FC region parsed with No entries");
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
			for(int i = 0; i < numEntries; i++){
				FCTarget fcTargetEntry = new FCTarget();
				//parsing regions for entries
				byte[] fcbyte_entry = new byte[FCTarget.BYTE_COUNT];
				System.arraycopy(in, TemplateConstants.REGION_HDR_LTH + i * FCTarget.BYTE_COUNT, fcbyte_entry, 0, FCTarget.BYTE_COUNT);
				try{
					// status is overwritten for each record, so after the loop it holds the last
					// target's result.
					status = fcTargetEntry.unpack(fcbyte_entry,s);
					if(status < 0) 
						return status;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} else {
			log.warn("Harvesting Template unknown marker parsing FC entry"+Arrays.toString(marker));
			return -1;
		}
		return status; 
	}
	
	
	/**
	 * Holds one port's record: pack encodes these fields, while unpack checks a record and stores
	 * it in the outer fabric infos.
	 */
	class FCEntry {
		static final int BYTE_COUNT = 23;
		int offset;
		int port;
		int bootPriority;
		int multiPortNumber ;
		WorldWideName wwnn = WorldWideName.ZERO_WWN;
		WorldWideName wwpn = WorldWideName.ZERO_WWN;
		
		/*
		 * entry, 23 bytes:
		 * 2 bytes option bytes 0 and 1, 4 bytes offset/port (offset in byte 2, port in byte 3),
		 * 1 byte multiport number, 8 bytes WWNN, 8 bytes WWPN
		 */
		public byte[] pack() {
			byte[] fc_arr = new byte[BYTE_COUNT];
			int curr_pos = 0;
			

			/* option byte 0*/
			byte[] option0 = new byte[2];
			// Boot priority goes into the high nibble of option byte 0, and bit 1 flags a node
			// name; for priority 2 with a node name the byte becomes 0x23.
			option0[0] |= (bootPriority & 0xF) << 4;
			
			if (!wwnn.equals(WorldWideName.ZERO_WWN)) option0[0] |= 0x2;
			// bit 0 is always set
			option0[0] |= 0x01;
			
			/* option byte 1 */
			option0[1] |= 0x08;
			// Bit 3 of option byte 1 is always set and bit 1 flags a port name, so a record with a
			// port name gets 0x0A.
			if (!wwpn.equals(WorldWideName.ZERO_WWN)) option0[1] |= 0x2;
			System.arraycopy(option0, 0, fc_arr, curr_pos, option0.length);
			curr_pos += option0.length;
			
			/* offset byte */
			byte[] offPort = new byte[4];
			// Offset and port land at record bytes 4 and 5, the last two of the four-byte field;
			// port is already 0-based here.
			offPort[2] = (byte) (offset & 0xFF);
			offPort[3] = (byte) (port & 0xFF);
			System.arraycopy(offPort, 0, fc_arr,  curr_pos, offPort.length);
			curr_pos += offPort.length;
			
			//multiport number always 1 
			fc_arr[curr_pos] = (byte) 0x01;
			curr_pos ++;
			
			/* plug in unique identifier (A) */
			byte[] wwnn_data = wwnn.toBytes();
			System.arraycopy(wwnn_data, 0, fc_arr, curr_pos, wwnn_data.length);
			curr_pos += wwnn_data.length;
			
			/* plug in unique identifier (B) */
			byte[] wwpn_data = wwpn.toBytes();
			System.arraycopy(wwpn_data, 0, fc_arr, curr_pos, wwpn_data.length);
			curr_pos += wwpn_data.length;
			
			return fc_arr;
		}
		public int unpack(byte[] in) throws InvalidAddressException {
			byte[] option8bit = new byte[8];
			byte[] plugIdentifierA = new byte[8];
			byte[] plugIdentifierB = new byte[8];
			byte[] temp_arr = new byte[1];
			WorldWideName wwnnAddress = WorldWideName.ZERO_WWN;
			WorldWideName wwpnAddress = WorldWideName.ZERO_WWN;

			System.arraycopy(in, 0, temp_arr, 0, 1);
			// Only bits 4 and 5 are read, so priorities 0 to 3 come back; 0x23 yields 2.
			bootPriority = (temp_arr[0] & 0x30) >> 4;
			BootOrder order = BootOrder.reverseLookup(bootPriority);
			if(order == BootOrder.UNKNOWN ) 
			{
				log.warn("Harvesting Template FC parsing error: Invalid boot order specification"+bootPriority);
				return -1;
			}
			boolean node=false;
			if ((temp_arr[0] & 0x02) > 0) 
				node = true;

			if((temp_arr[0] & 0x01)==0){
			       log.error("Invalid value in FC fabric option byte 0 indicates slot/port Mapping is off: " + temp_arr);
			       return -1;
			}

			//option byte 1
			System.arraycopy(in, 1, temp_arr, 0, 1);
			// Any of the low four bits passes this check; bit 1 alone then decides whether a port
			// name is read.
			if((temp_arr[0]& 0x0F)==0){
				log.error("Invalid value in FC fabric option byte 1 indicates for Assignment only is off: " + temp_arr);
				return -1;
			}
			boolean port=true;
		    if ((temp_arr[0] & 0x02) == 0) 
		    	port = false;
			
			System.arraycopy(in, 4, temp_arr, 0, 1);
			
			int offset = ByteUtils.unpackInt(temp_arr); 
			if(!TokenType.OFFSETNUM.test(offset))
			{
				log.warn("Invalid Offset number in FC etnry   : offset = "+ offset);
				return -1;
			} 
			maxoffset = Math.max(offset, maxoffset);
			
			//port number, stored 0-based
			System.arraycopy(in, 5, temp_arr, 0, 1);
			// Adds one to turn the stored 0-based port back into the 1-based numbering the fabric
			// infos use, so a stored 0 becomes port 1.
			int port1 = (temp_arr[0] & 0xFF) + 1 ;
			if(!TokenType.PORTNUM.test(port1))
			{
				log.warn("Invalid Port number in FC entry  : Port = "+port1);
				return -1;
			}
			//multi port number 
			System.arraycopy(in, 6, temp_arr, 0, 1);
		
			if((temp_arr[0] & 0x01)!=1){
				log.warn("Harvesting Template FC entry parsing error: multiport indicator not set");
				return -1;
			}
			
			// A name that fails to parse is only printed and stays the zero WWN, so the entry is
			// still accepted.
			if (node) {
				System.arraycopy(in,7, option8bit, 0, option8bit.length);
				try {
					wwnnAddress = new WorldWideName(option8bit);
				} catch (InvalidAddressException e) {
					e.printStackTrace();
				}
			}
			if (port) {
				System.arraycopy(in, 15, option8bit, 0, option8bit.length);
				try {
					wwpnAddress = new WorldWideName(option8bit);
				} catch (InvalidAddressException e) {
					e.printStackTrace();
				}	
			}

			// Both infos get a UID and an enabled port whenever either name is present, with the
			// absent one given as the zero WWN's text. A null from either setUID counts as running
			// out of ports, and the port-name call is skipped once the node-name call returns
			// null.
			if (port || node) {
				if(fabricWWNN.setUID(offset, port1, wwnnAddress.toString().trim())!= null &&
						fabricWWPN.setUID(offset, port1, wwpnAddress.toString().trim())!= null){
					
					log.debug("FC wwnn "+wwnnAddress+" wwpn "+wwpnAddress+" offset "+offset+" port "+port1) ;
					fabricWWNN.setPortEnabled(offset, port1, true);
					fabricWWPN.setPortEnabled(offset, port1, true);
				}else{
					log.warn("Exceeded max. number of FC ports");		
					return -1;
				}
			}

			// Boot priority is stored even for a record that carries neither name.
			fabricWWNN.setBootPriority(offset, port1, bootPriority);
			fabricWWPN.setBootPriority(offset, port1, bootPriority);

			
			
			return 0;
		}
	}
	/**
	 * Holds one 18-byte boot target record: two header bytes, an 8-byte address and an 8-byte LUN.
	 */
	class FCTarget {
		static final int BYTE_COUNT = 18;
		WWNBootTarget bt = null;
		 
		public FCTarget(){
		}
		public FCTarget(WWNBootTarget b) {
			bt = b;
		}
		public byte[] pack() {
			int curr_pos = 0;
			byte[] fctarget= new byte[BYTE_COUNT];
			// an empty record keeps bit 0 clear, so unpack sets no target for it
			if (bt == null)
				return fctarget;
			/*Byte 1, Bit 1 – “Must be “1”*/
			byte[] headerInfo = new byte[2];
			headerInfo[0] |= 0x01;	//LSB must be 1
			System.arraycopy(headerInfo, 0 ,fctarget, curr_pos, headerInfo.length);
			curr_pos += headerInfo.length;
			/*Bytes 3 – 10, FCAL Address (wwpn)*/
			byte[] wwpn = bt.getAddress().toBytes();
			System.arraycopy(wwpn, 0 , fctarget, curr_pos , wwpn.length);
			curr_pos += wwpn.length ;
			/*Bytes 11 – 18, LUN Number (lun number)*/
			byte[] lun = ByteUtils.packLong(bt.getLun(),true);
			System.arraycopy(lun, 0, fctarget, curr_pos , lun.length);
			curr_pos += lun.length ;
			return fctarget;
		}
		public int unpack(byte[] in, SlotInfo s) throws InvalidAddressException {
			byte[] option2bit = new byte[2];
			WorldWideName FCALAddress = new WorldWideName("00:00:00:00:00:00:00:00");
			int curr_pos =0;
			
			System.arraycopy(in,curr_pos,option2bit,0,2);
			
			// A target whose first header byte has bit 0 clear is an empty record: nothing is set,
			// but it still takes its turn in the primary/secondary alternation.
			if((option2bit[0] & 1) == 1) {
				byte[] FCALAddressInfo= new byte[8];
				curr_pos += 2 ;
				System.arraycopy(in, curr_pos, FCALAddressInfo, 0, 8);
				FCALAddress = new WorldWideName(FCALAddressInfo);
				
				curr_pos += 8;
				
				byte[] temp = new byte[8];
				System.arraycopy(in, curr_pos, temp, 0, temp.length);
				// The eight LUN bytes are read back into an int.
				int LUNNumber =ByteUtils.unpackInt(temp,true,ByteUtils.LONG_BYTES);
				
				//targets alternate between primary and secondary
				if(updatePrimaryTarget){
					log.debug("+++++++++Updating Primary FCTarget Info+++++++++");
					s.setFCBootTarget(SlotInfo.BT.PRIMARY, primaryBootTargetNumber, new WWNBootTarget(FCALAddress,LUNNumber));
					primaryBootTargetNumber++;
					updatePrimaryTarget=false;
				}
				else{
					log.debug("+++++++++Updating Secondary FCTarget Info+++++++++");
					s.setFCBootTarget(SlotInfo.BT.SECONDARY, secondaryBootTargetNumber, new WWNBootTarget(FCALAddress,LUNNumber));
					secondaryBootTargetNumber++;
					updatePrimaryTarget=true;
				}
			} else if (updatePrimaryTarget) {
				primaryBootTargetNumber++;
				updatePrimaryTarget=false;
			} else {
				secondaryBootTargetNumber++;
				updatePrimaryTarget=true;
			}
			
			return 0;
		}

	}
}
