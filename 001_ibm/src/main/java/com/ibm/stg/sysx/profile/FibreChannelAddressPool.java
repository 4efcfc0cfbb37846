/*
 * Models a pool of Fibre Channel WWNN and WWPN addresses, each in A and B variants and written as
 * colon-separated hex, and splits it into nine equal segments. The constructor records the overall
 * and per-type first and last addresses. It then builds segment 0 from the pool's first addresses
 * and vendor-specific segment endings, and derives each later segment from the one before it by
 * hex arithmetic. getNextAddress and setNextAvailable step an address forward within a range by
 * converting it to BigInteger and back, with interleave restoring the colon format. Allocation
 * records in allocationRecordList are found by profile ID, released by marking them invalid, and
 * decide whether the pool counts as in use; toString and toJSONObject report the pool, its
 * segments and its labelled first and last addresses.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

public class FibreChannelAddressPool implements Serializable {
	
	private static final long serialVersionUID = 20121031L;
	private static final String CLASSNAME = FibreChannelAddressPool.class.getName();
    private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);
	
	/**
	 * Segment count. It sizes addressSegments and bounds the loops in setAddressList, toJSONObject
	 * and calculateUsedFCAddresses.
	 */
	public static final int ADDRESS_SEGMENTS = 9;
	/**
	 * Addresses per segment. It stays 1 until setAddressList replaces it with rangeSize divided by
	 * ADDRESS_SEGMENTS.
	 */
	public Integer segmentSize = 1;
	private String vendorName = null;
	private String poolName = null;
	private String pctAllocated = null;
	private String uniqueID;
	private String rangeSize;
	public final Integer addressStepping = 1;
	
	/**
	 * setAddressList fills all nine entries during construction, and later methods index them
	 * without null checks.
	 */
	public FibreChannelAddressDomain [] addressSegments = new FibreChannelAddressDomain[ADDRESS_SEGMENTS];
	
	/**
	 * This class never removes records; returnAddressBlockToPool only clears isValid, so each
	 * record keeps its list index.
	 */
	public List<IOAddressAllocationRecord> allocationRecordList = new ArrayList<IOAddressAllocationRecord>();
	
	/**
	 * Overall range bounds built from f_addr and l_addr; toString and toJSONObject read them
	 * through getFirstAddress and getLastAddress.
	 */
	private IOAddress overall_First = null;
	private IOAddress overall_Last  = null;
	
	public  IOAddress wwnnA_First = null;
	public  IOAddress wwnnA_Last = null;
	public  IOAddress wwnnB_First = null;
	public  IOAddress wwnnB_Last = null;
	public  IOAddress wwpnA_First = null;
	public  IOAddress wwpnA_Last = null;
	public  IOAddress wwpnB_First = null;
	public  IOAddress wwpnB_Last = null;
	
	/**
	 * Each starts out as the very same IOAddress object as the matching First field, not a copy.
	 */
	public  IOAddress wwnnA_NextAvailable = null;
	public  IOAddress wwnnB_NextAvailable = null;
	public  IOAddress wwpnA_NextAvailable = null;
	public  IOAddress wwpnB_NextAvailable = null;
	
	/**
	 * Holds "label:address" strings such as "WWPNAfirst:" followed by the address; toJSONObject
	 * splits each at its first colon into a JSON key and value.
	 */
	public Set<String> addressSet = new HashSet<String>();
	
	public static final String FIBRE_IO_TYPE = "FibrePoolKey: ";
	private final String id = "";
	
	public FibreChannelAddressPool(
			String v_name,
			String p_name,
			String id,
			String size,
			String f_addr,
			String l_addr,
			String wwnnA_f_addr,
			String wwnnA_l_addr,
			String wwnnB_f_addr,
			String wwnnB_l_addr,
			String wwpnA_f_addr,
			String wwpnA_l_addr,
			String wwpnB_f_addr,
			String wwpnB_l_addr,
			String allocated) {
				
		// Vendor name and range size must be set before setAddressList runs at the end of the
		// constructor, because it reads both.
		this.setVendorName(v_name);
		this.setPoolName(p_name);
		this.setRangeSize(size);
		this.setFirstAddress(f_addr);
		this.setLastAddress(l_addr);
		this.setUniqueID(id);
		this.pctAllocated = allocated;

	    // Each boundary is stored twice: as a labelled string in addressSet for JSON output, and
	    // as an IOAddress field for arithmetic.
	    this.addressSet.add("WWNNAfirst:"+wwnnA_f_addr);
		this.wwnnA_First = new IOAddress(wwnnA_f_addr, false);
		this.wwnnA_NextAvailable = this.wwnnA_First;
		this.addressSet.add("WWNNAlast:"+wwnnA_l_addr);
		this.wwnnA_Last = new IOAddress(wwnnA_l_addr, false);
		this.addressSet.add("WWNNBfirst:"+wwnnB_f_addr);
		this.wwnnB_First = new IOAddress(wwnnB_f_addr, false);
		this.wwnnB_NextAvailable = this.wwnnB_First;
		this.addressSet.add("WWNNBlast:"+wwnnB_l_addr);
		this.wwnnB_Last = new IOAddress(wwnnB_l_addr, false);
		
		this.addressSet.add("WWPNAfirst:"+wwpnA_f_addr);
		this.wwpnA_First = new IOAddress(wwpnA_f_addr, false);
		this.wwpnA_NextAvailable = this.wwpnA_First;
		this.addressSet.add("WWPNAlast:"+wwpnA_l_addr);
		this.wwpnA_Last = new IOAddress(wwpnA_l_addr, false);
		this.addressSet.add("WWPNBfirst:"+wwpnB_f_addr);
		this.wwpnB_First = new IOAddress(wwpnB_f_addr, false);
		this.wwpnB_NextAvailable = this.wwpnB_First;
		this.addressSet.add("WWPNBlast:"+wwpnB_l_addr);
		this.wwpnB_Last = new IOAddress(wwpnB_l_addr, false);
		
		// Must come last, since segment 0 copies the First and NextAvailable addresses assigned
		// above.
		setAddressList();
	}

	public String getId() {
		return id;
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String name) {
		this.poolName = name;
	}

	public String getRangeSize() {
		return rangeSize;
	}

	public void setRangeSize(String size) {
		this.rangeSize = size;
	}

	public String getPctAllocated() {
		return pctAllocated;
	}

	/**
	 * Stores "used::size" as one string; for example, used "3" and size "900" give "3::900".
	 */
	public void setPctAllocatedForPool(String used, String size) {
		
		StringBuffer strbuf = new StringBuffer();
		this.pctAllocated="";
		strbuf.append(used);
		strbuf.append("::");
		strbuf.append(size);
		this.pctAllocated = strbuf.toString();
		return;
	}
	
	/**
	 * domain is a 0-based segment index, so 0 to 8 are valid; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setPctAllocatedForSegment(int used, int size, int domain) {
		
		StringBuffer strbuf = new StringBuffer();
		this.addressSegments[domain].pctAllocated="";
		strbuf.append(used);
		strbuf.append("::");
		strbuf.append(size);
		this.addressSegments[domain].pctAllocated = strbuf.toString();
		return;
	}

	
	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String id) {
		this.uniqueID = id;
	}

	private void setAddressList() {
		
		// Integer division. A rangeSize of "900" gives 100 per segment, and "1000" gives 111 with
		// the remainder left out of every segment; a missing or non-numeric size throws
		// NumberFormatException.
		segmentSize = (Integer.parseInt(getRangeSize()))/ADDRESS_SEGMENTS;
		
		// Segment 0 receives references to the pool's own First and NextAvailable objects rather
		// than new ones.
		addressSegments[0] = new FibreChannelAddressDomain();
		this.addressSegments[0].segmentSize = segmentSize;
		this.addressSegments[0].wwnnA_First = this.wwnnA_First;
		this.addressSegments[0].wwnnA_NextAvailable = this.wwnnA_NextAvailable;
		this.addressSegments[0].wwnnB_First= this.wwnnB_First;
		this.addressSegments[0].wwnnB_NextAvailable = this.wwnnB_NextAvailable;
		this.addressSegments[0].wwpnA_First= this.wwpnA_First;
		this.addressSegments[0].wwpnA_NextAvailable = this.wwpnA_NextAvailable;
		this.addressSegments[0].wwpnB_First= this.wwpnB_First;
		this.addressSegments[0].wwpnB_NextAvailable = this.wwpnB_NextAvailable;
		this.addressSegments[0].pctAllocated = "0::" + segmentSize;
		
		// Segment 0's end addresses come from the vendor-keyed lookup, not from rangeSize, so only
		// later segments use segmentSize arithmetic.
		this.addressSegments[0].wwnnA_Last  = 
				new IOAddress(FibreChannelPoolManager.getVendorAddressSegmentEndings(this.getVendorName(), "WWNNA"), false);
		this.addressSegments[0].wwnnB_Last = 
				new IOAddress(FibreChannelPoolManager.getVendorAddressSegmentEndings(this.getVendorName(), "WWNNB"), false);
		this.addressSegments[0].wwpnA_Last = 
				new IOAddress(FibreChannelPoolManager.getVendorAddressSegmentEndings(this.getVendorName(), "WWPNA"), false);
		this.addressSegments[0].wwpnB_Last = 
				new IOAddress(FibreChannelPoolManager.getVendorAddressSegmentEndings(this.getVendorName(), "WWPNB"), false);
		
		
	    // Each segment starts one past the previous segment's Last, so the nine segments form one
	    // chain after segment 0.
	    for(Integer i = 1; i<ADDRESS_SEGMENTS; i++) {
	    	
	    	this.addressSegments[i] = this.getNextSegmentData(this.addressSegments[i-1]);
	    }
	}
    
    /**
     * Builds the segment that follows previousEntry by treating each of its four Last addresses as
     * a hex number. It computes start = last + 1 and end = start + segmentSize, reformats both
     * with colons and upper case, and sets NextAvailable to the start.
     */
    private FibreChannelAddressDomain getNextSegmentData(FibreChannelAddressDomain previousEntry) {
    	
    	final String METHOD = "getNextSegmentData";
    	logger.entering(CLASSNAME, METHOD, "Entering: " + METHOD);
    	
    	FibreChannelAddressDomain segment = new FibreChannelAddressDomain();
    	
    	// BigInteger parses hex values with a leading "F" without overflowing.
    	
    	BigInteger wwnnA_Start = new BigInteger((previousEntry.wwnnA_Last.value).replaceAll(":", ""), 16);
    	BigInteger wwnnB_Start = new BigInteger((previousEntry.wwnnB_Last.value).replaceAll(":", ""), 16);
    	BigInteger wwpnA_Start = new BigInteger((previousEntry.wwpnA_Last.value).replaceAll(":", ""), 16);
    	BigInteger wwpnB_Start = new BigInteger((previousEntry.wwpnB_Last.value).replaceAll(":", ""), 16);
    	// Converting to hex and parsing it back as hex yields the same value as segmentSize, for
    	// example 100 (0x64).
    	BigInteger addValue    = new BigInteger(Integer.toHexString(this.segmentSize), 16);
    	
		 // New segment begins one address past the previous segment's end.
		 wwnnA_Start = wwnnA_Start.add(new BigInteger("1"));
		 wwnnB_Start = wwnnB_Start.add(new BigInteger("1")); 
		 wwpnA_Start = wwpnA_Start.add(new BigInteger("1")); 
		 wwpnB_Start = wwpnB_Start.add(new BigInteger("1")); 
		 
		 // longValue keeps the low 64 bits, and Long.toHexString prints them as unsigned, so a
		 // 16-digit value with the high bit set comes back as the same 16 hex digits.
		 long hexWWNNA_StartValue = wwnnA_Start.longValue();
		 long hexWWNNB_StartValue = wwnnB_Start.longValue();
		 long hexWWPNA_StartValue = wwpnA_Start.longValue();
		 long hexWWPNB_StartValue = wwpnB_Start.longValue();
	
    	String newWWNNAStartHexStringWithColons = Long.toHexString(hexWWNNA_StartValue);
    	String newWWNNBStartHexStringWithColons = Long.toHexString(hexWWNNB_StartValue);
    	String newWWPNAStartHexStringWithColons = Long.toHexString(hexWWPNA_StartValue);
    	String newWWPNBStartHexStringWithColons = Long.toHexString(hexWWPNB_StartValue);
    	
      	// The End strings copy the start hex before colons are inserted, so they can still be
      	// parsed as plain hex further down.
      	String newWWNNAEndHexStringWithColons = newWWNNAStartHexStringWithColons;
      	String newWWNNBEndHexStringWithColons = newWWNNBStartHexStringWithColons;
    	String newWWPNAEndHexStringWithColons = newWWPNAStartHexStringWithColons;
    	String newWWPNBEndHexStringWithColons = newWWPNBStartHexStringWithColons;
			
			// For example, "1000000000000100" becomes "10:00:00:00:00:00:01:00:" and then loses
			// its trailing colon.
			newWWNNAStartHexStringWithColons = this.interleave(newWWNNAStartHexStringWithColons, 2, ":");
			// Remove trailing ':' character.
			newWWNNAStartHexStringWithColons = newWWNNAStartHexStringWithColons.substring(0, 
					newWWNNAStartHexStringWithColons.length()-1);
						
			newWWNNBStartHexStringWithColons = this.interleave(newWWNNBStartHexStringWithColons, 2, ":");
			// Remove trailing ':' character.
			newWWNNBStartHexStringWithColons = newWWNNBStartHexStringWithColons.substring(0, 
					newWWNNBStartHexStringWithColons.length()-1);
			
			newWWPNAStartHexStringWithColons = this.interleave(newWWPNAStartHexStringWithColons, 2, ":");
			// Remove trailing ':' character.
			newWWPNAStartHexStringWithColons = newWWPNAStartHexStringWithColons.substring(0, 
					newWWPNAStartHexStringWithColons.length()-1);
			
			newWWPNBStartHexStringWithColons = this.interleave(newWWPNBStartHexStringWithColons, 2, ":");
			// Remove trailing ':' character.
			newWWPNBStartHexStringWithColons = newWWPNBStartHexStringWithColons.substring(0, 
					newWWPNBStartHexStringWithColons.length()-1);
		
		BigInteger wwnnA_End = new BigInteger(newWWNNAEndHexStringWithColons, 16);
		BigInteger wwnnB_End = new BigInteger(newWWNNBEndHexStringWithColons, 16);
		BigInteger wwpnA_End = new BigInteger(newWWPNAEndHexStringWithColons, 16); 
		BigInteger wwpnB_End = new BigInteger(newWWPNBEndHexStringWithColons, 16); 

		// End = start + segmentSize. With a previous last of 10:00:00:00:00:00:00:FF and
		// segmentSize 100, start is ...:01:00 and end is ...:01:64.
		wwnnA_End = wwnnA_End.add(addValue);
		wwnnB_End = wwnnB_End.add(addValue);
		wwpnA_End = wwpnA_End.add(addValue);
		wwpnB_End = wwpnB_End.add(addValue);
		
		 long hexWWNNAEndValue = wwnnA_End.longValue();
		 long hexWWNNBEndValue = wwnnB_End.longValue();
		 long hexWWPNAEndValue = wwpnA_End.longValue();
		 long hexWWPNBEndValue = wwpnB_End.longValue();

		newWWNNAEndHexStringWithColons = Long.toHexString(hexWWNNAEndValue);
		newWWNNBEndHexStringWithColons = Long.toHexString(hexWWNNBEndValue);
		newWWPNAEndHexStringWithColons = Long.toHexString(hexWWPNAEndValue);
		newWWPNBEndHexStringWithColons = Long.toHexString(hexWWPNBEndValue);
		
		newWWNNAEndHexStringWithColons = this.interleave(newWWNNAEndHexStringWithColons, 2, ":");
		// Remove trailing ':' character.
		newWWNNAEndHexStringWithColons = newWWNNAEndHexStringWithColons.substring(0, 
				newWWNNAEndHexStringWithColons.length()-1);
		
		newWWNNBEndHexStringWithColons = this.interleave(newWWNNBEndHexStringWithColons, 2, ":");
		// Remove trailing ':' character.
		newWWNNBEndHexStringWithColons = newWWNNBEndHexStringWithColons.substring(0, 
				newWWNNBEndHexStringWithColons.length()-1);
		
		newWWPNAEndHexStringWithColons = this.interleave(newWWPNAEndHexStringWithColons, 2, ":");
		// Remove trailing ':' character.
		newWWPNAEndHexStringWithColons = newWWPNAEndHexStringWithColons.substring(0, 
				newWWPNAEndHexStringWithColons.length()-1);
		
		newWWPNBEndHexStringWithColons = this.interleave(newWWPNBEndHexStringWithColons, 2, ":");
		// Remove trailing ':' character.
		newWWPNBEndHexStringWithColons = newWWPNBEndHexStringWithColons.substring(0, 
				newWWPNBEndHexStringWithColons.length()-1);
		
		
		// Vendor match ignores case. For other vendors the WWNN bounds use the computed start and
		// end like the WWPN ones.
		if(this.getVendorName().equalsIgnoreCase("QLogic")) {
			// QLogic WWNN ranges get dummy all-zero values.
			segment.wwnnA_First = new IOAddress("00:00:00:00:00:00:00:00", false);
			segment.wwnnA_NextAvailable = new IOAddress("00:00:00:00:00:00:00:00", false);
			segment.wwnnA_Last = new IOAddress("00:00:00:00:00:00:00:00", false);
			segment.wwnnB_First = new IOAddress("00:00:00:00:00:00:00:00", false);
			segment.wwnnB_NextAvailable = new IOAddress("00:00:00:00:00:00:00:00", false);
			segment.wwnnB_Last = new IOAddress("00:00:00:00:00:00:00:00", false);
		} else {
			segment.wwnnA_First = new IOAddress(newWWNNAStartHexStringWithColons.toUpperCase(), false);
			segment.wwnnA_NextAvailable = new IOAddress(newWWNNAStartHexStringWithColons.toUpperCase(), false);
			segment.wwnnA_Last = new IOAddress(newWWNNAEndHexStringWithColons.toUpperCase(), false);
			segment.wwnnB_First = new IOAddress(newWWNNBStartHexStringWithColons.toUpperCase(), false);
			segment.wwnnB_NextAvailable = new IOAddress(newWWNNBStartHexStringWithColons.toUpperCase(), false);
			segment.wwnnB_Last = new IOAddress(newWWNNBEndHexStringWithColons.toUpperCase(), false);

		}
		// WWPN bounds are computed for every vendor.
		segment.wwpnA_First = new IOAddress(newWWPNAStartHexStringWithColons.toUpperCase(), false);
		segment.wwpnA_NextAvailable = new IOAddress(newWWPNAStartHexStringWithColons.toUpperCase(), false);
		segment.wwpnA_Last = new IOAddress(newWWPNAEndHexStringWithColons.toUpperCase(), false);
		segment.wwpnB_First = new IOAddress(newWWPNBStartHexStringWithColons.toUpperCase(), false);
		segment.wwpnB_NextAvailable = new IOAddress(newWWPNBStartHexStringWithColons.toUpperCase(), false);
		segment.wwpnB_Last = new IOAddress(newWWPNBEndHexStringWithColons.toUpperCase(), false);
		// A new segment reports nothing used yet, for example "0::100".
		segment.segmentSize = this.segmentSize;
		segment.pctAllocated = "0::" + this.segmentSize;
		
		logger.exiting(CLASSNAME, METHOD, "Exiting: " + METHOD);
		return segment;
    }
    
	/* 
	 * Returns the starting point if it is not reserved; otherwise returns the address
	 * minRequired + 1 past it, or null if that would exceed the end of the range.
	 */
	public IOAddress setNextAvailable(
			IOAddress startingPoint,
			IOAddress lastInRange,
			Integer minRequired)  {
		
		final String METHOD = "setNextAvailable";
		logger.entering(CLASSNAME, METHOD, "Entering: " + METHOD);
		
		IOAddress nextOne = null;

		// An unreserved start is returned as the same object. Otherwise, with minRequired 4, the
		// result lies 5 addresses past it, or is null if that would pass lastInRange.
		if(startingPoint.isReservered == false) {
			nextOne = startingPoint;
		} else {
			// Move past the reserved starting point.
			nextOne = this.getNextAddress(
					startingPoint, 
					lastInRange, 
					(minRequired+1));
		} 
		logger.exiting(CLASSNAME, METHOD, "Exiting setNextAvailable with a valid IOAddress object: "+String.valueOf(nextOne));
		return nextOne;
	}
	

