package com.ibm.stg.sysx.profile.io.devices;

import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterController;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterEntry;
import com.ibm.stg.sysx.profile.view.AdapterSettingsAdapterPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 
 * <p>This <code>BroadcomBCMIOAdapterDevice</code> is the base model class for learning and configure operation to support
 * Broadcom adapters. It extends  @{@link AbstractIOAdapterDevice }
 */

public abstract class BroadcomBCMIOAdapterDevice extends AbstractIOAdapterDevice {
	private static final String CLASSNAME = BroadcomBCMIOAdapterDevice.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.io.devices");


	/**
	 * This constructor initializes the common data fields for this class
	 * @param eIn
	 */
	public BroadcomBCMIOAdapterDevice(AdapterSettingsAdapterEntry eIn) {
		super(eIn);
	}


	/**
	 * Generates the CLI configure commands for the ports of all controllers of the entry.
	 * @Returns List of CLI commands and their appropriate values
	 * @param defsAndSettings <code>ConfigurationDefinitions</code>
	 */
	@Override
	public List<String> generateCliCommands(ConfigurationDefinitions defsAndSettings)  throws Exception {
		// Controllers are handled in entry order, and each one takes its bdfs from the front of
		// busDevFuncList.
		final String METHOD =  "generateCliCommands" ;

		logger.entering(CLASSNAME, METHOD);
		List<String> commandList = new ArrayList<>();
		//For the given entry, generate CLI commands for how the ports will be configured
		for (AdapterSettingsAdapterController controller : this.getEntry().getControllers())
		{
			commandList.addAll(buildPortCommands(controller));
			// Must follow buildPortCommands, which reads from index 0; removing first would give
			// this controller the next controller's bdfs.
			removeProcessedBdfs(controller);
		}
		logger.exiting(CLASSNAME, METHOD, commandList);
		return commandList;
	}

