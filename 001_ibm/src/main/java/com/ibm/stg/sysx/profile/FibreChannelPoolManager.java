/*
 * Keeps per-vendor Fibre Channel address pools in a persistence store under the key "FibrePoolKey:
 * " plus the vendor name, and turns them into JSON for callers. The constructor reads that key.
 * When nothing is stored and the vendor is known, it builds a default pool description and sends
 * it through setVendorPoolRangeData, the one write path. That method validates the JSON, rebuilds
 * the in-memory pool list and merges it by pool name into what is stored. The read methods fetch
 * the stored list again on every call and wrap it with the manager's id, vendor name and range
 * size. Static helpers supply fixed per-vendor ranges, default JSON strings, pool names and
 * segment end addresses, chosen by the vendor names BROCADE, EMULEX, IBM and QLOGIC, compared
 * case-insensitively.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

/**
 * Manages persistence about iostorage pools
 *
 */
public class FibreChannelPoolManager implements java.io.Serializable
{
  /**
   * Changing this value makes managers serialized under the old value fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 20121031L;
  private static final String CLASSNAME = FibreChannelPoolManager.class.getName();
  private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);
  /**
   * Pools built by the latest setVendorPoolRangeData call, in item order. It is cleared at the
   * start of each call, and the constructor never loads stored pools into it.
   */
  private final ArrayList<FibreChannelAddressPool> addressPools = new ArrayList<FibreChannelAddressPool>();
  /**
   * Transient, so it is not part of the serialized form and is null in a deserialized copy. Every
   * persistence read and write in this class goes through it.
   */
  private transient PersistenceServicesHDDFacade persistenceFacade = null;
  /**
   * Set from the constructor id. It forms the persistence key, the prefix of generated pool IDs
   * and the QLogic test in setVendorPoolRangeData.
   */
  private String vendorName                = null;
  private String uniqueID                  = null;
  /**
   * Only setRangeSize assigns this. setVendorPoolRangeData requires a vendorRangeSize key but
   * never stores its value, so a manager whose pools already exist holds null here until
   * setRangeSize is called.
   */
  private String vendorRangeSize           = null;
  /**
   * Counter behind generateUniqueID. It is seeded randomly in the constructor, and because it is
   * not transient it is saved along with the object.
   */
  private int rangeIDIndex;                //Used for generating unique
                                           // allocation range IDs

  public static final String GENERIC_POOL_DESCRIPTION = " supplied pool of organizationally unique addresses to use with I/O adapter virtual addressing";

  /**
   * The Emulex A and B ranges differ only in the second byte. Each spans the last three bytes from
   * 00:00:00 to FF:FF:FF, a difference of 0xFFFFFF = 16777215, which is the value of
   * EMULEX_RANGE_SIZE.
   */
  public static final String EMULEX_FC_WWNN_A_FIRST              = "2F:FE:00:00:C9:00:00:00";
  public static final String EMULEX_FC_WWNN_A_LAST               = "2F:FE:00:00:C9:FF:FF:FF";
  public static final String EMULEX_FC_WWNN_A_FIRST_SEGMENT_END  = "2F:FE:00:00:C9:1C:71:C7";
  public static final String EMULEX_FC_WWNN_B_FIRST              = "2F:FF:00:00:C9:00:00:00";
  public static final String EMULEX_FC_WWNN_B_LAST               = "2F:FF:00:00:C9:FF:FF:FF";
  public static final String EMULEX_FC_WWNN_B_FIRST_SEGMENT_END  = "2F:FF:00:00:C9:1C:71:C7";

  public static final String EMULEX_FC_WWPN_A_FIRST              = "2F:FC:00:00:C9:00:00:00";
  public static final String EMULEX_FC_WWPN_A_LAST               = "2F:FC:00:00:C9:FF:FF:FF";
  public static final String EMULEX_FC_WWPN_A_FIRST_SEGMENT_END  = "2F:FC:00:00:C9:1C:71:C7";
  public static final String EMULEX_FC_WWPN_B_FIRST              = "2F:FD:00:00:C9:00:00:00";
  public static final String EMULEX_FC_WWPN_B_LAST               = "2F:FD:00:00:C9:FF:FF:FF";
  public static final String EMULEX_FC_WWPN_B_FIRST_SEGMENT_END  = "2F:FD:00:00:C9:1C:71:C7";
  public static final String EMULEX_PREFIX_FIRST                 = "2F:F#:00:00:C9:";
  public static final String EMULEX_PREFIX_LAST                  = "2F:F#:00:00:C9:FF:FF:FF";
  public static final String EMULEX_RANGE_SIZE                   = "16777215";        //defines the default range size per Emulex vendor (total pool size)
  public static final String EMULEX_FC_DEFAULT_NAME              = "Emulex WWN Addresses";

  public static final String QLOGIC_FC_INVALID_ADDR             = "00:00:00:00:00:00:00:00";        //dummy addresses required for the data model
  /**
   * QLogic has only port name ranges here. The A range runs from ...00:00:00 to ...0F:FF:FF, a
   * difference of 0x0FFFFF = 1048575, matching QLOGIC_RANGE_SIZE. The B range has the same width
   * but starts at 20:00:00 in the last three bytes.
   */
  public static final String QLOGIC_FC_WWPN_A_FIRST             = "21:80:00:E0:8B:00:00:00";
  public static final String QLOGIC_FC_WWPN_A_LAST              = "21:80:00:E0:8B:0F:FF:FF";
  public static final String QLOGIC_FC_WWPN_A_FIRST_SEGMENT_END = "21:80:00:E0:8B:01:C7:1C";
  public static final String QLOGIC_FC_WWPN_B_FIRST             = "21:81:00:E0:8B:20:00:00";
  public static final String QLOGIC_FC_WWPN_B_LAST              = "21:81:00:E0:8B:2F:FF:FF";
  public static final String QLOGIC_FC_WWPN_B_FIRST_SEGMENT_END = "21:81:00:E0:8B:21:C7:1C";
  public static final String QLOGIC_PREFIX_FIRST                 = "21:8#:00:E0:8B:#";
  public static final String QLOGIC_PREFIX_LAST                  = "21:8#:00:E0:8B:#F:FF:FF";
  public static final String QLOGIC_RANGE_SIZE                   = "1048575";        //defines the default range size per QLogic vendor (total pool size)
  public static final String QLOGIC_FC_DEFAULT_NAME              = "QLogic WWN Addresses";

