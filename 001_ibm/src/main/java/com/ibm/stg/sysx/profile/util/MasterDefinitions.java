/*
 * Builds and holds the master definition tree, a JSON object whose children arrays nest display
 * groups, commands and options; each node carries an MRI name and display name, and options also
 * carry a template key, path and attributes. The tree is either parsed from a JSON file or built
 * from a ConfigurationDefinitions source. In the second case createMaster walks each CLI
 * definition, processGroups recurses into groups and their commands, and processCommands passes
 * each command's options to processOptions, which recurses into sub-options. Nodes that are not
 * displayed are dropped and their children are lifted into the parent's list. The port constructor
 * sets isPort and portBdf, which the builders read to add port attributes and to generalise
 * virtual-function names and paths.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")

/**
 * This class contains the java definitions for the master JSON object definition.
 */

public class MasterDefinitions {

    /**
     * Used as the source class name in the entering, exiting and warning log calls.
     */
    private static final String CLASSNAME = MasterDefinitions.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory
            .getLogger("com.ibm.stg.sysx.profile.util");

    /**
     * Initialised here so masterObj is never null: if the file constructor fails to parse, this
     * empty object stays in place and isEmpty() returns true.
     */
    private MasterDefinitionObject masterObj = new MasterDefinitionObject();

    /**
     * Resource name that the no-argument constructor passes to
     * ProfilesServiceHelper.getJSONfromFile.
     */
    private static final String masterFile = "/json/MasterTemplateFormat.json";

    // this BDF will be replace as %BDF% in order to take the BDF out of the template
    private String portBdf = "";

    // we only do port specific things if this is true
    private boolean isPort = false;

    /**
     * Marker searched for in option ids and MRI names in port mode; text after it is replaced by
     * %VF% so numbered virtual functions share one definition.
     */
    private static final String VIRTUAL_FUNCTION_ID = "-Function";

    public static final String FORMFACTOR_KEY = "FormFactor";
    public static final String FIRMWARE_SETTINGS_KEY = "FirmwareSettings";
    public static final String BOOT_SETTINGS_KEY = "bootSettings";
    public static final String BOOTMANAGER_SETTINGS_KEY = "bootManagerSettings";
    public static final String STORAGE_SETTINGS_KEY = "storageSettings";
    public static final String STORAGE_MEGA_RAID_SETTINGS_KEY = "storageMegaRAIDSettings";
    public static final String ADAPTER_SETTINGS_KEY = "adapterSettings";
    public static final String EMULEX_PORT_SETTINGS_KEY = "Emulex10GNICBusDevFunc";
    public static final String BROADCOM_PORT_SETTINGS_KEY = "BroadcomGigabitEthernetBCM5718";
    public static final String BROADCOM_TUNDRA_PORT_SETTINGS_KEY =
            "BroadcomNetXtremeII10GbEthernetBCM57840";

    /**
     * JSON keys of a master node; MasterDefinitionObject reads nodes through these same names, so
     * renaming one changes both the built tree and its lookups.
     */
    public static final String CHILDREN_KEY = "children";
    public static final String DISPLAY_NAME_KEY = "displayName";
    public static final String MRI_KEY_KEY = "mriKey";
    public static final String TEMPLATE_NAME_KEY = "templateName";
    public static final String TEMPLATE_TYPE_KEY = "templateType";
    public static final String TEMPLATE_KEY_KEY = "templateKey";
    public static final String PROFILE_KEY_KEY = "profileKey";
    public static final String MRINAME_KEY = "mriName";
    public static final String DEFINITION_PATH_KEY = "path";
    public static final String DEFINITION_CMDPATH_KEY = "cmdPath";
    public static final String ATTRIBUTES_KEY = "attributes";
    public static final String VALUE_MAP_KEY = "valueMap";
    public static final String SYSTEM_VALUE_MAP_KEY = "systemValueMap";
    public static final String LEARNED_MAP_KEY = "learnedMap";
    public static final String PORT_GROUPID_KEY = "portGroupId";
    public static final String PORT_GROUPS_KEY = "portGroups";
    public static final String PORTS_PER_GROUP_KEY = "portsPerGroup";
    public static final String PORTS_KEY = "ports";
    public static final String OPTION_SEPARATOR_KEY = "optionSeparator";

