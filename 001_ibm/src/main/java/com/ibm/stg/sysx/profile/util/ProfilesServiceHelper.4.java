package com.ibm.stg.sysx.profile.util;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.BaseTemplate;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.PortPhysicalFunctionTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.view.DependentsView;
import com.ibm.stg.sysx.profile.view.DependentsViewFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

/**
 * Helper class for the Profiles Service. Builds JSON strings and REST responses from datastore objects, and creates datastore objects from JSON.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfilesServiceHelper {

	private static CPLogger logger = LoggerFactory.getLogger(ProfilesServiceHelper.class.getName());
	private static PersistenceServicesHDDFacade persistenceFacade = null;

	static {
		persistenceFacade = new PersistenceServicesHDDFacade();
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
}