  /**
   * Same layout as the Emulex block with different lead and vendor bytes: four ranges, each
   * 0xFFFFFF = 16777215 wide, matching BROCADE_RANGE_SIZE.
   */
  public static final String BROCADE_FC_WWNN_A_FIRST             = "2B:FA:00:05:1E:00:00:00";
  public static final String BROCADE_FC_WWNN_A_LAST              = "2B:FA:00:05:1E:FF:FF:FF";
  public static final String BROCADE_FC_WWNN_A_FIRST_SEGMENT_END = "2B:FA:00:05:1E:1C:71:C7";
  public static final String BROCADE_FC_WWNN_B_FIRST             = "2B:FB:00:05:1E:00:00:00";
  public static final String BROCADE_FC_WWNN_B_LAST              = "2B:FB:00:05:1E:FF:FF:FF";
  public static final String BROCADE_FC_WWNN_B_FIRST_SEGMENT_END = "2B:FB:00:05:1E:1C:71:C7";
  public static final String BROCADE_FC_WWPN_A_FIRST             = "2B:FC:00:05:1E:00:00:00";
  public static final String BROCADE_FC_WWPN_A_LAST              = "2B:FC:00:05:1E:FF:FF:FF";
  public static final String BROCADE_FC_WWPN_A_FIRST_SEGMENT_END = "2B:FC:00:05:1E:1C:71:C7";
  public static final String BROCADE_FC_WWPN_B_FIRST             = "2B:FD:00:05:1E:00:00:00";
  public static final String BROCADE_FC_WWPN_B_LAST              = "2B:FD:00:05:1E:FF:FF:FF";
  public static final String BROCADE_FC_WWPN_B_FIRST_SEGMENT_END = "2B:FD:00:05:1E:1C:71:C7";
  public static final String BROCADE_PREFIX_FIRST                = "2B:F#:00:05:1E:";
  public static final String BROCADE_PREFIX_LAST                 = "2B:F#:00:05:1E:FF:FF:FF";
  public static final String BROCADE_RANGE_SIZE                  = "16777215";        //defines the default range size per Brocade vendor (total pool size)
  public static final String BROCADE_FC_DEFAULT_NAME             = "Brocade WWN Addresses";

  /**
   * Node and port ranges 0x0FFFFF = 1048575 wide, like QLogic. The B ranges start at 20:00:00 in
   * the last three bytes instead of 00:00:00.
   */
  public static final String IBM_FC_WWNN_A_FIRST             = "20:80:00:50:76:00:00:00";
  public static final String IBM_FC_WWNN_A_LAST              = "20:80:00:50:76:0F:FF:FF";
  public static final String IBM_FC_WWNN_A_FIRST_SEGMENT_END = "20:80:00:50:76:01:C7:1C";
  public static final String IBM_FC_WWNN_B_FIRST             = "20:81:00:50:76:20:00:00";
  public static final String IBM_FC_WWNN_B_LAST              = "20:81:00:50:76:2F:FF:FF";
  public static final String IBM_FC_WWNN_B_FIRST_SEGMENT_END = "20:81:00:50:76:21:C7:1C";
  public static final String IBM_FC_WWPN_A_FIRST             = "21:80:00:50:76:00:00:00";
  public static final String IBM_FC_WWPN_A_LAST              = "21:80:00:50:76:0F:FF:FF";
  public static final String IBM_FC_WWPN_A_FIRST_SEGMENT_END = "21:80:00:50:76:01:C7:1C";
  public static final String IBM_FC_WWPN_B_FIRST             = "21:81:00:50:76:20:00:00";
  public static final String IBM_FC_WWPN_B_LAST              = "21:81:00:50:76:2F:FF:FF";
  public static final String IBM_FC_WWPN_B_FIRST_SEGMENT_END = "21:81:00:50:76:21:C7:1C";
  public static final String IBM_FC_PREFIX_FIRST                = "2#:8#:00:50:76:#";
  public static final String IBM_FC_PREFIX_LAST                 = "2#:8#:00:50:76:#F:FF:FF";
  public static final String IBM_FC_RANGE_SIZE                  = "1048575";         //defines the default range size per IBM vendor (total pool size)
  public static final String IBM_FC_DEFAULT_NAME                = "IBM WWN Addresses";

  public static final String IBM_SAS_WWPN_FIRST = "50:05:07:60:1A:80:00:02";
  public static final String IBM_SAS_WWPN_LAST = "50:05:07:60:1A:BF:FF:FF";
  public static final String LSI_SAS_WWPN_FIRST = "50:00:62:B0:00:11:17:02";        //organizationally unique addresses used by LSI
  public static final String LSI_SAS_WWPN_LAST = "50:00:62:B0:00:12:16:FF";

  /**
   * Constructor which initializes the unique ID
   */
  public FibreChannelPoolManager(final PersistenceServicesHDDFacade facade,
                                 final String id)
  {
    // The facade must be non-null, because the pool lookup below dereferences it before the
    // constructor returns.
    this.persistenceFacade = facade;
    this.uniqueID = id;
    // The id doubles as the vendor name, so the persistence key and the choice of default pool
    // both follow it. "IBM" and "ibm" pick the same default but different keys.
    this.setVendorName(id);
    Random randNum = new Random();
    // nextInt(Integer.MAX_VALUE) gives 0 to Integer.MAX_VALUE - 1. Starting at a random point
    // makes separate manager instances unlikely to produce the same run of pool IDs.
    rangeIDIndex = randNum.nextInt(Integer.MAX_VALUE);
    //Retrieve the per vendor Fibre Channel address pools
    @SuppressWarnings("unchecked")
    final List<FibreChannelAddressPool> myVendorPoolsList = (List) persistenceFacade.getIOAddressPools("FibrePoolKey: " + vendorName);
    // Only an absent or empty stored list triggers defaults, so an existing configuration is not
    // overwritten here. In that case addressPools stays empty and vendorRangeSize stays null.
    if(myVendorPoolsList == null || myVendorPoolsList.isEmpty()){
        this.createDefaultAddressPool(id);  //creates a default address pool for the choosen vendor id
    }
  }