    /**
     * Values placed in a node's attributes array; the is... predicates of MasterDefinitionObject
     * test for these exact strings, including case.
     */
    public static final String ATTR_KEY_OPTION = "keyOption";
    public static final String ATTR_NO_COMMAND = "NoCommand";
    public static final String ATTR_DELIM_DATA = "DelimData";
    public static final String ATTR_DATA_INDEX = "DataIndex";
    public static final String ATTR_DYNAMIC = "Dynamic";
    public static final String ATTR_VALUE_IS_INDEX = "ValueIsIndex";
    public static final String ATTR_NO_DISPLAY = "NoDisplay";
    public static final String ATTR_DEFAULT_DATA = "DefaultData";
    public static final String ATTR_REMOVE_IF_EMPTY = "RemoveIfEmpty";
    public static final String ATTR_NO_VALUE = "NoValue";
    public static final String ATTR_ALWAYS_TRUE = "AlwaysTrue";
    public static final String ATTR_TIMESTAMP = "TimeHHmm";
    public static final String ATTR_MAP_LEARNED_VALUE = "MapLearnedValue";
    public static final String ATTR_ARRAY_VALUE = "ArrayValue";
    public static final String ATTR_DISPLAY_HEADING = "DisplayHeading";
    public static final String ATTR_TARGETED_DATA = "TargetedData";
    public static final String ATTR_ABNORMAL_OPTION = "Abnormal";
    public static final String ATTR_DISPLAY_LABEL = "DisplayLabel";
    public static final String ATTR_CONFIG_BUS_DEV = "ConfigIdBusDev";
    public static final String ATTR_PORT_GROUP = "PortGroup";
    public static final String ATTR_PORT_GROUP_HEADING = "PortGroupHeading";
    public static final String ATTR_PORT_GROUP_OPTION = "PortGroupOption";
    public static final String ATTR_PORT = "Port";
    public static final String ATTR_PORT_OPTION = "PortOption";
    public static final String ATTR_PORT_HEADING = "PortHeading";
    public static final String ATTR_PORT_VIRTUAL_FUNCTIONS = "PortVirtualFunctions";
    public static final String ATTR_VIRTUAL_FUNCTION_HEADING = "FunctionHeading";
    public static final String ATTR_VIRTUAL_FUNCTION = "VirtualFunction";
    public static final String ATTR_EXTENDED_PORT = "ExtendedPort";
    public static final String ATTR_EXTENDED_PORT_OPTION = "ExtendedPortOption";

    /**
     * creates a new instance of this class
     */
    public MasterDefinitions() {
        // Delegates to the file constructor with the bundled master file name.
        this(masterFile);
    }

    /**
     * creates a new instance of this class using a specific name for the reference file
     * @param String fileName
     */

