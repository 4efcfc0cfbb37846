/*
 * Models a named pool of IP addresses made of indexed ranges and hands out addresses to owning
 * profiles. The allocation map lives in the persistence facade under the pool's ID, not in this
 * object. Claiming a fresh address or releasing one reads the whole map from the facade, changes
 * one entry and writes the map back; both methods are synchronized on the pool instance. A range's
 * ID is the pool ID, a dot and its list index, and empty slots stay as nulls so those IDs keep
 * their positions. Scanning and containment treat a range as the half-open span from its first
 * address to first plus size. The facade is transient, so a deserialized pool needs setFacade
 * before any method that reads allocations.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.exception.IPPoolOutOfAddressesException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceDefaults;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * 
 * IP Pool resource
 *
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class IPPool implements Serializable, ProfileResourceManager
{
	
    private static final String        CLASSNAME   = IPPool.class.getName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile");                                                 // $NON-NLS-1$                                                   

    private static final long serialVersionUID = 20121031L;

    public static final String IPPOOL_URI_PATH       = ProfileServiceDefaults.URI_PATH_ROOT + "ippool";
    /**
     * ID of this IPPool
     */
    private String			ID  = null;		
    @Override
    public String getID()
    {
        return ID;
    }

    /**
     * URI of this IPPool
     */
    private String		URI  = null;				
    /**
     * human readable name of this IPPool
     */
    private String		name = null;
    /**
     * ranges of allocations
     */
    private List<IPRange> ranges  = null;	        // ranges allocations
    
    /**
     *  Optional attributes/tags
     */
    private Map<String, Serializable> props = null;	// Optional attributes/tags
	
    /**
     *  Persistence facade holding the allocations
     */
    private transient PersistenceServicesHDDFacade facade = null;

    
    /**
     * Builds a pool from JSON text: name, id, uri and ranges are removed from the parsed object,
     * and every key left over becomes an entry in props. A range with an id goes at the index
     * parsed from that id, and the list is padded with nulls to reach it. Ranges without an id are
     * appended after all of those; for pool id 7, ranges with ids 7.2 and none give [null, null,
     * first, second]. A later range with the same index replaces an earlier one.
     */
    public IPPool(String iJson, PersistenceServicesHDDFacade facade) throws IOException, NoSuchFieldException {
    	this.facade = facade;
    	JSONObject json = JSONObject.parse(iJson);
    	this.name = (String)json.remove("name");
    	// The ID must be set before the range loop, because validateRangeId checks each range id
    	// against it.
    	this.ID = (String)json.remove("id");
    	if (json.containsKey(("URI")))
    		this.URI = (String)json.remove("uri");
    	this.ranges = new ArrayList<IPRange>();
    	JSONArray jsonRanges = (JSONArray)json.remove("ranges");
    	if (jsonRanges != null)
    	{
    		ArrayList<IPRange> newRanges = new ArrayList<IPRange>();
    		for (Object range : jsonRanges)
    		{
    			JSONObject jsonRange = (JSONObject)range;
    			IPRange newRange = new IPRange(jsonRange);
				String rangeID = (String)jsonRange.get("id");
    			// checkRanges is false because the list is still being filled, so an index past
    			// its current end is allowed here.
    			Integer targetRange = validateRangeId(rangeID, false);
    			if (targetRange != null){
    				while (targetRange >= this.ranges.size()){
    					this.ranges.add(null);
    				}
    				this.ranges.set(targetRange, newRange);
    			} else {
    				newRanges.add(newRange);
    			}
    		}
			this.ranges.addAll(newRanges);
    	}
    	// Only keys not removed above remain, so props keeps just the attributes the pool does not
    	// hold as fields.
    	this.props = new HashMap<String, Serializable>(json);
    }
    
    
    /**
     * Keeps the given list and map as they are and substitutes empty ones for null, so later code
     * can iterate ranges and write props without null checks.
     */
    public IPPool( String id, String name, List<IPRange> range, Map<String, Serializable> props, PersistenceServicesHDDFacade facade )
    {
        this.ID = id;
        this.name = name;
        this.ranges = range;
        this.props = props;
        this.facade = facade;
        if ( this.ranges == null ) {
        	this.ranges = new ArrayList<IPRange>();
        }
        if ( this.props == null ) {
        	this.props = new HashMap<String, Serializable>();
        }
    }

    /**
     * Key of a pool's allocation record, built on persistenceID; for id 5 it is IPPoolKey:5.ALLOC.
     */
    public static String allocID(String id){
    	return persistenceID(id) + ".ALLOC";
    }
    
    public String allocID()
    {
    	return allocID(ID);
    }

    
    /**
     * Returns the preferred address if it lies in the chosen range (or in any range when rangeID
     * is null) and is free or already held by the same owner. Otherwise it scans the ranges in
     * list order, or only the named one, for the lowest address missing from the allocation map.
     * It records that address for the owner, saves the map and returns a claim. Throws
     * IPPoolOutOfAddressesException when nothing is free, and the validateRangeId exceptions for a
     * malformed rangeID or one that names a missing slot.
     */
    public synchronized ClaimRecord claimAddress( String owningProfile, String rangeID, String preferredAddress ) throws UnknownHostException,
        IllegalArgumentException, IndexOutOfBoundsException, NumberFormatException, IPPoolOutOfAddressesException
    {
        final String METHOD = "claimAddress";
        logger.entering(CLASSNAME, METHOD, owningProfile, rangeID, preferredAddress);
        ClaimRecord retval = null;
        HashMap<PoolAddress, String> allocation = this.facade.getIpPoolAllocation(this.ID);
        
        if (preferredAddress != null) {
        	PoolAddress preferredPoolAddress = new PoolAddress(InetAddress.getByName(preferredAddress).getAddress());
        	if (!containsAddress(preferredPoolAddress, rangeID)) {
        		// An out-of-range address this owner already holds is dropped from the map; the
        		// drop reaches storage only with the save after the scan below.
        		if (allocation.containsKey(preferredPoolAddress) && allocation.get(preferredPoolAddress).equals(owningProfile)) {
        			// Don't let someone keep an allocation that shouldn't exist
        			allocation.remove(preferredPoolAddress);
        		}
        	} else {
        		if (!allocation.containsKey(preferredPoolAddress)
        				|| allocation.get(preferredPoolAddress).equals(owningProfile)) {
        			retval = new ClaimRecord(owningProfile, InetAddress.getByAddress(preferredPoolAddress.toArray())
        					.getHostAddress(), this.persistenceID());
            		logger.exiting(CLASSNAME, METHOD, retval);
            		return retval;
        		}
        	}
        }
        
        // Checked against the current list, so an index past the end or at a null slot throws
        // before any scan.
        Integer targetRange = validateRangeId(rangeID, true);

        byte[] address = null;

        // Loop over ranges
        Integer myIndex = 0;
        for (Integer rangeIndex = 0; rangeIndex < this.ranges.size(); rangeIndex++){
        	if (targetRange != null && !targetRange.equals(rangeIndex))
        		continue;
        	if (this.ranges.get(rangeIndex) == null)
        		continue;
        	
        	// Remembers the last range actually scanned; the out-of-addresses message reports that
        	// range's size.
        	myIndex = rangeIndex;
        	
        	byte[] firstAddress = this.ranges.get(rangeIndex).getFirstAddress().toArray();
        	Integer size = this.ranges.get(rangeIndex).getSize();
        	
            BigInteger currentAddress = new BigInteger(1, firstAddress);
            BigInteger endAddress = BigInteger.valueOf(size).add(currentAddress);
            
        	// Loop over IPs in range
            while (!currentAddress.equals(endAddress)){

                // Convert the BigInteger to byte array, resizing to match the original number of address octets
                byte[] currentAddressArray = currentAddress.toByteArray();
                if (currentAddressArray.length != firstAddress.length) {

                    byte[] temp = new byte[firstAddress.length];
                    int shift = firstAddress.length - currentAddressArray.length;
                    System.arraycopy(currentAddressArray, Math.max(0, -shift), temp, Math.max(0, shift),
                        Math.min(firstAddress.length, currentAddressArray.length));

                    currentAddressArray = temp;
                }
                PoolAddress cur = new PoolAddress(currentAddressArray);

                // An address present in the map is taken whoever owns it, so the scan stops at the
                // first unlisted one.
                if (!allocation.containsKey(cur)) {
                    address = currentAddressArray;
                    break;
                }
                
                currentAddress = currentAddress.add(BigInteger.ONE);
            }

        	// Stops at the first range that yields a free address, so earlier ranges in the list
        	// fill first.
        	if(address != null)
            	break;
        }
        
        // The second message is used when the remembered range slot is null or has no size.
        if (address == null) {
        	if (this.ranges != null && this.ranges.get(myIndex) != null && this.ranges.get(myIndex).getSize() != null){
        		 throw new IPPoolOutOfAddressesException("\nSelected IP Address pool or range is out of addresses.\n\t"
        		 		 + " Number of addresses already allocated (entire pool): " + allocation.size()
        				 + "\n\t Total number of addresses with the range: " + this.ranges.get(myIndex).getSize()
        				 + "\n\t Allocations listing: " + allocation.toString()
        				 + "\n\t Ranges listing: " + this.ranges.toString());
        	} else {
        		throw new IPPoolOutOfAddressesException("\nSelected IP Address pool or range is out of addresses.\n\t"
    		 		 + " Number of addresses already allocated (entire pool): " + allocation.size()
    				 + "\n\t Total number of addresses with the range: Invalid range"
    				 + "\n\t Allocations listing: " + allocation.toString()
    				 + "\n\t Ranges listing: " + this.ranges.toString());
        	}
        }
        
        // The whole map, including any removal made above, is written back under this pool's ID.
        allocation.put(new PoolAddress(address), owningProfile);
        this.facade.saveIpPoolAllocations(allocation, this.ID);

        retval = new ClaimRecord(owningProfile, InetAddress.getByAddress(address).getHostAddress(), this.persistenceID());
        logger.exiting(CLASSNAME, METHOD, retval);
        return retval;
    }
    
    
    /**
     * Turns a range ID of the form poolID.index into its index, or returns null for a null
     * rangeID. The prefix must match this pool's ID; then a leading run of digits and a dot is
     * stripped, and the rest must be all digits, so with ID 7 the rangeID 7.2 yields 2. With
     * checkRanges set, the index must also name a non-null slot in the current list.
     */
    private Integer validateRangeId(String rangeID, boolean checkRanges){
    	
    	Integer result = null;
        if ( rangeID != null )
        {
            if (this.ID != null && !rangeID.startsWith(this.ID+"."))
            {
                throw new IllegalArgumentException("Range ID : " + rangeID + " is not valid for IP Pool : " + this.ID);
            }

            String rangeIndexStr = rangeID.replaceFirst("^\\d+\\.", "");
            if (!rangeIndexStr.matches("^\\d+$"))
            {
                throw new NumberFormatException("Range ID index must be a number : " + rangeID);
            }

            result = Integer.parseInt(rangeIndexStr);

            if (result < 0) {
                throw new IndexOutOfBoundsException("Invalid Range ID:" + rangeID );
            }
            
            if (checkRanges){
            	if (result >= this.ranges.size()){
            		throw new IndexOutOfBoundsException("Invalid Range ID:" + rangeID );
            	}
            	if (this.ranges.get(result) == null) {
            		throw new IndexOutOfBoundsException("Invalid Range ID:" + rangeID + " (range is null)" );
            	}
            }
        }
        
        return result;
     }
    
    
    /**
     * True when the address falls in the half-open span of the named range, or of any non-null
     * range when rangeID is null; a bad rangeID throws from validateRangeId.
     */
    private boolean containsAddress(PoolAddress poolAddress, String rangeID)
    {
        final String METHOD = "containsAddress";
        logger.entering(CLASSNAME, METHOD, poolAddress, rangeID);
        
        Integer targetRange = validateRangeId(rangeID, true);

        // Convert the IP address (BigInteger). Signum 1 means to treat the value as non-negative
        BigInteger address = new BigInteger(1, poolAddress.toArray());

        // Check if the address is found within a range
        for (int rangeIndex = 0; rangeIndex < this.ranges.size(); rangeIndex++){
        	// targetRange is unboxed here, so this compares values, not Integer identities.
        	if (targetRange != null && targetRange != rangeIndex)
        		continue;
        	if (this.ranges.get(rangeIndex) == null)
        		continue;

        	byte[] firstAddress = this.ranges.get(rangeIndex).getFirstAddress().toArray();
        	Integer size = this.ranges.get(rangeIndex).getSize();
        	
            BigInteger currentAddress = new BigInteger(1, firstAddress);
            BigInteger endAddress = BigInteger.valueOf(size).add(currentAddress);
            
            if (address.compareTo(currentAddress) != -1 && address.compareTo(endAddress) == -1) {
            	logger.exiting(CLASSNAME, METHOD, true);
                return true;
            }
        }
        
        logger.exiting(CLASSNAME, METHOD, false);
        return false;
    }

    public String getName()
    {
    	return this.name;
    }
    
    
    /**
     * Prefixes the ID, giving IPPoolKey:5 for id 5 and IPPoolKey:null when no ID is set.
     */
    @Override
    public String persistenceID()
    {
    	return persistenceID(ID);
    }
    
    public static String persistenceID(String id)
    {
    	return "IPPoolKey:"+id;
    }


	public void setID(String uid) {
		this.ID = uid;
	}
	
	/**
	 * Stored in props, so toJSONObject copies it into the output.
	 */
	public void setIsCustom(boolean custom){
		this.props.put("custom", custom);
	}
	
	/**
	 * A pool with no custom entry counts as custom.
	 */
	public boolean isCustom(){
		if(this.props.get("custom") == null)
			return true;
		return (Boolean)this.props.get("custom");
	}
	
	/**
	 * Stored as used::size text, for example 3::10 for 3 of 10 addresses.
	 */
	public void setPercentUsed(int used, int size){
		this.props.put("allocatedPct", Integer.toString(used) + "::" + Integer.toString(size));
	}
	
	public void setURI(String uri){
		this.URI = uri;
	}
	
	/**
	 * Builds the JSON view from the persisted allocation map. Each non-null range gets the id
	 * poolID.index, where index also counts null slots so it matches validateRangeId. Each range
	 * also gets an allocatedPct from the allocations that lookupRange maps to that range object.
	 * The pool total goes into props through setPercentUsed before props are copied; name, id,
	 * uri, ranges and inUse are put afterwards and override props with the same keys.
	 */
	public JSONObject toJSONObject(boolean allocationDetails)
			throws UnknownHostException {
		final String METHOD = "toJSONObject";

		logger.entering(IPPool.class.getName(), METHOD, allocationDetails);

		HashMap<PoolAddress, String> allocations = facade
				.getIpPoolAllocation(this.ID);
		int used = allocations.size();
		int size = 0;
		JSONArray rangesObj = new JSONArray();
		Integer index = 0;
		for (IPRange range : ranges) {
			if (range != null) {
				JSONObject rangeObj = range.toJSONObject();
				size += range.getSize();

				// Finalize this range
				rangeObj.put("id", this.ID + "." + index);
				rangesObj.add(rangeObj);

				// Percent allocated
				Integer count = 0;
				for (PoolAddress address : allocations.keySet()) {
					IPRange thatRange = lookupRange(address);
					// Compared by identity; since lookupRange returns the earliest containing
					// range, an address in overlapping ranges counts only toward the earliest one.
					if (thatRange != null && thatRange == range) {
						count++;
					}
				}

				rangeObj.put("allocatedPct", count + "::" + range.getSize());
			}
			index++;
		}

		// This changes props on this object, so the pool-wide allocatedPct stays there after the
		// call.
		setPercentUsed(used, size);

		JSONObject json = new JSONObject();
		json.putAll(this.props);
		json.put("name", this.name);
		json.put("id", this.ID);
		if (this.URI != null)
			json.put("uri", this.URI);
		json.put("ranges", rangesObj);
		json.put("inUse", inUse());
		if (allocationDetails) {
			JSONArray allocRecords = new JSONArray();
			json.put("allocations", allocRecords);

			Integer i = 0;
			for (PoolAddress address : allocations.keySet()) {
				InetAddress inetAddr = InetAddress.getByAddress(address
						.toArray());
				String addressString = inetAddr.getHostAddress();
				String profileId = allocations.get(address);
				Profile profile = this.facade.getServerProfile(profileId);
				if (profile == null) {
					profile = this.facade.getCMMProfile(profileId);
				}
				// An allocation whose owner is neither a server nor a CMM profile is left out, and
				// the counter i does not advance for it.
				if (profile == null)
					continue;

				JSONObject record = new JSONObject();
				// Added before it is filled, so a record skipped below for a missing end point
				// still appears with its id, address, claim properties and range name.
				allocRecords.add(record);

				record.put("id", this.getID() + ".alloc." + i++);
				record.put("address", addressString);

				if (profile.hasClaimByResource(addressString)) {
					// Claim properties are merged after id and address and can replace them;
					// rangeName is written afterwards and always wins.
					record.putAll(profile.getClaimByResource(
							addressString).getClaimProperties());
				}

				// If possible, get the range information for this address
				IPRange range = lookupRange(address);
				if (range != null) {
					record.put("rangeName", range.getName());
				} else {
					record.put("rangeName", "");
				}

				String endPointId = profile.getEndPointId();

				// we really should never have a null or empty EPID, but blow through if it's there
				if ((endPointId != null) && (!endPointId.isEmpty())) {
					EndPoint endPoint = EndPointFactory.getEndPoint(
							PersistenceServicesHDDFacade.getPersistence(), endPointId);

					if (endPoint == null) {
						logger.logp(Level.WARNING, IPPool.class.getName(), METHOD,
								"Failed to find End Point ", endPointId); //$NON-NLS-1$
						continue;
					}

					String chassisId = endPoint.getChassisUUID();
					String chassisName = endPoint.getChassisName();
					String bay = endPoint.getBayID();

					String serverId = endPoint.getId();
					String serverName = endPoint.getName();
					String adapter = "Management";

					record.put("chassisId", chassisId);
					record.put("chassisName", chassisName);
					record.put("bay", bay);
					record.put("serverId", serverId);
					record.put("serverName", serverName);
					record.put("adapter", adapter);
				}
			}
		}

		logger.exiting(IPPool.class.getName(), METHOD, json);

		return json;
	}

	
	/**
	 * True while the facade reports any category template ID that uses this pool.
	 */
	public boolean inUse()
	{
		return !this.facade.categoryTemplateIdsUsingIpPool(getID()).isEmpty();
	}
    
    /**
     * Returns the first non-null range, in list order, whose span from its first address up to but
     * not including first plus size contains the address; returns null if none does.
     */
    public IPRange lookupRange(PoolAddress address)
    {
        BigInteger currentAddress = new BigInteger(1, address.toArray());
        
        // Check if the address is found within a range
        for (IPRange range : this.ranges){
        	if (range == null)
        		continue;
        	
        	byte[] firstAddress = range.getFirstAddress().toArray();
        	BigInteger rangefirstAddress = new BigInteger(1, range.getFirstAddress().toArray());
        	BigInteger endAddress = BigInteger.valueOf(range.getSize()).add(rangefirstAddress);
            
            if (currentAddress.compareTo(rangefirstAddress) != -1 && currentAddress.compareTo(endAddress) == -1) {
                return range;
            }
        }

    	return null;
    }
    
    @Override
	public String toString()
	{
		return "IPPool [id=" + ID + ", uri=" + URI + ", name=" + name + ", ranges=" + ranges + ", props=" + props + "]";
	}
    
    /**
     * UnknownHostException from toJSONObject is also an IOException, so any such failure is logged
     * and gives null.
     */
    public String toJSONString(boolean allocationDetails)
    {
    	final String METHOD = "toJSONString";

		try {
			return toJSONObject(allocationDetails).serialize();
		} catch (IOException e) {
			logger.logp(Level.WARNING, IPPool.class.getName(), METHOD, "Error serializing JSON object", e); //$NON-NLS-1$
			return null;
		}
    }
    
	/**
	 * Frees an address only if resource is a String naming it, the map holds it, and the stored
	 * owner equals the given owner; each failed check returns false without touching storage. On
	 * success the entry is removed and the whole map is saved.
	 */
	@Override
	public synchronized boolean release( Serializable resource, Serializable owner )
	{
        String METHOD = "release";
        logger.entering(CLASSNAME, METHOD, resource, owner);
        if (!(resource instanceof String)){
            logger.exiting(CLASSNAME, METHOD, "resource not instance of String, returning false" );
            return false;
        }
		HashMap<PoolAddress, String> allocations = this.facade.getIpPoolAllocation(this.ID);
		
		PoolAddress resourceKey;
		try {
			// getByName accepts an address literal or a host name; text that cannot be resolved
			// makes the method return false.
			resourceKey = new PoolAddress(InetAddress.getByName((String)resource).getAddress());
		} catch (UnknownHostException e){
			logger.exiting(CLASSNAME, METHOD, "Caught UnknownHostException creating PoolAddress, returning false" );
			return false;
		}
		
		// Do some error checking
		if (!allocations.containsKey(resourceKey)){
			logger.exiting(CLASSNAME, METHOD, "Allocations does not contain the resource key, returning false" );
			return false;
		}
		
		if (!allocations.get(resourceKey).equals(owner)){
	    	logger.exiting(CLASSNAME, METHOD, "Resource not owned by this owner, returning false");
			return false;
		}
		
		// Remove the allocation
    	allocations.remove(resourceKey);
    	this.facade.saveIpPoolAllocations(allocations, this.ID);
    	
    	logger.exiting(CLASSNAME, METHOD, true);
		return true;
	}

	/**
	 * Needed after deserialization because the facade field is transient.
	 */
	public void setFacade(PersistenceServicesHDDFacade persistenceFacade){
		this.facade = persistenceFacade;
	}

	
	/**
	 * Returns the netmask prop only when it is a non-empty String; absence, another type or empty
	 * text gives null.
	 */
	public String getSubnet(){
		String result = null;
		if (this.props.containsKey("netmask")){
			Object value = this.props.get("netmask");
			if (value instanceof String){
				String stringValue = (String)value;
				if (!stringValue.isEmpty())
					result = stringValue;
			}
		}
		return result;
	}

	
	/**
	 * Same rule as getSubnet, applied to the gateway prop.
	 */
	public String getGateway(){
		String result = null;
		if (this.props.containsKey("gateway")){
			Object value = this.props.get("gateway");
			if (value instanceof String){
				String stringValue = (String)value;
				if (!stringValue.isEmpty())
					result = stringValue;
			}
		}
		return result;
	}

	
	/**
	 * A lenient counterpart of validateRangeId: a wrong prefix, a non-numeric suffix or an index
	 * past the end gives null instead of throwing, and so does a null slot. With ID pool, the
	 * rangeId pool.1 returns the range at index 1.
	 */
	public IPRange getIPRange(String rangeId) {
		IPRange ipRange = null;
		
		if (rangeId.startsWith(this.ID+".")) {
			String rangeIndex = rangeId.substring(this.ID.length()+1);
			try {
				Integer targetRange = Integer.valueOf(rangeIndex);
				if (targetRange < this.ranges.size())
					ipRange = this.ranges.get(targetRange);
			} catch (NumberFormatException nfe){}
		}
		
		return ipRange;
	}
	
	
	/**
	 * 
	 * @return number of addresses contained in this IPPool's IPRanges
	 */
	public long size(){
		// The total is kept in a long, so it can exceed the int range even though each size is an
		// Integer.
		long num = 0;
		for (IPRange range : this.ranges){
			if (range != null) {
				num += range.getSize();
			}
		}
		return num;
	}
	
	
	/**
	 * 
	 * @return number of allocations for this IPPool
	 */
	public int allocations(){
		// Counts every entry in the persisted map, including entries whose address lies in no
		// current range.
		HashMap<PoolAddress, String> allocations = this.facade.getIpPoolAllocation(this.ID);
		return allocations.size();
	}
}