  /**
   * Builds a one-item pool description covering the vendor's whole range and persists it through
   * setVendorPoolRangeData, so defaults pass the same validation and merge as caller data. For
   * IBM, poolRangeSize and the number after "::" in allocated are both 1048575. Any id other than
   * the four vendor names returns before anything is built or stored.
   */
  private void createDefaultAddressPool(String id){
      final String METHOD = "createDefaultAddressPool";
      JSONObject myJson = new JSONObject();
      JSONObject items = new JSONObject();
      JSONArray itemsArray = new JSONArray();

    if(id.equalsIgnoreCase("BROCADE")){
         // Set first because the vendorRangeSize entry placed in myJson below reads this field.
         this.setRangeSize(BROCADE_RANGE_SIZE);
         items.put("name","Brocade WWN Addresses");
         items.put("firstAddress", "00:00:00:00:00:00:00:00");
         items.put("poolRangeSize", "16777215");
         items.put("lastAddress", "00:00:00:00:00:00:00:00");
         items.put("allocated", "0::16777215");
         items.put("WWNNAfirst", "2B:FA:00:05:1E:00:00:00");
         items.put("WWNNAlast", "2B:FA:00:05:1E:FF:FF:FF");
         items.put("WWNNBfirst", "2B:FB:00:05:1E:00:00:00");
         items.put("WWNNBlast", "2B:FB:00:05:1E:FF:FF:FF");
         items.put("WWPNAfirst", "2B:FC:00:05:1E:00:00:00");
         items.put("WWPNAlast", "2B:FC:00:05:1E:FF:FF:FF");
         items.put("WWPNBfirst", "2B:FD:00:05:1E:00:00:00");
         items.put("WWPNBlast", "2B:FD:00:05:1E:FF:FF:FF");
         itemsArray.add(items);
         // vendorName equals id at this point, since the constructor set it from the same value
         // just before calling this method.
         myJson.put("vendorName", this.vendorName);
         myJson.put("identifier", id);
         myJson.put("vendorRangeSize", this.vendorRangeSize);
         myJson.put("items", itemsArray);
    }else if(id.equalsIgnoreCase("EMULEX")){
         this.setRangeSize(EMULEX_RANGE_SIZE);
         items.put("name","Emulex WWN Addresses");
         items.put("firstAddress", "00:00:00:00:00:00:00:00");
         items.put("poolRangeSize", "16777215");
         items.put("lastAddress", "00:00:00:00:00:00:00:00");
         items.put("allocated", "0::16777215");
         items.put("WWNNAfirst", "2F:FE:00:00:C9:00:00:00");
         items.put("WWNNAlast", "2F:FE:00:00:C9:FF:FF:FF");
         items.put("WWNNBfirst", "2F:FF:00:00:C9:00:00:00");
         items.put("WWNNBlast", "2F:FF:00:00:C9:FF:FF:FF");
         items.put("WWPNAfirst", "2F:FC:00:00:C9:00:00:00");
         items.put("WWPNAlast", "2F:FC:00:00:C9:FF:FF:FF");
         items.put("WWPNBfirst", "2F:FD:00:00:C9:00:00:00");
         items.put("WWPNBlast", "2F:FD:00:00:C9:FF:FF:FF");
         itemsArray.add(items);
         myJson.put("vendorName", this.vendorName);
         myJson.put("identifier", id);
         myJson.put("vendorRangeSize", this.vendorRangeSize);
         myJson.put("items", itemsArray);
    }else if(id.equalsIgnoreCase("IBM")){
         this.setRangeSize(IBM_FC_RANGE_SIZE);
         items.put("name","IBM WWN Addresses");
         items.put("firstAddress", "00:00:00:00:00:00:00:00");
         items.put("poolRangeSize", "1048575");
         items.put("lastAddress", "00:00:00:00:00:00:00:00");
         items.put("allocated", "0::1048575");
         items.put("WWNNAfirst", "20:80:00:50:76:00:00:00");
         items.put("WWNNAlast", "20:80:00:50:76:0F:FF:FF");
         items.put("WWNNBfirst", "20:81:00:50:76:20:00:00");
         items.put("WWNNBlast", "20:81:00:50:76:2F:FF:FF");
         items.put("WWPNAfirst", "21:80:00:50:76:00:00:00");
         items.put("WWPNAlast", "21:80:00:50:76:0F:FF:FF");
         items.put("WWPNBfirst", "21:81:00:50:76:20:00:00");
         items.put("WWPNBlast", "21:81:00:50:76:2F:FF:FF");
         itemsArray.add(items);
         myJson.put("vendorName", this.vendorName);
         myJson.put("identifier", id);
         myJson.put("vendorRangeSize", this.vendorRangeSize);
         myJson.put("items", itemsArray);
    }else if(id.equalsIgnoreCase("QLOGIC")){
         // QLogic items carry no WWNN keys. setVendorPoolRangeData fills those four constructor
         // slots with QLOGIC_FC_INVALID_ADDR for this vendor.
         this.setRangeSize(QLOGIC_RANGE_SIZE);
         items.put("name","QLogic WWN Addresses");
         items.put("firstAddress", "00:00:00:00:00:00:00:00");
         items.put("poolRangeSize", "1048575");
         items.put("lastAddress", "00:00:00:00:00:00:00:00");
         items.put("allocated", "0::1048575");
         items.put("WWPNAfirst", "21:80:00:E0:8B:00:00:00");
         items.put("WWPNAlast", "21:80:00:E0:8B:0F:FF:FF");
         items.put("WWPNBfirst", "21:81:00:E0:8B:20:00:00");
         items.put("WWPNBlast", "21:81:00:E0:8B:2F:FF:FF");
         itemsArray.add(items);
         myJson.put("vendorName", this.vendorName);
         myJson.put("identifier", id);
         myJson.put("vendorRangeSize", this.vendorRangeSize);
         myJson.put("items", itemsArray);
    }else{
        // Unknown vendors get no default pool, so the persistence entry stays absent and later
        // reads return null.
        return;
    }

    // Both checked exceptions are logged rather than rethrown. A failed default therefore lets the
    // constructor finish normally with nothing stored.
    try {
         this.setVendorPoolRangeData(myJson);
    } catch (IOException e) {
            logger.logp(Level.WARNING, CLASSNAME,
                    METHOD, "Failed to serialize default address pool for ",
                    id, e);
    } catch (NoSuchFieldException e) {
       logger.logp(Level.WARNING, CLASSNAME, METHOD,
            "Error creating default data for ", id, e);
    }
  }

  /**
   *
   * @param name - the name of the vendor to associate with this instance
   */
   public void setVendorName(String name){
       // Changing the name after construction changes the key used by later reads and writes and
       // the prefix of new pool IDs. It does not reload or move the stored pools.
       this.vendorName = name;
   }

