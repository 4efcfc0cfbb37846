package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.EthernetPoolManager;
import com.ibm.stg.sysx.profile.FibreChannelPoolManager;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.failover.FailoverPolicy;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceBase;
import com.ibm.stg.sysx.profile.view.DeployableStatus;
import com.ibm.stg.sysx.profile.view.DeployableStatusFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

@Copyright(
        "\n" +
        "\n" +
        "Licensed Materials - Property of Example Corp.\n" +
        "\n" +
        "(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Example Corp.\n" +
        "\n" +
        "\n"
        )
public class ProfilesServiceHelper {

    /** Logger for this class */   
    private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper");   
    
    /** The persistence services facade for accessing the persisted data */
    private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();
    
    /** Service used to query inventory data. */
    private InventoryService inventoryService = null;
        
    /**
     * Determines whether or not a placeholder chassis can deploy to a target chassis. This is
     * true if all server profiles within the placeholder chassis's bays can deploy into the
     * matching target bays of the target chassis UUID passed by caller.
     * 
     * @param phcUuid The UUID of the placeholder chassis to verify deploy compatible to the real/target chassis
     * @param realChassisUuid The UUID of the real/target chassis with which placeholder chassis deploy compatibility is to be verified
     * @return True if the placeholder chassis identified by phcUuid can be deployed to the chassis
     * identified by realChassisUuid; otherwise, false.
     */
    public boolean phcDeployCompatibleToRealChassis(final String phcUuid, final String realChassisUuid) {
        final String METHOD = "phcDeployCompatibleToRealChassis";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "phcDeployCompatibleToRealChassis", phcUuid, realChassisUuid);
        
        // Starts as true so that an empty or fully compatible placeholder chassis yields true.
        // Only one incompatible combination switches it to false.
        boolean retVal = true; // assume true at first
        // get the placeholder chassis's bay/subbay/profile id list
        HashMap<String, List<String>> deployTargets = getPHCBayAndSubbayDeployTargets(phcUuid, realChassisUuid);
        
        // test deployment of each placeholder chassis profile id to bay/subbay in real chassis
        Iterator<String> iter = deployTargets.keySet().iterator();
        // Each value comes from getPHCBayAndSubbayDeployTargets, which always stores a list with a
        // single element. That is why only index 0 is read below.
        while (iter.hasNext()) {
            String profileID = iter.next();
            List<String> locationList = deployTargets.get(profileID);
            
            // each deployment target list always contains one location element
            String locationId = locationList.get(0);

            // compute deploy compatibility for this combination
            DeployableStatus deployable = DeployableStatusFactory.buildDeployableStatusForServerProfile(
                    inventoryService,
                    locationId,  // location id in real chassis 
                    profileID,
                    true);
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "phcDeployCompatibleToRealChassis",
                    "Compatibility to deploy server profile ", profileID, 
                    " to location ", locationId, " is ", deployable);      
            
