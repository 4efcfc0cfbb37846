/*
 * Translates between stored adapter and port templates and the set command lines that configure a
 * two-bdf-per-controller network adapter, in both directions. generateCliCommands walks each
 * controller, resolves its port mode and option code from the adapter template, and emits
 * multichannel, personality and per-port function commands through buildPortCommands.
 * createTemplates does the reverse: it groups the bus/device/function (bdf) strings by all but
 * their last character, reads each group's current settings, and creates adapter, port
 * virtualization and extended port templates. getIOAdapterDeviceProps flattens the assigned
 * templates into numbered display properties. The inherited busDevFuncList and bdfTemplateMap are
 * the shared state; generateCliCommands removes each controller's bdfs after use, so index 0 and 1
 * always name the current controller's pair.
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
 * Device type whose constructor switches the configuration-definitions key prefix, so every key
 * and command built by this class uses the key in EMULEX_BE3_CONFIG_DEFS_KEY rather than the
 * parent's.
 */
@Copyright(value = { "\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n" + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n" + "\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n" + "\n" + "\n" })
public class EmulexBE3IOAdapterDevice extends EmulexIOAdapterDevice {
	private final static String CLASSNAME = EmulexBE3IOAdapterDevice.class.getCanonicalName();
	// Logger shared by every method here; each method brackets its work with entering and exiting
	// calls under CLASSNAME.
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.io.devices");

	// Option name that appears only in the older multichannel layout; it is used to detect that
	// layout, to write its second vNIC command and to read its settings.
	private final static String EMULEX_NIC_SELECTION_SWITCHCONFIG = "SwitchConfiguration";

	// Prefix of every configuration-definitions key built here and the config key handed to
	// getIdWithBusDev when a command line is assembled.
	public static final String EMULEX_BE3_CONFIG_DEFS_KEY = "Emulex10GNICBusDevFunc";

	// Chipset tag passed to the template factory when a port virtualization template is created
	// from server settings.
	public static final String EMULEX_BE3_CHIPSET = "BE3";

	// supported adapters
	public static final String EMULEX_SUPPORTED_ADAPTER_LOM_ID = "lom:2";
	public static final String EMULEX_SUPPORTED_ADAPTER_CN4054_ID = "adapter:1";

	public EmulexBE3IOAdapterDevice(AdapterSettingsAdapterEntry entry) {
		super(entry);
		// Must run before any key lookup, because isOldMultichannelFormat and
		// getEmulexNICSelectionCommandObject build their keys from getConfigDefsKey.
		setConfigDefsKey(EMULEX_BE3_CONFIG_DEFS_KEY);
	}

	// Detects the old layout by building the key
	// "<configKey>__<bdf>__EmulexNICSelection__asu__set__SwitchConfiguration" and asking the
	// definitions for that option descriptor. Returns true only when the descriptor exists and is
	// non-empty, so a missing key means the new layout.
	private boolean isOldMultichannelFormat(ConfigurationDefinitions definitions, String bdf) {
		// the SwitchConfiguration set option only exists in the old multichannel format
		String key = getConfigDefsKey() + "__" + bdf + "__" + "EmulexNICSelection" + "__" + "asu__set__"
				+ EMULEX_NIC_SELECTION_SWITCHCONFIG;
		JSONObject SwitchConfigObject = definitions.getOptionDescriptor(key);
		return SwitchConfigObject != null && !SwitchConfigObject.isEmpty();
	}

	// Collects the option IDs of one function type under a command descriptor. It reads only the
	// first set option of the command and keeps, in definition order, each option ID that starts
	// with the type prefix; an option without an ID is skipped. If the command has no set options
	// the result is an empty list, which callers treat as "no functions available".
	public List<String> getCommandOptionList(ConfigurationDefinitions definitions, String type, JSONObject emulexCommand) {
		String METHOD = "getCommandOptionList";
		logger.entering(CLASSNAME, METHOD);

		JSONArray optionArray;

		// the options of the command are held by its first SET option
		JSONArray setOptionArray = definitions.getOptions(emulexCommand);

		if (setOptionArray.isEmpty() == false) {

			// get the options of the first SET option
			JSONObject setOption = (JSONObject) setOptionArray.get(0);
			// Only the first set option is consulted; options held by any further set options are
			// never returned.
			optionArray = definitions.getOptions(setOption);
		}
		else {
			optionArray = new JSONArray();
		}

		List<String> optionList = new ArrayList<String>();

		for (int i = 0; i < optionArray.size(); i++) {
			JSONObject obj = (JSONObject) optionArray.get(i);
			String idValue = (String) obj.get("ID");
			// The prefix test keeps the two bandwidth types apart, since one starts with "Minimum"
			// and the other with "Maximum" although both come from the same bandwidth command.
			if (idValue != null && idValue.startsWith(type)) {
				optionList.add(idValue);
			}
		}

		logger.exiting(CLASSNAME, METHOD, optionList);

		return optionList;
	}

	// Looks up the bdf group for the given config key and returns the entry whose ID equals the
	// port bdf; this is the starting point for every per-port command descriptor lookup.
	private static JSONObject getEmulexBusDevFunc(ConfigurationDefinitions definitions, String port, String config) {
		String METHOD = "getEmulexBusDevFunc";
		logger.entering(CLASSNAME, METHOD);

		JSONArray cliGroup = definitions.getBdfGroup(config);
		JSONObject emulex10GNICBusDevFunc = definitions.getObjectFromArray(cliGroup, "ID", port);

		logger.exiting(CLASSNAME, METHOD);

		return emulex10GNICBusDevFunc;
	}

	@Override
	public List<String> getMultichannelCommands(String portConfigMode, boolean oldformat) {
		String METHOD = "getMultichannelCommands";
		logger.entering(CLASSNAME, METHOD);

		List<String> commands = new ArrayList<String>();
		String command = "";
		if ("pNIC".equals(portConfigMode)) {
			// Every command line has the form: asu set <id>.<bdf>.<option> "<value>". For example,
			// new layout with mode vNIC_independent gives one line ending in MultichannelMode
			// "Switch Independent Mode".
			command = "asu" + " " + "set" + " " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_BE3_CONFIG_DEFS_KEY) + "."
					+ busDevFuncList.get(0) + ".";

			String multichannelMode = "";
			if (oldformat) {
				multichannelMode = "Multichannel";
			}
			else {
				multichannelMode = "MultichannelMode";
			}

			command = command + multichannelMode + " \"Disable\"";
			commands.add(command);
		}

		// for vNIC modes the old format enables Multichannel and then sets the SwitchConfiguration,
		// the new format sets the MultichannelMode directly
		if (portConfigMode.startsWith("vNIC")) {
			// An unrecognised vNIC mode maps to an empty string, which still produces a command
			// setting the option to "".
			String valueToSet = getPortConfigModeValue(portConfigMode);

			if (oldformat) {
				command = "asu" + " " + "set" + " " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_BE3_CONFIG_DEFS_KEY) + "."
						+ busDevFuncList.get(0) + ".";

				// Old layout needs Multichannel enabled before the switch configuration value is
				// applied, so the Enable command is added first.
				command = command + "Multichannel" + " \"Enable\"";
				commands.add(command);

				// 2nd command FOR OLD FORMAT
				command = "asu" + " " + "set" + " " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_BE3_CONFIG_DEFS_KEY) + "."
						+ busDevFuncList.get(0) + ".";

				command = command + EMULEX_NIC_SELECTION_SWITCHCONFIG + " " + "\"" + valueToSet + "\"";

				commands.add(command);
			}
			else {
				// command FOR NEW FORMAT
				command = "asu" + " " + "set" + " " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_BE3_CONFIG_DEFS_KEY) + "."
						+ busDevFuncList.get(0) + ".";

				command = command + "MultichannelMode" + " " + "\"" + valueToSet + "\"";

				commands.add(command);
			}
		}

		logger.exiting(CLASSNAME, METHOD, commands);
		return commands;
	}

	@Override
	public List<String> getPersonalityCommand(String optionCode) {
		String METHOD = "getPersonalityCommand";
		logger.entering(CLASSNAME, METHOD);

		List<String> commands = new ArrayList<String>();
		String command = "";

		String valueToSet = "";

		if ("ethOnly".equals(optionCode)) {
			valueToSet = "NIC";
		}
		else if ("eth+iscsi".equals(optionCode)) {
			valueToSet = "iSCSI";
		}
		else if ("eth+fcoe".equals(optionCode)) {
			valueToSet = "FCoE";
		}

		command = "asu" + " " + "set" + " " + getIdWithBusDev(busDevFuncList.get(0), EMULEX_BE3_CONFIG_DEFS_KEY) + "."
				+ busDevFuncList.get(0) + ".";

		command = command + "Personality" + " " + "\"" + valueToSet + "\"";
		commands.add(command);

		logger.exiting(CLASSNAME, METHOD, commands);
		return commands;
	}

	@Override
	protected String getPortConfigModeValue(String portConfigMode) {
		String METHOD = "getPortConfigModeValue";
		logger.entering(CLASSNAME, METHOD);

		String value = "";
		if ("vNIC_IBMvf".equals(portConfigMode)) {
			value = "IBM Virtual Fabric Mode";
		}
		else if ("vNIC_independent".equals(portConfigMode)) {
			value = "Switch Independent Mode";
		}
		else if ("vNIC_IBMufp".equals(portConfigMode)) {
			value = "IBM Unified Fabric Protocol Mode";
		}

		logger.exiting(CLASSNAME, METHOD, value);
		return value;
	}

	// Resolves the command descriptor for one port and group: bdf entry, then the group with
	// groupId, then its "asu" command. When the group is missing or empty, or the command is
	// absent, an empty JSONObject is returned instead of null, so callers can pass the result
	// straight to getCommandOptionList.
	public JSONObject getEmulexCommandObject(ConfigurationDefinitions definitions, String port, String groupId) {
		String METHOD = "getEmulexCommandObject";
		logger.entering(CLASSNAME, METHOD);

		JSONObject emulexCommandObj = new JSONObject();

		JSONObject emulexBusDevFunc = getEmulexBusDevFunc(definitions, port, EMULEX_BE3_CONFIG_DEFS_KEY);
		JSONObject emulexCommand = definitions.getDescriptorById(emulexBusDevFunc, "group", groupId);
		if (emulexCommand != null && emulexCommand.isEmpty() == false) {
			JSONObject cmdObject = definitions.getDescriptorById(emulexCommand, "command", "asu");

			if (cmdObject != null) {
				emulexCommandObj = cmdObject;
			}
		}

		logger.exiting(CLASSNAME, METHOD);

		return emulexCommandObj;
	}

	// Emits function commands for each virtual port, pairing the n-th virtual port in template
	// order with the n-th option ID of each function list. Only switch independent and virtual
	// fabric modes produce commands; unified fabric protocol and every other mode return an empty
	// list.
	private List<String> buildPortCommandsForVportList(List<PortVirtualizationTemplateVirtualPort> vports, String bdfPort, String mode,
			Map<String, List<String>> commandFunctionsMap) {
		String METHOD = "ServerTemplateAdapterSetting.buildPortCommandsForVportList";
		logger.entering(CLASSNAME, METHOD);
		List<String> commands = new ArrayList<String>();
		int index = 0;

		// only switch independent and virtual fabric modes set the virtual functions via CLI
		if ("vNIC_independent".equals(mode) || "vNIC_IBMvf".equals(mode)) {
			for (PortVirtualizationTemplateVirtualPort vport : vports) {
				commands.addAll(buildCommandsForVirtualFunctions(index, vport, bdfPort, commandFunctionsMap, mode));
				// Increment the index of the list of functions
				index++;
			}
		}
		logger.exiting(CLASSNAME, METHOD, commands);
		return commands;
	}

	// Builds up to four commands for one virtual function at position index. In switch independent
	// mode it enables the admin logical link, then sets minimum and maximum bandwidth; in every
	// mode that reaches here it sets the VLAN ID. Each command is skipped when the vport value is
	// null or when index is beyond the option list, so vports beyond the available functions get
	// nothing. The map must hold all four function keys, which getCommandFunctionsMap guarantees.
	private List<String> buildCommandsForVirtualFunctions(int index, PortVirtualizationTemplateVirtualPort vport, String bdfPort,
			Map<String, List<String>> commandFunctionsMap, String mode) {
		String METHOD = "buildCommandsForVirtualFunctions";
		logger.entering(CLASSNAME, METHOD);

		List<String> minimumBandwidthList = new ArrayList<String>();
		// The initial empty lists are replaced by the map values; a key missing from the map would
		// leave a null list and fail at the size checks below.
		minimumBandwidthList = commandFunctionsMap.get("MinimumBandwidth-Function");
		List<String> maximumBandwidthList = new ArrayList<String>();
		maximumBandwidthList = commandFunctionsMap.get("MaximumBandwidth-Function");
		List<String> vlanIdList = new ArrayList<String>();
		vlanIdList = commandFunctionsMap.get("LPVID-Function");
		List<String> logicalLinkList = new ArrayList<String>();
		logicalLinkList = commandFunctionsMap.get("AdminLogicalLink-Function");

		List<String> commands = new ArrayList<String>();
		String command = "";

		// Set command to enable the logical link of the function
		if ("vNIC_independent".equalsIgnoreCase(mode)) {
			if (logicalLinkList.isEmpty() == false) {
				if (index < logicalLinkList.size()) {
					// Example: with index 1 the second logical link option ID is set to "Enable"
					// on the given port bdf.
					command = "asu" + " set" + " " + getIdWithBusDev(bdfPort, EMULEX_BE3_CONFIG_DEFS_KEY) + "." + bdfPort + "."
							+ logicalLinkList.get(index) + " \"" + "Enable" + "\"";
					commands.add(command);
				}
			}
		}

		// Set command for minimum bandwidth
		if ("vNIC_independent".equalsIgnoreCase(mode)) {
			if (vport.getMinSpeed() != null) {
				if (index < minimumBandwidthList.size()) {
					command = "asu" + " set" + " " + getIdWithBusDev(bdfPort, EMULEX_BE3_CONFIG_DEFS_KEY) + "." + bdfPort + "."
							+ minimumBandwidthList.get(index) + " \"" + vport.getMinSpeed() + "\"";
					commands.add(command);
				}
			}
		}

		// Set command for maximum bandwidth
		if ("vNIC_independent".equalsIgnoreCase(mode)) {
			if (vport.getMaxSpeed() != null) {
				if (index < maximumBandwidthList.size()) {
					command = "asu" + " set" + " " + getIdWithBusDev(bdfPort, EMULEX_BE3_CONFIG_DEFS_KEY) + "." + bdfPort + "."
							+ maximumBandwidthList.get(index) + " \"" + vport.getMaxSpeed() + "\"";
					commands.add(command);
				}
			}
		}

		// Set command for VLANID
		if (vport.getVlanId() != null) {
			if (index < vlanIdList.size()) {
				command = "asu" + " set" + " " + getIdWithBusDev(bdfPort, EMULEX_BE3_CONFIG_DEFS_KEY) + "." + bdfPort + "."
						+ vlanIdList.get(index) + " \"" + vport.getVlanId() + "\"";
				commands.add(command);
			}
		}

		logger.exiting(CLASSNAME, METHOD, commands);
		return commands;

	}

	@Override
	protected Map<String, List<String>> getCommandFunctionsMap(ConfigurationDefinitions defs, String portbdf) {
		String METHOD = "getCommandFunctionsMap";
		logger.entering(CLASSNAME, METHOD);

		Map<String, List<String>> bdfFuncsMap = new HashMap<String, List<String>>();

		String[] emulexFunctionTypes = { "MinimumBandwidth-Function:ConfigureBandwidth",
				"MaximumBandwidth-Function:ConfigureBandwidth", "LPVID-Function:ConfigureLPVID",
				"AdminLogicalLink-Function:ConfigureAdminLogicalLink",
				"SRIOV-Function:ConfigureSRIOV" };

		for (String funcCommandStrPair : emulexFunctionTypes) {
			String funcCommandStr[] = funcCommandStrPair.split(":");
			List<String> funcList = getCommandOptionList(defs, funcCommandStr[0], getEmulexCommandObject(defs, portbdf, funcCommandStr[1]));
			bdfFuncsMap.put(funcCommandStr[0], funcList);
		}

		logger.exiting(CLASSNAME, METHOD, bdfFuncsMap);
		return bdfFuncsMap;
	}

	// overridden
	@Override
	protected List<String> buildPortCommands(ConfigurationDefinitions definitions, AdapterSettingsAdapterController controller,
			String configMode, String optionCode) {
		// Emits per-port commands for one controller. For each port it resolves the bdf and
		// function map; pNIC adds the extended commands of the port's own template, while the
		// three vNIC modes load the port's virtualization template and, only when its mode and
		// option code match the controller's, add vport commands plus extended commands from the
		// template it references.
		String METHOD = "buildPortCommands";
		logger.entering(CLASSNAME, METHOD);

		List<String> commands = new ArrayList<String>();

		List<AdapterSettingsAdapterPort> ports = controller.getPorts();

		// The factory is created once and reused for every port of the controller.
		PortVirtualizationTemplateFactory factory = new PortVirtualizationTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());

		for (AdapterSettingsAdapterPort port : ports) {

			String bdfPort = getBdfPort(port);
			Map<String, List<String>> commandFunctionsMap = getCommandFunctionsMap(definitions, bdfPort);

			List<String> stripList = new ArrayList<String>();

			// in pNIC mode add the extended port settings of the port template
			if ("pNIC".equals(configMode)) {
				logger.logp(Level.FINE, CLASSNAME, "buildPortCommands",
						"INFO *** AdvancedMode and SRIOV commands will be generated for port in mode: ", configMode);

				commands.addAll(buildExtendedCommands(bdfPort, port.getTemplateId(), commandFunctionsMap));
			}

			if (("vNIC_IBMvf".equals(configMode)) || ("vNIC_independent".equals(configMode))
					|| ("vNIC_IBMufp".equals(configMode))) {
				// In vNIC modes the port's template ID is expected to name a port virtualization
				// template; a null result falls through to the warning branch.
				PortVirtualizationTemplate vTemplate = (PortVirtualizationTemplate) factory.getTemplateForId(port.getTemplateId());
				// A template built for another mode or option code would produce function commands
				// that do not fit the controller, so it is skipped and only a warning is logged.
				if ((vTemplate != null) && (vTemplate.getPortCfgMode().equals(configMode))
						&& (vTemplate.getPortCfgOptionCode().equals(optionCode))) {
					List<PortVirtualizationTemplateVirtualPort> vports = vTemplate.getVports();
					commands.addAll(buildPortCommandsForVportList(vports, bdfPort, configMode, commandFunctionsMap));

					// add the extended port settings referenced by the port virtualization template
					commands.addAll(buildExtendedCommands(bdfPort, vTemplate.getExtendedPortTemplateId(), commandFunctionsMap));
					// Names the SRIOV-Function type for the filter below, so it applies only to
					// ports that were handled as vNIC.
					stripList.add("SRIOV-Function");
				}
				else {
					logger.logp(Level.WARNING, CLASSNAME, "buildPortCommands", "No Port Template with id, mode and optionCode: ",
							port.getTemplateId(), " ", configMode, " ", optionCode);
				}
			}

			// The filter runs on the whole accumulated command list on each port pass, not only on
			// the commands added for this port.
			IOAdapterDeviceFactory.filterInvalidExtendedPortSettings(commands, stripList);
		}

		logger.exiting(CLASSNAME, METHOD, commands);
		return commands;
	}

	// overridden
	@Override
	protected String getBdfPort(AdapterSettingsAdapterPort port) {
		// ports 1 and 3 use the first bdf, ports 2 and 4 use the second bdf
		String METHOD = "getBdfPort";
		// Any port number outside 1 to 4 leaves the result as an empty string, as does a bdf list
		// shorter than required; callers then build commands with an empty bdf.
		logger.entering(CLASSNAME, METHOD);
		String bdfPort = "";

		// Indexes 0 and 1 refer to the current controller because generateCliCommands removes each
		// controller's bdfs after processing it.
		if (port.getPortNumber() == 1 || port.getPortNumber() == 3) {
			if (busDevFuncList.size() > 0) {
				bdfPort = busDevFuncList.get(0); // first element in the index
			}
			else {
				logger.logp(Level.WARNING, CLASSNAME, "getBdfPort", "ERROR *** Cannot determine port bdf for generating port cli command");
			}
		}

		if (port.getPortNumber() == 2 || port.getPortNumber() == 4) {
			if (busDevFuncList.size() > 1) {
				bdfPort = busDevFuncList.get(1); // second element in the index
			}
			else {
				logger.logp(Level.WARNING, CLASSNAME, "getBdfPort",
						"ERROR *** At least 4 bdf values are required and less than 4 are available");
			}
		}

		logger.exiting(CLASSNAME, METHOD, bdfPort);

		return bdfPort;
	}

	// overridden
	@Override
	protected List<String> buildExtendedCommands(String bdfPort, String extendedPortTemplateId, Map<String, List<String>> commandFunctionsMap) {
		return super.buildExtendedCommands(bdfPort, extendedPortTemplateId, commandFunctionsMap);
	}

	/**
	 * Builds a list of settings given the configuration definitions passed. This also adds the multi channel command and
	 * personality command to the list.
	 */
	@Override
	public List<String> generateCliCommands(ConfigurationDefinitions definitions) throws Exception {
		String METHOD = "generateCliCommands";
		logger.entering(CLASSNAME, METHOD);

		// The adapter template is loaded once and shared by all controllers; each controller
		// contributes its multichannel and personality commands first and its port commands after
		// them.
		List<String> commands = new ArrayList<String>();

		AdapterTemplateFactory factory = new AdapterTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
		AdapterTemplate template = (AdapterTemplate) factory.getTemplateForId(getEntry().getTemplateId());

		for (AdapterSettingsAdapterController controller : getEntry().getControllers()) {
			// Port config and option IDs come from the template per controller, and the supported
			// adapter resolves them to a mode code such as pNIC and an option code such as
			// ethOnly.
			String portConfigId = AdapterTemplateFactory.getPortConfigValueForTemplate(controller, template, "portCfgId");

			String portConfigOptionId = AdapterTemplateFactory
					.getPortConfigValueForTemplate(controller, template, "portCfgOptionId");

			String portConfigMode = AdapterTemplateFactory.getPortConfigurationMode(portConfigId,
					SupportedIOAdapterFactory.getSupportedIOAdapter(getEntry().getAdapterId()));

			String optionCode = AdapterTemplateFactory.getPortConfigurationOptionCode(portConfigId, portConfigOptionId,
					SupportedIOAdapterFactory.getSupportedIOAdapter(getEntry().getAdapterId()));

			// commands are different if mode is pnic
			commands.addAll(buildMultichannelAndPersonalityCommands(portConfigMode, optionCode,
					isOldMultichannelFormat(definitions, busDevFuncList.get(0))));
			commands.addAll(buildPortCommands(definitions, controller, portConfigMode, optionCode));

			// remove the processed ports from the list of port bdfs available on this ASU build
			removeProcessedBdfs(controller);
		}
		logger.exiting(CLASSNAME, METHOD, commands.size());
		return commands;
	}

	// overridden
	@Override
	public boolean isLOM() {
		// Only the LOM adapter ID counts as LOM; any other ID, including a null one, returns
		// false.
		if (EMULEX_SUPPORTED_ADAPTER_LOM_ID.equals(getEntry().getAdapterId())) {
			return true;
		}
		return false;
	}

	// overridden
	@Override
	public int getDeviceBdfCount() {
		// Each controller owns two bdfs, so an entry with two controllers reports four.
		return (getEntry().getControllers().size() * 2);
	}

	// overridden
	@Override
	public void createTemplates(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description, int deviceCount)
			throws Exception {
		// Builds templates from a server's current settings. Config IDs and option IDs are derived
		// first, one per bdf group in sorted group order; the adapter template is then created and
		// assigned to the entry, and only after that are controllers, ports and port templates
		// added.
		String METHOD = "createTemplates";
		logger.entering(CLASSNAME, METHOD);

		List<String> configIdList = getListOfConfigIds(defsAndSettings);
		List<String> configOptionIdList = getListOfConfigOptionIds(defsAndSettings);

		AdapterTemplateFactory factory = new AdapterTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());

		AdapterTemplate template = factory.createTemplateFromExistingServer(getEntry().getAdapterId(), configIdList, configOptionIdList,
				sequenceNumber, description, deviceCount);
		getEntry().assignTemplate(template);

		createAdapterPortsInfo(defsAndSettings, sequenceNumber, description);

		logger.exiting(CLASSNAME, METHOD);
	}

	// Returns one port config ID per bdf group, in sorted prefix order because the map is a
	// TreeMap. Each group's multichannel and switch configuration values give a mode, which is
	// matched against the supported adapter's port configurations; an unmatched mode contributes
	// an empty string, keeping the list aligned with the groups.
	private List<String> getListOfConfigIds(ConfigurationDefinitions defsAndSettings) {
		List<String> configIdList = new ArrayList<String>();

		Map<String, Map<String, String>> portSettingMap = new TreeMap<String, Map<String, String>>();
		assignPortGroupSettings(defsAndSettings, portSettingMap);

		for (String portGroupKey : portSettingMap.keySet()) {
			String multichannel = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "MultichannelMode");
			String switchConfig = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "SwitchConfiguration");
			String mode = getOperationalMode(multichannel, switchConfig);
			String portConfigId = getPortConfigId(getEntry().getAdapterId(), mode);
			configIdList.add(portConfigId);
		}

		return configIdList;
	}

	// Same group walk as getListOfConfigIds, adding the personality to pick the option within the
	// matched mode, so both lists have the same length and order.
	private List<String> getListOfConfigOptionIds(ConfigurationDefinitions defsAndSettings) {
		List<String> configOptionIdList = new ArrayList<String>();

		Map<String, Map<String, String>> portSettingMap = new TreeMap<String, Map<String, String>>();
		assignPortGroupSettings(defsAndSettings, portSettingMap);

		for (String portGroupKey : portSettingMap.keySet()) {
			String multichannel = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "MultichannelMode");
			String switchConfig = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "SwitchConfiguration");
			String mode = getOperationalMode(multichannel, switchConfig);
			String personality = portSettingMap.get(portGroupKey).get(portGroupKey + "." + "Personality");
			String optionCode = getOptionCode(personality);
			String portConfigOptionId = getPortConfigOptionId(getEntry().getAdapterId(), mode, optionCode);
			configOptionIdList.add(portConfigOptionId);
		}

		return configOptionIdList;
	}

	private void assignPortGroupSettings(ConfigurationDefinitions defsAndSettings, Map<String, Map<String, String>> portSettingMap) {
		// Sentinel that no bdf starts with, so the first bdf always opens a new group.
		String prefix = "$$##";

		// Groups bdfs by all but their last character and reads settings only from the first bdf
		// of each run, assuming a group's bdfs are adjacent in the list. Example: bdfs "x0", "x1",
		// "y0" create groups "x" and "y", with settings read from "x0" and "y0".
		for (String port : getBusDevFuncList()) {
			if (!port.startsWith(prefix)) {
				prefix = port.substring(0, port.length() - 1);
				Map<String, String> portOptionValueMap = new HashMap<String, String>();

				// Get emulex NIC selection command settings from config definitions
				JSONObject emulexNICSelectionCommand = getEmulexNICSelectionCommandObject(defsAndSettings, port);

				// Get the personality setting for the given nic instance from defs and settings
				JSONObject personalitySetting = defsAndSettings.getSettingObject(emulexNICSelectionCommand,
						"Personality");
				// Keys inside the group map are "<prefix>.<option>", which is how every reader of
				// this map looks values up.
				portOptionValueMap.put(prefix + "." + "Personality", defsAndSettings.getSettingValue(personalitySetting));

				// Get the multichannel mode setting for the given nic instance from defs and settings
				JSONObject multichannelSetting = defsAndSettings.getSettingObject(emulexNICSelectionCommand,
						"Multichannel"); // for old format
				// The old layout stores the setting as Multichannel with Enable or Disable values;
				// when absent, the new layout's MultichannelMode is read. Both end up under the
				// MultichannelMode key, so getOperationalMode must understand both vocabularies.
				if ((multichannelSetting == null) || multichannelSetting.isEmpty()) {
					multichannelSetting = defsAndSettings.getSettingObject(emulexNICSelectionCommand,
							"MultichannelMode");
				}

				portOptionValueMap.put(prefix + "." + "MultichannelMode",
						defsAndSettings.getSettingValue(multichannelSetting));

				// only present in the old format
				JSONObject switchConfigSetting = defsAndSettings.getSettingObject(emulexNICSelectionCommand,
						EMULEX_NIC_SELECTION_SWITCHCONFIG);
				// Stored for every group; in the new layout the setting is absent and the stored
				// value is whatever getSettingValue returns for it.
				portOptionValueMap.put(prefix + "." + EMULEX_NIC_SELECTION_SWITCHCONFIG,
						defsAndSettings.getSettingValue(switchConfigSetting));

				portSettingMap.put(prefix, portOptionValueMap);
			}
		}
	}

	// Returns the NIC selection command descriptor found under the key
	// "<configKey>__<bdf>__EmulexNICSelection__asu", from which personality and multichannel
	// settings are read.
	public JSONObject getEmulexNICSelectionCommandObject(ConfigurationDefinitions definitions, String portBdf) {
		String key = getConfigDefsKey() + "__" + portBdf + "__" + "EmulexNICSelection" + "__" + "asu";
		return definitions.getOptionDescriptor(key);
	}

	// Adds one controller per bdf group and one port per bdf. Controller numbers start at 1 and
	// grow per group; port numbers run across the whole adapter without restarting. Example: four
	// bdfs in two groups give controller 1 with ports 1 and 2, and controller 2 with ports 3 and
	// 4, matching the 1/3 and 2/4 split in getBdfPort.
	private void createAdapterPortsInfo(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description) {
		String METHOD = "createAdapterPortsInfo";
		logger.entering(CLASSNAME, METHOD);

		Map<String, AdapterSettingsAdapterController> portControllerMap = new HashMap<String, AdapterSettingsAdapterController>();
		AdapterSettingsAdapterController existingController = null;
		String prefix = "$$##";
		int controllerNumber = 1;
		int portNumber = 1;

		for (String port : getBusDevFuncList()) {
			if (!port.startsWith(prefix)) {
				AdapterSettingsAdapterController controller = new AdapterSettingsAdapterController(
						AdapterSettingsAdapterController.buildControllerId(getEntry().getId(), controllerNumber), controllerNumber);

				// Controllers are appended to the entry's existing list, so this is expected to
				// run on an entry with no controllers yet.
				getEntry().getControllers().add(controller);
				controllerNumber++;
				prefix = port.substring(0, port.length() - 1);
				portControllerMap.put(prefix, controller);
			}

			existingController = portControllerMap.get(prefix);

			if (existingController != null) {
				// Each port starts with the "*NONE" template ID, which createPortTemplate replaces
				// unless no template is available.
				AdapterSettingsAdapterPort adapterPort = new AdapterSettingsAdapterPort(AdapterSettingsAdapterPort.buildAdapterSettingsPortId(
						existingController.getId(), portNumber), portNumber, "*NONE", "");
				createPortTemplate(defsAndSettings, port, sequenceNumber, description, portNumber, adapterPort);
				existingController.getPorts().add(adapterPort);
			}

			portNumber++;
		}

		logger.exiting(CLASSNAME, METHOD);

	}

	// Chooses the port's template from its group's multichannel value. Any of the three new-layout
	// vNIC values, or the old layout's Enable, creates a port virtualization template; anything
	// else, including Disable or a missing value, assigns the extended port template recorded for
	// the bdf.
	private void createPortTemplate(ConfigurationDefinitions defsAndSettings, String port, String sequenceNumber, String description,
			int portNumber, AdapterSettingsAdapterPort adapterPort) {
		String METHOD = "createPortTemplates";
		logger.entering(CLASSNAME, METHOD);

		Map<String, Map<String, String>> portSettingMap = new TreeMap<String, Map<String, String>>();
		// The group map is rebuilt for every port; the prefix is present because the map is built
		// from the same bdf list.
		assignPortGroupSettings(defsAndSettings, portSettingMap);

		String prefix = port.substring(0, port.length() - 1);
		// for Disable Multichannel Mode: portConfigMode is pNIC and template type is ExtendedPort
		// "Enable" is the value of the old format
		if ("IBM Virtual Fabric Mode".equals(portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode"))
				|| "Switch Independent Mode".equals(portSettingMap.get(prefix)
						.get(prefix + "." + "MultichannelMode"))
				|| "IBM Unified Fabric Protocol Mode".equals(portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode"))
				|| "Enable".equals(portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode"))) {
			PortVirtualizationTemplate portVirtTemplate = createPortVirtualizationTemplate(defsAndSettings, port, portSettingMap,
					sequenceNumber, description, portNumber);

			if (portVirtTemplate != null) {
				adapterPort.setTemplateId(portVirtTemplate.getId());
				adapterPort.setTemplateType("PortVirtualization");

			}
			else {
				// On failure the port keeps its "*NONE" template ID and type.
				logger.logp(Level.WARNING, CLASSNAME, "createPortTemplates", "ERROR *** Could not create port template for vnic port bdf: ",
						port);
			}
		}
		else {
			assignExtendedPortId(port, adapterPort);
			logger.exiting(CLASSNAME, METHOD);
			return;
		}

	}

	// bdfTemplateMap holds, per bdf, either an extended port template ID or a message starting
	// with "service_error". An error leaves the port's template unchanged; otherwise the value,
	// even a null one, is assigned with type ExtendedPort.
	private void assignExtendedPortId(String port, AdapterSettingsAdapterPort adapterPort) {
		String METHOD = "assignExtendedPortId";
		logger.entering(CLASSNAME, METHOD);

		String extPortTemplateIdOrErrMsg = bdfTemplateMap.get(port);

		if (extPortTemplateIdOrErrMsg != null && extPortTemplateIdOrErrMsg.startsWith("service_error")) {
			logger.logp(Level.WARNING, CLASSNAME, "assignExtendedPortId", "ERROR *** No extended port template found for port bdf: ", port);
		}
		else {
			adapterPort.setTemplateId(extPortTemplateIdOrErrMsg);
			adapterPort.setTemplateType("ExtendedPort");
		}

		logger.exiting(CLASSNAME, METHOD);
	}

	// Maps stored multichannel settings to a mode code, accepting both layouts. Disable gives
	// pNIC; Enable needs a switch configuration and gives vNIC_independent when it reads "Switch
	// Independent Mode" and vNIC_IBMvf for any other non-empty value. The three new-layout values
	// map directly. A null or unknown value, or Enable without a switch configuration, returns an
	// empty string.
	private String getOperationalMode(String multichannel, String switchConfig) {
		String METHOD = "getOperationalMode";
		logger.entering(CLASSNAME, METHOD);

		String mode = "";

		if (multichannel != null) { // must exist
			if (multichannel.equalsIgnoreCase("Disable")) {
				mode = "pNIC";
			}
			else if (multichannel.equalsIgnoreCase("Enable")) {
				if (switchConfig != null && !switchConfig.isEmpty()) { // must exist
					mode = (switchConfig.equalsIgnoreCase("Switch Independent Mode")) ? "vNIC_independent"
							: "vNIC_IBMvf";
				}
				else {
					logger.logp(Level.WARNING, CLASSNAME, "getOperationalMode",
							"ERROR *** Bad settings: Multichannel mode but switch coinfiguration is missing");
				}
			}
			else if (multichannel.equalsIgnoreCase("Switch Independent Mode")) {
				mode = "vNIC_independent";
			}
			else if (multichannel.equalsIgnoreCase("IBM Virtual Fabric Mode")) {
				mode = "vNIC_IBMvf";
			}
			else if (multichannel.equalsIgnoreCase("IBM Unified Fabric Protocol Mode")) {
				mode = "vNIC_IBMufp";
			}
			else {
				logger.logp(Level.WARNING, CLASSNAME, "getOperationalMode", "ERROR *** Unsupported Multichannel Mode: ", multichannel);
			}
		}

		logger.exiting(CLASSNAME, METHOD, mode);
		return mode;
	}

	private String getPortConfigId(String supportedAdapterId, String mode) {
		String portConfigId = "";
		// Returns the ID of the first port configuration whose mode matches. The configurations
		// are a HashSet, so if several share a mode, which one is picked is not fixed. An unknown
		// adapter or no match gives an empty string.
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

	// Case-insensitive inverse of the personality mapping in getPersonalityCommand: NIC, iSCSI and
	// FCoE become ethOnly, eth+iscsi and eth+fcoe. Null, empty or unknown values give an empty
	// string.
	private String getOptionCode(String personality) {
		String METHOD = "getOptionCode";
		logger.entering(CLASSNAME, METHOD);

		String optionCode = "";

		if (personality == null || personality.isEmpty()) {
			logger.logp(Level.WARNING, CLASSNAME, "getOptionCode", "Bad settings: Personality value is missing");
		}
		else {
			if (personality.equalsIgnoreCase("NIC")) {
				optionCode = "ethOnly";
			}
			if (personality.equalsIgnoreCase("iSCSI")) {
				optionCode = "eth+iscsi";
			}
			if (personality.equalsIgnoreCase("FCoE")) {
				optionCode = "eth+fcoe";
			}
		}

		logger.exiting(CLASSNAME, METHOD, optionCode);
		return optionCode;
	}

	private String getPortConfigOptionId(String supportedAdapterId, String mode, String optionCode) {
		String portConfigOptionId = "";
		// Two-step lookup: first the port configuration with the mode, then its option with the
		// option code. Either step failing returns an empty string.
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

	// Builds a port virtualization template for a vNIC port from its group's personality and
	// multichannel settings plus four virtual ports read from the definitions. The bdf's extended
	// port template ID, or its error message, is passed through unchanged for the factory to
	// reference.
	private PortVirtualizationTemplate createPortVirtualizationTemplate(ConfigurationDefinitions defsAndSettings, String port,
			Map<String, Map<String, String>> portSettingMap, String sequenceNumber, String description, int portNumber) {
		final String METHOD = "AdapterSettings.createPortVirtualizationTemplate";

		logger.entering(CLASSNAME, METHOD);

		String portConfigOptionCode = "";
		String multichannelValue = "";
		String switchConfigValue = "";
		String portConfigMode = "";

		String prefix = port.substring(0, port.length() - 1);

		String extPortTemplateIdOrErrMsg = bdfTemplateMap.get(port);

		portConfigOptionCode = getOptionCode(portSettingMap.get(prefix).get(prefix + "." + "Personality"));

		multichannelValue = portSettingMap.get(prefix).get(prefix + "." + "MultichannelMode");
		switchConfigValue = portSettingMap.get(prefix).get(prefix + "." + EMULEX_NIC_SELECTION_SWITCHCONFIG);

		portConfigMode = getOperationalMode(multichannelValue, switchConfigValue);
		// The mode is recomputed from the stored settings rather than taken from the caller, so
		// the vport defaults below follow what the server reports.
		List<PortVirtualizationTemplateVirtualPort> vports = getVirtualPorts(defsAndSettings, port, portConfigMode);
		PortVirtualizationTemplateFactory factory = new PortVirtualizationTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());

		// create the port virtualization template and add it to the persistence layer
		PortVirtualizationTemplate portVirtTemplate = factory.createPortVirtualizationTemplateFromServer(vports, portConfigMode,
				portConfigOptionCode, sequenceNumber, description, portNumber, extPortTemplateIdOrErrMsg, EMULEX_BE3_CHIPSET);

		logger.exiting(CLASSNAME, METHOD);

		return portVirtTemplate;
	}

	// Always returns four virtual ports numbered 1 to 4. Option IDs are sorted lexically so
	// position i takes the i-th sorted ID.
	private List<PortVirtualizationTemplateVirtualPort> getVirtualPorts(ConfigurationDefinitions definitions, String port, String configMode) {
		String METHOD = "getVirtualPorts";
		logger.entering(CLASSNAME, METHOD);

		List<PortVirtualizationTemplateVirtualPort> vports = new ArrayList<PortVirtualizationTemplateVirtualPort>();

		List<String> minList = new ArrayList<String>();
		List<String> maxList = new ArrayList<String>();
		List<String> lpvidList = new ArrayList<String>();

		JSONObject emulexCommandBandwidth = getEmulexCommandObject(definitions, port, "ConfigureBandwidth");
		JSONObject emulexCommandLpvid = getEmulexCommandObject(definitions, port, "ConfigureLPVID");

		// lists of min bandwidth, max bandwidth and lpvid options
		minList.addAll(getCommandOptionList(definitions, "MinimumBandwidth-Function", emulexCommandBandwidth));
		maxList.addAll(getCommandOptionList(definitions, "MaximumBandwidth-Function", emulexCommandBandwidth));
		lpvidList.addAll(getCommandOptionList(definitions, "LPVID-Function", emulexCommandLpvid));

		Collections.sort(minList);
		Collections.sort(maxList);
		Collections.sort(lpvidList);

		int number = 1;
		for (int i = 0; i < 4; i++) {
			JSONObject minBandwidthSettingFunc = new JSONObject();
			String minBw = null;
			// in switch independent mode the min and max bandwidth values are read from the settings,
			// otherwise defaults of 25 for min and 100 for max bandwidth are used
			if ((configMode.equalsIgnoreCase("vNIC_independent")) && (minList.size() >= (i + 1))) {
				minBandwidthSettingFunc = definitions.getSettingObject(emulexCommandBandwidth, minList.get(i));
				minBw = definitions.getSettingValue(minBandwidthSettingFunc);
			}
			else {
				minBw = "25";
			}

			JSONObject maxBandwidthSettingFunc = new JSONObject();
			String maxBw = null;
			if ((configMode.equalsIgnoreCase("vNIC_independent")) && (maxList.size() >= (i + 1))) {
				maxBandwidthSettingFunc = definitions.getSettingObject(emulexCommandBandwidth, maxList.get(i));
				maxBw = definitions.getSettingValue(maxBandwidthSettingFunc);
			}
			else {
				maxBw = "100";
			}

			JSONObject lpvidSettingFunc = new JSONObject();
			String lpvidFunc = null;
			// Unlike bandwidth, the VLAN is read from settings in every mode; a missing option
			// falls back to "0".
			if (lpvidList.size() >= (i + 1)) {
				lpvidSettingFunc = definitions.getSettingObject(emulexCommandLpvid, lpvidList.get(i));
				lpvidFunc = definitions.getSettingValue(lpvidSettingFunc);
			}
			else {
				lpvidFunc = "0";
			}

			PortVirtualizationTemplateVirtualPort vport = createVirtualPort(configMode, number, minBw, maxBw, lpvidFunc);
			number++;
			vports.add(vport);
		}

		logger.exiting(CLASSNAME, METHOD, vports);
		return vports;
	}

	// Builds one virtual port. Switch independent mode parses both bandwidth values as integers
	// and disables the port when either is zero; unified fabric protocol mode always disables it.
	// A VLAN is set only on ports that were not disabled here and only when the value is
	// non-empty.
	private PortVirtualizationTemplateVirtualPort createVirtualPort(String configMode, int number, String minBw, String maxBw, String lpvid) {
		String METHOD = "createVirtualPort";
		logger.entering(CLASSNAME, METHOD);

		PortVirtualizationTemplateVirtualPort vport = new PortVirtualizationTemplateVirtualPort("", number, true, null, null, "0");

		boolean functionDisabled = false;

		// A non-numeric or null bandwidth throws NumberFormatException, which is caught and
		// logged; the port is still returned, possibly with only the maximum speed set.
		try {
			if ("vNIC_independent".equals(configMode)) {
				vport.setMaxSpeed(Integer.valueOf(maxBw));
				vport.setMinSpeed(Integer.valueOf(minBw));

				if (vport.getMaxSpeed() == 0 || vport.getMinSpeed() == 0) {
					vport.setEnabled(false);
					functionDisabled = true;
				}
			}

			if ("vNIC_IBMufp".equals(configMode)) {
				vport.setEnabled(false);
				functionDisabled = true;
			}

			if (!functionDisabled) {
				if (lpvid != null && !lpvid.equals("")) {
					vport.setVlanId(lpvid);
				}
			}
		}
		catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, "createVirtualPort", "ERROR *** Cannot create Port Virtualization Virtual Port for vport: ",
					number);
		}

		logger.exiting(CLASSNAME, METHOD, vport);
		return vport;
	}

	// Returns the display text for an option code, or an empty string with an informational log
	// entry for an unknown code.
	public static Object getOptionCodeStr(String optionCode) {
		String METHOD = "getOptionCodeStr";
		logger.entering(CLASSNAME, METHOD);
		String optionCodeStr = "";

		if ("ethOnly".equals(optionCode)) {
			optionCodeStr = "Ethernet only";
		}
		else if ("eth+iscsi".equals(optionCode)) {
			optionCodeStr = "Ethernet and iSCSI";
		}
		else if ("eth+fcoe".equals(optionCode)) {
			optionCodeStr = "Ethernet and FCoE";
		}
		else {
			logger.logp(Level.INFO, CLASSNAME, "getOptionCodeStr", "INFO *** No user friendly string found for Port Option Code: ", optionCode);
		}

		logger.exiting(CLASSNAME, METHOD, optionCodeStr);
		return optionCodeStr;
	}

	// Returns the display text for a mode code, or an empty string with an informational log entry
	// for an unknown code.
	public static Object getOperationalModeStr(String configMode) {
		String METHOD = "getOperationalModeStr";
		logger.entering(CLASSNAME, METHOD);

		String configModeStr = "";

		if ("pNIC".equals(configMode)) {
			configModeStr = "pNIC mode";
		}
		else if ("vNIC_IBMvf".equals(configMode)) {
			configModeStr = "vNIC IBM virtual fabric mode";
		}
		else if ("vNIC_independent".equals(configMode)) {
			configModeStr = "vNIC switch independent mode";
		}
		else if ("vNIC_IBMufp".equals(configMode)) {
			configModeStr = "vNIC IBM unified fabric protocol mode";
		}
		else {
			logger.logp(Level.INFO, CLASSNAME, "getOperationalModeStr", "INFO *** No user friendly string found for Port Config Mode: ",
					configMode);
		}

		logger.exiting(CLASSNAME, METHOD, configModeStr);
		return configModeStr;
	}

	@Override
	public Map<Object, Object> getIOAdapterDeviceProps() {
		final String METHOD = "getIOAdapterDeviceProps";
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<Object, Object>();

		SupportedIOAdapter supportedAdapter = SupportedIOAdapterFactory.getSupportedIOAdapter(getEntry().getAdapterId());

		props.putAll(super.getProps(supportedAdapter));
		props.putAll(getPropsForControllers(getEntry(), supportedAdapter));

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	// Adds the adapter template name and each controller's properties. Group numbers follow port
	// numbering: a controller's group equals its first port number. Example: two controllers with
	// two ports each get groups 1 and 3. With no template assigned the map stays empty.
	public Map<Object, Object> getPropsForControllers(AdapterSettingsAdapterEntry entry, SupportedIOAdapter supportedAdapter) {
		final String METHOD = "getPropsForControllers";
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<Object, Object>();

		AdapterTemplateFactory factory = new AdapterTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
		AdapterTemplate template = (AdapterTemplate) factory.getTemplateForId(entry.getTemplateId());
		if (template != null) {
			props.put("adapterPattern", template.getName());

			int group = 1;
			for (AdapterSettingsAdapterController controller : entry.getControllers()) {
				props.putAll(getControllerProps(controller, template, supportedAdapter, group));
				group = group + controller.getPorts().size();
			}
		}

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	// Produces "<group>.Protocols" and "<group>.OperationalMode" display values, then adds the
	// properties of each of the controller's ports.
	private Map<Object, Object> getControllerProps(AdapterSettingsAdapterController controller, AdapterTemplate template,
			SupportedIOAdapter supportedAdapter, int group) {
		final String METHOD = "getControllerProps";
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<Object, Object>();

		String portConfigId = AdapterTemplateFactory.getPortConfigValueForTemplate(controller, template, "portCfgId");
		String portConfigOptionId = AdapterTemplateFactory.getPortConfigValueForTemplate(controller, template,
				"portCfgOptionId");
		String portConfigMode = AdapterTemplateFactory.getPortConfigurationMode(portConfigId, supportedAdapter);
		String optionCode = AdapterTemplateFactory.getPortConfigurationOptionCode(portConfigId, portConfigOptionId, supportedAdapter);
		String protocols = group + "." + "Protocols";
		String opMode = group + "." + "OperationalMode";

		props.put(protocols, getOptionCodeStr(optionCode));
		props.put(opMode, getOperationalModeStr(portConfigMode));
		props.putAll(getPropsForPorts(controller, portConfigMode, optionCode));

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	private Map<Object, Object> getPropsForPorts(AdapterSettingsAdapterController controller, String portConfigMode, String optionCode) {
		final String METHOD = "getPropsForPorts";
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<Object, Object>();

		// Keys are prefixed with port numbers, which are unique across the adapter, so merging
		// port maps does not overwrite entries.
		for (AdapterSettingsAdapterPort port : controller.getPorts()) {
			props.putAll(getPortProps(port, portConfigMode, optionCode));
		}

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	// Produces "<port>.*" display properties for one port. pNIC marks the port as pNIC and uses
	// its own template as the extended port template. Other modes mark it vNIC and, when the
	// virtualization template matches mode and option code, add its name and vport properties and
	// switch to the extended template that template references.
	public Map<Object, Object> getPortProps(AdapterSettingsAdapterPort port, String portConfigMode, String optionCode) {
		final String METHOD = "getPortProps";
		logger.entering(CLASSNAME, METHOD);

		Map<Object, Object> props = new HashMap<Object, Object>();
		String extendedPortTemplateId = port.getTemplateId();
		PortVirtualizationTemplateFactory factory = new PortVirtualizationTemplateFactory(ProfilesServiceHelper.getPersistenceFacade());

		// With a null mode or option code no virtual fabric key is written, but the extended
		// template lookup below still runs on the port's own template ID.
		if (portConfigMode != null && optionCode != null) {
			String portVF = port.getPortNumber() + "." + "virtualFabric";

			if ("pNIC".equals(portConfigMode)) {
				props.put(portVF, "pNIC");
			}
			else {
				props.put(portVF, "vNIC");
				PortVirtualizationTemplate vTemplate = (PortVirtualizationTemplate) factory.getTemplateForId(port.getTemplateId());
				if ((vTemplate != null) && (vTemplate.getPortCfgMode().equals(portConfigMode))
						&& (vTemplate.getPortCfgOptionCode().equals(optionCode))) {
					props.put(port.getPortNumber() + "." + "portPattern", vTemplate.getName());
					List<PortVirtualizationTemplateVirtualPort> vports = vTemplate.getVports();
					props.putAll(getPropsForVirtualPorts(port.getPortNumber(), vports, portConfigMode, optionCode));
					extendedPortTemplateId = vTemplate.getExtendedPortTemplateId();
				}
			}
		}

		CategoryTemplate extendedPortTemplate = factory.getCategoryTemplateForId(extendedPortTemplateId);
		if (extendedPortTemplate != null) {
			props.put(port.getPortNumber() + "." + "extendedPortPattern", extendedPortTemplate.getName());
			props.putAll(extendedPortTemplate.getExtendedProps(port.getPortNumber()));
		}

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	// Merges the properties of each vport; a null list gives an empty map.
	private Map<Object, Object> getPropsForVirtualPorts(int portNumber, List<PortVirtualizationTemplateVirtualPort> vports, String portConfigMode,
			String optionCode) {
		final String METHOD = "getPropsForVirtualPorts";
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<Object, Object>();

		if (vports != null) {
			for (PortVirtualizationTemplateVirtualPort vport : vports) {
				props.putAll(getPropsForVirtualPort(portNumber, vport, portConfigMode, optionCode));
			}
		}

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	// Keys take the form "<port>.<name>-Function<vport number>"; for example port 3, vport 2 gives
	// "3.lpvid-Function2". Only virtual fabric and switch independent modes produce entries, and
	// bandwidth is included only in switch independent mode.
	private Map<Object, Object> getPropsForVirtualPort(int portNumber, PortVirtualizationTemplateVirtualPort vport, String portConfigMode,
			String optionCode) {
		final String METHOD = "getPropsForVirtualPort";
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<Object, Object>();

		if ("vNIC_IBMvf".equals(portConfigMode) || "vNIC_independent".equals(portConfigMode)) {
			String vFunc = "-Function" + vport.getPortNumber();
			String portPrefix = portNumber + ".";

			String maxSpeed = portPrefix + "maximumBandwidth" + vFunc;
			String minSpeed = portPrefix + "minimumBandwidth" + vFunc;
			String lpvid = portPrefix + "lpvid" + vFunc;

			String functionStateKey = portPrefix + "functionState" + vFunc;
			if (vport.isEnabled()) {
				props.put(functionStateKey, "Enabled");
			}
			else {
				props.put(functionStateKey, "Disabled");
			}

			String functionTypeKey = portPrefix + "functionType" + vFunc;
			// function 2 is the HBA when an iSCSI or FCoE personality is configured
			if (vport.getPortNumber() == 2 && ("eth+iscsi".equals(optionCode)
					|| "eth+fcoe".equals(optionCode))) {
				props.put(functionTypeKey, "HBA");
			}
			else {
				props.put(functionTypeKey, "NIC");
			}

			if ("vNIC_independent".equals(portConfigMode)) { // bandwidth values are configurable
				props.put(maxSpeed, vport.getMaxSpeed());
				props.put(minSpeed, vport.getMinSpeed());
			}

			props.put(lpvid, vport.getVlanId());
		}

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}
}
