package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.IPRange;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.SupportedIOAdapter;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.configservice.ConfigurationService;
import com.ibm.stg.sysx.profile.configservice.ConfigurationServiceFactory;
import com.ibm.stg.sysx.profile.io.devices.AbstractIOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.EmulexBE3IOAdapterDevice;
import com.ibm.stg.sysx.profile.io.devices.IOAdapterDeviceFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCode;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.template.BootSettings;
import com.ibm.stg.sysx.profile.service.template.BootSettingsFactory;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.StorageSettings;
import com.ibm.stg.sysx.profile.service.template.StorageSettingsFactory;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitionObject;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.stg.sysx.profile.util.PCISlotMapper;
import com.ibm.stg.sysx.profile.util.PCISlotMapper.SlotMapKey;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * This class is the view the server configuration data. 
 * The view content is determined by the use of a master Json file that specifies the properties that 
 * will be displayed, and their order. The master also specifies if child properties are to be displayed
 * within the property itself.
 * There may be one section for each computed node.
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n")
public class ServerConfigurationDetails extends AbstractConfigurationDetails {
	private static final String CLASSNAME = ServerConfigurationDetails.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.view");
	
	private static final String ADAPTER_MASTER_TEMPLATE_FILE = "/json/AdapterMasterTemplateFormat.json";

	private final InventoryService invService;
	
	// Note that these are not actual identifying values. They refer to the actual values in the
	//	master file for the option that is currently being processed.
	// portGroupNumber is the overall number for the port group currently being processed.
	// portNumber is the overall number for the port currently being processed.
	// portGroupPortNumber is the overall number of the first port in the current port group being processed. 
	// For example, with two ports per group the second port group starts at 3, with four ports
	//	per group the second port group starts at 5, etc.
	private String storageBusDev = "";
	private int portNumber = 1;
	private int portGroupNumber = 1;
	private int portGroupPortNumber = 1;
	private int virtualFunction = 1;
	
	// The list of BDF addresses and list of virtual functions for the adapter device associated
	//	with the current port.
	private List<String> bdfList = new ArrayList<String>();
	private List<String> vFuncList = new ArrayList<String>();

	/**
	 * Constructor for server
	 * @param facade The PersistenceServicesHDDFacade object.
	 * @param invService The InventoryService object.
	 */
	public ServerConfigurationDetails(PersistenceServicesHDDFacade facade, InventoryService invService) {
		super(facade);
		this.invService = invService;
	}
	
	@Override
	public String getTemplateDetailsView(String templateId) {
		final String METHOD = "getTemplateDetailsView";
		logger.entering(CLASSNAME, METHOD, "serverTemplateId=", templateId);
		
		String detailsOrErrorId = "";

		master = new MasterDefinitions();
		if (master.isEmpty()) {
			detailsOrErrorId = ResponseCode.INTERNAL_PROBLEM.getMessage();
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error getting master definitions file");
		}
	
		ServerTemplate serverTemplate = null;
		if (detailsOrErrorId.isEmpty()) {
			TemplateFactory factory = new TemplateFactory(facade);
			serverTemplate = factory.getServerTemplateForId(templateId);
			if(serverTemplate != null) {
				JSONArray details = new JSONArray();
				haveSystemTemplate = true;
				details = patternDetails(serverTemplate);
				setItems(details);
			} else {
				detailsOrErrorId = ResponseCode.RESOURCE_NOT_FOUND.getMessage();
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could net get server template with id ", templateId);
			}
		}	
		
		if (detailsOrErrorId.isEmpty()) {
			detailsOrErrorId = buildJson();
		}
		logger.exiting(CLASSNAME, METHOD, detailsOrErrorId);
		
		return detailsOrErrorId;
	}

	// Create details for server profile.
	@Override
	public String getProfileDetailsView(String profileId) {
		final String METHOD = "getProfileDetailsView";
		logger.entering(CLASSNAME, METHOD, "serverProfileId=", profileId);
		
		String detailsOrErrorId = "";

		master = new MasterDefinitions();
		if (master.isEmpty()) {
			detailsOrErrorId = ResponseCode.INTERNAL_PROBLEM.getMessage();
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error getting master definitions file");
		}
	
		if (detailsOrErrorId.isEmpty()) {
			ServerTemplate serverTemplate = null;
			ServerProfile serverProfile = facade.getServerProfile(profileId);		
			if(serverProfile != null) {
				TemplateFactory factory = new TemplateFactory(facade);
				serverTemplate = factory.getServerTemplateForId(serverProfile.getServerTemplateId());
				if(serverTemplate != null) {
					JSONArray details = new JSONArray();
					haveSystemTemplate = true;
					details = profileDetails(serverTemplate, serverProfile);
					setItems(details);
				} else {
					detailsOrErrorId = ResponseCode.RESOURCE_NOT_FOUND.getMessage();
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could net get server template with id ", serverProfile.getServerTemplateId());
				}
			} else {
				detailsOrErrorId = ResponseCode.RESOURCE_NOT_FOUND.getMessage();
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could net get server profile with id ", profileId);
			}
		}	

		if (detailsOrErrorId.isEmpty()) {
			detailsOrErrorId = buildJson();
		}
		logger.exiting(CLASSNAME, METHOD, detailsOrErrorId);
		
		return detailsOrErrorId;
	}

