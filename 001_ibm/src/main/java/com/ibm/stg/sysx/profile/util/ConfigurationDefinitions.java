/*
 * Wraps a JSON tree of configuration definitions and answers lookups on it. The top
 * ConfigDefinitions array holds a descriptor whose cliConfig entries nest groups, commands,
 * options and settings lines. Callers address a command or option with a key whose segments are
 * joined by "__". getCommandDescriptor walks those segments and leaves the depth reached, the
 * matched key and a "."-joined option prefix in instance fields, which the getters and
 * getOptionDescriptor read afterwards, so one instance should not serve interleaved walks. Array
 * reads go through getArrayValue, which can rewrite a single object into a one-element array
 * inside the tree, and the consolidating constructor merges port adapter entries before filtering
 * the tree.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigurationDefinitions {
    
    /**
     * CLASSNAME tags the log records this class writes; the logger is fetched under a fixed logger
     * name rather than under this class's own name.
     */
    private static final String            CLASSNAME     = ConfigurationDefinitions.class.getCanonicalName();
    private static final CPLogger          logger        = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");
    
    /**
     * Separates path segments in descriptor keys, so "IMM__GeneralSettings__info" splits into
     * three segments; String.split takes it as a regex, which here matches two literal
     * underscores.
     */
    public static final String             DESCRIPTOR_SEPARATOR = "__";
    /**
     * Joins the IDs of descriptors marked preceding_option_id into optionPrefix, so "A" followed
     * by "B" gives "A.B".
     */
    public static final String             OPTION_SEPARATOR = ".";

    /**
     * JSON keys read by the lookups below; ID, mriName, name, index and value are read through
     * getDescriptorStringValue, so a missing key reads as an empty string rather than null.
     */
    public static final String             CONFIG_DEFINITIONS_KEY = "ConfigDefinitions";
    public static final String             CLI_CONFIG_KEY = "cliConfig";
    public static final String             GROUP_KEY = "group";
    public static final String             COMMAND_KEY = "command";
    public static final String             OPTION_KEY = "option";
    public static final String             SETTINGS_KEY = "settings";
    public static final String             SETTING_KEY = "setting";
    public static final String             ID_KEY = "ID";
    public static final String             MRINAME_KEY = "mriName";
    public static final String             NAME_KEY = "name";
    public static final String             INDEX_KEY = "index";
    public static final String             VALUE_KEY = "value";
    /**
     * Configuration type names. getExtendedDefinitions compares them case-sensitively and
     * getConfigurationList case-insensitively; CMM as the first key segment makes
     * getCommandDescriptor skip the group walk.
     */
    public static final String             UEFI      = "UEFI";
    public static final String             IMM      = "IMM";
    public static final String             CMM      = "CMM";
    public static final String             PORT      = "Port";
    public static final String             TARGET_KEY = "target";
    /**
     * Type name accepted only by getConfigurationList, which answers it with UEFI_SLOTMAP.
     */
    private static final String            UEFI_SLOTMAP_KEY    = "UEFI_SLOTMAP"; 
    
    /**
     * cliConfig IDs left out of the UEFI list built by getConfigurationList, by exact match only.
     * These lists are mutable ArrayLists and getConfigurationList returns some of them directly,
     * so callers must treat them as read-only.
     */
    public static final List<String>       UEFI_EXCLUDE_CLI = new ArrayList<String>(Arrays.asList("IMM", 
                                                                                                  "BroadcomGigabitEthernetBCM5718", 
                                                                                                  "BroadcomNetXtremeII10GbEthernetBCM57840", 
                                                                                                  "Emulex10GNICBusDevFunc", 
                                                                                                  "iSCSI", 
                                                                                                  "PXE",
                                                                                                  "LSISAS2MPTController",
                                                                                                  "SlotToPCIBusDevFuncMapping"));
    
    /**
     * IDs excluded from the UEFI list both as they stand and with "-" plus three hex digits
     * appended; see excludeCliBusDev.
     */
    public static final List<String>       UEFI_EXCLUDE_CLI_BUSDEV = new ArrayList<String>(Arrays.asList("LSIMegaRAIDConfigurationTool"));
    
    /**
     * Returned as-is for the IMM type.
     */
    public static final List<String>       IMM_CLI = new ArrayList<String>(Arrays.asList("IMM"));
    
    /**
     * Port adapter IDs, returned as-is for the Port type. consolidateAdapterDefinitions reads them
     * by position (2, then 0, then 1), so reordering this list changes which family an ID is
     * merged into.
     */
    public static final List<String>       PORT_CLI = new ArrayList<String>(Arrays.asList("BroadcomGigabitEthernetBCM5718",
			                                                                          "BroadcomNetXtremeII10GbEthernetBCM57840",
			                                                                          "Emulex10GNICBusDevFunc"));
    
    /**
     * Returned as-is for the UEFI_SLOTMAP type.
     */
    public static final List<String>       UEFI_SLOTMAP = new ArrayList<String>(Arrays.asList("SlotToPCIBusDevFuncMapping"));
	    
    /**
     * Group keys passed to filterGroup when the IMM type is extended.
     */
    public static final String             IMM_LOGIN_PROFILE = "IMM__LoginProfile";
    
    public static final String             IMM_SET = "IMM__Set";
    
    /**
     * Option keys, in descriptor-key form, passed to filterOptions for the IMM type together with
     * IMM_41_FILTER_OPTIONS.
     */
    public static final Set<String>        IMM_FILTER_OPTIONS = new HashSet<String>(Arrays.asList("IMM__GeneralSettings__info__rup",
                                                                                                  "IMM__GeneralSettings__info__room",
                                                                                                  "IMM__GeneralSettings__info__rack",
                                                                                                  "IMM__NetworkSettings_interface__ifconfig__eth",
                                                                                                  "IMM__NetworkSettings_interface__ifconfig__eth__l",
                                                                                                  "IMM__NetworkSettings_interface__ifconfig__eth__nic",
                                                                                                  "IMM__GeneralSettings__power__rp",
                                                                                                  "IMM__NetworkSettings_interface__ifconfig__eth__auto",
                                                                                                  "IMM__NetworkSettings_interface__ifconfig__eth__r",
                                                                                                  "IMM__NetworkSettings_interface__ifconfig__eth__d",
                                                                                                  "IMM__NetworkSettings_interface__ifconfig__eth__ipv6",
                                                                                                  "IMM__NetworkSettings_interface__smtp__auth",
                                                                                                  "IMM__NetworkSettings_interface__smtp__authn",
                                                                                                  "IMM__NetworkSettings_interface__smtp__authpw",
                                                                                                  "IMM__NetworkSettings_interface__smtp__authepw",
                                                                                                  "IMM__NetworkSettings_interface__smtp__authmd",
                                                                                                  "IMM__GeneralSettings__ntp",
                                                                                                  "IMM__GeneralSettings__clock",
                                                                                                  "IMM__NetworkSettings_interface__sslcfg",
                                                                                                  "IMM__NetworkSettings_interface__snmp__cn",
                                                                                                  "IMM__NetworkSettings_interface__snmp__l"));

    public static final Set<String>        IMM_41_FILTER_OPTIONS = new HashSet<String>(Arrays.asList("IMM__NetworkSettings_interface__dns__p",
                                                                                                     "IMM__NetworkSettings_interface__dns__state",
                                                                                                     "IMM__NetworkSettings_interface__dns__i1",
                                                                                                     "IMM__NetworkSettings_interface__dns__i2",
                                                                                                     "IMM__NetworkSettings_interface__dns__i3",
                                                                                                     "IMM__NetworkSettings_interface__dns__i61",
                                                                                                     "IMM__NetworkSettings_interface__dns__i62",
                                                                                                     "IMM__NetworkSettings_interface__dns__i63"));

    /**
     * Option keys passed to filterOptions for the UEFI type, after the sets taken from the master
     * definitions.
     */
    public static final Set<String>        UEFI_FILTER_OPTIONS = new HashSet<String>(Arrays.asList("UEFI__SystemSecurity__TrustedPlatformModuleTPM12__asu__set__TPMDevice",
                                                                                                   "UEFI__SystemSecurity__TrustedPlatformModuleTPM12__asu__set__TPMState"));

    /**
     * Root of the definition tree. The constructors replace a null argument with an empty object,
     * and setConfigDefinitions ignores null.
     */
    private JSONObject           configDefinitions;
    /**
     * No logic in this class reads this flag; getCopy carries it over to the copy.
     */
    private boolean              defaultDefinitions = false;

    /**
     * Results of the last descriptor walk. cmdDescriptorLevel is the index of the command segment
     * in the key, cmdDescriptorKey holds the segments matched so far joined by "__", and
     * optionPrefix holds the "."-joined IDs of matched descriptors marked preceding_option_id.
     * getCommandDescriptor resets all three; getCommands(String) resets only the level.
     */
    private int                  cmdDescriptorLevel;
    private String               cmdDescriptorKey = "";
    private String               optionPrefix = "";

    public boolean isDefaultDefinitions() {
		return defaultDefinitions;
	}
	public void setDefaultDefinitions(boolean defaultDefinitions) {
		this.defaultDefinitions = defaultDefinitions;
	}
	
	public int getCmdDescriptorLevel() {
        return this.cmdDescriptorLevel;
    }

    public String getCmdDescriptorKey() {
        return this.cmdDescriptorKey;
    }

    public JSONObject getConfigDefinitions() {
        return this.configDefinitions;
    }

    /**
     * A null argument is ignored, which leaves the current tree in place.
     */
    public void setConfigDefinitions(JSONObject configDefinitions) {
        if( configDefinitions != null ) {
        	this.configDefinitions = configDefinitions;
        }
    }

    public String getOptionPrefix() {
        return this.optionPrefix;
    }

    /**
     * These accessors return the attribute as a string, or an empty string when it is absent; see
     * getDescriptorStringValue.
     */
    public String getIdValue(JSONObject descriptor) {
        return getDescriptorStringValue(descriptor, ID_KEY);
    }

    public String getMriNameValue(JSONObject descriptor) {
        return getDescriptorStringValue(descriptor, MRINAME_KEY);
    }

    public String getNameValue(JSONObject descriptor) {
        return getDescriptorStringValue(descriptor, NAME_KEY);
    }

    public String getSettingValue(JSONObject setting) {
        return getDescriptorStringValue(setting, VALUE_KEY);
    }

    public String getSettingIndex(JSONObject setting) {
        return getDescriptorStringValue(setting, INDEX_KEY);
    }

    /**
     * Callers pass IDs read through getIdValue, which returns "" rather than null, so the isEmpty
     * check covers a descriptor without an ID.
     */
    private void addOptionPrefix(String addPrefix) {
        if (!addPrefix.isEmpty()) {
            if (optionPrefix.isEmpty()) {
                optionPrefix = addPrefix;
            } else {
                optionPrefix += OPTION_SEPARATOR + addPrefix;
            }
        }
    }
    
    /**
     * Starts with an empty tree, so lookups return null or empty arrays rather than failing.
     */
    public ConfigurationDefinitions() {
        this.configDefinitions = new JSONObject();
    }
    
    public ConfigurationDefinitions(JSONObject definitions) {
    	this(definitions, false);
    }

    /**
     * With consolidate set, the passed object itself is rewritten. Port adapter entries are merged
     * first, then the whole tree runs through filterUnusedDefinitions, which replaces
     * configDefinitions with the filtered result. In this order the filter sees the merged adapter
     * entries.
     */
    public ConfigurationDefinitions(JSONObject definitions, boolean consolidate) {
        if( definitions != null ) {
            configDefinitions = definitions;
            if (consolidate) {
                consolidateAdapterDefinitions(configDefinitions);
                filterUnusedDefinitions();
            }
        } else {
            this.configDefinitions = new JSONObject();
        }
    }

    /**
     * Deep copy made by serializing to text and parsing it back, so edits to the copy's tree leave
     * this one untouched. The copy uses the non-consolidating constructor, so the tree is copied
     * in whatever state it is in, and it keeps the default flag. If serialization fails, the copy
     * is an empty tree with the flag left false.
     */
    public ConfigurationDefinitions getCopy() {
        final String METHOD = "getCopy";
        ConfigurationDefinitions newDefs = null;
        try {
            String defStr = getConfigDefinitions().serialize();
            newDefs = new ConfigurationDefinitions(JSONObject.parse(defStr));
            newDefs.setDefaultDefinitions(isDefaultDefinitions());
        } catch(IOException ioe) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error in definition format during copy", ioe);
            newDefs = new ConfigurationDefinitions();
        }
        
        return newDefs;
    }

    /**
     * Narrows these definitions to one configuration type through
     * ExtendedConfigurationDefinitions. getCliConfigs must run first, and the type-specific
     * filterGroup and filterOptions calls then act on what it selected. configType is compared
     * case-sensitively, so "imm" gets the getCliConfigs step but none of the filters; types other
     * than IMM, UEFI and Port are likewise unfiltered.
     */
    public ConfigurationDefinitions getExtendedDefinitions(MasterDefinitions master, String configType) {
        final String METHOD = "getExtendedDefinitions";
        logger.entering(CLASSNAME, METHOD, configType);

        ExtendedConfigurationDefinitions extendedConfigurationDefinitions = new ExtendedConfigurationDefinitions(this, master);
        //First, get all the groups, commands and options for the type of definitions needed
        extendedConfigurationDefinitions.getCliConfigs(configType);
        if (IMM.equals(configType)) {
            extendedConfigurationDefinitions.filterGroup(IMM_LOGIN_PROFILE);
            extendedConfigurationDefinitions.filterGroup(IMM_SET);
            extendedConfigurationDefinitions.filterOptions("FirmwareSettings");
            extendedConfigurationDefinitions.filterOptions(IMM_FILTER_OPTIONS);
            extendedConfigurationDefinitions.filterOptions(IMM_41_FILTER_OPTIONS);
        } else if (UEFI.equals(configType)) {
            extendedConfigurationDefinitions.filterOptions("FirmwareSettings");
            // For UEFI, master is dereferenced here for three detail objects that are passed on as
            // filters, so it must be non-null for this type.
            extendedConfigurationDefinitions.filterOptions(master.getDetailsObject("bootSettings"));
            extendedConfigurationDefinitions.filterOptions(master.getDetailsObject("bootManagerSettings"));
            extendedConfigurationDefinitions.filterOptions(master.getDetailsObject("storageMegaRAIDSettings"));
            extendedConfigurationDefinitions.filterOptions(UEFI_FILTER_OPTIONS);
        } else if (PORT.equals(configType)) {
             extendedConfigurationDefinitions.filterOptions("Emulex10GNICBusDevFunc");
        }
        ConfigurationDefinitions cDefs = extendedConfigurationDefinitions.getDefinitions();

        logger.exiting(CLASSNAME, METHOD);

        return cDefs;
    }
    /**
     * Lists configuration IDs for a type, matched case-insensitively. IMM, Port and UEFI_SLOTMAP
     * return the shared static lists themselves; UEFI builds a fresh list of every cliConfig ID
     * not excluded, so IDs "IMM", "PXE" and "X" give just "X". An unrecognized type gets a new
     * empty list.
     */
    public List<String> getConfigurationList(String configType){
    	List<String> returnList = new ArrayList<String>();
    	if ( configType.equalsIgnoreCase(IMM)){
    		returnList = IMM_CLI;
    	} else if (configType.equalsIgnoreCase(UEFI)){
    		JSONArray cliConfigs = getCliDefinitions();
    		for (Object cli : cliConfigs) {
    			String cliId = getIdValue((JSONObject) cli);
    			// An ID is dropped either by exact match in UEFI_EXCLUDE_CLI or as a bus-device
    			// form of an entry in UEFI_EXCLUDE_CLI_BUSDEV.
    			if ( !UEFI_EXCLUDE_CLI.contains(cliId) && !excludeCliBusDev(cliId, UEFI_EXCLUDE_CLI_BUSDEV)) {
    				returnList.add(cliId);
    			}
    		}
    	} else if ( configType.equalsIgnoreCase(PORT)){
    		returnList = PORT_CLI;
    	} else if ( configType.equalsIgnoreCase(UEFI_SLOTMAP_KEY)){
    	    returnList = UEFI_SLOTMAP;
    	}

    	return returnList;
    }
    
    public JSONObject getConfigDefinition() {
        return getConfigDefinition("");
    }
    
    /**
     * Returns the first entry of the ConfigDefinitions array, or null when that array is absent or
     * empty. A single object stored there is first wrapped into an array by getArrayValue. Entries
     * after the first are never returned.
     */
    public JSONObject getConfigDefinition(String server) {
        JSONObject descriptor = null;
        JSONArray configDefs = getArrayValue(configDefinitions, CONFIG_DEFINITIONS_KEY);
        for(Object configDef : configDefs) {
            descriptor = (JSONObject) configDef;
            break;
        }

        return descriptor;
    }
    
    public JSONArray getCliDefinitions() {
        return getCliDefinitions("");
    }
    
    /**
     * Returns an array, possibly empty; it is empty when there is no descriptor, so callers such
     * as getConfigurationList can iterate without a null check.
     */
    public JSONArray getCliDefinitions(String server) {
        JSONArray serverDefinitions = new JSONArray();
        JSONObject descriptor = getConfigDefinition();
        if( descriptor != null )
            serverDefinitions = getArrayValue(descriptor, CLI_CONFIG_KEY);

        return serverDefinitions;
    }

    /**
     * These four read a child array of the given descriptor; each returns an empty array, never
     * null, when the key is missing.
     */
    public JSONArray getGroups(JSONObject descriptor) {
        return getArrayValue(descriptor, GROUP_KEY);
    }

    public JSONArray getCommands(JSONObject descriptor) {
        return getArrayValue(descriptor, COMMAND_KEY);
    }

    public JSONArray getOptions(JSONObject descriptor) {
        return getArrayValue(descriptor, OPTION_KEY);
    }

    public JSONArray getSettings(JSONObject descriptor) {
        return getArrayValue(descriptor, SETTINGS_KEY);
    }

    /**
     * Searches only the direct children of currentDescriptor under descriptorType and returns the
     * first whose ID equals descriptorId, or null. A ClassCastException from reading a child's ID
     * is logged instead of propagated.
     */
    public JSONObject getDescriptorById(JSONObject currentDescriptor, String descriptorType, String descriptorId) {
        final String METHOD = "getDescriptorById";
        JSONObject returnDescriptor = null;

        JSONArray descriptorArr = getArrayValue(currentDescriptor, descriptorType);
        String nextId = "";
        for(Object nextDescriptor : descriptorArr) {
            try{
                nextId = getIdValue((JSONObject) nextDescriptor);
            }catch(ClassCastException cce) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error parsing definitions. nextDescriptor = ", nextDescriptor, ", exception: ", cce);
            }
            if (descriptorId.equals(nextId)) {
                returnDescriptor = (JSONObject) nextDescriptor;
                break;
            }
        }

        return returnDescriptor;
    }

    /**
     * Depth-first search. Each child under descriptorType is checked by mriName and, on a miss,
     * searched recursively under the same key, so groups nested inside groups are found. Returns
     * the first match in that order, or null.
     */
    public JSONObject getDescriptorByMriName(JSONObject currentDescriptor, String descriptorType, String descriptorMri) {
        JSONObject returnDescriptor = null;

        JSONArray descriptorArr = getArrayValue(currentDescriptor, descriptorType);
        String nextMri = "";
        for(Object nextDescriptor : descriptorArr) {
            nextMri = getMriNameValue((JSONObject) nextDescriptor);
            if (descriptorMri.equals(nextMri)) {
                returnDescriptor = (JSONObject) nextDescriptor;
                break;
            } else {
                returnDescriptor = getDescriptorByMriName((JSONObject) nextDescriptor, descriptorType, descriptorMri);
                if (returnDescriptor != null) {
                    break;
                }
            }
        }
        return returnDescriptor;
    }

    /**
     * Walks a descriptor key down to its command. The first segment picks a cliConfig entry by ID,
     * the following segments descend through nested groups while they match, and the next
     * unmatched segment is looked up as a command of the deepest group reached. For
     * "IMM__GeneralSettings__info__rup", where GeneralSettings has no group "info", "info" is
     * fetched from its commands, cmdDescriptorKey becomes "IMM__GeneralSettings__info", and
     * cmdDescriptorLevel stays 2. Returns null when a step fails or no segment is left for the
     * command.
     */
    public JSONObject getCommandDescriptor(String descriptorKey) {
        JSONObject commandDescriptor = null;
        JSONObject descriptor = null;
        
        // Reset before every walk so the getters never mix results from two keys.
        cmdDescriptorLevel = 0;
        cmdDescriptorKey = "";
        optionPrefix = "";

        String[] descriptorPath = descriptorKey.split(DESCRIPTOR_SEPARATOR);

        JSONArray configDefs = getArrayValue(configDefinitions, CONFIG_DEFINITIONS_KEY);
        // Only the first ConfigDefinitions entry is searched.
        for(Object configDef : configDefs) {
            descriptor = (JSONObject) configDef;
            break;
        }
        if( descriptor != null ) {    
            descriptor = getDescriptorById(descriptor, CLI_CONFIG_KEY, descriptorPath[cmdDescriptorLevel]);
            if( (descriptor != null) && isPrecedingOptionId(descriptor)) {
                addOptionPrefix(getIdValue(descriptor));
            }
            // The first segment is recorded and counted even when no cliConfig matched, so a
            // failed lookup still leaves level 1 and that segment as the key.
            cmdDescriptorKey = descriptorPath[cmdDescriptorLevel];
            ++cmdDescriptorLevel;
        }
        JSONObject currentDescriptor = descriptor;
        // A CMM key skips this loop, so its second segment is looked up directly as a command of
        // the cliConfig entry. A segment matching a group ID is always consumed as a group, so a
        // command sharing that ID is not reached. The loop ends when a segment is not a group or
        // the segments run out; descriptor keeps the deepest group found.
        while( (currentDescriptor != null) && (descriptorPath.length > cmdDescriptorLevel) && !(descriptorPath[0].equals(CMM))) { 
            currentDescriptor = getDescriptorById(currentDescriptor, GROUP_KEY, descriptorPath[cmdDescriptorLevel]);
            if( currentDescriptor != null) {
                cmdDescriptorKey += DESCRIPTOR_SEPARATOR + descriptorPath[cmdDescriptorLevel];
                cmdDescriptorLevel++; 
                if( isPrecedingOptionId(currentDescriptor)) {
                    addOptionPrefix(getIdValue(currentDescriptor));
                }
                descriptor = currentDescriptor;
            }
        }

        // The level is not advanced for the command, so getOptionDescriptor starts its option
        // segments at cmdDescriptorLevel + 1. The key is extended even if the command lookup
        // returns null, and when every segment was consumed as a group no command is looked up.
        if( (descriptor != null) && (descriptorPath.length > cmdDescriptorLevel)) {
            commandDescriptor = getDescriptorById(descriptor, COMMAND_KEY, descriptorPath[cmdDescriptorLevel]);
            cmdDescriptorKey += DESCRIPTOR_SEPARATOR + descriptorPath[cmdDescriptorLevel];
        }

        return commandDescriptor;
    }

    /**
     * Walks the key like getCommandDescriptor, without the CMM case, and returns the whole command
     * array of the deepest group matched. It does so only when at least one segment remains after
     * that group; otherwise it returns null. Because only cmdDescriptorLevel is reset, prefixes
     * found here are appended to the existing optionPrefix.
     */
    public JSONArray getCommands(String descriptorKey) {
        JSONArray commands = null;
        JSONObject descriptor = null;
        
        cmdDescriptorLevel = 0;

        String[] descriptorPath = descriptorKey.split(DESCRIPTOR_SEPARATOR);

        JSONArray configDefs = getArrayValue(configDefinitions, CONFIG_DEFINITIONS_KEY);
        for(Object configDef : configDefs) {
            descriptor = (JSONObject) configDef;
            break;
        }
        if( descriptor != null ) {
            descriptor = getDescriptorById(descriptor, CLI_CONFIG_KEY, descriptorPath[cmdDescriptorLevel]);
            if( (descriptor != null) && isPrecedingOptionId(descriptor)) {
                addOptionPrefix(getIdValue(descriptor));
            }
            ++cmdDescriptorLevel;
        }
        
        JSONObject currentDescriptor = descriptor;
        while( (currentDescriptor != null) && (descriptorPath.length > cmdDescriptorLevel) ) { 
            currentDescriptor = getDescriptorById(currentDescriptor, GROUP_KEY, descriptorPath[cmdDescriptorLevel]);
            if( currentDescriptor != null) {
                cmdDescriptorLevel++; 
                if( isPrecedingOptionId(currentDescriptor)) {
                    addOptionPrefix(getIdValue(currentDescriptor));
                }
                descriptor = currentDescriptor;
            }
        }

        if( (descriptor != null) && (descriptorPath.length > cmdDescriptorLevel)) {
            commands = getCommands(descriptor);
        }

        return commands;
    }

    /**
     * Resolves a key down to an option. getCommandDescriptor finds the command, then each later
     * segment names an option nested in the previous descriptor. For
     * "IMM__GeneralSettings__info__rup" this returns option "rup" of command "info". A key ending
     * at the command returns the command itself, any unmatched option segment yields null, and the
     * walk fields are updated.
     */
    public JSONObject getOptionDescriptor(String descriptorKey) {
        JSONObject descriptor = null;

        // Split again here because getCommandDescriptor keeps only the level, not the segments.
        String[] descriptorPath = descriptorKey.split(DESCRIPTOR_SEPARATOR);

        descriptor = getCommandDescriptor(descriptorKey);

        if (descriptor != null) {
            for(int i = cmdDescriptorLevel + 1; i < descriptorPath.length; i++) {
                descriptor = getDescriptorById(descriptor, OPTION_KEY, descriptorPath[i]);
                if (descriptor == null) {
                    break;
                }
            }
        }
        return descriptor;
    }
    
    /**
     * Passes an empty index, which getLineSetting treats as matching any index.
     */
    public JSONArray getSettingArray(JSONObject cmdDescriptor, String name) {
        return getSettingArray(cmdDescriptor, name, "");
    }

    /**
     * Collects every settings line of the command that holds a setting whose mriName equals name
     * (and whose index equals index, when index is non-empty), and returns all settings of those
     * lines merged. Each line's "setting" value is cast to JSONArray, so it must be present as an
     * array. The HashSet drops settings that compare equal, so the result follows set order, not
     * definition order.
     */
    public JSONArray getSettingArray(JSONObject cmdDescriptor, String name, String index) {
        JSONArray retSettings = new JSONArray();

        /* Convert the JSONArray into a HashSet to eliminate duplicates
           and converted back. */
        Set<Object> optionSet = new HashSet<Object>();

        JSONArray settings = getSettings(cmdDescriptor);

        for( Object line : settings ) {
            JSONObject joLine = (JSONObject) line;
            JSONArray lineSettings = (JSONArray) joLine.get(SETTING_KEY);
            JSONObject indexedSetting = getLineSetting(lineSettings, name, index);

            // getLineSetting returns an empty object on a miss, so emptiness is the match test.
            if (!indexedSetting.isEmpty()) {
                optionSet.addAll(lineSettings);
            }
        }

        retSettings.addAll(optionSet);
        return retSettings;
    }

    /**
     * Same merge as getSettingArray, but a line qualifies only when it holds a setting named name
     * and its target passes the containment test in getLineSettingForTarget.
     */
    public JSONArray getSettingArrayForTarget(JSONObject cmdDescriptor, String name, String target) {
        JSONArray retSettings = new JSONArray();

        /* Convert the JSONArray into a HashSet to eliminate duplicates
           and converted back. */
        Set<Object> optionSet = new HashSet<Object>();

        JSONArray settings = getSettings(cmdDescriptor);
        for( Object line : settings ) {
            JSONObject joLine = (JSONObject) line;
            JSONArray lineSettings = (JSONArray) joLine.get(SETTING_KEY);
            JSONObject targetSetting = getLineSettingForTarget(lineSettings, name, target);

            if (!targetSetting.isEmpty()) {
                optionSet.addAll(lineSettings);
            }
        }

        retSettings.addAll(optionSet);
        return retSettings;
    }

    /**
     * Narrows to the lines containing name, then picks the first setting named name from the
     * merged set; when several lines hold such a setting, which one is picked depends on the set's
     * order.
     */
    public JSONObject getSettingObject(JSONObject cmdDescriptor, String name) {
        JSONObject retSetting = new JSONObject();
        
        JSONArray settings = getSettingArray(cmdDescriptor, name);

        retSetting = getSettingObject(settings, name, "");

        return retSetting;
    }

    public JSONObject getSettingObject(JSONArray settings, String name) {
        return getSettingObject(settings, name, "");
    }

    /**
     * Returns the first setting with that mriName and index, searching nested arrays too, or an
     * empty object, never null.
     */
    public JSONObject getSettingObject(JSONArray settings, String name, String index) {
        JSONObject retSetting = new JSONObject();

        retSetting = getLineSetting(settings, name, index);

        return retSetting;
    }

    public JSONObject getSettingObjectForTarget(JSONArray settings, String name, String target) {
        JSONObject retSetting = new JSONObject();

        retSetting = getLineSettingForTarget(settings, name, target);

        return retSetting;
    }
    /**
     * Linear scan returning the first matching setting, or an empty object. A nested JSONArray
     * element is searched recursively, and its result is then tested like any other setting. With
     * an empty index the index attribute is never read and optIndex stays "", so any index
     * matches. Name "x" with index "2" matches {mriName:"x", index:"2"}, and also an index stored
     * as the number 2, which reads as "2".
     */
    private JSONObject getLineSetting(JSONArray settingArr, String name, String index) {
        JSONObject jsonLineSetting = new JSONObject();

        for( Object lineSetting : settingArr ) {
            JSONObject setting = new JSONObject();

            if( lineSetting instanceof JSONArray ) {
                setting = getLineSetting((JSONArray) lineSetting, name, index);
            } else {
                setting = (JSONObject) lineSetting;
            }

            String mriName = getDescriptorStringValue(setting, MRINAME_KEY);
            String optIndex = "";
            if (!index.isEmpty()) {
                optIndex = getDescriptorStringValue(setting, INDEX_KEY);
            }

            if (name.equals(mriName) && index.equals(optIndex)) {
                jsonLineSetting = setting;
                break;
            }
        }

        return jsonLineSetting;
    }
    
    /**
     * Scans the whole array, keeping the last setting whose mriName equals name and the value of
     * any setting whose mriName is "target". The kept setting is returned only when target
     * contains that value as a substring, otherwise an empty object. A line whose target value is
     * "A" passes for requested target "A,B" but not for "B".
     */
    private JSONObject getLineSettingForTarget(JSONArray settingArr, String name, String target) {
        JSONObject jsonLineSetting = new JSONObject();
        JSONObject saveLineSetting = new JSONObject();

        // Default used in the containment test when the line carries no target setting.
        String targetVal = "mm[P]";
        
        for( Object lineSetting : settingArr ) {
            JSONObject setting = new JSONObject();

            if( lineSetting instanceof JSONArray ) {
                setting = getLineSettingForTarget((JSONArray) lineSetting, name, target);
            } else {
                setting = (JSONObject) lineSetting;
            }

            String mriName = getDescriptorStringValue(setting, MRINAME_KEY);

            if (name.equals(mriName)) {
                saveLineSetting = setting;
            }

            if( mriName.equals(TARGET_KEY)) {
                targetVal = getDescriptorStringValue(setting, VALUE_KEY);
            }
        }

		if (target.contains(targetVal)) {
			jsonLineSetting = saveLineSetting;
		}

        return jsonLineSetting;
    }
    /**
     * Value of the setting whose mriName is "target", or "" when there is none.
     */
    public String getTargetValue(JSONArray settings) {
        JSONObject targetOption = getSettingObject(settings, TARGET_KEY);
        return getSettingValue(targetOption);
    }
    
    /**
     * Normalizes a child to an array. A JSONArray is returned as is and stays live, so changes
     * write through to the tree. A single JSONObject is wrapped in a new one-element array that is
     * also stored back under the key. A missing key, a null descriptor or any other value type
     * gives a new, unattached empty array. Because of the write-back, a read can change the tree's
     * shape and its serialized form.
     */
    public final JSONArray getArrayValue(JSONObject descriptor, String key) {
        JSONArray descriptorArr = new JSONArray();
        if( descriptor != null ) {
            Object descObj = descriptor.get(key);
            if( descObj != null ) {
                if( descObj instanceof JSONObject ) {
                    descriptorArr.add(descObj);
                    descriptor.put(key, descriptorArr);
                } else if( descObj instanceof JSONArray ) {
                    descriptorArr = (JSONArray) descObj;
                }
            }
        }
        return descriptorArr;
    }

    /**
     * Returns the first object in group that has key. With value null any value qualifies;
     * otherwise the value must be a String equal to value. Returns an empty object, never null,
     * when nothing matches or group is null; every element is cast to JSONObject.
     */
    public JSONObject getObjectFromArray(JSONArray group, String key, String value) {
        final String METHOD = "ConfigurationDefinitions.getObjectForArray";
        logger.entering(CLASSNAME, METHOD);
        
        JSONObject match = new JSONObject();
        
        if (group != null) {
            for (int i = 0; i < group.size(); i++) {
                JSONObject obj = (JSONObject) group.get(i);
                
                if (obj.containsKey(key) && value == null) {
                    match = obj;
                    break;
                } else if (obj.containsKey(key) && value != null) {
                    Object correspondingValue = obj.get(key);
                    if (correspondingValue instanceof String) {
                        if (value.equals(correspondingValue)) {
                            match = obj;
                            break;
                        }
                    }  
                }
            }
        }
        
        logger.exiting(CLASSNAME, METHOD, match.toString());

        return match;
    }

    /**
     * Collects each element's ID in order, with "" for an element without one. If any element is
     * not a JSONObject, the whole result is an empty list rather than a partial one.
     */
    public List<String> jsonIdsForArray(JSONArray array) {
        final String METHOD = "ConfigurationDefinitions.jsonIdsForArray";
        logger.entering(CLASSNAME, METHOD);
        
        List<String> jsonIdsList = new ArrayList<String>();
        
        for (Object obj : array) {
            if (obj instanceof JSONObject) {
                JSONObject value = (JSONObject) obj;
                jsonIdsList.add(getIdValue(value));
            } else {
                jsonIdsList = new ArrayList<String>();
                break;
            }
        }
        
        logger.exiting(CLASSNAME, METHOD, jsonIdsList.toString());

        return jsonIdsList;
    }

    /**
     * Returns the child object under key, or a new empty object when the key is missing or holds a
     * non-object; descriptor itself must be non-null.
     */
    public JSONObject getObjectValue(JSONObject descriptor, String key) {
        JSONObject descriptorObj = new JSONObject();

        Object descObj = descriptor.get(key);
        if( (descObj != null) && (descObj instanceof JSONObject) ) {
            descriptorObj = (JSONObject) descObj;
        }

        return descriptorObj;
    }


    /**
     * Returns the serialized tree text, or a fixed marker string when serialization fails.
     */
    @Override
    public String toString() {
        String definitionStr = "";
        try {
            definitionStr = configDefinitions.serialize();
        } catch(IOException ioe) {
            definitionStr = "Serialization Error";
        }
        return definitionStr;
    }

    /**
     * The attribute readers all go through here, and any value is turned into its toString. A JSON
     * true and the string "true" both read as "true", and the number 15 reads as "15". A missing
     * key gives "", never null; descriptor must be non-null.
     */
    public String getDescriptorStringValue(JSONObject descriptor, String key) {
        String returnValue = "";
        Object tempValue = descriptor.get(key);
        if (tempValue != null) {
            returnValue = tempValue.toString();
        }
        return returnValue;
    }

    /**
     * Returns a double quote when quote_data is true or for one fixed mriName, and an empty string
     * otherwise.
     */
    public String getQuotes(JSONObject optionDescriptor) {
        String quotes = "";
        String mriName = getDescriptorStringValue(optionDescriptor, MRINAME_KEY);
        if( isQuoteData(optionDescriptor) || "RemoteAlertRecipient_Name".equals(mriName) ) {
            quotes = "\"";
        }
        return quotes;
    }
    
    public boolean isQuoteData(JSONObject optionDescriptor) {
        return "true".equals(getDescriptorStringValue(optionDescriptor, "quote_data"));
    }
    
    /**
     * These three readers return a fixed token unless their flag is "true": "-" becomes "" for
     * no_delim_sign, " " becomes "" for no_space_after_opt, and "" becomes "." for dot_delim.
     */
    public String getDelimSign(JSONObject optionDescriptor) {
        String delimSign = "-";
        if( isNoDelimSign(optionDescriptor) ) {
            delimSign = "";
        }
        return delimSign;
    }
    
    public boolean isNoDelimSign(JSONObject optionDescriptor) {
        return "true".equals(getDescriptorStringValue(optionDescriptor, "no_delim_sign"));
    }
    
    public String getOptionSpace(JSONObject optionDescriptor) {
        String optSpace = " ";
        if( isNoSpaceAfterOpt(optionDescriptor) ) {
            optSpace = "";
        }
        return optSpace;
    }
    
    public boolean isNoSpaceAfterOpt(JSONObject optionDescriptor) {
        return "true".equals(getDescriptorStringValue(optionDescriptor, "no_space_after_opt"));
    }

    /**
     * The boolean readers from here on are true only for the exact string "true" (or a JSON true)
     * in their attribute, so a missing attribute, "TRUE" or "yes" reads as false. isReadOnly
     * instead requires access "readonly".
     */
    public boolean isGroupId(JSONObject optionDescriptor) {
        boolean groupId = false;
        String useGroup = getDescriptorStringValue(optionDescriptor, "group_id");
        if( "true".equals(useGroup) ) {
            groupId = true;
        }
        return groupId;
    }

    /**
     * Inverted default: anything other than the exact string "false", including a missing
     * attribute, shows the descriptor.
     */
    public boolean isDisplay(JSONObject descriptor) {
        boolean display = true;
        String displayValue = getDescriptorStringValue(descriptor, "display");
        if( "false".equals(displayValue) ) {
            display = false;
        }
        return display;
    }
    
    /**
     * A missing or empty "target" attribute defaults to "primary".
     */
    public String getTarget(JSONObject descriptor) {
    	String target = getDescriptorStringValue(descriptor, "target");
    	if( target.isEmpty()) {
    		target = "primary";
    	}
        return target;
    }
    
    public String getDotDelim(JSONObject optionDescriptor) {
        String dotDelim = "";
        if( isDotDelim(optionDescriptor)) {
            dotDelim = ".";
        }
        return dotDelim;
    }
    
    public boolean isDotDelim(JSONObject optionDescriptor) {
        return "true".equals(getDescriptorStringValue(optionDescriptor, "dot_delim"));
    }
    
    public boolean isDataIndex(JSONObject optionDescriptor) {
        boolean dataIndex = false;
        String indexValue = getDescriptorStringValue(optionDescriptor, "data_index");
        if( "true".equals(indexValue) ) {
            dataIndex = true;
        }
        return dataIndex;
    }

    public boolean isTemplateOption(JSONObject optionDescriptor) {
        boolean templateOption = false;
        String templateValue = getDescriptorStringValue(optionDescriptor, "template_option");
        if( "true".equals(templateValue) ) {
            templateOption = true;
        }
        return templateOption;
    }

    public boolean isReadOnly(JSONObject optionDescriptor) {
        boolean readonly = false;
        String accessValue = getDescriptorStringValue(optionDescriptor, "access");
        if( "readonly".equals(accessValue) ) {
            readonly = true;
        }
        return readonly;
    }

    public boolean isGrayIfTrue(JSONObject optionDescriptor) {
        boolean grayIf = false;
        String grayIfValue = getDescriptorStringValue(optionDescriptor, "gray-if");
        if( "true".equals(grayIfValue) ) {
            grayIf = true;
        }
        return grayIf;
    }

    public boolean isSuppressIfTrue(JSONObject optionDescriptor) {
        boolean suppressIf = false;
        String suppressIfValue = getDescriptorStringValue(optionDescriptor, "suppress-if");
        if( "true".equals(suppressIfValue) ) {
            suppressIf = true;
        }
        return suppressIf;
    }
    
    public boolean isProtected(JSONObject optionDescriptor) {
        boolean isProtected = false;
        String protectedValue = getDescriptorStringValue(optionDescriptor, "protected");
        if( "true".equals(protectedValue) ) {
            isProtected = true;
        }
        return isProtected;
    }
    
    public boolean isDelimData(JSONObject optionDescriptor) {
        boolean delimData = false;
        String dataValue = getDescriptorStringValue(optionDescriptor, "delim_data");
        if( "true".equals(dataValue) ) {
            delimData = true;
        }
        return delimData;
    }

    public boolean isPrecedingOptionId(JSONObject descriptor) {
        boolean precedingOptionId = false;
        String useGroup = getDescriptorStringValue(descriptor, "preceding_option_id");
        if( "true".equals(useGroup) ) {
            precedingOptionId = true;
        }
        return precedingOptionId;
    }
    
    /**
     * True for a data_index option that uses neither the dot delimiter nor the no-space form, such
     * as one with data_index true and both other flags absent.
     */
    public boolean isIndexOnlyOption(JSONObject optionDescriptor) {
        return isDataIndex(optionDescriptor) && !isDotDelim(optionDescriptor) && !isNoSpaceAfterOpt(optionDescriptor);
    }

    /**
     * min, max and step come from the numeric_data child object; see getNumericAttribute for the
     * fallback of 1.
     */
    public int getIndexMin(JSONObject optionDescriptor) {
        return getNumericAttribute(optionDescriptor, "min");
    }
    
    public int getIndexMax(JSONObject optionDescriptor) {
        return getNumericAttribute(optionDescriptor, "max");
    }
    
    public int getIndexStep(JSONObject optionDescriptor) {
        return getNumericAttribute(optionDescriptor, "step");
    }

    /**
     * Reads one integer from the numeric_data child. It falls back to 1 when numeric_data is
     * missing or empty, when the attribute is absent, or when the text does not parse as an int
     * (that case is logged). With numeric_data {min:"0", max:"15"}, min is 0, max is 15 and step
     * is 1; a max of "1.5" gives 1.
     */
    public int getNumericAttribute(JSONObject optionDescriptor, String attributeName) {
        final String METHOD = "getNumericAttribute";
        int index = 1;
        JSONObject indexDescriptor = getObjectValue(optionDescriptor, "numeric_data");
        if( !indexDescriptor.isEmpty()) {
            try {
                String indexTemp = getDescriptorStringValue(indexDescriptor, attributeName);
                if( !indexTemp.isEmpty() ) {
                    index = Integer.parseInt(indexTemp);
                }
            } catch(NumberFormatException nfe) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error in definition while getting index information for attribute ", attributeName, ", exception = ", nfe);
            }
        }

        return index;
    }

	/**
	 * Finds the cliConfig entry whose ID equals configDefsKey and returns its group array. When
	 * none matches, the empty object from getObjectFromArray yields an empty array.
	 */
	public JSONArray getBdfGroup(String configDefsKey) {
		final String METHOD = "getBdfGroup";
		logger.entering(CLASSNAME, METHOD);
		
	    JSONArray group = new JSONArray();
	    JSONArray cliConfigArray = getCliDefinitions();
	    JSONObject defs = getObjectFromArray(cliConfigArray, ID_KEY, configDefsKey);
	    group = getGroups(defs);
	    
	    logger.exiting(CLASSNAME, METHOD, group);
	    
	    return group;
	}
    
    /**
     * Runs the tree through ExtendedConfigurationDefinitions, calling filterOptions with an empty
     * key and a new MasterDefinitions, then adopts the resulting tree. The wrapper uses the
     * one-argument constructor, which does not consolidate, so this does not recurse into the
     * constructor that calls it.
     */
    private void filterUnusedDefinitions() {
    	ExtendedConfigurationDefinitions extendedConfigurationDefinitions = 
    			new ExtendedConfigurationDefinitions(new ConfigurationDefinitions(configDefinitions), new MasterDefinitions());
    	configDefinitions = extendedConfigurationDefinitions.filterOptions("").getConfigDefinitions();
    }
    
    /**
     * Merges each port adapter family into one cliConfig entry. Entries whose ID contains a
     * PORT_CLI ID are removed. The first entry of each family is kept as its representative, with
     * ID, name and mriName trimmed by formatProperties, and the groups of every entry are appended
     * to that family's list. Each representative then gets the merged groups and is appended at
     * the end of cliConfig. So entries "P-1" and "P-2" become one entry "P" holding both group
     * lists in order.
     */
    private void consolidateAdapterDefinitions(JSONObject definitions) {
        final String METHOD = "consolidateAdapterDefinitions";
        JSONArray firstLevel = getArrayValue(definitions, CONFIG_DEFINITIONS_KEY);
        JSONObject descriptor = new JSONObject();
        JSONArray serverDefinitions = new JSONArray();
        
        // Only the first ConfigDefinitions entry is consolidated, and at the end it becomes the
        // sole entry of a new ConfigDefinitions array.
        for(Object configDef : firstLevel) {
            descriptor = (JSONObject) configDef;
            break;
        }
        if( descriptor != null ) {
            serverDefinitions = getArrayValue(descriptor, CLI_CONFIG_KEY);
        }
              
		JSONObject emulexAdapters = null;
		JSONObject broadcomAdapters = null;
		JSONObject broadcomTundraAdapters = null;
		JSONArray emulexGroup = new JSONArray();
		JSONArray broadcomGroup = new JSONArray();
		JSONArray broadcomTundraGroup = new JSONArray();
		
		// Removing an element shifts the rest left, so i is decremented after each removal to
		// revisit the same slot; the size is re-read on every pass.
		for (int i = 0; i < serverDefinitions.size(); i++){
			JSONObject def = null;
			try{	
				def = (JSONObject) serverDefinitions.get(i);
			}catch(ClassCastException cce) {
	            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error retrieving definitions. serverDefinitions.get(i) = ", serverDefinitions.get(i).toString(), ", exception: ", cce);
			}
			if (def != null){
				// Containment, not equality, so IDs with a suffix such as "-1" still match their
				// family.
				if (def.get(ID_KEY).toString().contains(PORT_CLI.get(2))){
					if (emulexAdapters == null){
						emulexAdapters = def;
						formatProperties(emulexAdapters);
					}
					// The representative's own groups are read here too, before the merged list
					// replaces them at the end.
					JSONArray group = getArrayValue(def, GROUP_KEY);
					findAdapters(group, emulexGroup);
					serverDefinitions.remove(serverDefinitions.indexOf(def));
					i--;
				} else if (def.get(ID_KEY).toString().contains(PORT_CLI.get(0))){
					if (broadcomAdapters == null){
						broadcomAdapters = def;
						formatProperties(broadcomAdapters);
					}
					JSONArray group = getArrayValue(def, GROUP_KEY);
					findAdapters(group, broadcomGroup);
					serverDefinitions.remove(serverDefinitions.indexOf(def));
					i--;
				} else if (def.get(ID_KEY).toString().contains(PORT_CLI.get(1))){
					if (broadcomTundraAdapters == null){
						broadcomTundraAdapters = def;
						formatProperties(broadcomTundraAdapters);
					}
					JSONArray group = getArrayValue(def, GROUP_KEY);
					findAdapters(group, broadcomTundraGroup);
					serverDefinitions.remove(serverDefinitions.indexOf(def));
					i--;
				}
			}
		}
		
		// A family is re-added only when its merged group list is non-empty; otherwise its entries
		// stay removed.
		if (emulexAdapters != null && emulexGroup.size() > 0){
			emulexAdapters.put(GROUP_KEY, emulexGroup);
			serverDefinitions.add(emulexAdapters);
		}
		if (broadcomAdapters != null && broadcomGroup.size() > 0){
			broadcomAdapters.put(GROUP_KEY, broadcomGroup);
			serverDefinitions.add(broadcomAdapters);
		}
		if (broadcomTundraAdapters != null && broadcomTundraGroup.size() > 0){
			broadcomTundraAdapters.put(GROUP_KEY, broadcomTundraGroup);
			serverDefinitions.add(broadcomTundraAdapters);
		}
		
        // descriptor starts as a new empty object, so with no ConfigDefinitions entry this still
        // writes a ConfigDefinitions array holding one object with an empty cliConfig.
        if( descriptor != null ) {
            descriptor.put(CLI_CONFIG_KEY,  serverDefinitions);
            JSONArray topLevel = new JSONArray();
            topLevel.add(descriptor);
            definitions.put(CONFIG_DEFINITIONS_KEY, topLevel);
        }
    }

    /**
     * Trims a representative's ID and mriName at the first "-" and its name at the first " -". ID
     * "X-01" becomes "X", and name "Adapter - Port 1" becomes "Adapter". All three keys must be
     * present.
     */
    private void formatProperties(JSONObject definition){
    	String id = definition.get(ID_KEY).toString();
    	if(id.contains("-")){
    		String[] idParts = id.split("-");
    		id = idParts[0];
    		definition.put(ID_KEY, id);
    	}
    	String name = definition.get(NAME_KEY).toString();
    	if(name.contains(" -")){
    		String[] nameParts = name.split(" -");
    		name = nameParts[0];
    		definition.put(NAME_KEY, name);
    	}
    	String mriName = definition.get(MRINAME_KEY).toString();
    	if(mriName.contains("-")){
    		String[] mriNameParts = mriName.split("-");
    		mriName = mriNameParts[0];
    		definition.put(MRINAME_KEY, mriName);
    	}
    }
    
    /**
     * Appends every element of group to overallGroup in order; the same objects are shared, not
     * copied.
     */
    private void findAdapters(JSONArray group, JSONArray overallGroup){
		for (int i = 0; i < group.size(); i++){
			overallGroup.add(group.get(i));
		}
    }
    
    /**
     * True when cliId equals an entry, or equals that entry followed by "-" and exactly three hex
     * digits. For entry "T", the IDs "T" and "T-0aF" match, but "T-0aF1" and "T-xyz" do not.
     */
    private boolean excludeCliBusDev(String cliId, List<String> idList) {
        boolean exclude = false;
        
        for (String excludeId : idList) {
            if (cliId.equals(excludeId)) {
                exclude = true;
            } else {
                String idPattern = excludeId + "-[0-9a-fA-F]{3}";
                Pattern p = Pattern.compile(idPattern);
                Matcher m = p.matcher(cliId);
                if (m.matches()) {
                    exclude = true;
                }
            }
        }

        return exclude;
    }
}
