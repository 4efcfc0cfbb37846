package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.AdapterController;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.configservice.ConfigurationService;
import com.ibm.stg.sysx.profile.configservice.ConfigurationServiceFactory;
import com.ibm.stg.sysx.profile.io.devices.IOAdapterDeviceFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.PCISlotMapper;
import com.ibm.stg.sysx.profile.view.TemplateView;
import com.ibm.sysmgmt.utils.Copyright;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

/**
 * Extracts template data from (gathers it from) a compute node and creates templates from it.
 *
 */
@Copyright("\n"
		+ "\n"
		+ "Licensed Materials - Property of IBM\n"
		+ "\n"
		+ "(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n"
		+ "\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n" + "\n" + "\n")
@SuppressWarnings("unchecked")
public class TemplatesFromServer {

	private static final String CLASSNAME = TemplatesFromServer.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

	// ExtendedPort support
	private static final String PORT_FILTER_FILE = "/json/PortFilter.json";
	// Extended Port Template key names
	public static final String PORTBDF_KEY = "portbdf";
	public static final String BDFLIST_KEY = "bdfList";
	public static final String PORTFUNC_KEY = "portFunctions";
	public static final String VENDOR_KEY = "vendor";
	public static final String CHIPSET_KEY = "chipset";
	public static final String PROTOCOL_KEY = "protocol";

	// Keys that should be filtered out before comparing extended port templates for uniqueness
	public static final Set<String> EXTPORT_KEYS_FILTER =
		new HashSet<String>(Arrays.asList("ConfigDefinitions", PORTBDF_KEY, PORTFUNC_KEY, VENDOR_KEY, CHIPSET_KEY,
			PROTOCOL_KEY, BDFLIST_KEY));

	private ConfigurationDefinitions definitions = null;
	private final TemplateFactory templateFactory;
	private MasterDefinitions master = null;
	private final EndPoint serverEP;
	private String templateDesc = ""; // newline separated strings, see MRI for details
	private final String serverTemplateNameDesired;

	// For creating the set of portFunctions for each learned port
	private final Set<String> portFunctions = new TreeSet<String>();

	public TemplatesFromServer(PersistenceServicesHDDFacade facade, EndPoint ep, String templateName) {
		this.serverEP = ep;
		this.serverTemplateNameDesired = templateName;
		this.templateFactory = new TemplateFactory(facade);
	}

	/**
	 * Gathers configuration settings from definitions structure and creates templates from them.
	 * 
	 * @return if successful, String of TemplateId of Server template. Otherwise, the response code message of the error.
	 */
	public String createTemplates() {
		final String METHOD = "createTemplates";
		logger.entering(CLASSNAME, METHOD);
		// Success and failure share one String return; callers use
		// ProfileServiceRESTResponse.isResponseCode to tell a template id from an error message.
		String serverIdOrErrorId = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();

		this.master = new MasterDefinitions();

		// An empty master definition set means nothing could be learned, so the server is never
		// queried.
		if (!this.master.isEmpty()) {
			ConfigurationServiceFactory csf = new ConfigurationServiceFactory();
			ConfigurationService cs = csf.getConfigurationService(this.serverEP);
			this.definitions = cs.getConfigurationDefinitions(ConfigurationService.ConfigurationDefinitionsType.DEFINITIONS_SETTINGS);
			if (this.definitions != null) {
				InventoryService invService = (new InventoryServiceFactory()).getInventoryService();
				serverIdOrErrorId = createServerTemplate(invService);
			} else {
				serverIdOrErrorId = ProfileServiceRESTResponse.ResponseCode.NO_SERVER_SETTINGS.getMessage();
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed getting configuration definitions for server " + this.serverEP.getName());
			}
		} else {
			serverIdOrErrorId = ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM.getMessage();
		}
		logger.exiting(CLASSNAME, METHOD, serverIdOrErrorId);
		return serverIdOrErrorId;
	}

	/**
	 * Uses the configuration definitions, master definitions, and session profile data to create a template for the compute node.
	 * 
	 * @param invService - for accessing data about the compute node, i.e. CPUs, NICs, etc, needed for creating template.
	 * @return if successful, String of TemplateId of Server template. Otherwise, the response code message of the error.
	 */
	private String createServerTemplate(InventoryService invService) {
		final String METHOD = "createServerTemplate";
		logger.entering(CLASSNAME, METHOD);
		String serverTemplateOrErrorId = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();

		// get default template skeleton
		JSONObject serverTemplateObj = null;
		try {
			serverTemplateObj = JSONObject.parse(TemplateDefaults.defaultServerTemplate);
		} catch (Exception ioe) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed parsing default template JSON", ioe);
			serverTemplateOrErrorId = ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM.getMessage();
		}

		if (serverTemplateObj != null) {
			// compute suffix
			String sequenceNumber = templateFactory.getSequenceNumber();

			// fill in template name
			String templateName =
				(serverTemplateNameDesired != null) ? serverTemplateNameDesired :
					MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale()) + "-"
						+ MRIUtils.getMRIString("SERVER", MRIUtils.getLocale()) + "-" + sequenceNumber;

			serverTemplateObj.put("name", templateName);

			Set<Chassis> chasses = invService.getChassis();
			Node computeNode = findReferencedNode(chasses);
			String serverName = null;
			if (computeNode != null) {
				String arch = computeNode.getArch();
				if (arch != null && !arch.isEmpty()) {
					// nodeType is set only for x86; any other non-empty arch leaves the skeleton's
					// default and logs a warning.
					if (arch.startsWith("x86")) {
						serverTemplateObj.put("nodeType", "sysx");
					} else {
						logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not determine arch type of compute node");
					}
				}
				serverTemplateObj.put("formFactor", FormFactor.get(computeNode).toString());
				serverName = computeNode.getName();
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory does not contain compute node for creating templates");
			}

			// A missing node still produces a template; the description names an empty server.
			if (serverName == null) {
				serverName = "";
			}