	/**
	 * Generates the CLI configure commands associated with the port templates of a controller.
	 * @Returns List of port CLI commands and their appropriate values
	 * @param controller <code>AdapterSettingsAdapterController</code>
	 */
	private List<String> buildPortCommands(AdapterSettingsAdapterController controller) {
		final String METHOD =  "buildPortCommands" ;

		logger.entering(CLASSNAME, METHOD);
		List<String> commands = new ArrayList<>();

		// The port index is the bdf index, since the bdfs of earlier controllers are already
		// removed.
		int index = 0;

		//For each port, grab the template id and create CLI commands to configure learn data
		for (AdapterSettingsAdapterPort port : controller.getPorts())
		{
			String templateId = port.getTemplateId();
			if (("*NONE").equals(templateId)) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD,"ERROR *** Missing Port Template info");
				// A *NONE port stops this controller; later ports get no commands, but their bdfs
				// are still removed afterwards.
				break;
			}
			TemplateFactory factory = new TemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
			CategoryTemplate extendedPortTemplate = factory.getCategoryTemplateForId(templateId);
			// A port with no matching bdf, such as a fourth port with three bdfs left, only logs a
			// warning; index still advances.
			if ((extendedPortTemplate != null) && !busDevFuncList.isEmpty() && (busDevFuncList.size() > index)) {
				commands.addAll(extendedPortTemplate.createPortCliCommands(busDevFuncList.get(index)));
			}
			else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD,"ERROR *** Could not find Extended Port Template to configure port");
			}
			index++;
		}
		logger.exiting(CLASSNAME, METHOD, commands);
		return commands;
	}

	@Override
	public abstract boolean isLOM();

	/**
	 * @Returns number of bdfs for this device
	 */
	@Override
	public abstract int getDeviceBdfCount();

	/*
	 * Creates the controllers and ports of the entry from the list of bdfs.
	 */
	@Override
	public void createTemplates(ConfigurationDefinitions defsAndSettings, String sequenceNumber, String description, int deviceCount)  throws Exception  {
		final String METHOD =  "createTemplates" ;
		logger.entering(CLASSNAME, METHOD);
		// A null supportedAdapter, a controller-less adapter (division by zero) or an entry with
		// no bdfs is not handled here.
		SupportedIOAdapter supportedAdapter = SupportedIOAdapterFactory.getSupportedIOAdapter(this.getEntry().getAdapterId());
		int numOfControllers = supportedAdapter.getControllers().size();
		int portCount = supportedAdapter.getPortCount();
		// Integer division: four ports on two controllers gives two per controller.
		int portsPerController = portCount / numOfControllers ;
		int controllerNumber = 1;
		int portNumber = 1;
		int count = 0;
		boolean firstPass = true;
		for (String port : this.getBusDevFuncList())
		{
			/*
            Devices and functions are processed in order including controller and port number assignment.
            A new controller is created on the first pass and whenever the current controller has its
            ports; each port is added to the last controller of the entry.
			 */
			if (firstPass || count > portsPerController)
			{
				//Build controller here always
				AdapterSettingsAdapterController controller = new AdapterSettingsAdapterController(AdapterSettingsAdapterController.buildControllerId(this.getEntry().getId(), controllerNumber), controllerNumber);
				this.getEntry().getControllers().add(controller);
				//reset values after firstPass is through
				firstPass = false;
				// Count starts at 1 here because the bdf that opens a controller is its first
				// port.
				count = 1;
				controllerNumber++;
			}
			if (!this.getEntry().getControllers().isEmpty()) {
				//Grab the last controller and build a port here.
				int last = this.getEntry().getControllers().size() - 1;
				AdapterSettingsAdapterController lastController = this.getEntry().getControllers().get(last);
				//Find the template for this bdf
				String extPortTemplateIdOrErrMsg = bdfTemplateMap.get(port);
				if (!(extPortTemplateIdOrErrMsg != null && extPortTemplateIdOrErrMsg.startsWith("service_error" )))
				{
					AdapterSettingsAdapterPort adapterPort = new AdapterSettingsAdapterPort(AdapterSettingsAdapterPort.buildAdapterSettingsPortId(lastController.getId(), portNumber), portNumber, extPortTemplateIdOrErrMsg, "ExtendedPort");
					//Add the port to the controller
					lastController.getPorts().add(adapterPort);
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD,"ERROR *** No extended port template found for portBDF: ", port);
				}
			}
			count++;
			// Port numbers run through the whole entry rather than restarting per controller, and
			// a skipped bdf still uses up its number.
			portNumber++;
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Builds the base properties containing the adapterName
	 * @Returns map with the settings
	 * @param supportedAdapter <code>SupportedIOAdapter</code>
	 */
	@Override
	public Map<Object,Object> getProps (SupportedIOAdapter supportedAdapter) {
		return super.getProps(supportedAdapter);

	}

	/**
 * @Returns Map of strings representing display names and available patterns for each port
	 */

	@Override
	public Map<Object, Object> getIOAdapterDeviceProps() {
		final String METHOD =  "getIOAdapterDeviceProps" ;
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<>();
		SupportedIOAdapter supportedAdapter = SupportedIOAdapterFactory.getSupportedIOAdapter(this.getEntry().getAdapterId());
		props.putAll(super.getProps(supportedAdapter));
		props.putAll(getPropsForControllers(this.getEntry(), supportedAdapter));
		logger.exiting(CLASSNAME, METHOD,props);
		return props;
	}

	/**
	 * Builds a Map of strings representing display names and available patterns for Controllers
	 * @Returns Map of strings representing display names and available patterns
	 * @param entry <code>AdapterSettingsAdapterEntry</code>
	 * @param supportedAdapter <code>SupportedIOAdapter</code>
	 */
	private Map<Object, Object> getPropsForControllers(AdapterSettingsAdapterEntry entry, SupportedIOAdapter supportedAdapter) {
		final String METHOD =  "getPropsForControllers" ;
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<>();
		//The adapter pattern is always shown as not selected.
		for (AdapterSettingsAdapterController controller : entry.getControllers()) {
			// The same key is written for each controller, so the map keeps one value; an entry
			// with no controllers has no adapterPattern.
			props.put("adapterPattern",MRIUtils.getMRIString("DETAILS_PATTERN_NOT_SELECTED", MRIUtils.getLocale()));
			// Get  props from associated ports.
			props.putAll(getPropsForEthernet(controller));
		}
		logger.exiting(CLASSNAME, METHOD,props);

		return props;
	}

	/**
	 * Builds a Map of strings representing display names and available patterns for Ports
	 * @Returns Map of strings representing display names and available patterns
	 * @param controller <code>AdapterSettingsAdapterController</code>
	 */
	private Map<Object, Object> getPropsForEthernet(AdapterSettingsAdapterController controller) {
		final String METHOD =  "getPropsForEthernet" ;
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<>();
		for(AdapterSettingsAdapterPort port: controller.getPorts()) {
			// Keys start with the port number, so ports in different controllers do not overwrite
			// each other.
			props.putAll(getPortProps(port.getPortNumber(), port.getTemplateId()));
		}
		logger.exiting(CLASSNAME, METHOD,props);
		return props;
	}

	/**
 * Gets the Map containing the persistency properties for a particular port
	 * @Returns <code>Map</code> containing the properties
	 * @param portNumber the port id
	 * @param extendedPortTemplateId the template id for the passed port
	 */
	public Map<Object, Object> getPortProps(int portNumber, String extendedPortTemplateId) {
		final String METHOD =  "getPortProps" ;
		logger.entering(CLASSNAME, METHOD);
		Map<Object, Object> props = new HashMap<>();
		TemplateFactory factory = new TemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
		// An unknown template id adds nothing for that port.
		CategoryTemplate extendedPortTemplate = factory.getCategoryTemplateForId(extendedPortTemplateId);

		if (extendedPortTemplate != null) {
			// Port 2 with template name X gives the key "2.extendedPortPattern" mapped to X.
			props.put(portNumber + "." + "extendedPortPattern", extendedPortTemplate.getName());
			props.putAll(extendedPortTemplate.getExtendedProps(portNumber));
		}
		logger.exiting(CLASSNAME, METHOD,props);
		return props;

	}

	/*
 * @Returns whether the Broadcom  Adapter requires an Adapter Template For Learn
	 */
	@Override
	public boolean requiresAdapterTemplateForLearn() {
		// Broadcom learn does not need an adapter template; the entry's templates are built from
		// bdfs and the bdf-to-template map.
		return false;
	}

}