  /**
   *
   * @return The persistence facade for reading and writing to the database
   */
  public PersistenceServicesHDDFacade getPersistenceFacade()
  {
    return persistenceFacade;
  }

  /**
   * Gets a JSON object string that contains fibre channel pool default values based on the vendor
   * @param   name - name of the fibre channel vendor for which the default values are to be returned
   * @return  the JSON object as a serialized string
   */
  public String getVendorDefaults(String name){
      // Matching is case-insensitive, and each branch puts this manager's uniqueID into the JSON
      // "id" field. Any other name returns null, and a null name throws NullPointerException at
      // the first equalsIgnoreCase. A builder returns an empty string if serialization fails.
      if(name.equalsIgnoreCase("QLOGIC")){
           return getQLogicDefaults(this.uniqueID);
      }
      if(name.equalsIgnoreCase("BROCADE")){
          return getBrocadeDefaults(this.uniqueID);
      }
      if(name.equalsIgnoreCase("EMULEX")){
          return getEmulexDefaults(this.uniqueID);
      }
      if(name.equalsIgnoreCase("IBM")){
          return getIBMDefaults(this.uniqueID);
      }
      return null;
  }

  /**
   * Gets a JSON object containing the identifier, vendor name, vendor range size, and an array of the fibre channel address pool data
   * @param   vendorName - name of the fibre channel vendor for which the pool range data is to be returned
   * @return  the JSON object associated with the selected vendor
   */
  public JSONObject getVendorPoolRangeData(String vendorName){
      final String METHOD = "getVendorPoolRangeData";
      // The store is read on every call, so the result reflects the latest persisted list rather
      // than addressPools. The key uses the parameter, while the header fields in the result come
      // from this manager's own fields.
      if(vendorName == null){
          return null;
      }
      //Get the fibre channel address pools from the vendor specific persistence location
      @SuppressWarnings("unchecked")
      final List<FibreChannelAddressPool> myVendorPoolsList = (List) persistenceFacade.getIOAddressPools("FibrePoolKey: " + vendorName);
      // No stored entry gives null, while an empty stored list gives an object whose items array
      // is empty.
      if(myVendorPoolsList == null){
          return null;
      }
      // The JSON is built once for this message and again for the return value, so the logged text
      // and the returned object are separate builds from the same list.
      logger.logp(Level.INFO, CLASSNAME, METHOD,"Fibre Channel pool range info --> " + this.toJSONObject(myVendorPoolsList));
      return this.toJSONObject(myVendorPoolsList);
  }

  /**
   * Gets a JSON object containing an identifier, name, and an array of the fibre channel address pool allocation data
   * for the passed in vendor.
   * @param   vendorName - name of the fibre channel vendor for which the pool range data is to be returned
   * @return     the JSON object associated with the selected vendor
   */
  public JSONObject getPoolAllocationDetails(String vendorName){
      final String METHOD = "getPoolAllocationDetails";
      // A null vendor returns null before any key is built.
      if(vendorName == null){
           return null;
      }
      //Get the fibre channel address pools from the vendor specific persistence location
      @SuppressWarnings("unchecked")
      final List<FibreChannelAddressPool> myVendorPoolsList = (List) persistenceFacade.getIOAddressPools("FibrePoolKey: " + vendorName);
      // Same null rule as getVendorPoolRangeData. Each allocation record in the stored pools
      // becomes one item, as built by createPoolDetailsJSONObject.
      if(myVendorPoolsList == null){
           return null;
      }
      logger.logp(Level.INFO, CLASSNAME, METHOD,"Fibre Channel pool allocations --> " + this.createPoolDetailsJSONObject(myVendorPoolsList));
      return this.createPoolDetailsJSONObject(myVendorPoolsList);
  }

