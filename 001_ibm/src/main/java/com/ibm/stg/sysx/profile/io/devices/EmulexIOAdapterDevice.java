package com.ibm.stg.sysx.profile.io.devices;

import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterController;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterPort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 
 * <p>This <code>EmulexIOAdapterDevice</code> is the base model class for learning and configure operation to support
 * Emulex adapters. It holds the common variables and methods used by the Emulex derived classes.</p>
 */

public abstract class EmulexIOAdapterDevice extends AbstractIOAdapterDevice {
	private static final String CLASSNAME = EmulexIOAdapterDevice.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.io.devices");

	/**
 * Command categories
	 */
	public static final String EMULEX_NIC_SELECTION = "EmulexNICSelection";
	public static final String PERSONALITY_SELECTION = "PersonalitySelection";
	public static final String EMULEX_CONFIGURE_BANDWIDTH = "ConfigureBandwidth";
	public static final String EMULEX_CONFIGURE_LPVID = "ConfigureLPVID";
	public static final String EMULEX_ADMIN_LOGICAL_LINK = "ConfigureAdminLogicalLink";
	public static final String EMULEX_CONFIGURE_SRIOV = "ConfigureSRIOV";

	/**
 * Selection Options
	 */
	public static final String SWITCH_MODE = "Switch Independent Mode";
	public static final String VIRTUAL_FABRIC_MODE = "IBM Virtual Fabric Mode";
	public static final String UNIFIED_PROTOCOL_MODE = "IBM Unified Fabric Protocol Mode";

	/**
 * Option Ids
	 */

	public static final String EMULEX_NIC_SELECTION_PERSONALITY_ID = "Personality";
	public static final String EMULEX_NIC_SELECTION_MULTICHANNEL_ID = "MultichannelMode";
	public static final String EMULEX_NIC_SELECTION_MULTICHANNEL_OLD_ID = "Multichannel";
	public static final String EMULEX_NIC_SELECTION_SWITCHCONFIG = "SwitchConfiguration";

	/**
 * Setting Options
	 */
	public static final String SETTING_OPTION_ETHONLY     = "ethOnly";
	public static final String SETTING_OPTION_ETH_ISCSI   = "eth+iscsi";
	public static final String SETTING_OPTION_ETH_FCOE    = "eth+fcoe";
	public static final String SETTING_OPTION_ETH_ROCE    = "eth+roce";


	/**
 * This constructor initializes the common data fields for this class
	 * @param eIn Adapter entry
	 */
	public EmulexIOAdapterDevice(AdapterSettingsAdapterEntry eIn) {
		super(eIn);
	}

	/**
 * Gets the converted string value used in the commands for a particular port configuration type
	 * @param portConfigMode the selected port configuration mode
	 * @Returns the actual command value
	 */
	protected abstract String getPortConfigModeValue(String portConfigMode);

	/********************** MULTICHANNEL COMMANDS *******************************/
	/**
 * @Returns Multichannel commands for a given adapter depending on the supported port Config Mode and the former structure of the
	 * multichannel command
	 * @param portConfigMode Selected port configuration mode which effects the context of a variety of additional commands
	 * @param useOldMultichannelFormat whether to use the old multichannel command format
	 * @Returns List of multichannel commands
	 */
	public abstract List<String> getMultichannelCommands(String portConfigMode, boolean useOldMultichannelFormat);
	/**
 * @Returns Personality commands for a given configuration
	 * @Returns List of personality commands
	 */
	public abstract List<String> getPersonalityCommand(String optionCode);
	/**
 * @Returns Multichannel and Personality commands based on the portConfigMode, if there are bdfs to configure.
	 * @param portConfigMode selected port configuration mode which effects the context of a variety of additional commands
	 * @param optionCode The Code for the option selected on the UI dialog for the current controller
	 * @param useOldMultichannelFormat whether to use the old multichannel command format
	 * @Returns List of multichannel and personality commands
	 */
	public List<String> buildMultichannelAndPersonalityCommands(String portConfigMode, String optionCode, boolean useOldMultichannelFormat) {
		// With no bdfs left to configure this returns an empty list, even when a mode or option is
		// given.
		final String METHOD = "buildMultichannelAndPersonalityCommands";
		logger.entering(CLASSNAME, METHOD);

		List<String> commandList = new ArrayList<>();
		if (!busDevFuncList.isEmpty())
		{
			// Multichannel commands come before personality commands in the list.
			commandList.addAll(getMultichannelCommands(portConfigMode, useOldMultichannelFormat));
			commandList.addAll(getPersonalityCommand(optionCode));
		}
		logger.exiting(CLASSNAME, METHOD, commandList);

		return commandList;
	}
	/********************** MULTICHANNEL COMMANDS *******************************/