            // Stops at the first profile that is not DEPLOY_COMPATIBLE, so later profiles are
            // never checked. An empty target map never enters the loop and returns true, so a
            // placeholder chassis with no assigned profiles counts as compatible.
            if (deployable.getDeployCompatibility() != DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE) {
                // this combination isn't compatible, placeholder chassis is incompatible
                retVal = false;
                break;
            }
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "phcDeployCompatibleToRealChassis", Boolean.valueOf(retVal));
        
        return retVal;
    }
    
    /**
     * Get a HashMap containing key/value pairs of the <b>bay-only</b> or 
     * <b>bay/subbay</b> combinations (in real chassis location ID format) 
     * available to a placeholder chassis in a real chassis. Only bay/subbays with a
     * server profile assigned will be returned.
     * 
     * @param placeholderChassisUUID The UUID of the placeholder chassis for which to return deployable bays
     * @param realChassisUUID The UUID of the real chassis within which the deployment target bays are to reside
     * @return The list of deployment target bays in supplied placeholder chassis for which a server profile
     * is assigned; the key to the HashMap is the profile ID, the value is a List containing <b>one</b> element,
     * the location ID of the real/target chassis bay to which the the profile ID can be deployed.
     */
    public HashMap<String, List<String>> getPHCBayAndSubbayDeployTargets(final String placeholderChassisUUID,
            final String realChassisUUID) {
        final String METHOD = "getPHCBayAndSubbayDeployTargets";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, placeholderChassisUUID, realChassisUUID);
        
        HashMap<String, List<String>> deployTargetMap = new HashMap<String, List<String>>();
        
        // get the endpoints of the placeholder chassis's bays
        List<EndPoint> phEndPointList = persistenceFacade.getEndPointsUsingChassisUUID(placeholderChassisUUID);
        
        // when no endpoints are found, an empty map is returned
        if (phEndPointList != null && !phEndPointList.isEmpty()) {
            // we have at least one endpoint in the placeholder chassis
            for (EndPoint ep : phEndPointList) {
                String serverProfileID = ep.getServerProfileId();
                // Endpoints without a server profile are left out of the map, so the map's size
                // equals the number of endpoints with a profile assigned, assuming those profile
                // IDs are distinct.
                if (serverProfileID != null) {
                    // this endpoint is assigned a server profile
                    String bayID = ep.getBayID();
                    String subbayID = ep.getSubBayId();
                    logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Found bay:subbay : ",
                            bayID, ":", subbayID, " beneath placeholder chassis: ", placeholderChassisUUID, 
                            " with server profile ID: ", serverProfileID);
                    
                    // same bay/subbay, but in the real chassis
                    String tgtLocId = EndPoint.buildLocationId(realChassisUUID, bayID, subbayID);
                    
                    // we will build a single bay/subbay combination in location ID format per profile ID
                    List<String> locationList = new ArrayList<String>(1);
                    locationList.add(tgtLocId);
                    // Keyed by profile ID, so if two endpoints carry the same profile ID, the
                    // later one replaces the earlier target. Each value list therefore always
                    // holds exactly one location.
                    deployTargetMap.put(serverProfileID, locationList);
                    logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, 
                            "Added locationId ", tgtLocId, " and profile ID ", serverProfileID,
                            " to deploy targets list, source loc in phc is ",
                            ep.getLocationIdGenerateAndSetIfNeeded());
                    
                } else {
                    // this endpoint has no server profile assigned in the placeholder chassis
                    logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, 
                            "phc bay/subbay ", ep.getLocationIdGenerateAndSetIfNeeded(),
                            " has no server profile assigned; skipping as a deploy target"); 
                }
            }
        } else {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, 
                    "No bays/subbays beneath placeholder chassis: ", placeholderChassisUUID, 
                    " to deploy to; bay/subbay deploy target list will be returned empty.");
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, deployTargetMap);
        return deployTargetMap;
    }
     
    /**
     * Reset the persisted data.  
     */
    public void reset(boolean forceLoad) {
        // The reset runs only when forced or when no persisted data exists yet, so an existing
        // store is kept unless forceLoad is true.
        if (forceLoad || !persistenceFacade.exists()) {
            // reset persistence
            persistenceFacade.resetPersistence();
            // Update the persistence timestamp since the persistence was reset
            ProfilesServiceHelper.resetPersistenceUpdatedTimestamp();
            // reset the inventory cache to default state
            InventoryServiceBase.resetInventoryCacheToDefaultState();
            
            // Cache has been reset, so reset the inventory update timestamp
            InventoryServiceBase.resetInventoryUpdatedTimestamp();
            
            // Now create default Server Profile endpoints 
            // Cache has been reset, so fetch the latest inventory info and store it in persistence.
            createAllEndPointsFromInventory();
        }
    }
    
    /**
     * Returns the activation status of the EndPoint identified by the uuid passed in the input parameter.
     * @param uuid The UUID of the EndPoint for which to get the activation status value
     * @return The activation status, or UNKNOWN if the EndPoint was not found.
     */
    public String getActivationStatus(String uuid){
        final String METHOD = "getActivationStatus";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getActivationStatus", uuid);
        
        // This is the default returned when no endpoint with this UUID is found in persistence.
        String statusStr = Status.ActivationStatus.UNKNOWN.toString();
        // The lookup reads from the facade's static persistence and passes false as the third
        // argument.
        EndPoint ep = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(), uuid, false);
        if (ep != null) {
            statusStr = ep.getStatuses().getActivationStatus().toString();
        } else {
            // EndPoint wasn't found in persistence; return UNKNOWN and add to log
            final String logMsg = "Unable to obtain EndPoint with UUID: " + uuid +
                    " from persistence; returning UNKNOWN activation status";
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, logMsg);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getActivationStatus", statusStr);
        return statusStr;
    }
    
    /**
     * Returns the extended activation status of the EndPoint identified by the uuid passed in the input parameter.
     * @param uuid The UUID of the EndPoint for which to get the activation status value
     * @return The extended activation status, or an empty string if the EndPoint was not found.
     */
    public String getExtendedActivationStatus(String uuid){
        final String METHOD = "getExtendedActivationStatus";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getExtendedActivationStatus", uuid);
        
        // For a missing endpoint this returns an empty string rather than null. Callers cannot
        // tell a missing endpoint from an empty extended status by the value alone.
        String statusStr = "";
        EndPoint ep = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(), uuid, false);
        if (ep != null) {
            statusStr = ep.getStatuses().getActivationStatusExtended();
        } else {
            // EndPoint wasn't found in persistence; return an empty string and add to log
            final String logMsg = "Unable to obtain EndPoint with UUID: " + uuid +
                    " from persistence; returning empty string for extended activation status";
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, logMsg);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getExtendedActivationStatus", statusStr);
        return statusStr;
    }
    
    /**
     * Get the JSON string from a given file
     * @param name file name
     * @return JSON representation in string from.
     */
    public static String getJSONfromFile(String name) {
        final String METHOD = "getJSONfromFile";
        // The result stays "{}" when the resource is missing or cannot be parsed. Both failures
        // are logged only at FINER, and the caller receives no error.
        String result = "{}";
       
        InputStream istream = getStreamForFile(name);
        if (istream != null) {
            try {
                // Parsing then re-serializing returns the file's content as JSON text, not the raw
                // bytes of the file.
                JSONObject object = JSONObject.parse(istream);
                result = object.serialize();
            } catch (Exception e) {
                logger.logp(Level.FINER, 
                        ProfilesServiceHelper.class.getName(), 
                        "getJSONfromFile",
                        "Could not read json file :",
                        name);
                
            }
        } else {
            // stream did not exist
            logger.logp(Level.FINER, 
                    ProfilesServiceHelper.class.getName(), 
                    "getJSONfromFile",
                    "File does not exist: ",
                    name);
        }
        
        return result;
    }
    
    /**
     * Get the stream for a given file
     * @param name file name
     * @return InputStream instance for file
     */
    public static InputStream getStreamForFile(String name) {
        // The name is resolved as a class-path resource relative to this class's package unless it
        // starts with "/". This returns null when no such resource exists.
        return ProfilesServiceHelper.class.getResourceAsStream(name);
    }
    
    /**
     * Returns the requested failover policy.
     * 
     * @param id The id of the failover policy to return
     * @return The failover policy in JSON form.
     */
    public String getFailoverPolicy(String id) {
        final String method = "getFailoverPolicy";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicy", id);
        FailoverPolicyFactory factory = new FailoverPolicyFactory(persistenceFacade);
        String failPolicy = factory.getJSONFailoverPolicy(FailoverPolicy.persistenceId(id));
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicy", failPolicy);
        return failPolicy;
    }
    
    /**
     * Removes a failover policy.
     * 
     * @param id The id of the failover policy to be removed.
     */
    public void removeFailoverPolicy(String id) {
        final String method = "removeFailoverPolicy";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "removeFailoverPolicy", id);
        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistenceFacade);
        String result = fpf.removeFailoverPolicy(FailoverPolicy.persistenceId(id));
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "removeFailoverPolicy", result);
    }
    
    /**
     * Creates the given failover policy
     * @param policy A failover policy in JSON string form.
     * @return  a response carrying the factory's result, or a NAME_IN_USE response if the policy could not be created
     */
    public Response createFailoverPolicy(String policy) {

        final String METHOD  = "createFailoverPolicy";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "createFailoverPolicy", policy);

        // This BAD_REQUEST value is always overwritten by one of the two branches below, so it is
        // never returned.
        Response response = Response
                .status(Response.Status.BAD_REQUEST).build();

        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistenceFacade);
        String result = fpf.createFailoverPolicy(policy);
        // A null or empty result from the factory is treated as a failed create and reported as
        // NAME_IN_USE.
        if (result != null && !result.equals("")) {
            response = ProfileServiceRESTResponse.createResponse(result);
        }
        else {
            response = ProfileServiceRESTResponse
                    .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        }
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "createFailoverPolicy", response);
        return response;
    }

    /**
     * Returns a list of failover policies.
     * @param condensed if true return those fields supported by the condensed view mode
     * @return list of failover policies
     */
    public String getFailoverPolicies(boolean condensed) {
        final String method = "getFailoverPolicies";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicies");

        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistenceFacade);
        String policies = fpf.getFailoverPolicyView(condensed);
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicies", policies);
        return policies;
    }
    
    /**
     * Returns the default address pool settings for the named address pool vendor
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @return the default pool settings for this vendor.
     */
    public String getVendorDefaults(String type, String vendorID) {
        final String method = "getVendorDefaults";
        String data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorDefaults");
        // The adapter type is matched case-insensitively against FIBRE and ETHERNET. Any other
        // non-empty type falls through with data still null and yields "{}".
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                data = fcPool.getVendorDefaults(vendorID);
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                data = ethPool.getVendorDefaults(vendorID);
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorDefaults", data);
            if (data != null) {
                return data;
            }
            // Covers both an unrecognized adapter type and a pool manager that returned null.
            return "{}";
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorDefaults",
                    "addresspool/vendordefaults: Unable to continue; no adapter type data supplied.");
            // With a null or empty type, this plain message is returned instead of JSON, so
            // callers must not assume the result parses as JSON.
            return "addresspool/vendordefaults: Unable to continue; no adapter type data supplied";
        }
    }   
    
    /**
     * Returns a list of supported Ethernet address pool vendors .
     * @return JSONArray of supported Ethernet address pool vendors.
     */
    public String getSupportedEthernetVendors() {
        final String method = "getSupportedEthernetVendors";
        String data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedEthernetVendors");
        // toString() is called directly on the result, so data cannot be null here and the "{}"
        // fallback below is never reached.
        data = EthernetPoolManager.getSupportedEthVendors().toString();
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedEthernetVendors", data);
        if (data != null) {
            return data;
        }
        return "{}";        
    }
    
    /**
     * Returns a list of supported FC address pool vendors .
     * @return JSONArray of FC address pool vendors
     */
    public String getSupportedFCVendors() {
        final String method = "getSupportedFCVendors";
        String data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedFCVendors");
        // As with the Ethernet vendors, toString() makes data non-null, so the "{}" fallback is
        // never reached.
        data = FibreChannelPoolManager.getSupportedFCVendors().toString();
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedFCVendors", data);
        if (data != null) {
            return data;
        }
        return "{}";            
    }
    
    /**
     * Returns the Address Pool range data for the named address pool vendor
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @return the pool range data as a JSON string
     */
    public String getVendorPoolData(String type, String vendorID) {
        final String method = "getVendorPoolData";
        JSONObject data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorPoolData");
        // The same type dispatch as getVendorDefaults: an unknown non-empty type returns "{}", and
        // an empty or null type returns a plain-text message.
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                data = fcPool.getVendorPoolRangeData(vendorID);
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                data = ethPool.getVendorPoolRangeData(vendorID);
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorPoolData", data);
            if (data != null) {
                return data.toString();
            }
            return "{}";
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorPoolData",
                    "addresspool/getpoolranges: Unable to continue; no adapter type data supplied.");
            return "addresspool/getpoolranges: Unable to continue; no adapter type data supplied";
        }
    }
    
    /**
     * Returns the detail describing the address pool vendor and number of allocations made from it.
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @return A JSON document containing information on the vendor and allocation info
     */
    public String getVendorAllocationDetails(String type, String vendorID) {
        final String method = "getVendorAllocationDetails";
        JSONObject data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorAllocationDetails");
        // The same type dispatch: an unknown non-empty type returns "{}". The message for a
        // missing type ends with a period, unlike the other address-pool messages.
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                data = fcPool.getPoolAllocationDetails(vendorID);
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                data = ethPool.getPoolAllocationDetails(vendorID);
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorAllocationDetails", data);
            if (data != null) {
                return data.toString();
            }
            return "{}";
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorAllocationDetails",
                    "addresspool/getdetails: Unable to continue; no adapter type data supplied.");
            return "addresspool/getdetails: Unable to continue; no adapter type data supplied.";
        }
    }
    
    /**
     * Sets the Address Pool range data for the named address pool vendor.
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @param poolData The range data broken down by addresspool entry type and range. 
     * @return The pool manager's result, or the error message if setting the data failed
     * @throws IOException If the pool data cannot be parsed
     */
    public String setVendorPoolData(String type, String vendorID, String poolData) throws IOException, NoSuchFieldException {
        final String method = "setVendorPoolData";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData");
        if (type != null && !type.isEmpty()) {
            String output = "{}";
            // The body is parsed before the type is checked, so malformed pool data throws from
            // this method even for an unrecognized type. An unrecognized but non-empty type
            // returns "{}" without storing anything.
            JSONObject data = JSONObject.parse(poolData);
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                try {
                    output = fcPool.setVendorPoolRangeData(data);
                } 
                catch (Exception e) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData", "Could not post FC Address pool data ", e);
                    // On failure the exception message is returned in place of the manager's
                    // result. Callers receive a plain string, not JSON, and it may be null if the
                    // exception has no message.
                    output = e.getMessage();
                }
                
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                try {
                    output = ethPool.setVendorPoolRangeData(data);
                } 
                catch (Exception e) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData", "Could not post Ethernet Address pool data ", e);
                    output = e.getMessage();
                }
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData", output);
            // Writes the result to standard output in addition to the FINER exit log.
            System.out.println("setVendorPoolData METHOD "  + "- output: " + output);
            return output;
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData",
                    "addresspool/setpoolranges: Unable to continue; no adapter type data supplied.");
            return "addresspool/setpoolranges: Unable to continue; no adapter type data supplied";
        }
    }   
    
}