  /**
   * Saves the fibre channel address pool data for this vendor which is extracted from the passed in JSON object
   * @param   poolData - the JSON object containing one or more fibre channel address pools for a given vendor
   * @return     the status of the operation, success or failure
   *
   */
  public String setVendorPoolRangeData(JSONObject poolData) throws IOException, NoSuchFieldException{
      // Expects vendorName, identifier, vendorRangeSize and an items array of JSON objects. Only
      // the presence of the three scalar keys is checked, and of those only vendorName is read, as
      // the owner given to each new pool. Example: with one stored pool "POOL1", items "Pool1" and
      // "Pool2" replace POOL1 at its index and append Pool2.
      final String METHOD = "setVendorPoolRangeData";
      //Verify the pool data json object has all the required fields
      ArrayList<String> missingFields = new ArrayList<String>();
      ArrayList<String> storedPoolNames = new ArrayList<String>();
      // Cleared before validation, so if a later check throws, addressPools holds only the items
      // built before the failure.
      addressPools.clear();

      if(!poolData.containsKey("vendorName")){
        missingFields.add("vendor name");
      }
      if(!poolData.containsKey("identifier")){
        missingFields.add("pool id");
      }
      if(!poolData.containsKey("vendorRangeSize")){
        missingFields.add("vendor range size");
      }
      if (!poolData.containsKey("items")) {
        missingFields.add("items array label");
      }
      // All missing top-level keys are reported together in one exception rather than one at a
      // time.
      if (!missingFields.isEmpty()) {
        throw new NoSuchFieldException("I/O Address Range missing fields : " + missingFields.toString());
      }
      // A present but non-array items value is rejected here, so the cast on the next line cannot
      // fail.
      if(!(poolData.get("items") instanceof JSONArray)){
        throw new NoSuchFieldException("I/O Address Range missing items array definition! Cannot continue.");
      }
      JSONArray items = (JSONArray)poolData.get("items");
      JSONObject rangeItems = null;
      String itemJson = null;
      // Tracks the iterator's position so that items.get(itemIndex) reads the same element the
      // iterator just checked. Both branches advance it at the end.
      int itemIndex = 0;
      //Scan the items array for each item in the fibre results array
      for(@SuppressWarnings("rawtypes") Iterator itrr = items.iterator(); itrr.hasNext();){
         // A non-object element stops the whole call, even when earlier items were already added
         // to addressPools.
         if(!(itrr.next() instanceof JSONObject)){
             throw new NoSuchFieldException("Unable to parse I/O Address Range items array! Cannot continue.");
         }
         // The element is copied by serializing and reparsing it. An IOException from parsing
         // passes out of this method.
         itemJson = items.get(itemIndex).toString();
         rangeItems = JSONObject.parse(itemJson);
         if(rangeItems == null){
             throw new NoSuchFieldException("I/O Address Range missing items array definition! rangeItems json object is null");
         }
         // The branch depends on this manager's vendorName, not on the vendorName value inside
         // poolData.
         if(vendorName.equalsIgnoreCase("QLOGIC")){
             if(!rangeItems.containsKey("name")){
                 missingFields.add("pool name");
             }
             if(!rangeItems.containsKey("firstAddress")){
                 missingFields.add("first address in pool");
             }
             if(!rangeItems.containsKey("poolRangeSize")){
                 missingFields.add("pool range size");
             }
             if(!rangeItems.containsKey("lastAddress")){
                 missingFields.add("last address in pool");
             }
             if(!rangeItems.containsKey("allocated")){
                 missingFields.add("percent allocated");
             }
             if(!rangeItems.containsKey("WWPNAfirst")){
                 missingFields.add("first WWPN_A address");
             }
             if(!rangeItems.containsKey("WWPNAlast")){
                 missingFields.add("last WWPN_A address");
             }
             if(!rangeItems.containsKey("WWPNBfirst")){
                 missingFields.add("first WWPN_B address");
             }
             if(!rangeItems.containsKey("WWPNBlast")){
                 missingFields.add("last WWPN_B address");
             }
             // missingFields is empty at the start of each item, because any non-empty list
             // throws. Each exception therefore names only the current item's missing keys.
             if (!missingFields.isEmpty()) {
                 throw new NoSuchFieldException("I/O Address Range missing fields : " + missingFields.toString());
             }
             // QLogic pools get QLOGIC_FC_INVALID_ADDR for the four node name bounds, keeping the
             // constructor shape used for other vendors. Each pool gets a fresh ID from
             // generateUniqueID, so saving the same pool name again gives it a new ID.
             FibreChannelAddressPool myPool = new FibreChannelAddressPool((String)poolData.get("vendorName"), (String)rangeItems.get("name"), this.generateUniqueID(), (String)rangeItems.get("poolRangeSize"), (String)rangeItems.get("firstAddress"),
               (String)rangeItems.get("lastAddress"), QLOGIC_FC_INVALID_ADDR, QLOGIC_FC_INVALID_ADDR, QLOGIC_FC_INVALID_ADDR, QLOGIC_FC_INVALID_ADDR, (String)rangeItems.get("WWPNAfirst"), (String)rangeItems.get("WWPNAlast")
                                                                            ,(String)rangeItems.get("WWPNBfirst"), (String)rangeItems.get("WWPNBlast"),(String)rangeItems.get("allocated"));
             // Each name is followed by one space, which separates names in the returned message.
             // Items "Pool1" and "Pool2" give "Pool1 Pool2 ".
             storedPoolNames.add(myPool.getPoolName());
             storedPoolNames.add(" ");
             addressPools.add(myPool);
             itemIndex++;
         }else{
             // Other vendors must supply thirteen keys, adding the four node name bounds to
             // QLogic's nine.
             if(!rangeItems.containsKey("name")){
                 missingFields.add("pool name");
             }
             if(!rangeItems.containsKey("firstAddress")){
                 missingFields.add("first address in pool");
             }
             if(!rangeItems.containsKey("poolRangeSize")){
                 missingFields.add("pool range size");
             }
             if(!rangeItems.containsKey("lastAddress")){
                 missingFields.add("last address in pool");
             }
             if(!rangeItems.containsKey("allocated")){
                 missingFields.add("percent allocated");
             }
             if(!rangeItems.containsKey("WWNNAfirst")){
                 missingFields.add("first WWNN_A address");
             }
             if(!rangeItems.containsKey("WWNNAlast")){
                 missingFields.add("last WWNN_A address");
             }
             if(!rangeItems.containsKey("WWPNAfirst")){
                 missingFields.add("first WWPN_A address");
             }
             if(!rangeItems.containsKey("WWPNAlast")){
                 missingFields.add("last WWPN_A address");
             }
             if(!rangeItems.containsKey("WWNNBfirst")){
                 missingFields.add("first WWNN_B address");
             }
             if(!rangeItems.containsKey("WWNNBlast")){
                 missingFields.add("last WWNN_B address");
             }
             if(!rangeItems.containsKey("WWPNBfirst")){
                 missingFields.add("first WWPN_B address");
             }
             if(!rangeItems.containsKey("WWPNBlast")){
                 missingFields.add("last WWPN_B address");
             }
             if (!missingFields.isEmpty()) {
                 throw new NoSuchFieldException("I/O Address Range missing fields : " + missingFields.toString());
             }
             // Values are cast to String, so a key present with a non-string value throws
             // ClassCastException instead of being reported as missing.
             FibreChannelAddressPool myPool = new FibreChannelAddressPool((String)poolData.get("vendorName"), (String)rangeItems.get("name"), this.generateUniqueID(), (String)rangeItems.get("poolRangeSize"), (String)rangeItems.get("firstAddress"),
               (String)rangeItems.get("lastAddress"), (String)rangeItems.get("WWNNAfirst"), (String)rangeItems.get("WWNNAlast"), (String)rangeItems.get("WWNNBfirst"), (String)rangeItems.get("WWNNBlast"), (String)rangeItems.get("WWPNAfirst"), (String)rangeItems.get("WWPNAlast")
                                                                            ,(String)rangeItems.get("WWPNBfirst"), (String)rangeItems.get("WWPNBlast"),(String)rangeItems.get("allocated"));
             storedPoolNames.add(myPool.getPoolName());
             storedPoolNames.add(" ");
             addressPools.add(myPool);
             itemIndex++;
         }
      }
      // An empty uniqueID is replaced with a new ID from the facade before storing, and that ID
      // then appears in the JSON built by the read methods.
      if(this.uniqueID.isEmpty()){
        this.uniqueID = persistenceFacade.getNewID();
      }
      //Check if a persistence entry already exists for this vendor
      @SuppressWarnings("unchecked")
      final List<FibreChannelAddressPool> myVendorPoolsList = (List) persistenceFacade.getIOAddressPools("FibrePoolKey: " + vendorName);
      // An existing list is merged pool by pool instead of replaced, so stored pools whose names
      // are absent from poolData are kept.
      if(myVendorPoolsList != null && !myVendorPoolsList.isEmpty()){
          int targetIndex;
          for(int i = 0; i < addressPools.size(); i++){
             // Name matching is case-insensitive and takes the first hit, so "Pool1" replaces a
             // stored "POOL1" in place and keeps its list position.
             targetIndex = this.getMatchingPoolIndex(addressPools.get(i).getPoolName(),myVendorPoolsList);
             if(targetIndex == -1){
                 myVendorPoolsList.add(addressPools.get(i));
             }else{
                 myVendorPoolsList.set(targetIndex,addressPools.get(i));
             }
          }
          // The merged list is written back under the same key so the store holds the merge
          // result.
          persistenceFacade.addToPersistence("FibrePoolKey: " + vendorName, (Serializable) myVendorPoolsList);
      }else{
          // When nothing is stored yet, a copy of the addressPools list is stored.
          persistenceFacade.addToPersistence("FibrePoolKey: " + vendorName, new ArrayList<FibreChannelAddressPool>(addressPools));
      }

      StringBuffer strBuf = new StringBuffer();
      for(int i = 0; i < storedPoolNames.size(); i++){
          strBuf.append(storedPoolNames.get(i));
      }
      logger.logp(Level.FINER, CLASSNAME, "setVendorPoolRangeData", "Successfully stored Fibre Channel address pool(s) : " + strBuf.toString());
      // Returns the same text that was logged. Validation failures are thrown and never reach this
      // line.
      return "Successfully stored Fibre Channel address pool(s) : " + strBuf.toString();
  }

