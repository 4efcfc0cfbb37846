package com.ibm.stg.sysx.profile.util;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceJSONMarshaller;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.ofm.blockdata.SystemType;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.EthernetPoolManager;
import com.ibm.stg.sysx.profile.FibreChannelBootTargetProperties;
import com.ibm.stg.sysx.profile.FibreChannelPoolManager;
import com.ibm.stg.sysx.profile.IFMServiceManager;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.PlaceholderChassis;
import com.ibm.stg.sysx.profile.PlaceholderChassisFactory;
import com.ibm.stg.sysx.profile.PoolFactory;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status.FailoverMonitoringStatus;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.database.Directory;
import com.ibm.stg.sysx.profile.database.DirectoryFactory;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.event.EventHandler.AuditEventType;
import com.ibm.stg.sysx.profile.event.EventHandler.EventType;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicy;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyFactory;
import com.ibm.stg.sysx.profile.failover.FailoverUtil;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.stg.sysx.profile.scheduler.Scheduler;
import com.ibm.stg.sysx.profile.scheduler.SchedulerFactory;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCategory;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCode;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManager;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory;
import com.ibm.stg.sysx.profile.service.activation.ProfileActivatorFactory;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceBase;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.BaseTemplate;
import com.ibm.stg.sysx.profile.service.template.BootSettings;
import com.ibm.stg.sysx.profile.service.template.BootSettingsFactory;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.service.template.PortPhysicalFunctionTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.StorageSettings;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.sample.InventoryServiceMockImpl;
import com.ibm.stg.sysx.profile.util.sample.TemplateTestData;
import com.ibm.stg.sysx.profile.view.BootConfigurationView;
import com.ibm.stg.sysx.profile.view.ChassisConfigurationDetails;
import com.ibm.stg.sysx.profile.view.DependentsView;
import com.ibm.stg.sysx.profile.view.DependentsViewFactory;
import com.ibm.stg.sysx.profile.view.DeployChassis;
import com.ibm.stg.sysx.profile.view.DeployView;
import com.ibm.stg.sysx.profile.view.DeployViewFactory;
import com.ibm.stg.sysx.profile.view.DeployableStatus.DeployCompatibility;
import com.ibm.stg.sysx.profile.view.DeployableStatus;
import com.ibm.stg.sysx.profile.view.DeployableStatusFactory;
import com.ibm.stg.sysx.profile.view.DeployableStatusesView;
import com.ibm.stg.sysx.profile.view.DeployableStatusesViewFactory;
import com.ibm.stg.sysx.profile.view.EndpointListViewFactory;
import com.ibm.stg.sysx.profile.view.FibreChannelBootTargetsView;
import com.ibm.stg.sysx.profile.view.IOAddressAllReservedView;
import com.ibm.stg.sysx.profile.view.IOAddressAllReservedViewFactory;
import com.ibm.stg.sysx.profile.view.IOAddressSummaryView;
import com.ibm.stg.sysx.profile.view.IOAddressSummaryViewFactory;
import com.ibm.stg.sysx.profile.view.InventoryStatusView;
import com.ibm.stg.sysx.profile.view.InventoryStatusViewFactory;
import com.ibm.stg.sysx.profile.view.PlaceholderChassisView;
import com.ibm.stg.sysx.profile.view.PlaceholderChassisViewFactory;
import com.ibm.stg.sysx.profile.view.PolicyView;
import com.ibm.stg.sysx.profile.view.PolicyViewFactory;
import com.ibm.stg.sysx.profile.view.PoolView;
import com.ibm.stg.sysx.profile.view.PoolViewFactory;
import com.ibm.stg.sysx.profile.view.ProfileViewFactory;
import com.ibm.stg.sysx.profile.view.ServerConfigurationDetails;
import com.ibm.stg.sysx.profile.view.StatusView;
import com.ibm.stg.sysx.profile.view.StatusViewFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import javax.naming.NamingException;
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

	// Redeploy mechanism
	public List<DeployJobRecord> redeployEndPoints(String content) {
		final String METHOD = "redeployEndPoints";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, content);

		List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
		String invalidPostData = "Post data is invalid";
		String error = "";

		// Parse the data and store the endpointIds
		ArrayList<String> endPointIdsJson = new ArrayList<String>();
		ArrayList<String> locationIdsJson = new ArrayList<String>();
		String schedule = "";

		try {
			JSONObject json = JSONObject.parse(content);
			if(json.get("endPointIds") != null) {
				// The cast is unchecked, so a non-string element gets into the list unnoticed; the
				// instanceof loops below catch it before any element is used as a String. A value
				// that is not a list at all throws ClassCastException, which the IOException
				// handler does not catch.
				endPointIdsJson.addAll((List<String>) (json.get("endPointIds")));
			}
			if(json.get("locationIds") != null) {
				locationIdsJson.addAll((List<String>) (json.get("locationIds")));
			}
			if(json.get("restart") != null) {
				schedule = (String) (json.get("restart"));
			}

			logger
			.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Parsed JSON; endPointIDsJson: ",
							endPointIdsJson, "; locationIdsJson: ",
							locationIdsJson, "; schedule: ", schedule);

			// Mild validation of entries (all must be strings)
			for(Object id : endPointIdsJson) {
				// Iterating as Object avoids the ClassCastException that a String loop variable
				// would raise on a wrong element. The loop stops at the first bad entry, so each
				// list adds at most one message.
				if(!(id instanceof String)) {
					error += "Invalid entry in endPointIds array\n";
					break;
				}
			}
			for(Object id : locationIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in locationIds array\n";
					break;
				}
			}
		}
		catch (IOException e) {
			// Caused by invalid JSON
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Invalid post data: " + content, e);
			// This overwrites any validation text gathered so far, so a parse failure always
			// reports only this message.
			error = invalidPostData;
		}

		// Any error yields a single record that holds only the message, and nothing is looked up
		// or deployed.
		if (!error.isEmpty()) {
			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(error);
			result.add(r);
		}
		else {
			// Retrieve the templateIDs for the endpoints
			HashMap<String,String> templateIDMap = new HashMap<String,String>();
			// mapping of template IDs to endpoint UUIDs for redeploying to physical or location UUIDs
			HashMap<String,JSONArray> templateToPhysicalEPMap = new HashMap<String,JSONArray>();
			HashMap<String,JSONArray> templateToLocationEPMap = new HashMap<String,JSONArray>();

			// Endpoint UUIDs are grouped by template ID, so several endpoints sharing a template
			// go into one job; for example, three nodes on template T give T mapped to all three
			// UUIDs.
			for(Iterator<String> epIDIter = endPointIdsJson.iterator(); epIDIter.hasNext();) {
				String epUUID = epIDIter.next();
				// This lookup may create the endpoint, so a UUID absent from persistence can still
				// resolve.
				EndPoint nodeEndPoint = EndPointFactory.lookupByUUIDCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), epUUID);
				if(nodeEndPoint != null) {
					String templateID = null;
					// If this endpoint is a chassis, retrieve the CMM template ID
					if(nodeEndPoint.getType() == EndPoint.Type.CMM) {
						logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Found chassis EndPoint for UUID: ", epUUID);
						templateID = nodeEndPoint.getCMMTemplateId();
					}
					// If this endpoint is a Compute Node, retrieve node template ID
					else if(nodeEndPoint.getType() == EndPoint.Type.DEVICE) {
						logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Found node EndPoint for UUID: ", epUUID);
						templateID = nodeEndPoint.getServerTemplateId();
					}

					// Endpoints whose type is neither CMM nor DEVICE, or whose template ID is null
					// or empty, are skipped silently; only a failed lookup is logged.
					if(templateID != null && !templateID.isEmpty()) {
						// match templateID with appropriate endpointID
						JSONArray epJSONArr = templateToPhysicalEPMap.get(templateID);
						if(epJSONArr == null) {
							epJSONArr = new JSONArray();
						}
						logger
						.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Adding ",
										nodeEndPoint.getType(), " endpoint UUID: ",
										epUUID, " to template ID: ", templateID);
						epJSONArr.add(epUUID);
						templateToPhysicalEPMap.put(templateID, epJSONArr);
						// The value is unused; this map only collects the union of template IDs
						// from both loops, so a template reached through endpoints, locations or
						// both is deployed once.
						templateIDMap.put(templateID, ""); // required for processing below
					}
				}
				else {
					logger
					.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
									"Could not retrieve EndPoint for UUID: ",
									epUUID, "; could not " +
											"redeploy templates on all endpoints: ",
											endPointIdsJson);
				}
			}

			for(Iterator<String> locIDIter = locationIdsJson.iterator(); locIDIter.hasNext();) {
				String epUUID = locIDIter.next();
				EndPoint nodeEndPoint = EndPointFactory.lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), epUUID);
				if(nodeEndPoint != null) {
					// If this endpoint is a location, retrieve the location template ID
					if(nodeEndPoint.getType() == EndPoint.Type.LOCATION) {
						logger
						.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
										"Found location EndPoint for UUID: ", epUUID);
						String templateID = nodeEndPoint.getServerTemplateId();

						if(templateID != null && !templateID.isEmpty()) {
							// match templateID with appropriate endpointID
							JSONArray epJSONArr = templateToLocationEPMap.get(templateID);
							if(epJSONArr == null) {
								epJSONArr = new JSONArray();
							}
							logger
							.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
											"Adding location endpoint UUID: ",
											epUUID, " to template ID: ", templateID);
							epJSONArr.add(epUUID);
							templateToLocationEPMap.put(templateID, epJSONArr);
							templateIDMap.put(templateID, ""); // required for processing below
						}
					}
				}
				else {
					logger
					.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
									"Could not retrieve EndPoint for UUID: ",
									epUUID, "; could not " +
											"redeploy templates on all locations: ",
											locationIdsJson);
				}
			}

			// Each distinct template ID yields exactly one deployment job; its physical and
			// location UUID lists are joined here, and an ID seen in only one of the two maps gets
			// an empty array for the other.
			if(templateIDMap.keySet().size() > 0) {
				for(Iterator<String> tIDIter = templateIDMap.keySet().iterator(); tIDIter.hasNext();) {
					String templateID = tIDIter.next();

					JSONArray endPointIDs = templateToPhysicalEPMap.get(templateID);
					if(endPointIDs == null) {
						endPointIDs = new JSONArray();
					}

					JSONArray locationIDs = templateToLocationEPMap.get(templateID);
					if(locationIDs == null) {
						locationIDs = new JSONArray();
					}

					logger
					.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
									"Processing template ID: ", templateID, "; endPointIDs: ",
									endPointIDs, "; locationIDs: ", locationIDs);
					result.add(deployProfileInternal(Deployment.DeploymentType.PATTERN_EDIT_AND_DEPLOY,
							templateID, null, endPointIDs,
							locationIDs, schedule));
				}
			}
			else {
				logger
				.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
								"Could not find any templates to redeploy for endpoints: ",
								endPointIdsJson, " or  locations: ", locationIdsJson);
				DeployJobRecord r = new DeployJobRecord();
				r.setMessage("Could not find templates to redeploy for any endpoint or location IDs");
				result.add(r);
			}
		}

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, result);
		return result;
	}

	// Deploy template to endpoint mechanism
	public List<DeployJobRecord> deployTemplate(String contents) {
		final String METHOD = "deployTemplate";
		logger.entering(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, contents);

		String error = "";
		String templateId = "";

		// Parse the data and store the endpointIds
		ArrayList<String> endPointIdsJson = new ArrayList<String>();
		ArrayList<String> locationIdsJson = new ArrayList<String>();
		String schedule = "";
		try {
			JSONObject json = JSONObject.parse(contents);
			// The template ID is taken as given with no check, so a missing key passes null on to
			// deployProfileInternal.
			templateId = (String) json.get("templateId");
			if(json.get("endPointIds") != null) {
				endPointIdsJson.addAll((List<String>) (json.get("endPointIds")));
			}
			if(json.get("locationIds") != null) {
				locationIdsJson.addAll((List<String>) (json.get("locationIds")));
			}
			// Unlike redeployEndPoints, an absent "restart" key leaves the schedule null instead
			// of an empty string.
			schedule = (String) json.get("restart");

			// Mild validation of entries (all must be strings)
			for(Object id : endPointIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in endPointIds array\n";
					break;
				}
			}
			for(Object id : locationIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in locationIds array\n";
					break;
				}
			}
		}
		catch (IOException e) {
			// Caused by invalid JSON
			String logMsg = e.getClass() + " caught while parsing JSON data; data is invalid: " + contents;
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD , logMsg, e);
			error = "Post data is invalid";
		}

		DeployJobRecord result;

		if (!error.isEmpty()) {
			result = new DeployJobRecord();
			result.setMessage(error);
		}
		else {
			// NOTE: Deploy template is always a deploy. no cloned or copied profile
			result =deployProfileInternal(Deployment.DeploymentType.PATTERN_DEPLOY, templateId, null,
					endPointIdsJson, locationIdsJson, schedule);
		}

		logger
		.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "deployProfile returning: ",
						result.getMessage());

		// The single record is wrapped in a list so every entry point returns the same shape as
		// redeployEndPoints.
		List<DeployJobRecord> resultView = new ArrayList<DeployJobRecord>();
		resultView.add(result);

		logger.exiting(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, resultView);
		return resultView;
	}

	// Deploy pattern to endpoint mechanism
	public List<DeployJobRecord> deployPattern(String patternId, String contents) {
		final String METHOD = "deployPattern";
		logger.entering(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, contents);

		String error = "";
		// The pattern ID from the caller is the template ID, so the request body carries only
		// targets and a schedule.
		String templateId = patternId;

		// Parse the data and store the endpointIds
		ArrayList<String> endPointIdsJson = new ArrayList<String>();
		ArrayList<String> locationIdsJson = new ArrayList<String>();
		String schedule = "";
		try {
			JSONObject json = JSONObject.parse(contents);
			// This request uses "endpointIds" and "uuid", not the "endPointIds" and "locationIds"
			// keys read by the other two methods; the "uuid" array feeds the location list.
			if(json.get("endpointIds") != null) {
				endPointIdsJson.addAll((List<String>) (json.get("endpointIds")));
			}
			if(json.get("uuid") != null) {
				locationIdsJson.addAll((List<String>) (json.get("uuid")));
			}
			schedule = (String) json.get("restart");

			// Mild validation of entries (all must be strings)
			for(Object id : endPointIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in endPointIds array\n";
					break;
				}
			}
			for(Object id : locationIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in locationIds array\n";
					break;
				}
			}
		}
		catch (IOException e) {
			// Caused by invalid JSON
			String logMsg = e.getClass() + " caught while parsing JSON data; data is invalid: " + contents;
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD , logMsg, e);
			error = "Post data is invalid";
		}

		DeployJobRecord result;

		if (!error.isEmpty()) {
			result = new DeployJobRecord();
			result.setMessage(error);
		}
		else {
			// NOTE: Deploy pattern is always a deploy. no cloned or copied profile
			result = deployProfileInternal(Deployment.DeploymentType.PATTERN_DEPLOY, templateId, null,
					endPointIdsJson, locationIdsJson, schedule);
		}

		logger
		.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "deployProfile returning: ",
						result.getMessage());

		List<DeployJobRecord> resultView = new ArrayList<DeployJobRecord>();
		resultView.add(result);

		logger.exiting(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, resultView);
		return resultView;
	}

	// Deploy to multiple endpoints interface
	public DeployJobRecord deployProfileInternal(Deployment.DeploymentType type, String templateIdIn, String profileId,
			List<String> endPointIds, List<String> locationIds, String schedule) {
		final String METHOD = "deployProfileInternal";
		logger
		.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, type, templateIdIn, profileId,
						endPointIds, locationIds, schedule);

		String target = Deployment.generateTargetString(type, templateIdIn, profileId);
		logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Deploying ", target,
						" to ", endPointIds.toString(), " ",
						locationIds.toString(), " with activation schedule: ",
						schedule);

		// Ensure all appropriate EndPoints are available
		createEndPointsFromInventory(endPointIds.toArray(new String[0]));
		createEndPointsFromInventory(locationIds.toArray(new String[0]));

		SchedulerFactory sf = new SchedulerFactory();
		Scheduler deployScheduler = sf.getScheduler();

		// Deploy Pattern or Template (should pass ID)
		DeployJobRecord result = deployScheduler.submitDeployment(type, templateIdIn, profileId,
				endPointIds, locationIds, schedule, this);

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, result);
		return result;
	}

	// True only if a timestamp has been recorded and it is less than 60 seconds old; for example,
	// an update at second 1000 counts as recent through second 1059. The -1 sentinel always means
	// not recent.
	private static boolean updatedPersistenceFromInventoryRecently() {
		boolean result = false;
		if(lastTimePersistenceUpdated != PERSISTENCE_NEVER_UPDATED) {
			// Both values are whole seconds, matching how updatePersistenceUpdatedTimestamp stores
			// the time.
			long curTimeSeconds = System.currentTimeMillis() / 1000;
			long secondsSincePersistenceUpdated = curTimeSeconds - lastTimePersistenceUpdated;
			if(secondsSincePersistenceUpdated < PERSISTENCE_UPDATE_STALENESS_THRESHOLD_SECONDS) {
				result = true;
			}
		}
		return result;
	}

	private static void updatePersistenceUpdatedTimestamp() {
		lastTimePersistenceUpdated = System.currentTimeMillis() / 1000;
		logger
		.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "resetPersistenceUpdatedTimestamp",
						"reset timestamp to ",
						Long.toString(lastTimePersistenceUpdated));
	}

	// Setting the sentinel makes the next check report stale, whatever the time of the last
	// update.
	public static void resetPersistenceUpdatedTimestamp() {
		lastTimePersistenceUpdated = -1;
	}

    /*
     * Performs the work of actually scanning the inventory and producing or updating End points for
     * the chassis and nodes
     * 
     * @param epUUIDsOrLocations end point UUIDs or location IDs, or {"*ALL"} for all chassis and nodes
     */
    public void createEndPointsFromInventory(String[] epUUIDsOrLocations)
    {
        final String METHOD = "createEndPointsFromInventory";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, (Object[]) epUUIDsOrLocations);
        //reduce the number of reads of ALL the chassis+nodes from inventory (expensive)
        if (updatedPersistenceFromInventoryRecently()) {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Persistence was recently updated from inventory fully, skipping this update request.");
            logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
            return;
        }
        
        // A null or empty array does nothing beyond a log entry; a full refresh is requested only
        // when the first element is "*ALL".
        if (epUUIDsOrLocations != null && epUUIDsOrLocations.length > 0)
        {
            //refresh everything if the special all-endpoints value is passed
            boolean refreshAll = epUUIDsOrLocations[0].equals(AllEndPoints[0]);
            List<EndPoint> locEndPointsFormerlyOccupied = null;
            List<EndPoint> locEndPointsNowOccupied = null;
            
            if (refreshAll) {
                //initialize two vars to allow end points that were occupied to be cleaned up if now
                //unoccupied after the refresh operation
                locEndPointsFormerlyOccupied = getPersistenceFacade().getOccupiedLocationEndPoints();
                locEndPointsNowOccupied = new ArrayList<EndPoint>();
            }
            
            for (String uuidOrLocation : epUUIDsOrLocations) {                
                boolean endPointBuilt = false;
                String epChassisUuid = EndPoint.extractChassisUUID(uuidOrLocation);
                String bayID = EndPoint.extractBayID(uuidOrLocation);
                bayID = (bayID == null) ? "" : bayID;
                String subBayID = EndPoint.extractSubBayID(uuidOrLocation);
                subBayID = (subBayID == null) ? "" : subBayID;
                logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                        "Parsed bay ID: ", bayID, " and sub-bay ID: ", subBayID, 
                        " from UUID or location: ", uuidOrLocation, 
                        " (note that empty strings are not necessarily an error)");
                
                Set<Chassis> chassisSet = inventoryService.getChassis();
                Iterator<Chassis> chassisSetIter = chassisSet.iterator();
                // The timestamp is set only when inventory returned chassis, so an empty read does
                // not suppress the next refresh.
                if (!chassisSet.isEmpty() && refreshAll) {
                    //mark persistence as freshly updated from inventory
                    updatePersistenceUpdatedTimestamp();
                }
                // With refreshAll every chassis is visited; otherwise the scan stops once the
                // first matching end point has been built for this entry.
                while (chassisSetIter.hasNext() && (!endPointBuilt || refreshAll)) {                
                    Chassis chassis = chassisSetIter.next();
                    
                    // When a specific UUID or location is requested, chassis whose UUID differs
                    // from the parsed chassis part are skipped before any node is examined.
                    if (!chassis.getUuid().equals(epChassisUuid) && !refreshAll) {
                        logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, 
                            "EndPoint we're looking for is in a different chassis, so skipping this one.");
                        continue;
                    }
                    
                    // The chassis end point itself is built only when the entry is exactly the
                    // chassis UUID; a location inside the chassis falls through to the node scan.
                    if (uuidOrLocation.equals(chassis.getUuid()) || refreshAll) {
                        logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "UUID or location: ", uuidOrLocation,
                                " matches chassis with UUID: ", chassis.getUuid());
                        EndPointFactory.generateAndPersistEndpointFromChassis(persistenceFacade, chassis);
                        endPointBuilt = true;
                    }
                    
                    Iterator<Node> nodeSet = chassis.getNodes().iterator();                
                    while (nodeSet.hasNext() && (!endPointBuilt || refreshAll)) {
                        final Node node = nodeSet.next();
                        // A node that spans several slots is identified by its lowest slot, so a
                        // location naming any higher slot of a multi-slot node will not match; -1
                        // stands for no slot data and can never equal a parsed bay ID.
                        Integer nodeSlot = (node.getSlots() != null && node.getSlots().size()>0) ? Collections.min(node.getSlots()) : -1;                    
                        Integer nodeSubSlot = (node.getSubSlots() != null && node.getSubSlots().size()>0) ? Collections.min(node.getSubSlots()) : -1;                                    
                        // An empty bay ID never matches, so a bare chassis UUID cannot select a
                        // node through the location path.
                        boolean bayMatches = (!bayID.isEmpty() && bayID.equals(nodeSlot.toString()));
                        //a sub bay matches or does not apply
                        boolean subBayMatchesOrDoesNotApply = 
                                (subBayID.isEmpty()                               //no sub-node specified 
                                || (!subBayID.isEmpty()                           //sub-node specified and matches
                                    && subBayID.equals(nodeSubSlot.toString())));
                        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                            "Node with name: ", node.getName(), " and UUID: ", node.getUuid(), 
                            " is contained in slot: ", nodeSlot, " and sub-slot: ", nodeSubSlot,
                            "; bay matches? ", bayMatches,
                            " and sub-bay matches or does not apply? ", subBayMatchesOrDoesNotApply,
                            " and createAll? ", (refreshAll? "true" : "false"));
                        // A node is selected by exact node UUID, by bay plus sub-bay match, or
                        // unconditionally during a full refresh.
                        if (uuidOrLocation.equals(node.getUuid()) || 
                             ((bayMatches && subBayMatchesOrDoesNotApply) || refreshAll))
                        {
                            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "UUID or location: ", uuidOrLocation,
                                  " was found (or is ", AllEndPoints[0], ") on node/ITE with UUID: ", node.getUuid());
                            EndPoint updatedEndPoint = EndPointFactory.generateAndPersistEndpointFromNode(persistenceFacade, chassis, node);
                            endPointBuilt = true;
                            if (refreshAll) {
                                // The location end point is looked up again from persistence so
                                // the removeAll below compares the same persisted objects that
                                // getOccupiedLocationEndPoints returned.
                                EndPoint locEndPointOccupiedByNode = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), updatedEndPoint.getLocationIdGenerateAndSetIfNeeded(), false);
                                locEndPointsNowOccupied.add(locEndPointOccupiedByNode);
                            }
                        }
                    }                                        
                }

                // A full refresh handles everything in one pass, so the loop stops after the first
                // entry. An empty inventory skips cleanup so that a failed or empty read does not
                // treat every bay as vacated.
                if (refreshAll && !chassisSet.isEmpty()) {
                    if (locEndPointsFormerlyOccupied != null) {
                        //keep only the location end points that are no longer occupied
                        locEndPointsFormerlyOccupied.removeAll(locEndPointsNowOccupied);
                        if (!locEndPointsFormerlyOccupied.isEmpty()) {
                            for (EndPoint epToCleanup : locEndPointsFormerlyOccupied) {
                                cleanupEndPointNowUnoccupied(epToCleanup);
                            }
                        } else {
                            logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "No loc endpoints formerly occupied, now unoccupied; so no need to clean up");
                        }
                    } else {
                        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "No loc endpoints occupied; so no need to clean up");
                    }
                    break;
                }
            } //end for epUUIDsOrLocations                            
        } //end if endpoints to process
        else
        {
            logger.logp(Level.FINE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                "No EndPoint UUIDs or location IDs provided; cannot create EndPoints in inventory");
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
    }

    /**
     * Detaches a vacated location end point from its device end point and keeps any server profile
     * on the bay. Returns the associated device end point, or null when the input is null, is not
     * a LOCATION, or has no device end point.
     */
    public EndPoint cleanupEndPointNowUnoccupied(EndPoint locEPToCleanUp) {
        final String METHOD = "cleanupEndPointNowUnoccupied";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, locEPToCleanUp);
        EndPoint deviceEP = null;
        if (locEPToCleanUp != null) {
            if (locEPToCleanUp.getType() != EndPoint.Type.LOCATION) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "EndPoint to clean up is not of type LOCATION, defect?");
            } else {
                deviceEP = getPersistenceFacade().getEndPointWithID(locEPToCleanUp.getAssociatedDeviceEndPointId());
                if (deviceEP == null) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "EndPoint to clean up has no associated DEVICE EndPoint; may have already been cleaned up; exiting");
                } else {                           
                    //the device EP is still present, but is the actual device still (no longer?) in use?
                    String oldDevLoc = locEPToCleanUp.getLocationIdGenerateAndSetIfNeeded();
                    String newDevLoc = deviceEP.getLocationIdGenerateAndSetIfNeeded();
                    // The device is treated as removed when its current location still equals the
                    // bay's location, meaning inventory did not move it to another bay; if the
                    // locations differ, the device moved and its end point is kept.
                    final boolean deviceRemoved = oldDevLoc.equals(newDevLoc);

                    //get old server profile assigned (if any) so we can re-assign it after the EP is changed
                    String oldSrvProfId = locEPToCleanUp.getServerProfileId();
                    ServerProfile oldSrvProf = persistenceFacade.getServerProfile(oldSrvProfId);
                    boolean profileAssignedToOldLoc = (oldSrvProf != null);
                    if (profileAssignedToOldLoc) {
                    	if (deviceRemoved) {
	                        // Failover is removed only for a device that is gone; a moved device
	                        // keeps its failover setup while its profile is taken off the old bay.
	                        ReturnCode rmvFailoverResult = updateFailoverServer(locEPToCleanUp.getUuid(), FailoverPolicyConstants.FailoverAction.REMOVE);
	                        logger.logp(Level.FINE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Attempted to remove failover from removed device with uuid ", locEPToCleanUp.getUuid(),
	                                "; result: ", rmvFailoverResult);
	                    }
	                        
	                    // The profile is unassigned first so it can be reassigned to the empty bay
	                    // once the location end point has been cleared below.
	                    Response unassignProfResult = unassignProfile(oldSrvProfId, null);
	                    logger.logp(Level.FINE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Attempted to unassigned the server profile from the removed node; result: ", unassignProfResult);
                    } else if (deviceRemoved) {
                    	//remove the removed device from any standby pools it is still in
                    	logger.logp(Level.FINE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Attempting to remove endpoint w/uuid ", deviceEP.getUuid(), 
                    			" from all standby pools, since node has been removed");
                    	PoolFactory.removeEndpointFromAllStandbyPools(getPersistenceFacade(), deviceEP.getUuid());
                    }//end if-else at least location end point had a profile assigned         
                    
                    // Clearing these fields turns the location end point into an empty bay; this
                    // must happen before the reassignment and the save.
                    locEPToCleanUp.setAssociatedDeviceEndPointId("");
                    locEPToCleanUp.setUuid("");
                    locEPToCleanUp.setOID("");                                
                    locEPToCleanUp.setName("");
                    locEPToCleanUp.setCollectInventoryNeeded(false);

                    if (profileAssignedToOldLoc) {
                        //re-assign the profile to the now-empty bay
                        String assignProfResult = assignProfile(oldSrvProfId, EndPoint.Type.LOCATION, oldDevLoc, "immediate", true);
                        logger.logp(Level.FINE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server Profile ", oldSrvProfId,
                            " assigned to now-empty bay ", oldDevLoc, ", output from assign: ", assignProfResult);
                    } else {
                        //should typically already be NO_PROFILE, so checking here
                        Status oldLocEPStatuses = locEPToCleanUp.getStatuses();
                        Status.ConfigurationStatus oldLocCfgStatus = oldLocEPStatuses.getConfigStatus();
                        if (oldLocCfgStatus != Status.ConfigurationStatus.NO_PROFILE) {
                            logger.logp(Level.FINE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "No profile assigned; changing cfg status from ", oldLocCfgStatus, 
                                    " to NO_PROFILE, since is what it always should be for an empty bay.");
                            oldLocEPStatuses.setConfigStatus(Status.ConfigurationStatus.NO_PROFILE);
                        } else {
                            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "No profile assigned, but since config status is already NO_PROFILE, no change is needed.");
                        }
                    }

                    // The location end point is saved before the device end point is deleted, so
                    // the bay never still refers to a deleted device.
                    persistenceFacade.saveEndpoint(locEPToCleanUp);        
                    if (deviceRemoved) {
                        //delete the removed device end point
                        getPersistenceFacade().deleteEndPoint(deviceEP);
                    }
                }
            }
        } else {
            logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "locEPToCleanUp is null -- defect?");
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, ((deviceEP == null) ? "(null)" : deviceEP.toString()));
        return deviceEP;
    }
    
    /**
     * Any exception is logged and swallowed, so callers such as isExistingLocation continue even
     * if the refresh fails.
     */
    public void createAllEndPointsFromInventory() {
        final String METHOD = "createAllEndPointsFromInventory";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        try {
			createEndPointsFromInventory(AllEndPoints);
		} catch (Exception e) {
			logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, e.getMessage());
			e.printStackTrace();
		}
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
    }

    /**
     * Clearing the timestamp forces the next call past the recent-update check. Unlike
     * createAllEndPointsFromInventory, exceptions here reach the caller.
     */
    public void createAllEndPointsFromInventoryForceInventoryLookup() {
        resetPersistenceUpdatedTimestamp();
        createEndPointsFromInventory(AllEndPoints);
    }
	

    /**
     * Returns true only if the chassis exists after a refresh, the bay number is between 1 and 14,
     * and any sub-bay is between 1 and FormFactor.getSubSlotMaxInstances(); for example, "<chassis
     * UUID>" with bay 15 is rejected.
     */
    public boolean isExistingLocation(String locationId)
    {
        final String METHOD = "isExistingLocation";
        if (locationId == null || locationId.isEmpty())
        {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId, " invalid because null or empty");
            return false;               
        }
        
        //first part of the location is the UUID of the chassis
        String chassisUUID = EndPoint.extractChassisUUID(locationId);
        if (chassisUUID == null || chassisUUID.isEmpty())
        {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId, " invalid because chassisUUID part is null or empty");
            return false;                           
        }
                
        //make sure the chassis exists
        createAllEndPointsFromInventory();
        EndPoint chassisEP = persistenceFacade.getCMMEndPointByUUID(chassisUUID);
        if (chassisEP == null)
        {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId,
                " invalid because chassis with uuid ", chassisUUID, " does not currently exist in inventory.");
          return false;
        }

        //second part of the location is the bay id, which must be a number in range
        String bayId = EndPoint.extractBayID(locationId);
        if (bayId == null)
        {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId,
                " invalid because it has no bayId");
            return false;
        }

        try
        {        
            int bayNum = EndPoint.extractBayNumber(locationId);                
            // A result of -1 signals a parse failure; a NumberFormatException, if thrown, is
            // handled below in the same way.
            if (bayNum == -1) {
                logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Location Id", locationId,
                    " invalid; error extracting bay number");                
                return false;
            }
            else if (bayNum < 1 || bayNum > 14)
            {
                logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId,
                    " invalid because the bayId is out of the allowable range 1-", Integer.valueOf(14));
                return false;
            }            
        }
        catch (NumberFormatException e)
        {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId,
                " invalid because bayId part, ", bayId, " is not a valid number");
            return false;            
        }
        
        //subbay id, if present, must be number from range
        String subbayId = EndPoint.extractSubBayID(locationId);
        // The sub-bay is optional; when it is absent the location names the whole bay.
        if (subbayId != null) {                    
            try
            {        
                int subbayNum = Integer.parseInt(subbayId);                
                if (subbayNum < 1 || subbayNum > FormFactor.getSubSlotMaxInstances())
                {
                    logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId,
                        " invalid because the subbayId is out of the allowable range 1-", FormFactor.getSubSlotMaxInstances());
                    return false;
                }            
            }
            catch (NumberFormatException e)
            {
                logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId,
                    " invalid because subbayId part, ", subbayId, " is not a valid number");
                return false;            
            }
        }
        
        logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "LocationId ", locationId, " is valid, returning true");
        return true;
    }

     //wrapper that assigns the profile without waiting for completion
    public String assignProfile(String profileId, EndPoint.Type endPointType, String endPointId, 
            String activationSchedule) {
        final String METHOD = "assignProfile";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, profileId, endPointType, endPointId);
        
        String returnStr = assignProfile(profileId, endPointType, endPointId, activationSchedule, false);
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, returnStr);
        
        return returnStr;
    }    



	/**
	 * Assigns a server/location or CMM profile to the specified endpoint, either synchronously or by scheduling a deployment
	 * @param profileID
	 * @param endPointType
	 * @param endPointLocationID
	 * @param activationSchedule
	 * @param synchronous
	 * @return String the string containing the result of the operation
	 */
	public String assignProfile(String profileID, EndPoint.Type endPointType, String endPointLocationID, String activationSchedule, boolean synchronous)
	{
		final String METHOD = "assignProfile";
		logger.entering(ProfilesServiceHelper.class.getName(), METHOD, profileID, endPointType, endPointLocationID, activationSchedule, new Boolean(synchronous));
		// The asynchronous branch never sets this, so the method returns "" whether scheduling
		// worked or failed; the failures there show only in the log.
		String returnStr = "";

		if (synchronous)
		{
			String output = "";
			int returnCode = 0;
			logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "Performing synchronous assignment of profile with ID: ", profileID, " to EndPoint of type: ", endPointType, " and ID: ", endPointLocationID, " with activation schedule: " + activationSchedule);
			List<String> logBuffer = new ArrayList<String>();
			ProfileActivationTaskLog log = new ProfileActivationTaskLog(logBuffer);
			if (EndPoint.Type.LOCATION.equals(endPointType))
			{
				try {
					logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, "Assigning server/location profile with ID: ", profileID, " to EndPoint with ID: ", endPointLocationID);
					persistenceFacade.deployProfile(endPointLocationID, profileID, "partial", log);
				}
				catch (ExitStatusException e)
				{
					output = e.getMessage();
					logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, output);
					returnCode = e.getCode();
				}
			}
			else if (EndPoint.Type.CMM.equals(endPointType))
			{
				try {
					logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, "Assigning CMM profile with ID: ", profileID, " to EndPoint with ID: ", endPointLocationID);
					persistenceFacade.deployCMMProfile(endPointLocationID, profileID, "partial", log);
				}
				catch (ExitStatusException e)
				{
					output = e.getMessage();
					logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, output);
					returnCode = e.getCode();
				}				
			}
			else
			{
				output = "unknown end point type: \"" + endPointType + "\"";
				// Code 11 is the only return code set here for an end point type that is neither
				// LOCATION nor CMM; other nonzero codes come from ExitStatusException.
				returnCode = 11;
			}
			// The job log is appended even when the deployment succeeded, so "error" can be
			// non-empty while returnCode is 0.
			if (!logBuffer.isEmpty())
			{
				if (!output.isEmpty())
				{
					output = output + "\n";
				}
				output = output + MRIUtils.getMRIString("JOB_LOG", MRIUtils.getLocale());
				for (String message: logBuffer)
				{
					output = output + message + "\n";
				}
			}
			// Escape the message so it stays a valid JSON string value
			if (output != null)
			{
				// Backslashes are doubled first; if a later replacement ran first, the backslashes
				// it adds would be doubled again. Only backslash, quote, CR and LF are escaped, so
				// other control characters in a job log message still reach the JSON unescaped.
				output = output.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
			}
			// The synchronous result always has the same shape, {"error":"...", "returnCode":N}.
			// On success "error" is empty and returnCode is 0, so callers must check the code, not
			// whether the key is present.
			returnStr = "{\"error\":\"" + output + "\", \"returnCode\":" + returnCode + "}";
		}
		else
		{			
			logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "Performing asynchronous assignment of profile with ID: ", profileID, " to EndPoint of type: ", endPointType, " and ID: ", endPointLocationID, " with activation schedule: " + activationSchedule);
			String epUUID = endPointLocationID;
			List<String> endPointIDList = new ArrayList<String>();
			List<String> locationIDList = new ArrayList<String>();
			String templateID = null;
			if (EndPoint.Type.LOCATION.equals(endPointType))
			{
				ServerProfile prof = persistenceFacade.getServerProfile(profileID);
				if (prof != null)
				{
					templateID = prof.getTemplateId();
					// A null UUID means this is a redeployment, so the location is taken from the EndPoint the ServerProfile refers to.
					if (epUUID == null)
					{
						logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "No EndPoint UUID was specified; this is a redeployment and the UUID will be obtained from the ServerProfile");
						String epID = prof.getEndPointId();
						EndPoint ep = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), epID);						
						if (ep != null)
						{
							// Unlike the CMM branch, a location redeployment uses the location ID,
							// which the EndPoint generates and stores if it has none yet.
							epUUID = ep.getLocationIdGenerateAndSetIfNeeded();							
						}
						else
						{
							logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Unable to retrieve server/location EndPoint from persistence using persistence ID: ", epID, "; server/location profile assignment will fail");
						}					
					}						
					// If the EndPoint lookup failed, epUUID stays null and locationIDList stays
					// empty. The deployment is still requested below with an empty target list.
					if (epUUID != null)
					{
						logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "Specifying UUID: ", epUUID, " as the location for server/location profile assignment");
						locationIDList.add(epUUID);
					}
				}
				else
				{
					logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Unable to retrieve server/location EndPoint profile with ID: ", profileID, " from persistence; server/location profile assignment will fail");
				}
			}
			else if (EndPoint.Type.CMM.equals(endPointType))
			{
				CMMProfile prof = persistenceFacade.getCMMProfile(profileID);
				if (prof != null)
				{
					templateID = prof.getTemplateId();
					// A specified endpoint UUID is the ID of the placeholder chassis EndPoint
					if (epUUID != null)
					{
						// Replace it with the UUID of the retrieved chassis EndPoint
						EndPoint ep = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), epUUID);
						if (ep != null)
						{
							logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "Retrieved Placeholder Chassis EndPoint for ID: ", epUUID);
							epUUID = ep.getUuid();
						}
					
						// This null check matters only when the EndPoint was found but has no
						// UUID.
						if (epUUID != null)
						{
							logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "Specifying UUID: ", epUUID, " as the target EndPoint for CMM profile assignment");
							endPointIDList.add(epUUID);
						}						
					}
					else
					{
						// A null UUID means this is a redeployment, so the UUID is taken from the EndPoint the CMMProfile refers to.
						logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "No EndPoint UUID was specified; this is a redeployment and the UUID will be obtained from the CMMProfile");						
						String epID = prof.getEndPointId();
						EndPoint ep = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), epID);						
						if (ep != null)
						{
							epUUID = ep.getUuid();
							
							if (epUUID != null)
							{
								logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "Specifying UUID: ", epUUID, " as the target EndPoint for CMM profile assignment");
								endPointIDList.add(epUUID);
							}
						}
						else
						{
							logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Unable to retrieve CMM EndPoint from persistence using persistence ID: ", epID, "; CMM profile assignment will fail");
						}
					}
				}
				else
				{
					logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Unable to retrieve CMM EndPoint profile with ID: ", profileID, " from persistence; CMM profile assignment will fail");
				}
			}

			if (templateID != null)
			{
				logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, "Calling deployment code to deploy template with ID: ", templateID, " to EndPoint with UUID: ", epUUID);
				// A missing schedule defaults to immediate only for LOCATION; for CMM a null
				// schedule is passed through to deployProfileInternal.
				if ((activationSchedule == null) && (EndPoint.Type.LOCATION.equals(endPointType)))
				{
					logger.logp(Level.FINE, ProfilesServiceHelper.class.getName(), METHOD, "Activation schedule was not specified for deployment of template with ID: ", templateID, "; using immediate activation");
					activationSchedule = Schedule.immediate.name();
				}
				Deployment.DeploymentType deployType = Deployment.DeploymentType.PROFILE_ASSIGN;
				// Redeploy versus assign is decided from the caller's argument, not from epUUID,
				// which may have been filled in from the stored profile above.
				if (endPointLocationID == null)
				{
					logger.logp(Level.FINE, ProfilesServiceHelper.class.getName(), METHOD, "EndPoint ID was not specified; concluding that deployment of profile with ID: ", profileID, "; is a redeployment");
					deployType = Deployment.DeploymentType.PROFILE_REDEPLOY; 
				}
				// The job record is only logged; its outcome does not reach the caller.
				DeployJobRecord jobRecord = deployProfileInternal(deployType, templateID, profileID, endPointIDList, locationIDList, activationSchedule);
				if (jobRecord != null)
				{
					String msgStr = jobRecord.getMessage();
					logger.logp(Level.FINEST, ProfilesServiceHelper.class.getName(), METHOD, "Call to deployProfileInternal returned DeployJobRecord with message: ", msgStr);
				}
			}
			else
			{
				logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Unable to obtain template ID for profile with ID: ", profileID, "; cannot assign profile to EndPoint with UUID: ", epUUID);
			}
		}

		logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, returnStr);
		
		return returnStr;
	}

	/**
	 * Unassigns a profile; the content may hold the powerDownITE and resetIMM flags
	 * @param profileId
	 * @param content
	 * @return the REST response for the operation
	 */
	public Response unassignProfile(String profileId, String content)
	{
		final String METHOD = "unassignProfile";
		logger.entering(ProfilesServiceHelper.class.getName(), METHOD, profileId);
		Response response = null;
		
		// Empty or null content is treated as "{}", so both flags default to false.
		if (content == null || content.isEmpty()) {
			content = "{}";
		}
		
		boolean powerDownITE = false;
		boolean resetIMM = false;
		try {
			JSONObject json = JSONObject.parse(content);
			// A flag is used only when its value is a JSON boolean; strings such as "true" or
			// other types are ignored and the flag stays false.
			if ((json.containsKey("powerDownITE")) &&
					(json.get("powerDownITE") instanceof Boolean)) {
				powerDownITE = ((Boolean)json.get("powerDownITE")).booleanValue();
			}
			if ((json.containsKey("resetIMM")) &&
				(json.get("resetIMM") instanceof Boolean)){
				resetIMM = ((Boolean)json.get("resetIMM")).booleanValue();
			}
		} catch (IOException e) {
			// A parse failure leaves response set, which skips the unassign below.
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
		}
		
		if (response==null){
			try {
				// The false argument is fixed for every call from this method.
				persistenceFacade.unassignProfile(getDirectoryHandle(), profileId, false, powerDownITE, resetIMM);
			}catch (ExitStatusException e) {
				response = ProfileServiceRESTResponse.createResponse(e);
			}
		}		
		if (response==null){
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
		}
		logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, response);
		return response;
	}


	public Response createIPPool(String pool) {
		final String METHOD = "createIPPool";
		Response response = null;
		try {
			IPPool ipPool = new IPPool(pool,persistenceFacade);
			// The name is checked against the stored pools before anything is saved. Another
			// create with the same name running at the same moment is not excluded by this check.
			if (getIPPoolByName(ipPool.getName()) != null) {
				response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
			}else {
				String id = PersistenceServicesHDDFacade.getId();
				// Pools created here are always marked custom, which is what later lets
				// updateIPPool edit them.
				ipPool.setIsCustom(true);
				ipPool.setURI(IPPool.IPPOOL_URI_PATH + "/" + id);
				ipPool.setID(id);
				persistenceFacade.saveIPPool(ipPool);

				response = ProfileServiceRESTResponse.createResponse(id);
				// The event is raised only after the save returned without throwing.
				EventHandlerFactory.getEventHandler().createEvent(EventHandler.EventType.CREATE_ADDRESS_POOL, ipPool.getName());
			}
		} catch (Exception e) {
			logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Could not create IP pool using contents: " + pool, e);
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
		}
		return response;
	}


	private IPPool getIPPoolByName(String name) {
		List<IPPool> ipPools = persistenceFacade.getIPPools();
		for (IPPool pool: ipPools) {
			// The name is compared case-sensitively, and the first match is returned. A null name
			// throws NullPointerException here.
			if (name.equals(pool.getName())) {
				return pool;
			}
		}
		return null;
	}


	public String getIPPools() {
		final String METHOD = "getIPPools";
		String jsonStr = "";
		try {
			JSONArray jsonPools = new JSONArray();
			List<IPPool> pools = persistenceFacade.getIPPools();
			for (IPPool pool: pools) {
				jsonPools.add(pool.toJSONObject(false));
			}		
			JSONObject json = new JSONObject();
			// "identifier" and "label" name the item keys used for IDs and display labels, and
			// "items" holds the pools.
			json.put("identifier", "id");
			json.put("label", "name");
			json.put("items", jsonPools);
			jsonStr = json.serialize(true);
		} catch(UnknownHostException e) {			
			logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Unknown host in IP pool", e);
		} catch(IOException e) {
			logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, "Error serializing JSON", e);
		}
		return jsonStr;
	}

	/**
	 * Gets an individual ipPool entry
	 */
	public String getIPPoolForId(String id) {
		String response = "";
		IPPool result = persistenceFacade.getIPPool(id);
		if (result != null) {
			response = result.toJSONString(true);
		}else {
			// This is plain text, not JSON, and is returned as an ordinary value, so callers must
			// tell it apart from a pool by comparing strings.
			response = "IP pool not found";
		}
		return response;
	}


	/**
	 * Updates an IP Pool entry
	 */
	public String updateIPPool(String id, String json) {
		final String METHOD = "updateIPPool";
		// "{}" means success. Every failure returns a plain-text message instead.
		String response = "{}";
		IPPool oldPool = persistenceFacade.getIPPool(id);
		//may not update an IP pool that doesn't exist
		if (oldPool == null) {
			response = "IP pool not found";
			logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, response);
		}
		//may not update builtin pools
		else if (!oldPool.isCustom()) {
			response = "IP pool is not editable";
			logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, response);
		}
		else {
			try {
				IPPool ipPool = new IPPool(json,persistenceFacade);
				IPPool poolByName = getIPPoolByName(ipPool.getName());
				// A name clash counts only against a different pool, so keeping the same name on
				// the same pool is allowed.
				if (poolByName != null && !poolByName.getID().equals(id)) {
					response = "IP pool does not have a unique name";
					logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, response);
				}else {
					// The ID and URI always come from the path ID, never from the JSON body, and
					// isCustom is forced back to true.
					ipPool.setURI(IPPool.IPPOOL_URI_PATH + "/" + id);
					ipPool.setID(id);
					ipPool.setIsCustom(true);
					persistenceFacade.saveIPPool(ipPool);
				}
			} catch (Exception e) {
				response = "Could not update ip pool using the sent data";
				logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD, response, e);
			}
		}
		return response;
	}


	/**
	 * Deletes an IP Pool entry
	 */
	public boolean deleteIPPoolForId(String id) {
		return persistenceFacade.deleteIPPool(id);
	}


	public String retrieveTemplateForId(String id, boolean includeProps){
		String response = "{}";		
		PersistenceServicesHDDFacade facade = persistenceFacade;		
		TemplateFactory factory = null;
		// A null or empty ID returns "{}" without any lookup.
		if (id != null && !id.isEmpty()){
			// The ID prefix chooses the factory. Any ID without one of the three known prefixes
			// goes to the general TemplateFactory.
			if (id.startsWith("adapterPattern:")){
				factory = new AdapterTemplateFactory(facade);
			} else if (id.startsWith("portPFPattern:")) {
				factory = new PortPhysicalFunctionTemplateFactory(facade);
			}else if (id.startsWith("portVirtualizationPattern:")) {
				factory = new PortVirtualizationTemplateFactory(facade);
			}else {
				factory = new TemplateFactory(facade);
			}
			response = factory.getTemplateView(id, includeProps);			
		}
		return response;
	}

	public String retrieveTemplateDependents(BaseTemplate template) {
		List<DependentsView> depsViews = persistenceFacade.retrieveTemplateDependentsViews(template);
		String responseBody = DependentsViewFactory.buildJSON(depsViews);

		return responseBody;
	}


	public Response retrieveTemplateDependentsForId(String templateId) {
		final String METHOD = "retrieveTemplateDependentsForId";
		logger.entering(ProfilesServiceHelper.class.getName(), METHOD, templateId);

		Response response = null;
		String responseBody = null;		
		
		TemplateFactory factory = null;
		BaseTemplate template = null;		
		
		// Unlike retrieveTemplateForId, a null templateId throws NullPointerException here.
		if (templateId.startsWith("adapterPattern:")){
			factory = new AdapterTemplateFactory(persistenceFacade);
		} else if (templateId.startsWith("portPFPattern:")) {
			factory = new PortPhysicalFunctionTemplateFactory(persistenceFacade);
		}else if (templateId.startsWith("portVirtualizationPattern:")) {
			factory = new PortVirtualizationTemplateFactory(persistenceFacade);
		}else {
			factory = new TemplateFactory(persistenceFacade);
		}
		template = factory.getTemplateForId(templateId);
						
		if (template == null){
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
		}else{
			// ServerTemplate and CMMTemplate are checked before the generic fallback, so subtypes
			// of either get their own dependents view.
			if (template instanceof ServerTemplate){
				responseBody = retrieveServerTemplateDependents((ServerTemplate)template);
			}else if (template instanceof CMMTemplate) {
				responseBody = retrieveCMMTemplateDependents((CMMTemplate)template);
			}else {
				responseBody = retrieveTemplateDependents(template);
			}

			// A null or empty body is reported as UNKNOWN_ERROR and never returned as a success.
			if (responseBody != null && !responseBody.isEmpty()) {
				response = ProfileServiceRESTResponse.createResponse(responseBody);
			} else {
				response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
			}
		}

		// Each branch above already sets response, so this fallback does not run with the code as
		// it stands.
		if (response == null) {
			response = ProfileServiceRESTResponse.createResponse(responseBody);
		}

		logger.exiting(ProfilesServiceHelper.class.getName(), "retrieveTemplateDependentsForId", response);

		return response;
	}

    /**
     * Builds an {"items":[...]} body holding one summary per CMM profile that uses the template.
     * When no profile uses it, the result is an empty items array.
     */
    private String retrieveCMMTemplateDependents(CMMTemplate template) {
        final String METHOD = "retrieveCMMTemplateDependents";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, template);
        String response = "{items:[]}";
        
        JSONArray dependentsJSONArray = new JSONArray();
        List<CMMProfile> assocCMMProfs = persistenceFacade.getCMMProfilesUsingOptionalCMMTemplate(template);
        for (CMMProfile prof : assocCMMProfs) {
            JSONObject dependent = this.retrieveCMMProfileInfo(prof);
            dependentsJSONArray.add(dependent);
        }
        
        // wrap up the results
        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("items", dependentsJSONArray);
        response = jsonResponse.toString();
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }

    /**
     * Builds a one-profile summary. Fields start as UNASSIGNED and are overwritten only when a
     * matching endpoint is found, so a dangling template id or endpoint id still yields a complete
     * object.
     */
    private JSONObject retrieveCMMProfileInfo(CMMProfile cmmProf) {
        final String METHOD = "retrieveCMMProfileInfo";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, cmmProf);
        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Dump of ServerProfile: ",
                cmmProf.toString());
        String cmmProfName = cmmProf.getName();
        String chassisUUID = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String chassisName = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String profileStatus = ServerProfile.ProfileStatus.UNASSIGNED.name();
        String cmmTemplateName = "";
        
        // get the template associated with this cmm profile
        TemplateFactory templateFactory = new TemplateFactory(persistenceFacade);
        String cmmTemplateId = cmmProf.getCMMTemplateId();
        CMMTemplate cmmTemplate = templateFactory.getCMMTemplateForId(cmmTemplateId);
        // A missing template is only logged, and cmmTemplateName stays an empty string.
        if (cmmTemplate != null) {
            cmmTemplateName = cmmTemplate.getName();
        } else {
            logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "CMM template id ", cmmTemplateId,
                    " exists without matching CMmProfile in persistence!");
        }
        
        // get the endpoint for this cmm profile
        String endPointId = cmmProf.getEndPointId();
        if (endPointId != null && !endPointId.isEmpty()) {
            // get the corresponding endpoint from persistence
            EndPoint endpoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), endPointId);
            if (endpoint == null) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "CMM profile ", cmmProf.getID(),
                        " is associated with an id of an endpoint that no longer exists: ", endPointId);
            } else {
                // An endpoint of the wrong type is logged but still used for the chassis fields
                // and status.
                if (endpoint.getType() != EndPoint.Type.CMM) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "CMM profile ", cmmProf.getID(),
                            " is associated with an endpoint that is not a location!  EndpointId: ", endPointId);
                } 
                chassisUUID = endpoint.getUuid();
                chassisName = endpoint.getChassisName();
                
                // profile status
                ServerProfile.ProfileStatus epProfileStatus = CMMProfile.profileStatusForEndpoint(endpoint);
                // A null status from the endpoint keeps the UNASSIGNED default.
                if (epProfileStatus != null) {
                    profileStatus = epProfileStatus.name();
                }
            }
        }
        
        // build the JSON
        JSONObject cmmProfInfo = new JSONObject();
        cmmProfInfo.put("id", cmmProf.getID());
        // name
        cmmProfInfo.put("cmmProfileName", cmmProfName);
        cmmProfInfo.put("cmmTemplateName", cmmTemplateName);
        cmmProfInfo.put("chassisName", chassisName);
        cmmProfInfo.put("cmmUUID", chassisUUID);
        cmmProfInfo.put("profileStatus", profileStatus);
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        return cmmProfInfo;
    }

    /**
     * Fetch the server profiles that use the given server template and return them as JSON.
     * 
     * @param srvTemplate
     *            - the template to use for filtering
     * @return the JSON response body, or null if no template is given
     */
    public String retrieveServerTemplateDependents(ServerTemplate srvTemplate) {
        final String METHOD = "retrieveServerTemplateDependents";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, srvTemplate);

        // A null template returns null rather than a JSON body, so callers must treat null as not
        // found.
        if (srvTemplate == null) {
            return null; // resource not found
        }
        
        // Endpoints are built from inventory before profiles are read, so the endpoint lookups
        // behind the JSON views can find them.
        this.createAllEndPointsFromInventory();
        
        // Turn it into a list of the server profiles using this template
        List<ServerProfile> assocSrvProfs = persistenceFacade.getServerProfilesUsingOptionalServerTemplate(srvTemplate);
        String responseBody = ProfileViewFactory.buildJSON(persistenceFacade, assocSrvProfs);

        return responseBody;
    }
    
    public String listProfiles(String id) {
        final String METHOD = "listProfiles";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        
        String response = "{}"; //default to empty result

        // The same endpoint refresh runs on every listing, whether or not an id is given.
        this.createAllEndPointsFromInventory();

        // A null id lists every server profile. An unknown id leaves the "{}" default, so "not
        // found" and "empty" look the same to the caller.
        if (id == null) {
            // No id, list all profiles
            response = ProfileViewFactory.buildJSONAllServerProfiles
                (ProfilesServiceHelper.getPersistenceFacade());
        } else {
            // ID specified
            // Check if valid server profile
            ServerProfile profile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(id);

            if (profile != null) {
                response = ProfileViewFactory.buildJSON(ProfileViewFactory.buildProfileView(
                        getPersistenceFacade(), profile));
            }
  
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }
    
    /**
     * Delete the server profile for the given ID
     * 
     * @param id
     * @return
     */
    public Response deleteProfile(String id) {
        final String METHOD = "deleteProfile";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id);

        // The response starts as SUCCESS and is only replaced when the delete reports failure.
        Response rc = ProfileServiceRESTResponse
                        .createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
        // The profile is looked up and passed straight to deleteProfile, with no null check here.
        // An unknown id therefore depends on how deleteProfile treats null; only a false result
        // turns into UNKNOWN_ERROR.
        boolean deleted = getPersistenceFacade().deleteProfile(
                getPersistenceFacade().getServerProfile(id));
        if (!deleted) {
            rc = ProfileServiceRESTResponse
                    .createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, rc);
        return rc;
    }
    
    /**
     * List all CMM profiles, or only the one with the given id, as JSON.
     * 
     * @param id
     *            - the CMM profile to list, or null for all
     * @return
     */
    public String listCMMProfiles(String id) {
        final String METHOD = "listCMMProfiles";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        
        String response = "{}"; //default to empty result

        // The CMM listing refreshes endpoints from inventory in the same way before reading
        // profiles.
        this.createAllEndPointsFromInventory();

        // A null id lists all CMM profiles. An unknown id returns "{}" instead of an error.
        if (id == null) {
            // No id, list all profiles
            response = ProfileViewFactory.buildJSONAllCMMProfiles
                (ProfilesServiceHelper.getPersistenceFacade());
        } else {
            // ID specified
            // Check if valid CMM profile
            CMMProfile profile = ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(id);

            if (profile != null) {
                response = ProfileViewFactory.buildJSON(ProfileViewFactory.buildProfileView(
                        getPersistenceFacade(), profile));
            }
  
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }
    
    /**
     * Update a CMM profile's name 
     * 
     * @param id
     * @param contents
     * @return
     */
    public Response updateCMMProfile(String id, String contents) {
        final String METHOD = "updateCMMProfile";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, contents);

        Response response = null;
        if ((contents != null) && (id != null)) {
            // check that this id is a real cmm profile
            CMMProfile profById = persistenceFacade.getCMMProfile(id);
            if (profById == null) {
                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
            } else {
                // parse out the new values to be used
                try {
                    // A body that fails to parse raises IOException, which the catch block logs.
                    // The response stays null, so the caller receives UNKNOWN_ERROR.
                    JSONObject requestJSON = JSONObject.parse(contents);
                    
                    // check the new display name is not in use
                    String newName = (String) requestJSON.get("profileName");
                    if (newName != null && !newName.isEmpty()) {
                        CMMProfile profByName = persistenceFacade.getCMMProfileByName(newName);
                        if (profByName != null) {
                            // If the existing profile name is same as what is being passed in, return a ok response.
                            if (profById.getID().equals(profByName.getID())) {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"Profile name already what is requested; doing nothing, returning success");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                            } else {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"The profile name is already in use");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
                            }
                        } else {
                            // set the new name
                            profById.setName(newName);
                            saveCMMProfile(profById);
                            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                        }
                    } else {
                        logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Defect?  New name passed in is null or empty!");
                    }
                } catch (IOException ioe) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Exception when parsing request body: ",
                            ioe);
                }
            }
        }
        
        // Every path that set no response ends here: null id or contents, an empty name, or a body
        // that failed to parse. All of them are reported as UNKNOWN_ERROR.
        if (response == null) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }
    
    /**
     * Update a profile's attributes (name, ...)
     * 
     * @param id
     * @param contents
     * @return
     */
    public Response updateProfile(String id, String contents) {
        final String METHOD = "updateProfile";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, contents);

        Response response = null;
        if ((contents != null) && (id != null)) {
            // check that this id is a real profile
            ServerProfile profById = persistenceFacade.getServerProfile(id);
            if (profById == null) {
                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
            } else {
                // parse out the new values to be used
                try {
                    JSONObject requestJSON = JSONObject.parse(contents);
                    
                    // check the new display name is not in use
                    String newName = (String) requestJSON.get("profileName");
                    // A missing or empty profileName leaves response null, which becomes
                    // UNKNOWN_ERROR at the end unless the assignedNode branch below sets a
                    // response.
                    if (newName != null && !newName.isEmpty()) {
                        ServerProfile profByName = persistenceFacade.getServerProfileByName(newName);
                        if (profByName != null) {
                            // If the existing profile name is same as what is being passed in, return a ok response.
                            if (profById.getID().equals(profByName.getID())) {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"Profile name already what is requested; doing nothing, returning success");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                            } else {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"The profile name is already in use");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
                            }
                        } else {
                            // Get any existing secondary profiles
                            List<ServerProfile> secondaryProfiles = new ArrayList<ServerProfile>();
                            // Secondary profiles are gathered before any name is changed, so the
                            // rename is applied only to those that still resolve. Blank ids and
                            // ids with no stored profile are logged and skipped rather than
                            // failing the whole update.
                            for (String secondaryId : profById.getSecondaryProfileIDs()) {
                                if (secondaryId == null || secondaryId.isEmpty()) {
                                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Invalid secondary profile for profile ", id);
                                } else {
                                    ServerProfile secondary = persistenceFacade.getServerProfile(secondaryId);
                                    if (secondary != null) {
                                        secondaryProfiles.add(secondary);
                                    } else {
                                        logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Failed to look up secondary profile ",
                                                    secondaryId, " for profile ", id);
                                    }
                                }
                            }
                            
                            // set the new name on the profile and secondary profiles
                            profById.setName(newName);
                            for (ServerProfile secondary : secondaryProfiles) {
                                secondary.setDisplayName(newName);
                            }
                            
                            // save the modified profiles
                            saveServerProfile(profById);
                            for (ServerProfile secondary : secondaryProfiles) {
                                saveServerProfile(secondary);
                            }
                            
                            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                        }
                    } else {
                        logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Defect?  New name passed in is null or empty!");
                    }
                    
                    String assignedNode = (String) requestJSON.get("assignedNode");
                    if (assignedNode != null) {
                        // Only the exact value "none" unassigns; any other assignedNode value is
                        // ignored. When it matches, the unassign result replaces any response
                        // already set by the rename step, so a rename that succeeded can still be
                        // reported with the unassign outcome.
                        if (assignedNode.equals("none")) {
                            response = unassignProfile(id, null);
                        }
                    }
                    
                } catch (IOException ioe) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Exception when parsing request body: ",
                            ioe);
                }
            }
        }
        
        // As in updateCMMProfile, any path that left response null, including a parse failure,
        // becomes UNKNOWN_ERROR.
        if (response == null) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }

    
    @SuppressWarnings("unchecked")
    private JSONObject retrieveServerProfileInfo(ServerProfile srvProf) {
        final String METHOD = "retrieveServerProfileInfo";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, srvProf);
        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Dump of ServerProfile: ",
                srvProf.toString());
        String srvProfName = srvProf.getName();
        String srvName = "";
        String bayId = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String chassisName = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String profileStatus = ServerProfile.ProfileStatus.UNASSIGNED.name();
        String srvTemplateName = "";
        
        // get the template associated with this server profile
        TemplateFactory templateFactory = new TemplateFactory(persistenceFacade);
        String srvTemplateId = srvProf.getServerTemplateId();
        ServerTemplate srvTemplate = templateFactory.getServerTemplateForId(srvTemplateId);
        if (srvTemplate != null) {
            srvTemplateName = srvTemplate.getName();
        } else {
            logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server template id ", srvTemplateId,
                    " exists without matching ServerProfile in persistence!");
        }
        
        // get the endpoint for this server profile
        String locEPId = srvProf.getEndPointId();
        if (locEPId != null && !locEPId.isEmpty()) {
            // get the corresponding endpoint from persistence
            EndPoint locEP = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), locEPId);
            if (locEP == null) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server profile ", srvProf.getID(),
                        " is associated with an id of an endpoint that no longer exists: ", locEPId);
            } else {
                // A non-LOCATION endpoint is only logged; its bay and chassis values are still
                // read.
                if (locEP.getType() != EndPoint.Type.LOCATION) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server profile ", srvProf.getID(),
                            " is associated with an endpoint that is not a location!  EndpointId: ", locEPId);
                }
                
                // get the endpoint for the associated device to get the server name
                EndPoint devEP = null;
                String devEPId = locEP.getAssociatedDeviceEndPointId();
                // The server name comes from the device endpoint linked to the location. If either
                // the id or that endpoint is missing, the name stays empty.
                if (devEPId != null) {
                    devEP = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), devEPId);
                }
                if (devEP != null) {
                    srvName = devEP.getName();
                }
                
                bayId = locEP.getBayID();
                chassisName = locEP.getChassisName();
                
                // profile status
                ServerProfile.ProfileStatus epProfileStatus = ServerProfile.ProfileStatus.profileStatusForEndpoint(locEP);
                // A null status from the endpoint keeps the UNASSIGNED default.
                if (epProfileStatus != null) {
                    profileStatus = epProfileStatus.name();
                }
            }
        }
        
        // build the JSON
        JSONObject srvProfInfo = new JSONObject();
        srvProfInfo.put("serverProfileName", srvProfName);
        srvProfInfo.put("serverTemplateName", srvTemplateName);
        srvProfInfo.put("serverName", srvName);
        srvProfInfo.put("bayId", bayId);
        srvProfInfo.put("chassisName", chassisName);
        // failover is always false in this summary.
        srvProfInfo.put("failover", false);
        srvProfInfo.put("profileStatus", profileStatus);
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        return srvProfInfo;
    }

    
    /**
     * Delete the template with the given id
     * 
     * @param id
     *            - the template to delete; its prefix selects the template factory
     * @return
     */
    public Response deleteTemplateForId(String id) {
        final String METHOD = "deleteTemplateForId";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id);

        TemplateFactory factory = null;

        Response output = ProfileServiceRESTResponse
                        .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);

        // A null or empty id skips the deletion and returns the INVALID_REQUEST response prepared
        // above.
        if ((id != null) && (id.isEmpty() == false)) {
            // The id prefix picks the factory, for example "portPFPattern:x" uses
            // PortPhysicalFunctionTemplateFactory. An id with no known prefix goes to the base
            // TemplateFactory, so the prefix checks must stay ahead of that fallback.
            if (id.startsWith("adapterPattern:")) {
                factory = new AdapterTemplateFactory(persistenceFacade);
            } else if (id.startsWith("portPFPattern:")) {
                factory = new PortPhysicalFunctionTemplateFactory(persistenceFacade);
            } else if (id.startsWith("portVirtualizationPattern:")) {
                factory = new PortVirtualizationTemplateFactory(persistenceFacade);
            } else {
                factory = new TemplateFactory(persistenceFacade);
            }
            output = factory.deleteTemplate(id);
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, output);
        return output;
    }
    

    public static String retrieveSupportedIOAdapters()
    {
        return SupportedIOAdapterFactory.getSupportedIOAdaptersJsonString();
    }
    
    /**
     * 
     * Retrieve a Placeholder Chassis based on its name.
     *  
     * @param name
     * @return null if cannot be found; otherwise the Placeholder Chassis with
     *    the given name
     */
    public PlaceholderChassis getPHChassisByName(String name)
    {
        String METHOD = "getPHChassisByName";
        PlaceholderChassis rc = null;
        
        // A null name always yields null without touching persistence.
        if (name != null)
        {
            List<PlaceholderChassis> phList = persistenceFacade.getPlaceholderChassis();
            if (phList != null)
            {
                // The loop stops at the first name match, so if several placeholders share a name
                // the earliest one in the persistence list is returned.
                for (int i = 0; i < phList.size() && rc == null; i++)
                {
                    PlaceholderChassis ph = phList.get(i);
                    if (name.equals(ph.getName()))
                    {
                        rc = ph;
                    }
                }
            }
        }
        
        logger.logp(Level.FINER, 
                    "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                    METHOD, 
                    "Returning ",
                    (rc == null) ? "NULL" : "non-null",
                    " Placeholder Chassis with name: ",
                    name);
        return rc;
    }
    
    /**
     * 
     * Lists the chassis we know about. If deployableFromPlaceholderId is non-null, 
     * the chassis list is filtered to only those chassis considered compatible
     * with the placeholder chassis endpoint with that ID.
     *
     * @param filter - whether or not to filter out undeployable chassis.
     * @param deployableFromPlaceholderId - if non-null, only return
     * chassis compatible with the placeholder chassis endpoint with this ID.
     * If no such endpoint exists or it is not a placeholder, no chassis are returned.
     *   
     * @return Returns a list of all Chassis that are (optionally) 
     *         deployable.
     */
    public String listChassis(boolean filter,
                              String deployableFromPlaceholderId)   {
        String METHOD = "listChassis";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, filter, deployableFromPlaceholderId);
        
        String response = "{}";

        DeployView view;
        if (filter) {
            // With filter set, the view is built using persistence so chassis that cannot be
            // deployed to are left out. Otherwise every inventory chassis is listed.
            view = DeployViewFactory.buildFilteredDeployChassisView(inventoryService.getChassis(), persistenceFacade);
        } else {
            view = DeployViewFactory.buildDeployChassisView(inventoryService.getChassis());
        }
        
        if (deployableFromPlaceholderId != null) {
            EndPoint phcEndPoint = persistenceFacade.getEndPointWithID(deployableFromPlaceholderId);
            if (phcEndPoint == null) {
                logger.logp(Level.WARNING,
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        METHOD,
                        "get of endpoint from deployableFromPlaceholderId",
                        deployableFromPlaceholderId,
                        " returned null!");
                // An unknown ID empties the view rather than failing, so the caller gets an empty
                // chassis list.
                view.setChassises(new HashSet<DeployChassis>());
            } else if (!phcEndPoint.isPlaceholder()) {
                logger.logp(Level.WARNING,
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        METHOD,
                        "get of endpoint from deployableFromPlaceholderId",
                        deployableFromPlaceholderId,
                        " returned and endpoint that is NOT a phc!");
                // An endpoint that is not a placeholder is treated the same as an unknown one: an
                // empty list.
                view.setChassises(new HashSet<DeployChassis>());
            } else {
                // Get the chassis uuid of the placeholder.
                String phcUuid = phcEndPoint.getChassisUUID();
                // Determine the subset of chassis that the placeholder can be deployed to.
                Set<DeployChassis> candidateChassis = view.getChassises();
                // Incompatible chassis are gathered first and removed after the loop, because
                // removing them from the set while iterating over it would fail the iteration.
                Set<DeployChassis> chassisNotCompatible = new HashSet<DeployChassis>();
                for (DeployChassis chassis : candidateChassis) {
                    String chassisUuid = chassis.getUuid();
                    if (!phcDeployCompatibleToRealChassis(phcUuid, chassisUuid)) {
                        // This chassis is not appropriate to deploy to.
                        logger.logp(Level.FINER,
                                "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                                METHOD,
                                "Chassis w/uuid ",
                                chassisUuid,
                                " deemed incomptible with phc ",
                                phcUuid,
                                "; removing from filtered list");
                        chassisNotCompatible.add(chassis);
                    }
                }
                // Remove the chassis not compatible from candidate chassis list.
                candidateChassis.removeAll(chassisNotCompatible);
            }
        }
        response = view.buildJSON(false);
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }

    /**
     *
     * @return all chassis from the inventory service, as a deploy view
     */
    public String listAllChassis() {
        String response = "{}";
        DeployView view = DeployViewFactory.buildDeployView(inventoryService.getChassis(), persistenceFacade);
        response = view.buildJSON(false);
        return response;
    }

    public String listUnassignedChassis() {
        final String response;
        final DeployView view = DeployViewFactory.buildUnassignedDeployChassisView(inventoryService.getChassis(), persistenceFacade);
        response = view.buildJSON(false);
        return response;
    }
    
    /**
     * 
     * Lists the placeholder chassis held in persistence.
     *
     * @param format
     *            - null or "detailed"
     * @return Returns a list of all Placeholder Chassis
     */
    public String listPHChassis(String format) {
        String METHOD = "listPHChassis";
        
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                        METHOD,
                        format);
        String response = "{}";

        // Any format other than "detailed", including null, gives the summary deploy view.
        if ((format != null) && (format.equals("detailed"))) {
            
            logger.logp(Level.FINER, 
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                        METHOD, 
                        "Returning detailed place holder chassis view");

            PlaceholderChassisView view = PlaceholderChassisViewFactory.buildPlaceHolderChassisView(getPersistenceFacade());
            response = view.buildJson();
        } else {
            DeployView view = DeployViewFactory.buildDeployPlaceholderChassisView(persistenceFacade);
            response = view.buildJSON(false);
        }
        return response;
    }

    /**
     * 
     * Gets details of a specific Placeholder Chassis
     *
     * @param id
     *            - id of a Placeholder Chassis
     * @return Returns a response which is either an error if the id could not
     *         be found or an instance of the Placeholder Chassis view
     */
    public Response getPHChassis(String id) {

        final String METHOD = "getPHChassis";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        METHOD,
                        id);
        
        PlaceholderChassis phChassis =
                PlaceholderChassisFactory.getPlaceholderChassis(persistenceFacade, id);

        String jsonOutput = "{}";
        Response response = null;
        
        if (phChassis != null) {

            jsonOutput = PlaceholderChassisFactory.serializePlaceholderChassis(phChassis);
            // A placeholder that exists but cannot be serialized is reported as an unknown error,
            // not as not found.
            if (jsonOutput == null) {
                
                logger.logp(Level.WARNING, 
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                            METHOD,
                            "Could not serialize place holder chassis: ", 
                            phChassis.getName());
                
                response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);

            } else {
                response =
                        ProfileServiceRESTResponse
                                .createResponse(jsonOutput);
            }
        } else {
            
            logger.logp(Level.FINER, 
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                        METHOD,
                        "Could not find place holder chassis in persistence.");
            
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                       METHOD,
                       response.toString());
        return response;
    }

    /**
     * Create a PlaceHolder Chassis in the system.
     *
     * @param phChassisJSON
     *            - create a PH Chassis with details from this JSON object.
     * @return - response with an ID representing the created placeholder chassis, otherwise
     *         well-known errors
     */
    public Response createPHChassis(String phChassisJSON) {

        final String METHOD = "createPHChassis";
        Response response = null;
        
        try {
            PlaceholderChassis ph = new PlaceholderChassis(PersistenceServicesHDDFacade.getPersistence());
            JSONObject json = JSONObject.parse(phChassisJSON);
            
            // The fields are taken out of the parsed object as they are read. A missing name or
            // description gives null, and a value that is not a string throws ClassCastException,
            // which the catch below turns into UNKNOWN_ERROR.
            ph.setName((String)json.remove("name"));
            // The chassis name mirrors the placeholder name, and the chassis UUID mirrors the new
            // UUID, so the placeholder identifies itself as its own chassis.
            ph.setChassisName(ph.getName());
            ph.setDescription((String)json.remove("description"));
            ph.setUuid(PlaceholderChassisFactory.generateUuid());
            ph.setChassisUUID(ph.getUuid());
            ph.setType(EndPoint.Type.CMM);
            
            // Names must be unique among placeholders. The check runs after the object is built
            // but before an ID is taken or anything is saved, so a duplicate saves nothing.
            if (getPHChassisByName(ph.getName()) != null) {    
                logger.logp(Level.FINER, 
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                            METHOD,
                            "Placeholder Chassis with name: ", ph.getName(), " already exists");
                response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);   
            } else {
                // The ID is only taken once the name is known to be free. The event is raised
                // after the save, so its handlers see the stored placeholder.
                String id = PersistenceServicesHDDFacade.getId();
               
                logger.logp(Level.FINER, 
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                            METHOD,
                            "Creating Placeholder Chassis with name: ", ph.getName(), " in persistence; ID: ", id);
                ph.setId(id);
                persistenceFacade.saveEndpoint(ph);
                response =
                        ProfileServiceRESTResponse
                                .createResponse(id);
                
                EventHandlerFactory
                .getEventHandler()
                .createEvent(EventHandler.EventType.CREATE_PLACEHOLDER_CHASSIS,
                             ph.getName());
            }
        } catch (Exception e) {
            String logMsg = "Caught " + e.getClass() + " while creating Placeholder Chassis";
            logger.logp(Level.WARNING, 
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                        METHOD,
                        logMsg, e);
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);   
        }

        return response;
    }

    /**
     * Delete the Placeholder Chassis record for a specific Placeholder Chassis (i.e. end point ID)
     * 
     * @param id - id of the Placeholder Chassis to delete
     * @return
     *         null when deleted, otherwise an error response
     */
    public Response deletePHChassisForId(String id) {
        final String METHOD = "deletePHChassisForId";
        Response response = null;
        boolean found = false;
        
        PersistenceServices persistence = PersistenceServicesHDDFacade.getPersistence();
        // Placeholders are stored under the endpoint persistence key built from the ID, not under
        // the raw ID.
        String key = EndPoint.persistenceId(id);
        
        Serializable phc = persistence.get(key);
        // A stored object of any other type counts as not found, so this never deletes a
        // non-placeholder endpoint.
        if ((phc != null) && (phc instanceof PlaceholderChassis)) {

            // A placeholder that is in use is kept and reported as TEMPLATE_IN_USE.
            if (!((PlaceholderChassis)phc).inUse(persistenceFacade)) {
                found = true;
           
                logger.logp(Level.FINER, 
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                            METHOD,
                            "Deleting Placeholder Chassis with ID: ", id);
                // The delete event is raised before the record is removed, while the placeholder
                // is still stored.
                EventHandlerFactory
                                    .getEventHandler()
                                    .createEvent(EventHandler.EventType.DELETE_PLACEHOLDER_CHASSIS,
                                                 ((PlaceholderChassis)phc).getName());
                persistence.remove(key);
            } else {
                
                response =
                        ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.TEMPLATE_IN_USE);
                logger.logp(Level.FINER, 
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                            METHOD,
                            "Could not delete Placeholder Chassis with ID: ", id, "; Placeholder Chassis is in use");
            }
        } else {
            
            response =
                    ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
            logger.logp(Level.FINER, 
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                        METHOD,
                        "Could not delete Placeholder Chassis with ID: ", id, "; could not find Placeholder Chassis in persistence");
        }
        
        // A null response means the delete succeeded. Every failure path sets an error response
        // instead.
        return response;
    }

    /**
     * Performs the assign of a Placeholder Chassis. 
     * 
     * @param id - the ID of the Placeholder Chassis to assign
     * @param content - JSON object holding the "uuid" of the chassis to deploy to
     *          and the "activation" to use
     * @return - "{}" on success, otherwise an error message
     */
    @Deprecated
    public String assignPHChassis(String id, String content) {
        final String METHOD = "assignPHChassis";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, content);
        String output = "";

        try {

            // The content is parsed twice, once for each field. A parse failure lands in the
            // IOException handler below. A missing field comes back as null and is passed on as it
            // is.
            String uuid = (String) JSONObject.parse(content).get("uuid");
            String activation = (String) JSONObject.parse(content).get("activation");
            EndPoint phc = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), id);
            if (phc == null) {
                output = "Could not locate end point " + id;
            } else if (!(phc.isPlaceholder())) {
                output = "End point is not a placeholder " + id;
            } else {
                // Look at all the child end points. These are bays, sub-bays etc
                // which are candidates to have the server profile deployed to it.
                HashMap<String, List<String>> profileIDToLocIDMap = new HashMap<String, List<String>>();

                String phUUID = phc.getUuid();
                List<EndPoint> phEndPointList = persistenceFacade.getEndPointsUsingChassisUUID(phUUID);
                if ((phEndPointList != null) && !phEndPointList.isEmpty()) {

                    for (int i = 0; i < phEndPointList.size(); i++) {

                        EndPoint phEndPoint = phEndPointList.get(i);
                        String profileID = phEndPoint.getServerProfileId();
                        if (profileID != null) {

                            String phBayID = phEndPoint.getBayID();
                            String phSubbayID = phEndPoint.getSubBayId();
                            
                            logger.logp(Level.FINER, 
                                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                                        METHOD,
                                        "Found bay:subbay : ", phBayID, ":", phSubbayID,
                                        " beneath placeholder chassis: ", id,
                                        " with server profile ID: ", profileID);

                            // The placeholder's bay and sub-bay are moved onto the real chassis by
                            // building the location ID from the target chassis UUID from the
                            // request, not from the placeholder's own UUID.
                            String realChassisLocationID =
                                    EndPoint.buildLocationId(uuid,
                                                             phBayID,
                                                             phSubbayID);
                            // This groups locations by profile: a profile found under bays 1 and 2
                            // ends up as one entry holding both location IDs, and is deployed
                            // once.
                            List<String> locationList = profileIDToLocIDMap.get(profileID);
                            if (locationList == null) {
                                locationList = new ArrayList<String>();
                            }
                            locationList.add(realChassisLocationID);
                            profileIDToLocIDMap.put(profileID, locationList);

                            logger.logp(Level.FINER, 
                                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", 
                                        METHOD,
                                        "Added locationId ", realChassisLocationID, 
                                        " to have profile with ID ", profileID,  
                                        " deployed to it from the phc location ", 
                                        phEndPoint.getLocationIdGenerateAndSetIfNeeded());

                        }
                    }

                } else {
                    
                    logger.logp(Level.INFO, 
                                "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                                METHOD, 
                                "No bays beneath placeholder chassis: ", id, " to deploy to");
                }

                Iterator<String> iter = profileIDToLocIDMap.keySet().iterator();
                while (iter.hasNext()) {

                    String profileID = iter.next();
                    List<String> locationList = profileIDToLocIDMap.get(profileID);

                    logger.logp(Level.FINER, 
                                "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                                METHOD,
                                "Deploying server profile: ", profileID, " to locations: ", locationList);

                    // Here the results of the deployments are dropped, so this method reports only
                    // lookup and parse errors, never deployment failures.
                    deployProfileInternal(Deployment.DeploymentType.PROFILE_ASSIGN,
                                          persistenceFacade.getServerProfile(profileID).getTemplateId(),
                                          profileID,
                                          new ArrayList<String>(),
                                          locationList,
                                          activation);

                }

                // Perform the deploy of the chassis profile.
                String chassisProfileID = phc.getCMMProfileId();
                if (chassisProfileID != null) {
                    List<String> endPointList = new ArrayList<String>();
                    endPointList.add(uuid);
                    // The chassis profile is put into the map only after the loop over that map
                    // has finished, so it is never deployed a second time as a server profile.
                    profileIDToLocIDMap.put(chassisProfileID, endPointList);

                    logger.logp(Level.FINER, 
                                "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                                METHOD,
                                "Deploying chassis profile: ", chassisProfileID, " to endpoints: ", endPointList);

                    deployProfileInternal(Deployment.DeploymentType.PROFILE_ASSIGN,
                                          null,
                                          chassisProfileID,
                                          endPointList,
                                          new ArrayList<String>(),
                                          activation);

                } else {
                    
                    logger.logp(Level.FINER, 
                                "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                                METHOD,
                                "No chassis profile on placeholder chassis: ", id, " to deploy");
                }
            }

        } catch (IOException e) {
            output = "Could not parse json : " + content;
        }

        // An empty output means no error was recorded, and it is returned as an empty JSON object.
        if (output.isEmpty()) {
            output = "{}";
        }
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, output);
        return output;
    }
    
    

    /**
     * Performs the deployment of a Placeholder Chassis to a specific Chassis.
     *
     * @param phcEndPointId - the ID of the Placeholder Chassis to deploy
     * @param content - JSON object holding the "uuid" of the target chassis
     *          and the "activation" to use
     * @return - list of DeployJobRecords representing the different deployment tasks that needed
     *  to be created to deploy to the target
     */
    public List<DeployJobRecord> deployPHChassis(String phcEndPointId, String content) {

        final String METHOD = "deployPHChassis";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, phcEndPointId, content);
        String error = "";
        DeployJobRecord deployResult = null;
        List<DeployJobRecord> deployResults = new ArrayList<DeployJobRecord>();

        try {

            String targetChassisUuid = (String) JSONObject.parse(content).get("uuid");
            String activation = (String) JSONObject.parse(content).get("activation");

            EndPoint phc = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), phcEndPointId);
            if (phc ==  null) {
                error = "Could not locate end point " + phcEndPointId;
            } else if (!(phc.isPlaceholder())) {
                error = "End point is not a placeholder " + phcEndPointId;
            } else {
                // Cluster all of the child end points associated with this
                // placeholder based on the server profile we'll deploy to them
                // after unassigning any existing profiles. Key is the profile ID,
                // value is a list of location IDs.
                String phcUuid = phc.getUuid();
                // The map is keyed by server profile ID and each value lists location IDs on the
                // target chassis, so one profile that sits in several placeholder bays gets a
                // single deployment covering all of those locations instead of one deployment per
                // bay.
                HashMap<String, List<String>> deployTargets = this.getPHCBayAndSubbayDeployTargets(phcUuid, targetChassisUuid);

                // Iterate on the list of deploy targets, unassigning the profiles
                // of them, then perform the deploy.
                Iterator<String> iter = deployTargets.keySet().iterator();
                while (iter.hasNext()) {
                    String profileID = iter.next();

                    // Each profile is unassigned before it is deployed again, so the new
                    // assignment to the real chassis locations replaces any earlier one. The
                    // unassign result is only logged, and the deploy goes ahead whatever that
                    // result is.
                    Response unassignResult = this.unassignProfile(profileID, null);
                    logger.logp(Level.FINER,
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                            METHOD,
                            "Unassign server profile ",
                            profileID,
                            " result: ",
                            unassignResult);
                    List<String> locationList = deployTargets.get(profileID);

                    logger.logp(Level.FINER, 
                                "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                                METHOD,
                                "Deploying server profile: ", profileID, " to locations: ", locationList);

                    // Server profiles are deployed by location ID (the fifth argument) with an
                    // empty endpoint list. The chassis profile further down does the reverse and
                    // goes by endpoint UUID. Keep these two argument positions apart when changing
                    // either call.
                    deployResult = deployProfileInternal(Deployment.DeploymentType.PROFILE_ASSIGN,
                                          persistenceFacade.getServerProfile(profileID).getTemplateId(),
                                          profileID,
                                          new ArrayList<String>(),
                                          locationList,
                                          activation);

                    logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                            METHOD,
                            "deployProfileInternal returned: ",
                            deployResult.getMessage());

                    // One record is added per profile deployed, so the caller gets one entry for
                    // each server profile plus one for the chassis profile when the placeholder
                    // has one.
                    deployResults.add(deployResult);
                }

                // Perform the deploy of the chassis profile.
                String chassisProfileID = phc.getCMMProfileId();
                if (chassisProfileID != null) {

                    // The chassis profile is also unassigned first and then deployed to the target
                    // chassis UUID as an endpoint, after all bay and sub-bay profiles have been
                    // handled.
                    Response unassignResult = this.unassignProfile(chassisProfileID, null);
                    logger.logp(Level.FINER,
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                            METHOD,
                            "Unassign chassis profile result: ",
                            unassignResult);

                    List<String> endPointList = new ArrayList<String>();
                    endPointList.add(targetChassisUuid);

                    logger.logp(Level.FINER, 
                                "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                                METHOD,
                                "Deploying chassis profile: ", chassisProfileID, " to endpoints: ", endPointList);

                    deployResult = deployProfileInternal(Deployment.DeploymentType.PROFILE_ASSIGN,
                                          null,
                                          chassisProfileID,
                                          endPointList,
                                          new ArrayList<String>(),
                                          activation);

                    logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                            METHOD,
                            "deployProfileInternal returned: ",
                            deployResult.getMessage());

                    deployResults.add(deployResult);

                } else {

                    logger.logp(Level.FINER,
                            "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                            METHOD,
                            "No chassis profile on placeholder chassis: ", phcEndPointId, " to deploy");
                }
            }

        } catch (IOException e) {
            error = "Could not parse json : " + content;
        }

        // Lookup and parse failures return a list with a single record that carries only the
        // message. Partial results already in the list are kept, so an error can follow earlier
        // successful records.
        if (!error.isEmpty()) {
            deployResult = new DeployJobRecord();
            deployResult.setMessage(error);
            deployResults.add(deployResult);
        }

        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, deployResults);
        return deployResults;
    }


    /**
     * Determines whether or not a placeholder chassis can deploy to a target chassis. This is
     * true if all server profiles within the placeholder chassis's bays can deploy into the
     * matching target bays of the target chassis UUID passed by caller.
     * 
     * @param phcUuid The UUID of the placeholder chassis to verify deploy compatible to the real/target chassis
     * @param realChassisUuid The UUID of the real/target chassis with which placeholder chassis deploy compatibility is to be verified
     * @return True if the placeholder chassis identified by phcUuid can be deployed to the chassis
     * identified by realChassisUuid; otherwise, false.
     */
    public boolean phcDeployCompatibleToRealChassis(final String phcUuid, final String realChassisUuid) {
        final String METHOD = "phcDeployCompatibleToRealChassis";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "phcDeployCompatibleToRealChassis", phcUuid, realChassisUuid);
        
        // Starts as true so that an empty or fully compatible placeholder chassis yields true.
        // Only one incompatible combination switches it to false.
        boolean retVal = true; // assume true at first
        // get the placeholder chassis's bay/subbay/profile id list
        HashMap<String, List<String>> deployTargets = getPHCBayAndSubbayDeployTargets(phcUuid, realChassisUuid);
        
        // test deployment of each placeholder chassis profile id to bay/subbay in real chassis
        Iterator<String> iter = deployTargets.keySet().iterator();
        // Each value comes from getPHCBayAndSubbayDeployTargets, which always stores a list with a
        // single element. That is why only index 0 is read below.
        while (iter.hasNext()) {
            String profileID = iter.next();
            List<String> locationList = deployTargets.get(profileID);
            
            // each deployment target list always contains one location element
            String locationId = locationList.get(0);

            // compute deploy compatibility for this combination
            DeployableStatus deployable = DeployableStatusFactory.buildDeployableStatusForServerProfile(
                    inventoryService,
                    locationId,  // location id in real chassis 
                    profileID,
                    true);
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "phcDeployCompatibleToRealChassis",
                    "Compatibility to deploy server profile ", profileID, 
                    " to location ", locationId, " is ", deployable);      
            
            // Stops at the first profile that is not DEPLOY_COMPATIBLE, so later profiles are
            // never checked. An empty target map never enters the loop and returns true, so a
            // placeholder chassis with no assigned profiles counts as compatible.
            if (deployable.getDeployCompatibility() != DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE) {
                // this combination isn't compatible, placeholder chassis is incompatible
                retVal = false;
                break;
            }
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "phcDeployCompatibleToRealChassis", Boolean.valueOf(retVal));
        
        return retVal;
    }
    
    /**
     * Get a HashMap containing key/value pairs of the <b>bay-only</b> or 
     * <b>bay/subbay</b> combinations (in real chassis location ID format) 
     * available to a placeholder chassis in a real chassis. Only bay/subbays with a
     * server profile assigned will be returned.
     * 
     * @param placeholderChassisUUID The UUID of the placeholder chassis for which to return deployable bays
     * @param realChassisUUID The UUID of the real chassis within which the deployment target bays are to reside
     * @return The list of deployment target bays in supplied placeholder chassis for which a server profile
     * is assigned; the key to the HashMap is the profile ID, the value is a List containing <b>one</b> element,
     * the location ID of the real/target chassis bay to which the the profile ID can be deployed.
     */
    public HashMap<String, List<String>> getPHCBayAndSubbayDeployTargets(final String placeholderChassisUUID,
            final String realChassisUUID) {
        final String METHOD = "getPHCBayAndSubbayDeployTargets";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, placeholderChassisUUID, realChassisUUID);
        
        HashMap<String, List<String>> deployTargetMap = new HashMap<String, List<String>>();
        
        // get the endpoints of the placeholder chassis's bays
        List<EndPoint> phEndPointList = persistenceFacade.getEndPointsUsingChassisUUID(placeholderChassisUUID);
        
        // when no endpoints are found, an empty map is returned
        if (phEndPointList != null && !phEndPointList.isEmpty()) {
            // we have at least one endpoint in the placeholder chassis
            for (EndPoint ep : phEndPointList) {
                String serverProfileID = ep.getServerProfileId();
                // Endpoints without a server profile are left out of the map, so the map's size
                // equals the number of endpoints with a profile assigned, assuming those profile
                // IDs are distinct.
                if (serverProfileID != null) {
                    // this endpoint is assigned a server profile
                    String bayID = ep.getBayID();
                    String subbayID = ep.getSubBayId();
                    logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Found bay:subbay : ",
                            bayID, ":", subbayID, " beneath placeholder chassis: ", placeholderChassisUUID, 
                            " with server profile ID: ", serverProfileID);
                    
                    // same bay/subbay, but in the real chassis
                    String tgtLocId = EndPoint.buildLocationId(realChassisUUID, bayID, subbayID);
                    
                    // we will build a single bay/subbay combination in location ID format per profile ID
                    List<String> locationList = new ArrayList<String>(1);
                    locationList.add(tgtLocId);
                    // Keyed by profile ID, so if two endpoints carry the same profile ID, the
                    // later one replaces the earlier target. Each value list therefore always
                    // holds exactly one location.
                    deployTargetMap.put(serverProfileID, locationList);
                    logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, 
                            "Added locationId ", tgtLocId, " and profile ID ", serverProfileID,
                            " to deploy targets list, source loc in phc is ",
                            ep.getLocationIdGenerateAndSetIfNeeded());
                    
                } else {
                    // this endpoint has no server profile assigned in the placeholder chassis
                    logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, 
                            "phc bay/subbay ", ep.getLocationIdGenerateAndSetIfNeeded(),
                            " has no server profile assigned; skipping as a deploy target"); 
                }
            }
        } else {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, 
                    "No bays/subbays beneath placeholder chassis: ", placeholderChassisUUID, 
                    " to deploy to; bay/subbay deploy target list will be returned empty.");
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, deployTargetMap);
        return deployTargetMap;
    }
     
    /**
     * Reset the persisted data.  
     */
    public void reset(boolean forceLoad) {
        // The reset runs only when forced or when no persisted data exists yet, so an existing
        // store is kept unless forceLoad is true.
        if (forceLoad || !persistenceFacade.exists()) {
            // reset persistence
            persistenceFacade.resetPersistence();
            // Update the persistence timestamp since the persistence was reset
            ProfilesServiceHelper.resetPersistenceUpdatedTimestamp();
            // reset the inventory cache to default state
            InventoryServiceBase.resetInventoryCacheToDefaultState();
            
            // Cache has been reset, so reset the inventory update timestamp
            InventoryServiceBase.resetInventoryUpdatedTimestamp();
            
            // Now create default Server Profile endpoints 
            // Cache has been reset, so fetch the latest inventory info and store it in persistence.
            createAllEndPointsFromInventory();
        }
    }
    
    /**
     * Returns the activation status of the EndPoint identified by the uuid passed in the input parameter.
     * @param uuid The UUID of the EndPoint for which to get the activation status value
     * @return The activation status, or UNKNOWN if the EndPoint was not found.
     */
    public String getActivationStatus(String uuid){
        final String METHOD = "getActivationStatus";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getActivationStatus", uuid);
        
        // This is the default returned when no endpoint with this UUID is found in persistence.
        String statusStr = Status.ActivationStatus.UNKNOWN.toString();
        // The lookup reads from the facade's static persistence and passes false as the third
        // argument.
        EndPoint ep = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(), uuid, false);
        if (ep != null) {
            statusStr = ep.getStatuses().getActivationStatus().toString();
        } else {
            // EndPoint wasn't found in persistence; return UNKNOWN and add to log
            final String logMsg = "Unable to obtain EndPoint with UUID: " + uuid +
                    " from persistence; returning UNKNOWN activation status";
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, logMsg);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getActivationStatus", statusStr);
        return statusStr;
    }
    
    /**
     * Returns the extended activation status of the EndPoint identified by the uuid passed in the input parameter.
     * @param uuid The UUID of the EndPoint for which to get the activation status value
     * @return The extended activation status, or an empty string if the EndPoint was not found.
     */
    public String getExtendedActivationStatus(String uuid){
        final String METHOD = "getExtendedActivationStatus";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getExtendedActivationStatus", uuid);
        
        // For a missing endpoint this returns an empty string rather than null. Callers cannot
        // tell a missing endpoint from an empty extended status by the value alone.
        String statusStr = "";
        EndPoint ep = EndPointFactory.lookupByUUID(PersistenceServicesHDDFacade.getPersistence(), uuid, false);
        if (ep != null) {
            statusStr = ep.getStatuses().getActivationStatusExtended();
        } else {
            // EndPoint wasn't found in persistence; return an empty string and add to log
            final String logMsg = "Unable to obtain EndPoint with UUID: " + uuid +
                    " from persistence; returning empty string for extended activation status";
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, logMsg);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getExtendedActivationStatus", statusStr);
        return statusStr;
    }
    
    /**
     * Get the JSON string from a given file
     * @param name file name
     * @return JSON representation in string from.
     */
    public static String getJSONfromFile(String name) {
        final String METHOD = "getJSONfromFile";
        // The result stays "{}" when the resource is missing or cannot be parsed. Both failures
        // are logged only at FINER, and the caller receives no error.
        String result = "{}";
       
        InputStream istream = getStreamForFile(name);
        if (istream != null) {
            try {
                // Parsing then re-serializing returns the file's content as JSON text, not the raw
                // bytes of the file.
                JSONObject object = JSONObject.parse(istream);
                result = object.serialize();
            } catch (Exception e) {
                logger.logp(Level.FINER, 
                        ProfilesServiceHelper.class.getName(), 
                        "getJSONfromFile",
                        "Could not read json file :",
                        name);
                
            }
        } else {
            // stream did not exist
            logger.logp(Level.FINER, 
                    ProfilesServiceHelper.class.getName(), 
                    "getJSONfromFile",
                    "File does not exist: ",
                    name);
        }
        
        return result;
    }
    
    /**
     * Get the stream for a given file
     * @param name file name
     * @return InputStream instance for file
     */
    public static InputStream getStreamForFile(String name) {
        // The name is resolved as a class-path resource relative to this class's package unless it
        // starts with "/". This returns null when no such resource exists.
        return ProfilesServiceHelper.class.getResourceAsStream(name);
    }
    
    /**
     * Returns the requested failover policy.
     * 
     * @param id The id of the failover policy to return
     * @return The failover policy in JSON form.
     */
    public String getFailoverPolicy(String id) {
        final String method = "getFailoverPolicy";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicy", id);
        FailoverPolicyFactory factory = new FailoverPolicyFactory(persistenceFacade);
        String failPolicy = factory.getJSONFailoverPolicy(FailoverPolicy.persistenceId(id));
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicy", failPolicy);
        return failPolicy;
    }
    
    /**
     * Removes a failover policy.
     * 
     * @param id The id of the failover policy to be removed.
     */
    public void removeFailoverPolicy(String id) {
        final String method = "removeFailoverPolicy";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "removeFailoverPolicy", id);
        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistenceFacade);
        String result = fpf.removeFailoverPolicy(FailoverPolicy.persistenceId(id));
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "removeFailoverPolicy", result);
    }
    
    /**
     * Creates the given failover policy
     * @param policy A failover policy in JSON string form.
     * @return  a response carrying the factory's result, or a NAME_IN_USE response if the policy could not be created
     */
    public Response createFailoverPolicy(String policy) {

        final String METHOD  = "createFailoverPolicy";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "createFailoverPolicy", policy);

        // This BAD_REQUEST value is always overwritten by one of the two branches below, so it is
        // never returned.
        Response response = Response
                .status(Response.Status.BAD_REQUEST).build();

        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistenceFacade);
        String result = fpf.createFailoverPolicy(policy);
        // A null or empty result from the factory is treated as a failed create and reported as
        // NAME_IN_USE.
        if (result != null && !result.equals("")) {
            response = ProfileServiceRESTResponse.createResponse(result);
        }
        else {
            response = ProfileServiceRESTResponse
                    .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        }
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "createFailoverPolicy", response);
        return response;
    }

    /**
     * Returns a list of failover policies.
     * @param condensed if true return those fields supported by the condensed view mode
     * @return list of failover policies
     */
    public String getFailoverPolicies(boolean condensed) {
        final String method = "getFailoverPolicies";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicies");

        FailoverPolicyFactory fpf = new FailoverPolicyFactory(persistenceFacade);
        String policies = fpf.getFailoverPolicyView(condensed);
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getFailoverPolicies", policies);
        return policies;
    }
    
    /**
     * Returns the default address pool settings for the named address pool vendor
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @return the default pool settings for this vendor.
     */
    public String getVendorDefaults(String type, String vendorID) {
        final String method = "getVendorDefaults";
        String data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorDefaults");
        // The adapter type is matched case-insensitively against FIBRE and ETHERNET. Any other
        // non-empty type falls through with data still null and yields "{}".
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                data = fcPool.getVendorDefaults(vendorID);
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                data = ethPool.getVendorDefaults(vendorID);
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorDefaults", data);
            if (data != null) {
                return data;
            }
            // Covers both an unrecognized adapter type and a pool manager that returned null.
            return "{}";
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorDefaults",
                    "addresspool/vendordefaults: Unable to continue; no adapter type data supplied.");
            // With a null or empty type, this plain message is returned instead of JSON, so
            // callers must not assume the result parses as JSON.
            return "addresspool/vendordefaults: Unable to continue; no adapter type data supplied";
        }
    }   
    
    /**
     * Returns a list of supported Ethernet address pool vendors .
     * @return JSONArray of supported Ethernet address pool vendors.
     */
    public String getSupportedEthernetVendors() {
        final String method = "getSupportedEthernetVendors";
        String data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedEthernetVendors");
        // toString() is called directly on the result, so data cannot be null here and the "{}"
        // fallback below is never reached.
        data = EthernetPoolManager.getSupportedEthVendors().toString();
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedEthernetVendors", data);
        if (data != null) {
            return data;
        }
        return "{}";        
    }
    
    /**
     * Returns a list of supported FC address pool vendors .
     * @return JSONArray of FC address pool vendors
     */
    public String getSupportedFCVendors() {
        final String method = "getSupportedFCVendors";
        String data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedFCVendors");
        // As with the Ethernet vendors, toString() makes data non-null, so the "{}" fallback is
        // never reached.
        data = FibreChannelPoolManager.getSupportedFCVendors().toString();
        logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getSupportedFCVendors", data);
        if (data != null) {
            return data;
        }
        return "{}";            
    }
    
    /**
     * Returns the Address Pool range data for the named address pool vendor
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @return the pool range data as a JSON string
     */
    public String getVendorPoolData(String type, String vendorID) {
        final String method = "getVendorPoolData";
        JSONObject data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorPoolData");
        // The same type dispatch as getVendorDefaults: an unknown non-empty type returns "{}", and
        // an empty or null type returns a plain-text message.
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                data = fcPool.getVendorPoolRangeData(vendorID);
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                data = ethPool.getVendorPoolRangeData(vendorID);
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorPoolData", data);
            if (data != null) {
                return data.toString();
            }
            return "{}";
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorPoolData",
                    "addresspool/getpoolranges: Unable to continue; no adapter type data supplied.");
            return "addresspool/getpoolranges: Unable to continue; no adapter type data supplied";
        }
    }
    
    /**
     * Returns the detail describing the address pool vendor and number of allocations made from it.
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @return A JSON document containing information on the vendor and allocation info
     */
    public String getVendorAllocationDetails(String type, String vendorID) {
        final String method = "getVendorAllocationDetails";
        JSONObject data = null;
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorAllocationDetails");
        // The same type dispatch: an unknown non-empty type returns "{}". The message for a
        // missing type ends with a period, unlike the other address-pool messages.
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                data = fcPool.getPoolAllocationDetails(vendorID);
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                data = ethPool.getPoolAllocationDetails(vendorID);
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorAllocationDetails", data);
            if (data != null) {
                return data.toString();
            }
            return "{}";
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getVendorAllocationDetails",
                    "addresspool/getdetails: Unable to continue; no adapter type data supplied.");
            return "addresspool/getdetails: Unable to continue; no adapter type data supplied.";
        }
    }
    
    /**
     * Sets the Address Pool range data for the named address pool vendor.
     * @param type The adapter type, must be Ethernet or Fibre
     * @param vendorID The address pool vendor that is managing the key
     * @param poolData The range data broken down by addresspool entry type and range. 
     * @return The pool manager's result, or the error message if setting the data failed
     * @throws IOException If the pool data cannot be parsed
     */
    public String setVendorPoolData(String type, String vendorID, String poolData) throws IOException, NoSuchFieldException {
        final String method = "setVendorPoolData";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData");
        if (type != null && !type.isEmpty()) {
            String output = "{}";
            // The body is parsed before the type is checked, so malformed pool data throws from
            // this method even for an unrecognized type. An unrecognized but non-empty type
            // returns "{}" without storing anything.
            JSONObject data = JSONObject.parse(poolData);
            if (type.equalsIgnoreCase("FIBRE")) {
                FibreChannelPoolManager fcPool = new FibreChannelPoolManager(persistenceFacade, vendorID);
                try {
                    output = fcPool.setVendorPoolRangeData(data);
                } 
                catch (Exception e) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData", "Could not post FC Address pool data ", e);
                    // On failure the exception message is returned in place of the manager's
                    // result. Callers receive a plain string, not JSON, and it may be null if the
                    // exception has no message.
                    output = e.getMessage();
                }
                
            }
            else if (type.equalsIgnoreCase("ETHERNET")) {
                EthernetPoolManager ethPool = new EthernetPoolManager(persistenceFacade, vendorID);
                try {
                    output = ethPool.setVendorPoolRangeData(data);
                } 
                catch (Exception e) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData", "Could not post Ethernet Address pool data ", e);
                    output = e.getMessage();
                }
            }
            logger.exiting(Level.FINER,  "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData", output);
            // Writes the result to standard output in addition to the FINER exit log.
            System.out.println("setVendorPoolData METHOD "  + "- output: " + output);
            return output;
        }
        else {
            // no adapter type supplied
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "setVendorPoolData",
                    "addresspool/setpoolranges: Unable to continue; no adapter type data supplied.");
            return "addresspool/setpoolranges: Unable to continue; no adapter type data supplied";
        }
    }   
    

    /**
     * Builds a sample endpoint, server profile, FC template, boot settings and server template,
     * and persists the endpoint. It then renders the IFM text twice, the second time with the SAN
     * targets replaced. Each call stores new templates, and it reuses the endpoint for the fixed
     * uuid.
     */
    public String getIFMDataBlock() throws UnsupportedEncodingException {
        String method = "getIFMDataBlock";

        Map<String, String> poolData = new HashMap<String, String>();
        FibreChannelBootTargetProperties fcBootTargetData = null;

        // build attributes to pass into IFMServiceManager
        poolData.put("FIBRE", "Emulex:Emulex WWN Addresses"); // fixed here
        poolData.put("ETHERNET", "IBM:IBM MAC Addresses"); // fixed here

        // Start with template info:
        //
        String jsonStr =
                "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Porky Pig\",\"type\":\"Server\",\"description\":\"Pig Server Template\",\"nodeType\":\"sysx\",\"formFactor\":\"2s\",\"storageSettings\":{},\"bootSettings\":{},\"adapterSettings\":null,\"templates\":[]}]}";

        // The profile needs an endpoint
        String uuid = "X4282";
        // The lookup creates the endpoint when none exists for the uuid, so repeated calls reuse
        // and overwrite the same record.
        EndPoint endpoint =
                EndPointFactory.lookupByUUIDCreateIfNeeded(
                        PersistenceServicesHDDFacade.getPersistence(), uuid);
        endpoint.setLocationId("123456" + "_bay13");
        endpoint.setBayID("3");
        endpoint.setChassisName("Jordan's chassis");
        endpoint.setName("ITE 3");


        // Now we can build the profile
        ServerProfile sp = new ServerProfile(endpoint);
        sp.setID("09876");
        sp.setName("Jordan's profile");
        sp.setIfmBinaryDataBlock(new byte[] {0x00, 0x1a, 0x64, 0x76, 0x00, 0x00});
        sp.setEndPointId(endpoint.getId());
        // The profile and the endpoint reference each other by id. Both links are set before the
        // endpoint is saved.
        endpoint.setServerProfileId(sp.getID());

        // and the template
        TemplateFactory factory = new TemplateFactory(persistenceFacade);
        // Add a bootSettings/bootTarget
        //
        String ctJson =
                "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"primary\":\"{\\\"items\\\":[{\\\"order\\\":\\\"0\\\",\\\"wwpn\\\":\\\"12:34:56:78:12:34:56:78\\\",\\\"lun\\\":\\\"0\\\",\\\"drag\\\":false,\\\"add\\\":true,\\\"remove\\\":false}]}\",\"inUse\":false,\"secondary\":\"{\\\"items\\\":[{\\\"order\\\":\\\"0\\\",\\\"wwpn\\\":\\\"87:65:43:21:87:65:43:21\\\",\\\"lun\\\":\\\"0\\\",\\\"drag\\\":false,\\\"add\\\":true,\\\"remove\\\":false}]}\",\"useCount\":0,\"checkvalue\":true,\"lunbuttonvalue\":false,\"type\":\"FibreChannel\",\"id\":\"X1974\",\"name\":\"CQFCtest2\",\"description\":\"\",\"uri\":\"/ibm/director/rest/profiles/services/template/62\",\"userDefined\":true}]}";
        String idToReplace = MockUtils.getIdFromJsonIndex0(ctJson);
        // The id is stripped so that createTemplate assigns its own. The old value is kept in
        // idToReplace for the rewrite of the boot settings below.
        ctJson = TemplateTestData.jsonRemoveId(ctJson);
        String ctId = factory.createTemplate(ctJson);

        // Use the createBootSettings factory to create a proper boot settings.
        String bsJson =
                "{\"bootConfig\": \"specify\",\"bootOrder\": \"UEFI and Legacy\",\"bootOrderTable\": [{\"option\": \"Fibre Channel (SAN)\",\"devicePort\": \"3\",\"deviceSlot\": \"2\",\"template\": \"X1974\",\"target\": \"all\"},{\"option\": \"Fibre Channel (SAN)\",\"devicePort\": \"6\",\"deviceSlot\": \"8\",\"template\": \"X1974\",\"target\": \"secondary\"},{\"option\": \"DSA\",\"device\": \"\",\"template\": \"\",\"target\": \"primary\"}],\"bootWoLTable\": [{}]}";
        // The boot order rows name the sample FC template by the id embedded in ctJson. That
        // template was stored under a newly assigned id, so each "template" value equal to the old
        // id is rewritten to ctId before parsing. Otherwise the FC boot targets would point at a
        // template that was never stored.
        bsJson = MockUtils.replacePropValInJson(bsJson, "template", idToReplace, ctId);
        BootSettings bootSettings = BootSettingsFactory.createBootSettings(bsJson);
        // The order matters here: the FC template must already be persisted before the boot
        // settings resolve their SAN targets through persistenceFacade.
        fcBootTargetData = bootSettings.getFCBootTargetProperties(persistenceFacade);

        // The server template is read back from persistence by its generated uid, which is why it
        // must be created before this lookup.
        String uid = factory.createTemplate(jsonStr);
        ServerTemplate st =
                (ServerTemplate) persistenceFacade.getFromPersistence(ServerTemplate
                        .persistenceId(uid));
        // The endpoint is saved only after the template id is set, so the persisted record carries
        // both the profile id and the template id.
        endpoint.setServerTemplateId(st.getId());
        persistenceFacade.saveEndpoint(endpoint);

        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getIFMDataBlock");

        IFMServiceManager ifmSM =
                new IFMServiceManager(persistenceFacade, poolData, fcBootTargetData,
                        SystemType.SYSTEM_X_SINGLEWIDE, endpoint, sp, 1, 8);
        byte[] ifmBinaryData = ifmSM.getIFMBinaryDataForSpecTest(false);
        if (ifmBinaryData == null) {
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "getIFMDataBlock",
                    "Could not get IFM data: getIFMBinaryDataForSpecTest() method returned null");
            String emptyResult = "";
        }

        String data = ifmSM.getIFMTextDataForSpecTest();
        if (data == null) {
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "getIFMDataBlock",
                    "Could not get IFM data: getIFMTextDataForSpecTest() method returned null");
            // An empty string is returned in place of null, so callers always receive a non-null
            // String.
            data = ""; // allow fall thru to return something
        }

        // Replace the SAN targets with a single primary and a single secondary target
        fcBootTargetData.primarySANTargetMap.clear();
        fcBootTargetData.scndarySANTargetMap.clear();
        fcBootTargetData.primarySANTargetMap.put("13:34:56:78:12:34:56:79", 1);
        fcBootTargetData.scndarySANTargetMap.put("88:65:43:21:87:65:43:22", 1);

        IFMServiceManager ifmSM2 =
                new IFMServiceManager(persistenceFacade, poolData, fcBootTargetData,
                        SystemType.SYSTEM_X_SINGLEWIDE, endpoint, sp, 1, 8);

        // Only this second text result is returned. The text from the first manager is overwritten
        // here.
        data = ifmSM2.getIFMTextDataForSpecTest();
        if (data == null) {
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "getIFMDataBlock",
                    "Could not get IFM data: getIFMTextDataForSpecTest() method returned null");
            data = ""; // allow fall thru to return something
        }

        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getIFMDataBlock", data);
        return data;
    }


    /**
     * Never returns a lookup miss: a new endpoint is created for an unknown uuid.
     */
    public EndPoint getEndPointForUUID(String uuid) {
        EndPoint rc =
                EndPointFactory.lookupByUUIDCreateIfNeeded(
                        PersistenceServicesHDDFacade.getPersistence(), uuid);
        return rc;
    }

    /**
     * This behaves like getEndPointForUUID but keys on the location id, and it also creates the
     * endpoint when it is absent.
     */
    public EndPoint getEndPointForLocationIDCreateIfNeeded(String locationID) {
        EndPoint rc =
                EndPointFactory.lookupByLocationCreateIfNeeded(
                        PersistenceServicesHDDFacade.getPersistence(), locationID);
        return rc;
    }

    public static ServerTemplate getServerTemplateForId(String templateId) {
        final String METHOD = "getServerTemplateForId";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getServerTemplateForId", templateId);
        ServerTemplate rc = null;
        Serializable persistentObject =
                persistenceFacade.getFromPersistence(MapKey.getIdKey(templateId));
        // A null result, or an object of another type stored under this key, yields null rather
        // than a ClassCastException.
        if (persistentObject instanceof ServerTemplate) {
            rc = (ServerTemplate) persistentObject;
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getServerTemplateForId", rc);
        return rc;
    }

    public void saveEndPoint(EndPoint endPoint) {
        persistenceFacade.saveEndpoint(endPoint);
    }

    public void saveServerProfile(ServerProfile profile) {
        persistenceFacade.saveServerProfile(profile);
    }

    /**
     * Stores through the directory handle, not through persistenceFacade, so it is a separate
     * store from saveServerProfile.
     */
    public boolean storeServerProfile(ServerProfile profile) throws Exception {
        return profilesDirectoryHandle.storeProfile(profile);
    }

    public boolean storeCMMProfile(CMMProfile profile) throws Exception {
        return profilesDirectoryHandle.storeProfile(profile);
    }

    public Response buildTemplateFromServer(String uuid, String contents) {
        final String METHOD = "buildTemplateFromServer";
        String templateName = null;
        // An absent or empty body is accepted, and the name stays null. Only a body that is
        // present must carry a non-empty templateName.
        if (contents == null || contents.isEmpty()) {
            // No request body: template name stays null
        } else {
            // Get provided template name; a missing key is treated as an invalid name.
            try {
                // An unparsable body is reported as INTERNAL_PROBLEM, while a missing or empty
                // name is reported as INVALID_REQUEST.
                JSONObject json = JSONObject.parse(contents);
                // The cast assumes templateName is a JSON string. Any other value type throws
                // ClassCastException here, and the IOException handler does not catch it.
                templateName = (String) json.get("templateName");
            } catch (IOException ioe) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromServer",
                        "Input request body is not valid JSON: ", ioe);
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
                return response;
            }
            // A missing key reads as null and is rejected in the same way as an empty string.
            if (templateName == null || templateName.isEmpty()) {
                logger.logp(
                        Level.WARNING,
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromServer",
                        "Input request templateName is an empty string -- invalid name!");
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
                return response;
            }
        }
        TemplateFactory factory = new TemplateFactory(persistenceFacade);

        // Check if the name matches an existing template name
        ServerTemplate templateByName = factory.getServerTemplateForName(templateName);
        Response response;
        if (templateByName != null) {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "buildTemplateFromServer", "Desired template name (", templateName,
                    ") already in use");
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        } else {
            // The endpoint is created if it is absent, so an unknown uuid still reaches template
            // creation.
            EndPoint serverEP =
                    EndPointFactory.lookupByUUIDCreateIfNeeded(
                            PersistenceServicesHDDFacade.getPersistence(), uuid);
            // The returned string is either the new template uid or error text.
            // createResponseEnsureJSONBody wraps either one into the response.
            String uidOrError = factory.createTemplateFromServer(serverEP, templateName);

            response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(uidOrError);

        }
        return response;
    }

    /**
     * This mirrors buildTemplateFromServer, but it checks names against CMM templates and builds
     * from a CMM endpoint.
     */
    public Response buildTemplateFromCMM(String uuid, String contents) {
        final String METHOD = "buildTemplateFromCMM";
        String templateName = null;
        if (contents == null || contents.isEmpty()) {
            // No request body: template name stays null
        } else {
            // Get provided template name; a missing key is treated as an invalid name.
            try {
                JSONObject json = JSONObject.parse(contents);
                // The same cast assumption applies here: a non-string templateName throws
                // ClassCastException.
                templateName = (String) json.get("templateName");
            } catch (IOException ioe) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromCMM",
                        "Input request body is not valid JSON: ", ioe);
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
                return response;
            }
            if (templateName == null || templateName.isEmpty()) {
                logger.logp(
                        Level.WARNING,
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromCMM",
                        "Input request templateName is an empty string -- invalid name!");
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
                return response;
            }
        }
        TemplateFactory factory = new TemplateFactory(persistenceFacade);

        // Check if the name matches an existing template name
        CMMTemplate templateByName = factory.getCMMTemplateForName(templateName);
        Response response;
        if (templateByName != null) {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "buildTemplateFromCMM", "Desired template name (", templateName,
                    ") already in use");
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        } else {
            EndPoint cmmEP =
                    EndPointFactory.lookupByUUIDCreateIfNeeded(
                            PersistenceServicesHDDFacade.getPersistence(), uuid);
            String uidOrError = factory.createTemplateFromCMM(cmmEP, templateName);

            response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(uidOrError);
        }
        return response;
    }

    public Response getServerConfigurationDetails(String uuid_or_oid) {
        ServerConfigurationDetails details =
                new ServerConfigurationDetails(persistenceFacade, inventoryService);
        // uuid_or_oid may be either identifier form. The result string may be details or error
        // text, and it is wrapped as JSON in both cases.
        String detailsOrError = details.getSystemDetailsView(uuid_or_oid);

        Response response;
        response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(detailsOrError);
        return response;
    }

    /**
     * Unlike the server variant, this returns the raw string without wrapping it in a Response.
     */
    public String getCMMConfigurationDetails(String uuid_or_oid) {
        ChassisConfigurationDetails details = new ChassisConfigurationDetails(persistenceFacade);
        return details.getSystemDetailsView(uuid_or_oid);
    }

    public Response getServerTemplateConfigurationDetails(String templateId) {
        ServerConfigurationDetails details =
                new ServerConfigurationDetails(persistenceFacade, inventoryService);
        String detailsOrError = details.getTemplateDetailsView(templateId);
        Response response;
        response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(detailsOrError);
        return response;
    }

    public String getCMMTemplateConfigurationDetails(String templateId) {
        ChassisConfigurationDetails details = new ChassisConfigurationDetails(persistenceFacade);
        return details.getTemplateDetailsView(templateId);
    }

    public Response getServerProfileConfigurationDetails(String profileId) {
        ServerConfigurationDetails details =
                new ServerConfigurationDetails(persistenceFacade, inventoryService);
        String detailsOrError = details.getProfileDetailsView(profileId);
        Response response;
        response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(detailsOrError);
        return response;
    }

    public String getCMMProfileConfigurationDetails(String profileId) {
        ChassisConfigurationDetails details = new ChassisConfigurationDetails(persistenceFacade);
        return details.getProfileDetailsView(profileId);
    }

    public String getPoliciesByType(String type) {
        final String METHOD = "getPoliciesByType";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getPoliciesByType", type);
        boolean deleteNeeded = false;
        // deleteNeeded is false, so the view is built for listing policies.
        PolicyView pv =
                PolicyViewFactory.buildViewForPolicyType(persistenceFacade, type, deleteNeeded);
        String output = pv.buildJson();
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getPoliciesByType", output);
        return output;
    }

    /**
     * @return the persistenceFacade
     */
    public static PersistenceServicesHDDFacade getPersistenceFacade() {
        return persistenceFacade;
    }

    /**
     * @param persistenceFacade the persistenceFacade to set
     */
    public static void setPersistenceFacade(PersistenceServicesHDDFacade persistenceFacade) {
        // The facade is static, so replacing it affects every instance and every static method of
        // this class, including createPool and getServerTemplateForId.
        ProfilesServiceHelper.persistenceFacade = persistenceFacade;
    }

    public static Response createPool(String pool, String type) {

        final String METHOD = "createPool";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                METHOD, pool);
        // This response is replaced on every branch below.
        Response response = Response.status(Response.Status.BAD_REQUEST).build();

        // create the pool
        ReturnCode retCode = PoolFactory.createPool(persistenceFacade, pool, type);

        // map the return code to a response
        if (retCode.getReturnCode().equals(ErrorCode.POOL_NAME_IN_USE)) {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Pool name already in use. ");
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        } else if (retCode.getReturnCode().equals(ErrorCode.JSON_PARSING_ERROR)) {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "There was an error parsing the incoming request. Error: ", retCode.getInfo());
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
        } else if (retCode.getReturnCode().equals(ErrorCode.UNKNOWN_ERROR)) {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Invalid data contained in incoming request. ", retCode.getInfo());
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
        } else {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Created pool with uid: ", retCode.getInfo());
            response =
                    ProfileServiceRESTResponse.createResponse((retCode.getInfo() == null) ? ""
                            : retCode.getInfo());
        }
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                response);
        return response;
    }

    public Response removePool(String id, String type) {
        final String METHOD = "removePool";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, type);
        // SUCCESS is the default, and it is kept only when removal reports "OK".
        Response rc =
                ProfileServiceRESTResponse
                        .createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
        String message = "";
        // Pool types are matched case-sensitively, and a null type throws NullPointerException.
        if (type.equals("standby")) {
            message = PoolFactory.removeStandbyPool(persistenceFacade, id);
        } else if (type.equals("monitored")) {
            message = PoolFactory.removeMonitoredPool(persistenceFacade, id);
        } else {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Pool type: " + type + " not supported");
            // An unsupported type sets the message to null, which the check below turns into
            // UNKNOWN_ERROR.
            message = null;
        }

        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                "Pool removal message: ", message);
        // Only the exact string "OK" counts as success. Any other message, or null, yields
        // UNKNOWN_ERROR.
        if (!"OK".equals(message)) {
            rc =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, rc);
        return rc;
    }


	public static String getPool(String id, String type) {
		final String METHOD = "getPool";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, type);
		String pool = "";
		// type must not be null, and matching is case-sensitive, so "Standby" falls through to the
		// unsupported branch. Unsupported types return null, unlike the "" that
		// getAllPools(String, String) returns.
		if (type.equals("standby")) {
			pool = PoolManager.getPool(persistenceFacade, id, "standby");
		} else if (type.equals("monitored")) {
			pool = PoolManager.getPool(persistenceFacade, id, "monitored");
		} else {
			logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Pool type: " + type + " not supported");
			pool = null;
		}
		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, pool);
		return pool;
	}

	public String getAllPools(String type, String table) {
		final String METHOD = "getAllPools";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, type, table);
		String output = "";
		// Boolean.valueOf(String) is true only for "true" in any case. Null, "yes" or "1" all give
		// false, which leaves output as "".
		boolean isTable = Boolean.valueOf(table);
		// type must not be null because toLowerCase is called on it. Matching is case-insensitive,
		// so "Standby" is accepted, but only the standby table format produces JSON; every other
		// combination returns "".
		if ("standby".equals(type.toLowerCase())) {
			if (isTable) {
				PoolView view = PoolViewFactory.buildStandbyPoolTableView(persistenceFacade);
				if (view != null) {
					output = view.buildJson();
				} else {
					logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Could not build standby pool view in table format");
				}
			} else {
				logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Parameter value not supported.");
			}
		} else {
			logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Operation not supported.");
		}
		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, output);
		return output;
	}

	/**
	 * Retrieves the pools of the specified type as JSON.
	 *
	 * @param type is either "standby" or "monitored"
	 * @param includeAllProps true means entire ServerProfile objects converted into JSON are
	 *        to be included in the pool output
	 * @return the pools as JSON, or null if the type is not supported or no view could be built
	 */
	public static String getAllPools(String type, boolean includeAllProps) {
		final String METHOD = "getAllPools";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, type, includeAllProps);

		PoolView view = null;
		String pools = null;

		// A null type is checked first, so it reaches the unsupported branch and the method
		// returns null instead of throwing.
		if ((type != null) && type.equals("standby")) {
			view = PoolViewFactory.buildViewForPoolType(persistenceFacade, "standby", includeAllProps);
			logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "View: " + view);
			// A view that could not be built leaves pools null, so null covers both an unsupported
			// type and a failed build.
			if (view != null) {
				pools = view.buildJson();
			}
		} else if ((type != null) && type.equals("monitored")) {
			view = PoolViewFactory.buildViewForPoolType(persistenceFacade, "monitored", includeAllProps);
			logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "View: " + view);
			if (view != null) {
				pools = view.buildJson();
			}
		} else {
			logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Pool type: " + type + " not supported");
		}

		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, pools);
		return pools;
	}

	public CMMTemplate getCMMTemplateForId(String templateId) {
		CMMTemplate rc = null;

		// A missing key or an object of another type both give null, because instanceof is false
		// for null.
		Serializable persistentObject = persistenceFacade.getFromPersistence(MapKey.getIdKey(templateId));
		if (persistentObject instanceof CMMTemplate) {
			rc = (CMMTemplate) persistentObject;
		}
		return rc;
	}

	public void saveCMMProfile(CMMProfile profile) {
		// Saving is delegated directly to the shared facade; nothing is validated here.
		persistenceFacade.saveCMMProfile(profile);
	}

	/** 
	 * Builds a JSON view reflecting the available servers in the managed chassis
	 * @param hasProfileAssigned specifies whether or not the built view will contain only those servers 
	 * that have a profile assigned to them   
	 * @return a JSON representation of a DeployView
	 */
	public String getAvailableServersForFailover(boolean hasProfileAssigned) {
		final String METHOD = "getAvailableServersForFailover";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, hasProfileAssigned);
		// inventoryService must be set before this is called, because its chassis feeds the view.
		// The built view is used without a null check.
		DeployView view = DeployViewFactory.buildAllAvailableServersView(inventoryService.getChassis(), persistenceFacade, hasProfileAssigned);
		String viewJSON = view.buildJSON();
		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, viewJSON);
		return viewJSON;
	}

	public String getNumberOfServersNotMonitored() {
		final String METHOD = "";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
		// The count is returned as a decimal string, e.g. 3 becomes "3".
		int serversNotMonitored = PoolManager.getNumberOfServersNotMonitored(persistenceFacade, inventoryService.getChassis());
		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
		return String.valueOf(serversNotMonitored);
	}

	public Response editTemplate(String id, String contents) {
		// INVALID_REQUEST is returned unless both id and contents are non-null and non-empty. The
		// id prefix picks a specialised factory. Ids with none of the three prefixes are handled
		// by the generic TemplateFactory created above.
		Response response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
		TemplateFactory factory = new TemplateFactory(persistenceFacade);
		if (contents != null && !contents.isEmpty() && id != null && !id.isEmpty()) {
			if (id.startsWith("adapterPattern:")) {
				factory = new AdapterTemplateFactory(persistenceFacade);
			} else if (id.startsWith("portPFPattern:")) {
				factory = new PortPhysicalFunctionTemplateFactory(persistenceFacade);
			} else if (id.startsWith("portVirtualizationPattern:")) {
				factory = new PortVirtualizationTemplateFactory(persistenceFacade);
			}
			// The factory's own Response is returned as is, so success and failure codes come from
			// modifyTemplate.
			response = factory.modifyTemplate(id, contents);
		}
		return response;
	}

	public static String getServersForStandbyPool(String id) {
		final String METHOD = "getStandbyPoolServers";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
		String servers = "";

		// Returns "" when the detailed view cannot be built for the given pool id, so an empty
		// string and a failure look the same to the caller.
		PoolView poolView = PoolViewFactory.buildDetailedStandbyPoolView(persistenceFacade, id);
		if (poolView != null) {
			servers = poolView.buildJson();
		} else {
			logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "An error occurred while building the standby pool detailed view.");
		}

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
		return servers;
	}
	
	public String getServerConfigStatus(final String uuid_or_oid) {
		final String METHOD="getServerConfigStatus";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, uuid_or_oid);
		
		StatusView view = getServerConfigStatusView(uuid_or_oid);
		
		// A missing status view yields the empty JSON object "{}" rather than an error code.
		// getServerConfigStatus2 reports the same case as RESOURCE_NOT_FOUND.
		if (null == view) {
			return "{}";
		}
		
		String viewJSON = view.buildJSON();
		logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Built status view: ", viewJSON);
		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, viewJSON);
		return viewJSON;
	}
	
	public Response getServerConfigStatus2(final String uuid_or_oid) {
		final String METHOD="getServerConfigStatus2";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, uuid_or_oid);

		StatusView view = getServerConfigStatusView(uuid_or_oid);
		
		if (null == view) {
			// This is the Response form of getServerConfigStatus; the JSON body is identical when
			// a view exists.
			return ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
		}
		
		String viewJSON = view.buildJSON();
		logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Built status view: ", viewJSON);
		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, viewJSON);
		return ProfileServiceRESTResponse.createResponse(viewJSON);
	}

	public Response getChassisConfigStatus(final String uuid_or_oid) {
		final String METHOD="getChassisConfigStatus";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getChassisConfigStatus", uuid_or_oid);
		
		StatusView view = getChassisConfigStatusView(uuid_or_oid);
		
		// A chassis with no status view is reported as RESOURCE_NOT_FOUND.
		if (null == view) {
			return ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
		}
		
		String viewJSON = view.buildJSON();
		logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Built status view: ", viewJSON);
		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getChassisConfigStatus", viewJSON);
		return ProfileServiceRESTResponse.createResponse(viewJSON);		
	}

	public Response getServerIOAddressSummary(final String uuid_or_oid) {
		final String METHOD="getServerIOAddressSummary";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, uuid_or_oid);
		
		IOAddressSummaryView view = getIOAddressSummaryView(uuid_or_oid);
		
		// An unknown server id gives RESOURCE_NOT_FOUND, while the profile-based variant reports
		// lookup failures through the helper's codes.
		if ( null == view ) {
			return ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
		}
		
		String viewJSON = view.buildJson();
		logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Built addr summary view: ", viewJSON);
		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, viewJSON);
		return ProfileServiceRESTResponse.createResponse(viewJSON);
	}

	public Response getServerIOAddressAllReserved(final String uuid_or_oid) {
		final String METHOD="getServerIOAddressAllReserved";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, uuid_or_oid);
		
		IOAddressAllReservedView view = getIOAddressAllReservedView(uuid_or_oid);

		if ( null == view ) {
			return ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
		}
		
		// A server that exists but has no reserved addresses gets INVALID_REQUEST. An unknown
		// server gets RESOURCE_NOT_FOUND, so the two cases stay distinguishable.
		if (view.getItems() == null || view.getItems().isEmpty()) {
			// no reserved addresses to report for this server
			return ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
		}

		String viewJSON = view.buildJson();
		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, viewJSON);
		return ProfileServiceRESTResponse.createResponse(viewJSON);
	}

	/**
	 * Resolves a profile id to the endpoint it is assigned to. It returns either a failure
	 * Response or an EndPoint, so callers must test with instanceof before casting. A null or
	 * empty id and an unassigned profile give INVALID_REQUEST. An unknown profile gives
	 * RESOURCE_NOT_FOUND. An assigned endpoint that can no longer be found gives INVALID_REQUEST.
	 */
	private Object getAssignedEndpointForProfileId(String profileId) {
		final String METHOD="getAssignedEndpointIdForProfileId";
		
		Response response = null;
		EndPoint endpoint = null;
		
		// 0) validate params. Fail if null or empty string.
		if ((profileId == null) || profileId.isEmpty()) {
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Null or empty profileId passed in!");
			response=ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
		}
		else {  
			// 1) get profile passed in, if it exists
			ServerProfile prof = persistenceFacade.getServerProfile(profileId);
			if (prof == null) {
				logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "No profile found for profileId passed in");
				response=ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
			}
			else {
				// 2) find the endpoint the profile is assigned to
				String assignedEndPointId = prof.getEndPointId();
				if (assignedEndPointId == null || assignedEndPointId.isEmpty()) {
					// unassigned profile, probably.
					logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Profile not currently assigned, so there is no IFM data to get address info from");
					response=ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
				}
				else {
					// The endpoint is looked up by the id stored on the profile. A null result
					// means the profile still points at an endpoint that no longer exists.
					endpoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), assignedEndPointId);
					if (endpoint == null) {
						// the assigned endpoint no longer exists
						logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "EndPoint profile assigned to cannot be found; maybe profile was unassigned?");
						response=ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
					}
				}
			}
		}

		// The failure branches are exclusive, so at most one response is set. When none is set,
		// endpoint has been found and is non-null, so this never returns null.
		if (response!=null)
			return response;
		else 
			return endpoint;
	}
	
	public Response getProfileIOAddressSummary(final String profileId) {
		final String METHOD = "getProfileIOAddressSummary";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, profileId);
		
		// returns either a Response (in which case it's a failed request, and the error has
		// been logged already) or a valid endpoint.
		Object rtnObj = getAssignedEndpointForProfileId(profileId);
		Response response=null;
		// The helper's Response is passed through unchanged, since the failure has already been
		// logged there. Any other result is an EndPoint.
		if (rtnObj instanceof Response) {
			response=(Response)rtnObj;
		}
		else {
			EndPoint assignedEndPoint = (EndPoint)rtnObj;
		
			IOAddressSummaryView view = IOAddressSummaryViewFactory.buildIOAddressSummaryView(assignedEndPoint);

			// The endpoint was already resolved, so a null view here is a build failure, reported
			// as INVALID_REQUEST.
			if (view == null) {
				// should not happen
				logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Error creating IO Addr Summary view for endpoint with id ",  assignedEndPoint.getId(), ", maybe programming error?");
				response=ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
			}
			else {
				String viewJSON = view.buildJson();
				response=ProfileServiceRESTResponse.createResponse(viewJSON);
			}
		}
		
		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
		return response;
	}
	
	public Response getProfileIOAddressAllReserved(final String profileId) {
		final String METHOD="getProfileIOAddressAllReserved";
		logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, profileId);
		
		String viewJSON = "";

		// returns either a Response (in which case it's a failed request, and the error has
		// been logged already) or a valid endpoint.
		Object rtnObj = getAssignedEndpointForProfileId(profileId);
		Response response=null;
		if (rtnObj instanceof Response) {
			response=(Response)rtnObj;
		}
		else {
			EndPoint assignedEndPoint = (EndPoint)rtnObj;
			// endpoint found and valid; build a view of the addresses associated
			IOAddressAllReservedView view = IOAddressAllReservedViewFactory.buildIOAddressAllReservedView(assignedEndPoint);


			// Here a missing view is reported as INTERNAL_PROBLEM, while the summary path reports
			// it as INVALID_REQUEST. Callers see different codes for the same kind of failure.
			if ( null == view ) {
				// should not happen
				logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Error creating IO Addr All Reserved view for endpoint with id ",  assignedEndPoint.getId(), ", maybe programming error?");
				response=ProfileServiceRESTResponse.createResponse(ResponseCode.INTERNAL_PROBLEM);
			}
			else {
				// view was built. if it's got items in it, return it as json
				if (view.getItems() == null || view.getItems().isEmpty()) {
					// no reserved addresses to report for this endpoint
					logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "All Reserved IO Addresses view is empty for endpoint with id ",  assignedEndPoint.getId(), ", addressing mode may be burned-in?");
					response=ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
				}
				else {
					viewJSON = view.buildJson();
					response=ProfileServiceRESTResponse.createResponse(viewJSON);
				}
			}
		}
		
		logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
		return response;
	}

  /**
   * @deprecated
   * 
   *             method to get detailed status of a server configuration from uuid or oid.
   * 
   * @param uuid_or_oid
   * @return
   */
  @Deprecated
  public StatusView getServerConfigStatusView(String uuid_or_oid) {
    String METHOD = "getServerConfigStatusView";

    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    StatusView view = null;

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.LOCATION, uuid_or_oid, false);
    }

    /*
     * If still no match, populate cache from inventory service and try again
     */
    if (endPoint == null) {
      // Runs only when neither the UUID nor the OID lookup matched. It fills the persistence cache
      // from inventory so that a server not yet cached can still be found by the second pair of
      // lookups.
      createAllEndPointsFromInventory();
      endPoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

      if (endPoint == null) {
        endPoint =
            EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
              EndPoint.Type.LOCATION, uuid_or_oid, false);
      }
    }

    /*
     * If match was found, create and return status view. Otherwise, return empty/default
     * one
     */
    if (endPoint == null) {
      logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Uuid or Oid does not match a server; returning default status view");

      view = StatusViewFactory.buildDefaultStatusView();

    } else {
      view = StatusViewFactory.buildStatusView(endPoint);
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, view);

    return (view);
  }

  /**
   * @deprecated
   * 
   *             method to get detailed status of a chassis configuration from uuid or oid.
   * 
   * @param uuid_or_oid
   * @return
   */
  @Deprecated
  public StatusView getChassisConfigStatusView(String uuid_or_oid) {
    String METHOD = "getChassisConfigStatusView";

    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    StatusView view = null;

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.CMM, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.CMM, uuid_or_oid, false);
    }

    /*
     * If still no match, populate cache from inventory service and try again
     */
    if (endPoint == null) {
      // Same refresh-and-retry as for servers, here for CMM (chassis) endpoints.
      createAllEndPointsFromInventory();

      endPoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.CMM, false);

      if (endPoint == null) {
        endPoint =
            EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
              EndPoint.Type.CMM, uuid_or_oid, false);
      }
    }

    /*
     * If match was found, create and return status view. Otherwise, return empty/default
     * one
     */
    if (endPoint == null) {
      logger
          .logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
            "Uuid or Oid does not match a chassis; returning default status view");

      view = StatusViewFactory.buildDefaultStatusView();

    } else {
      view = StatusViewFactory.buildStatusView(endPoint);
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, view);

    return (view);
  }

  /**
   * Generates a List of StatusView objects based on input List of UUIDs
   * 
   * @param idList
   *          Input list of UUIDs used in search
   * @return <code>List</code> Return a list of StatusView objects based on contents of
   *         Config Patterns persistence.
   */
  public List<StatusView> getStatusViewList(List<String> idList) {

    String METHOD = "getStatusViewList";

    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, idList);

    List<StatusView> statusList = new ArrayList<StatusView>();

    /*
     * if input list is null or empty, construct empty output list
     */
    if (idList == null || idList.isEmpty()) {
      logger.logp(Level.INFO, ProfilesServiceHelper.class.getName(), METHOD,
        "Cannot build StatusView List; List of IDs/UUIDs was null or empty");
    }

    /*
     * otherwise, for each item in the input list, search Config Patterns persistence for
     * matching endpoint and, if found, create Statusview to add to view list
     */
    else {
      // The output list has one view per input id, in input order; unknown ids get a default view
      // carrying only that id.
      for (int i = 0; i < idList.size(); i++) {
        String id = idList.get(i);

        /*
         * perform UUID-based search in Config Patterns persistence. If a match is found,
         * build StatusView from it. If not a match, construct StatusView with uuid only.
         */

        /*
         * Lookup as if id is a server endpoint
         */
        boolean isSecondaryNode = false;

        // The id is tried in turn as a server UUID, then a chassis UUID, then a partition UUID;
        // the first match wins. No OID lookup or inventory refresh is done here.
        EndPoint endPoint =
            EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
              EndPoint.Type.LOCATION, false);

        /*
         * Lookup as if id is a chassis endpoint
         */
        if (endPoint == null) {
          endPoint =
              EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
                id, EndPoint.Type.CMM, false);

          /*
           * Lookup as if id is a partition endpoint
           */
          if (endPoint == null) {
            endPoint =
                EndPointFactory.lookupByTypeAndPartitionUUID(
                  PersistenceServicesHDDFacade.getPersistence(), id);
          }
        }

        // if the secondary node provided give the primary node status instead.
        if (endPoint != null && endPoint.isComplexSecondaryNode()) {
          String primaryNodeId = endPoint.getPrimaryNodeID();

          // If the primary node cannot be found this leaves endPoint null, and the id gets a
          // default view like any unknown id.
          endPoint =
              EndPointFactory
                  .getEndPoint(PersistenceServicesHDDFacade.getPersistence(), primaryNodeId);

          isSecondaryNode = true;

        }

        if (endPoint == null) {
          logger.logp(Level.FINE, ProfilesServiceHelper.class.getName(), METHOD, "ID: ", id,
            " does not correspond to an EndPoint in Config Patterns persistence; constructing empty StatusView object");

          StatusView emptyView = StatusViewFactory.buildDefaultStatusView();

          emptyView.setUuid(id);

          statusList.add(emptyView);

        } else {
          logger
              .logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, "ID: ", id,
                " is UUID for Node in Config Patterns persistence; constructing full StatusView object for endpoint: ",
                endPoint);

          StatusView view = StatusViewFactory.buildStatusView(endPoint);

          // add ID to view if it is a UUID of a secondary node
          if (isSecondaryNode) {
            view.setUuid(id);
          }

          statusList.add(view);
        }
      }
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, statusList);

    return (statusList);

  }

  /**
   * method to get detailed I/O Address adapter configuration status from uuid (or oid) of a
   * server.
   * 
   * @param uuid_or_oid
   * @return
   */
  public static IOAddressSummaryView getIOAddressSummaryView(String uuid_or_oid) {
    String METHOD = "getIOAddressSummaryView";
    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.LOCATION, uuid_or_oid, false);
    }

    /*
     * If no match, return null
     */
    if (endPoint == null) {
      return (null);
    }

    /*
     * Else, return summary view for endpoint
     */
    return (IOAddressSummaryViewFactory.buildIOAddressSummaryView(endPoint));
  }

  /**
   * method to get breakdown of PCI adapters for I/O Address adapter configuration status from UUID
   * of a server
   * 
   * @param uuid_or_oid
   * @return
   */
  public static IOAddressAllReservedView getIOAddressAllReservedView(String uuid_or_oid) {
    String METHOD = "getIOAddressAllReservedView";
    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.LOCATION, uuid_or_oid, false);
    }

    /*
     * If no match, return null
     */
    if (endPoint == null) {
      return (null);
    }

    /*
     * Else, return detailed view for endpoint
     */
    return (IOAddressAllReservedViewFactory
        .buildIOAddressAllReservedView(endPoint));
  }

  public ReturnCode restartServerWithUUID(String uuid) {

    String METHOD = "restartServerWithUUID";
    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid);
    ReturnCode retCode = null;
    // The endpoint is generated from the UUID through EndPointFactory rather than looked up in
    // persistence like the other methods.
    EndPoint serverEP = EndPointFactory.generateEndPointForUUIDFromDM(uuid);
    ComputeNodeManagerFactory cnmf = new ComputeNodeManagerFactory();
    ComputeNodeManager cnManager = cnmf.getComputeNodeManager(serverEP);
    retCode = cnManager.restartServer();
    logger.exiting(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, retCode);
    return retCode;
  }

  /**
   * Use this method to apply the argument <code>FailoverAction</code> to the server
   * <code>Endpoint</code> that contains the argument id. This method wraps the lower level calls
   * that perform the saving to persistence and ME.
   * 
   * @param id
   *          the String ID of the endpoint
   * @param action
   *          the <code>FailoverAction</code> enum of the requested action to perform against the
   *          endpoint
   * @return <code>ReturnCode</code> parameter specifying success or failure
   * 
   */
  public static ReturnCode updateFailoverServer(String id, FailoverAction action) {
    String METHOD = "updateServer";
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id, action);

    // Starts as UNKNOWN_ERROR so an action outside STOP, RESTART, START, REMOVE and FAILOVER, or a
    // null action, falls through and reports failure without touching persistence.
    ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
    
    AuditEventType auditEvent = null;
    EventType event = null;
    
    if (FailoverAction.STOP.equals(action) || FailoverAction.RESTART.equals(action)
        || FailoverAction.START.equals(action)) {
      
      EndPoint endpoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
            EndPoint.Type.LOCATION, false);

      if (endpoint != null) {

        // Only a matching LOCATION endpoint changes failover state; if none is found the return
        // code stays UNKNOWN_ERROR, so no event or audit is raised below.
        returnCode = PoolFactory.changeFailoverState(persistenceFacade, action, endpoint.getUuid());

      } else {
        logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Could not retrieve endpoint for id: ", id);
      }
      
      if (FailoverAction.STOP.equals(action)) {
        event = EventType.STOP_FAILOVER_MONITORING;
      } 
      else if (FailoverAction.RESTART.equals(action)) {
        auditEvent = AuditEventType.RESTART_FAILOVER_MONITORING;
      }
      else if (FailoverAction.START.equals(action)) {
        auditEvent = AuditEventType.START_FAILOVER_MONITORING;
      }
    } else if (FailoverAction.REMOVE.equals(action)) {
      // The monitoring status is set to NOTSTARTED before the pool removal is tried, so it stays
      // NOTSTARTED even if removeMonitoredEndpoint then fails.
      FailoverUtil.changeFailoverMonitoringStatus(persistenceFacade, FailoverMonitoringStatus.NOTSTARTED, id);

      returnCode = PoolFactory.removeMonitoredEndpoint(persistenceFacade, id);

      if (returnCode.getReturnCode().equals(ErrorCode.SUCCESS))
      {       
        // persist endpoint with updated monitoring status -- use persistence facade
        
        event = EventType.REMOVE_FAILOVER_MONITORING;
        // The endpoint is looked up by UUID only after a successful removal; if none matches, the
        // event is still raised but the saved endpoint and ME are not updated.
        EndPoint endpoint =
            EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
              EndPoint.Type.LOCATION, false);
     
        if (endpoint != null) {
          logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
            "Updating failover monitoring status for endpoint: ", id);
          
          // The status is changed on the cached endpoint and then saved through the facade;
          // MEHelper is told only after the save.
          Status statuses = endpoint.getStatuses();
          statuses.setFailoverMonitorStatus(FailoverMonitoringStatus.NOTSTARTED);
          persistenceFacade.saveEndpoint(endpoint);

          logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
            "Removed failover monitoring from endpoint: ", id); 
          
          // update the ME for the endpoint that its failover status has changed
          MEHelper.setFailoverStatusOnME(endpoint, FailoverMonitoringStatus.NOTSTARTED);
   
        }
      }

    } else if (FailoverAction.FAILOVER.equals(action)) {
      EndPoint endpoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
            EndPoint.Type.LOCATION, false);

      if (endpoint != null) {
        // FAILOVER_STANDBY is set even when no endpoint matches, but then the return code stays
        // UNKNOWN_ERROR and the event is not raised.
        returnCode = FailoverUtil.failover(persistenceFacade, endpoint);
      }
      
      event = EventType.FAILOVER_STANDBY;
    }

    // Events and audits go out only on SUCCESS, so a failed or skipped action records nothing.
    // RESTART and START produce only an audit entry, STOP, REMOVE and FAILOVER only an event.
    if (returnCode.getReturnCode().equals(ErrorCode.SUCCESS)) {
      logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
        "Logging audit event for action: ", action, " on server: ", id);

      if (auditEvent != null) {
        EventHandlerFactory.getEventHandler().audit(auditEvent, id);
      }

      if (event != null) {
        EventHandlerFactory.getEventHandler().createEvent(event, id);
      }
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, returnCode);
    return returnCode;
  }

  /**
   * Edit the failover monitoring for the provided endpoint.
   * 
   * @param id  The id of the endpoint for pool that should be edited.
   * @param contents JSON containing the parameters to be edited in the monitoring pool.
   * 
   * @return  ReturnCode The result of the edit.
   */
  public static ReturnCode editFailoverMonitoring(String id, String contents) {
    String METHOD = "editFailoverMontoring";
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id, contents);
    ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
    
    // editFailoverMonitoring reports only true or false, so a failed edit always maps to
    // UNKNOWN_ERROR.
    boolean editSuccess = PoolFactory.editFailoverMonitoring(persistenceFacade, id, contents);
    
    if (editSuccess)
    {
      returnCode.setReturnCode(ErrorCode.SUCCESS);
    }
    
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, returnCode);
    return returnCode;
  }
  
  /**
   * Use this method to query the list of <code>Endpoint</code>s monitored by the argument <code>Endpoint</code>,
   * where argument <code>Endpoint</code> is defined by the argument <code>String</code>
   * 
   * @param id
   *          the String ID of the endpoint used to query persistence
   * @return <code>String</code> of JSON for the PoolView view.
   * 
   */
  public String getStandbyPoolMembersTabView(String id) {
    String METHOD = "getStandbyPoolMembersTabView";
    
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id);

    String output = "";

    // A null id skips the view and returns an empty string rather than JSON.
    if (id != null) {
    
      PoolView view =
          PoolViewFactory.getStandbyPoolMembersTabView(inventoryService.getChassis(), persistenceFacade, id);
      
      // A view that cannot be built also gives an empty string, so callers cannot tell it apart
      // from a null id.
      if (view != null)
      {
        output = view.buildJson();
      }
      else
      {
        logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Could not build view for standby pool members tab view.");
      }
     
    }
    
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, output);
    
    return output;
  }
  
  /**
   * Use this method to query the list of <code>Endpoint</code>s and active resources dependent on the
   * argument <code>Endpoint</code>.
   * 
   * @param id
   *          the String ID of the endpoint used to query persistence
   * @return <code>String</code> of JSON for the PoolView view.
   * 
   */
  public String getStandbyPoolDependentsTabView(String id) {
    String METHOD = "getStandbyPoolDependentsTabView";
    
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id);

    String output = "";
    
    // Same contract as the members tab: an empty string for a null id or a view that cannot be
    // built.
    if (id != null) {
      PoolView view =
          PoolViewFactory.buildStandbyPoolDependentsTabView(inventoryService.getChassis(), persistenceFacade, id);
      
      if (view != null)
      {
        output = view.buildJson();
      }
      else
      {
        logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Could not build view for standby pool dependents tab view.");
      }
     
    }
    
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, output);
    
    return output;
  }
  /**
   * Use this method to start failover monitoring as described by the argument contents.
   * 
   * @param contents
   *          the request contents describing the endpoint[s] to monitor
   * @return <code>Response</code> return success or failure.
   * 
   */
  public Response startFailoverMonitoring(String contents) {
    String METHOD = "startFailover";
    String output = "{OK}";
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, contents);
    
    // Replaces the "{OK}" default, so the response body is always whatever PoolFactory returns.
    output = PoolFactory.startFailoverMonitoring(persistenceFacade, contents);
    
    Response response = ProfileServiceRESTResponse.createResponse(output);
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, response);
    
    return response;    
  }


    /**
     * Starts or stops all failover monitors, depending on the "failover" value in a JSON body. For
     * example, a body whose "failover" matches START_ALL_MONITORS once upper-cased sets every
     * monitor ACTIVE.
     */
    public static Response updateServers(String contents) {
        final String METHOD = "updateServers";
        logger.entering(ProfilesServiceHelper.class.getName(), METHOD, contents);
        
        // Every path below either keeps or replaces this text, and the result is always sent
        // through createResponse. Failures are reported in the body text, not by throwing.
        String output = "{OK}"; // Assume the best outcome 
        ReaderParser parser = JsonParser.DEFAULT;
        
        try {
            Map mapContents = parser.parse(contents, Map.class);
            
            // Only the "failover" key is looked at, and any other keys are ignored. A body that
            // does not parse as a JSON object, or whose "failover" value is not a string, lands in
            // the catch below and gets the same format message.
            if (mapContents.containsKey("failover")) {
                // The value is upper-cased before it is compared, so the match with the
                // FailoverAction values ignores case.
                String mappedState = ((String) mapContents.get("failover")).toUpperCase();
                
                if (mappedState != null) {
                    EventHandler.AuditEventType event = null;
                    
                    if (FailoverPolicyConstants.FailoverAction.START_ALL_MONITORS.getValue().equals(mappedState)) {
                        output = PoolFactory.modifyAllMonitors(persistenceFacade, Status.FailoverMonitoringStatus.ACTIVE);
                        event = EventHandler.AuditEventType.START_ALL_FAILOVER_MONITORING;
                    } else if (FailoverPolicyConstants.FailoverAction.STOP_ALL_MONITORS.getValue().equals(mappedState)) {
                        output = PoolFactory.modifyAllMonitors(persistenceFacade, Status.FailoverMonitoringStatus.STOPPED);
                        event = EventHandler.AuditEventType.STOP_ALL_FAILOVER_MONITORING;
                    } else {
                        logger.logp(
                                Level.FINER,
                                ProfilesServiceHelper.class.getName(),
                                METHOD,
                                "Operation not supported.");
                        output = "{Operation not supported.}";
                    }
                    
                    // An audit event is raised only when a start or stop action was matched.
                    // Unsupported actions are logged but not audited.
                    if (event != null) {
                        EventHandlerFactory.getEventHandler().audit(event);
                    }
                }
            } else {
                logger.logp(
                        Level.FINER,
                        ProfilesServiceHelper.class.getName(),
                        METHOD,
                        "Contents not in correct format.");
                output = "{Contents not in correct format.}";
            }
        } catch (Exception e) {
            logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, "Contents not in correct format.");
            output = "{Contents not in correct format.}";
        }

        Response response = ProfileServiceRESTResponse.createResponse(output);

        logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, output);
        
        return response;
    }

    public String getFailoverPolicyDependents(String id) {
        final String METHOD = "getFailoverPolicyDependents";
        logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id);
        
        PolicyView view = PolicyViewFactory.buildViewForDependentsTab(persistenceFacade, id);
        String output = view.buildJson();
        
        logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, output);
        
        return output;
    }

    public Response getEndpoints() {
        final String METHOD = "getEndpoints";
        logger.entering(ProfilesServiceHelper.class.getName(), METHOD);
        
        Response response = ProfileServiceRESTResponse.createResponse(EndpointListViewFactory
                .buildJSON(persistenceFacade));
        
        logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, response);
        
        return response;
    }

    public Response deleteEndpoint(String id) {
        final String METHOD = "deleteEndpoint";
        logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id);
        
        Response response = ProfileServiceRESTResponse
                .createResponse(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);

        // A null or empty ID is rejected before any lookup, so only INVALID_REQUEST is returned
        // for it.
        if (id != null && !id.isEmpty()) {
            EndPoint epToDelete = persistenceFacade.getEndPointWithID(id);
            
            // The lookup goes through the facade, but removal goes straight to the persistence
            // store under the key built by EndPoint.persistenceId.
            if (epToDelete != null) {
                PersistenceServicesHDDFacade.getPersistence().remove(EndPoint.persistenceId(id));
                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
            } else {
                response = ProfileServiceRESTResponse
                        .createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
            }
        } else {
            response = ProfileServiceRESTResponse
                    .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
        }

        logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, response);
        
        return response;
    }

    public String getNumberOfPools(String type) {
        final String METHOD = "getNumberOfPools";
        logger.entering(ProfilesServiceHelper.class.getName(), METHOD, type);
        
        int numberOfPools = 0;

        // Both supported types are passed on unchanged, so "Standby" keeps its original case when
        // it reaches PoolManager. A null type throws here.
        if (type.toLowerCase().equals("standby")) {
            numberOfPools = PoolManager.getNumberOfPools(persistenceFacade, type);
        } else if (type.toLowerCase().equals("monitored")) {
            numberOfPools = PoolManager.getNumberOfPools(persistenceFacade, type);
        } else {
            logger.logp(
                    Level.FINER,
                    ProfilesServiceHelper.class.getName(),
                    METHOD,
                    "Pool type not supported.");
        }
        
        // The count goes back as plain text, for example "3", not as JSON.
        String response = String.valueOf(numberOfPools);

        logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, numberOfPools);
        
        return response;
    }
    
    /**
     * RESTful service helper function to reset the local storage of a server 
     * 
     * @param endpointUUID : uuid of an endpoint
     * @return Response containing 200/OK upon successfully resetting the local storage
     *         of an endpoint, or a server error upon failure
     */
    public Response resetLocalStorage(String endpointUUID) {
        final String METHOD = "resetLocalStorage";
        logger.entering(ProfilesServiceHelper.class.getName(), METHOD, endpointUUID);
                
        // The result starts as 200/OK, and each failure path overwrites it and returns at once.
        // Reaching the end unchanged means every step before it succeeded.
        Response rc = Response.ok().build();
        
        EndPoint serverEP = EndPointFactory.generateEndPointForUUIDFromDM(endpointUUID);
        
        if (serverEP != null) {
            String locationID = serverEP.getLocationIdGenerateAndSetIfNeeded();
            EndPoint locationEP = 
                    EndPointFactory.lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), locationID);
            
            // The location's profile ID is read before the temporary profile is stored, so it
            // still names the profile that was in effect before the reset and can be re-applied at
            // the end.
            String currentProfileID = locationEP.getServerProfileId();
            
            // Build a temporary server profile that resets the local storage
            ServerProfile tempProfile = new ServerProfile(locationEP);
            String resetStorageCommandStr = StorageSettings.getIRResetCommand();
            tempProfile.addCommand(resetStorageCommandStr);                

            // Apply local storage reset profile
            try {            
                // If storing fails, nothing has been activated or restarted yet, so returning a
                // server error here leaves the server untouched.
                profilesDirectoryHandle.storeProfile(tempProfile);
            } catch (Exception e) {
                logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD,
                        "Failed to reset local storage on server with UUID: ", endpointUUID, " ", e);
                
                rc = Response.serverError().build();
                
                logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, rc);
                return rc;
            }
            
            ProfileActivationTaskLog log = new ProfileActivationTaskLog();            
            ProfileActivatorFactory paf = new ProfileActivatorFactory();
            // Activation runs against the device EndPoint, not the location EndPoint, so the
            // temporary profile stored above must already be in the directory when this call is
            // made.
            paf.getProfileActivator().activate(serverEP, log);
            
            // Restart server
            restartServerWithUUID(endpointUUID);
            
            // Delete reset profile
            try {
                // A failed delete is only logged and the method goes on. The saved profile is
                // still re-applied, and the caller still gets 200/OK if that succeeds.
                profilesDirectoryHandle.deleteProfile(tempProfile);
            } catch (NamingException ne) {
                logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD,
                        "Failed to delete location profile after resetting local storage on " +
                                "server with UUID: ", endpointUUID, " ", ne);
            }

            // Re-apply original profile (if exists)
            if (currentProfileID != null) {
                ServerProfile oldProfile = getPersistenceFacade().getServerProfile(currentProfileID);
                if (oldProfile == null) {
                    logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
                            "Failed to apply server profile after resetting local storage on " +
                            "server with UUID: ", endpointUUID, "; could not obtain server profile " +
                            "with ID: ", currentProfileID, " from persistence");
                    
                    rc = Response.serverError().build();
                    
                    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, rc);
                    return rc;
                }
                                
                try {            
                    profilesDirectoryHandle.storeProfile(oldProfile);
                } catch (Exception e) {
                    logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), METHOD,
                            "Failed to apply server profile after resetting local storage on " +
                            "server with UUID: ", endpointUUID, " ", e);
                    
                    rc = Response.serverError().build();
                    
                    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, rc);
                    return rc;
                }
            }
        } else {
            logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
                    "Failed to retrieve EndPoint for server with UUID: ", endpointUUID, 
                    "; could not reset local storage");
            
            rc = Response.serverError().build();
            
            logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, rc);
            return rc;
        }
        
        logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, rc);
        return rc;
    }

    /**
     * Method that returns the JSON representation of the EndPoint with the specified OID string
     * (based on call to {@link EndPointFactory#generateEndPointForOIDFromDM(String)}).
     *
     * @param oid {@link String} representation of the OID for the EndPoint to serialize 
     * @return {@link String} containing JSON representation of the EndPoint with the specified OID, 
     *         empty string if the EndPoint could not be serialized
     */
    public static String getEndPointJSONForOID(String oid) {
        final String METHOD = "getEndPointJSONForOID";
        logger.entering(ProfilesServiceHelper.class.getName(), "getEndPointJSONForOID", oid);

        String rc = "";
        JSONObject jsonEP;

        // Returns an empty string, not null, when no EndPoint is found, when toJSONObject gives
        // null, or when serialization fails. Callers should test isEmpty.
        EndPoint ep = EndPointFactory.generateEndPointForOIDFromDM(oid);
        if (ep != null) {
            jsonEP = ep.toJSONObject();
            if (jsonEP != null) {
                try {
                    rc = jsonEP.serialize();
                } catch (IOException ioe) {
                    logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), "getEndPointJSONForOID",
                            "Failed to serialize JSON object for EndPoint with OID: ", oid, ioe);
                }
            }
        }
        
        // One warning covers every failure path, including a null EndPoint, which is not logged
        // anywhere else.
        if (rc.isEmpty()) {
            logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), "getEndPointJSONForOID",
                    "Failed to obtain JSON for EndPoint with OID: ", oid);
        }

        logger.exiting(ProfilesServiceHelper.class.getName(), "getEndPointJSONForOID", rc);
        return rc;
    }

    /**
     * Method that returns the JSON representation of a subset of properties associated with the EndPoint
     * with the specified OID string (based on call to {@link EndPointFactory#lookupByOID}).
     * The subset holds the UUID and name of the EndPoint and, as applicable, the ID and name
     * of its server or chassis profile.
     *
     * @param oid {@link String} representation of the OID for the EndPoint to serialize 
     * @return {@link String} containing JSON representation of the EndPoint with the specified OID, 
     *         empty string if the EndPoint could not be serialized
     */
    public static String getEndPointPropsJSONForOID(String oid) {
        final String METHOD = "getEndPointPropsJSONForOID";
        logger.entering(ProfilesServiceHelper.class.getName(), "getEndPointPropsJSONForOID", oid);

        String rc = "";
        JSONObject jsonEP;

        // The false argument is passed through to lookupByOID as it stands.
        EndPoint ep = EndPointFactory.lookupByOID(PersistenceServicesHDDFacade.getPersistence(), oid, false);
        if (ep != null) {
            jsonEP = new JSONObject();
            
            // Add server UUID information
            String epUUID = ep.getUuid();
            // A missing UUID or name is left out of the JSON rather than written as null, so
            // callers must expect the keys to be absent.
            if (epUUID != null) {
                logger.logp(
                        Level.FINEST,
                        ProfilesServiceHelper.class.getName(),
                        "getEndPointPropsJSONForOID",
                        "Adding EndPoint UUID: ",
                        epUUID,
                        " to JSONObject");
                jsonEP.put("uuid", epUUID);
            } else {
                logger.logp(
                        Level.INFO,
                        ProfilesServiceHelper.class.getName(),
                        "getEndPointPropsJSONForOID",
                        "EndPoint: ",
                        ep,
                        " has null UUID; cannot add to JSONObject");
            }
            
            // Add EndPoint name
            String epName = ep.getName();
            if (epName != null) {
                logger.logp(
                        Level.FINEST,
                        ProfilesServiceHelper.class.getName(),
                        "getEndPointPropsJSONForOID",
                        "Adding EndPoint name: ",
                        epName,
                        " to JSONObject");
                jsonEP.put("name", epName);
            } else {
                logger.logp(
                        Level.INFO,
                        ProfilesServiceHelper.class.getName(),
                        "getEndPointPropsJSONForOID",
                        "EndPoint: ",
                        ep,
                        " has null name; cannot add to JSONObject");
            }
            
            // Add server/chassis profile information as applicable
            if (ep.getType() == EndPoint.Type.DEVICE) {
                // This call may generate a location ID and set it on the EndPoint, so building
                // this read-only view can change the EndPoint.
                String locationID = ep.getLocationIdGenerateAndSetIfNeeded();
                
                if (locationID != null && !locationID.isEmpty()) {
                    // The location EndPoint is created if it does not exist, so a lookup here can
                    // add it to persistence.
                    EndPoint locationEP = EndPointFactory.lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), locationID);
                    logger.logp(
                            Level.FINEST,
                            ProfilesServiceHelper.class.getName(),
                            "getEndPointPropsJSONForOID",
                            "Location EndPoint found/built for location ID: ",
                            locationID);
                    
                    String epSPID = locationEP.getServerProfileId();
                    // The profile ID is written even when its profile cannot be loaded. In that
                    // case serverProfileId is present but serverProfileName is not.
                    if (epSPID != null) {
                        logger.logp(
                                Level.FINEST,
                                ProfilesServiceHelper.class.getName(),
                                "getEndPointPropsJSONForOID",
                                "Adding EndPoint server profile ID: ",
                                epSPID,
                                " to JSONObject");
                        jsonEP.put("serverProfileId", epSPID);
                        
                        // Need to get server profile name
                        ServerProfile sp = persistenceFacade.getServerProfile(epSPID);
                        if (sp != null) {
                            logger.logp(
                                    Level.FINEST,
                                    ProfilesServiceHelper.class.getName(),
                                    "getEndPointPropsJSONForOID",
                                    "Adding EndPoint server profile name: ",
                                    sp.getName(),
                                    " to JSONObject");
                            jsonEP.put("serverProfileName", sp.getName());
                        } else {
                            logger.logp(
                                    Level.INFO,
                                    ProfilesServiceHelper.class.getName(),
                                    "getEndPointPropsJSONForOID",
                                    "Could not retrieve ServerProfile for location EndPoint: ",
                                    locationEP,
                                    " using server profile ID: ",
                                    epSPID,
                                    "; cannot add server profile name to JSONObject");
                        }
                    }
                } else {
                    logger.logp(
                            Level.INFO,
                            ProfilesServiceHelper.class.getName(),
                            "getEndPointPropsJSONForOID",
                            "Could not generate location ID for EndPoint: ",
                            ep,
                            "; unable to add profile information to EndPoint " +
                                    "properties");
                }
            } else if (ep.getType() == EndPoint.Type.CMM) {
                String epCPID = ep.getCMMProfileId();
                if (epCPID != null) {
                    logger.logp(
                            Level.FINEST,
                            ProfilesServiceHelper.class.getName(),
                            "getEndPointPropsJSONForOID",
                            "Adding EndPoint chassis profile ID: ",
                            epCPID,
                            " to JSONObject");
                    // The same rule applies here: chassisProfileId may appear without
                    // chassisProfileName.
                    jsonEP.put("chassisProfileId", epCPID);
                    
                    // Need to get chassis profile name
                    CMMProfile cp = persistenceFacade.getCMMProfile(epCPID);
                    if (cp != null) {
                        logger.logp(
                                Level.FINEST,
                                ProfilesServiceHelper.class.getName(),
                                "getEndPointPropsJSONForOID",
                                "Adding EndPoint chassis profile name: ",
                                cp.getName(),
                                " to JSONObject");
                        jsonEP.put("chassisProfileName", cp.getName());
                    } else {
                        logger.logp(
                                Level.INFO,
                                ProfilesServiceHelper.class.getName(),
                                "getEndPointPropsJSONForOID",
                                "Could not retrieve CMMProfile for EndPoint: ",
                                ep,
                                " using chassis profile ID: ",
                                epCPID,
                                "; cannot add chassis profile name to JSONObject");
                    }
                }
            }
            
            // Serialize JSON
            try {
                rc = jsonEP.serialize();
            } catch (IOException ioe) {
                logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), "getEndPointPropsJSONForOID",
                        "Failed to serialize JSON object for EndPoint with OID: ", oid, ioe);
            }
        }
        
        // An EndPoint with no UUID, no name and no profile still serializes to an empty object,
        // which is not an empty string, so this warning does not fire for it.
        if (rc.isEmpty()) {
            logger.logp(Level.WARNING, ProfilesServiceHelper.class.getName(), "getEndPointPropsJSONForOID",
                    "Failed to obtain JSON for EndPoint with OID: ", oid);
        }

        logger.exiting(ProfilesServiceHelper.class.getName(), "getEndPointPropsJSONForOID", rc);
        return rc;
    }
        
    public Response getInventoryStatus() {
        final String METHOD = "getInventoryStatus";
        logger.entering(ProfilesServiceHelper.class.getName(), METHOD);
        
        Response response = ProfileServiceRESTResponse.createResponse(InventoryStatusViewFactory
                .buildJSON(inventoryService, persistenceFacade));
        
        logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, response);
        
        return response;
    }
    
    public InventoryStatusView getInventoryStatusView() {
        return InventoryStatusViewFactory.buildInventoryStatusView(inventoryService, persistenceFacade);
    }

    public Response deleteCMMProfile(String id) {
        final String METHOD = "deleteCMMProfile";
        logger.entering(ProfilesServiceHelper.class.getName(), "deleteCMMProfile", id);

        Response rc = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);

        // The CMM profile is looked up and deleted in one step. Whether an unknown ID returns
        // false or throws depends on deleteProfile, but a false result becomes UNKNOWN_ERROR, not
        // RESOURCE_NOT_FOUND.
        boolean deleted = getPersistenceFacade().deleteProfile(
                getPersistenceFacade().getCMMProfile(id));

        if (!deleted) {
            rc = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }

        logger.exiting(ProfilesServiceHelper.class.getName(), "deleteCMMProfile", rc);

        return rc;
    }

	// PlaceholderChassis APIs

	public Response updatePHChassis(String id, String contents) {
		String METHOD = "updatePHChassis";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, contents);

		Map<String, String> updateContentsMap = ProfileServicesUtil.parseJsonToMap(contents);
		String updatedName = updateContentsMap.get("name");

		PlaceholderChassis phChassis = PlaceholderChassisFactory.getPlaceholderChassis(persistenceFacade, id);
		if (phChassis == null) {
			logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
			return ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
		}

		String originalName = phChassis.getName();

		Response response;
		if(updatedName != null && !updatedName.equals(originalName) ) {
			if(getPHChassisByName(updatedName) != null) {
				logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
						"Placeholder Chassis with name: ", phChassis.getName(), " already exists");
				response = ProfileServiceRESTResponse.createResponse(ResponseCode.NAME_IN_USE);
			}
			else {
				response = PlaceholderChassisFactory.updatePlaceholderChassis(persistenceFacade, id, contents);
			}
		}
		else {
			response = PlaceholderChassisFactory.updatePlaceholderChassis(persistenceFacade, id, contents);
		}



		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
		return response;
	}




	// StandBy Pool APIs

