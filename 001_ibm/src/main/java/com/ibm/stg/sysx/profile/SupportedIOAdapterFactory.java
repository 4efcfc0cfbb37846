package com.ibm.stg.sysx.profile;

import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.io.devices.AbstractIOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.IOAdapterDeviceFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.PCISlotMapper;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.SupportedIOAdapterListView;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Routines for loading the Supported IO Adapters list into the persistence service and retrieving it from there
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class SupportedIOAdapterFactory {

    private static final String CLASSNAME = SupportedIOAdapterFactory.class.getSimpleName();
    private static final CPLogger logger = LoggerFactory.getLogger(SupportedIOAdapterFactory.class.getPackage().getName());

    // The following two keys are used when storing the supported IO adapter definitions into the persistence service
    public static final String SUPPORTED_IO_ADAPTER_SET_KEY = "supportedIOAdaptersAll"; // Used to refer to the Set with all of the SupportedIOAdapter objects
    public static final String SUPPORTED_IO_ADAPTER_JSON_KEY = "supportedIOAdaptersJsonString"; // Used to refer to the String containing the JSON list of all of the SupportedIOAdapter objects
    /**
     * Cleared by resetSupportedIOAdaptersLoadedFlag and set only when both persistence adds report
     * success, so a failed add leaves it false and the next load call tries again.
     */
    public static boolean supportedIOAdaptersLoaded = false;

    /**
     * A list of vendor names used in the supported IO Adapters list
     */
    public static final String SUPPORTED_VENDORS[] = { "Broadcom", "Brocade", "Emulex", "Mellanox", "QLogic" };

    /**
     * Required values for each of the supported IO Adapter entries
     */
    private static String entryRequiredProperties[] = { "id", "name", "type", "description", "adapterType", "supportedNodeTypes", "portCount", "portConfigurations",
            "controllerConfigDependency", "controllers", "vendor", "physicalConnectors" };

    /**
     * The list of device command IDs that are currently managed as configurable IO devices.
     */
    private static final String configurableDevicesCommandIds[] = { "Emulex10GNICBusDevFunc", "BroadcomGigabitEthernetBCM5718", "BroadcomNetXtremeII10GbEthernetBCM57840" };

    /**
     * Reset the static supportedIOAdaptersLoaded flag 
     */
    public static void resetSupportedIOAdaptersLoadedFlag() {
        
        // Only clears the flag; the entries already in persistence stay there until the next load
        // adds them again under the same keys.
        supportedIOAdaptersLoaded = false;
        
    }
    
    /**
     * Parse the input json string and return the SupportedIOAdapterListView object representation
     */
    private static SupportedIOAdapterListView parseJSON(String json) {

        final String METHOD = "parseJSON";
        ReaderParser parser = JsonParser.DEFAULT;
        SupportedIOAdapterListView data = new SupportedIOAdapterListView();
        try {
            // Parse the IO adapter definitions
            data = (SupportedIOAdapterListView) parser.parse(json, SupportedIOAdapterListView.class);
        }
        catch (Exception e) {
            // On failure the empty list view built above is returned, so callers get an empty view
            // rather than null and the load still goes ahead.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not parse supported IO Adapter info ", json, " Exception: ", e);
        }

        return data;

    }

    /**
     * This routine loads the supported IO adapters from the definitions JSON file into the
     * persistence service where they can be retrieved either by id or as a collection of 
     * all adapters.  It also stores the JSON file contents (String) in the persistence service.
     * Once loaded, it will not be loaded again until the loaded flag is reset.
     * This routine must be called to load up the persistence before any of the other
     * routines below can be called.
     */
    public static void loadSupportedIOAdapters() {

        final String METHOD = "loadSupportedIOAdapters";
        logger.entering(CLASSNAME, METHOD);

        // Load up the persistence service with the updated list of supported IO adapters
        if (!supportedIOAdaptersLoaded) {

            // Load up the supported IO adapter definitions from the JSON file into a String
            String json = ProfilesServiceHelper.getJSONfromFile("/json/SupportedIOAdapters.json");

            // Create a set out of the SupportedIOAdapter definitions in the json String
            HashSet<SupportedIOAdapter> adapters = getSupportedIOAdaptersSetFromJson(json);
            
            // Get the singleton instance of persistence
            PersistenceServices persistence = PersistenceServicesHDDFacade.getPersistence();

            // Save the set of IO adapter definitions in the persistence service, using a key that can be retrieved later
            // to get the SupportedIOAdapters
            // Also save the json String in the persistence service, using a key that can be retrieved later to get the supportedIOAdaptersJsonString
            supportedIOAdaptersLoaded = persistence.add(SUPPORTED_IO_ADAPTER_SET_KEY, adapters) && persistence.add(SUPPORTED_IO_ADAPTER_JSON_KEY, json);
            
        }

        logger.exiting(CLASSNAME, METHOD);
        
    }

    /**
     * Parse the input json string and return a set of SupportedIOAdapter objects.
     */
    private static HashSet<SupportedIOAdapter> getSupportedIOAdaptersSetFromJson(String json) {

        // Parse the supported IO adapter definitions in the json String and return a SupportedIOAdapterListView object
        SupportedIOAdapterListView data = parseJSON(json);

        // Get the items (SupportedIOAdapter objects) in the SupportedIOAdapterListView data object and return them in a Set
        return (HashSet<SupportedIOAdapter>) data.getItems();

    }

    /**
     * Retrieve all of the SupportedIOAdapter objects in persistence, returning them in a Set
     * 
     * @return A Set of supported IO adapters found
     */
    public static HashSet<SupportedIOAdapter> getSupportedIOApdapters() {

        // Get the singleton instance of persistence
        PersistenceServices persistence = PersistenceServicesHDDFacade.getPersistence();

        // The cast assumes the value under this key is the HashSet stored by
        // loadSupportedIOAdapters; anything else stored there would fail here with a
        // ClassCastException.
        HashSet<SupportedIOAdapter> adapters = (HashSet<SupportedIOAdapter>) persistence.get(SUPPORTED_IO_ADAPTER_SET_KEY);
        // Before a successful load, or after a failed one, the key is absent, so callers get an
        // empty set rather than null.
        if (adapters == null) {
            adapters = new HashSet<SupportedIOAdapter>();
        }

        return adapters;
    }

    /**
     * Get the SupportedIOAdapter object with the matching id
     * 
     * @param supportedAdapterId
     *            The id of the SupportedIOAdapter object to find
     * @return The SupportedIOAdapter object with the matching id
     */
    public static SupportedIOAdapter getSupportedIOAdapter(String supportedAdapterId) {

        final String METHOD = "getSupportedIOAdapter";
        logger.entering(CLASSNAME, METHOD);

        // Stays null when no id matches or nothing is loaded, so callers must handle a null
        // result.
        SupportedIOAdapter match = null;

        // Get the set of SupportedIOAdapter objects in persistence
        HashSet<SupportedIOAdapter> supportedAdapters = getSupportedIOApdapters();
        
        // Search through the set to find the the SupportedIOAdapter object with the matching id
        for (SupportedIOAdapter supportedAdapter : supportedAdapters) {
            // Calls equals on the stored id, so a stored entry with a null id throws here, while a
            // null argument simply never matches.
            if (supportedAdapter.getId().equals(supportedAdapterId)) {
                match = supportedAdapter;
                break;
            }
        }

        logger.exiting(CLASSNAME, METHOD);

        // Return the matching SupportedIOAdapter object
        return match;

    }

    /**
     * Get the SupportedIOAdapter entries in the form of a JSON String.
     * 
     * @return A String containing the supported IO adapter definitions, in json format
     */
    public static String getSupportedIOAdaptersJsonString() {

        // Get the singleton instance of persistence
        PersistenceServices persistence = PersistenceServicesHDDFacade.getPersistence();

        // Get the String holding all of the SupportedIOAdapter definitions, in json format, from the persistence service
        String supportedAdaptersJson = (String) persistence.get(SUPPORTED_IO_ADAPTER_JSON_KEY);
        // Absent or empty content is replaced by an empty JSON object, so callers can always parse
        // the result.
        if (supportedAdaptersJson == null || supportedAdaptersJson.isEmpty()) {
            supportedAdaptersJson = "{}";
        }

        return supportedAdaptersJson;         

    }

    /**
     * Returns an array of property names that are required for each supported adapter entry
     * 
     * @return An array of property names
     */
    public static String[] getRequiredProperties() {

        // Returns the internal array itself, so a caller that writes into it changes the required
        // list for every later caller.
        return entryRequiredProperties;

    }
    
    /**
     * Returns the number of supported IO adapters in persistence
     * 
     * @return number of supported IO adapter entries
     */
    public static int getNumEntries() {
        return getSupportedIOApdapters().size();
    }

    /**
     * Get the configured global preference for addressing mode.
     * 
     * This method can be used to look up the addressing mode preference.
     * 
     * @return The String value of the ioAddressingMode preference.
     */
    public static String getAddressingModePreference() {

        final String METHOD = "getAddressingModePreference";
        logger.entering(CLASSNAME, METHOD);

        // Kept only when parsing throws IOException; a parsed preferences object without the key
        // yields null instead of this default.
        String mode = "burned";

        // Retrieve the String value of the GlobalPreferences object currently in persistence
        String globalPrefs = (String) PersistenceServicesHDDFacade.lookupById("config");
        
        try {
        
            // Parse the JSON
            JSONObject json = JSONObject.parse(globalPrefs);
            
            // Get the value of the address mode preference
            mode = (String) json.get("ioAddressingMode");
            
        }
        catch (IOException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "ERROR *** Could not parse global preferences object to retrieve IO Addressing Mode. Defaulting to \"burned\" mode.");
        }

        logger.exiting(CLASSNAME, METHOD, mode);

        return mode;

    }

    /**
     * Get the device keys that can be added as part of device specific IO Adapter profiles
     * 
     * @return List<String> List of keys to be checked for when gathering data for a configurable IO device
     */
    public static List<String> getSupportedDeviceKeys() {

        // The list is fixed-size and backed by the constant array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(configurableDevicesCommandIds);

    }

    /**
     * Builds one device per slot key found for the configurable command ids, skipping keys the
     * factory returns null for and keys whose numbers cannot be read.
     */
    public static List<AbstractIOAdapterDevice> getSupportedDevicesBeingDuplicated(ConfigurationDefinitions defsAndSettings) {

        // This log name differs from the method name, so search logs for "getSupportedDevices".
        final String METHOD = "getSupportedDevices";
        logger.entering(CLASSNAME, METHOD);

        List<AbstractIOAdapterDevice> devices = new ArrayList<AbstractIOAdapterDevice>();

        // Create the PCI Slot Mapper object
        PCISlotMapper slotmapper = new PCISlotMapper(defsAndSettings);

        /**** For each device command ID, get all instances of that device (BDF) that are associated with a PCI slot  ****/
        
        // A slot map key is comprised of a CLI UniqueID string, a node ID and a slot ID and maps to a list of BDF (same node) associated with that CLI UniqueID / Node ID / SlotID key.
        // Each CLI UniqueID / Node ID / SlotID key entry represents a supported IO adapter device that was found
        Map<PCISlotMapper.SlotMapKey, List<String>> slotBdfMap = new TreeMap<PCISlotMapper.SlotMapKey, List<String>>();

        // Build a map, using the SlotMapKey class, of slots to SUPPORTED device BDF strings
        for (String deviceCommandId : configurableDevicesCommandIds) {

            // Get the groups for this device
            List<String> bdfCommandIds = defsAndSettings.jsonIdsForArray(defsAndSettings.getBdfGroup(deviceCommandId));

            // Build a map, using the SlotMapKey class, of slots to SUPPORTED device BDF strings
            slotBdfMap.putAll(slotmapper.getSlotBdfMap(deviceCommandId, bdfCommandIds));

        }

        /**** For each CLI UniqueID / Node ID / SlotID key found, create an AbstractIOAdapterDevice object to represent the device and all of the BDFs associated with that device (on the same node) ****/
        for (PCISlotMapper.SlotMapKey key : slotBdfMap.keySet()) {

            // A NumberFormatException from the key getters or the device factory skips only this
            // key, and the loop goes on with the rest.
            try {
                
                // Retrieve the CLI UniqueID, node ID and slot ID of the key
                 String identifier = key.getCliId();
                int node = key.getNode();
                int slot = key.getSlot();
    
                // Pass in the CLI UniqueID, node ID, slot ID and the list of BDF (on the same node) associated with that key, to create a AbstractIOAdapterDevice object 
                AbstractIOAdapterDevice device = IOAdapterDeviceFactory.createDeviceUsingAttribs(identifier, node, slot, slotBdfMap.get(key));
    
                // If the device that's found, is one that we KNOW how to handle, then add it to the collection of devices
                if (device != null) {
                    devices.add(device);
                }
                                
            }
            catch (NumberFormatException nfe) {
                
                // If the slot ID cannot be determined for one of the CLI UniqueIDs, this is OK
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Info *** Cannot determine slot for: ", key);
            
            }
            
        }

        logger.exiting(CLASSNAME, METHOD, devices);

        return devices;

    }

}
