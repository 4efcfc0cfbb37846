/*
 * Models a pool of Ethernet addresses split into nine segments and tracks which profiles hold
 * address blocks from it. The constructor stores the pool bounds and then builds the segments. The
 * first segment starts at the pool's first address and ends at a fixed address. Each later segment
 * starts one past its predecessor's end and ends SEGMENT_SIZE further on. Address arithmetic
 * strips colons, parses the hex as a BigInteger, adds to it, and rebuilds colon-separated text
 * with interleave. Allocation state lives both in per-segment used counts and "used::size" strings
 * and in allocationRecordList, whose returned records are flagged invalid rather than removed.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class EthernetAddressPool implements Serializable { 
	private static final long serialVersionUID = 20121031L;
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.EthernetAddressPool";
	private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);
	/**
	 * Sizes addressSegments and bounds every loop over it; setAddressSegments fills exactly this
	 * many slots, and toJSONObject and calculateUsedEthAddresses read every slot.
	 */
	public static final int ADDRESS_SEGMENTS = 9; //DO NOT CHANGE THIS WITHOUT TALKING TO TEAM!
	/**
	 * Added to each later segment's start to get its end, and used as the size half of each
	 * segment's initial "0::size" string.
	 */
	public final Integer SEGMENT_SIZE = 7281;
	public final int addressStepping = 0x01;
	/////////////////////////////////////////////////////////////////////////////////////////////
	private String vendorName = null;
	private String poolName = null;
	/**
	 * The constructor stores its argument here unformatted; setPctAllocatedForPool rebuilds it as
	 * used::size.
	 */
	private String pctAllocated = null; //used_addresses::size (integers)
	private IOAddress firstAddress = null;
	private IOAddress lastAddress = null;
	private IOAddress nextAvailable = null;
	/**
	 * Indexed by the domain argument of setNextAvailable and setPctAllocatedForSegment, so valid
	 * indices run 0 through 8; toJSONObject labels them 1 through 9.
	 */
	public EthernetAddressDomain[] addressSegments = new EthernetAddressDomain[ADDRESS_SEGMENTS]; //NINE SEGMENTS!
	private String uniqueID;
	private String rangeSize;
	/**
	 * Records are found by list index or profile ID; returnAddressBlockToPool only clears isValid,
	 * so an index returned by checkAllocationsPerPool still points at the same record later.
	 */
	public List<IOAddressAllocationRecord> allocationRecordList = new ArrayList<IOAddressAllocationRecord>(); 
	public static final String ETHERNET_IO_TYPE = "EthernetPoolKey: ";
	private String id = "";
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	public EthernetAddressPool(String v_name, String p_name, String id, String size, String f_addr, 
			String l_addr, String allocated) {
		this.setVendorName(v_name);
		this.setPoolName(p_name);
		this.setRangeSize(size);
		// Must run before setAddressSegments, because segment 0 copies firstAddress and
		// nextAvailable, which would otherwise still be null.
		this.setFirstAddress(f_addr);
		this.setLastAddress(l_addr);
		this.setUniqueID(id);
		this.pctAllocated = allocated;
		setAddressSegments();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	public String getId() {
		return this.id;
	}
	
	
	public String getPoolName() {
		return poolName;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setPoolName(String name) {
		this.poolName = name;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public String getRangeSize() {
		return rangeSize;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setRangeSize(String size) {
		this.rangeSize = size;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	public String getPctAllocated() {
		return pctAllocated;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setPctAllocatedForPool(String used, String size) {
		StringBuffer strbuf = new StringBuffer();
		this.pctAllocated = "";
		strbuf.append(used);
		strbuf.append("::");
		strbuf.append(size);
		this.pctAllocated= strbuf.toString();
	}
	
	/**
	 * Writes the same used::size text into one segment; domain outside 0 to 8 makes the array
	 * access throw ArrayIndexOutOfBoundsException.
	 */
	public void setPctAllocatedForSegment(int used, int size, int domain) {
		StringBuffer strbuf = new StringBuffer();
		this.addressSegments[domain].pctAllocated = "";
		strbuf.append(used);
		strbuf.append("::");
		strbuf.append(size);
		this.addressSegments[domain].pctAllocated = strbuf.toString();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	public String getUniqueID() {
		return uniqueID;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setUniqueID(String id) {
		this.uniqueID = id;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private void setAddressSegments() {
		this.addressSegments[0] = new EthernetAddressDomain();
		this.addressSegments[0].startingAddress = this.getFirstAddress();
		// Segment 0 holds the pool's own nextAvailable object, not a separate copy.
		this.addressSegments[0].nextAvailable = this.getNextAvailable();
		// The first segment's end is fixed whatever firstAddress is, and every later segment is
		// chained from it.
		this.addressSegments[0].endingAddress = new IOAddress("00:1A:64:76:1C:71", false);
		this.addressSegments[0].pctAllocated = "0::" + this.SEGMENT_SIZE;
		Integer i=1;
		// Each segment is derived from the previous one's end, so slots must be filled in
		// ascending order.
		while(i < ADDRESS_SEGMENTS) {
			this.addressSegments[i] = getNextSegmentData(this.addressSegments[i-1].endingAddress);
			i++;
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private EthernetAddressDomain getNextSegmentData(IOAddress lastEndingAddr) {
		final String METHOD = "getNextSegmentData";
		logger.entering(CLASSNAME, METHOD, "Entering: " + METHOD);
		
		//the new segment starts one address past the previous segment's end
		String missingFirstOctect = "00:";	
		
		EthernetAddressDomain segment = new EthernetAddressDomain();
		
		BigInteger start = new BigInteger(lastEndingAddr.value.replaceAll(":", ""), 16);
		// Round-trips SEGMENT_SIZE through hex text, which yields the same numeric value.
		BigInteger addValue = new BigInteger(Integer.toHexString(SEGMENT_SIZE), 16);
		
		start = start.add(new BigInteger("1"));
		
		long hexStartValue = start.longValue();
		String newStartHexStringWithColons = Long.toHexString(hexStartValue);
		// Still plain hex without colons here, so it can be parsed again below as the base for the
		// end address.
		String newEndHexStringWithColons = newStartHexStringWithColons;
			
		// Ten digits become "1a:64:76:1c:72:"; dropping the trailing separator leaves 14
		// characters.
		newStartHexStringWithColons = interleave(newStartHexStringWithColons, 2, ":");
		newStartHexStringWithColons =  newStartHexStringWithColons.substring(0, newStartHexStringWithColons.length() -1);
		
		// Fourteen characters means Long.toHexString dropped exactly one leading zero octet, so
		// "00:" restores six octets; other lengths pass through unchanged.
		if ( newStartHexStringWithColons.length() == 14 ) {
			StringBuffer sbuf = new StringBuffer(newStartHexStringWithColons);
			sbuf.insert(0, missingFirstOctect);
			newStartHexStringWithColons = sbuf.toString();
		}
		
		BigInteger endAddr = new BigInteger(newEndHexStringWithColons, 16);
		// End is start plus SEGMENT_SIZE, so a segment spans SEGMENT_SIZE + 1 addresses counting
		// both ends.
		endAddr = endAddr.add(addValue);
		long hexEndValue = endAddr.longValue();
		newEndHexStringWithColons = Long.toHexString(hexEndValue);
		newEndHexStringWithColons = interleave(newEndHexStringWithColons, 2, ":");
		newEndHexStringWithColons =  newEndHexStringWithColons.substring(0, newEndHexStringWithColons.length() -1);
		
		if ( newEndHexStringWithColons.length() == 14 ) {
			StringBuffer sbuf = new StringBuffer(newEndHexStringWithColons);
			sbuf.insert(0, missingFirstOctect);
			newEndHexStringWithColons = sbuf.toString();
		}

		segment.startingAddress = new IOAddress(newStartHexStringWithColons.toUpperCase(), false);
		// The new segment's nextAvailable begins at its start, as an object separate from
		// startingAddress.
		segment.nextAvailable = new IOAddress(newStartHexStringWithColons.toUpperCase(), false);
		segment.endingAddress = new IOAddress(newEndHexStringWithColons.toUpperCase(), false);
		segment.pctAllocated  = "0::" + this.SEGMENT_SIZE;
		logger.exiting(CLASSNAME, METHOD, "Exiting: " + METHOD);
		return segment;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public ArrayList<IOAddress> getAddressList() {
		ArrayList<IOAddress> addrList = new ArrayList<IOAddress>();
		addrList.add(this.firstAddress);
		addrList.add(lastAddress);
		return addrList;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private void setFirstAddress(String first) {
		// firstAddress and nextAvailable are separate IOAddress objects built from the same text.
		this.firstAddress = new IOAddress(first, false);
		this.nextAvailable = new IOAddress(first, false);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public IOAddress getLastAddress() {
		return this.lastAddress;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	private void setLastAddress(String last) {
		this.lastAddress = new IOAddress(last, false);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public IOAddress getNextAvailable() {
		return this.nextAvailable;
	}
	
	/**
	 * Sets one segment's next free address. An unreserved startingPoint is used as is; a reserved
	 * one is skipped past.
	 */
	public void setNextAvailable(IOAddress startingPoint, IOAddress lastInRange, Integer minRequired, int domain) {
		final String METHOD = "setNextAvailable";
		logger.entering(CLASSNAME, METHOD, "Entering: " + METHOD);
		if( !startingPoint.isReservered) { 
			this.addressSegments[domain].nextAvailable = startingPoint; 
		} else {
			// Steps minRequired + 1 past the reserved start, e.g. 00:1A:64:76:1C:72 with
			// minRequired 3 becomes 00:1A:64:76:1C:76; if that passes lastInRange, getNextAddress
			// returns null and so does the segment's nextAvailable.
			this.addressSegments[domain].nextAvailable = getNextAddress(startingPoint, lastInRange, minRequired + 1);
		}
		logger.exiting(CLASSNAME, METHOD, "Exiting: " + METHOD);
	}
		/////////////////////////////////////////////////////////////////////////////////////////////
	public IOAddress getNextAddress(IOAddress currentAvail, IOAddress lastInRange, Integer minRequired) {
		final String METHOD = "getNextAddress";
		logger.entering(CLASSNAME, METHOD, "Entering: " + METHOD);
		IOAddress address = null;
		BigInteger myBI = new BigInteger(String.valueOf(minRequired));
		//advances the current address by minRequired, as long as it stays within lastInRange
		
		String currentAddrValueNoColons = currentAvail.value;
		String lastAddrValueNoColons = lastInRange.value;
		
		currentAddrValueNoColons = currentAddrValueNoColons.replaceAll(":", "");
		lastAddrValueNoColons = lastAddrValueNoColons.replaceAll(":", "");
		
		BigInteger currentAddrNumberValue = new BigInteger(currentAddrValueNoColons, 16);
		BigInteger lastAddrNumberValue = new BigInteger(lastAddrValueNoColons, 16);
	
		//check to ensure address does not exceed our range
		int compareResult = currentAddrNumberValue.add(myBI).compareTo(lastAddrNumberValue);
		// BigInteger.compareTo gives only -1, 0 or 1, so this means "not greater". With current
		// ...1C:70 and last ...1C:71, minRequired 1 lands on the end and is accepted, while 2
		// overshoots.
		if ( (compareResult == -1) || (compareResult == 0) ) {
			currentAddrNumberValue = currentAddrNumberValue.add(myBI);
			long hexValue = currentAddrNumberValue.longValue();
			// %012x zero-pads to twelve digits, so no octet needs restoring here; interleave then
			// gives six pairs plus a trailing colon that the next step removes.
			String newHexStringWithColons = String.format("%012x", hexValue);
			
			newHexStringWithColons = interleave(newHexStringWithColons, 2, ":");
			newHexStringWithColons =  newHexStringWithColons.substring(0, newHexStringWithColons.length() -1);
			
			address = new IOAddress(newHexStringWithColons.toUpperCase(), false);
		} else { 
			logger.logp(Level.SEVERE, CLASSNAME, METHOD,
					"ERROR: "+ currentAvail.value + " + " + minRequired
							+ " would have exceeded the address range of " + lastInRange.value);
			return null;
		}
		
		logger.exiting(CLASSNAME, METHOD,
				"Exiting getNextAddress with a valid IOAddress object: " + address.toString());
		return address;
	}
	/**
	 * Puts separator after every interval characters. For example "abcde" with 2 and ":" gives
	 * "ab:cd:e".
	 */
	public static String interleave(String s, int interval, String separator) {
		StringBuffer b = new StringBuffer();
		int length = s.length();
		int start = 0;
		// For even lengths this loop leaves a trailing separator, which the callers in this class
		// strip off.
		while (start < length - 1) {
			int end = Math.min(length, start + interval);
			b.append(s.substring(start, end));
			b.append(separator);
			start = start + interval;
		}
		if(length % interval > 0) {
			b.append(s.substring(length- (length%interval) ));
		}
		return b.toString();
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String name) {
		this.vendorName = name;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	public String toString() {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("name: " + this.getPoolName() + "\n");
		strbuf.append("firstAddress: " + this.getFirstAddress().toString() + "\n");
		strbuf.append("rangeSize: " + this.getRangeSize() + "\n");
		strbuf.append("lastAddress: " + this.getLastAddress().toString() + "\n");
		strbuf.append("allocated: " + this.getPctAllocated() + "\n");
		
		// inUse here comes from the segments' summed usedAddressCount, whereas toJSONObject takes
		// inUse from valid allocation records via isPoolInUse.
		if (Integer.parseInt(this.calculateUsedEthAddresses()) > 0) {
			strbuf.append("inUse: true");
		} else {
			strbuf.append("inUse: false");
		}
		
		return strbuf.toString();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
		public JSONObject toJSONObject(){
				JSONObject rangeObj = new JSONObject();
				JSONObject domainObj = new JSONObject();
				JSONArray domainArray = new JSONArray();
				for(int i=0;i<ADDRESS_SEGMENTS;i++){
					JSONObject temp = new JSONObject();
					String label = new String(Integer.toString(i+1));
					temp.put("domain", label);
					temp.put("allocated", addressSegments[i].pctAllocated);
					domainArray.add(temp);
				}
				domainObj.put("items", domainArray);
				rangeObj.put("identifier", "id");
				rangeObj.put("id", this.getUniqueID());
				rangeObj.put("range", this.getPoolName());
				rangeObj.put("first", this.getFirstAddress().value);
				rangeObj.put("size", this.getRangeSize());
				rangeObj.put("last", this.getLastAddress().value);
				rangeObj.put("allocated", this.getPctAllocated());
				rangeObj.put("inUse", this.isPoolInUse());
				rangeObj.put("domains", domainObj);
				
				return rangeObj;
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////
		public IOAddress getFirstAddress() {
			return firstAddress;
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////
		public String calculateUsedEthAddresses() {
			Integer totalUsedAddresses = 0;
			
			for(int i = 0; i < ADDRESS_SEGMENTS; i++){
				totalUsedAddresses = totalUsedAddresses + addressSegments[i].usedAddressCount;
			}
			
			return totalUsedAddresses.toString();
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////
		public JSONObject getPoolDetailsJSONObject(int index){
				JSONObject poolAllocationDetails = null;				
				
				// ensure we are getting valid details!
				if(this.allocationRecordList.get(index).isValid){
					// refreshData is called before any of the record's getters are read below.
					this.allocationRecordList.get(index).refreshData();
					poolAllocationDetails = new JSONObject();
					
					poolAllocationDetails.put("identifier", "id");
					poolAllocationDetails.put("id", this.getUniqueID() + index);	
					poolAllocationDetails.put("range", allocationRecordList.get(index).getEthAddrRange());				
					poolAllocationDetails.put("profile", allocationRecordList.get(index).getProfileName());
					poolAllocationDetails.put("chassis", allocationRecordList.get(index).getChassisName());
					poolAllocationDetails.put("bay", allocationRecordList.get(index).getBay());
					poolAllocationDetails.put("system", allocationRecordList.get(index).getServerName());
					poolAllocationDetails.put("pattern", allocationRecordList.get(index).getPatternName());
				}
				
			return poolAllocationDetails;
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////
		public int checkAllocationsPerPool(String profileID){
			for(int i=0;i<allocationRecordList.size();i++){
				if(allocationRecordList.get(i).isValid){
					if(allocationRecordList.get(i).getProfileID().equalsIgnoreCase(profileID)){
						return i;
					}
				}
			}
			
			return -1;	
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////
		public void returnAddressBlockToPool(int loc){
			allocationRecordList.get(loc).isValid = false;
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////
		public boolean isPoolInUse(){
			boolean inUse = false;
			
			for(int i=0; i<allocationRecordList.size(); i++){
				if(allocationRecordList.get(i).isValid){
					inUse = true;
					break;
				}
			}
			
			return inUse;
		}
		
		/////////////////////////////////////////////////////////////////////////////////////////////
		public IOAddressAllocationRecord getIOAddressAllocationRecordForProfileID(String id){
			IOAddressAllocationRecord targetRecord = null;
			for(int i=0;i<allocationRecordList.size();i++){
					if(allocationRecordList.get(i).getProfileID().equalsIgnoreCase(id)){
						targetRecord = allocationRecordList.get(i);
						break;
					}
			}
			
			return targetRecord;
		}
}
/////////////////////////////////////////////////////////////////////////////////////////////