	/**
 * @Returns bdf port from the adapter port
	 * @param adapterPort <code>AdapterSettingsAdapterPort</code>
	 */
	protected abstract String getBdfPort(AdapterSettingsAdapterPort adapterPort);

	/********************** PORT SPECIFIC COMMANDS *******************************/
	/**
 * @Returns the complex map of command categories and commands
	 * @param defsAndSettings <code>ConfigurationDefinitions</code>
	 * @param configDefinitionsKey Id used for command link and device type in ConfigurationDefinitions
	 */
	protected abstract Map<String, List<String>> getCommandFunctionsMap(ConfigurationDefinitions defsAndSettings, String configDefinitionsKey);
	/**
 * @Returns List of port command strings to build port specific commands.
	 * @param defsAndSettings <code>ConfigurationDefinitions</code>
 * @param controller <code>AdapterSettingsAdapterController</code>
 * @param busDevFuncId PCI port device bdf
	 * @param extendedPortTemplateId String Id of port pattern selected on the tab
	 */
	protected abstract List<String> buildPortCommands(ConfigurationDefinitions defsAndSettings,
			AdapterSettingsAdapterController controller,
			String busDevFuncId,
			String extendedPortTemplateId);
	/**
 * @Returns List of command strings to build configure commands.
	 * @param bdfId PCI port device bdf
	 * @param extendedPortTemplateId String Id of port pattern selected on the tab
	 * @param commandFunctionsMap <code>Map</code> of Commands and Categories
	 */
	protected List<String> buildExtendedCommands(String bdfId, String extendedPortTemplateId, Map<String, List<String>> commandFunctionsMap) {
		final String METHOD = "buildExtendedCommands";
		logger.entering(CLASSNAME, METHOD);

		List<String> commandList = new ArrayList<>();
		// Null or empty template ids give an empty list and no lookup.
		if (extendedPortTemplateId != null && !extendedPortTemplateId.isEmpty())
		{
			TemplateFactory factory = new TemplateFactory( ProfilesServiceHelper.getPersistenceFacade());
			CategoryTemplate extendedPortTemplate = factory.getCategoryTemplateForId(extendedPortTemplateId);

			if (extendedPortTemplate != null) {
				// Only the SRIOV-Function category of the map is passed; a missing key passes
				// null.
				commandList.addAll(extendedPortTemplate.createPortCliCommands(bdfId, commandFunctionsMap.get("SRIOV-Function")));

			} else {
				// A template id that no template matches is logged at INFO and gives no commands,
				// not an error.
				logger.logp(Level.INFO, CLASSNAME, METHOD,"INFO *** No Extended Port Template to configure ethernet adapter: ", extendedPortTemplateId);
			}
		}
		logger.exiting(CLASSNAME, METHOD, commandList);
		return commandList;
	}
	/********************** PORT SPECIFIC COMMANDS *******************************/

	/**
 * Builds an id for the port from the configuration definitions key and the part of the bdf
 * starting at '-', without its last character.
	 * @param bdf bus device function id of the port
 * @param configDefinitionsKey Id string for ConfigurationDefinitions
	 * @Returns the built id, or the bdf itself if it is null, empty or has no '-'
	 */
	protected String getIdWithBusDev (String bdf, String configDefinitionsKey) {
		//Check if bdf is empty/null or if '-' is not found.
		if (bdf == null || bdf.length() <= 0 ) {
			//No bus device function id, return it unchanged
			return bdf;
		} else if (bdf.indexOf('-')== -1) {
			//Assume that bdf is appropriate and return busDevFunId
			return bdf;
		} else {
			//key + bdf from '-' without the last character
			return configDefinitionsKey + bdf.substring(bdf.indexOf('-'), bdf.length()-1);
		}
	}

	/**
	 * Left abstract so each Emulex subclass builds its own command order.
	 */
	@Override
	public abstract List<String> generateCliCommands(ConfigurationDefinitions defsAndSettings)  throws Exception;

	@Override
	public abstract boolean isLOM();

	/**
 * @Returns number of bdfs for this device
	 */
	@Override
	public abstract int getDeviceBdfCount();


	@Override
	public abstract void createTemplates(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description, int deviceCount) throws Exception ;

	/**
	 * Builds the base properties containing the adapterName
	 */
	@Override
	public Map<Object, Object> getProps(SupportedIOAdapter supportedAdapter) {
		return super.getProps(supportedAdapter);

	}

	/**
 * @Returns Map of strings representing display names and available patterns for each adapter, controller, and port.
	 */
	@Override
	public abstract Map<Object, Object> getIOAdapterDeviceProps() ;

	/*
 * @Returns whether the Emulex  Adapter requires an Adapter Template For Learn
	 */
	@Override
	public boolean requiresAdapterTemplateForLearn() {
		// Unlike Broadcom devices, Emulex learn needs an adapter template to know which learn
		// commands to run.
		return true;
	}

}