/**
 * Adds minRequired to currentAvail as a hex number. It returns a new upper-case colon-separated
 * address, or null (with a SEVERE log entry) when the sum would pass lastInRange; the sum may
 * equal lastInRange.
 */
public IOAddress getNextAddress(
	IOAddress currentAvail,
	IOAddress lastInRange,
	Integer minRequired) {
	
	final String METHOD = "getNextAddress";
	logger.entering(CLASSNAME, METHOD, "Entering: " + METHOD);
	
	  IOAddress address = null;
	  BigInteger myBI = null;
	  // minRequired goes through its decimal string; a null Integer becomes "null" and makes the
	  // BigInteger constructor throw NumberFormatException.
	  myBI = new BigInteger(String.valueOf(minRequired));
	  
	  String currentAddrValueNoColons = currentAvail.value;
	  String lastAddrValueNoColons = lastInRange.value;
		  
	  currentAddrValueNoColons = currentAddrValueNoColons.replaceAll(":", "");
	  lastAddrValueNoColons = lastAddrValueNoColons.replaceAll(":", "");
	  
	  BigInteger currentAddrNumberValue = new BigInteger(currentAddrValueNoColons, 16);
	  BigInteger lastAddrNumberValue    = new BigInteger(lastAddrValueNoColons, 16);
	  
	  // Error check - make sure that adding minRequired to this address does not exceed
	  // end of range. If it does, return null and have the caller generate an error condition.
	  int compareResult = currentAddrNumberValue.add(myBI).compareTo(lastAddrNumberValue);
	  
	  // BigInteger.compareTo returns only -1, 0 or 1, so this rejects just a sum greater than
	  // last. With current ...:10 and last ...:14, minRequired 4 reaches ...:14 and passes, while
	  // 5 returns null.
	  if(compareResult != -1 && compareResult != 0) {
		  logger.logp(Level.SEVERE, CLASSNAME, METHOD,"ERROR: "+ 
	  currentAvail.value+" + "+minRequired+" would have exceeded the address range of "+
				  lastInRange.value);
		  return null;
	  }
	  	    
	  currentAddrNumberValue = currentAddrNumberValue.add(myBI);
	  // The low 64 bits printed by Long.toHexString as unsigned keep a leading "F" value intact,
	  // as in getNextSegmentData.
	  long hexValue = currentAddrNumberValue.longValue();
	  String newHexStringWithColons = Long.toHexString(hexValue);
	  newHexStringWithColons = this.interleave(newHexStringWithColons, 2, ":");
	  
		// Remove trailing ':' character.
		newHexStringWithColons = newHexStringWithColons.substring(0, newHexStringWithColons.length()-1);

		// Upper case keeps the result in the same letter case as the other addresses this class
		// builds.
		address = new IOAddress(newHexStringWithColons.toUpperCase(), false);
		logger.exiting(CLASSNAME, METHOD, "Exiting getNextAddress with a valid IOAddress object: "+address.toString());
		return address;
  }

