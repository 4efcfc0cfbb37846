package com.ibm.stg.sysx.profile.util;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.PlaceholderChassis;
import com.ibm.stg.sysx.profile.PlaceholderChassisFactory;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCategory;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCode;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceBase;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.template.BaseTemplate;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.view.DeployableStatus.DeployCompatibility;
import com.ibm.stg.sysx.profile.view.DeployableStatusesView;
import com.ibm.stg.sysx.profile.view.DeployableStatusesViewFactory;
import com.ibm.stg.sysx.profile.view.StatusView;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

/**
 * This helper class provides utility methods for the
 * ProfileService base class. Method names correspond to the REST APIs.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Sample Vendor\n\n(C) Copyright Sample Vendor 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor.\n\n\n")
public class ProfilesServiceHelper {


	private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper");

	private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();

	private InventoryService inventoryService = null;





	// PlaceholderChassis APIs

	public Response updatePHChassis(String id, String contents) {
		String METHOD = "updatePHChassis";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, contents);

		Map<String, String> updateContentsMap = ProfileServicesUtil.parseJsonToMap(contents);
		String updatedName = updateContentsMap.get("name");

		PlaceholderChassis phChassis = PlaceholderChassisFactory.getPlaceholderChassis(persistenceFacade, id);

		String originalName = phChassis.getName();

		Response response;
		if(!updatedName.equals(originalName) ) {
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
			reqJson = (JSONObject) JSONObject.parse(contents);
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
			JSONObject json = (JSONObject)JSONObject.parse(contents);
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