	// Create details for server with given UUID or OID.
	@Override
	public String getSystemDetailsView(String uuid_or_oid) {
		final String METHOD = "getSystemDetailsView";
		logger.entering(CLASSNAME, METHOD, "uuid_or_oid=", uuid_or_oid);
		
		String detailsOrErrorId = "";
		
		JSONArray details = new JSONArray();
		// The argument is tried as a UUID first and then as an OID.
		EndPoint ep = EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), uuid_or_oid, EndPoint.Type.LOCATION, false);
		if (ep == null) {
			ep = EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(), EndPoint.Type.LOCATION, uuid_or_oid, false);
		}
		
		if(ep != null) {
			String serverTemplateId = ep.getServerTemplateId();
			String serverProfileId = ep.getServerProfileId();
			// The server template should always be valid if endpoint record exists except 
			// when the system is brand new.
			ServerTemplate serverTemplate = null;
			if (serverTemplateId != null) {
				serverTemplate = facade.getServerTemplate(serverTemplateId);
				if (serverTemplate != null) {
					haveSystemTemplate = true;
				}
			}
			ServerProfile serverProfile = null;
			if (serverProfileId != null) {
				serverProfile = facade.getServerProfile(serverProfileId);
			}
			
			// Template and profile are looked up before definitions are checked, so
			// haveSystemTemplate is already set when a missing master file sends back an error.
			master = new MasterDefinitions();
			if (!master.isEmpty()) {
				// Definitions should always be there but it is possible that the service had an error.
				ConfigurationServiceFactory csf = new ConfigurationServiceFactory();
				ConfigurationService cs = csf.getConfigurationService(ep);
				// haveSystem is set only when the system settings definitions load; every system
				// column below depends on it.
				definitions = cs.getConfigurationDefinitions(ConfigurationService.ConfigurationDefinitionsType.DEFINITIONS_SETTINGS);
				if (definitions != null) {
					haveSystem = true;
					details = serverDetails(serverTemplate, serverProfile, ep);
					setItems(details);
				} else {
					detailsOrErrorId = ResponseCode.NO_SERVER_SETTINGS.getMessage();
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could net get definitions for server with UUID = ", ep.getUuid());
				}
			} else {
				detailsOrErrorId = ResponseCode.INTERNAL_PROBLEM.getMessage();
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error getting master definitions file");
			}
		} else {
			detailsOrErrorId = ResponseCode.NO_SERVER_SETTINGS.getMessage();
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could net get server endpoint with OID or UUID = ", uuid_or_oid);
		}

		if (detailsOrErrorId.isEmpty()) {
			detailsOrErrorId = buildJson();
		}
		logger.exiting(CLASSNAME, METHOD, detailsOrErrorId);
		
		return detailsOrErrorId;
	}

	/**
	 * Serialize the ServerConfigurationDetails object into a JSON string
	 * 
	 * @return A JSON String
	 */
	@Override
	public String buildJson() {
		final String METHOD = "buildJson";
		logger.entering(CLASSNAME, METHOD);

		String output = "";

		// Null properties are kept so the browser gets every key, including null template or
		// compare values.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty(
				"Serializer.trimNullProperties", false);
		
		try {
			output = serializer.serialize(this);
		} catch (SerializeException e) {
			output = ResponseCode.INTERNAL_PROBLEM.getMessage();
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}

		logger.exiting(CLASSNAME, METHOD, output);

		return output;
	}

	// Build the JSON object for details compared to a server pattern.
	private JSONArray patternDetails(ServerTemplate serverTemplate) {
		return compareSettings(serverTemplate, null, null);
	}
	
	// Build the JSON object for details compared to a server profile.
	private JSONArray profileDetails(ServerTemplate serverTemplate, ServerProfile serverProfile) {
		final String METHOD = "profileDetails";
		logger.entering(CLASSNAME, METHOD, "serverTemplate=", serverTemplate, "serverProfile=", serverProfile);
		
		JSONArray systemDetails = new JSONArray();
		
		// For a scalable primary, the profile view holds one section per node; node 1 uses the
		// primary profile and node N uses secondary id N-2.
		if (serverProfile.isForScalablePrimaryNode()) {
			JSONArray complexDetails = new JSONArray();

			List<String> secondaryProfileIds = serverProfile.getSecondaryProfileIDs();
			int nodes = secondaryProfileIds.size() + 1;
			
			for (int node = nodes; node > 0; node--) {
				JSONArray profileDetails = new JSONArray();
				String nodeHeader = MRIUtils.getMRIString("DETAILS_IOADAPTER_COMPUTE_NODE", MRIUtils.getLocale(), new Object[] { (Integer) node });
				if (node == 1) {
					profileDetails.addAll(compareSettings(serverTemplate, serverProfile, null));
					// haveCatTemplate is forced true only while creating the heading so its
					// severity is Good, then reset so later sections are not affected.
					haveCatTemplate = true;	// otherwise we will display Info severity instead of Good
					complexDetails.add(createHeadingObject("computeNode", nodeHeader, profileDetails, Compliance.None));
					haveCatTemplate = false;
				} else {
					String secId = secondaryProfileIds.get(node - 2);
					ServerProfile secServerProfile = facade.getServerProfile(secId);
					// A secondary profile that cannot be loaded still gets an empty node heading.
					if (secServerProfile != null) {
						// The right thing might be to throw an exception and return an error for the secondary.
						//	For now, we just do everything as on a pattern.
						profileDetails.addAll(compareSettingsSecondary(serverTemplate, secServerProfile, null));
					}
					haveCatTemplate = true;	// otherwise we will display Info severity instead of Good
					complexDetails.add(createHeadingObject("computeNode", nodeHeader, profileDetails, Compliance.None));
					haveCatTemplate = false;
				}
			}

			systemDetails.addAll(complexDetails);
		} else if (serverProfile.isForScalableSecondaryNode()) {
			// Add code here to handle settings on a secondary complex node when we create a real server profile for them.
			//
			// The right thing might be to throw an exception and return an error for the secondary.
			//	For now, we just do everything as on a pattern.
			systemDetails.addAll(compareSettingsSecondary(serverTemplate, serverProfile, null));
		} else {
			systemDetails.addAll(compareSettings(serverTemplate, serverProfile, null));
		}

		logger.exiting(CLASSNAME, METHOD, systemDetails);
		
		return systemDetails;
	}
	
	// Build the JSON object for details compared to a server, with one section per node for a complex.
	private JSONArray serverDetails(ServerTemplate serverTemplate, ServerProfile serverProfile, EndPoint ep) {
		final String METHOD = "serverDetails";
		logger.entering(CLASSNAME, METHOD, "serverTemplate=", serverTemplate, "serverProfile=", serverProfile, "ep=", ep);
		
		JSONArray systemDetails = new JSONArray();

		// Only the primary of a complex gets per-node sections; secondaries are empty None
		// headings keyed by their UUID, or by an empty UUID if their endpoint is missing.
		if (ep.isComplexPrimaryNode()) {
			JSONArray complexDetails = new JSONArray();

			List<String> secondaryIds = ep.getSecondaryNodeIDs();
			int nodes = secondaryIds.size() + 1;
			
			for (int node = nodes; node > 0; node--) {
				JSONArray serverDetails = new JSONArray();
				String nodeHeader = MRIUtils.getMRIString("DETAILS_IOADAPTER_COMPUTE_NODE", MRIUtils.getLocale(), new Object[] { (Integer) node });
				if (node == 1) {
					serverDetails.addAll(compareSettings(serverTemplate, serverProfile, ep));
					complexDetails.add(createHeadingObject("computeNode." + ep.getUuid(), nodeHeader, serverDetails, Compliance.None));
				} else {
					String secId = secondaryIds.get(node - 2);
					String secUuid = "";
					EndPoint epSec = facade.getEndPointWithID(secId);
					if (epSec != null) {
						secUuid = epSec.getUuid();
					}
					// For each secondary we just put in a "None" compliance entry with no data.
					complexDetails.add(createHeadingObject("computeNode." + secUuid, nodeHeader, new JSONArray(), Compliance.None));
				}
			}

			systemDetails.addAll(complexDetails);
		} else if (ep.isComplexSecondaryNode()) {
			// This is the code to handle details on a secondary complex node when we can get those details,
			//	that is when the given OID or UUID is one of the secondaries.
			systemDetails.addAll(compareSettingsSecondary(serverTemplate, serverProfile, ep));
		} else {
			systemDetails.addAll(compareSettings(serverTemplate, serverProfile, ep));
		}

		logger.exiting(CLASSNAME, METHOD, systemDetails);
		
		return systemDetails;
	}
	
	private JSONArray compareSettings(ServerTemplate serverTemplate, ServerProfile serverProfile, EndPoint ep) {
		final String METHOD = "compareSettings";
		logger.entering(CLASSNAME, METHOD, "serverTemplate=", serverTemplate);
		
		JSONArray systemDetails = new JSONArray();

		systemDetails.add(getNodeDetails(serverTemplate, ep));

		BootSettings bootSettings = null;
		if (serverTemplate != null) {
			bootSettings = BootSettingsFactory.createBootSettingsForJSONObect(serverTemplate.getBootSettings());
		}
		StorageSettings storageSettings = null;
		if (serverTemplate != null) {
			storageSettings = StorageSettingsFactory.createStorageForJSONObect(serverTemplate.getStorageSettings());
		}

		FormFactor formFactor = null;
		int nodes = 1;
		
		if (serverTemplate != null) {
			formFactor = serverTemplate.getFormFactor();
			// Nodes come from the pattern's form factor when a pattern exists, otherwise from the
			// endpoint's complex membership, e.g. 1 secondary gives 2 nodes.
			if (formFactor.isScalable()) {
				nodes = formFactor.scalableNodes();
			}
		} else if (ep != null) {
			nodes = ep.getSecondaryNodeIDs().size() + 1;
		}
		
		AdapterSettingsView adapterSettings = null;
		if (serverTemplate != null) {
			adapterSettings = AdapterSettingsViewFactory.createAdaptersForJSONObect(serverTemplate.getAdapterSettings());
		}
		
		boolean scalable = false;
		// An endpoint's complex membership decides scalability ahead of the pattern's form factor.
		if (ep != null) {
			scalable = ep.isInComplex();
		} else if (serverTemplate != null) {
			scalable = IOAdapterDeviceFactory.isScalable(serverTemplate.getFormFactor().getValue());
		}

		// The order the data is added to the JSON object defines the order on the browser display.

		// Add the storage settings to the array of data.
		systemDetails.add(getStorageDetails(storageSettings));

		// Add the adapter data for all computed nodes to the array.
		systemDetails.add(getAdapterDetails(adapterSettings, nodes, scalable));
		
		// Add the boot data to the array.
		systemDetails.add(getBootDetails(bootSettings));
		
		// Add the data for all category templates to the array.
		Set<MapKey> categoryTemplates = new HashSet<MapKey>();
		if (serverTemplate != null) {
			categoryTemplates = serverTemplate.getUsedCategoryTemplateKeys();
		}
		
		systemDetails.add(getFirmwareDetails(categoryTemplates, serverProfile, formFactor));

		logger.exiting(CLASSNAME, METHOD, systemDetails);
		
		return systemDetails;
	}
	
	// Compare a secondary node in a complex to the server profile. This is similar to compareSettings
	//	but has no storage, adapter or boot settings. Only the node and firmware settings are included.
	//	If the endpoint is null then we are creating details compared to a profile, if it is
	//	not null then we are comparing to a profile and the compare data for that exists.
	private JSONArray compareSettingsSecondary(ServerTemplate serverTemplate, ServerProfile serverProfile, EndPoint ep) {
		final String METHOD = "compareSettingsSecondary";
		logger.entering(CLASSNAME, METHOD, "serverTemplate=", serverTemplate);
		
		JSONArray systemDetails = new JSONArray();

		systemDetails.add(getNodeDetails(serverTemplate, ep));

		// Add the data for all category templates to the array.
		Set<MapKey> categoryTemplates = new HashSet<MapKey>();
		FormFactor formFactor = null;
		if (serverTemplate != null) {
			categoryTemplates = serverTemplate.getUsedCategoryTemplateKeys();
			formFactor = serverTemplate.getFormFactor();
		}
		
		systemDetails.add(getFirmwareDetails(categoryTemplates, serverProfile, formFactor));

		logger.exiting(CLASSNAME, METHOD, systemDetails);
		
		return systemDetails;
	}

	// Create this object for all compare data, server pattern, profile, or server.
	// For compare to pattern the returned JSON object will not have system compare data or compliance severity.
	// For compare to profile the returned JSON object will not have system compare data but will have compliance severity.
	private JSONObject getNodeDetails(ServerTemplate serverTemplate, EndPoint ep) {
		final String METHOD = "getNodeDetails";
		logger.entering(CLASSNAME, METHOD);
		
		MasterDefinitionObject serverMaster = master.getDetailsObject("FormFactor");  
	
		JSONArray infoElements = new JSONArray();
		JSONObject nodeDetails = new JSONObject();

		// The template value is the Server Pattern form factor.
		String profileValue = null;
		if (haveSystemTemplate) {
			haveCatTemplate = true;
			FormFactor patternFormFactor = serverTemplate.getFormFactor();
			String mriName = patternFormFactor.mriNameId();
			profileValue = MRIUtils.getMRIString(mriName, MRIUtils.getLocale());
		} else {
			haveCatTemplate = false;
		}
		
		// The system value is the system form factor.
		String settingsValue = null;
		if (haveSystem) {
			// The empty string, unlike null, marks that a system exists, so the form factor row
			// still compares.
			settingsValue = "";	// Stays empty if the inventory has no node for this endpoint.
			Node computeNode = invService.getNode(ep.getUuid());
			if (computeNode != null) {
				String mriName = FormFactor.get(computeNode).mriNameId();
				settingsValue = MRIUtils.getMRIString(mriName, MRIUtils.getLocale());
			}
		}
		
		Compliance compliance = getCompliance("", profileValue, settingsValue, Compliance.None, serverMaster);
		
		String mriName = serverMaster.getMriName();
		String formFactorLabel = getDisplayLabel(serverMaster);
		
		nodeDetails = createCompareObject(mriName, formFactorLabel, profileValue, settingsValue, infoElements, compliance, serverMaster);
		
		logger.exiting(CLASSNAME, METHOD, nodeDetails);
		return nodeDetails; 
	}

	private JSONObject getStorageDetails(StorageSettings storageSettings) {
		final String METHOD = "getStorageDetails";
		logger.entering(CLASSNAME, METHOD, "storageSettings=", storageSettings);
	
		MasterDefinitionObject storageMaster;
		// The MegaRAID master is only chosen when the system definitions support it; patterns
		// without a system always use the generic storage master.
		if (haveSystem && StorageSettings.isMegaRAIDSupported(definitions)) {
			storageMaster = master.getDetailsObject("storageMegaRAIDSettings");
		} else {
			storageMaster = master.getDetailsObject("storageSettings"); 
		}
		
		int node = 1;
		JSONArray infoElements = new JSONArray();
		JSONObject storageDetails = new JSONObject();
		
		// Initialize compliance severity to Info, this will be raised by the compliance of the
		//	storage options. If the selection is "Keep Existing" then the options start as Good.
		//	Suppress the compliance if we have server but no pattern.
		Compliance compliance = Compliance.Info;

		if (haveSystem) {
			storageBusDev = StorageSettings.getStorageBusDev(definitions, node);
		}
		
		Map<Object, Object> storageProps = new HashMap<Object, Object>(); 
		if (haveSystemTemplate) {
			haveCatTemplate = true;
			if (storageSettings != null) {
				storageProps = storageSettings.storageProps(storageMaster);
			}
		} else {
			haveCatTemplate = false;
		}
		
		Compliance storageCompliance = Compliance.None;
		// "Keep Existing" storage starts its options at Valid, because those options are not meant
		// to be changed on the system.
		if ((storageSettings != null) && ("Keep Existing".equals(storageSettings.getStorageSelection()))) {
			storageCompliance = Compliance.Valid;
		}
		storageCompliance = processOptions(storageMaster, storageProps, infoElements, null, storageCompliance);
		// Severities are ordered, and a section takes the highest severity of its children but
		// never drops below Info.
		if (storageCompliance.compareTo(compliance) > 0) {
			compliance = storageCompliance;
		}
		
		String mriName = storageMaster.getMriName();
		String storageDisplayName = getDisplayLabel(storageMaster);
		storageDetails.put("id", getUniqueDetailsId(mriName));
		if (haveSystemTemplate) {
			storageDetails.put("name", storageDisplayName);
		}
		storageDetails.put("type", "root");
		if (haveSystem) {
			if (haveSystemTemplate) {
				storageDetails.put("compliance", compliance.toString());
			}
			storageDetails.put("compare", storageDisplayName);
		}
		storageDetails.put("children", infoElements);
		
		logger.exiting(CLASSNAME, METHOD, storageDetails);
		return storageDetails;
	}

	private JSONObject getAdapterDetails(AdapterSettingsView inAdapterSettingsView, int nodes, boolean scalable) {
		final String METHOD = "getAdapterDetails";
		logger.entering(CLASSNAME, METHOD, "adapterSettings=", inAdapterSettingsView);
	
		AdapterSettingsView adapterSettings = inAdapterSettingsView;
		if (adapterSettings == null) {
			adapterSettings = AdapterSettingsViewFactory.createAdapterSettings("{}");
		}
		MasterDefinitionObject ioAdaptersMaster = master.getDetailsObject("adapterSettings");	
		JSONArray infoElements = new JSONArray();
		JSONArray adapterElements = new JSONArray();
		JSONObject adapterDetails = new JSONObject();
		
		// Initialize compliance severity to Info, this will be set to Good if the
		//	template and settings values are match.
		Compliance compliance = Compliance.Info;

		Map<Object, Object> addressingProps = new HashMap<Object, Object>();
		if (haveSystemTemplate) {
			haveCatTemplate = true;
			addressingProps = adapterSettings.getAddressingProps();
		} else {
			haveCatTemplate = false;
		}
		compliance = processOptions(ioAdaptersMaster, addressingProps, infoElements, null, compliance);

		MasterDefinitions adapterMasterDefs = new MasterDefinitions(ADAPTER_MASTER_TEMPLATE_FILE);
		if (!adapterMasterDefs.isEmpty()) {
			Map<SlotMapKey, List<String>> slotBdfMap = new HashMap<SlotMapKey, List<String>>();
			if (haveSystem) {
				PCISlotMapper slotMapper = new PCISlotMapper(definitions);
				slotBdfMap = slotMapper.getSlotBdfMap();
			}

			List<AdapterSettingsAdapterEntry> templateAdapters = adapterSettings.getAdapters();
			if (templateAdapters == null) {
				templateAdapters = new ArrayList<AdapterSettingsAdapterEntry>();
			}
			
			// Nodes are processed from highest to lowest, so node headings appear in descending
			// order, matching the profile and server sections.
			for (int node = nodes; node > 0; node--) {
				JSONArray adapterNodeElements = new JSONArray();
				
				// The slot range covers both the slots the system reports and the slots the
				// template configures, so adapters missing on either side still show up.
				int lastSlot = getMaxSlot(templateAdapters, slotBdfMap, node, scalable);
				
				// Get the adapter data for each slot on each node.
				for (int adapterSlot = 0; adapterSlot <= lastSlot; adapterSlot++) {
					if (isAdapterSupportedForSlot(slotBdfMap, adapterSlot, scalable)) {
						// The port counters are instance fields shared with processOptions; they
						// must be reset for every slot or numbering would carry over from the
						// previous adapter.
						portGroupNumber = 1;
						portGroupPortNumber = 1;
						portNumber = 1;
						Compliance adapterCompliance = adapterSlotDetails(adapterSettings, adapterMasterDefs, slotBdfMap, adapterSlot, node, adapterNodeElements);
						if (adapterCompliance.compareTo(compliance) > 0) {
							compliance = adapterCompliance;
						}
					}
				}
				
				if (nodes > 1) {
					String nodeHeader = MRIUtils.getMRIString("DETAILS_IOADAPTER_COMPUTE_NODE", MRIUtils.getLocale(), new Object[] { (Integer) node });
					if (!adapterNodeElements.isEmpty()) {
						// Node headings reuse the running adapter compliance, which already
						// includes earlier-processed nodes, so a heading may show a severity
						// raised by another node. Empty nodes are left out.
						adapterElements.add(createHeadingObject("computeNode", nodeHeader, adapterNodeElements, compliance));
					}
				} else {
					// A single-node server lists slots directly, without a node heading.
					adapterElements.addAll(adapterNodeElements);
				}
			}
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error getting master definitions file for adapters");
		}
		
		String adapterMriName = ioAdaptersMaster.getMriName();
		String adapterDisplayName = getDisplayLabel(ioAdaptersMaster);
		adapterDetails.put("id", getUniqueDetailsId(adapterMriName));
		if (haveSystemTemplate) {
			adapterDetails.put("name", adapterDisplayName);
		}
		adapterDetails.put("type", "root");
		if (haveSystem) {
			if (haveSystemTemplate) {
				adapterDetails.put("compliance", compliance.toString());
			}
			adapterDetails.put("compare", adapterDisplayName);
		}
		infoElements.addAll(adapterElements);
		adapterDetails.put("children", infoElements);
		
		logger.exiting(CLASSNAME, METHOD, adapterDetails);
		return adapterDetails;
	}

	private Compliance adapterSlotDetails(AdapterSettingsView adapterSettings, MasterDefinitions adapterMasterDefs, Map<SlotMapKey,
			List<String>> slotBdfMap, int adapterSlot, int adapterNode, JSONArray infoElements) {
		final String METHOD = "adapterSlotDetails";
		logger.entering(CLASSNAME, METHOD, "adapterSlot=", adapterSlot);

		Compliance adapterCompliance = Compliance.Info;
		Map<Object, Object> adapterProps = new HashMap<Object, Object>();
		
		String templateAdapterId = "";
		String serverAdapterId = "";
		String adapterId = "";
		
		if (haveSystem) {
			// Get the list of BDF addresses for the server adapter in the given slot on the given node.
			//	It is invalid for an adapter to have functions on multiple nodes.
			SlotMapKey bdfMapKey = getBdfKeyForSlot(slotBdfMap, adapterSlot, adapterNode);
			// No system function in this slot means an empty bdfList, so port processing will not
			// replace any %BDF% token.
			if (bdfMapKey == null) {
				bdfList = new ArrayList<String>();
			} else {
				bdfList = slotBdfMap.get(bdfMapKey);
				String bdfKey = bdfMapKey.getCliId();
				if (!bdfKey.isEmpty()) {
					serverAdapterId = IOAdapterDeviceFactory.getAdapterId(bdfKey, bdfList);
					adapterId = serverAdapterId;
				}
			}
		}

		// Assume there is no adapter in the Server Pattern for this slot.
		boolean saveHaveCat = haveCatTemplate;
		haveCatTemplate = false;
		
		List<AdapterSettingsAdapterEntry> templateAdapters = adapterSettings.getAdapters();
		if (templateAdapters != null) {
			AdapterSettingsAdapterEntry templateAdapter = null;
			for (AdapterSettingsAdapterEntry entry : templateAdapters) {
				if (entry.getNodeNumber() == adapterNode && entry.getSlotNumber() == adapterSlot) {
					templateAdapter = entry;
					templateAdapterId = templateAdapter.getAdapterId();
					// The template adapter id takes precedence over the system id in choosing the
					// master, so the pattern's layout drives the display when both exist.
					adapterId = templateAdapterId;
					AbstractIOAdapterDevice device = IOAdapterDeviceFactory.getConcreteIOAdapterDevice(entry);
					if (device != null) {
						adapterProps = device.getIOAdapterDeviceProps();
						haveCatTemplate = true;
					}
					// Only the first template entry for a node and slot is used.
					break;
				}
			}
			// If we have a server pattern but no adapter pattern settings for the slot
			//	then we set a property that will cause Info (blue) to be displayed instead of None (no icon).
			if (haveSystemTemplate && !haveCatTemplate) {
				adapterProps.put("adapterPattern", MRIUtils.getMRIString("DETAILS_PATTERN_NOT_SELECTED", MRIUtils.getLocale()));
			}
		}
		
		MasterDefinitionObject adapterMaster = adapterMasterDefs.getDetailsObject(adapterId);
		
		// An adapter id with no entry in the adapter master file produces no row and leaves
		// compliance at Info.
		if (!adapterMaster.isEmpty()) {
			String mriName = adapterMaster.getMriName();
			String displayName = getDisplayLabel(adapterMaster, (adapterSlot + 1));
			String templateKey = adapterMaster.getTemplateKey();
			
			adapterCompliance = Compliance.Valid;	// will be invalid or info if values do not match
			String templateValue = null;
			String settingsValue = null;
			if (!templateKey.isEmpty() && haveSystemTemplate) {
				if (haveCatTemplate) {
					templateValue = getTemplateDisplayValue(adapterMaster, getTemplateValue(adapterProps, templateKey));
				} else {
					adapterCompliance = Compliance.Info;
					templateValue = MRIUtils.getMRIString("DETAILS_PATTERN_NOT_SELECTED", MRIUtils.getLocale());
				}
			}
			
			if (haveSystem) {
				if (!serverAdapterId.isEmpty()) {
					// Get the adapter name from the adapter id.
					HashSet<SupportedIOAdapter> supportedAdapters = SupportedIOAdapterFactory.getSupportedIOApdapters();
					for (SupportedIOAdapter sio : supportedAdapters) {
						if (sio.getId().equals(serverAdapterId)) {
							settingsValue = sio.getName();
							break;
						}
					}
				} else {
					settingsValue = MRIUtils.getMRIString("DETAILS_IOADAPTER_NOT_INSTALLED", MRIUtils.getLocale());
					// A pattern adapter with no installed adapter in the slot is Invalid
					// regardless of the template value.
					adapterCompliance = Compliance.Invalid;
				}
			}
			
			// Display properties associated with the adapter, for example the addressing options for iSCSI.
			JSONArray subElements = new JSONArray();
			// Different adapters in pattern and system make the slot Invalid, and the port options
			// are not compared because their keys would not correspond.
			if (!templateAdapterId.isEmpty() && !serverAdapterId.isEmpty() && !serverAdapterId.equals(templateAdapterId)) {
				adapterCompliance = Compliance.Invalid;
			} else {
				Compliance subElementsCompliance = processOptions(adapterMaster, adapterProps, subElements, null, Compliance.None);
				if (subElementsCompliance.compareTo(adapterCompliance) > 0) {
					adapterCompliance = subElementsCompliance;
				}
			}

			infoElements.add(createCompareObject(mriName, displayName, templateValue, settingsValue, subElements, adapterCompliance, adapterMaster));
		}
		
		haveCatTemplate = saveHaveCat;
		logger.exiting(CLASSNAME, METHOD, adapterCompliance);
		return adapterCompliance;
	}

	private JSONObject getBootDetails(BootSettings bootSettings) {
		final String METHOD = "getBootDetails";
		logger.entering(CLASSNAME, METHOD, "bootSettings=", bootSettings);
		
		MasterDefinitionObject bootMaster;
		if (haveSystem && BootSettings.isBootManager(definitions)) {
			bootMaster = master.getDetailsObject("bootManagerSettings");
		} else {
			bootMaster = master.getDetailsObject("bootSettings");	
		}
		JSONArray infoElements = new JSONArray();
		JSONObject bootDetails = new JSONObject();

		// Initialize compliance severity to Info, this will be raised by the compliance of the
		//	boot options. Suppress the compliance if we have server but no pattern.
		Compliance compliance = Compliance.Info;

		Map<Object, Object> bootProps = new HashMap<Object, Object>();
		if (haveSystemTemplate) {
			haveCatTemplate = true;
			if (bootSettings != null) {
				bootProps = bootSettings.bootProps();
			}
		} else {
			haveCatTemplate = false;
		}
		Compliance bootCompliance = processOptions(bootMaster, bootProps, infoElements, null, Compliance.None);
		if (bootCompliance.compareTo(compliance) > 0) {
			compliance = bootCompliance;
		}
		
		String bootMriName = bootMaster.getMriName();
		String bootDisplayName = getDisplayLabel(bootMaster);
		bootDetails.put("id", getUniqueDetailsId(bootMriName));
		if (haveSystemTemplate) {
			bootDetails.put("name", bootDisplayName);
		}
		bootDetails.put("type", "root");
		if (haveSystem) {
			if (haveSystemTemplate) {
				bootDetails.put("compliance", compliance.toString());
			}
			bootDetails.put("compare", bootDisplayName);
		}
		bootDetails.put("children", infoElements);
		
		logger.exiting(CLASSNAME, METHOD, bootDetails);
		return bootDetails;
	}

	private JSONObject getFirmwareDetails(Set<MapKey> categoryTemplateKeys, ServerProfile serverProfile, FormFactor formFactor) {
		final String METHOD = "getFirmwareDetails";
		logger.entering(CLASSNAME, METHOD, "categoryTemplateKeys=", categoryTemplateKeys);
		
		// Map of properties from the profile. These contain the dynamic properties part of the profile.
		Map<String, String> profileProps;

		if(serverProfile != null) {
			profileProps = serverProfile.getDynamicProperties();
		} else {
			profileProps = new HashMap<String, String>();
		}
		
		MasterDefinitionObject firmwareSettingsMaster = master.getDetailsObject("FirmwareSettings");	
		List<MasterDefinitionObject> firmwareChildren = firmwareSettingsMaster.getChildren();
		
		JSONArray settingsArray = new JSONArray();
		
		// Set compliance initially to Valid
		Compliance compliance = Compliance.Valid;
		
		JSONObject firmwareObj = new JSONObject();
		JSONArray infoElements = new JSONArray();
		JSONObject categoryDetails = new JSONObject();
		
		String firmwareSettingsDisplayName = getDisplayLabel(firmwareSettingsMaster);
		String firmwareSettingsMriName = firmwareSettingsMaster.getMriName();
		
		// haveCatTemplate is reset for each firmware category, since the category's template may
		// be present or missing independently of the others.
		for (Object obj : firmwareChildren) {
			haveCatTemplate = false;
			Map<Object, Object> templateProps = new HashMap<Object, Object>();
			MasterDefinitionObject templateMaster = (MasterDefinitionObject) obj;
			String templateMriName = templateMaster.getMriName();
			String templateType = templateMaster.getTemplateType();
			String templateDisplayName = getDisplayLabel(templateMaster);
			
			// Loop through the keys until we find one with a type matching the current master.
			// If no template type matches then the templateProps map will be empty.
			CategoryTemplate categoryTemplate  = null;
			// Only the first key whose type matches the category is used. A key whose template
			// cannot be loaded still ends the search, so the category shows as not selected.
			for(MapKey key : categoryTemplateKeys) {
				if(key.getTemplateType().equals(templateType)) {
					categoryTemplate = facade.getCategoryTemplate(key.getId());
					if(categoryTemplate != null) {
						haveCatTemplate = true;
						templateProps = categoryTemplate.templateProps();
						// Only Management templates get IP pool and range names, taken from the
						// pool and range ids they hold.
						if("Management".equals(templateType)) {
							addIpPoolInfo(templateProps);
						}
						// Dynamic profile properties are added last and override template values
						// with the same key.
						templateProps.putAll(profileProps);
					} else {
						logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error getting category template ", key);
					} 
					break;
				}
			}
		
			// Initialize compliance severity to Info, this will be set to Good if the
			//	template and settings values are equal.
			Compliance catCompliance = Compliance.Info;
						
			// If the type begins with "Extended" then we use the rest of the type to get the TALX command
			// and then build a new master for that command.
			if (templateType.startsWith("Extended")) {
				MasterDefinitionObject extendedMaster = buildExtendedMaster(templateMaster, templateProps, formFactor);
				catCompliance = processOptions(extendedMaster, templateProps, infoElements, null, Compliance.None);
			} else {
				catCompliance = processOptions(templateMaster, templateProps, infoElements, null, Compliance.None);
			}
			
			categoryDetails.put("id", getUniqueDetailsId(templateMriName));
			if (haveSystemTemplate) {
				if (haveCatTemplate) {
					categoryDetails.put("name", templateDisplayName + ": " + templateProps.get(templateMaster.getTemplateKey()));
				} else {
					categoryDetails.put("name", templateDisplayName + ": " +
							MRIUtils.getMRIString("DETAILS_PATTERN_NOT_SELECTED", MRIUtils.getLocale()));
				}
			}
			if (haveSystem && haveSystemTemplate) {
				// Suppress the compliance if we have server but no pattern. 
				if (!haveCatTemplate) {
					// A category with no template in a pattern is shown as Info rather than
					// compared.
					catCompliance = Compliance.Info;
				}
				categoryDetails.put("compliance", catCompliance.toString());
				if (catCompliance.compareTo(compliance) > 0) {
					// Change compliance to the category compliance if it is higher
					//	than the current high.
					compliance = catCompliance;
				}
			}
			if (haveSystem) {
				categoryDetails.put("compare", templateDisplayName);
			}
			categoryDetails.put("children", infoElements);
			settingsArray.add(categoryDetails);

			// New objects are created for each category, because the ones just built are now owned
			// by settingsArray.
			infoElements = new JSONArray();
			categoryDetails = new JSONObject();
		}
		
		firmwareObj.put("id", getUniqueDetailsId(firmwareSettingsMriName));
		if (haveSystemTemplate) {
			firmwareObj.put("name", firmwareSettingsDisplayName);
		}
		firmwareObj.put("type", "root");
		if (haveSystem && haveSystemTemplate) {
			firmwareObj.put("compliance", compliance.toString());
		}
		if (haveSystem) {
			firmwareObj.put("compare", firmwareSettingsDisplayName);
		}
		firmwareObj.put("children", settingsArray);
				
		logger.exiting(CLASSNAME, METHOD, firmwareObj);
		return firmwareObj;
	}

	// This method is called for a category template with extended properties. If the template
	//	properties contain the ConfigDefinitions property, then the items list from the value of that
	//	property is used to create the master. Otherwise the part of the template type after "Extended"
	//	is the TALX command name, and the definitions for that command are used to build the master.
	private MasterDefinitionObject buildExtendedMaster(MasterDefinitionObject templateMaster, 
			Map<Object, Object> templateProps, FormFactor formFactor)
	{
		final String METHOD = "buildExtendedMaster";
		logger.entering(CLASSNAME, METHOD, "templateMaster=", templateMaster);
		
		MasterDefinitionObject extendedMaster;
		String templateType = templateMaster.getTemplateType();
		
		// We have cmd defs in the properties, use those.
		if (templateProps.containsKey("ConfigDefinitions")) {
			JSONObject extDefs = (JSONObject) templateProps.get("ConfigDefinitions");
			
			// Build a new structure to conform to the system config array
			JSONObject configDefs = new JSONObject();
			JSONObject serverConfig = new JSONObject();
			serverConfig.put("cliConfig", extDefs.get("items"));
			JSONArray serverConfigs = new JSONArray();
			serverConfigs.add(serverConfig);
			configDefs.put("ConfigDefinitions", serverConfigs);
			
			ConfigurationDefinitions cDefs = new ConfigurationDefinitions(configDefs);
			MasterDefinitions extMaster = new MasterDefinitions(templateMaster, cDefs);
			extendedMaster = extMaster.getExtendedMaster();
		} else {
			// The template type must be the TALX command name. Use that name to
			//	get the definitions for the command and build a new master for those.
			ConfigurationDefinitions cDefs = null;		

			// The remainder after "Extended" is the command name; for example, "ExtendedFoo" gives
			// "Foo".
			String config = templateType.substring("Extended".length());
					
			if (haveSystem) {
				cDefs = definitions.getExtendedDefinitions(master, config);
			} else {
				// get TALX command definitions for extended commands from the default definitions
				ConfigurationServiceFactory csf = new ConfigurationServiceFactory();
				// Without a system, the defaults for the pattern's form factor supply the command
				// definitions; if they are missing, cDefs stays null.
				ConfigurationService cs = csf.getConfigurationService(null);
				ConfigurationDefinitions defaultDefs = cs.getConfigurationDefinitions(
						ConfigurationService.ConfigurationDefinitionsType.DEFAULT_DEFINITIONS, formFactor);
				if (defaultDefs != null) {
					cDefs = defaultDefs.getExtendedDefinitions(master, config);
				}
			}
			
			MasterDefinitions extMaster = new MasterDefinitions(templateMaster, cDefs);
			extendedMaster = extMaster.getExtendedMaster();
		}
		
		logger.exiting(CLASSNAME, METHOD, extendedMaster);
		return extendedMaster;
	}

	// This method is called to build a master from a port template for extended commands.
	private MasterDefinitionObject buildExtendedPortMaster(MasterDefinitionObject templateMaster,
			Map<Object, Object> templateProps)
	{
		final String METHOD = "buildExtendedPortMaster";
		logger.entering(CLASSNAME, METHOD, "templateMaster=", templateMaster);
		
		// Port properties are keyed "<portNumber>.<name>", so this reads the definitions of the
		// port that processPorts is currently visiting.
		String portBdf = (String) templateProps.get(portNumber + "." + "portbdf");	
		
		String configDefsKey = portNumber + "." + "ConfigDefinitions";
		MasterDefinitionObject extendedMaster = new MasterDefinitionObject(); 
		
		// Without per-port ConfigDefinitions an empty master is returned, which yields no child
		// rows.
		if (templateProps.containsKey(configDefsKey)) {
			JSONObject extDefs = (JSONObject) templateProps.get(configDefsKey);
			
			// Build a new structure to conform to the system config array
			JSONObject configDefs = new JSONObject();
			JSONObject serverConfig = new JSONObject();
			serverConfig.put("cliConfig", extDefs.get("items"));
			JSONArray serverConfigs = new JSONArray();
			serverConfigs.add(serverConfig);
			configDefs.put("ConfigDefinitions", serverConfigs);
			
			ConfigurationDefinitions cDefs = new ConfigurationDefinitions(configDefs);
			MasterDefinitions extMaster = new MasterDefinitions(templateMaster, cDefs, portBdf);
			extendedMaster = extMaster.getExtendedMaster();
		}
		
		logger.exiting(CLASSNAME, METHOD, extendedMaster);
		return extendedMaster;
	}
	
	// Given the master data and the template values, get the compare data for those options,
	//	using the system definitions file to get the system values. Adapters, storage, and boot 
	//	do not specify a settings array as they are gotten from the definitions file.
	private Compliance processOptions(MasterDefinitionObject templateMaster, Map<Object, Object> templateProps,
			JSONArray infoElements, JSONArray settingArray, Compliance initialCompliance) {
		final String METHOD = "processOptions";
		logger.entering(CLASSNAME, "processOptions", "templateMaster=", templateMaster,
				", templateProps=", templateProps, ", infoElements=", infoElements,
				", settingArray=", settingArray);

		Compliance compliance = initialCompliance;
		
		// Create and add the properties for each of the child objects.
		List<MasterDefinitionObject> masterOptions = templateMaster.getChildren();
		for (Object option : masterOptions) {
			MasterDefinitionObject masterOption = (MasterDefinitionObject) option;
			
			JSONArray subElements = new JSONArray();
			
			// Initialize compliance severity to the initial compliance, this will be raised by
			//	the compliance of the child options.
			Compliance subElementsCompliance = initialCompliance;

			// If this is an abnormal option then do something special.
			if (masterOption.isAbnormalOption()) {
				subElementsCompliance = processAbnormalOption(masterOption, templateProps, subElements, settingArray, subElementsCompliance);
			} else if (masterOption.isExtendedPort()) {
				// Build a new master from the extended definitions in the given port props.
				MasterDefinitionObject extendedMaster = buildExtendedPortMaster(masterOption, templateProps);
				subElementsCompliance = processOptions(extendedMaster, templateProps, subElements, null, Compliance.None);
			} else if (masterOption.hasChildren() && !masterOption.isDataIndex()) {
				// Process any child properties.
				if (masterOption.isPortGroup()) {
					subElementsCompliance = processPortGroups(masterOption, templateProps, subElements, settingArray, subElementsCompliance);
				} else if (masterOption.isPort()) {
					subElementsCompliance = processPorts(masterOption, templateProps, subElements, settingArray, subElementsCompliance);
				} else if (masterOption.isPortVirtualFunctions()) {
					subElementsCompliance = processVirtualFunctions(masterOption, templateProps, subElements, settingArray, subElementsCompliance);
				} else {
					subElementsCompliance = processOptions(masterOption, templateProps, subElements, settingArray, subElementsCompliance);
				}
			}
			
			String displayName = getDisplayLabel(masterOption);
			String mriName = masterOption.getMriName();
			String templateKey = masterOption.getTemplateKey();
			if (masterOption.isDynamic()) {
				templateKey = masterOption.getProfileKey();
			}
			String path = masterOption.getPath();

			if (masterOption.isPortGroupHeading()) {
				displayName = getDisplayLabel(masterOption, Integer.valueOf(portGroupNumber));
			} else if (masterOption.isPortHeading()) {
				displayName = getDisplayLabel(masterOption, Integer.valueOf(portNumber));
			}
			
			if (masterOption.isPortGroupOption()) {
				templateKey = portGroupPortNumber + "." + templateKey;				
				// The size check covers systems that report fewer functions than the master's port
				// numbering.
				if (haveSystem && (bdfList.size() >= portGroupPortNumber)) {
					// bdfList is zero-based while port numbers start at 1, so port group port 3
					// uses bdfList.get(2); the size check leaves %BDF% in place when the system
					// has fewer functions than the master expects.
					path = path.replace("%BDF%", bdfList.get(portGroupPortNumber - 1));
				}
			}
			
			if (masterOption.isConfigBusDev()) {
				path = path.replace("%BD%", storageBusDev);
			}
			
			// Port option keys are prefixed with the overall port number, e.g. "5.portbdf",
			// matching how adapter device props are keyed.
			if (masterOption.isPortOption() || masterOption.isExtendedPortOption()) {
				templateKey = portNumber + "." + templateKey;
				if (haveSystem && (bdfList.size() >= portNumber)) {
					if (masterOption.isPortHeading()) {
						// A port heading takes its BDF from the first port of its group, not from
						// its own port, so the heading path matches the group-level command.
						path = path.replace("%BDF%", bdfList.get(portGroupPortNumber - 1));
					} else {
						path = path.replace("%BDF%", bdfList.get(portNumber - 1));
					}
				}
				if (masterOption.isVirtualFunction()) {
					if (masterOption.isExtendedPortOption() && templateKey.contains("-Function")) {
						// Pulls the trailing number from keys such as "3.lpvid-Function2" to
						// select the virtual function, so extended port options can set
						// virtualFunction themselves instead of relying on
						// processVirtualFunctions.
						String functionNum = templateKey.substring(templateKey.indexOf("-Function") + "-Function".length());
						try {
							virtualFunction = Integer.parseInt(functionNum);
						} catch (NumberFormatException nfe) {
							logger.logp(Level.WARNING, CLASSNAME, "processOptions", "Error converting funcion number to int for extended port option: ", templateKey);
						}
					}
					// When the system reports real function numbers they replace %VF% in both the
					// label and the path; otherwise only the label gets the ordinal, and the path
					// keeps %VF%, so no command descriptor is found for it.
					if (vFuncList.size() >= virtualFunction) {
						mriName = mriName.replace("%VF%", vFuncList.get(virtualFunction - 1));
						path = path.replace("%VF%", vFuncList.get(virtualFunction - 1));
					} else {
						mriName = mriName.replace("%VF%", String.valueOf(virtualFunction));
					}
					templateKey = templateKey.replace("%VF%", String.valueOf(virtualFunction));
				}
			}

			// noDisplay options add no row of their own, but their children are still merged into
			// the parent list and raise its compliance.
			if (!masterOption.isNoDisplay()) {
				// Items with no template key and no path, and display headings, are only shown as headings.
				if ((templateKey.isEmpty() && path.isEmpty()) || masterOption.isDisplayHeading()) {
					// Defer decision of whether or not to display the property children until we've
					//	checked all the children for settings and don't display them if there are none.
					if (haveSystem || haveCatTemplate) {
						if (!subElements.isEmpty()) {
							infoElements.add(createHeadingObject(mriName, displayName, subElements, subElementsCompliance));
							// Update current compliance severity if the subElements severity is higher.
							if (subElementsCompliance.compareTo(compliance) > 0) {
								compliance = subElementsCompliance;
							}
						}
					}
				} else {
					JSONObject cmdDescriptor = null;
					if (haveSystem && !path.isEmpty()) {
						cmdDescriptor = definitions.getCommandDescriptor(path);
					}
						
					if (cmdDescriptor != null) {
						if (masterOption.isDataIndex()) {
							// Process options (arrays) with sub-objects. There may or may not be any
							//	data in the template settings for these.
							subElementsCompliance = processIndexOptions(cmdDescriptor, masterOption, templateProps,
									infoElements, settingArray, subElementsCompliance);

							// Update current compliance severity if the subElements severity is higher.
							if (subElementsCompliance.compareTo(compliance) > 0) {
								compliance = subElementsCompliance;
							}
						} else {
							// Process normal options (scalar values). 
							String settingsValue = getSettingsValue(masterOption, mriName, cmdDescriptor, settingArray);
							
							String templateValue = null;
							if (!templateKey.isEmpty()) {
								templateValue = getTemplateDisplayValue(masterOption, getTemplateValue(templateProps, templateKey));
							}
							// Defer decision of whether or not to display the property until we've 
							//	checked all the children for settings and don't display it if
							//	there are none.
							if((templateValue != null) || (settingsValue != null) || !subElements.isEmpty()) {
								Compliance optionCompliance = Compliance.None;
								// Compliance is computed only when there are both a system and a
								// pattern; a pattern-only or system-only view carries None.
								if (haveSystem && haveSystemTemplate && (templateProps != null)) {
									optionCompliance = getCompliance(templateKey, templateValue, settingsValue, subElementsCompliance, masterOption);
								}
								infoElements.add(createCompareObject(mriName, displayName, templateValue, settingsValue, subElements, optionCompliance, masterOption));
								
								// Update current compliance severity if the option compliance severity is higher.
								if (optionCompliance.compareTo(compliance) > 0) {
									compliance = optionCompliance;
								}
							}
						}

					} else {
						// If path is not found then check the template key for indexed children.
						Object value = templateProps.get(templateKey);
						// When the path has no command descriptor, a template value that is an
						// array is treated as indexed entries, and each entry becomes its own
						// heading or row shown from template data only.
						if (value instanceof JSONArray) {    
							for (Object obj : (JSONArray) value) {
								// Some indexed options have no displayable index data on their own, they only have the
								//	child info.
								subElements = new JSONArray();
								Map<Object, Object> templateIndexObject = (Map<Object, Object>) obj;
								subElementsCompliance = processOptions(masterOption, templateIndexObject, subElements, null, subElementsCompliance);
								String index = getTemplateValue(templateIndexObject, "index");
								String templateValue = getTemplateValue(templateIndexObject, "value");
								String indexDisplayName = displayName + "[" + index + "]";
								// Some indexed options have only the index and no value data.
								// Defer decision of whether or not to display the property children or
								//	the property until we've checked all the children and don't display
								//	them if there are none.
								if (templateValue != null) {
									infoElements.add(createCompareObject(mriName, indexDisplayName, templateValue,
											null, subElements, subElementsCompliance, masterOption));
								} else if (!subElements.isEmpty()) {
									infoElements.add(createHeadingObject(mriName, indexDisplayName, subElements, subElementsCompliance));
								}
							}
						} else {
							String templateValue = null;
							if (!templateKey.isEmpty()) {
								templateValue = getTemplateDisplayValue(masterOption, getTemplateValue(templateProps, templateKey));
							}
							// Defer decision of whether or not to display the property or the property children
							//	until we've checked all the children for settings and don't display
							//	them if there are none.
							if (templateValue != null) {
								infoElements.add(createCompareObject(mriName, displayName, templateValue, null, subElements, subElementsCompliance, masterOption));
							} else if (!subElements.isEmpty()) {
								infoElements.add(createHeadingObject(mriName, displayName, subElements, subElementsCompliance));
							}
						}
						// Update current compliance severity if the subElements severity is higher.
						if (subElementsCompliance.compareTo(compliance) > 0) {
							compliance = subElementsCompliance;
						}
					}
				}
			} else {
				if (masterOption.isVirtualFunctionHeading()) {
					subElementsCompliance = virtualFunctionHeading(masterOption, templateProps, infoElements, subElements, subElementsCompliance);
				} else {
					// If noDisplay==true, do not display this field but do display its children. This
					//	happens, for example, with an index heading.
					infoElements.addAll(subElements);
				}			
				
				// Update current compliance severity if the subElements severity is higher.
				if (subElementsCompliance.compareTo(compliance) > 0) {
					compliance = subElementsCompliance;
				}
			}
		}
		
		logger.exiting(CLASSNAME, "processOptions", compliance);
		return compliance;
	}

	// Compares array elements to get the compare data for indexed options. 
	//	Note that not all of the indexed options will have data in the template and/or
	//	settings.
	private Compliance processIndexOptions(JSONObject cmdDescriptor, MasterDefinitionObject masterOption,
			Map<Object, Object> templateProps, JSONArray infoElements, JSONArray settingArray,
			Compliance initialCompliance) {
		final String METHOD = "processIndexOptions";
		logger.entering(CLASSNAME, "processIndexOptions", "masterOption=", masterOption,
				", templateProps=", templateProps, ", infoElements=", infoElements,
				", settingArray=", settingArray);
		
		// Initialize compliance severity to None (white icon), this will be raised by the
		//	compliance of each index entry.
		Compliance compliance = Compliance.None;

		JSONArray settings = settingArray;
		String templateKey = masterOption.getTemplateKey();
		String displayName = getDisplayLabel(masterOption);
		String mriName = masterOption.getMriName(); 

		JSONObject optionDescriptor = definitions.getDescriptorByMriName(cmdDescriptor, "option", mriName);
		
		
		if (optionDescriptor != null) {
			// Loop through the setting arrays for index elements.
			for (int optIndex = definitions.getIndexMin(optionDescriptor); optIndex <= definitions.getIndexMax(optionDescriptor); optIndex += definitions.getIndexStep(optionDescriptor)) {
				Compliance subElementsCompliance = initialCompliance;
				JSONArray subElements = new JSONArray();
				String settingsValue = null;
				
				String indexStr = String.valueOf(optIndex);
				// With no settings array passed in, each index reads its own settings array; a
				// passed array is reused for every index.
				if (settingArray == null) {
					settings = definitions.getSettingArray(cmdDescriptor, mriName, indexStr);
				}
				if (masterOption.hasChildren()) {
					// Not all indexed options have child data in the template, most do not.
					Map<Object, Object> templateIndexObject = new HashMap<Object, Object>();
					if (templateProps.containsKey(templateKey)) {
						JSONArray templateVals = (JSONArray) templateProps.get(templateKey);
						for(Object valObj : templateVals) {
							// Template array entries are matched to the setting index by comparing
							// their "index" value as a string.
							String valIndex = ((JSONObject)valObj).get("index").toString();
							if (indexStr.equals(valIndex)) {
								templateIndexObject = (Map<Object, Object>) valObj;
								break;
							}
						}
					}

					subElementsCompliance = processOptions(masterOption, templateIndexObject, subElements, settings, subElementsCompliance);
				}
				// Get values from settings.
				// Not all of the indexed options will have options in the server for any given option.
				JSONObject setting = definitions.getSettingObject(settings, mriName, indexStr);

				if (!setting.isEmpty()) {
					// If the delimData attribute for the option is present, then we treat the
					//	module the same as noValue for non-indexed options. If there is data for the attribute
					//	then we display the "true" (checked) state. If not, then the attribute will
					//	display the "false" off state.
					if (definitions.isDelimData(optionDescriptor)) {
						settingsValue = "true";
					} else {
						settingsValue = getSystemDisplayValue(masterOption, definitions.getSettingValue(setting));
					}
				}

				// Get values from template.
				// Not all of the indexed options will have options in the server pattern for any given option.
				String templateValue = null;
				if (!templateKey.isEmpty()) {
					// If the delimData attribute for the option is present, then set the templateValue
					//	to "true" if there is data for the key.
					templateValue = getTemplateDisplayValue(masterOption, getTemplateValueIndexed(templateProps, templateKey, String.valueOf(optIndex)));
					if (definitions.isDelimData(optionDescriptor) && (templateValue != null)) {
						templateValue = "true";
					}
				}

				// Add data for the index if required.
				// Defer decision of whether or not to display the property children or
				//	the property until we've checked all the children and don't display
				//	them if there are none.
				if((templateValue != null) || (settingsValue != null) || !subElements.isEmpty()) {
					Compliance optionCompliance = Compliance.None;
					if (haveSystem && haveSystemTemplate && templateProps != null) {
						optionCompliance = getCompliance(templateKey, templateValue, settingsValue, subElementsCompliance, masterOption);
					}

					String displayNameIndexed = displayName + "[" + indexStr + "]";
					infoElements.add(createCompareObject(mriName, displayNameIndexed, templateValue, settingsValue, subElements, optionCompliance, masterOption));
					
					// Update current compliance severity if the option compliance severity is higher.
					if (optionCompliance.compareTo(compliance) > 0) {
						compliance = optionCompliance;
					}
				}
			}
		}

		logger.exiting(CLASSNAME, "processIndexOptions", compliance);
		return compliance;
	}
	
	// Compares the values for a set of ports for the current port group type option. For example,
	//	if there are four port groups, each with two ports, then the options are processed four times,
	//	once for each port group.
	private Compliance processPortGroups(MasterDefinitionObject masterOption, Map<Object, Object> templateProps,
			JSONArray infoElements, JSONArray settingArray, Compliance initialCompliance) {
		final String METHOD = "processPortGroups";
		logger.entering(CLASSNAME, "processPortGroups", "masterOption=", masterOption,
			", templateProps=", templateProps, ", infoElements=", infoElements,
			", settingArray=", settingArray);
		
		Compliance compliance = initialCompliance;
		
		int portGroups = 1;
		int portsPerGroup = 2;
		String pgStr = masterOption.getPortGroups();
		String ppgStr = masterOption.getPortsPerGroup();
		try {
			portGroups = Integer.parseInt(pgStr);
		} catch (NumberFormatException nfe) {
			logger.logp(Level.WARNING, CLASSNAME, "processPortGroups", "Error getting number of port groups from master, mriName = ", masterOption.getMriName());
		}
		try {
			portsPerGroup = Integer.parseInt(ppgStr);
		} catch (NumberFormatException nfe) {
			logger.logp(Level.WARNING, CLASSNAME, "processPortGroups", "Error getting number of ports per group from master, mriName = ", masterOption.getMriName());
		}
		
		for (int portGroup = 1; portGroup <= portGroups; portGroup++) {
			// Set the keys and values for the current port group.
			portGroupNumber = portGroup;
			// Port group N starts at port ((N - 1) * portsPerGroup) + 1, so with two ports per
			// group, group 3 starts at port 5; with four ports per group, group 2 starts at port
			// 5.
			portGroupPortNumber = ((portGroup - 1) * portsPerGroup) + 1;
			
			JSONArray portElements = new JSONArray();
			Compliance portCompliance = processOptions(masterOption, templateProps, portElements, null, Compliance.None);
			infoElements.addAll(portElements);			

			// Update current compliance severity if the port group severity is higher.
			if (portCompliance.compareTo(compliance) > 0) {
				compliance = portCompliance;
			}
		}
		
		logger.exiting(CLASSNAME, "processPortGroups", compliance);
		return compliance;
	}

	// Compares the values for the the current port type option, processing the given number of ports.
	private Compliance processPorts(MasterDefinitionObject masterOption, Map<Object, Object> templateProps,
			JSONArray infoElements, JSONArray settingArray, Compliance initialCompliance) {
		final String METHOD = "processPorts";
		logger.entering(CLASSNAME, "processPorts", "masterOption=", masterOption,
				", templateProps=", templateProps, ", infoElements=", infoElements,
				", settingArray=", settingArray);
		
		String portStr = masterOption.getPorts();
		int ports = 2;
		try {
			ports = Integer.parseInt(portStr);
		} catch (NumberFormatException nfe) {
			logger.logp(Level.WARNING, CLASSNAME, "processPorts", "Error getting number of port groups from master, mriName = ", masterOption.getMriName());
		}
		
		Compliance compliance = initialCompliance;
		
		for (int port = 1; port <= ports; port++) {
			// Set the port number for the current port.
			portNumber = portGroupPortNumber + port - 1;
			
			JSONArray portElements = new JSONArray();
			Compliance portCompliance = processOptions(masterOption, templateProps, portElements, null, Compliance.None);
			infoElements.addAll(portElements);			

			// Update current compliance severity if the port severity is higher.
			if (portCompliance.compareTo(compliance) > 0) {
				compliance = portCompliance;
			}
		}
		
		logger.exiting(CLASSNAME, "processPorts", compliance);
		return compliance;
	}

	// Compares the values for the virtual functions of the port associated with this master.
	//	For example, if there are four virtual functions, then the options are processed four times,
	//	once for each virtual function.
	private Compliance processVirtualFunctions(MasterDefinitionObject masterOption, Map<Object, Object> templateProps,
			JSONArray infoElements, JSONArray settingArray, Compliance initialCompliance) {
		final String METHOD = "processVirtualFunctions";
		logger.entering(CLASSNAME, "processVirtualFunctions", "masterOption=", masterOption,
			", templateProps=", templateProps, ", infoElements=", infoElements,
			", settingArray=", settingArray);

		Compliance compliance = initialCompliance;
		
		// Populate the vFuncList with the virtual functions supported for this port. Set to empty
		//	if there are no system settings.
		vFuncList = new ArrayList<String>();

		// vFuncList is cleared above before this check, so without system settings every later
		// %VF% substitution falls back to the ordinal virtual function number.
		if (haveSystem) {
			if (bdfList.size() >= portNumber) {
				// The virtual function information is determined by getting the LPVID functions
				//	that can be configured for the given port.
				String portBdf = bdfList.get(portNumber - 1);
				List<String> lpvidList = new ArrayList<String>();
				// The device is built only to reach its command helpers, which read from the
				// definitions passed in, so no template entry is needed here.
				EmulexBE3IOAdapterDevice emulexBE3Device = new EmulexBE3IOAdapterDevice(null);
				JSONObject emulexCommandLpvid = emulexBE3Device.getEmulexCommandObject(definitions, portBdf, "ConfigureLPVID");
				lpvidList.addAll(emulexBE3Device.getCommandOptionList(definitions, "LPVID-Function", emulexCommandLpvid));
				for (String lpvidVFunc : lpvidList) {
					// Entries come back as "LPVID-Function" followed by the function number; the
					// prefix is stripped, and an entry with no number after it is dropped.
					String vFunc = lpvidVFunc.substring("LPVID-Function".length());
					if (!vFunc.isEmpty()) {
						vFuncList.add(vFunc);
					}
				}
			}
		}
		
		// Get the number of functions in the properties map, we only want to display the valid virtual functions.
		Set<String> vfProps = new HashSet<String>();
		String lpvid = portNumber + ".lpvid";
		Set<Object> propKeys = templateProps.keySet();
		for (Object key : propKeys) {
			String propKey = (String) key;
			if (propKey.startsWith(lpvid)) {
				vfProps.add(propKey);
			}
		}
		
		// Shows the larger of the template's and the system's function counts, so functions
		// present on only one side still get a row to compare.
		int vFuncs = Math.max(vfProps.size(), vFuncList.size());
		
		// Get the additional information for each function.
		for (int vFunction = 1; vFunction <= vFuncs; vFunction++) {
			virtualFunction = vFunction;
			JSONArray vFuncElements = new JSONArray();
			Compliance vFuncCompliance = processOptions(masterOption, templateProps, vFuncElements, null, Compliance.None);
			infoElements.addAll(vFuncElements);
			
			if (vFuncCompliance.compareTo(compliance) > 0) {
				compliance = vFuncCompliance;
			}
		}
		
		logger.exiting(CLASSNAME, "processVirtualFunctions", compliance);
		return compliance;
	}

	private void addIpPoolInfo(Map<Object, Object> props) {
		// Missing pool or range ids give no name; a range is only looked up inside a pool that was
		// found.
		String ipv4PoolId = getStringValue(props, "ipv4settingsaddresspoolvalue");
		String ipv4RangeId = getStringValue(props, "ipv4settingsrangevalue");
		String ipv6PoolId = getStringValue(props, "ipv6settingsaddresspoolvalue");
		String ipv6RangeId = getStringValue(props, "ipv6settingsrangevalue");
		
		if (!ipv4PoolId.isEmpty()) {
			IPPool pool = facade.getIPPool(ipv4PoolId);
			if (pool != null) {
				props.put("ipV4PoolName", pool.getName());
				if (!ipv4RangeId.isEmpty()) {
					IPRange ipRange = pool.getIPRange(ipv4RangeId);
					if (ipRange != null) {
						props.put("ipV4RangeName", ipRange.getName());
					}
				}
			}
		}

		if (!ipv6PoolId.isEmpty()) {
			IPPool pool = facade.getIPPool(ipv6PoolId);
			if (pool != null) {
				props.put("ipV6PoolName", pool.getName());
				if (!ipv6RangeId.isEmpty()) {
					IPRange ipRange = pool.getIPRange(ipv6RangeId);
					if (ipRange != null) {
						props.put("ipV6RangeName", ipRange.getName());
					}
				}
			}
		}
	}

	private SlotMapKey getBdfKeyForSlot(Map<SlotMapKey, List<String>> slotBdfMap, int slot, int node) {
		final String METHOD = "getBdfKeyForSlot";
		logger.entering(CLASSNAME, "getBdfKeyForSlot", "slotBdfMap=", slotBdfMap,
				", slot=", slot, ", node=", node);

		SlotMapKey bdfKey = null;
		Set<SlotMapKey> keys = slotBdfMap.keySet();
		for (SlotMapKey key : keys) {
			int serverSlot = key.getSlot();
			int serverNode = key.getNode();  
			if ((serverNode == node) && (serverSlot == slot)) {
				bdfKey = key;
				break;
			}
		}

		logger.exiting(CLASSNAME, "getBdfKeyForSlot", bdfKey);
		return bdfKey;
	}
	
	private int getMaxSlot(List<AdapterSettingsAdapterEntry> templateAdapters, Map<SlotMapKey, List<String>> slotBdfMap, int node, boolean scalable) {
		final String METHOD = "getMaxSlot";
		logger.entering(CLASSNAME, "getMaxSlot", "slotBdfMap=", slotBdfMap, ", node=", node);
		
		int lastSlot = 0;
		
		// Determine the adapters supported in slots verses the form factor.
		//	The form factor is blank if this is not a scalable server,
		//	then all adapters are supported, thus we include everything
		//	in the maximum slot calculation.
		String formFactor = "";
		if (scalable) {
			// For a scalable system, slot support is judged against the two-bay scalable form
			// factor; the empty form factor allows every adapter.
			formFactor = FormFactor.TWO_BAY_SCALABLE.getValue();
		}
		
		Set<SlotMapKey> sKeys = slotBdfMap.keySet();
		for (SlotMapKey key : sKeys) {
			int serverSlot = key.getSlot();
			int serverNode = key.getNode();
			// A slot of -1 marks a function with no slot and is left out of the range.
			if (serverNode == node && serverSlot != -1) {
				if (IOAdapterDeviceFactory.isAdapterSupportedForSlot(key.getCliId(), serverSlot, formFactor)) {
					lastSlot = Math.max(lastSlot, serverSlot);
				}
			}
		}
		
		// Template slots always extend the range, even those the system would not support.
		for (AdapterSettingsAdapterEntry entry : templateAdapters) {
			if (node == entry.getNodeNumber()) {
				lastSlot = Math.max(lastSlot, entry.getSlotNumber());
			}
		}
		
		logger.exiting(CLASSNAME, "getMaxSlot", lastSlot);
		return lastSlot;
	}

	// Builds the compare data for the heading of the current virtual function of the port 
	//	associated with this master. The function type and state come from the template and,
	//	for the system, from the personality, multichannel mode, min and max settings.
	private Compliance virtualFunctionHeading(MasterDefinitionObject masterOption, Map<Object, Object> templateProps,
			JSONArray infoElements, JSONArray subElements, Compliance subElementsCompliance) {
		final String METHOD = "processVirtualFunctionHeading";
		logger.entering(CLASSNAME, "processVirtualFunctionHeading", "masterOption=", masterOption,
				", templateProps=", templateProps, ", infoElements=", infoElements,
				", subElements=", subElements, ", subElementsCompliance=", subElementsCompliance);
		
		Compliance compliance = subElementsCompliance;
		
		String mriName = masterOption.getMriName();

		// Get the display name for the template.
		String templateDisplayLabel = "";
		String settingsDisplayLabel = "";
		String templateFunctionState = null;
		String templateFunctionType = "";
		if (haveSystemTemplate && haveCatTemplate) {
			String functionTypeTemplateKey = portNumber + ".functionType-Function" + virtualFunction;
			String functionStateTemplateKey = portNumber + ".functionState-Function" + virtualFunction;
			String functionType = getTemplateValue(templateProps, functionTypeTemplateKey);
			if (functionType != null) {
				templateFunctionType = functionType;
			}
			templateFunctionState = getTemplateValue(templateProps, functionStateTemplateKey);
			if (virtualFunction <= vFuncList.size()) {
				// Use the virtual function value from the virtual function list for the display label.
				templateDisplayLabel = getDisplayLabel(masterOption, vFuncList.get(virtualFunction - 1), functionType);
			} else {
				// Handle virtual functions missing from virtual function list or if there are no virtual functions.
				templateDisplayLabel = getDisplayLabel(masterOption, "[" + virtualFunction + "]", functionType);
			}
		}

		// Get the display name for the system.
		String settingsFunctionState = null;
		String settingsFunctionType = "";
		if (haveSystem && !bdfList.isEmpty()) {
			String personalityMriName = masterOption.getStringValue("mriNamePersonality");
			String personalityPath = masterOption.getStringValue("pathPersonality");
			String modeMriName = masterOption.getStringValue("mriNameMultichannelMode");
			String modePath = masterOption.getStringValue("pathMultichannelMode");
			String minMriName = masterOption.getStringValue("mriNameMin");
			String minPath = masterOption.getStringValue("pathMin");
			String maxMriName = masterOption.getStringValue("mriNameMax");
			String maxPath = masterOption.getStringValue("pathMax");
			
			// We must get the personality and multichannel mode settings for the BDF address associated
			//	with the port group.
			if (portGroupPortNumber <= bdfList.size()) {
				personalityPath = personalityPath.replace("%BDF%", bdfList.get(portGroupPortNumber - 1));				
				modePath = modePath.replace("%BDF%", bdfList.get(portGroupPortNumber - 1));
			}
			
			// We must get the min and max settings for the BDF address associated
			//	with the port.
			if (portNumber <= bdfList.size()) {
				minPath = minPath.replace("%BDF%", bdfList.get(portNumber - 1));	
				maxPath = maxPath.replace("%BDF%", bdfList.get(portNumber - 1));
			}
			
			// Set the virtual function values if valid.
			if (virtualFunction <= vFuncList.size()) {
				minPath = minPath.replace("%VF%", vFuncList.get(virtualFunction - 1));
				minMriName = minMriName.replace("%VF%", vFuncList.get(virtualFunction - 1));
				maxPath = maxPath.replace("%VF%", vFuncList.get(virtualFunction - 1));
				maxMriName = maxMriName.replace("%VF%", vFuncList.get(virtualFunction - 1));
			}

			JSONObject cmdDescriptor = null;

			String personalitySetting = null;
			if (haveSystem && !personalityPath.isEmpty()) {
				cmdDescriptor = definitions.getCommandDescriptor(personalityPath);
				if (cmdDescriptor != null) {
					JSONObject setting = definitions.getSettingObject(cmdDescriptor, personalityMriName);
					if (!setting.isEmpty()) {
						personalitySetting = getSystemDisplayValue(masterOption, definitions.getSettingValue(setting));
					}
				}
			}
			
			String modeSetting = null;
			if (haveSystem && !modePath.isEmpty()) {
				cmdDescriptor = definitions.getCommandDescriptor(modePath);
				if (cmdDescriptor != null) {
					JSONObject setting = definitions.getSettingObject(cmdDescriptor, modeMriName);
					if (!setting.isEmpty()) {
						modeSetting = getSystemDisplayValue(masterOption, definitions.getSettingValue(setting));
					}
				}
			}

			String minSetting = null;
			if (haveSystem && !minPath.isEmpty()) {
				cmdDescriptor = definitions.getCommandDescriptor(minPath);
				if (cmdDescriptor != null) {
					JSONObject setting = definitions.getSettingObject(cmdDescriptor, minMriName);
					if (!setting.isEmpty()) {
						minSetting = getSystemDisplayValue(masterOption, definitions.getSettingValue(setting));
					}
				}
			}
			
			String maxSetting = null;
			if (haveSystem && !maxPath.isEmpty()) {
				cmdDescriptor = definitions.getCommandDescriptor(maxPath);
				if (cmdDescriptor != null) {
					JSONObject setting = definitions.getSettingObject(cmdDescriptor, maxMriName);
					if (!setting.isEmpty()) {
						maxSetting = getSystemDisplayValue(masterOption, definitions.getSettingValue(setting));
					}
				}
			}

			settingsFunctionType = "NIC";
			// Only the second function of a port is an HBA, and only when the personality is iSCSI
			// or FCoE; all other functions are reported as NIC.
			if ((virtualFunction == 2) && ("iSCSI".equals(personalitySetting) || "FCoE".equals(personalitySetting))) {
				settingsFunctionType = "HBA";
			}
			
			// Use the virtual function value from the virtual function list for the display label.
			if (virtualFunction <= vFuncList.size()) {
				settingsDisplayLabel = getDisplayLabel(masterOption, vFuncList.get(virtualFunction - 1), settingsFunctionType);
			} else {
				// Handle virtual functions missing from virtual function list or if there are no virtual functions.
				settingsDisplayLabel = getDisplayLabel(masterOption, "[" + virtualFunction + "]", settingsFunctionType);
			}
			
			// Function state is derived only in these two multichannel modes; in Switch
			// Independent Mode a min and max of 0 both mean the function is disabled. Any other
			// mode leaves the state null, so no row is added unless the template has a state.
			if ("Switch Independent Mode".equals(modeSetting) || "IBM Virtual Fabric Mode".equals(modeSetting)) {
				settingsFunctionState = "Enabled";
				if ("Switch Independent Mode".equals(modeSetting) && "0".equals(minSetting) && "0".equals(maxSetting)) {
					settingsFunctionState = "Disabled";
				}
			} 
		}
		
		// The template label is preferred; the system label is used only when there is no template
		// or no adapter pattern for the slot.
		String hackDisplayLabel = templateDisplayLabel;
		if (templateDisplayLabel.isEmpty())
		{
			hackDisplayLabel = settingsDisplayLabel;
		}
		
		if((settingsFunctionState != null) || (templateFunctionState != null)) {
			Compliance optionCompliance = Compliance.None;
			if (haveSystem && haveCatTemplate) {
				// getCompliance receives a placeholder key only so it does not treat the key as
				// empty; a function type mismatch always overrides the result with Invalid.
				optionCompliance = getCompliance("Dummy", templateFunctionState, settingsFunctionState, subElementsCompliance, masterOption);
				if (!settingsFunctionType.equals(templateFunctionType)) {
					optionCompliance = Compliance.Invalid;
				}
			}
			infoElements.add(createCompareObject(mriName, hackDisplayLabel, templateFunctionState, settingsFunctionState, subElements, optionCompliance, masterOption));
			
			if (optionCompliance.compareTo(compliance) > 0) {
				compliance = optionCompliance;
			}
		}
		
		logger.exiting(CLASSNAME, "processVirtualFunctionHeading", compliance);
		return compliance;
	}

	// There are some options where the data items for the description and subObjects do not appear in the
	//	configuration, or are in a different sub-object of the command descriptor. Handle those here.
	// The abnormal options handled are IPv4Network and the boot mode and boot order options.
	//	The normal options get what they need from the cmd descriptor and the descriptor for the option 
	//	within it.
	private Compliance processAbnormalOption(MasterDefinitionObject masterOption,
			Map<Object, Object> templateProps, JSONArray infoElements,
			JSONArray settingArray, Compliance initialCompliance) {
		final String METHOD = "processAbnormalOption";
		logger.entering(CLASSNAME, "processAbnormalOption", "masterOption=", masterOption,
				", templateProps=", templateProps, ", infoElements=", infoElements,
				", settingArray=", settingArray);
		
		Compliance compliance = initialCompliance;
		
		String mriName = masterOption.getMriName(); 
		if ("IPv4Network".equals(mriName)) {
			compliance = processIPv4Option(masterOption, templateProps, infoElements, settingArray, initialCompliance);
		} else if ("SystemBootMode".equals(mriName) || "BootOrder".equals(mriName) || "WolBootOrder".equals(mriName)) {
			compliance = processBootSettings(masterOption, templateProps, infoElements, settingArray, initialCompliance);
		}
		
		logger.exiting(CLASSNAME, "processAbnormalOption", compliance);
		return compliance;
	}

	private Compliance processIPv4Option(MasterDefinitionObject masterOption,
			Map<Object, Object> templateProps, JSONArray infoElements,
			JSONArray settingArray, Compliance initialCompliance) {
		final String METHOD = "processIPv4Option";
		logger.entering(CLASSNAME, "processIPv4Option");
		
		Compliance compliance = initialCompliance;
		JSONArray subElements = new JSONArray();
		Compliance subElementsCompliance = processOptions(masterOption, templateProps, subElements, settingArray, initialCompliance);
		
		String mriName = masterOption.getMriName();
		String displayName = getDisplayLabel(masterOption);
		
		String ipv4Settings = "";	// IPv4 settings source for pattern (DHCP, Static, No Change)
		String ipv4State = "";		// IPv4 state for profile (Enabled, Disabled)
		String templateKey1 = masterOption.getStringValue("templateKey1");
		String templateKey2 = masterOption.getStringValue("templateKey2");
		String path = masterOption.getPath();
		
		if (!templateKey1.isEmpty()) {
			ipv4Settings = getTemplateDisplayValue(masterOption, getTemplateValue(templateProps, templateKey1));
		}
		
		if (!templateKey2.isEmpty()) {
			ipv4State = getTemplateDisplayValue(masterOption, getTemplateValue(templateProps, templateKey2));
		}
		
		JSONObject cmdDescriptor = null;
		if (haveSystem && !path.isEmpty()) {
			cmdDescriptor = definitions.getCommandDescriptor(path);
		}

		String settingsValue = null;  // Whether IPv4 is enabled or disabled (Enabled, Disabled)
		if (cmdDescriptor != null) {
			settingsValue = getSettingsValue(masterOption, mriName, cmdDescriptor, null);
		}
		
		String profileValue;
		
		// "No Change" in the pattern is always Valid and shows the source instead of the state;
		// otherwise the pattern's enabled state is compared with the system.
		if ("No Change".equals(ipv4Settings)) {
			compliance = Compliance.Valid;
			profileValue = ipv4Settings; 
		} else {
			profileValue = ipv4State;
			compliance = getCompliance(templateKey2, profileValue, settingsValue, subElementsCompliance, masterOption);
		}
		
		infoElements.add(createCompareObject(mriName, displayName, profileValue, settingsValue, subElements, compliance, masterOption));
		
		logger.exiting(CLASSNAME, "processIPv4Option", compliance);
		return compliance;
	}

	private Compliance processBootSettings(MasterDefinitionObject masterOption,
			Map<Object, Object> templateProps, JSONArray infoElements,
			JSONArray settingArray, Compliance initialCompliance) {
		final String METHOD = "processBootSettings";
		logger.entering(CLASSNAME, "processBootSettings");
		
		Compliance compliance = initialCompliance;
		JSONArray subElements = new JSONArray();
		Compliance subElementsCompliance = processOptions(masterOption, templateProps, subElements, settingArray, initialCompliance);
		
		String mriName = masterOption.getMriName();
		String displayName = getDisplayLabel(masterOption);

		String profileValue = "";		// boot mode or boot order setting from the pattern
		String templateKey = masterOption.getTemplateKey();
		String path = masterOption.getPath();

		if (!templateKey.isEmpty()) {
			profileValue = getTemplateDisplayValue(masterOption, getTemplateValue(templateProps, templateKey));
		}
		
		JSONObject cmdDescriptor = null;
		if (haveSystem && !path.isEmpty()) {
			cmdDescriptor = definitions.getCommandDescriptor(path);
		}
		
		String settingsValue = null;
		if (cmdDescriptor != null) {
			settingsValue = getSettingsValue(masterOption, mriName, cmdDescriptor, null);
			// Keep existing boot mode or order is Valid without comparing it to the system value.
			if ("Keep existing boot mode".equals(profileValue) || "Keep existing boot order".equals(profileValue)) {
				compliance = Compliance.Valid;
				// The keep existing options are not compared with the system value.
			} else if (haveSystem && haveSystemTemplate && (templateProps != null)) {
				compliance = getCompliance(templateKey, profileValue, settingsValue, subElementsCompliance, masterOption);
			}
			if ((profileValue == null) && (settingsValue == null)) {
				if (!subElements.isEmpty()) {
					infoElements.add(createHeadingObject(mriName, displayName, subElements, subElementsCompliance));
				}
			} else {
				infoElements.add(createCompareObject(mriName, displayName, profileValue, settingsValue, subElements, compliance, masterOption));
			}
		} else {
			if (profileValue != null) {
				infoElements.add(createCompareObject(mriName, displayName, profileValue, null, subElements, subElementsCompliance, masterOption));
			} else if (!subElements.isEmpty()) {
				infoElements.add(createHeadingObject(mriName, displayName, subElements, subElementsCompliance));
			}
		}	
		
		logger.exiting(CLASSNAME, "processBootSettings", compliance);
		return compliance;
	}

	// Get the string version of the system setting value for the option. If no settings array
	//	is given, the settings are taken from the definitions for the cmd descriptor.
	private String getSettingsValue(MasterDefinitionObject masterOption, String mriName, JSONObject cmdDescriptor, JSONArray settingArray) {
		final String METHOD = "getSettingsValue"; 
		logger.entering(CLASSNAME, "getSettingsValue", "masterOption=", masterOption, ", mriName", mriName);	
		
		String settingsValue = null;
		
		JSONArray settings = settingArray;
		if (settingArray == null) {
			settings = definitions.getSettingArray(cmdDescriptor, mriName);
		}
		JSONObject setting = definitions.getSettingObject(settings, mriName);	
		if (!setting.isEmpty()) {
			// valueIsIndex returns the setting index; noValue shows "true" if the setting exists
			// at all.
			if (masterOption.isValueIsIndex()) {
				// The option has an explicit attribute that indicates it should return the index.
				settingsValue = definitions.getSettingIndex(setting);
			} else if (masterOption.isNoValue()) {
				// A "noValue" option is displayed as checked if the setting is present.
				settingsValue = "true";
			} else {
				settingsValue = getSystemDisplayValue(masterOption, definitions.getSettingValue(setting));
			}
		}
		
		logger.exiting(CLASSNAME, "getSettingsValue", settingsValue);
		return settingsValue;
	}

	// We do not support the ability to install some adapters in certain slots so determine
	//	if the adapters in a given slot are supported on a two-bay scalable server.
	private boolean isAdapterSupportedForSlot(Map<SlotMapKey, List<String>> slotBdfMap, int adapterSlot, boolean scalable)
	{
		// Bail if not valid for two-bay.
		if (scalable) {
			Set<SlotMapKey> sKeys = slotBdfMap.keySet();
			for (SlotMapKey key : sKeys) {
				Integer serverSlot = key.getSlot();
				// A slot is rejected if any system function in it holds an adapter unsupported
				// there on two-bay scalable; slots with no system functions are allowed.
				if (serverSlot.intValue() == adapterSlot) {
					if (!IOAdapterDeviceFactory.isAdapterSupportedForSlot(key.getCliId(), adapterSlot, FormFactor.TWO_BAY_SCALABLE.getValue())) {
						return false;
					}
				}
			}
		}
		
		return true;
	}
}