			// fill in template description
			String timeStamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
				MRIUtils.getLocale()).format(new Date());
			this.templateDesc =
				MRIUtils.getMRIString("LEARNED_FROM", MRIUtils.getLocale(), new Object[] {serverName}) + "\n"
					+ MRIUtils.getMRIString("LEARNED_ON", MRIUtils.getLocale(), new Object[] {timeStamp});
			serverTemplateObj.put("description", this.templateDesc);

			// fill in bootSettings object in template
			BootSettings bootSettings = createBootSettings((JSONObject) serverTemplateObj.get("bootSettings"));
			serverTemplateObj.put("bootSettings", bootSettings.toJSONObject());

			// get categories to process in server template
			MasterDefinitionObject firmwareSettingsMaster = this.master.getDetailsObject("FirmwareSettings");
			List<MasterDefinitionObject> firmwareChildren = firmwareSettingsMaster.getChildren();

			JSONArray categoryTemplateIdList = new JSONArray();
			for (Object obj : firmwareChildren) {
				MasterDefinitionObject templateMaster = (MasterDefinitionObject) obj;
				List<String> catIds = new ArrayList<String>();

				String templateType = templateMaster.getTemplateType();
				if ("ExtendedUEFI".equals(templateType)
					|| "ExtendedIMM".equals(templateType)) {
					String catId = createExtendedTemplate(templateMaster, sequenceNumber);
					// Empty ids and error messages are left out so only stored templates are
					// referenced.
					if (!catId.isEmpty() && !ProfileServiceRESTResponse.isResponseCode(catId)) {
						catIds.add(catId);
					}
				} else {
					String catId = createCategoryTemplate(templateMaster, sequenceNumber);
					if (!catId.isEmpty() && !ProfileServiceRESTResponse.isResponseCode(catId)) {
						catIds.add(catId);
					}
				}

				// separate category template list from bdf map key values
				for (String categoryTemplateId : catIds) {
					JSONObject catIdObject = new JSONObject();
					catIdObject.put("id", categoryTemplateId);
					categoryTemplateIdList.add(catIdObject);
				}
			}

			// Manage the creation of extended port templates and the getting of their bdfCatMap info
			Map<String, String> bdfIdMap = new HashMap<String, String>();
			// This must run before the adapter settings view is built, because that view needs the
			// bdf-to-category map.
			bdfIdMap = createExtendedPortTemplates(sequenceNumber, (String) serverTemplateObj.get("formFactor"));

			// Add the category ids for the extended port templates
			List<String> catIds = new ArrayList<String>();
			catIds.addAll(bdfIdMap.values());

			// Create the Adapter Settings portion of the server template
			try {
				JSONObject adapterSettingsView =
					IOAdapterDeviceFactory.createAdapterSettingsViewFromServer(this.definitions, sequenceNumber,
						this.templateDesc, bdfIdMap, (String) serverTemplateObj.get("formFactor"));
				serverTemplateObj.put("adapterSettings", adapterSettingsView);
			} catch (Exception e) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not create adapter settings from server",
					e.getMessage());
			}

			// Add the extended port template category ids to the server template
			for (String categoryTemplateId : catIds) {
				// Port template ids that are error messages are filtered out here, yet they are
				// still present in bdfIdMap, which is passed to the adapter settings view above.
				if (!ProfileServiceRESTResponse.isResponseCode(categoryTemplateId)) {
					JSONObject catIdObject = new JSONObject();
					catIdObject.put("id", categoryTemplateId);
					categoryTemplateIdList.add(catIdObject);
				}
			}

			serverTemplateObj.put("templates", categoryTemplateIdList);
			TemplateView serverTemplateView = new TemplateView();
			serverTemplateView.setIdentifier("id");
			serverTemplateView.setLabel("name");

			List<Object> items = new ArrayList<Object>();
			items.add(serverTemplateObj);
			serverTemplateView.setItems(items);

			serverTemplateOrErrorId = this.templateFactory.createTemplate(serverTemplateView.buildJson());
		}

		logger.exiting(CLASSNAME, METHOD, serverTemplateOrErrorId);
		return serverTemplateOrErrorId;
	}

	/**
	 * Find the compute node from which the Templates are being extracted.
	 * 
	 * @param chasses
	 * @return Node the referenced compute node
	 */
	private Node findReferencedNode(Set<Chassis> chasses) {
		final String METHOD = "findReferencedNode";
		logger.entering(CLASSNAME, METHOD);

		Node computeNode = null;
		boolean found = false;
		for (Chassis chassis : chasses) {
			Set<Node> nodes = chassis.getNodes();
			for (Node node : nodes) {
				// String.valueOf is used so a null uuid becomes "null" instead of throwing.
				if (String.valueOf(node.getUuid()).equals(this.serverEP.getUuid())) {
					found = true;
					computeNode = node;
					break;
				}
			}
			if (found) {
				break;
			}
		}

		logger.exiting(CLASSNAME, METHOD, computeNode);
		return computeNode;
	}

	/**
	 * Creates the category template from session data.
	 * 
	 * @param templateMaster - Master definition object of the type of template.
	 * @param sequenceNumber - current sequence number, assists in creating template name
	 * @return if successful, String of TemplateId of the category template. Otherwise, the response code message of the error.
	 */
	private String createCategoryTemplate(MasterDefinitionObject templateMaster, String sequenceNumber) {
		final String METHOD = "createCategoryTemplate";
		logger.entering(CLASSNAME, METHOD, templateMaster);

		String categoryTemplateOrErrorId = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
		String templateName = MRIUtils.getMRIString(templateMaster.getTemplateName(), MRIUtils.getLocale());
		String templateType = templateMaster.getTemplateType();
		String catTemplateName =
			MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale()) + "-" + templateName + "-" + sequenceNumber;

		// get default category template skeleton
		JSONObject categoryTemplate = null;
		try {
			String catTemplateJson = TemplateDefaults.getDefaultCategoryTemplate(templateType);
			categoryTemplate = JSONObject.parse(catTemplateJson);
		} catch (Exception ioe) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed parsing default template JSON", ioe);
			categoryTemplateOrErrorId = ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM.getMessage();
		}

		if (categoryTemplate != null) {
			categoryTemplate.put("name", catTemplateName);
			categoryTemplate.put("description", this.templateDesc);

			categoryTemplateSettings(categoryTemplate, templateMaster.getChildren());

			TemplateView catTemplateView = new TemplateView();
			catTemplateView.setIdentifier("id");
			catTemplateView.setLabel("name");

			List<Object> items = new ArrayList<Object>();
			items.add(categoryTemplate);
			catTemplateView.setItems(items);

			categoryTemplateOrErrorId = this.templateFactory.createTemplate(catTemplateView.buildJson());
		}

		logger.exiting(CLASSNAME, METHOD, categoryTemplateOrErrorId);
		return categoryTemplateOrErrorId;
	}

	/**
	 * Creates the extended category template from session data.
	 * 
	 * @param templateMaster - Master definition object of the type of template.
	 * @param sequenceNumber - current sequence number, assists in creating template name
	 * @return if successful, String of TemplateId of the category template. Otherwise, the response code message of the error.
	 */
	private String createExtendedTemplate(MasterDefinitionObject templateMaster, String sequenceNumber) {
		final String METHOD = "createExtendedTemplate";
		logger.entering(CLASSNAME, METHOD, templateMaster);

		String categoryTemplateOrErrorId = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR.getMessage();
		String templateName = MRIUtils.getMRIString(templateMaster.getTemplateName(), MRIUtils.getLocale());
		String templateType = templateMaster.getTemplateType();
		String catTemplateName =
			MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale()) + "-" + templateName + "-" + sequenceNumber;

		// create category template
		JSONObject categoryTemplate = new JSONObject();
		categoryTemplate.put("name", catTemplateName);
		categoryTemplate.put("type", templateType);
		categoryTemplate.put("description", this.templateDesc);

		// templateType is one of "ExtendedUEFI" or "ExtendedIMM" here, so stripping the "Extended"
		// prefix leaves "UEFI" or "IMM" as the configuration name.
		String config = templateType.substring("Extended".length());
		ConfigurationDefinitions cDefs = this.definitions.getExtendedDefinitions(this.master, config);
		logger.logp(Level.FINEST, CLASSNAME, METHOD, "Definitions for ", config, " = ", cDefs);

		JSONArray cliConfigs = cDefs.getCliDefinitions();
		for (Object cliConfig : cliConfigs) {
			String cliId = cDefs.getIdValue((JSONObject) cliConfig);

			// The following will find all appropriate values in settings and add them
			// to the category template using the definitions level id path as the key.
			extendedTemplateGroups(cDefs, (JSONObject) cliConfig, categoryTemplate, cliId);
			extendedTemplateCommands(cDefs, (JSONObject) cliConfig, categoryTemplate, cliId);
		}

		// Move all the settings list into the ConfigDefinitions key
		JSONObject configDefs = new JSONObject();
		configDefs.put("items", cliConfigs);
		categoryTemplate.put("ConfigDefinitions", configDefs);

		TemplateView catTemplateView = new TemplateView();
		catTemplateView.setIdentifier("id");
		catTemplateView.setLabel("name");

		List<Object> items = new ArrayList<Object>();
		items.add(categoryTemplate);
		catTemplateView.setItems(items);

		categoryTemplateOrErrorId = this.templateFactory.createTemplate(catTemplateView.buildJson());

		logger.exiting(CLASSNAME, METHOD, categoryTemplateOrErrorId);
		return categoryTemplateOrErrorId;
	}

	/**
	 * Creates the category templates for each port from session data.
	 * 
	 * @param sequenceNumber - current sequence number, assists in creating template name
	 * @param formFactor - formFactor of the server
	 * @return bdfIdMap containing the category ids correlating to the port bdf's.
	 */
	private Map<String, String> createExtendedPortTemplates(String sequenceNumber, String formFactor) {
		final String METHOD = "createExtendedTemplate";
		logger.entering(CLASSNAME, METHOD);

		MasterDefinitions portMaster = new MasterDefinitions(PORT_FILTER_FILE);
		String templateName = MRIUtils.getMRIString("PATTERN_EXTENDED_PORT", MRIUtils.getLocale());
		String templateType = "ExtendedPort";
		String config = "Port";
		ConfigurationDefinitions cDefs = this.definitions.getExtendedDefinitions(portMaster, config);
		logger.logp(Level.FINEST, CLASSNAME, METHOD, "Definitions for ", config, " = ", cDefs);

		JSONArray cliConfigs = cDefs.getCliDefinitions();
		Map<PCISlotMapper.SlotMapKey, List<String>> slotBdfMap = new HashMap<PCISlotMapper.SlotMapKey, List<String>>();
		PCISlotMapper slotMapper = new PCISlotMapper(this.definitions);
		slotBdfMap = slotMapper.getSlotBdfMap();

		// The bdfIdMap correlates the catIds of the templates that will be created
		// for each learned bdf
		Map<String, String> bdfCatMap = new HashMap<String, String>();

		List<JSONObject> extendedPortTemplates = new ArrayList<JSONObject>();

		for (Object cliConfig : cliConfigs) {
			JSONArray groups = cDefs.getGroups((JSONObject) cliConfig);
			for (Object group : groups) {
				JSONObject portTemplate = new JSONObject();
				String cliId = cDefs.getIdValue((JSONObject) cliConfig);
				String groupId = cDefs.getIdValue((JSONObject) group);

				if (isSupportedPort(slotBdfMap, groupId, formFactor)) {
					String groupPath = cliId + "__" + groupId;
					// portFunctions is shared state filled as a side effect of
					// extendedTemplateOptions; it must be cleared before walking each port so the
					// function list belongs to this port alone.
					this.portFunctions.clear();

					// The following will find all appropriate values in settings and add them
					// to the category template using the definitions level id path as the key.
					extendedTemplateGroups(cDefs, (JSONObject) group, portTemplate, groupPath);
					extendedTemplateCommands(cDefs, (JSONObject) group, portTemplate, groupPath);

					// The uniqueness check must run before the port-specific keys below are added,
					// because isTemplateEqual relies on the new template lacking exactly the
					// EXTPORT_KEYS_FILTER keys.
					if (isUniqueTemplate(extendedPortTemplates, portTemplate, groupId, this.portFunctions)) {
						// Set up the port specific keys
						portTemplate.put(PORTBDF_KEY, groupId);

						JSONArray pFuncs = new JSONArray(this.portFunctions.size());
						pFuncs.addAll(this.portFunctions);
						portTemplate.put(PORTFUNC_KEY, pFuncs);

						JSONArray bdfList = new JSONArray();
						bdfList.add(groupId);
						portTemplate.put(BDFLIST_KEY, bdfList);

						// Add the port's config definitions, built from its cli and group descriptors
						addPortDefinitions(portTemplate, (JSONObject) cliConfig, (JSONObject) group);

						// Add the vendor, chipset and protocol information for the port template
						addAdapterInfo(portTemplate, slotBdfMap, groupId);

						// Add the portData to the list of extendedPortTemplates
						extendedPortTemplates.add(portTemplate);
					}
				}
			}
		}

		// Indices start at 1 and follow list order, so three unique ports at sequence 5 become
		// names ending -5.1, -5.2 and -5.3.
		int templateIndex = 1;
		for (JSONObject extPortTemplate : extendedPortTemplates) {

			String catTemplateName =
				MRIUtils.getMRIString("LEARNED", MRIUtils.getLocale()) + "-" + templateName + "-" + sequenceNumber
					+ "." + templateIndex;

			extPortTemplate.put("name", catTemplateName);
			extPortTemplate.put("type", templateType);
			extPortTemplate.put("description", this.templateDesc);

			TemplateView catTemplateView = new TemplateView();
			catTemplateView.setIdentifier("id");
			catTemplateView.setLabel("name");

			List<Object> items = new ArrayList<Object>();
			items.add(extPortTemplate);
			catTemplateView.setItems(items);

			String catId = this.templateFactory.createTemplate(catTemplateView.buildJson());

			// Every bdf merged into this template during the uniqueness pass maps to the same
			// category id, so duplicate ports share one stored template.
			JSONArray bdfList = getTemplateArrayValue(extPortTemplate, BDFLIST_KEY);
			for (Object bdfId : bdfList) {
				bdfCatMap.put((String) bdfId, catId);
			}
			templateIndex++;
		}
		logger.exiting(CLASSNAME, METHOD, bdfCatMap);
		return bdfCatMap;
	}

	/**
	 * Adds the proper Config Definitions to the Extended Port Template data.
	 * 
	 * @param portTemplate - The Port Template being constructed.
	 * @param cli - The CLI object associated with this Port
	 * @param group - The group object (Port's cli definitions)
	 */
	private void addPortDefinitions(JSONObject portTemplate, JSONObject cli, JSONObject group) {
		// Copy the cli object containing the group
		JSONArray groupsCopy = new JSONArray();
		JSONObject cliObjectCopy = new JSONObject();
		cliObjectCopy.putAll(cli);
		groupsCopy.add(group);
		cliObjectCopy.put("group", groupsCopy);

		// Add the cli object with the group into the ConfigDefinitions key
		JSONObject configDefs = new JSONObject();
		JSONArray itemArray = new JSONArray();
		itemArray.add(cliObjectCopy);
		configDefs.put("items", itemArray);
		portTemplate.put("ConfigDefinitions", configDefs);
	}

	/**
	 * Adds the proper port Adapter information to the Extended Port Template data.
	 * 
	 * @param portTemplate - The Port Template being constructed.
	 * @param slotBdfMap - The map used to pull out the learned bdf's for matching to the Slot. Used
	 *            to query the Definitions and the PortFilter for the proper adapter information.
	 * @param groupId - The groupId for this learned Port
	 */
	private void addAdapterInfo(JSONObject portTemplate, Map<PCISlotMapper.SlotMapKey, List<String>> slotBdfMap, String groupId) {
		// The adapter id is derived from the port's device id (the part of the groupId before '-')
		// and the learned bdfs of the slot holding the port
		String adapterId = "";
		Collection<List<String>> listOfBdfs = slotBdfMap.values();
		for (List<String> bdfs : listOfBdfs) {
			if (bdfs.contains(groupId)) {
				// The device id is the part of groupId before the first '-'.
				String deviceId = groupId.substring(0, groupId.indexOf('-'));
				// If more than one slot lists this bdf, the last one visited decides the adapter
				// id, and the order follows HashMap iteration.
				adapterId = IOAdapterDeviceFactory.getAdapterId(deviceId, bdfs);
			}
		}

		// Get the adapter using the adapterId that was found above.
		// Populate the vendor, chipset
		SupportedIOAdapter supportedAdapter = SupportedIOAdapterFactory.getSupportedIOAdapter(adapterId);
		if (supportedAdapter != null) {
			HashSet<AdapterController> controllers = supportedAdapter.getControllers();
			if (controllers != null && !controllers.isEmpty()) {
				// When there are several controllers, the first one from the HashSet is used, so
				// which one that is can vary.
				AdapterController controller = (AdapterController) controllers.toArray()[0];
				portTemplate.put(VENDOR_KEY, controller.getVendor());
				portTemplate.put(CHIPSET_KEY,
					controller.getChipset());
			}
		}

		portTemplate.put(PROTOCOL_KEY, "ethernet"); // protocol is hard coded
	}

	/**
	 * Determines if the newly created Port Template is unique from all of the other templates in the list.
	 * Templates are compared by their setting keys and values. If a duplicate is found, the new port bdf
	 * is added to the duplicate's list of learned bdfs.
	 * 
	 * @param templateList - The list of all templates created up to the point where the current one is
	 *            to be compared.
	 * @param newTemplate - The newly created template to be compared.
	 * @param portBdf - The newly learned portBdf for the port template described by newTemplate to be added
	 *            to the correct list of learned bdf's
	 * @param virtualFunctions - The set of function names learned from the server and used for matching with
	 * 			  newTemplate's functions
	 * @return True if this template has no matches in existing list, else false
	 */
	private boolean isUniqueTemplate(List<JSONObject> templateList, JSONObject newTemplate, String portBdf,
		Set<String> virtualFunctions) {
		boolean unique = true;

		for (JSONObject template : templateList) {

			if (isTemplateEqual(template, newTemplate, portBdf, virtualFunctions)) {
				// Template is actually a duplicate of an existing one.
				unique = false;
				// Add the new bdfId to its list of other learned bdfs.
				JSONArray bdfList = getTemplateArrayValue(template, BDFLIST_KEY);
				// The list is taken from the existing template and the new bdf is appended to it,
				// so the duplicate port is recorded against the template that is kept rather than
				// creating a new one.
				bdfList.add(portBdf);
				template.put(BDFLIST_KEY, bdfList);
				// A new template can merge into at most one existing template; stopping at the
				// first match keeps a bdf from being listed twice.
				break;
			}
		}
		return unique;
	}

	/**
	 * @param existingTemplate
	 * @param newTemplate
	 * @param portBdf - The newly learned portBdf for the port template represented by newTemplate
	 * @param virtualFunctions - The set of function names learned from the server and used in
	 * 		  matching function names in newTemplate
	 * @return True if newTemplate has the same settings as existingTemplate, else false
	 */
	private boolean isTemplateEqual(JSONObject existingTemplate, JSONObject newTemplate, String portBdf,
		Set<String> virtualFunctions) {

		boolean match = true;
		final Set<String> existingKeySet = existingTemplate.keySet();
		final Set<String> newKeySet = newTemplate.keySet();
		String existingPortBdf = getTemplateValue(existingTemplate, PORTBDF_KEY);
		JSONArray existingVirtualFunctions = getTemplateArrayValue(existingTemplate, PORTFUNC_KEY);
		JSONArray newVirtualFunctions = new JSONArray(virtualFunctions.size());
		newVirtualFunctions.addAll(virtualFunctions);

		// Map the function names between newTemplate and existingTemplate
		Map<String, String> vfMap = new HashMap<String, String>();
		// Function names are paired by position in both sorted lists; this only works because
		// portFunctions is a TreeSet and the stored copy was added in the same order. When the
		// counts differ the map stays empty and function keys are compared unmapped.
		if (existingVirtualFunctions.size() == newVirtualFunctions.size()) {
			// The loop runs only when both sizes match, so indexing either list up to
			// virtualFunctions.size() stays in range.
			for (int i = 0; i < virtualFunctions.size(); i++) {
				vfMap.put((String) newVirtualFunctions.get(i), (String) existingVirtualFunctions.get(i));
			}
		}

		// The existing template already carries the seven EXTPORT_KEYS_FILTER keys, added after
		// its own uniqueness check, while the new template does not yet, so a match needs exactly
		// that many more keys on the existing side. Adding or removing a port-specific key without
		// updating EXTPORT_KEYS_FILTER makes every comparison fail and no ports get merged.
		if (existingKeySet.size() == newKeySet.size() + EXTPORT_KEYS_FILTER.size()) {
			for (String newKey : newKeySet) {
				// Replace newTemplate's port bdf id with existingTemplate's
				String keyToCheck = newKey.replace(portBdf, existingPortBdf);

				// For virtual function keys only, replace virtual function name in newKey to
				// equivalent name in existing template, as learned from the server layer
				int funcIdx = keyToCheck.indexOf("-Function");
				if (funcIdx >= 0) {
					for (String vf : vfMap.keySet()) {
						if (keyToCheck.indexOf(vf) != -1) {
							keyToCheck = keyToCheck.replace(vf, vfMap.get(vf));
							break;
						}
					}
				}
				if (!existingTemplate.containsKey(keyToCheck)) {
					match = false;
					break;
				}
				Object oldValue = existingTemplate.get(keyToCheck);
				Object newValue = newTemplate.get(newKey);
				if (oldValue != null) {
					if (!oldValue.equals(newValue)) {
						match = false;
						break;
					}
				} else {
					if (newValue != null) {
						match = false;
						break;
					}
				}
			}
		} else {
			match = false;
		}
		return match;
	}

	/**
	 * Create boot settings and boot option settings from a newly created template corresponding to the
	 * boot settings section of the definitions and subsequent defaults for missing values.
	 * 
	 * @param defaultSettings JSONObject template describing BootSettings
	 * 
	 * @return BootSettings
	 */
	private BootSettings createBootSettings(JSONObject defaultSettings) {
		final String METHOD = "createBootSettings";
		logger.entering(CLASSNAME, METHOD, "defaultSettings=", defaultSettings);
		BootSettings bootSettings = BootSettingsFactory.createBootSettingsForJSONObect(defaultSettings);
		// Learned boot values go into a dummy boot template keyed by template name, because
		// bootData and bootOptionData lack the descriptors needed to become boot items.
		JSONObject bootTemplate = bootSettings.dummyBootTemplate();
		// Using the dummy boot template because the BootSetting bootData and bootOptionData don't
		// have the cDefs descriptors to convert the JSON to a BootItem.
		// Individual settings from the boot section of the definitions are set
		// in the dummy boot template, using the template name as the key.
		boolean bootManager = BootSettings.isBootManager(this.definitions);
		MasterDefinitionObject bootMaster = null;

		// The boot manager variant selects a different master subtree and a different option name
		// for both choice lists below.
		if (bootManager) {
			bootMaster = this.master.getDetailsObject("bootManagerSettings");
		} else {
			bootMaster = this.master.getDetailsObject("bootSettings");
		}
		List<MasterDefinitionObject> optionChildren = bootMaster.getChildren();

		// Populate the dummy boot template from the learned settings
		categoryTemplateSettings(bootTemplate, optionChildren);
		bootSettings.createFromServer(bootTemplate);

		// Now add any learned choices.
		JSONObject optionDescriptor = this.definitions.getOptionDescriptor(BootSettings.getBootOption(bootManager));
		if (optionDescriptor != null) {
			JSONObject listData = this.definitions.getObjectValue(optionDescriptor, "list_data");
			JSONArray choices = this.definitions.getArrayValue(listData, "choice");
			bootSettings.addLearnedOptions(BootSettings.getBootOption(bootManager), choices);
		}
		// Now add any wol-option choices.
		optionDescriptor = this.definitions.getOptionDescriptor(BootSettings.getWolBootOption(bootManager));
		if (optionDescriptor != null) {
			JSONObject listData = this.definitions.getObjectValue(optionDescriptor, "list_data");
			JSONArray choices = this.definitions.getArrayValue(listData, "choice");
			bootSettings.addLearnedOptions(BootSettings.getWolBootOption(bootManager), choices);
		}

		logger.exiting(CLASSNAME, METHOD, bootSettings);
		return bootSettings;
	}

	/**
	 * Walks the groups in the definitions descriptor looking for templates settings.
	 * 
	 * @param cDefs Definitions to draw values from
	 * @param descriptor Current descriptor level
	 * @param categoryTemplate Category template to be populated
	 * @param path Definitions path to current descriptor. Supported Template style path.
	 */
	private void extendedTemplateGroups(ConfigurationDefinitions cDefs, JSONObject descriptor,
		JSONObject categoryTemplate, String path) {
		final String METHOD = "extendedTemplateGroups";
		logger.entering(CLASSNAME, METHOD, "path=", path);
		JSONArray groups = cDefs.getGroups(descriptor);
		for (Object group : groups) {
			String groupId = cDefs.getIdValue((JSONObject) group);
			String groupPath = path + "__" + groupId;

			// The following will find all appropriate values in settings and add them
			// to the category template using the definitions level id path as the key.
			extendedTemplateGroups(cDefs, (JSONObject) group, categoryTemplate, groupPath);
			extendedTemplateCommands(cDefs, (JSONObject) group, categoryTemplate, groupPath);
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Processes a command descriptor, walking its set of options.
	 * 
	 * @param cDefs Definitions to draw values from
	 * @param descriptor Current descriptor level
	 * @param categoryTemplate Category template to be populated
	 * @param path Definitions path to current descriptor. Supported Template style path.
	 */
	private void extendedTemplateCommands(ConfigurationDefinitions cDefs, JSONObject descriptor,
		JSONObject categoryTemplate, String path) {
		final String METHOD = "extendedTemplateCommands";
		logger.entering(CLASSNAME, METHOD, "path=", path);
		JSONArray commands = cDefs.getCommands(descriptor);
		for (Object command : commands) {
			String cmdId = cDefs.getIdValue((JSONObject) command);
			String cmdPath = path + "__" + cmdId;
			JSONObject options =
				extendedTemplateOptions(cDefs, (JSONObject) command, (JSONObject) command, new JSONArray(), cmdPath);
			categoryTemplate.putAll(options);
			// The settings are no longer needed once the template values have been taken from them
			((JSONObject) command).remove("settings");
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Walk through the options of the specified descriptor and create the appropriate template
	 * settings.
	 * 
	 * Options can be many different types. Based on the type and the descriptor attributes that indicate
	 * how to handle them a determination is made on how to properly handle them.
	 * 
	 * @param cDefs Definitions to draw values from
	 * @param descriptor Descriptor to process options
	 * @param command The parent command (or parent protected command)
	 * @param indexSettings The index settings - actual settings list that will have the specific index to
	 *            retrieve for this option
	 * @param path The Supported Template configuration path to this object.
	 * @return JSONObject String formatted values for the populated template
	 */
	private JSONObject extendedTemplateOptions(ConfigurationDefinitions cDefs, JSONObject descriptor,
		JSONObject command, JSONArray indexSettings, String path) {

		final String METHOD = "extendedTemplateOptions";
		logger.entering(CLASSNAME, METHOD, "path=", path);
		JSONObject props = new JSONObject();
		JSONArray options = cDefs.getOptions(descriptor);

		for (Object option : options) {
			// Each option starts again from the caller's settings; the top-level lookup below
			// replaces the local copy only, so sibling options are not affected.
			JSONArray settings = indexSettings;

			JSONObject joOption = (JSONObject) option;
			if (!cDefs.isProtected(joOption) && !cDefs.isReadOnly(joOption) && !cDefs.isGrayIfTrue(joOption)
				&& !cDefs.isSuppressIfTrue(joOption)) {

				String optId = cDefs.getIdValue(joOption);

				String optPath = path + "__" + optId;
				// For Port templates - save the function names
				int funcIdx = optId.indexOf("-Function");
				if (funcIdx >= 0) {
					this.portFunctions.add(optId.substring(funcIdx + 1));
				}
				if (cDefs.isDataIndex(joOption)) {
					// Option is an indexed option. The settings for each index are retrieved
					// when the index value is substituted for the real index.
					JSONObject indexProps =
						extendedTemplateIndexOptions(cDefs, joOption, command, settings, optPath);
					props.putAll(indexProps);
				} else if (cDefs.isTemplateOption(joOption)) {
					JSONObject templateProps =
						extendedTemplateTemplateOptions(cDefs, joOption, command, settings, optPath);
					props.putAll(templateProps);
				} else {
					// Retrieve current setting from the index setting array.
					String mriName = cDefs.getMriNameValue(joOption);

					// To get the setting for the option - use the current settings array. If it is
					// empty it
					// means this is a top-level option so get the settings from the top level command.
					if (settings.isEmpty()) {
						settings = cDefs.getSettingArray(command, mriName);
					}
					JSONObject setting = cDefs.getSettingObject(settings, mriName);
					// Process sub options
					JSONArray subOptions = cDefs.getOptions(joOption);
					JSONObject subProps = new JSONObject();
					if (!subOptions.isEmpty()) {
						// property is parent of sub option - retrieve the values from the sub entries.
						subProps =
							extendedTemplateOptions(cDefs, joOption, command, indexSettings, optPath);
						props.putAll(subProps);
					}
					if (!setting.isEmpty()) {
						// Process option just like other settings -- look for a value and add it to the
						// output
						if (cDefs.isDelimData(joOption)) {
							// "DelimData": "true" property that indicates whether the presence or
							// absence of data denotes true or false
							// example: ServiceLogFullWarning is true when it is present and false when
							// it isn't.
							String cmdId = cDefs.getIdValue(command);
							// The "set" option of the "asu" command and the "on" option of the "power"
							// command are only flagged when they have sub option values.
							if (("asu".equals(cmdId) && "set".equals(optId))
								|| ("power".equals(cmdId) && "on".equals(optId))) {
								if (!subProps.isEmpty()) {
									props.put(optPath, true);
								}
							} else {
								// A setting is present, so the option is true.
								props.put(optPath, true);
							}
						} else {
							String optionValue = cDefs.getSettingValue(setting);
							props.put(optPath, optionValue);
						}
					}
				}
			}
		}

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	/**
	 * Process options with an index and convert to a JSONArray of name/value pairs with the options
	 * underneath. The returned list will be put into the root template with the supported template path
	 * key of the data_index option.
	 * 
	 * @param cDefs Definitions to draw values from
	 * @param option Option descriptor to process
	 * @param command The parent command (that owns the index option)
	 * @param indexSettings The current setting list that contains the setting for the indexed option.
	 * @param path Supported template key for the indexed option.
	 * @return JSONObject New property -- Indexed option data
	 */
	private JSONObject extendedTemplateIndexOptions(ConfigurationDefinitions cDefs, JSONObject option,
		JSONObject command, JSONArray indexSettings, String path) {

		final String METHOD = "extendedTemplatIndexOptions";
		logger.entering(CLASSNAME, METHOD, "path=", path);

		JSONObject props = new JSONObject();
		JSONArray values = new JSONArray();
		String mriName = cDefs.getMriNameValue(option);

		// Get the setting matching the exact index from setting
		for (int optIndex = cDefs.getIndexMin(option); optIndex <= cDefs.getIndexMax(option); optIndex +=
			cDefs.getIndexStep(option)) {

			String indexStr = String.valueOf(optIndex);
			JSONArray settings = indexSettings;
			if (settings.isEmpty()) {
				settings = cDefs.getSettingArray(command, mriName, indexStr);
			}
			JSONObject setting = cDefs.getSettingObject(settings, mriName, indexStr);
			if (!setting.isEmpty()) {
				JSONObject indexOption = new JSONObject();

				// Add the current index to the option
				indexOption.put("index", optIndex);

				if (!cDefs.isDelimData(option)) { // DelimData objects have no value -- only present or not in
													// command
					// Retrieve settings value and mriName to the option of the Indexed Option.

					String optionValue = cDefs.getSettingValue(setting);

					indexOption.put("value", optionValue);
				}

				// Process sub-options
				indexOption.putAll(extendedTemplateOptions(cDefs, option, command, settings, path));
				values.add(indexOption);
			}
		}
		// The path key is written even when no index has a setting, in which case its value is an
		// empty array.
		props.put(path, values);
		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	/**
	 * Pushes data from an option with the TemplateOption flag set true.
	 * Loops through all of the command settings. For all current command settings with the same id as
	 * this option append the MRI name and value to the list. This assumes that MRI name and Value will be
	 * in pairs for the template - so we will create an entry in the JSONArray with the name:mri and value:value
	 * 
	 * @param cDefs Definitions to draw values from
	 * @param option Option descriptor to process
	 * @param command The parent command (that owns the template option)
	 * @param indexSettings The current setting list that contains the setting for the template option.
	 * @param path Supported template key for the template option.
	 * @return JSONObject New property -- Template option data
	 */
	private JSONObject extendedTemplateTemplateOptions(ConfigurationDefinitions cDefs, JSONObject option,
		JSONObject command, JSONArray indexSettings, String path) {

		final String METHOD = "extendedTemplatIndexOptions";
		logger.entering(CLASSNAME, METHOD, "path=", path);

		JSONObject props = new JSONObject();
		String optId = cDefs.getIdValue(option);
		JSONArray values = new JSONArray();

		JSONArray settings = indexSettings;
		if (settings.isEmpty()) {
			settings = cDefs.getSettings(command);
		}
		for (Object settingsObj : settings) {
			JSONArray settingArray = cDefs.getArrayValue((JSONObject) settingsObj, "setting");
			for (Object settingObj : settingArray) {
				JSONObject setting = (JSONObject) settingObj;
				JSONObject templateObject = new JSONObject();

				String templateId = cDefs.getIdValue(setting);
				if (optId.equals(templateId)) {
					String templateMri = cDefs.getMriNameValue(setting);
					String templateValue = cDefs.getSettingValue(setting);

					// Hard coded keys for this specific data - not for Supported Templates
					templateObject.put("name", templateMri);
					templateObject.put("value", templateValue);

					// Add the templateObject into the TemplateOptions Array
					values.add(templateObject);
				}
			}
		}

		// Unlike indexed options, a template option with no matching settings adds no key at all.
		if (!values.isEmpty()) {
			props.put(path, values);
		}

		logger.exiting(CLASSNAME, METHOD, props);
		return props;
	}

	/**
	 * Populates the template settings with data recovered from the session.
	 * 
	 * @param categoryTemplate - The template being populated
	 * @param masterOptions - The list of masterDefObjects (Collapsed data for the definitions) for the
	 *            given top level template.
	 */
	private void categoryTemplateSettings(JSONObject categoryTemplate, List<MasterDefinitionObject> masterOptions) {
		final String METHOD = "categoryTemplateSettings";
		logger.entering(CLASSNAME, METHOD);

		for (Object option : masterOptions) {

			MasterDefinitionObject masterOption = (MasterDefinitionObject) option;

			String path = masterOption.getPath();
			String mriName = masterOption.getMriName();

			if (!path.isEmpty()) {
				JSONObject cmdDescriptor = this.definitions.getCommandDescriptor(path);

				if (cmdDescriptor != null) {

					JSONObject setting = this.definitions.getSettingObject(cmdDescriptor, mriName);
					String settingsValue = null;
					if (!setting.isEmpty()) {
						settingsValue = this.definitions.getSettingValue(setting);
					}

					// A value of null is passed when the server has no setting, so the
					// remove-if-empty and false-flag rules in setTemplateValue apply.
					setTemplateValue(categoryTemplate, masterOption, settingsValue, 0);
				}
			}
			// Children are walked even when this option has no path.
			if (masterOption.hasChildren()) {
				categoryTemplateSettings(categoryTemplate, masterOption.getChildren());
			}
		}

		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Drills down through the HashMap to find templateKey, then sets the value associated with it based
	 * on other master definition object attributes. If the key is not at this level, the nested maps
	 * are searched.
	 * 
	 * @param categoryTemplate - The template being populated
	 * @param masterOption - The masterDefinitionObject for the option being sought
	 * @param value - The value to set if found - set to null if not set.
	 * @param index - The index of the option if it is, by nature, indexed.
	 */
	private void setTemplateValue(JSONObject categoryTemplate, MasterDefinitionObject masterOption, String value,
		int index) {
		final String METHOD = "setTemplateValue";
		logger.entering(CLASSNAME, METHOD);

		String templateKey = masterOption.getTemplateKey();

		if (categoryTemplate != null) {

			Set<Object> keys = categoryTemplate.keySet();
			// Options flagged as default data are never written at this level; instead the search
			// descends into nested maps.
			if (keys.contains(templateKey) && !masterOption.isDefaultData()) {
				Object catValue = categoryTemplate.get(templateKey);
				// A nested map under the key is searched again rather than overwritten.
				if (catValue instanceof Map) {
					setTemplateValue((JSONObject) catValue, masterOption, value, index);
				} else {
					// Each branch below is checked in order, so a remove-if-empty option with no
					// value is removed before the other flags are considered.
					if (masterOption.isRemoveIfEmpty() && value == null) {
						categoryTemplate.remove(templateKey);
					} else if (masterOption.isNoValue()) {
						// A no-value option is true whenever a value was learned or the option is
						// flagged always true.
						if (value == null && masterOption.isAlwaysTrue() == false) {
							categoryTemplate.put(templateKey, false);
						} else {
							categoryTemplate.put(templateKey, true);
						}
					} else if (masterOption.isValueIsIndex()) {
						categoryTemplate.put(templateKey, index);
					} else if (masterOption.isDelimData()) {
						// The presence of a value means true, its absence false.
						if (value != null) {
							categoryTemplate.put(templateKey, true);
						} else {
							categoryTemplate.put(templateKey, false);
						}
					} else if (masterOption.isMapLearnedValue()) {
						JSONObject learnedMap = masterOption.getLearnedMap();
						// A learned value with no entry in the map is stored unchanged.
						if (learnedMap.containsKey(value)) {
							String mappedValue = (String) learnedMap.get(value);
							categoryTemplate.put(templateKey, mappedValue);
						} else {
							categoryTemplate.put(templateKey, value);
						}

					} else if (value != null) {
						categoryTemplate.put(templateKey, value);
					}
				}
			} else {
				// Every nested map is searched, so a key that appears in more than one nested
				// object is set in each of them.
				for (Object sKey : keys) {
					Object catValue = categoryTemplate.get(sKey);
					if (catValue instanceof Map) {
						setTemplateValue((JSONObject) catValue, masterOption, value, index);
					}
				}
			}
		}

		logger.exiting(CLASSNAME, METHOD);
	}

	// Helper functions used for getting values from the template data
	/**
	 * Returns the value of the key or "" if none is found.
	 * 
	 * @param template - The template to pull the value from
	 * @param templateKey - The key into the template to retrieve the value
	 * @return String value from the given key or "" if not found
	 */
	private String getTemplateValue(JSONObject template, String templateKey) {
		String returnValue = "";

		Object value = template.get(templateKey);
		if (value != null) {
			returnValue = value.toString();
		}
		return returnValue;
	}

	/**
	 * Returns the array corresponding to the key or an empty array if none is found.
	 * 
	 * @param template - The template to pull the array from
	 * @param templateKey - The key into the template to retrieve the array
	 * @return JSONArray value found with the key
	 */
	private JSONArray getTemplateArrayValue(JSONObject template, String templateKey) {
		JSONArray returnValue;

		Object value = template.get(templateKey);
		// The array returned is the template's own instance, so adding to it changes the template;
		// an empty result is a new, detached array.
		if (value != null && (value instanceof JSONArray)) {
			returnValue = (JSONArray) value;
		} else {
			returnValue = new JSONArray();
		}
		return returnValue;
	}

	// A port is unsupported if the adapter in a slot holding its bdf is not supported for that slot
	private boolean isSupportedPort(Map<PCISlotMapper.SlotMapKey, List<String>> slotBdfMap, String groupId, String formFactor) {
		Set<PCISlotMapper.SlotMapKey> slotKeys = slotBdfMap.keySet();
		for (PCISlotMapper.SlotMapKey key : slotKeys) {
			if (slotBdfMap.get(key).contains(groupId)) {
				// The last four characters of the bdf are passed as the adapter id to match
				// against the slot.
				if (!IOAdapterDeviceFactory.isAdapterSupportedForSlot(groupId.substring(groupId.length() - 4),
					key.getSlot(), formFactor)) {
					return false;
				}
			}
		}
		// A bdf that is not found in any slot counts as supported.
		return true;
	}

}
