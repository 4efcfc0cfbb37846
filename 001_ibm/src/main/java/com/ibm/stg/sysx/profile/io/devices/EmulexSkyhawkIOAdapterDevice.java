/*
 * Converts between stored adapter templates and asu set command lines for a multi-controller NIC
 * device, and builds a property map for display. generateCliCommands reads the entry's adapter
 * template, resolves each controller's port mode and option code, and emits multichannel,
 * personality and per-port commands, mapping each port to a bus/device/function (bdf) string in
 * busDevFuncList. createTemplates works the other way: it reads current settings from
 * ConfigurationDefinitions, groups bdfs into controllers by their shared prefix, and creates
 * adapter, port virtualization and extended port templates. getIOAdapterDeviceProps flattens the
 * assigned templates into port-numbered properties. The inherited busDevFuncList and
 * bdfTemplateMap are the state these paths share.
 */
package com.ibm.stg.sysx.profile.io.devices;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.PortConfiguration;
import com.ibm.stg.sysx.profile.PortConfigurationOption;
import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplate;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplate;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateVirtualPort;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterController;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterPort;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Specializes the parent device, reusing its busDevFuncList, bdfTemplateMap and extended-command
 * builder, and adds this chipset's multichannel, personality and virtual function settings.
 */
@Copyright("Licensed Materials")
public class EmulexSkyhawkIOAdapterDevice extends EmulexIOAdapterDevice {

    // Logger initialization
    private static final String CLASSNAME = EmulexSkyhawkIOAdapterDevice.class.getCanonicalName();
    /**
     * Logs under the package name, while every entering and exiting call passes CLASSNAME as the
     * source class.
     */
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.io.devices");

    /**
     * Setting name of the switch configuration option; it both detects the older multichannel
     * format and is the second command written in that format.
     */
    private static final String EMULEX_NIC_SELECTION_SWITCHCONFIG = "SwitchConfiguration";
    /**
     * Config-defs key for this device; the constructor installs it, and the command builders pass
     * it directly to getIdWithBusDev.
     */
    public static final String EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY = "Emulex10GNICBusDevFunc";
    private static final String EMULEX_SKYHAWK_CHIPSET = "Skyhawk";
    /**
     * Adapter id of the on-board variant; isLOM compares the entry's adapter id against it
     * exactly.
     */
    public static final String EMULEX_SUPPORTED_ADAPTER_LOM_ID = "lom:3";
    public static final String EMULEX_SUPPORTED_ADAPTER_CN4058_ID = "adapter:15";


    /**
     * Sets the config-defs key right after super so every key-based lookup here
     * (isOldMultichannelFormat and the two get...CommandObject methods) builds its keys under it.
     */
    public EmulexSkyhawkIOAdapterDevice(AdapterSettingsAdapterEntry entry) {
        super(entry);
        this.setConfigDefsKey(EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY);
    }


