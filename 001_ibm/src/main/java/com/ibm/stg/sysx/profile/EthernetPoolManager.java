package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

/**
 * Manages the Ethernet address pools of one vendor, persisted through the facade as a list under
 * the key "EthernetPoolKey: " plus the vendor name.
 */
public class EthernetPoolManager implements Serializable{

	private static final long serialVersionUID = 20121031L;
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.EthernetPoolManager";

	// This should match the package path
	private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);

	private final ArrayList<EthernetAddressPool> addressPools = new ArrayList<EthernetAddressPool>();
	/**
	 * Transient, so it is null after deserialization and must be set again before any method that
	 * touches persistence is called.
	 */
	private transient PersistenceServicesHDDFacade persistenceFacade = null;

	private String vendorName = null;
	private String uniqueID = null;
	private String vendorRangeSize = null;
	private int rangeIDIndex; // used to increment and apply to auto-generated range names

	public static final String GENERIC_POOL_DESCRIPTION = " supplied pool of organizationally unique addresses to use with I/O adapter virtual addressing";
	public static final String IBM_ETHERNET_FIRST = "00:1A:64:76:00:00";
	public static final String IBM_ETHERNET_LAST = "00:1A:64:76:FF:FF";
	public static final String IBM_ETH_PREFIX_FIRST = "00:1A:64:76:#";
	public static final String IBM_ETH_PREFIX_LAST = "00:1A:64:76:#";
	public static final String IBM_ETH_RANGE_SIZE = "65535";
	public static final String IBM_ETH_DEFAULT_NAME = "IBM MAC Addresses";

	public EthernetPoolManager(PersistenceServicesHDDFacade facade, String id) {
		super();
		persistenceFacade = facade;
		uniqueID = id;
		// The vendor name must be set before the lookup below, because the persistence key is
		// built from it.
		setVendorName(id); // Store the default vendor name, the same as the ID for now
		Random randNum = new Random();
		// A random start keeps the IDs from generateUniqueID from repeating across manager
		// instances. It is never negative, but the later pre-increment can wrap past
		// Integer.MAX_VALUE.
		rangeIDIndex = randNum.nextInt(Integer.MAX_VALUE);

		// Retrieve the appropriate serialized range list
        @SuppressWarnings("unchecked")
		List<EthernetAddressPool> myVendorPoolsList = (List<EthernetAddressPool>)persistenceFacade.getIOAddressPools("EthernetPoolKey: " + vendorName);
        // A default pool is seeded only when nothing is stored under this vendor's key yet, so a
        // restart does not add a duplicate.
        if ((myVendorPoolsList == null) || myVendorPoolsList.isEmpty()) {
    	   createDefaultAddressPool(id);
        }
	}

	/**
	 * Custom handling for the table defaults; only the IBM vendor has a
	 * default pool
	 */
	private void createDefaultAddressPool(String id) {
		final String METHOD = "createDefaultAddressPool";
		JSONObject myJson = new JSONObject();
		JSONObject items = new JSONObject();
		JSONArray itemsArray = new JSONArray();

		// Only an id matching "IBM" (any case) gets a default pool. For any other id nothing is
		// stored.
		if (id.equalsIgnoreCase("IBM")) {// Special handling for defaults for IBM
											// Ethernet range
			this.setRangeSize(EthernetPoolManager.IBM_ETH_RANGE_SIZE);
			items.put("name", EthernetPoolManager.IBM_ETH_DEFAULT_NAME);
			items.put("firstAddress", EthernetPoolManager.IBM_ETHERNET_FIRST);
			items.put("poolRangeSize", EthernetPoolManager.IBM_ETH_RANGE_SIZE);
			items.put("lastAddress", EthernetPoolManager.IBM_ETHERNET_LAST);
			// The default allocation string starts at 0 and spans the full range size of 65535, in
			// the form used for the "allocated" field.
			items.put("allocated", "0::" + IBM_ETH_RANGE_SIZE);
			itemsArray.add(items);
			myJson.put("vendorName", vendorName);
			myJson.put("identifier", id);
			myJson.put("vendorRangeSize", vendorRangeSize);
			myJson.put("items", itemsArray);
			try {
				// A failure here is logged and swallowed, so construction still succeeds without a
				// stored default pool.
				setVendorPoolRangeData(myJson);
			} catch (IOException e) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to serialize default address pool for ", id, e);
			} catch (NoSuchFieldException e) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error creating default data for ", id, e);
			}
		}
	}

	public void setVendorName(String name) {

		this.vendorName = name;
	}

	/**
	 * This method returns standard defaults for various Ethernet ranges this
	 * class is aware of; this is the core data set at this time that we have
	 * standard ranges documented for.
	 * 
	 * @param vendor
	 *            The vendor identifier (abbreviated, e.g. "IBM")
	 * @return The JSON string representing the ethernet range for that vendor
	 */
	public String getVendorDefaults(String vendor) {
		// Throws NullPointerException on a null vendor. Any vendor other than IBM gets null.
		if (vendor.equalsIgnoreCase("IBM"))
			return getIBMDefaults(this.uniqueID);
		return null;
	}

	/**
	 * The central repository for all Ethernet pools is this class
	 * 
	 * @return A cached copy of the range maintained by the range manager
	 */
	public EthernetAddressPool getAddress(Serializable key) {

		return (EthernetAddressPool) persistenceFacade.getFromPersistence(key);
	}

	/**
	 * This method is responsible for building a valid JSON object representing
	 * the current data set -- it is used by the REST API call
	 * getVendorPoolRangeData();
	 * 
	 * @param vendorName
	 * @return the JSONObject representing the current data state of this
	 *         manager's range information
	 */
	public JSONObject getVendorPoolRangeData(String vendorName) {
		final String METHOD = "getVendorPoolRangeData";
		// Null is returned both for a null vendor and when nothing is stored under that vendor's
		// key. An empty stored list still gives a JSON object with no items.
		if (vendorName == null)
			return null;

        @SuppressWarnings("unchecked")
		List<EthernetAddressPool> myVendorPoolsList = (List<EthernetAddressPool>)persistenceFacade.getIOAddressPools("EthernetPoolKey: " + vendorName);
       
		if (myVendorPoolsList == null)
			return null;

		// The JSON is built twice, once for the log and once for the return value.
		logger.logp(Level.INFO, CLASSNAME, METHOD, "Ethernet pool range info --> " + toJSONObject(myVendorPoolsList));

		return toJSONObject(myVendorPoolsList);
	}

	/**
	 * This method is responsible for building a valid JSON object representing
	 * the current data set -- it is used by the REST API call
	 * getPoolAllocationDetails();
	 * 
	 * @param vendorName
	 * @return the JSONObject representing the current data state of this
	 *         manager's range information
	 */
	public JSONObject getPoolAllocationDetails(String vendorName) {
		final String METHOD = "getPoolAllocationDetails";
		if (vendorName == null)
			return null;

        @SuppressWarnings("unchecked")
		List<EthernetAddressPool> myVendorPoolsList = (List<EthernetAddressPool>)persistenceFacade.getIOAddressPools("EthernetPoolKey: " + vendorName);
        // Null is returned when nothing is stored for the vendor.
        if (myVendorPoolsList == null)
			return null;

		logger.logp(Level.INFO, CLASSNAME, METHOD, "Ethernet pool allocations --> "
				+ createPoolDetailsJSONObject(myVendorPoolsList));

		return createPoolDetailsJSONObject(myVendorPoolsList);
	}

	/**
	 * This method is intended to parse data in well-formatted JSON for a range
	 * of addresses -- mainly intended for interpreting data off of a REST
	 * interface, or similar call.
	 * 
	 * @param poolData
	 * @throws UnknownHostException
	 * @throws IOException
	 * @throws NoSuchFieldException
	 */
	public String setVendorPoolRangeData(JSONObject poolData) throws IOException, UnknownHostException,
			NoSuchFieldException {
		final String METHOD = "setVendorPoolRangeData";
		addressPools.clear();
		ArrayList<String> missingFields = new ArrayList<String>();
		ArrayList<String> storedPoolNames = new ArrayList<String>();

		if (!poolData.containsKey("vendorName")) {
			missingFields.add("vendor name");
		}

		if (!poolData.containsKey("identifier")) {
			missingFields.add("pool id");
		}
		if (!poolData.containsKey("vendorRangeSize")) {
			missingFields.add("vendor range size");
		}
		if (!poolData.containsKey("items")) {
			missingFields.add("items array label");
		}

		// All missing top-level keys are collected and reported together in one exception.
		if (!missingFields.isEmpty())
			throw new NoSuchFieldException("I/O Address Range missing fields : " + missingFields.toString());

		if (!(poolData.get("items") instanceof JSONArray))
			throw new NoSuchFieldException(
					"I/O Address Range missing items array definition! Cannot continue.");

		JSONArray items = (JSONArray) poolData.get("items");
		JSONObject rangeItems = null;
		String itemText = null;
		int itemIndex = 0;
		for (Object value : items) {
			if (!(value instanceof JSONObject))
				throw new NoSuchFieldException("Unable to parse I/O Address Range items array! Cannot continue.");

			// The item is re-read by position and parsed again as a fresh JSONObject. itemIndex
			// must advance in step with the loop.
			itemText = items.get(itemIndex).toString();
			rangeItems = JSONObject.parse(itemText);

			if (!rangeItems.containsKey("name")) {
				missingFields.add("pool name");
			}

			if (!rangeItems.containsKey("firstAddress")) {
				missingFields.add("first address in pool");
			}
			if (!rangeItems.containsKey("poolRangeSize")) {
				missingFields.add("pool range size");
			}
			if (!rangeItems.containsKey("lastAddress")) {
				missingFields.add("last address in pool");
			}
			if (!rangeItems.containsKey("allocated")) {
				missingFields.add("percent allocated");
			}
			// missingFields is shared with the top-level check and is empty here, so an error
			// lists only this item's missing keys. Items already added to addressPools are not stored.
			if (!missingFields.isEmpty())
				throw new NoSuchFieldException("I/O Address Range missing fields : " + missingFields.toString());

			// Each field is cast to String, so a non-string value such as a numeric poolRangeSize
			// throws ClassCastException. The vendor name comes from the JSON, but the storage key
			// below uses this manager's vendorName.
			EthernetAddressPool myPool = new EthernetAddressPool((String) poolData.get("vendorName"),
					(String) rangeItems.get("name"), this.generateUniqueID(),
					(String) rangeItems.get("poolRangeSize"), (String) rangeItems.get("firstAddress"),
					(String) rangeItems.get("lastAddress"), (String) rangeItems.get("allocated"));

			storedPoolNames.add(myPool.getPoolName());
			storedPoolNames.add(" "); // adding a space just for ease in
										// displaying results for user
			addressPools.add(myPool);
			itemIndex++;
		}

		// Throws NullPointerException when the manager was built with a null id.
		if (this.uniqueID.isEmpty())
			this.uniqueID = this.persistenceFacade.getNewID();

		// Add the pool list into the Address Pool cache, "inline" or at the
		// appropriate key
        @SuppressWarnings("unchecked")
		List<EthernetAddressPool> myVendorPoolsList = (List<EthernetAddressPool>)persistenceFacade.getIOAddressPools("EthernetPoolKey: " + vendorName);
       
		// On first store the whole list is written. Otherwise each pool replaces a stored pool
		// with the same name, ignoring case, or is appended to the list.
		if (myVendorPoolsList == null || myVendorPoolsList.isEmpty())
			this.persistenceFacade.addToPersistence("EthernetPoolKey: " + vendorName, new ArrayList<EthernetAddressPool>(addressPools));
		else {// perform an update on the existing list, replacing by range name
				// for now
			int targetIndex = -1;

			for (int i = 0; i < addressPools.size(); i++) {
				// Matching runs against the growing stored list, so two new pools with the same
				// name collapse into one entry and the later one wins.
				targetIndex = getMatchingPoolIndex(addressPools.get(i).getPoolName(), myVendorPoolsList);
				if (targetIndex == -1)
					myVendorPoolsList.add(addressPools.get(i));
				else
					myVendorPoolsList.set(targetIndex, addressPools.get(i));
			}

			this.persistenceFacade.addToPersistence("EthernetPoolKey: " + vendorName,
                    (Serializable) myVendorPoolsList);
		}

		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < storedPoolNames.size(); i++)
			strBuf.append(storedPoolNames.get(i));

		logger.logp(Level.FINER, CLASSNAME, METHOD, "Successfully stored Ethernet address pool(s) : "
				+ strBuf.toString());

		return "Successfully stored Ethernet address pool(s) : " + strBuf.toString();
	}

	/**
	 * Returns the index of the first pool whose name matches ignoring case, or -1 if there is
	 * none.
	 */
	private int getMatchingPoolIndex(String name, List<EthernetAddressPool> persistedPools) {

		for (int i = 0; i < persistedPools.size(); i++) {
			if (persistedPools.get(i).getPoolName().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/**
	 * This method is responsible for automatically generating a unique ID for
	 * each range added; should be unique within the scope of the particular
	 * range manager object, only
	 * 
	 * @return The unique ID for a particular object of this type
	 */
	private String generateUniqueID() {

		StringBuffer idBuilder = new StringBuffer();
		idBuilder.append(this.vendorName);
		idBuilder.append(':');
		idBuilder.append("EthernetPool:");
		idBuilder.append(++rangeIDIndex);
		return idBuilder.toString();
	}

	public String getUniqueID() {

		return this.uniqueID;
	}

	public PersistenceServicesHDDFacade getPersistenceFacade() {

		return this.persistenceFacade;
	}

	/**
	 * This method is intended to return a one-entry "event" to instruct the UI
	 * or other consuming consumer to display sensible defaults based on the
	 * type of hardware that will be deployed
	 * 
	 * @param id
	 *            The identifier placed in the returned JSON
	 * @return The serialized JSON string, or an empty string on failure
	 */
	private static String getIBMDefaults(String id) {
		final String METHOD = "getIBMDefaults";
		String jsonStr = "";
		try {
			JSONObject domainObj = new JSONObject();
			JSONArray domainArray = new JSONArray();
			// Fixed domain labels "1" through "9".
			for (int i = 0; i < EthernetAddressPool.ADDRESS_SEGMENTS; i++) {
				JSONObject temp = new JSONObject();
				String label = new String(Integer.toString(i + 1));
				temp.put("domain", label);
				domainArray.add(temp);
			}
			domainObj.put("items", domainArray);
			JSONObject json = new JSONObject();

			// "identifier" and "label" name the fields used as item key and display label, which
			// is why their values are the literals "id" and "name".
			json.put("identifier", "id");
			json.put("label", "name");
			json.put("name", IBM_ETH_DEFAULT_NAME);
			json.put("id", id);
			json.put("vendor", "IBM");
			json.put("firstAddress", IBM_ETHERNET_FIRST);
			json.put("lastAddress", IBM_ETHERNET_LAST);
			json.put("vendorprefixFirst", IBM_ETH_PREFIX_FIRST);
			json.put("vendorprefixLast", IBM_ETH_PREFIX_LAST);
			json.put("vendorRangeSize", IBM_ETH_RANGE_SIZE);
			json.put("domains", domainObj);
			// If serialization fails, the empty string set above is returned.
			jsonStr = json.serialize(true);
		} catch (IOException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to serialize JSON for IBM ethernet address pool", e);
		}
		return jsonStr;
	}

	/**
	 * IBM is the only vendor listed as supported.
	 */
	public static JSONObject getSupportedEthVendors() {

		JSONObject json = new JSONObject();
		JSONObject itemsObj = new JSONObject();
		JSONArray itemsArray = new JSONArray();

		json.put("identifier", "id");
		json.put("label", "name");

		itemsObj.put("id", "IBM");
		itemsObj.put("description", "IBM" + EthernetPoolManager.GENERIC_POOL_DESCRIPTION);
		itemsObj.put("name", EthernetPoolManager.IBM_ETH_DEFAULT_NAME);
		itemsArray.add(itemsObj);

		json.put("items", itemsArray);
		return json;
	}

	/**
	 * Dynamic means of retrieving ethernet Pool Name by name instead of
	 * explicit from UI since we could have multiple vendor address pool ranges
	 * 
	 * @param vendor
	 * @return pool name
	 */
	public static String getEthPoolNameByVendor(String vendor) {
		if ("IBM".equalsIgnoreCase(vendor)) {
			return EthernetPoolManager.IBM_ETH_DEFAULT_NAME;
		} else
			return null;
	}

	/**
	 * @return The JSONObject containing the JSONObject representation of this
	 *         range
	 */
	public JSONObject toJSONObject(List<EthernetAddressPool> ethPools) {

		JSONObject json = new JSONObject();
		JSONArray itemsArray = new JSONArray();

		json.put("identifier", "id");
		json.put("label", "range");

		json.put("id", this.uniqueID);
		json.put("vendorName", this.vendorName);
		json.put("vendorRangeSize", this.vendorRangeSize);

		// grab both of the previous values plus the other data from all pools in this
		// family
		for (EthernetAddressPool pool : ethPools) {
			JSONObject poolObj = pool.toJSONObject();
			itemsArray.add(poolObj);
		}
		json.put("items", itemsArray);

		return json;
	}

	/**
	 * @return The JSONObject containing the allocation details of all pools
	 *         in the given list
	 */
	public JSONObject createPoolDetailsJSONObject(List<EthernetAddressPool> ethPools) {

		JSONObject json = new JSONObject();
		JSONArray itemsArray = new JSONArray();

		json.put("identifier", "id");
		json.put("label", "name");

		json.put("id", this.uniqueID);

	    // grab both of the previous values plus the other data from all pools in this family
	     for (EthernetAddressPool pool : ethPools){
	      // allocationRecordList is read directly. Records for which the pool returns null are
	      // skipped.
	      for (int i=0; i< pool.allocationRecordList.size(); i++) {
	          JSONObject poolObj = pool.getPoolDetailsJSONObject(i);
	          if(poolObj !=null){
	           itemsArray.add(poolObj);
	       }
	      }
	     }
		json.put("items", itemsArray);

		return json;
	}

	public String getRangeSize() {
		return this.vendorRangeSize;
	}

	public void setRangeSize(String size) {
		this.vendorRangeSize = size;
	}

}
