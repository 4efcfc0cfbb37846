package com.ibm.stg.sysx.profile.util;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceJSONMarshaller;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.database.Directory;
import com.ibm.stg.sysx.profile.database.DirectoryFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.BootSettings;
import com.ibm.stg.sysx.profile.service.template.BootSettingsFactory;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.PortPhysicalFunctionTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.sample.InventoryServiceMockImpl;
import com.ibm.stg.sysx.profile.view.BootConfigurationView;
import com.ibm.stg.sysx.profile.view.DeployView;
import com.ibm.stg.sysx.profile.view.DeployViewFactory;
import com.ibm.stg.sysx.profile.view.FibreChannelBootTargetsView;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of Northwind Systems\n\n(C) Copyright Northwind Systems 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Systems\n\n\n")
public class ProfilesServiceHelper  {

	private static final String CLASSNAME = ProfilesServiceHelper.class.getName();
	private static CPLogger logger  = LoggerFactory.getLogger(CLASSNAME);

	/**
	 * Instance of the PersistenceFacade to abstract the calls for Endpoints, templates, profiles, orders,
	 * and other services
	 */
	private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();

	/** Shared directory handle */
	private static Directory profilesDirectoryHandle = new DirectoryFactory().getDirectory();

	public static final String CONFIG_URI           = "config";
	public static final String CONFIG_DEFAULTS_URI  = CONFIG_URI + '/' + "default";
	public static final String SUGGESTED_TASK_URI  = "tasks";

	
	/**
	 * -1 marks that persistence has not yet been updated; the staleness threshold is in seconds.
	 */
	private static final long PERSISTENCE_NEVER_UPDATED                      = -1;
	private static final long PERSISTENCE_UPDATE_STALENESS_THRESHOLD_SECONDS = 60;
	private static long lastTimePersistenceUpdated                           = PERSISTENCE_NEVER_UPDATED;

	/** This is the moniker for all endpoints */
	private static final String [] AllEndPoints = {"*ALL" };

	// collection of inventory service methods to retrieve low level objects
	private InventoryService inventoryService = null;

	/**
	 * Construct the profiles service helper so it can be used for servicing calls from
	 * the profiles service.  This constructor creates a mock inventory service which provides
	 * fake inventory data.
	 */
	public ProfilesServiceHelper() {
		// The no-argument constructor always backs the helper with the mock inventory.
		this(new InventoryServiceMockImpl());
	}

	/**
	 * Construct the profiles service helper so it can be used for servicing calls from
	 * the profiles service.
	 * @param invSvc Inventory Service implementation needed to retrieve inventory data.
	 */
	public ProfilesServiceHelper(InventoryService invSvc) {
		inventoryService = invSvc;
		// The facade and directory handle are static and shared by every instance; these checks
		// only refill them if they were cleared.
		if (persistenceFacade == null) {
			persistenceFacade = new PersistenceServicesHDDFacade();
		}
		// reset is called with false on every construction.
		reset(false);

		if (profilesDirectoryHandle == null) {
			DirectoryFactory df = new DirectoryFactory();
			profilesDirectoryHandle = df.getDirectory();
		}
		// The inventory service is registered globally on the endpoint factory, so the last
		// constructed helper decides which inventory every endpoint lookup uses.
		EndPointFactory.setInventoryService(invSvc);

		// Load the supported adapters and the genesis templates if needed
		SupportedIOAdapterFactory.loadSupportedIOAdapters();
		// Genesis templates are loaded after the supported adapters.
		AdapterTemplateFactory.loadAdapterTemplatesGenesisIfNeeded();
		PortVirtualizationTemplateFactory.loadPortVirtualizationTemplatesGenesisIfNeeded();
	}

	/**
	 * This function migrates the databases' schema to the level compatible with the code.
	 */
	public void migrateDatabases() {
		ProfileServicesMigration psMigration = new ProfileServicesMigration();
		psMigration.migrateDatabase(persistenceFacade);
	}

	/**
	 * Get the boot configuration for either all the uuids (endpoints) on the server, or
	 * the listed endpoints.
	 * @param uuids  Comma separated endpoint uuids for which you want to get the boot configuration.
	 *   Return the boot configuration for all endpoints if empty.
	 * @param trimNulls most callers should keep this as true, but front-end programs may prefer to see null options, so that
	 *                  the user gets feedback on which things have not yet been set.
	 * @return the boot configuration for all the endpoints(if the given uuid is of length 0)
	 * or a the one for the given uuids, else an empty string.
	 */
	public String getBootConfiguration(String uuids, boolean trimNulls) {
		// The split trims whitespace around each comma, so " a , b " gives ["a", "b"]; an empty
		// input gives [""], which the collection overload treats as "all endpoints". A null input
		// throws.
		return getBootConfiguration(Arrays.asList(uuids.split("\\s*,\\s*")), trimNulls);
	}
	