    /**
     * Detects the older two-setting multichannel layout by asking the definitions for the set
     * option SwitchConfiguration under the EmulexNICSelection asu command of the bdf, keyed
     * configDefsKey__bdf__EmulexNICSelection__asu__set__SwitchConfiguration. A null or empty
     * descriptor means the single MultichannelMode layout and yields false; any non-empty
     * descriptor yields true.
     */
    private boolean isOldMultichannelFormat(ConfigurationDefinitions definitions, String bdf) {

        String key = this.getConfigDefsKey() + "__" + bdf + "__" + "EmulexNICSelection" + "__" + "asu" + "__"
                + "set" + "__" + EMULEX_NIC_SELECTION_SWITCHCONFIG;

        JSONObject SwitchConfigObject = definitions.getOptionDescriptor(key);
        if ((SwitchConfigObject == null) || (SwitchConfigObject.isEmpty())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Collects the option IDs of one function type from a command object. It treats the command's
     * first option as the set option, reads that option's own options, and keeps each ID that
     * starts with type, in definition order. For example, type MinimumBandwidth-Function keeps IDs
     * with that prefix and drops MaximumBandwidth ones. Entries without an ID are skipped, and a
     * command with no options yields an empty list.
     */
    public List<String> getCommandOptionList(ConfigurationDefinitions definitions, String type, JSONObject emulexCommand) {
        final String METHOD = "getCommandOptionList";
        logger.entering(CLASSNAME, METHOD);
        JSONArray setOptionArray;
        JSONArray optionArray;
        setOptionArray = definitions.getOptions(emulexCommand);

        if (!setOptionArray.isEmpty()) {
            // Only the first option is examined; any further entries in the command's options are
            // ignored.
            JSONObject setOption = (JSONObject) setOptionArray.get(0);
            optionArray = definitions.getOptions(setOption);
        } else {
            // No set option available; return an empty list.
            optionArray = new JSONArray();
        }


        List<String> optionList = new ArrayList<String>();
        for (int i = 0; i < optionArray.size(); i++) {
            JSONObject obj = (JSONObject) optionArray.get(i);
            String idValue = (String) obj.get("ID");
            if (idValue != null) {
                if (idValue.startsWith(type)) {
                    optionList.add(idValue);
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD, optionList);
        return optionList;
    }

    /**
     * Finds, in the bdf group for configDefsKey, the entry whose ID equals the port bdf;
     * getEmulexCommandObject starts its descriptor walk from this entry.
     */
    private static JSONObject getEmulexBusDevFunc(ConfigurationDefinitions definitions, String port, String configDefsKey) {
        final String METHOD = "getEmulexBusDevFunc";
        logger.entering(CLASSNAME, METHOD);

        JSONArray cliGroup = definitions.getBdfGroup(configDefsKey);
        JSONObject emulex10GNICBusDevFunc = definitions.getObjectFromArray(cliGroup, "ID", port);

        logger.exiting(CLASSNAME, METHOD);
        return emulex10GNICBusDevFunc;
    }

    /**
     * Builds multichannel commands for the first bdf in busDevFuncList, so that list must not be
     * empty, and portConfigMode must not be null because of the startsWith test. pNIC gives one
     * command disabling Multichannel in the older format or MultichannelMode in the newer one. A
     * vNIC mode in the older format gives two commands, enabling Multichannel and then setting
     * SwitchConfiguration to the mode text; the newer format gives one MultichannelMode command
     * holding that text. Any other mode gives an empty list.
     */
    @Override
    public List<String> getMultichannelCommands(String portConfigMode, boolean useOldMultichannelFormat) {
        final String METHOD = "getMultichannelCommands";
        logger.entering(CLASSNAME, METHOD);

        List<String> commands = new ArrayList<>();

        String command = "";
        if ("pNIC".equals(portConfigMode)) {
            String multichannelMode = "";
            if (useOldMultichannelFormat) {
                multichannelMode = "Multichannel";
            }
            else {
                multichannelMode = "MultichannelMode";
            }

            command = "asu set " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "."
                    + busDevFuncList.get(0) + "." + multichannelMode + " \"" + "Disable" + "\"";
            commands.add(command);
        }

        if (portConfigMode.startsWith("vNIC")) {
            // Example: vNIC_independent maps to Switch Independent Mode, so the newer format emits
            // asu set <id>.<bdf>.MultichannelMode "Switch Independent Mode". An unmapped vNIC mode
            // still emits its commands, with an empty quoted value.
            String valueToSet = this.getPortConfigModeValue(portConfigMode);
            if (useOldMultichannelFormat) {
                command = "asu set " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "."
                        + busDevFuncList.get(0) + "." + "Multichannel" + " \"" + "Enable" + "\"";
                commands.add(command);

                command = "asu set " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "."
                        + busDevFuncList.get(0) + "." + EMULEX_NIC_SELECTION_SWITCHCONFIG + " \"" + valueToSet + "\"";
                commands.add(command);
            } else {
                command = "asu set " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "."
                        + busDevFuncList.get(0) + "." + "MultichannelMode" + " \"" + valueToSet + "\"";
                commands.add(command);

            }
        }

        logger.exiting(CLASSNAME, METHOD, commands);
        return commands;
    }

    /**
     * Emits exactly one PersonalitySelection command for the first bdf, mapping ethOnly,
     * eth+iscsi, eth+fcoe and eth+roce to NIC, iSCSI, FCoE and RoCE. getOptionCode performs the
     * reverse mapping when settings are read back, so the two tables must stay in step.
     */
    @Override
    public List<String> getPersonalityCommand(String optionCode) {
        final String METHOD = "getPersonalityCommand";
        logger.entering(CLASSNAME, METHOD);
        List<String> commands = new ArrayList<>();

        String command = "";
        String valueToSet = "";

        // Determine port option code. If invalid option code, an empty value
        // will be used.
        if ("ethOnly".equals(optionCode)) {
            valueToSet = "NIC";
        } else if ("eth+iscsi".equals(optionCode)) {
            valueToSet = "iSCSI";
        } else if ("eth+fcoe".equals(optionCode)) {
            valueToSet = "FCoE";
        } else if ("eth+roce".equals(optionCode)) {
            valueToSet = "RoCE";
        }

        command = "asu set " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "."
                + busDevFuncList.get(0) + "." + "PersonalitySelection" + " \"" + valueToSet + "\"";
        commands.add(command);
        logger.exiting(CLASSNAME, METHOD, commands);
        return commands;
    }

    /**
     * Maps the three vNIC modes to the text written by getMultichannelCommands; getOperationalMode
     * and createPortTemplate recognize the same strings when reading settings back, so a change
     * here must be mirrored there. Any other input, pNIC included, yields an empty string.
     */
    @Override
    protected String getPortConfigModeValue(String portConfigMode) {
        final String METHOD = "getPortConfigModeValue";
        logger.entering(CLASSNAME, METHOD);
        String value = "";
        // No pNIC value. Handled separately.
        if ("vNIC_IBMvf".equals(portConfigMode)) {
            value = "IBM Virtual Fabric Mode";
        } else if ("vNIC_independent".equals(portConfigMode)) {
            value = "Switch Independent Mode";
        } else if ("vNIC_IBMufp".equals(portConfigMode)) {
            value = "IBM Unified Fabric Protocol Mode";
        }

        logger.exiting(CLASSNAME, METHOD, value);
        return value;
    }

    /**
     * Walks from the port's bdf entry to the group descriptor with groupId, then to that group's
     * asu command descriptor. When the group is absent or empty, or the command is absent, a fresh
     * empty JSONObject is returned instead, so callers always receive a non-null object.
     */
    public JSONObject getEmulexCommandObject(ConfigurationDefinitions definitions, String port, String groupId) {
        final String METHOD = "getEmulexCommandObject";
        logger.entering(CLASSNAME, METHOD);
        JSONObject emulexCommandObj = new JSONObject();
        JSONObject emulexBusDevFunc = getEmulexBusDevFunc(definitions, port, EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY);
        JSONObject emulexCommand = definitions.getDescriptorById(emulexBusDevFunc, "group", groupId);
        if (emulexCommand != null && (!emulexCommand.isEmpty())) {
            JSONObject cmdObject = definitions.getDescriptorById(emulexCommand, "command", "asu");
            if (cmdObject != null) {
                emulexCommandObj = cmdObject;
            }
        }
        logger.exiting(CLASSNAME, METHOD);
        return emulexCommandObj;
    }

    /**
     * Produces the virtual function commands for one port. Only vNIC_independent and vNIC_IBMvf
     * produce any; vNIC_IBMufp and every other mode give an empty list. A vport's position in the
     * list, not its own port number, selects the function ID, so the first vport uses the first ID
     * of each function list.
     */
    private List<String> buildPortCommandsForVportList(List<PortVirtualizationTemplateVirtualPort> vports, String bdfPort,
            String mode, Map<String, List<String>> commandFunctionsMap) {

        final String METHOD = "ServerTemplateAdapterSetting.buildPortCommandsForVportList";
        logger.entering(CLASSNAME, METHOD);
        List<String> commands = new ArrayList<>();
        int index = 0;

        // Virtual function commands apply to switch independent and IBM
        // virtual fabric modes only.
        if ("vNIC_independent".equals(mode) || "vNIC_IBMvf".equals(mode)) {
            for (PortVirtualizationTemplateVirtualPort vport : vports) {
                // Build port commands; it is possible that port has no or fewer
                // vports configured.
                commands.addAll(buildCommandsForVirtualFunctions(index, vport, bdfPort, commandFunctionsMap, mode));
                index++;
            }
        }
        logger.exiting(CLASSNAME, METHOD, commands);
        return commands;
    }

    /**
     * Builds up to four asu set commands for the index-th virtual function of one port: admin
     * logical link enable, minimum bandwidth, maximum bandwidth and LPVID, each of the form asu
     * set <id>.<bdf>.<functionId> "<value>". A command is skipped when its function list has no
     * entry at index or, for speed and VLAN, when the vport value is null.
     */
    private List<String> buildCommandsForVirtualFunctions(int index, PortVirtualizationTemplateVirtualPort vport,
            String bdfPort, Map<String, List<String>> commandFunctionsMap, String mode) {

        final String METHOD = "buildCommandsForVirtualFunctions";
        logger.entering(CLASSNAME, METHOD);

        // The map must hold these four keys with non-null lists, which getCommandFunctionsMap
        // always supplies; the empty lists created here are replaced at once.
        List<String> minimumBandwidthList = new ArrayList<>();
        minimumBandwidthList = commandFunctionsMap.get("MinimumBandwidth-Function");

        List<String> maximumBandwidthList = new ArrayList<>();
        maximumBandwidthList = commandFunctionsMap.get("MaximumBandwidth-Function");

        List<String> vlanIdList = new ArrayList<>();
        vlanIdList = commandFunctionsMap.get("LPVID-Function");

        List<String> logicalLinkList = new ArrayList<>();
        logicalLinkList = commandFunctionsMap.get("AdminLogicalLink-Function");

        List<String> commands = new ArrayList<>();
        String command = "";

        // Logical link enabling, like both bandwidth settings, applies only in switch independent
        // mode; the mode test ignores case.
        if ("vNIC_independent".equalsIgnoreCase(mode) && (!logicalLinkList.isEmpty())
                && (index < logicalLinkList.size())) {

            command = "asu set " + getIdWithBusDev(bdfPort, EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "." + bdfPort + "."
                    + logicalLinkList.get(index) + " " + "\"" + "Enable" + "\"";
            commands.add(command);

        }

        // Example: with index 1 and a vport min speed of 25, this emits asu set <id>.<bdf>.<second
        // min bandwidth ID> "25".
        if ("vNIC_independent".equalsIgnoreCase(mode) && (vport.getMinSpeed() != null && index < minimumBandwidthList.size())) {
            command = "asu set " + getIdWithBusDev(bdfPort, EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "." + bdfPort + "."
                    + minimumBandwidthList.get(index) + " " + "\"" + vport.getMinSpeed() + "\"";
            commands.add(command);
        }

        if ("vNIC_independent".equalsIgnoreCase(mode) && (vport.getMaxSpeed() != null && index < maximumBandwidthList.size())) {
            command = "asu set " + getIdWithBusDev(bdfPort, EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "." + bdfPort + "."
                    + maximumBandwidthList.get(index) + " " + "\"" + vport.getMaxSpeed() + "\"";
            commands.add(command);
        }

        // This test does not check the mode, so the VLAN command is the only one also emitted in
        // vNIC_IBMvf mode.
        if ((vport.getVlanId()) != null && index < vlanIdList.size()) {

            command = "asu set " + getIdWithBusDev(bdfPort, EMULEX_SKYHAWK10G_CONFIG_DEFS_KEY) + "." + bdfPort + "."
                    + vlanIdList.get(index) + " " + "\"" + vport.getVlanId() + "\"";
            commands.add(command);
        }

        logger.exiting(CLASSNAME, METHOD, commands);

        return commands;
    }

    /**
     * Discovers which virtual function settings exist on a port bdf. Each of five function names
     * is paired with the command group holding it, then resolved through getEmulexCommandObject
     * and getCommandOptionList. Both bandwidth kinds come from the ConfigureBandwidth group and
     * are told apart only by ID prefix. Every key is always present in the result; a missing group
     * gives an empty list.
     */
    @Override
    protected Map<String, List<String>> getCommandFunctionsMap(ConfigurationDefinitions defs, String portbdf) {
        final String METHOD = "getCommandFunctionsMap";
        logger.entering(CLASSNAME, METHOD);
        Map<String, List<String>> bdfFuncsMap = new HashMap<>();
        // Initialize functions maps. We will determine which functions exists
        // on each port bdf.
        String[] funcCommandStrList = { "MinimumBandwidth-Function" + ":" + "ConfigureBandwidth",
                "MaximumBandwidth-Function" + ":" + "ConfigureBandwidth", "LPVID-Function" + ":" + "ConfigureLPVID",
                "AdminLogicalLink-Function" + ":" + "ConfigureAdminLogicalLink", "SRIOV-Function" + ":" + "ConfigureSRIOV" };
        for (String funcCommandStrPair : funcCommandStrList) {
            // None of the names contains a colon, so the split yields two parts: the ID prefix at
            // index 0 and the group id at index 1.
            String[] funcCommandStr = funcCommandStrPair.split(":");
            List<String> funcList = getCommandOptionList(defs, funcCommandStr[0],
                    getEmulexCommandObject(defs, portbdf, funcCommandStr[1]));
            bdfFuncsMap.put(funcCommandStr[0], funcList);
        }
        logger.exiting(CLASSNAME, METHOD, bdfFuncsMap);
        return bdfFuncsMap;
    }

    /**
     * Generates per-port commands for one controller, appending every port's commands to one list.
     * pNIC ports get extended commands from the port's own template id. Ports in the three vNIC
     * modes load their port virtualization template and use it only when its mode and option code
     * both equal the controller's; they then get virtual function commands followed by extended
     * commands from the template's extended port template id. A missing or mismatched template
     * only logs a warning for that port.
     */
    @Override
    protected List<String> buildPortCommands(ConfigurationDefinitions definitions,
            AdapterSettingsAdapterController controller, String configMode, String optionCode) {
        final String METHOD = "buildPortCommands";
        logger.entering(CLASSNAME, METHOD);
        List<String> commands = new ArrayList<String>();
        List<AdapterSettingsAdapterPort> ports = controller.getPorts();
        PortVirtualizationTemplateFactory factory = new PortVirtualizationTemplateFactory(
                ProfilesServiceHelper.getPersistenceFacade());

        for (AdapterSettingsAdapterPort port : ports) {
            // Get bus device function for the port ID and get whatever
            // functions are available for that port bdf.
            String bdfPort = getBdfPort(port);
            Map<String, List<String>> commandFunctionsMap = getCommandFunctionsMap(definitions, bdfPort);

            // Names of function settings handed to the filter below; it stays empty for pNIC ports
            // and for vNIC ports without a matching template.
            List<String> stripList = new ArrayList<>();
            if ("pNIC".equals(configMode)) {
                // Generate AdvancedMode and SR-IOV port commands
                logger.logp(Level.FINE, CLASSNAME, METHOD,
                        "INFO *** AdvancedMode and SRIOV commands will be generated for port in mode: ", configMode);
                commands.addAll(buildExtendedCommands(bdfPort, port.getTemplateId(), commandFunctionsMap));

            }

            if ("vNIC_IBMvf".equals(configMode) || "vNIC_independent".equals(configMode) || "vNIC_IBMufp".equals(configMode)) {

                PortVirtualizationTemplate vTemplate = (PortVirtualizationTemplate) factory.getTemplateForId(port
                        .getTemplateId());
                // Both mode and option code must match, so a template made for a different
                // personality is not applied even when its mode is right.
                if (vTemplate != null && vTemplate.getPortCfgMode().equals(configMode)
                        && vTemplate.getPortCfgOptionCode().equals(optionCode)) {
                    // Generate PortVirtualization port commands
                    List<PortVirtualizationTemplateVirtualPort> vports = vTemplate.getVports();
                    commands.addAll(buildPortCommandsForVportList(vports, bdfPort, configMode, commandFunctionsMap));
                    // Generate AdvancedMode port commands
                    commands.addAll(buildExtendedCommands(bdfPort, vTemplate.getExtendedPortTemplateId(),
                            commandFunctionsMap));
                    // SRIOV-Function is passed to the filter only for ports built from a
                    // virtualization template.
                    stripList.add("SRIOV-Function");
                } else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                            "No Port Template with id, mode and optionCode: ", port.getTemplateId(), " ", configMode, " ",
                            optionCode);
                }

            }
            // The filter receives the whole accumulated list, including commands from earlier
            // ports, after each port, together with this port's strip list.
            IOAdapterDeviceFactory.filterInvalidExtendedPortSettings(commands, stripList);

        }
        logger.exiting(CLASSNAME, METHOD, commands);
        return commands;

    }

    /**
     * Maps a port number to a bdf by position in busDevFuncList: ports 1 and 5 use index 0, 2 and
     * 6 index 1, 3 and 7 index 2, 4 and 8 index 3, so ports 5 to 8 read the same positions as 1 to
     * 4. A missing position logs a warning and returns an empty string; a port number outside 1 to
     * 8 returns an empty string silently. Example: with three bdfs, port 6 gets index 1 and port 8
     * gets an empty string.
     */
    @Override
    protected String getBdfPort(AdapterSettingsAdapterPort port) {
        final String METHOD = "getBdfPort";
        logger.entering(CLASSNAME, METHOD);
        String bdfPort = "";
        if (port.getPortNumber() == 1 || port.getPortNumber() == 5) {
            if (busDevFuncList.size() > 0) {
                bdfPort = busDevFuncList.get(0);
            }
            else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "ERROR *** Cannot determine port bdf for generating port cli command");
            }
        }
        if (port.getPortNumber() == 2 || port.getPortNumber() == 6) {
            if (busDevFuncList.size() > 1) {
                bdfPort = busDevFuncList.get(1);
            }
            else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "ERROR *** At least 4 bdf values are required and less than 4 are available");
            }
        }
        if (port.getPortNumber() == 3 || port.getPortNumber() == 7) {
            if (busDevFuncList.size() > 2) {
                bdfPort = busDevFuncList.get(2);
            }
            else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "ERROR *** At least 4 bdf values are required and less than 4 are available");
            }
        }
        if (port.getPortNumber() == 4 || port.getPortNumber() == 8) {
            if (busDevFuncList.size() > 3) {
                bdfPort = busDevFuncList.get(3);
            }
            else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "ERROR *** At least 4 bdf values are required and less than 4 are available");
            }
        }
        logger.exiting(CLASSNAME, METHOD, bdfPort);
        return bdfPort;
    }

    /**
     * Delegates unchanged to the parent; buildPortCommands calls it for pNIC ports and for the
     * extended part of vNIC ports.
     */
    @Override
    protected List<String> buildExtendedCommands(String bdfPort, String extendedPortTemplateId,
            Map<String, List<String>> commandFunctionsMap) {
        return super.buildExtendedCommands(bdfPort, extendedPortTemplateId, commandFunctionsMap);
    }

    /**
     * Turns the entry's stored adapter template into command lines, controller by controller. The
     * template supplies each controller's port config id and option id, and the supported adapter
     * definition for the entry's adapter id turns them into a mode such as vNIC_independent and an
     * option code such as eth+fcoe. Multichannel and personality commands come first, then port
     * commands. With no template the result is an empty list plus a warning.
     */
    @Override
    public List<String> generateCliCommands(ConfigurationDefinitions definitions) throws Exception {
        final String METHOD = "generateCliCommands";
        logger.entering(CLASSNAME, METHOD);

        List<String> commands = new ArrayList<String>();

        AdapterTemplateFactory factory = new AdapterTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
        AdapterTemplate template = (AdapterTemplate) factory.getTemplateForId(getEntry().getTemplateId());

        if (template != null) {
            for (AdapterSettingsAdapterController controller : getEntry().getControllers()) {
                String portConfigId = AdapterTemplateFactory.getPortConfigValueForTemplate(controller, template, "portCfgId");
                String portConfigOptionId = AdapterTemplateFactory.getPortConfigValueForTemplate(controller, template,
                        "portCfgOptionId");
                String portConfigMode = AdapterTemplateFactory.getPortConfigurationMode(portConfigId,
                        SupportedIOAdapterFactory.getSupportedIOAdapter(getEntry().getAdapterId()));
                String optionCode = AdapterTemplateFactory.getPortConfigurationOptionCode(portConfigId, portConfigOptionId,
                        SupportedIOAdapterFactory.getSupportedIOAdapter(getEntry().getAdapterId()));

                // The older-format check reads the first bdf of busDevFuncList, the same entry
                // getMultichannelCommands and getPersonalityCommand write to.
                commands.addAll(buildMultichannelAndPersonalityCommands(portConfigMode, optionCode,
                        isOldMultichannelFormat(definitions, busDevFuncList.get(0))));
                commands.addAll(buildPortCommands(definitions, controller, portConfigMode, optionCode));
                // Called only after both command sets for this controller are built, since both of
                // them read busDevFuncList.
                this.removeProcessedBdfs(controller);
            }
        }

        else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "ERROR *** Template is null. Template ID: " + getEntry().getTemplateId());
        }
        logger.exiting(CLASSNAME, METHOD, commands.size());
        return commands;

    }

    @Override
    public boolean isLOM() {
        // Skyhawk 10Gb NIC exists as a LOM or a CNA adapter. LOM has a pre-configured id value.
        if (EMULEX_SUPPORTED_ADAPTER_LOM_ID.equals(this.getEntry().getAdapterId())) {
            return true;
        }
        return false;
    }

    @Override
    public int getDeviceBdfCount() {
        // Example: an entry with two controllers reports 8.
        return this.getEntry().getControllers().size() * 4; // 4 ports per controller
    }

    /**
     * Creates templates from a server's current settings. The config ids and option ids are
     * derived first, each from its own pass over the port groups, and handed to the adapter
     * template factory; the new template is assigned to the entry before createAdapterPortsInfo
     * adds controllers and ports with their port templates.
     */
    @Override
    public void createTemplates(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description,
            int deviceCount) throws Exception {
        final String METHOD = "createTemplates";
        logger.entering(CLASSNAME, METHOD);

        // Both lists come from iterating a TreeMap of group prefixes, so position i in each refers
        // to the same port group, in sorted prefix order.
        List<String> configIdList = getListOfConfigIds(defsAndSettings);

        List<String> configOptionIdList = getListOfConfigOptionIds(defsAndSettings);

        AdapterTemplateFactory factory = new AdapterTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
        AdapterTemplate template = factory.createTemplateFromExistingServer(getEntry().getAdapterId(), configIdList,
                configOptionIdList, sequenceNumber, description, deviceCount);
        getEntry().assignTemplate(template);

        this.createAdapterPortsInfo(defsAndSettings, sequenceNumber, description);

        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Yields one port config id per port group: the group's MultichannelMode and
     * SwitchConfiguration values become an operational mode, which is then looked up among the
     * supported adapter's port configurations. An unresolved mode or an unmatched configuration
     * adds an empty string rather than skipping the group, so the list keeps one entry per group.
     */
    private List<String> getListOfConfigIds(ConfigurationDefinitions defsAndSettings) {

        List<String> configIdList = new ArrayList<>();
        Map<String, Map<String, String>> portSettingMap = new TreeMap<String, Map<String, String>>();

        // Create port groups and their configuration options
        assignPortGroupSettings(defsAndSettings, portSettingMap);

        // Create list of configuration IDs
        for (String portGroupKey : portSettingMap.keySet()) {

            String multichannel = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "MultichannelMode");
            String switchConfig = portSettingMap.get(portGroupKey).get(portGroupKey + "."
                    + EMULEX_NIC_SELECTION_SWITCHCONFIG);
            String mode = getOperationalMode(multichannel, switchConfig);
            String portConfigId = getPortConfigId(getEntry().getAdapterId(), mode);
            configIdList.add(portConfigId);
        }

        return configIdList;
    }

    /**
     * Runs the same pass as getListOfConfigIds and also turns the group's PersonalitySelection
     * value into an option code; the option id is looked up under the matching mode's
     * configuration and is empty when any lookup fails.
     */
    private List<String> getListOfConfigOptionIds(ConfigurationDefinitions defsAndSettings) {

        List<String> configOptionIdList = new ArrayList<>();

        Map<String, Map<String, String>> portSettingMap = new TreeMap<String, Map<String, String>>();

        // Create port groups and their configuration options
        assignPortGroupSettings(defsAndSettings, portSettingMap);

        // Create list of configuration option IDs
        for (String portGroupKey : portSettingMap.keySet()) {

            String multichannel = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "MultichannelMode");
            String switchConfig = portSettingMap.get(portGroupKey).get(portGroupKey + "."
                    + EMULEX_NIC_SELECTION_SWITCHCONFIG);
            String mode = getOperationalMode(multichannel, switchConfig);

            String personality = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "PersonalitySelection");
            String optionCode = getOptionCode(personality);
            String portConfigOptionId = getPortConfigOptionId(getEntry().getAdapterId(), mode, optionCode);
            configOptionIdList.add(portConfigOptionId);
        }

        return configOptionIdList;
    }

    /**
     * Groups bdfs by dropping their last character and records three settings per group, read only
     * from each group's first bdf. prefix starts as a marker value so the first bdf opens a group;
     * a later bdf that starts with the current prefix is skipped. Example: bdfs X0, X1, Y0 give
     * groups X and Y, read from X0 and Y0, with values stored under keys such as
     * X.MultichannelMode. A bdf whose group reappears after another group opened replaces that
     * group's entry.
     */
    private void assignPortGroupSettings(ConfigurationDefinitions defsAndSettings,
            Map<String, Map<String, String>> portSettingMap) {
        String prefix = "$$##";

        for (String port : getBusDevFuncList()) {
            if (!port.startsWith(prefix)) {

                // Get port settings for multichannel, switch config, and
                // personality by combining port bdf with setting id

                prefix = port.substring(0, port.length() - 1);
                Map<String, String> portOptionValueMap = new HashMap<>();

                // Get the personality value for the current port
                JSONObject personalitySeclectionCommand = getPersonalitySelectionCommandObject(defsAndSettings, port);
                JSONObject personalitySetting = defsAndSettings.getSettingObject(personalitySeclectionCommand,
                        "PersonalitySelection");
                portOptionValueMap.put(prefix + "." + "PersonalitySelection",
                        defsAndSettings.getSettingValue(personalitySetting));

                // Get the multichannel value for the current port
                JSONObject emulexNICSelectionCommand = getEmulexNICSelectionCommandObject(defsAndSettings, port);
                // The multichannel and switch config values are both read from the same
                // EmulexNICSelection command object; either may be absent, and getOperationalMode
                // handles that case.
                JSONObject multichannelSetting = defsAndSettings.getSettingObject(emulexNICSelectionCommand,
                        "MultichannelMode");
                portOptionValueMap.put(prefix + "." + "MultichannelMode",
                        defsAndSettings.getSettingValue(multichannelSetting));

                // Get the switch config value for the current port
                JSONObject switchConfigSetting = defsAndSettings.getSettingObject(emulexNICSelectionCommand,
                        EMULEX_NIC_SELECTION_SWITCHCONFIG);
                portOptionValueMap.put(prefix + "." + EMULEX_NIC_SELECTION_SWITCHCONFIG,
                        defsAndSettings.getSettingValue(switchConfigSetting));

                portSettingMap.put(prefix, portOptionValueMap);
            }
        }
    }

    /**
     * Looks up the EmulexNICSelection asu command descriptor of a bdf by the flat key
     * configDefsKey__bdf__EmulexNICSelection__asu, which is the older-format probe's key without
     * its __set__SwitchConfiguration suffix.
     */
    public JSONObject getEmulexNICSelectionCommandObject(ConfigurationDefinitions definitions, String portBdf) {
        String key = this.getConfigDefsKey() + "__" + portBdf + "__" + "EmulexNICSelection" + "__" + "asu";
        return definitions.getOptionDescriptor(key);
    }

    /**
     * Same lookup for the PersonalitySelection asu command; assignPortGroupSettings reads the
     * PersonalitySelection setting from it.
     */
    public JSONObject getPersonalitySelectionCommandObject(ConfigurationDefinitions definitions, String portBdf) {
        String key = this.getConfigDefsKey() + "__" + portBdf + "__" + "PersonalitySelection" + "__" + "asu";
        return definitions.getOptionDescriptor(key);
    }

    /**
     * Rebuilds the entry's controllers and ports from busDevFuncList. Each new bdf prefix opens a
     * controller, numbered from 1, and adds it to the entry. Port numbers keep counting across all
     * bdfs instead of restarting per controller, so with two groups of four bdfs the second
     * controller holds ports 5 to 8, which getBdfPort maps back to positions 0 to 3. Each port
     * gets its template before it is attached.
     */
    private void createAdapterPortsInfo(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description) {

        final String METHOD = "createAdapterPortsInfo";
        logger.entering(CLASSNAME, METHOD);

        Map<String, AdapterSettingsAdapterController> portControllerMap = new HashMap<>();
        AdapterSettingsAdapterController existingController = null;
        String prefix = "$$##";

        int controllerNumber = 1;
        int portNumber = 1;

        for (String port : getBusDevFuncList()) {

            // Uses the same grouping rule as assignPortGroupSettings.
            if (!port.startsWith(prefix)) {
                // Add controller to adapter entry
                AdapterSettingsAdapterController controller = new AdapterSettingsAdapterController(
                        AdapterSettingsAdapterController.buildControllerId(getEntry().getId(), controllerNumber),
                        controllerNumber);

                getEntry().getControllers().add(controller);
                controllerNumber++;

                prefix = port.substring(0, port.length() - 1);
                portControllerMap.put(prefix, controller);
            }

            // The controller for the current prefix is null only when no group has opened yet;
            // that bdf then gets no port, though portNumber still advances.
            existingController = portControllerMap.get(prefix);

            if (existingController != null) {

                // Add port to controller; port template ids will be populated
                // later
                AdapterSettingsAdapterPort adapterPort = new AdapterSettingsAdapterPort(
                        AdapterSettingsAdapterPort.buildAdapterSettingsPortId(existingController.getId(), portNumber),
                        portNumber, "*NONE", "");

                // Create port template for current port
                createPortTemplate(defsAndSettings, port, sequenceNumber, description, portNumber, adapterPort);

                existingController.getPorts().add(adapterPort);
            }
            portNumber++;
        }
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Chooses the port's template kind from its group's MultichannelMode value. Any of the three
     * vNIC mode texts, or Enable, marks the port as virtualized and creates a new port
     * virtualization template. Any other value, including Disable or none, treats it as an
     * extended port using the template mapped to its bdf.
     */
    private void createPortTemplate(ConfigurationDefinitions defsAndSettings, String port, String sequenceNumber,
            String description, int portNumber, AdapterSettingsAdapterPort adapterPort) {

        final String METHOD = "createPortTemplates";
        logger.entering(CLASSNAME, METHOD);
        // The port group map is rebuilt from the definitions on every call, so once per port.
        Map<String, Map<String, String>> portSettingMap = new TreeMap<String, Map<String, String>>();

        // Create port groups and their configuration options
        assignPortGroupSettings(defsAndSettings, portSettingMap);

        // Process port only if it's in multichannelMode or switch config (vnic)

        String prefix = port.substring(0, port.length() - 1);

        if ("IBM Virtual Fabric Mode".equals(portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode")) ||
                "Switch Independent Mode".equals(portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode")) ||
                "IBM Unified Fabric Protocol Mode".equals(portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode")) ||
                "Enable".equals(portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode")))
        {
            PortVirtualizationTemplate portVirtTemplate = createPortVirtualizationTemplate(defsAndSettings, port,
                    portSettingMap, sequenceNumber, description, portNumber);

            if (portVirtTemplate != null) {
                adapterPort.setTemplateId(portVirtTemplate.getId());
                adapterPort.setTemplateType("PortVirtualization");
            }
            else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "ERROR *** Could not create port template for vnic port bdf: ", port);
            }
        }
        else {
            // Process port as an Advanced Mode port
            assignExtendedPortId(port, adapterPort);

        }

        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Links the port to the extended port template recorded for its bdf in bdfTemplateMap. A value
     * starting with service_error marks a failed lookup: a warning is logged and the port's
     * template fields are left as they were. Otherwise the value becomes the template id with type
     * ExtendedPort, even when it is null because the bdf has no entry.
     */
    private void assignExtendedPortId(String port, AdapterSettingsAdapterPort adapterPort) {

        final String METHOD = "assignExtendedPortId";
        logger.entering(CLASSNAME, METHOD);

        String extPortTemplateIdOrErrMsg = this.bdfTemplateMap.get(port);

        if (extPortTemplateIdOrErrMsg != null && extPortTemplateIdOrErrMsg.startsWith("service_error")) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "ERROR *** No extended port template found for port bdf: ",
                    port);
        }
        else {
            adapterPort.setTemplateId(extPortTemplateIdOrErrMsg);
            adapterPort.setTemplateType("ExtendedPort");
        }

        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Derives the operational mode from both formats, ignoring case. In the older format
     * multichannel is Disable, giving pNIC, or Enable, where switchConfig then picks
     * vNIC_independent for Switch Independent Mode and vNIC_IBMvf for any other non-empty value.
     * In the newer format multichannel holds the mode text itself, including the unified fabric
     * mode. Example: Enable with no switchConfig returns an empty string and a warning; a null
     * multichannel returns an empty string with no warning.
     */
    private String getOperationalMode(String multichannel, String switchConfig) {

        final String METHOD = "getOperationalMode";
        logger.entering(CLASSNAME, METHOD);
        String mode = "";

        if (multichannel != null) {
            if (multichannel.equalsIgnoreCase("Disable")) {
                mode = "pNIC";
            }
            else if (multichannel.equalsIgnoreCase("Enable")) {
                if (switchConfig != null && (!switchConfig.isEmpty())) {
                    if (switchConfig.equalsIgnoreCase("Switch Independent Mode")) {
                        mode = "vNIC_independent";
                    } else {
                        mode = "vNIC_IBMvf";
                    }
                }
                else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                            "ERROR *** Bad settings: Multichannel mode but switch coinfiguration is missing");
                }
            }

            // Handle cases where the multichannel setting holds the mode value
            else if (multichannel.equalsIgnoreCase("Switch Independent Mode")) {
                mode = "vNIC_independent";
            } else if (multichannel.equalsIgnoreCase("IBM Virtual Fabric Mode")) {
                mode = "vNIC_IBMvf";
            } else if (multichannel.equalsIgnoreCase("IBM Unified Fabric Protocol Mode")) {
                mode = "vNIC_IBMufp";
            }
            else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "ERROR *** Unsupported Multichannel Mode: ",
                        multichannel);
            }
        }

        logger.exiting(CLASSNAME, METHOD, mode);
        return mode;
    }

    /**
     * Returns the id of the first port configuration whose mode equals mode exactly, or an empty
     * string when the adapter id is unknown or nothing matches. The configurations are iterated
     * from a HashSet, so if several shared a mode, which one is found first is not fixed.
     */
    private String getPortConfigId(String supportedAdapterId, String mode) {

        String portConfigId = "";
        SupportedIOAdapter match = SupportedIOAdapterFactory.getSupportedIOAdapter(supportedAdapterId);

        if (match != null) {
            HashSet<PortConfiguration> portConfigs = match.getPortConfigurations();

            for (PortConfiguration portConfig : portConfigs) {
                if (portConfig.getMode().equals(mode)) {
                    portConfigId = portConfig.getId();
                    break;
                }
            }
        }
        return portConfigId;
    }

    /**
     * Reverses getPersonalityCommand's mapping, ignoring case: NIC, iSCSI, FCoE and RoCE give
     * ethOnly, eth+iscsi, eth+fcoe and eth+roce. The tests are separate ifs, but since the values
     * differ at most one matches. An unrecognized non-empty value returns an empty string without
     * a warning; a null or empty one logs a warning.
     */
    private String getOptionCode(String personality) {

        final String METHOD = "getOptionCode";
        logger.entering(CLASSNAME, METHOD);

        String optionCode = "";

        if (personality != null && (!personality.isEmpty())) {
            if (personality.equalsIgnoreCase("NIC")) {
                optionCode = "ethOnly";
            }
            if (personality.equalsIgnoreCase("iSCSI")) {
                optionCode = "eth+iscsi";
            }
            if (personality.equalsIgnoreCase("FCoE")) {
                optionCode = "eth+fcoe";
            }
            if (personality.equalsIgnoreCase("RoCE")) {
                optionCode = "eth+roce";
            }
        }
        else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Bad settings: Personality value is missing");
        }

        logger.exiting(CLASSNAME, METHOD, optionCode);
        return optionCode;
    }

    /**
     * Finds the first port configuration whose mode matches, then the first of its options whose
     * option code matches, and returns that option's id. Example: mode vNIC_independent with code
     * eth+fcoe returns the id of the eth+fcoe option under that mode's configuration. Only that
     * first matching configuration is searched, and any failed step returns an empty string.
     */
    private String getPortConfigOptionId(String supportedAdapterId, String mode, String optionCode) {
        String portConfigOptionId = "";
        SupportedIOAdapter match = SupportedIOAdapterFactory.getSupportedIOAdapter(supportedAdapterId);
        PortConfiguration portConfigMatch = null;
        if (match != null) {
            HashSet<PortConfiguration> portConfigs = match.getPortConfigurations();

            for (PortConfiguration portConfig : portConfigs) {
                if (portConfig.getMode().equals(mode)) {
                    portConfigMatch = portConfig;
                    break;
                }
            }

            if (portConfigMatch != null) {

                HashSet<PortConfigurationOption> options = portConfigMatch.getOptions();

                for (PortConfigurationOption option : options) {
                    if (option.getOptionCode().equals(optionCode)) {
                        portConfigOptionId = option.getId();
                        break;
                    }
                }
            }
        }
        return portConfigOptionId;
    }

    /**
     * Gathers what a port virtualization template needs for one bdf: the option code and
     * operational mode from the port group settings, four virtual ports read from the definitions,
     * and the bdf's bdfTemplateMap value, which may be an extended port template id or a
     * service_error message. The factory receives these with the chipset label; createPortTemplate
     * handles a null result.
     */
    private PortVirtualizationTemplate createPortVirtualizationTemplate(ConfigurationDefinitions defsAndSettings,
            String port, Map<String, Map<String, String>> portSettingMap, String sequenceNumber, String description,
            int portNumber) {

        final String METHOD = "AdapterSettings.createPortVirtualizationTemplate";
        logger.entering(CLASSNAME, METHOD);

        String portConfigOptionCode = "";
        String multichannelValue = "";
        String switchConfigValue = "";
        String portConfigMode = "";

        String prefix = port.substring(0, port.length() - 1);

        // Get associated extended port template
        String extPortTemplateIdOrErrMsg = this.bdfTemplateMap.get(port);
        portConfigOptionCode = getOptionCode(portSettingMap.get(prefix).get(prefix + "." + "PersonalitySelection"));

        multichannelValue = portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode");
        switchConfigValue = portSettingMap.get(prefix).get(prefix + "." + EMULEX_NIC_SELECTION_SWITCHCONFIG);

        portConfigMode = getOperationalMode(multichannelValue, switchConfigValue);

        List<PortVirtualizationTemplateVirtualPort> vports = getVirtualPorts(defsAndSettings, port, portConfigMode);

        PortVirtualizationTemplateFactory factory = new PortVirtualizationTemplateFactory(
                ProfilesServiceHelper.getPersistenceFacade());

        // Create new port virtualization template
        PortVirtualizationTemplate portVirtTemplate = factory.createPortVirtualizationTemplateFromServer(
                vports, portConfigMode, portConfigOptionCode, sequenceNumber, description, portNumber,
                extPortTemplateIdOrErrMsg, EMULEX_SKYHAWK_CHIPSET);

        logger.exiting(CLASSNAME, METHOD);
        return portVirtTemplate;
    }

    /**
     * Always builds exactly four virtual ports, numbered 1 to 4. Min bandwidth, max bandwidth and
     * LPVID function IDs are listed from the port's ConfigureBandwidth and ConfigureLPVID
     * commands. Bandwidths are read only in vNIC_independent mode and only while IDs remain,
     * defaulting to 25 and 100; LPVID is read in any mode, defaulting to 0.
     */
    private List<PortVirtualizationTemplateVirtualPort> getVirtualPorts(ConfigurationDefinitions definitions,
            String port, String configMode) {
        final String METHOD = "getVirtualPorts";
        logger.entering(CLASSNAME, METHOD);
        List<PortVirtualizationTemplateVirtualPort> vports = new ArrayList<>();

        List<String> minList = new ArrayList<>();
        List<String> maxList = new ArrayList<>();
        List<String> lpvidList = new ArrayList<>();

        JSONObject emulexCommandBandwidth = this.getEmulexCommandObject(definitions, port, "ConfigureBandwidth");
        JSONObject emulexCommandLpvid = this.getEmulexCommandObject(definitions, port, "ConfigureLPVID");
        minList.addAll(getCommandOptionList(definitions, "MinimumBandwidth-Function", emulexCommandBandwidth));
        maxList.addAll(getCommandOptionList(definitions, "MaximumBandwidth-Function", emulexCommandBandwidth));
        lpvidList.addAll(getCommandOptionList(definitions, "LPVID-Function", emulexCommandLpvid));

        // Sorting by string order makes virtual port i read the i-th smallest ID of each list,
        // regardless of the order in the definitions.
        Collections.sort(minList);
        Collections.sort(maxList);
        Collections.sort(lpvidList);
        int number = 1;

        // Example: with three LPVID IDs, virtual ports 1 to 3 take their configured values and
        // virtual port 4 gets 0.
        for (int i = 0; i < 4; i++) {
            JSONObject minBandwidthSettingFunc = new JSONObject();
            String minBw = null;
            if (configMode.equalsIgnoreCase("vNIC_independent") && (minList.size() >= (i + 1))) {
                minBandwidthSettingFunc = definitions.getSettingObject(emulexCommandBandwidth, minList.get(i));
                minBw = definitions.getSettingValue(minBandwidthSettingFunc);
            } else {
                minBw = "25";
            }

            JSONObject maxBandwidthSettingFunc = new JSONObject();
            String maxBw = null;
            if (configMode.equalsIgnoreCase("vNIC_independent") && (maxList.size() >= (i + 1))) {
                maxBandwidthSettingFunc = definitions.getSettingObject(emulexCommandBandwidth, maxList.get(i));
                maxBw = definitions.getSettingValue(maxBandwidthSettingFunc);
            } else {
                maxBw = "100";
            }

            JSONObject lpvidSettingFunc = new JSONObject();
            String lpvidFunc = null;
            if (lpvidList.size() >= (i + 1)) {
                lpvidSettingFunc = definitions.getSettingObject(emulexCommandLpvid, lpvidList.get(i));
                lpvidFunc = definitions.getSettingValue(lpvidSettingFunc);
            } else {
                lpvidFunc = "0";
            }

            PortVirtualizationTemplateVirtualPort vport = createVirtualPort(configMode, number, minBw, maxBw, lpvidFunc);
            number++;
            vports.add(vport);
        }
        logger.exiting(CLASSNAME, METHOD, vports);

        return(vports);
    }

    /**
     * Builds one virtual port from string values. In vNIC_independent mode both speeds are parsed
     * as integers, and a zero in either disables the port. In vNIC_IBMufp mode every port is
     * disabled. The VLAN id is set only on ports not disabled here and only for a non-empty lpvid.
     * Example: max 100 and min 0 disable the port and leave its VLAN at the constructor's value.
     */
    private PortVirtualizationTemplateVirtualPort createVirtualPort(String configMode, int number, String minBw,
            String maxBw, String lpvid) {
        final String METHOD = "createVirtualPort";
        logger.entering(CLASSNAME, METHOD);
        PortVirtualizationTemplateVirtualPort vport = new PortVirtualizationTemplateVirtualPort("", number,
                true, null, null, "0");

        boolean functionDisabled = false;
        // A null or non-numeric speed makes Integer.valueOf throw; the exception is logged and the
        // partly filled virtual port is still returned, without its VLAN id.
        try {
            if ("vNIC_independent".equals(configMode)) {
                // We can be in switch independent mode and all vNIC functions
                // are disabled. Indicate the function is disabled if min or max
                // appear as '0' in CLI list
                vport.setMaxSpeed(Integer.valueOf(maxBw));
                vport.setMinSpeed(Integer.valueOf(minBw));
                if (vport.getMaxSpeed() == 0 || vport.getMinSpeed() == 0) {
                    vport.setEnabled(false);
                    functionDisabled = true;
                }
            }

            if ("vNIC_IBMufp".equals(configMode)) {
                // We can be in IBM unified fabric protocol mode and all vNIC
                // functions are disabled. Indicate all functions as disabled
                vport.setEnabled(false);
                functionDisabled = true;
            }

            if (!functionDisabled && lpvid != null && (!lpvid.equals(""))) {
                vport.setVlanId(lpvid);
            }

        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "ERROR *** Cannot create Port Virtualization Virtual Port for vport: ", number);
        }

        logger.exiting(CLASSNAME, METHOD, vport);
        return vport;

    }

    /**
     * Converts an option code into display text for the Protocols property; an unknown or null
     * code yields an empty string plus an INFO log entry. The declared return type is Object,
     * though the value is always a String.
     */
    public static Object getOptionCodeStr(String optionCode) {

        final String METHOD = "getOptionCodeStr";
        logger.entering(CLASSNAME, METHOD);

        String optionCodeStr = "";

        if ("ethOnly".equals(optionCode)) {
            optionCodeStr = "Ethernet only";
        } else if ("eth+iscsi".equals(optionCode)) {
            optionCodeStr = "Ethernet and iSCSI";
        } else if ("eth+fcoe".equals(optionCode)) {
            optionCodeStr = "Ethernet and FCoE";
        } else if ("eth+roce".equals(optionCode)) {
            optionCodeStr = "Ethernet and RoCE";
        }

        else {
            logger.logp(Level.INFO, CLASSNAME, METHOD,
                    "INFO *** No user friendly string found for Port Option Code: ", optionCode);
        }

        logger.exiting(CLASSNAME, METHOD, optionCodeStr);
        return optionCodeStr;
    }

    /**
     * Same pattern for the OperationalMode property, covering pNIC and the three vNIC modes.
     */
    public static Object getOperationalModeStr(String configMode) {

        final String METHOD = "getOperationalModeStr";
        logger.entering(CLASSNAME, METHOD);

        String configModeStr = "";

        if ("pNIC".equals(configMode)) {
            configModeStr = "pNIC mode";
        } else if ("vNIC_IBMvf".equals(configMode)) {
            configModeStr = "vNIC IBM virtual fabric mode";
        } else if ("vNIC_independent".equals(configMode)) {
            configModeStr = "vNIC switch independent mode";
        } else if ("vNIC_IBMufp".equals(configMode)) {
            configModeStr = "vNIC IBM unified fabric protocol mode";
        }

        else {
            logger.logp(Level.INFO, CLASSNAME, METHOD,
                    "INFO *** No user friendly string found for Port Config Mode: ", configMode);
        }

        logger.exiting(CLASSNAME, METHOD, configModeStr);
        return configModeStr;

    }

    /**
     * Merges the base adapter properties with the controller and port properties; keys added later
     * replace any equal key from the base map.
     */
    @Override
    public Map<Object, Object> getIOAdapterDeviceProps() {
        final String METHOD = "getIOAdapterDeviceProps";
        logger.entering(CLASSNAME, METHOD);
        Map<Object, Object> props = new HashMap<>();
        // Extract SupportedIOAdapter object to avoid
        // duplicate use of factory
        SupportedIOAdapter supportedAdapter = SupportedIOAdapterFactory.getSupportedIOAdapter(this.getEntry()
                .getAdapterId());

        // Get base class adapter properties
        props.putAll(super.getProps(supportedAdapter));
        // Get adapter controllers and ports properties
        props.putAll(this.getPropsForControllers(this.getEntry(), supportedAdapter));

        logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }

    /**
     * Adds adapterPattern and every controller's properties when the entry has a template, and
     * returns an empty map otherwise. group advances by each controller's port count, so with two
     * controllers of four ports each, the second controller's keys begin with 5.
     */
    public Map<Object, Object> getPropsForControllers(AdapterSettingsAdapterEntry entry,
            SupportedIOAdapter supportedAdapter) {
        final String METHOD = "getPropsForControllers";
        logger.entering(CLASSNAME, METHOD);
        Map<Object, Object> props = new HashMap<>();

        // Extract adapter template to get port config ID and port config option
        // ID
        AdapterTemplateFactory factory = new AdapterTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
        AdapterTemplate template = (AdapterTemplate) factory.getTemplateForId(entry.getTemplateId());

        if (template != null) {
            // Add adapter pattern to adapter props
            props.put("adapterPattern", template.getName());
            // Controller group numbering starts at 1
            int group = 1;

            // Add controller props to Map
            for (AdapterSettingsAdapterController controller : entry.getControllers()) {
                props.putAll(getControllerProps(controller, template, supportedAdapter, group));
                group = group + controller.getPorts().size();
            }
        }
        logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }

    /**
     * Resolves the controller's mode and option code the same way generateCliCommands does, stores
     * their display texts under group.Protocols and group.OperationalMode, and then adds the
     * properties of each of its ports.
     */
    private Map<Object, Object> getControllerProps(AdapterSettingsAdapterController controller,
            AdapterTemplate template, SupportedIOAdapter supportedAdapter, int group) {
        final String METHOD = "getControllerProps";
        logger.entering(CLASSNAME, METHOD);
        Map<Object, Object> props = new HashMap<>();

        // Get port config mode and port config option code for port props
        String portConfigId = AdapterTemplateFactory.getPortConfigValueForTemplate(controller, template,
                "portCfgId");
        String portConfigOptionId = AdapterTemplateFactory.getPortConfigValueForTemplate(controller, template,
                "portCfgOptionId");

        String portConfigMode = AdapterTemplateFactory.getPortConfigurationMode(portConfigId, supportedAdapter);

        String optionCode = AdapterTemplateFactory.getPortConfigurationOptionCode(portConfigId, portConfigOptionId,
                supportedAdapter);

        // Controller properties are keyed by the group number, which is the
        // number of the controller's first port.
        String protocols = group + "." + "Protocols";
        String opMode = group + "." + "OperationalMode";

        props.put(protocols, getOptionCodeStr(optionCode));
        props.put(opMode, getOperationalModeStr(portConfigMode));

        // Add port props to Map
        props.putAll(getPropsForPorts(controller, portConfigMode, optionCode));
        logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }

    /**
     * Merges each port's properties; keys carry the port number, so ports overwrite one another
     * only if two share a number.
     */
    private Map<Object, Object> getPropsForPorts(AdapterSettingsAdapterController controller, String portConfigMode,
            String optionCode) {
        final String METHOD = "getPropsForPorts";
        logger.entering(CLASSNAME, METHOD);
        Map<Object, Object> props = new HashMap<>();

        for (AdapterSettingsAdapterPort port : controller.getPorts()) {

            props.putAll(this.getPortProps(port, portConfigMode, optionCode));
        }
        logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }

    /**
     * Builds display properties for one port, keyed by its number. When both mode and option code
     * are present, portNumber.virtualFabric is pNIC for pNIC and vNIC for any other mode. For a
     * vNIC port whose virtualization template matches mode and option code, it adds portPattern
     * and the virtual port properties and switches to that template's extended port template id.
     * The extended port template's name and properties are added last when that id resolves.
     */
    public Map<Object, Object> getPortProps(AdapterSettingsAdapterPort port, String portConfigMode, String optionCode) {
        final String METHOD = "getPortProps";
        logger.entering(CLASSNAME, METHOD);
        Map<Object, Object> props = new HashMap<>();

        String extendedPortTemplateId = port.getTemplateId();
        PortVirtualizationTemplateFactory factory = new PortVirtualizationTemplateFactory(
                ProfilesServiceHelper.getPersistenceFacade());

        if (portConfigMode != null && optionCode != null) {
            String portVF = port.getPortNumber() + "." + "virtualFabric";
            // Example: port 3 in pNIC mode gets 3.virtualFabric = pNIC and, if its template id
            // names an extended port template, 3.extendedPortPattern.
            if ("pNIC".equals(portConfigMode)) {

                props.put(portVF, "pNIC");
            }

            else {

                props.put(portVF, "vNIC");
                PortVirtualizationTemplate vTemplate = (PortVirtualizationTemplate) factory.getTemplateForId(port
                        .getTemplateId());
                if (vTemplate != null && vTemplate.getPortCfgMode().equals(portConfigMode)
                        && vTemplate.getPortCfgOptionCode().equals(optionCode)) {
                    // Add element only if template props are available
                    props.put(port.getPortNumber() + "." + "portPattern", vTemplate.getName());

                    List<PortVirtualizationTemplateVirtualPort> vports = vTemplate.getVports();
                    props.putAll(getPropsForVirtualPorts(port.getPortNumber(), vports, portConfigMode, optionCode));

                    // Replace extended port id with port virtualization
                    // extended port id
                    extendedPortTemplateId = vTemplate.getExtendedPortTemplateId();
                }
            }
        }

        // For pNIC ports and unmatched vNIC ports this is still the port's own template id.
        CategoryTemplate extendedPortTemplate = factory.getCategoryTemplateForId(extendedPortTemplateId);
        if (extendedPortTemplate != null) {
            props.put(port.getPortNumber() + "." + "extendedPortPattern", extendedPortTemplate.getName());
            props.putAll(extendedPortTemplate.getExtendedProps(port.getPortNumber()));
        }

        logger.exiting(CLASSNAME, METHOD, props);
        return props;

    }

    /**
     * A null virtual port list gives an empty map.
     */
    private Map<Object, Object> getPropsForVirtualPorts(int portNumber,
            List<PortVirtualizationTemplateVirtualPort> vports, String portConfigMode, String optionCode) {
        final String METHOD = "getPropsForVirtualPorts";
        logger.entering(CLASSNAME, METHOD);
        Map<Object, Object> props = new HashMap<>();
        if (vports != null) {
            for (PortVirtualizationTemplateVirtualPort vport : vports) {
                props.putAll(getPropsForVirtualPort(portNumber, vport, portConfigMode, optionCode));
            }
        }

        logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }

    /**
     * Only vNIC_IBMvf and vNIC_independent produce properties. Keys combine the port number, a
     * property name and -Function plus the virtual port number, for example
     * 2.functionState-Function3. Virtual port 2 is typed HBA when the option code is eth+iscsi or
     * eth+fcoe; every other one is NIC. Bandwidths appear only in switch independent mode, while
     * lpvid is always added and may be null.
     */
    private Map<Object, Object> getPropsForVirtualPort(int portNumber, PortVirtualizationTemplateVirtualPort vport,
            String portConfigMode, String optionCode)
    {
        final String METHOD = "getPropsForVirtualPort";
        logger.entering(CLASSNAME, METHOD);
        Map<Object, Object> props = new HashMap<>();

        if ("vNIC_IBMvf".equals(portConfigMode) || "vNIC_independent".equals(portConfigMode)) {

            String vFunc = "-Function" + vport.getPortNumber();

            String portPrefix = portNumber + ".";
            String maxSpeed = portPrefix + "maximumBandwidth" + vFunc;
            String minSpeed = portPrefix + "minimumBandwidth" + vFunc;
            String lpvid = portPrefix + "lpvid" + vFunc;

            String functionStateKey = portPrefix + "functionState" + vFunc;
            if (vport.isEnabled()) {
                props.put(functionStateKey, "Enabled");
            } else {
                props.put(functionStateKey, "Disabled");
            }

            String functionTypeKey = portPrefix + "functionType" + vFunc;
            if ((vport.getPortNumber() == 2)
                    && ("eth+iscsi".equals(optionCode) || "eth+fcoe".equals(optionCode))) {
                props.put(functionTypeKey, "HBA");
            } else {
                props.put(functionTypeKey, "NIC");
            }

            if ("vNIC_independent".equals(portConfigMode)) {
                props.put(maxSpeed, vport.getMaxSpeed());
                props.put(minSpeed, vport.getMinSpeed());
            }

            props.put(lpvid, vport.getVlanId());
        }
        logger.exiting(CLASSNAME, METHOD, props);
        return props;
    }

}