public String getStandbyPoolFormFactor(String id) {
	String METHOD = "getStandbyPoolFormFactor";
	logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id);

	Set<FormFactor> availableFormFactors = PoolManager.getStandbyPoolFormFactor(persistenceFacade, inventoryService.getChassis(), id);

	// build the JSON response from the form factor set
	JSONObject jsonOutput = new JSONObject();
	JSONArray jsonArray = new JSONArray();
	for(FormFactor formFactor : availableFormFactors) {
		jsonArray.add(formFactor.getValue());
	}
	jsonOutput.put("formFactor", jsonArray);
	String response = jsonOutput.toString();

	logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
	return response;
}




	// Status/Deployment APIs


public Response getDeployableStatus(String serverTemplateId, List<String> locationIds) {
	String METHOD = "getDeployableStatus";
	logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, serverTemplateId, locationIds);

	DeployableStatusesView view = null;
	Response response = null;
	// Check ID first:
	ServerTemplate st = getServerTemplateForId(serverTemplateId);
	if (st == null) {
		logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Could not find ServerTemplate with the given id");
		response = ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
	} else {
		view = DeployableStatusesViewFactory.buildDeployableStatusesView(this.inventoryService, serverTemplateId, locationIds);
		if (view.getResponseCode().getRespClass() == ResponseCategory.ERROR) {
			response = ProfileServiceRESTResponse.createResponse(view.getResponseCode());
		} else {
			response = ProfileServiceRESTResponse.createResponse(view.buildJson());
		}
	}
	logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
    return response;
}


	public static DeployCompatibility getNodeTemplateCompatibility(
			Node node, ServerTemplate template) {

		DeployCompatibility compat = DeployCompatibility.DEPLOY_COMPATIBLE;

		if ( ! nodeAndTemplateFormFactorsCompatible(node, template) )
			compat = DeployCompatibility.NOT_DEPLOY_COMPATIBLE_FORM_FACTOR_MISMATCH;

		return compat;
	}


	/*
	 * Get the FormFactors and return true if they match.
	 */
	private static boolean nodeAndTemplateFormFactorsCompatible(
			Node node, ServerTemplate template) {

		final String METHOD = "nodeAndTemplateFormFactorsCompatible";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "nodeAndTemplateFormFactorsCompatible", node, template);

		boolean compatible = false;

		if ( template == null ) {
			logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "nodeAndTemplateFormFactorsCompatible",
					"Unexpected:  The template object is null.");
			/* Continue and return false below. */
		} else {
			FormFactor templateFormFactor = template.getFormFactor();
			FormFactor nodeFormFactor = FormFactor.get(node);

			if ( templateFormFactor == null ) {
				logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "nodeAndTemplateFormFactorsCompatible",
						"Unexpected:  The template FormFactor is null.");
				/* Continue and return false below. */
			} else if ( ! templateFormFactor.equals(nodeFormFactor) ) {
				logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "nodeAndTemplateFormFactorsCompatible",
						"The FormFactor is not compatible for Node:  ", node.getName(),
							"  with UUID:  ", node.getUuid(),
							"\nNode FormFactor:  ", nodeFormFactor,
							"\nTemplate FormFactor:  ", templateFormFactor);
			} else {
				compatible = true;
			}
		}
		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "nodeAndTemplateFormFactorsCompatible", compatible);
		return compatible;
	}

	/**
	 * Get a MonitoredEndpoint object from the pool.
	 * @param uuid  The node's UUID.
	 * @return JSON output or "{}" if no matching endpoint found.
	 */
	public static String getMonitoredEndpoint(String uuid) {

		final String METHOD = "getMonitoredEndpoint";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, uuid);
		String output = "{}";

		MonitoredEndpoint monEndPoint = PoolManager.getMonitoredEndpoint(persistenceFacade , uuid);

		if ( monEndPoint != null )
			output = monEndPoint.buildJson();

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, output);
		return output;
	}

	/*
	 * Get the FormFactor from the ServerTemplate whose ID is supplied,
	 * else return FormFactor.UNKNOWN if the Server template doesn't exist.
	 */
	public static FormFactor getFormFactorFromServerTemplate(PersistenceServicesHDDFacade facade, final String templateId) {

		final String METHOD = "getFormFactorFromServerTemplate";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, templateId);

		TemplateFactory tmplFactory = new TemplateFactory(facade);
		FormFactor formFactor = FormFactor.UNKNOWN;
		final ServerTemplate srvTemplate = tmplFactory.getServerTemplateForId(templateId);

		if (srvTemplate != null) {
			formFactor = srvTemplate.getFormFactor();
			logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server template: ", templateId, " has form factor: ", formFactor);
		} else {
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server template is null for template Id: ", templateId);
		}

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, formFactor);
		return formFactor;
	}


	/*
	 * Check if the server template has any adapters set.
	 */
	public boolean hasAdapters(String templateId) {
		final String METHOD = "hasAdapters";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, templateId);

		boolean hasAdapters = false;
		if (templateId == null || templateId.isEmpty()) {
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server template is null or empty: ",
							(templateId == null ? "null" : templateId.isEmpty()), " Could not determine if adapters were set for template.");
		} else {
			BaseTemplate template = getServerTemplateForId(templateId);

			if (template != null && template instanceof ServerTemplate) {
				ServerTemplate serverTemplate = (ServerTemplate) template;
				JSONObject adapterSettings = serverTemplate.getAdapterSettings();
				if (adapterSettings != null) {
					JSONArray adapters = (JSONArray) adapterSettings.get("adapters");
					if (adapters != null && adapters.size() > 0) {
						logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server template contains adapters: ", serverTemplate);
						hasAdapters = true;
					}
				}
			} else {
				logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Template null or not a server template. ");
			}
		}
		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, hasAdapters);
        return hasAdapters;
	}


	// Special Debug REST APIs

	public static Response debugGetFlags() {
		final String METHOD = "debugGetFlags";
		Response response = ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);

		if ( ! DebugHelper.allowDebugREST()) {
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
					"Debug GET flags attempted, but this feature is disabled -- aborting");
			return ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
		}

		response = ProfileServiceRESTResponse.createResponse(DebugHelper.buildDebugFlagsJSON());
		return response;
	}


	public static ResponseCode debugPutFlags(String contents, String persist) {
		final String METHOD = "debugPutFlags";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, contents, persist);

		ResponseCode rc = ResponseCode.INVALID_REQUEST;

		if ( ! DebugHelper.allowDebugREST() ) {
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
					"Debug PUT flags attempted, but this feature is disabled -- aborting");
			return ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND;
		}

		JSONObject reqJson = null;
		try {
			reqJson = JSONObject.parse(contents);
		} catch (IOException ioe) {
			// Bad JSON input
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
					"Took an exception parsing request body, cannot process:\n", ioe);
			return rc;
		}
		String reqInventoryCacheDbgMode = (String)reqJson.get("inventoryCacheDebugMode");
		if ( reqInventoryCacheDbgMode != null) {
			if ("true".equalsIgnoreCase(reqInventoryCacheDbgMode)) {
				DebugHelper.setInventoryCacheInDebugMode(true);
			} else if ("false".equalsIgnoreCase(reqInventoryCacheDbgMode)) {
				DebugHelper.setInventoryCacheInDebugMode(false);
			} else {
				// Bad contents
				return rc;
			}
		}

		Long reqInventoryCacheStalenessTimeoutSeconds =
				(Long) reqJson.get("inventoryCacheStalenessTimeoutSeconds");

		if ( reqInventoryCacheStalenessTimeoutSeconds != null) {
			long timeoutSeconds = reqInventoryCacheStalenessTimeoutSeconds.longValue();
			InventoryServiceBase.setInventoryCacheStalenessTimeoutSeconds(timeoutSeconds);
		}
		if(("y").equalsIgnoreCase(persist)) {
			// Persist the flags:
			DebugHelper.persistDebugFlags();
		} else if (("delete").equalsIgnoreCase(persist)) {
			// Delete the persisted flags:
			DebugHelper.deletePersistedDebugFlags();
		}
		rc = ResponseCode.RESOURCE_MODIFIED_NO_CONTENT;
		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, rc);
		return rc;
	}


	public static Response debugPost(String contents) {
		final String METHOD = "debugPost";
		Response response = ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
		String logMsg = null;

		if ( ! DebugHelper.allowDebugREST() ) {
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
					"Debug REST POST attempted, but this feature is disabled -- aborting");
			return ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
		}

		try {
			JSONObject json = JSONObject.parse(contents);
			String operation = (String)json.get("operation");
			if (operation == null) {
				return response;
			}
			String uid = (String)json.get("uid");
			String pwd = (String)json.get("pwd");
			if (operation.equalsIgnoreCase("SetOutgoingRESTPassword")) {
				RestClient restClient = RestClientFactory.getRestClient(uid);
				if (restClient != null) {
					restClient.setPassword(pwd);
					response = ProfileServiceRESTResponse.createResponse(ResponseCode.SUCCESS);
				} else {
					logMsg = "Failed to get rest service object";
					logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, logMsg);
					response = ProfileServiceRESTResponse.createResponse("{ \"error\":\"" + logMsg + "\"}");
				}
			} else if (operation.equalsIgnoreCase("GetOutgoingRESTAuthToken")) {
				RestClient restClient = RestClientFactory.getRestClient(uid);
				if (restClient != null) {
					String authToken = restClient.getAuthToken();
					response = ProfileServiceRESTResponse.createResponse("{\"authToken\":\"" + authToken + "\"}");
				} else {
					logMsg = "Failed to get rest service object";
					logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, logMsg);
					response = ProfileServiceRESTResponse.createResponse("{ \"error\":\"" + logMsg + "\"}");
				}
			}
		} catch (Exception e) {
			logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Debug REST call bad contents, exception thrown: ", e);
		}
		return response;
	}



	public static Response debugDeleteFlags() {
		String METHOD = "debugDeleteFlags";

		if ( ! DebugHelper.allowDebugREST() ) {
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
					"Debug DELETE flags attempted, but this feature is disabled -- aborting");
			return ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
		}

		DebugHelper.resetToDefaults();
		InventoryServiceBase.resetInventoryCacheToDefaultState();
		return ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
	}

	public InventoryService getInventoryService() {
		return this.inventoryService;
	}

	public Response getStatusViews(String idCommaSepList) {
		String METHOD = "getStatusViews";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, idCommaSepList);

		if ( idCommaSepList == null )
			return ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);

		// Create a list of Strings (node or template IDs) from the comma-separated list of
		// IDs from the REST call caller.
		List<String> idList = Arrays.asList(idCommaSepList.split(","));

		List<StatusView> svList = getStatusViewList(idList);

		StringBuilder jsonSB = new StringBuilder(600 * svList.size());	// allocate about 600 chars per Status View

		jsonSB.append("{\"statusViews\":[");
		if ( ! svList.isEmpty() ) {

			int i;
			for ( i = 0; i < svList.size() - 1; i++ ) {
				jsonSB.append( svList.get(i).buildJSONSerializedObjectOnly() ).append(',');
			}
			// Append the last item in the List of StatusViews without comma:
			jsonSB.append( svList.get(i).buildJSONSerializedObjectOnly() );

		} // end if StatusViews was non-empty
		jsonSB.append("]}");

		Response response = ProfileServiceRESTResponse.createResponse(jsonSB.toString());

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response.toString());
		return response;
	}
}