  // Returns an ordinal number that identifies the persisted pool which matches the passed in pool name
  // Returns a -1 if no persisted pool matches the passed in pool name

  /**
   *
   * @param name - name of the address pool to find in the list
   * @param persistedPools - list of address pools to search through
   * @return either a -1 if not found or the index to the matching pool
   */
  private int getMatchingPoolIndex(String name, List<FibreChannelAddressPool> persistedPools){
      // Linear scan where the first case-insensitive match wins. An empty list gives -1.
      for(int i = 0; i < persistedPools.size(); i++){
          if(persistedPools.get(i).getPoolName().equalsIgnoreCase(name)){
              return i;
          }
      }
      return -1;
  }

  /**
   *
   * @return - a unique string id used for each fibre channel enclosure address pool
   */
  private String generateUniqueID(){
      // Example: vendorName "IBM" with rangeIDIndex 41 gives "IBM:FibrePool:42" and leaves the
      // counter at 42. The pre-increment means the seeded value itself is never used. Past
      // Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE and the IDs turn negative.
      StringBuffer builder = new StringBuffer();
      builder.append(this.vendorName);
      builder.append(':');
      builder.append("FibrePool:");
      builder.append(++rangeIDIndex);
      return builder.toString();
  }

  /**
   *
   * @return the unique ID of this pool manager
   */
  public String getUniqueID()
  {
    // This may be a facade-generated ID if setVendorPoolRangeData found it empty.
    return uniqueID;
  }

  /**
   * Returns a JSON string with the Brocade default name, the eight node and port bounds, the
   * prefixes, the range size and a domain list for the given id. If serialization throws
   * IOException, the error is logged and an empty string is returned.
   */
  private static String getBrocadeDefaults(String id) {
      final String METHOD = "getBrocadeDefaults";
      String jsonStr = "";
      try {
          //Generate 9 domains to assign pool ranges to
          JSONObject domainObj = new JSONObject();
          JSONArray domainArray = new JSONArray();
          // Domain labels are the strings "1" up to FibreChannelAddressPool.ADDRESS_SEGMENTS, one
          // object per label, gathered under an items key.
          for(int i = 0; i < FibreChannelAddressPool.ADDRESS_SEGMENTS; i++){
              JSONObject temp = new JSONObject();
              String label = new String(Integer.toString(i+1));
              temp.put("domain", label);
              domainArray.add(temp);
          }
          domainObj.put("items", domainArray);

          // Load the current pool range default data for Brocade enclosures
          JSONObject json = new JSONObject();

          // identifier and label name the keys that hold this object's identifier and display
          // label, here "id" and "name".
          json.put("identifier", "id");
          json.put("label", "name");
          json.put("name", BROCADE_FC_DEFAULT_NAME);
          json.put("id", id);
          json.put("vendor", "BROCADE");
          json.put("fabricAwwnnFirst", BROCADE_FC_WWNN_A_FIRST);
          json.put("fabricAwwnnLast", BROCADE_FC_WWNN_A_LAST);
          json.put("fabricBwwnnFirst", BROCADE_FC_WWNN_B_FIRST);
          json.put("fabricBwwnnLast", BROCADE_FC_WWNN_B_LAST);
          json.put("fabricAwwpnFirst", BROCADE_FC_WWPN_A_FIRST);
          json.put("fabricAwwpnLast", BROCADE_FC_WWPN_A_LAST);
          json.put("fabricBwwpnFirst", BROCADE_FC_WWPN_B_FIRST);
          json.put("fabricBwwpnLast", BROCADE_FC_WWPN_B_LAST);
          json.put("vendorprefixFirst", BROCADE_PREFIX_FIRST);
          json.put("vendorprefixLast", BROCADE_PREFIX_LAST);
          json.put("vendorRangeSize", BROCADE_RANGE_SIZE);
          json.put("domains",domainObj);

          jsonStr = json.serialize(true);
      }
      catch (IOException e) {
          logger.logp(Level.WARNING, CLASSNAME,
                  METHOD, "Failed to serialize JSON for Brocade FC address pool", e);
      }
      return jsonStr;
   }