	public String getBootConfiguration(Collection<String> uuidCollection, boolean trimNulls) {
		final String METHOD = "getBootConfiguration";
		
		// Copying into a LinkedHashSet removes duplicate ids while keeping the caller's order, so
		// each uuid yields at most one view.
		Set<String> uuids = new LinkedHashSet<String>();
		uuids.addAll(uuidCollection);

		Set<EndPoint> endpoints;
		// A single empty entry is what splitting an empty string yields, so it is treated like an
		// empty list: every location endpoint is returned and the "" is dropped so no placeholder
		// entry is emitted for it.
		if (uuids.isEmpty() || (uuids.size() == 1 && uuids.contains(""))) {
			endpoints = new LinkedHashSet<EndPoint>(persistenceFacade.getEndPoints(EndPoint.Type.LOCATION));
			uuids.remove("");
		} else {
			endpoints = persistenceFacade.getEndPointsWithUUIDs(uuids, EndPoint.Type.LOCATION);
		}

		Collection<BootConfigurationView> bcvs = new LinkedHashSet<BootConfigurationView>();

		for (EndPoint ep : endpoints) {
			// If the endpoint's server template has boot settings, the boot configuration is
			// built from them. Otherwise, the BootConfigurationView holds no boot settings.
			{
				BootSettings bs = null;
				FibreChannelBootTargetsView fcbProps = null;
				ServerTemplate st = persistenceFacade.getServerTemplate(ep.getServerTemplateId());

				if (st != null) {
					JSONObject bsJson = st.getBootSettings();
					// Assumes getBootSettings never returns null for a stored server template;
					// only an empty object skips building boot settings.
					if (!bsJson.isEmpty()) {
						bs = BootSettingsFactory.createBootSettingsForJSONObect(bsJson);
						if (bs != null) {
							fcbProps = bs.getFCBootTargetsView(persistenceFacade);
							// A boot targets view with no primary targets is dropped so the view
							// carries only the boot settings.
							if (fcbProps.getPrimary() == null || fcbProps.getPrimary().size() == 0) {
								fcbProps = null;
							}
						}
					}
				}

				bcvs.add(new BootConfigurationView(ep.getUuid(), bs, fcbProps));
				// Removing each found uuid leaves only the ids with no matching endpoint, which
				// the next loop reports as entries without boot settings.
				uuids.remove(ep.getUuid());
			}
		}

		// add one final entry per endpoint ID passed in that didn't have a corresponding endpoint object.
		for (String uuid : uuids) {
			bcvs.add(new BootConfigurationView(uuid, null));
		}

		// Serialize the collection of BootConfigurationView objects into a JSON string.
		String output = "";
		// The default serializer is cloned so setting trimNullProperties here does not change the
		// shared default instance used elsewhere.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", trimNulls);

		try {
			output = serializer.serialize(bcvs);

		} catch (SerializeException e) {
			// On a serialization failure the caller receives an empty string rather than an
			// exception.
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}

		return output;
	}

	/**
	 * Returns the stored suggested tasks as a JSON string.
	 */
	public String getSuggestedTasks() {
		String val = (String) PersistenceServicesHDDFacade.lookupById(SUGGESTED_TASK_URI);
		return val;
	}

		/**
		 * @param id the suggested task to be stored in the DB
		 */
		public String updateSuggestedTask(String id) {
			final String METHOD = "updateSuggestedTask";

			// "{}" signals success; on failure the exception message is returned in its place.
			String output = "{}";
			// Read the data from the current saved suggested task
			String jsonStr = (String) PersistenceServicesHDDFacade.lookupById(SUGGESTED_TASK_URI);

			try {
				JSONObject json = ProfilesServiceJSONMarshaller.updateSuggestedTaskJSON(id, jsonStr);
				// The stored value is removed before the new one is added, so a failure between
				// the two calls leaves no suggested tasks stored.
				persistenceFacade.removeFromPersistence(SUGGESTED_TASK_URI);
				persistenceFacade.addToPersistence(SUGGESTED_TASK_URI, json.serialize());
			} catch (IOException e) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't update suggested task", e);
				output = e.getMessage();
			}

