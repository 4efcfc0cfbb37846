package com.ibm.stg.sysx.profile.util;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCode;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.PortPhysicalFunctionTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.view.DeployView;
import com.ibm.stg.sysx.profile.view.DeployViewFactory;
import com.ibm.stg.sysx.profile.view.IOAddressAllReservedView;
import com.ibm.stg.sysx.profile.view.IOAddressAllReservedViewFactory;
import com.ibm.stg.sysx.profile.view.IOAddressSummaryView;
import com.ibm.stg.sysx.profile.view.IOAddressSummaryViewFactory;
import com.ibm.stg.sysx.profile.view.PoolView;
import com.ibm.stg.sysx.profile.view.PoolViewFactory;
import com.ibm.stg.sysx.profile.view.StatusView;
import com.ibm.sysmgmt.utils.Copyright;
import java.io.Serializable;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfilesServiceHelper {
	private static CPLogger logger = LoggerFactory.getLogger(ProfilesServiceHelper.class.getName());

	/**
	 * A single static facade is shared by every instance and every static method, so all lookups
	 * and saves here go through the same persistence object.
	 */
	private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();

	private InventoryService inventoryService = null;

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
}