  /**
   * Same structure and failure rule as getBrocadeDefaults, using the Emulex constants and vendor
   * "EMULEX".
   */
  private static String getEmulexDefaults(String id)
   {
      final String METHOD = "getEmulexDefaults";
      String jsonStr = "";
      try
      {
          //Generate 9 domains to assign pool ranges to
          JSONObject domainObj = new JSONObject();
          JSONArray domainArray = new JSONArray();
          for(int i = 0; i < FibreChannelAddressPool.ADDRESS_SEGMENTS; i++){
              JSONObject temp = new JSONObject();
              String label = new String(Integer.toString(i+1));
              temp.put("domain", label);
              domainArray.add(temp);
          }
          domainObj.put("items", domainArray);

          // Load the current pool range default data for Emulex enclosures
          JSONObject json = new JSONObject();

          json.put("identifier", "id");
          json.put("label", "name");
          json.put("name", EMULEX_FC_DEFAULT_NAME);
          json.put("id", id);
          json.put("vendor", "EMULEX");
          json.put("fabricAwwnnFirst", EMULEX_FC_WWNN_A_FIRST);
          json.put("fabricAwwnnLast", EMULEX_FC_WWNN_A_LAST);
          json.put("fabricBwwnnFirst", EMULEX_FC_WWNN_B_FIRST);
          json.put("fabricBwwnnLast", EMULEX_FC_WWNN_B_LAST);
          json.put("fabricAwwpnFirst", EMULEX_FC_WWPN_A_FIRST);
          json.put("fabricAwwpnLast", EMULEX_FC_WWPN_A_LAST);
          json.put("fabricBwwpnFirst", EMULEX_FC_WWPN_B_FIRST);
          json.put("fabricBwwpnLast", EMULEX_FC_WWPN_B_LAST);
          json.put("vendorprefixFirst", EMULEX_PREFIX_FIRST);
          json.put("vendorprefixLast", EMULEX_PREFIX_LAST);
          json.put("vendorRangeSize", EMULEX_RANGE_SIZE);
          json.put("domains",domainObj);

          jsonStr = json.serialize(true);
      }
      catch (IOException e) {
          logger.logp(Level.WARNING, CLASSNAME,
                  METHOD, "Failed to serialize JSON for Emulex FC address pool", e);
      }
      return jsonStr;
   }

   /**
    * Same structure as the other builders, but with only the four port name bounds, matching the
    * QLogic constants.
    */
   private static String getQLogicDefaults(String id) {
     final String METHOD = "getQLogicDefaults";
     String jsonStr = "";
     try
     {
        //First, generate 9 domains to assign pool ranges to
        JSONObject domainObj = new JSONObject();
        JSONArray domainArray = new JSONArray();
        for(int i = 0; i < FibreChannelAddressPool.ADDRESS_SEGMENTS; i++){
            JSONObject temp = new JSONObject();
            String label = new String(Integer.toString(i+1));
            temp.put("domain", label);
            domainArray.add(temp);
        }
        domainObj.put("items", domainArray);

        // Load the current pool range default data for QLogic enclosures
        JSONObject json = new JSONObject();

        json.put("identifier", "id");
        json.put("label", "name");
        json.put("name", QLOGIC_FC_DEFAULT_NAME);
        json.put("id", id);
        json.put("vendor", "QLOGIC");
        json.put("fabricAwwpnFirst", QLOGIC_FC_WWPN_A_FIRST);
        json.put("fabricAwwpnLast", QLOGIC_FC_WWPN_A_LAST);
        json.put("fabricBwwpnFirst", QLOGIC_FC_WWPN_B_FIRST);
        json.put("fabricBwwpnLast", QLOGIC_FC_WWPN_B_LAST);
        json.put("vendorprefixFirst", QLOGIC_PREFIX_FIRST);
        json.put("vendorprefixLast", QLOGIC_PREFIX_LAST);
        json.put("vendorRangeSize", QLOGIC_RANGE_SIZE);
        json.put("domains", domainObj);

        jsonStr = json.serialize(true);
      }
      catch (IOException e)
      {
          logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to serialize JSON for QLogic FC address pool", e);
      }
      return jsonStr;
   }