    public MasterDefinitions(String fileName) {

        String METHOD = "MasterDefinitions:constructor()";

        String masterJson = ProfilesServiceHelper.getJSONfromFile(fileName);
        try {
            // JSONObject.parse may throw IOException; the warning is logged and the empty
            // masterObj from the field initialiser is kept.
            masterObj = new MasterDefinitionObject(JSONObject.parse(masterJson));
        } catch (IOException ioe) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", ioe);
        }
    }

    /**
     * creates a new MasterDefinition instance
     *
     * @param mdo a MasterDefinitionObject that has the definition
     * @param definitions a ConfigurationDefinitions instance to be used as the source
     *
     */
    public MasterDefinitions(MasterDefinitionObject mdo, ConfigurationDefinitions definitions) {
        // A fresh object is built so that replacing children below leaves mdo's own map alone; the
        // copied values are the same references that mdo holds.
        masterObj = new MasterDefinitionObject();

        for (Object key : mdo.keySet()) {
            masterObj.put(key, mdo.get(key));
        }

        // With null definitions the copy keeps whatever children mdo already had; otherwise they
        // are replaced by the generated tree.
        if (definitions != null) {
            masterObj.put(CHILDREN_KEY, createMaster(definitions));
        }
    }

    /**
     * @param mdo a MasterDefinitionObject that has the definition
     * @param definitions a ConfigurationDefinitions instance to be used as the port source.
     * @param bdf - the BDF of the port
     */
    public MasterDefinitions(MasterDefinitionObject mdo, ConfigurationDefinitions definitions,
            String bdf) {

        // A null bdf leaves portBdf empty, which turns off the %BDF% substitution in
        // processOptions while the port attributes still apply.
        if (bdf != null) {
            this.portBdf = bdf;
        }

        // Must be set before createMaster runs, because processGroups and processOptions read
        // isPort while building nodes.
        this.isPort = true;

        masterObj = new MasterDefinitionObject();

        for (Object key : mdo.keySet()) {
            masterObj.put(key, mdo.get(key));
        }

        if (definitions != null) {
            masterObj.put(CHILDREN_KEY, createMaster(definitions));
        }
    }

    /**
     * Produces one flat array for all CLI definitions, with each definition's groups placed before
     * its commands.
     */
    private JSONArray createMaster(ConfigurationDefinitions definitions) {
        String METHOD = "createMaster";
        logger.entering(CLASSNAME, METHOD);

        JSONArray master = new JSONArray();

        String path = "";

        JSONArray cliDefs = definitions.getCliDefinitions();

        for (Object cli : cliDefs) {
            JSONObject cliConfig = (JSONObject) cli;
            String cliId = definitions.getIdValue(cliConfig);
            // The path restarts from each CLI definition's id, so no path carries a previous
            // definition's id.
            path = cliId;
            JSONArray groups = definitions.getGroups(cliConfig);
            if (!groups.isEmpty()) {
                master.addAll(processGroups(groups, path, definitions));
            }
            JSONArray commands = definitions.getCommands(cliConfig);
            if (!commands.isEmpty()) {
                master.addAll(processCommands(commands, path, definitions));
            }
        }

        return master;
    }

    private JSONArray processGroups(JSONArray groups, String path,
            ConfigurationDefinitions definitions) {
        String METHOD = "processGroups";
        logger.entering(CLASSNAME, METHOD, "path=", path);

        JSONArray masterGroups = new JSONArray();

        for (Object groupObj : groups) {
            JSONObject group = (JSONObject) groupObj;
            String groupId = definitions.getIdValue(group);
            // Paths join ids with a double underscore, e.g. CLI id A and group G give A__G, and a
            // command C beneath it gives A__G__C.
            String groupPath = path + "__" + groupId;
            JSONArray subGroups = definitions.getGroups(group);
            JSONArray children = new JSONArray();
            // Sub-groups are added before the group's own commands, so the children keep that
            // order.
            if (!subGroups.isEmpty()) {
                children.addAll(processGroups(subGroups, groupPath, definitions));
            }
            JSONArray commands = definitions.getCommands(group);
            children.addAll(processCommands(commands, groupPath, definitions));
            // Only displayed groups become nodes; a hidden group adds its children straight to the
            // parent list, flattening that level while the children keep their longer paths.
            if (definitions.isDisplay(group)) {
                String mriName = definitions.getMriNameValue(group);
                String displayName = definitions.getNameValue(group);
                JSONObject masterGroup = new JSONObject();
                masterGroup.put(MRINAME_KEY, mriName);
                masterGroup.put(DISPLAY_NAME_KEY, displayName);

                if (!children.isEmpty()) {
                    masterGroup.put(CHILDREN_KEY, children);
                }
                // Group nodes get no path or template key; in port mode they carry only the
                // ExtendedPortOption attribute, and otherwise no attributes key is written.
                JSONArray attributes = new JSONArray();
                if (isPort) {
                    attributes.add(ATTR_EXTENDED_PORT_OPTION);
                }
                if (!attributes.isEmpty()) {
                    masterGroup.put(ATTRIBUTES_KEY, attributes);
                }
                masterGroups.add(masterGroup);
            } else {
                masterGroups.addAll(children);
            }
        }

        logger.exiting(CLASSNAME, METHOD, masterGroups);

        return masterGroups;
    }

    private JSONArray processCommands(JSONArray commands, String path,
            ConfigurationDefinitions definitions) {

        String METHOD = "processCommands";
        logger.entering(CLASSNAME, METHOD, "path=", path);

        JSONArray masterCommands = new JSONArray();

        for (Object commandObj : commands) {
            JSONObject command = (JSONObject) commandObj;
            String cmdId = definitions.getIdValue(command);
            String cmdPath = path + "__" + cmdId;
            JSONArray options = definitions.getOptions(command);
            JSONArray children = processOptions(options, cmdPath, definitions);
            // Commands follow the same display rule as groups but never get attributes, even in
            // port mode.
            if (definitions.isDisplay(command)) {
                String mriName = definitions.getMriNameValue(command);
                String displayName = definitions.getNameValue(command);
                JSONObject masterCommand = new JSONObject();
                masterCommand.put(MRINAME_KEY, mriName);
                masterCommand.put(DISPLAY_NAME_KEY, displayName);
                if (!children.isEmpty()) {
                    masterCommand.put(CHILDREN_KEY, children);
                }
                masterCommands.add(masterCommand);
            } else {
                masterCommands.addAll(children);
            }
        }

        logger.exiting(CLASSNAME, METHOD, masterCommands);

        return masterCommands;
    }

    private JSONArray processOptions(JSONArray options, String path,
            ConfigurationDefinitions definitions) {

        String METHOD = "processOptions";
        logger.entering(CLASSNAME, METHOD, "path=", path);

        JSONArray masterOptions = new JSONArray();

        // Counts virtual-function options among these siblings only; each recursive call starts
        // again at 1.
        int vFunctionNum = 1;
        for (Object optionObj : options) {
            JSONObject option = (JSONObject) optionObj;
            boolean isVirtualFunction = false;
            String optionId = definitions.getIdValue(option);
            String optionPath = path + "__" + optionId;
            JSONArray subOptions = definitions.getOptions(option);
            JSONArray children = new JSONArray();
            if (!subOptions.isEmpty()) {
                // Sub-options are built with the unrewritten optionPath, so under a virtual
                // function their paths keep the original id; their own %BDF% substitution happens
                // inside that recursive call.
                children.addAll(processOptions(subOptions, optionPath, definitions));
            }
            // need to filter certain known protected items or read only items
            if (!definitions.isDisplay(option) || definitions.isProtected(option)
                    || definitions.isReadOnly(option) || definitions.isGrayIfTrue(option)
                    || definitions.isSuppressIfTrue(option)) {
                // Hidden, protected, read-only, gray-if-true and suppress-if-true options get no
                // node, but their displayable sub-options are lifted into this list.
                masterOptions.addAll(children);
            } else {
                String mriName = definitions.getMriNameValue(option);
                String displayName = definitions.getNameValue(option);
                // Starts as the path with the original id; only the virtual-function branch below
                // changes it.
                String templateKey = optionPath;

                // generic naming for virtual functions of ports:
                // functions are changed to be in the form
                // MRIName-Function%VF% i.e. NIC-Function%VF%
                // so that functions 1-N can be handled

                if (this.isPort) {
                    int vFuncIdx = optionId.indexOf(VIRTUAL_FUNCTION_ID);
                    if (vFuncIdx != -1) {
                        // Keeps the id up to and including the marker and appends %VF%, e.g.
                        // NIC-Function2 becomes NIC-Function%VF%.
                        optionId = optionId.substring(0, vFuncIdx + VIRTUAL_FUNCTION_ID.length())
                                + "%VF%";
                        isVirtualFunction = true;
                    }
                }

                // Recomputed so the stored path uses the generalised id; for other options it
                // equals the earlier value.
                optionPath = path + "__" + optionId;

                if (isVirtualFunction) {

                    int vFuncIdx = mriName.indexOf(VIRTUAL_FUNCTION_ID);
                    if (vFuncIdx != -1) {
                        mriName =
                                mriName.substring(0, vFuncIdx + VIRTUAL_FUNCTION_ID.length())
                                        + "%VF%";
                        // Numbers follow sibling order, not the original id: options NIC-Function3
                        // and NIC-Function5 under path P get template keys P__NIC-Function1 and
                        // P__NIC-Function2. If the MRI name lacks the marker, the MRI name and
                        // template key stay unchanged, but the counter still advances.
                        templateKey =
                                optionPath.replace("%VF%", String.valueOf(vFunctionNum));
                    }

                    // bump the virtual function number so it can be used to
                    // change the path to the actual function (1,2,3,4..n)
                    vFunctionNum = vFunctionNum + 1;
                }

                JSONObject masterOption = new JSONObject();
                masterOption.put(MRINAME_KEY, mriName);
                masterOption.put(DISPLAY_NAME_KEY, displayName);
                masterOption.put(TEMPLATE_KEY_KEY, templateKey);

                // replace the port BDF in the path with %BDF%
                if (!this.portBdf.isEmpty()) {
                    // use the new optionpath so that the template key is left unchanged
                    optionPath = optionPath.replace(this.portBdf, "%BDF%");
                }

                // Every occurrence of portBdf has been replaced, e.g. portBdf X turns P__X__O into
                // P__%BDF%__O, while the template key set above keeps the concrete value.
                masterOption.put(DEFINITION_PATH_KEY, optionPath);
                JSONArray attributes = new JSONArray();
                // Source flags map to master attributes: delimited data becomes NoValue, a data
                // index becomes DataIndex, and template options get the literal TemplateOption.
                if (definitions.isDelimData(option)) {
                    attributes.add(ATTR_NO_VALUE);
                }
                if (definitions.isDataIndex(option)) {
                    attributes.add(ATTR_DATA_INDEX);
                }
                if (definitions.isTemplateOption(option)) {
                    attributes.add("TemplateOption");
                }
                if (this.isPort) {
                    attributes.add(ATTR_EXTENDED_PORT_OPTION);
                }
                if (isVirtualFunction) {
                    attributes.add(ATTR_VIRTUAL_FUNCTION);
                }
                // Attributes and children keys are written only when non-empty, so readers must
                // treat a missing key as an empty list, as MasterDefinitionObject does.
                if (!attributes.isEmpty()) {
                    masterOption.put(ATTRIBUTES_KEY, attributes);
                }
                if (!children.isEmpty()) {
                    masterOption.put(CHILDREN_KEY, children);
                }
                masterOptions.add(masterOption);
            }
        }

        logger.exiting(CLASSNAME, METHOD, masterOptions);

        return masterOptions;
    }

    /**
     * Determines whether this MasterDefinitions object is empty
     * @return - true if this is an Empty MasterDefinitionObject
     */
    public boolean isEmpty() {
        // True after a failed file load, or after a copy constructor given an empty mdo and null
        // definitions.
        return masterObj.isEmpty();
    }

    /**
     * gets the extended master definition
     * @return
     */
    public MasterDefinitionObject getExtendedMaster() {
        // Returns the held object itself, so changes made through it alter this instance's tree.
        return masterObj;
    }

    /**
     * gets the top level details object with the given MRI name
     * @param name - The MRI name to search for
     * @return - the details object
     */
    public MasterDefinitionObject getDetailsObject(String name) {
        // Searches only the top-level children by MRI name; when none matches, the result wraps an
        // empty object rather than null.
        return masterObj.getDetailsObject(name);
    }
}