/**
 * Appends separator after every interval characters, including the last full group. With interval
 * 2, "1234" gives "12:34:", which is why each caller strips the final character.
 */
public static String interleave(final String s, int interval, final String separator) {
	
  StringBuffer b = new StringBuffer();
  final int length = s.length();
  int start = 0;
  int end = 0;
  
  while (start < length-1) {
    end = Math.min(length, start + interval);
    b.append(s.substring(start, end));
    b.append(separator);
    start += interval;
  }
  // For a length that is not a multiple of interval, the leftover tail is appended again after the
  // loop.
  if(length%interval > 0) { // i.e., have remainder characters
	  b.append(s.substring(length-(length%interval)));
  }
  return b.toString();
};

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String name) {
		this.vendorName = name;
	}

	/**
	 * Multi-line dump of pool fields; every address field must be non-null or this throws
	 * NullPointerException.
	 */
	public String toString() {

		StringBuffer strbuf = new StringBuffer();
		strbuf.append("name: "+this.getPoolName()+"\n");
		strbuf.append("firstAddress: "+ this.getFirstAddress().value + "\n");
		strbuf.append("rangeSize: "+this.getRangeSize()+"\n");
		strbuf.append("lastAddress: "+ this.getLastAddress().value + "\n");
		strbuf.append("allocated: "+this.getPctAllocated()+"\n");
		strbuf.append("WWNNAfirst: "+ this.wwnnA_First.toString()+"\n");
		strbuf.append("WWNNAlast: "+ this.wwnnA_Last.toString()+"\n");		
		strbuf.append("WWNNBfirst: "+ this.wwnnB_First.toString()+"\n");
		strbuf.append("WWNNBlast: "+ this.wwnnB_Last.toString()+"\n");		
		strbuf.append("WWPNAfirst: "+ this.wwpnA_First.toString()+"\n");
		strbuf.append("WWPNAlast: "+ this.wwpnA_Last.toString()+"\n");		
		strbuf.append("WWPNBfirst: "+ this.wwpnB_First.toString()+"\n");
		strbuf.append("WWPNBlast: "+ this.wwpnB_Last.toString()+"\n");	
		if(this.isPoolInUse()) { 
			strbuf.append("inUse: true"); 
		} else {
			strbuf.append("inUse: false");
		}

		return strbuf.toString();
	}
	
	/**
	 * Builds one object per pool: identity, overall range, usage and in-use flag, a "domains"
	 * object whose "items" list each segment's allocation string, and one key per labelled entry
	 * of addressSet.
	 */
	public JSONObject toJSONObject() {
		
		JSONObject rangeObj = new JSONObject();
		
		JSONObject domainObj = new JSONObject();
		
		JSONArray domainArray = new JSONArray();
		
		for(int i=0;i<ADDRESS_SEGMENTS;i++) {
			JSONObject temp = new JSONObject();
			// Domain labels are 1-based, so segment index 0 is reported as "1".
			String label = new String(Integer.toString(i+1)); 
			temp.put("domain", label);
			temp.put("allocated", this.addressSegments[i].pctAllocated);
			domainArray.add(temp);
		}
		domainObj.put("items", domainArray);
		rangeObj.put("identifier", "id");
		rangeObj.put("id", getUniqueID());
		rangeObj.put("range", getPoolName());
		rangeObj.put("first", this.getFirstAddress().value);
		rangeObj.put("size", this.getRangeSize());
		rangeObj.put("last", this.getLastAddress().value);
		rangeObj.put("allocated", this.getPctAllocated());
		rangeObj.put("inUse", this.isPoolInUse());
		rangeObj.put("domains", domainObj);
		
		// First, last, etc. properties:
		for(Iterator<String> it = this.addressSet.iterator();it.hasNext();) { 
		
			// Splits at the first colon only, so "WWPNAfirst:10:00:00:00:00:00:01:00" yields the
			// key "WWPNAfirst" and the full colon-separated address as the value.
			String s = it.next().toString();
			if(s != null) {
				String s1 = s.substring(0, s.indexOf(":"));
				s1 = s1.trim();
				String s2 = s.substring(s.indexOf(":")+1, s.length());
				s2 = s2.trim();
				rangeObj.put(s1, s2);
				continue;
			} else {
				rangeObj.put("N/A","Address value missing");
			}
		}
		return rangeObj;
	}

	public IOAddress getFirstAddress() {
		return overall_First;
	}

	private void setFirstAddress(String first) {
		this.overall_First = new IOAddress(first, false);
	}
	
	public IOAddress getLastAddress() {
		return overall_Last;
	}

	private void setLastAddress(String last) {
		this.overall_Last = new IOAddress(last, false);
	}
	
	/**
	 * Sums usedAddressCount over all nine segments and returns the total as a decimal string.
	 */
	public String calculateUsedFCAddresses() {
		
		Integer totalUsedAddresses = 0;
		for(int i=0;i<ADDRESS_SEGMENTS;i++) {
			totalUsedAddresses += this.addressSegments[i].usedAddressCount;
		}
		return totalUsedAddresses.toString();
	}

	/* 
	 * Returns the details of the allocation record at the given index,
	 * or null if that record is not valid.
	 */
	public JSONObject getPoolDetailsJSONObject(int index) {
		
		JSONObject poolAllocationDetails = null;
		
		// index must lie within allocationRecordList, otherwise List.get throws
		// IndexOutOfBoundsException; invalid (released) records yield null.
		if(allocationRecordList.get(index).isValid) {
		
        	// Refreshes the record's data before its range and owner getters are read below.
        	allocationRecordList.get(index).refreshData();

			poolAllocationDetails = new JSONObject();
			poolAllocationDetails.put("identifier", "id");
			// The id is uniqueID with the index appended as text, for example "pool7" and 2 give
			// "pool72".
			poolAllocationDetails.put("id", this.getUniqueID()+index);
			poolAllocationDetails.put("wwnnA_range",allocationRecordList.get(index).getFcWWNNA_AddrRange());
			poolAllocationDetails.put("wwnnB_range",allocationRecordList.get(index).getFcWWNNB_AddrRange());
			poolAllocationDetails.put("wwpnA_range",allocationRecordList.get(index).getFcWWPNA_AddrRange());
			poolAllocationDetails.put("wwpnB_range",allocationRecordList.get(index).getFcWWPNB_AddrRange());
			poolAllocationDetails.put("profile", allocationRecordList.get(index).getProfileName());
			poolAllocationDetails.put("chassis", allocationRecordList.get(index).getChassisName());
			poolAllocationDetails.put("bay", allocationRecordList.get(index).getBay());
			poolAllocationDetails.put("system", allocationRecordList.get(index).getServerName());
			poolAllocationDetails.put("pattern", allocationRecordList.get(index).getPatternName());
		}
		return poolAllocationDetails;
	}

	/**
	 * Returns the index of the first valid record whose profile ID matches, ignoring case, or -1;
	 * released records are skipped.
	 */
	public int checkAllocationsPerPool(String profileID) {
		for(int i=0;i<allocationRecordList.size();i++) {
			if(allocationRecordList.get(i).isValid) {
				if(allocationRecordList.get(i).getProfileID().equalsIgnoreCase(profileID)) {
					return i;
				}
			}
		}
		return -1;
	}

	public void returnAddressBlockToPool(int loc) {
		// loc is normally an index from checkAllocationsPerPool; the record stays in the list but
		// no longer counts as in use.
		allocationRecordList.get(loc).isValid = false;
	}

	/**
	 * In use means at least one record is still valid; an empty list returns false.
	 */
	public boolean isPoolInUse() {
		// Return true upon the first found TRUE boolean.
		for(int i=0;i<allocationRecordList.size();i++) {
			if(allocationRecordList.get(i).isValid) {
				return true;
			}
		}
		return false;
	}

	
	public IOAddressAllocationRecord getIOAddressAllocationRecordForProfileID (String id) {
		
		IOAddressAllocationRecord targetRecord =  null;
		
		for (int i=0;i<allocationRecordList.size();i++) {
			// Unlike checkAllocationsPerPool, this does not check isValid, so it can return a
			// record that has already been released.
			if(allocationRecordList.get(i).getProfileID().equalsIgnoreCase(id)) {
				targetRecord =  allocationRecordList.get(i);
				break;
			}
		}
		return targetRecord;
	}
}