   /**
    * Same structure and failure rule as getBrocadeDefaults, using the IBM constants and vendor
    * "IBM".
    */
   private static String getIBMDefaults(String id) {
       final String METHOD = "getIBMDefaults";
       String jsonStr = "";
       try
       {
          //First, generate 9 domains to assign pool ranges to
          JSONObject domainObj = new JSONObject();
          JSONArray domainArray = new JSONArray();
          for(int i = 0; i < FibreChannelAddressPool.ADDRESS_SEGMENTS; i++){
              JSONObject temp = new JSONObject();
              String label = new String(Integer.toString(i+1));
              temp.put("domain", label);
              domainArray.add(temp);
          }
          domainObj.put("items", domainArray);

          // Load the current pool range default data for IBM enclosures
          JSONObject json = new JSONObject();

          json.put("identifier", "id");
          json.put("label", "name");
          json.put("name", IBM_FC_DEFAULT_NAME);
          json.put("id", id);
          json.put("vendor", "IBM");
          json.put("fabricAwwnnFirst", IBM_FC_WWNN_A_FIRST);
          json.put("fabricAwwnnLast", IBM_FC_WWNN_A_LAST);
          json.put("fabricBwwnnFirst", IBM_FC_WWNN_B_FIRST);
          json.put("fabricBwwnnLast", IBM_FC_WWNN_B_LAST);
          json.put("fabricAwwpnFirst", IBM_FC_WWPN_A_FIRST);
          json.put("fabricAwwpnLast", IBM_FC_WWPN_A_LAST);
          json.put("fabricBwwpnFirst", IBM_FC_WWPN_B_FIRST);
          json.put("fabricBwwpnLast", IBM_FC_WWPN_B_LAST);
          json.put("vendorprefixFirst", IBM_FC_PREFIX_FIRST);
          json.put("vendorprefixLast", IBM_FC_PREFIX_LAST);
          json.put("vendorRangeSize", IBM_FC_RANGE_SIZE);
          json.put("domains", domainObj);

          jsonStr = json.serialize(true);
        }
        catch (IOException e)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to serialize JSON for IBM FC address pool", e);
        }
        return jsonStr;
   }

   public static JSONObject getSupportedFCVendors() {
     // Lists the four vendors in a fixed order. The ids are mixed case, which getVendorDefaults
     // and getFCPoolNameByVendor accept because they compare case-insensitively.
     JSONObject json = new JSONObject();
     JSONObject itemsObj = new JSONObject();
     JSONArray itemsArray = new JSONArray();

     json.put("identifier", "id");
     json.put("label", "name");

     itemsObj.put("id", "Brocade");
     itemsObj.put("description","Brocade" + GENERIC_POOL_DESCRIPTION);
     itemsObj.put("name", BROCADE_FC_DEFAULT_NAME);
     itemsArray.add(itemsObj);
     // A new object is needed for each vendor. Mutating the instance already added would leave
     // every array slot pointing at the last vendor's values.
     itemsObj = new JSONObject();
     itemsObj.put("id", "Emulex");
     itemsObj.put("description","Emulex" + GENERIC_POOL_DESCRIPTION);
     itemsObj.put("name", EMULEX_FC_DEFAULT_NAME);
     itemsArray.add(itemsObj);
     itemsObj = new JSONObject();
     itemsObj.put("id", "IBM");
     itemsObj.put("description","IBM" + GENERIC_POOL_DESCRIPTION);
     itemsObj.put("name", IBM_FC_DEFAULT_NAME);
     itemsArray.add(itemsObj);
     itemsObj = new JSONObject();
     itemsObj.put("id", "QLogic");
     itemsObj.put("description","QLogic" + GENERIC_POOL_DESCRIPTION);
     itemsObj.put("name", QLOGIC_FC_DEFAULT_NAME);
     itemsArray.add(itemsObj);

     json.put("items", itemsArray);

     return json;
   }

   public static String getFCPoolNameByVendor(String vendor) {
       // The constant sits on the left of equalsIgnoreCase, so a null vendor falls through to null
       // instead of throwing.
       if("BROCADE".equalsIgnoreCase(vendor)) {
         return BROCADE_FC_DEFAULT_NAME;
       } else if("EMULEX".equalsIgnoreCase(vendor)) {
         return EMULEX_FC_DEFAULT_NAME;
       } else if("IBM".equalsIgnoreCase(vendor)) {
         return IBM_FC_DEFAULT_NAME;
       } else if("QLOGIC".equalsIgnoreCase(vendor)) {
         return QLOGIC_FC_DEFAULT_NAME;
       }
       return null;
   }

   /**
    * ToJSON: Converts the list of fibre channel address pool(s) to a JSON object
    */
  @SuppressWarnings("unchecked")
  public JSONObject toJSONObject(List<FibreChannelAddressPool> fcPools)
  {
      // id, vendorName and vendorRangeSize come from this manager, not from the pools. Each pool
      // adds its own toJSONObject output in list order, and an empty list gives an empty items
      // array.
      JSONObject json = new JSONObject();
      JSONArray itemsArray = new JSONArray();

      json.put("identifier", "id");
      json.put("label", "range");
      json.put("id", this.uniqueID);
      json.put("vendorName", this.vendorName);
      json.put("vendorRangeSize", this.vendorRangeSize);

      for(FibreChannelAddressPool pool: fcPools){
          JSONObject poolObj = pool.toJSONObject();
          itemsArray.add(poolObj);
      }
      json.put("items", itemsArray);
      return json;
  }

  /**
   * Creates a JSONObject containing the fibre channel address allocation data of the passed in pools
   * @param    fcPools - the list of fibre channel address pools whose allocation data is collected
   * @return  A JSONObject containing the fibre channel address allocation data
   */
  @SuppressWarnings("unchecked")
  public JSONObject createPoolDetailsJSONObject(List<FibreChannelAddressPool> fcPools){
      // Flattens the allocation records of every pool into one items array, in pool order and then
      // record order. No vendor or range size header is added.
      JSONObject json = new JSONObject();
      JSONArray itemsArray = new JSONArray();

      json.put("identifier", "id");
      json.put("label", "name");
      json.put("id", this.uniqueID);
      for(FibreChannelAddressPool pool: fcPools){
          // Reads the pool's allocationRecordList field directly and asks the pool for each index.
          // A null result is left out, so the item count can be lower than the record count.
          for(int i = 0; i < pool.allocationRecordList.size(); i++){
              JSONObject poolObj = pool.getPoolDetailsJSONObject(i);
              if(poolObj != null){
                  itemsArray.add(poolObj);
              }
          }
      }
      json.put("items", itemsArray);
      return json;
  }

  /**
   *
   * @return the value of the range size for this vendor specific fibre channel pool manager
   */
  public String getRangeSize(){
      return this.vendorRangeSize;
  }

  /**
   * Sets the range size for this vendor specific fibre channel pool manager
   * @param    size - string representation of the range size
  */
  public void setRangeSize(String size){
      // Called by createDefaultAddressPool before the default JSON is built. No other method in
      // this class assigns vendorRangeSize.
      this.vendorRangeSize = size;
  }

  public static String getVendorAddressSegmentEndings(String vendor, String target){
      // Looks up a first-segment end address by vendor and target (WWNNA, WWNNB, WWPNA or WWPNB),
      // both compared case-insensitively. An unknown target for a known vendor falls through the
      // later vendor checks to null. A null vendor throws NullPointerException.
      if(vendor.equalsIgnoreCase("BROCADE")){
          if(target.equalsIgnoreCase("WWNNA")){
              return BROCADE_FC_WWNN_A_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWNNB")){
              return BROCADE_FC_WWNN_B_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWPNA")){
              return BROCADE_FC_WWPN_A_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWPNB")){
              return BROCADE_FC_WWPN_B_FIRST_SEGMENT_END;
          }
      }
      if(vendor.equalsIgnoreCase("EMULEX")){
          if(target.equalsIgnoreCase("WWNNA")){
              return EMULEX_FC_WWNN_A_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWNNB")){
              return EMULEX_FC_WWNN_B_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWPNA")){
              return EMULEX_FC_WWPN_A_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWPNB")){
              return EMULEX_FC_WWPN_B_FIRST_SEGMENT_END;
          }
      }
      if(vendor.equalsIgnoreCase("QLOGIC")){
          if(target.equalsIgnoreCase("WWNNA")){
              // Returned so QLogic node name targets still yield a non-null value of the same
              // shape as the other vendors.
              return QLOGIC_FC_INVALID_ADDR;    //Note: for QLogic, these are dummy addresses required by the data model
          }else if(target.equalsIgnoreCase("WWNNB")){
              return QLOGIC_FC_INVALID_ADDR;
          }else if(target.equalsIgnoreCase("WWPNA")){
              return QLOGIC_FC_WWPN_A_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWPNB")){
              return QLOGIC_FC_WWPN_B_FIRST_SEGMENT_END;
          }
      }
      if(vendor.equalsIgnoreCase("IBM")){
          if(target.equalsIgnoreCase("WWNNA")){
              return IBM_FC_WWNN_A_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWNNB")){
              return IBM_FC_WWNN_B_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWPNA")){
              return IBM_FC_WWPN_A_FIRST_SEGMENT_END;
          }else if(target.equalsIgnoreCase("WWPNB")){
              return IBM_FC_WWPN_B_FIRST_SEGMENT_END;
          }
      }
      // Reached for any vendor outside the four names, or any target outside the four labels.
      return null;
  }
}