			return output;
		}

	/**
	 * Get the stored configuration defaults.
	 */
	public String getConfigurationDefaults () {
		return (String) PersistenceServicesHDDFacade.lookupById(CONFIG_URI);
	}

	/**
	 * Replace the stored configuration defaults ('config'). The property names of the JSON will be
	 *  checked and then stored in the JSON db.
	 *
	 * @param contents The content are the new properties presented as a JSON Object in a string
	 */
	public String updateConfigurationDefaults(String contents) {
		final String METHOD = "updateConfigurationDefaults";

		String response = "{}";

		try {

			// A null result means the marshaller rejected the property names; both that and any
			// thrown exception produce the same error text, and the stored defaults stay
			// unchanged.
			JSONObject json = ProfilesServiceJSONMarshaller.getConfigDefaultsJSON(contents);

			if (json != null) {

				// turn it back into a string once we know it seems valid
				persistenceFacade.removeFromPersistence(CONFIG_URI);
				persistenceFacade.addToPersistence(CONFIG_URI, json.serialize());

			} else {
				// We basically have an invalid format of contents, send an error response
				response = "Invalid data sent to server";
			}

		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Post data has invalid format", e);
			response = "Invalid data sent to server";
		}

		return response;
	}


	/**
	 * Create a template for the subtype specified according to the 'contents' passed to the
	 *   method. The method will return a response with a JSON body holding the UID of the template or an error.
	 *
	 * @param type 'adapter' for adapter, 'ppfunction' for port physical function, 'portvirtual' for port virtualization;
	 *             any other type uses the default template factory.
	 * @param contents the template to be stored
	 */
	public Response createTemplate(String type, String contents) {

		TemplateFactory factory = null;

		// The type match ignores case; a null or unrecognised type falls through to the default
		// template factory.
		if (type != null && type.equalsIgnoreCase("adapter")) {
			factory = new AdapterTemplateFactory(persistenceFacade);
		} else if (type != null && type.equalsIgnoreCase("ppfunction")) {
			factory = new PortPhysicalFunctionTemplateFactory(persistenceFacade);
		} else if (type != null && type.equalsIgnoreCase("portvirtual")) {
			factory = new PortVirtualizationTemplateFactory(persistenceFacade);
		} else {
			factory = new TemplateFactory(persistenceFacade);
		}

		String uidOrError = factory.createTemplate(contents);
		// The factory returns either a uid or an error string in one value, and the response
		// helper wraps it so the body is JSON either way.
		Response response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(uidOrError);

		return response;
	}

	/**
	 * Method to determine if a server template name is in use. Will return a JSON with the boolean value.
	 * @param name  The server template name to be checked
	 * @return a JSON string in the form { 'serverTemplateName' : name, 'inUse' : true|false }
	 */
	public String serverTemplateNameInUse(String name) {
		TemplateFactory factory = new TemplateFactory(persistenceFacade);
		boolean inUse = factory.serverTemplateNameInUse(name);
		// escape the name so it cannot break out of the JSON string
		String safeName = name == null ? null : name.replace("\\", "\\\\").replace("\"", "\\\"");
		String jsonToReturn="{\"serverTemplateName\":\"" + safeName + "\", \"inUse\":"+ (inUse?"true":"false")+"}";
		return jsonToReturn;
	}

	/**
	 * Method to get a list of all templates of the given types. From there a client can selectively fetch the items that it needs.
	 * @param type  single type ('adapter',"server",etc..).
	 * @param verbose  if true, return the full JSON object for that item, otherwise return just an object with three mandatory fields: type, uid, name.
	 *         sub-objects will appear pruned as 'type' and 'uid' with no name in some cases.
	 * @return String with JSON array of lesser DBTemplate objects, with type,created, modified, name, and uid
	 */
	public String getTemplatesForType(String type, boolean verbose) {
		TemplateFactory factory = new TemplateFactory(persistenceFacade);
		return factory.getTemplateListView(type, verbose);
	}

	/**
	 * Method to get a list of all templates of the given type.  From there a client can selectively fetch the items that it needs.
	 * 
	 * @param type  single type ('adapter',"server",etc..).
	 * @param props the string representing OVERVIEW, LISTVIEW, VIEW
	 * @return String with JSON array of the templates in the requested view
	 */
	public String getTemplatesForType(String type, String props) {
		TemplateFactory factory = new TemplateFactory(persistenceFacade);
		return factory.getTemplateListView(type, props);
	}

	/**
	 * Get the directory handle
	 * @return Directory
	 */
	public static Directory getDirectoryHandle() {
		return profilesDirectoryHandle;
	}
	
	/**
	 * @return the default Server Template as a string
	 */
	public String getDefaultTemplateStr() {
		return (String) PersistenceServicesHDDFacade.lookupById("template");
	}

	/**
	 * Get the deploy view as Json.
	 *
	 * @param addLocations if set to true then the filtered deploy view is built, otherwise the learn view
	 * @param serverTemplateOrProfId (could also be a profile ID, nullable)
	 *
	 * @return a string of the Json of the Chassis as a collection of Bays, Mezzanines,
	 * and Adapters with isolation group info when requested
	 */
	public String getManageableUndeployedDevices(boolean addLocations,
			String serverTemplateOrProfId) {
		final String METHOD = "getManageableUndeployedDevices";
		logger.entering(Level.FINER, CLASSNAME, METHOD, addLocations, serverTemplateOrProfId );

		logger.logp(Level.FINER, CLASSNAME, METHOD, "Inv svc:\n", inventoryService);

		DeployView dv;
		if (addLocations) {
			// Both views start from the live chassis; addLocations picks the filtered deploy view,
			// otherwise the learn view.
			dv = DeployViewFactory.buildFilteredDeployView(inventoryService.getChassis(), persistenceFacade);
		} else {
			dv = DeployViewFactory.buildLearnView(inventoryService.getChassis(), persistenceFacade);
		}

		// If they sent an id, then pre-process the deployView - otherwise just return whatever the inventory svc said
		if (serverTemplateOrProfId != null && !serverTemplateOrProfId.isEmpty()) {
			// The id is tried first as a server template and then as a profile, whose server
			// template is used in its place.
			ServerTemplate template = persistenceFacade.getServerTemplate(serverTemplateOrProfId);

			if (template == null) {
				ServerProfile prof = persistenceFacade.getServerProfile(serverTemplateOrProfId);
				if (prof != null) {
					template = persistenceFacade.getServerTemplate(prof.getServerTemplateId());
				}
			}

			if (template != null) {
				DeployViewFactory.conformViewToTemplateAndRemoveDeployedTo(inventoryService, dv, template);
			} else {
				// there was no template or profile found, so return an empty view
				dv.clear();
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "No template or profile found with id ", serverTemplateOrProfId,
						", so returning an empty view.");
			}

		}

		String dvJSON = dv.buildJSON();
		logger.logp(Level.FINEST, CLASSNAME, METHOD, "Built deploy view: ", dvJSON);

		logger.exiting(Level.FINER, CLASSNAME, METHOD, dvJSON );

		return dvJSON;
	}
	
	public String getPersistenceMapJson() {
		String output = "";

		try {
			// Null properties are kept so the dump shows every entry of the persistence map,
			// including unset ones.
			JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
			
			output = serializer.serialize(persistenceFacade.getHDDImplMap());
		} catch (Exception e) {
			// Any failure is returned inline as text prefixed with "Dump Error: " instead of being
			// thrown.
			output = "Dump Error: " + e.getMessage();
		}

		return output;
	}

	/**
	 * Gets a serialized JSON object of the affected objects.
	 * @param type Template type (Server, IPPool, CMM or category)
	 * @param id Template id
	 * @return a serialized JSON object of the affected templates and endPoints
	 */
	public String getAffectedObjectsForTemplate(String type, String id) {
		final String METHOD = "getAffectedObjectsForTemplate";

		String json = "";
		List<String> endPointIDs = new ArrayList<String>();
		List<String> systemTemplateIDs = new ArrayList<String>();
		List<String> categoryTemplateIDs = new ArrayList<String>();
		List<String> profileIDs = new ArrayList<String>();

		// A null or empty type is handled as a server template, so the template id itself is
		// listed as affected.
		if (type == null || type.isEmpty() || "Server".equals(type)) {
			endPointIDs.addAll(persistenceFacade.getEndpointIdsUsingServerTemplate(id));
			systemTemplateIDs.add(id);
			
		} else if ("IPPool".equals(type)) {
			endPointIDs.addAll(persistenceFacade.getEndpointsUsingIPPool(id));
			systemTemplateIDs.addAll(persistenceFacade.serverTemplateIdsUsingIpPool(id));
			categoryTemplateIDs.addAll(persistenceFacade.categoryTemplateIdsUsingIpPool(id));
			profileIDs.addAll(persistenceFacade.profileIdsUsingIpPool(id));

		} else if ("CMM".equals(type)) {
			endPointIDs.addAll(persistenceFacade.getEndpointIdsUsingCMMTemplate(id));
			systemTemplateIDs.add(id);

		} else {
			endPointIDs.addAll(persistenceFacade.getEndPointsUsingCategoryTemplate(id));
			systemTemplateIDs.addAll(persistenceFacade.serverTemplateIdsUsingCategoryTemplate(id));
		}

		JSONArray affectedEndPoints = new JSONArray();
		for (String endPointID: endPointIDs) {
			EndPoint endPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), endPointID);

			// Device endpoints are skipped, and ids that no longer resolve to an endpoint are left
			// out rather than failing.
			if(endPoint != null && endPoint.getType() != EndPoint.Type.DEVICE) {
				// Endpoint data is refreshed from inventory before it is serialized.
				endPoint.updateFromInventory();

				JSONObject endpointJSONObj = endPoint.toJSONObject();
				
				// profileName is always present, as "" when the endpoint has no profile or the
				// profile no longer exists.
				String profileName = "";
				String profileId = endPoint.getServerProfileId();
				if (profileId != null) {
					ServerProfile prof = persistenceFacade.getServerProfile(profileId);
					if (prof != null) {
						profileName = prof.getName();
					}
				}
				endpointJSONObj.put("profileName", profileName);
				
				affectedEndPoints.add(endpointJSONObj);
			}
		}

		JSONArray affectedServerTemplates = new JSONArray();
		for (String templateID: systemTemplateIDs) {
			// For CMM the ids are looked up as CMM templates; every other type looks them up as
			// server templates. A missing template makes toJSONObject throw here.
			if ("CMM".equals(type)) {
				CMMTemplate template = persistenceFacade.getCMMTemplate(templateID);
				affectedServerTemplates.add(template.toJSONObject(persistenceFacade, false));
			} else {
				ServerTemplate template = persistenceFacade.getServerTemplate(templateID);
				affectedServerTemplates.add(template.toJSONObject(persistenceFacade, false));
			}
		}
		
		JSONArray affectedCategoryTemplates = new JSONArray();
		
		JSONArray affectedProfiles = new JSONArray();

		// Category templates and profiles are reported as bare ids, unlike endpoints and server
		// templates, which are full objects.
		affectedCategoryTemplates.addAll(categoryTemplateIDs);
		affectedProfiles.addAll(profileIDs);

		// the below is the response format
		JSONObject result = new JSONObject();
		result.put("affectedEndPoints", affectedEndPoints);
		result.put("affectedTemplates", affectedServerTemplates);
		result.put("affectedCategories", affectedCategoryTemplates);
		result.put("affectedProfiles", affectedProfiles);
		
		try {
			json = result.serialize();
		} catch (IOException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error serializing results", e );
			// On a serialization failure the exception message is returned in place of the JSON.
			json = e.getMessage();
		}
		
		return json;
	}

	/**
	 * Gets a serialized JSON object of the affected objects of the given CMM template.
	 * @param type Template type (CMM or category)
	 * @param id Template id
	 * @return a serialized JSON object of the affected templates and endPoints
	 */
	public String getAffectedObjectsForCMMTemplate(String type, String id) {
		final String METHOD = "getAffectedObjectsForCMMTemplate";
		
		String json = "";
		List<String> endPointIDs = new ArrayList<String>();
		List<String> cmmTemplateIDs = new ArrayList<String>();
		
		// Any type other than "CMM", including null, is treated as a category template id.
		if ("CMM".equals(type)) {
			endPointIDs.addAll(persistenceFacade.getEndpointIdsUsingCMMTemplate(id));
			cmmTemplateIDs.add(id);
		} else {
			endPointIDs.addAll(persistenceFacade.getEndPointsUsingCategoryTemplate(id));
			cmmTemplateIDs.addAll(persistenceFacade.cmmTemplateIdsUsingCategoryTemplate(id));
		}
		JSONArray affectedEndPoints = new JSONArray();
		for (String endPointID: endPointIDs) {
			EndPoint endPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), endPointID);
			// Unlike the server-template variant, device endpoints are included and an id that
			// does not resolve throws.
			affectedEndPoints.add(endPoint.toJSONObject());
		}
		
		JSONArray affectedCMMTemplates = new JSONArray();
		for (String templateID: cmmTemplateIDs) {
			CMMTemplate template = persistenceFacade.getCMMTemplate(templateID);
			affectedCMMTemplates.add(template.toJSONObject(persistenceFacade, false));
		}
		
		// below is the response format
		JSONObject result = new JSONObject();
		result.put("affectedEndPoints", affectedEndPoints);
		result.put("affectedCMMTemplates", affectedCMMTemplates);
		
		try {
			json = result.serialize();
		} catch (IOException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error serializing results", e );
			json = e.getMessage();
		}
		
		return json;
	}
}
