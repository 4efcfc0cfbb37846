package com.ibm.stg.sysx.profile.service;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint.Type;
import com.ibm.stg.sysx.profile.event.EventHandler.EventType;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.exception.DuplicateAnnotationException;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.DefaultLocale;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse.ResponseCode;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.util.DebugHelper;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.stg.sysx.profile.util.sample.InventoryServiceMockImpl;
import com.ibm.stg.sysx.profile.view.SchedulePolicyViewFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * REST entry points of the profile services.
 */
@Copyright("\n\nLicensed Materials - Property of Sample Vendor\n\n(C) Copyright Sample Vendor 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor\n\n\n")
public class ProfileService extends RestServlet implements URIHandlerService {

	/** Class name used for logging. */
	private static final String CLASSNAME = ProfileService.class.getName();
	/** Logger of the service package. */
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service");

	/** The URI context root of all services in this class. */
	public static final String URI_CONTEXT_ROOT = "/ibm/director/rest/profiles/services";


	private static final long serialVersionUID = 20121031L;
	/** Helper class for logic behind the interface methods. */
	public ProfilesServiceHelper helper = null;
	/**
	 * Default constructor.
	 * @throws DuplicateAnnotationException
	 */
	public ProfileService() throws DuplicateAnnotationException {
		// The helper must exist before migrateDatabases runs on it. Running the migration in the
		// constructor means it finishes before any request method can use the helper. The locale
		// context set next is used by the MRI message lookups in the assign methods.
		this.helper = new ProfilesServiceHelper(new InventoryServiceMockImpl());
		helper.migrateDatabases();
		MRIUtils.setLocaleContext(new DefaultLocale());
	}

	// ------------------------------------------------------------------------------------------------------
	// CC specific methods
	// ------------------------------------------------------------------------------------------------------
	/**
	 * This method returns the boot settings
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/boot")
	public javax.ws.rs.core.Response getBootSettings(@QueryParam("uuid") String uuid) throws Exception {
		final String METHOD = "getBootSettings";
		logger.entering(Level.FINER, CLASSNAME, METHOD);

		String output = helper.getBootConfiguration(uuid, false);
		javax.ws.rs.core.Response response =  ProfileServiceRESTResponse.createResponseEnsureJSONBody(output);
		// return json
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}
	// ------------------------------------------------------------------------------------------------------
	// Methods for handling "/template" root URI.
	// ------------------------------------------------------------------------------------------------------
	/**
	 * This method retrieves the Default Template.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/template/default")
	public String getDefaultTemplate() throws Exception {
		final String METHOD = "getDefaultTemplate";
		logger.entering(Level.FINER, CLASSNAME, METHOD);

		String output = helper.getDefaultTemplateStr();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method retrieves the template.
	 * @param id The template id.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/template/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getTemplate(@PathParam("id") String id) throws Exception {
		final String METHOD = "getTemplate";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);

		String output = helper.retrieveTemplateForId(id, true);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method creates the new template.
	 * @param type The template type.
	 * @param contents The template data in JSON format.
	 */
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/template/create")
	public javax.ws.rs.core.Response createTemplate(@QueryParam("type") String type, String contents) throws Exception {
		final String METHOD = "createTemplate";
		logger.entering(Level.FINER, CLASSNAME, METHOD, contents);

		javax.ws.rs.core.Response response = null;
		// The body is required here. A null or empty body throws before the helper is called, and
		// the exception propagates out of this method.
		if ( contents == null || contents.isEmpty() ) {
			throw new Exception("Missing form parameter: contents");
		}

		response = helper.createTemplate(type, contents);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This method removes a template.
	 * @param id The template id.
	 */
	@Override
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/template/{id}")
	public javax.ws.rs.core.Response deleteTemplate(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteTemplate";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);

		javax.ws.rs.core.Response output = helper.deleteTemplateForId(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method updates an existing template.
	 * @param id The template id.
	 * @param contents The template data in JSON format.
	 */
	@Override
	@PUT
	@Path(URI_CONTEXT_ROOT + "/template/{id}")
	public javax.ws.rs.core.Response editTemplate(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "editTemplate";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);

		javax.ws.rs.core.Response response = helper.editTemplate(id, contents);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This method determines whether a template is deployable to the list of targets passed in.
	 * @param id The template id.
	 * @param targets Comma separated list of target oids.
	 * @return the response with the deployable status for the given targets, or an invalid request
	 * response if no targets were given
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/template/{id}/deployable")
	public javax.ws.rs.core.Response getTemplateDeployableStatus(@PathParam("id") String id, @QueryParam("targets") String targets) throws Exception {
		final String METHOD = "getTemplateDeployableStatus";
		javax.ws.rs.core.Response response = null;
		// A null or empty targets parameter answers INVALID_REQUEST without calling the helper.
		if ( targets != null && !targets.isEmpty()) {
			// String.split drops trailing empty strings but keeps inner ones: "a,,b," gives ["a",
			// "", "b"]. Arrays.asList then returns a fixed-size list backed by that array.
			String[] oids = targets.split(",");
			List<String> targetList = Arrays.asList(oids);
			response = helper.getDeployableStatus(id, targetList);
		} else {
			response = ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);
		}
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}
	/**
	 * This method retrieves a list of all server templates.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/patterns")
	@Produces(MediaType.APPLICATION_JSON)
	public String listServerPatterns() throws Exception {
		final String METHOD = "listServerPatterns";
		logger.entering(Level.FINER, CLASSNAME, METHOD);

		String output = helper.getTemplatesForType("Server", false);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method retrieves the server template.
	 * @param id The template id.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/pattern/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getPattern(@PathParam("id") String id) throws Exception {
		final String METHOD = "getPattern";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);

		String output = helper.retrieveTemplateForId(id, false);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method deploys the template.
	 * @param id The template id.
	 */
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/pattern/{id}")
	public String deployPattern(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "deployPattern";
		logger.entering(Level.FINER, CLASSNAME, METHOD, contents);
		List<DeployJobRecord> result = helper.deployPattern(id, contents);
		String output = DeployJobRecord.buildJSON(result);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 *
	 * This method returns the managed undeployed devices by type for Pattern or Profile
	 *
	 * @param patternOrProfileId the pattern or profile id
	 * @return json data
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/target/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getDeployableTargets(@PathParam("id") String patternOrProfileId, String contents ) throws Exception {
		final String METHOD = "getDeployableTargets";
		logger.entering(Level.FINER, CLASSNAME, METHOD);

		// The body is not used. This gives the same result as listDeploy for the same id.
		String output = helper.getManageableUndeployedDevices(true, patternOrProfileId);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	// ------------------------------------------------------------------------------------------------------
	// SP specific methods
	// ------------------------------------------------------------------------------------------------------

	/**
	 * This method returns a List of client Profiles
	 *
	 * @return json data
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/profiles")
	@Produces(MediaType.APPLICATION_JSON)
	public String listProfiles() throws Exception {
		final String METHOD = "listProfiles";
		logger.entering(CLASSNAME, METHOD);

		String output = helper.listProfiles(null);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Return list of available templates of type.
	 * @param type The template type.
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/template/list/{type}")
	@Produces(MediaType.APPLICATION_JSON)
	public String listTemplates(
			@PathParam("type") String type,
			@QueryParam("Props") String props) throws Exception {
		final String METHOD = "listTemplates";
		logger.entering(Level.FINER, CLASSNAME, METHOD, type, props);

		String output = helper.getTemplatesForType(type, props);
		// return json
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Return list of available templates of type.
	 * @param type The template type.
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/template/list/{type}/full")
        @Produces(MediaType.APPLICATION_JSON)
	public String listTemplatesFull(
			@PathParam("type") String type) throws Exception {
		return helper.getTemplatesForType(type, true);
	}

	/**
	 * Checks whether a template with the name exists.
	 *
	 * @param type The template type.
	 * @param name the name
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/template/{type}/exists/{name}")
	@Produces(MediaType.APPLICATION_JSON)
	public String templateExists(
			@PathParam("type") String type,
			@PathParam("name") String name) throws Exception {
		final String METHOD = "templateExists";
		logger.entering(Level.FINER, CLASSNAME, METHOD, type, name);

		String output = helper.serverTemplateNameInUse(name);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}
	/**
	 * This method retrieves dependents of the template.
	 *
	 * @param id the id of the template
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/template/{id}/dependents")
	@Produces(MediaType.APPLICATION_JSON)
	public javax.ws.rs.core.Response getTemplateDependents(@PathParam("id") String id) throws Exception {
		final String METHOD = "getTemplateDependents";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);
		javax.ws.rs.core.Response response = helper.retrieveTemplateDependentsForId(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Return the server profile
	 *
	 * @param id the id of the server profile
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/profile/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getServerProfile(@PathParam("id") String id) throws Exception {
		final String METHOD = "getServerProfile";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);

		String output = helper.listProfiles(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Deletes a server profile
	 *
	 * @param id
	 *            the id of the server profile
	 */
	@DELETE
	@Override
	@Path(URI_CONTEXT_ROOT + "/profile/{id}")
	public javax.ws.rs.core.Response deleteProfile(@PathParam("id") String id)
			throws Exception {
		final String METHOD = "deleteProfile";

		logger.entering(CLASSNAME, METHOD, id);
		javax.ws.rs.core.Response rc = helper.deleteProfile(id);
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	/**
	 * This method edit(update) a profile
	 *
	 * @param id -
	 *            the id of the server profile
	 * @param contents
	 *            The server profile
	 */
	@PUT
	@Override
	@Path(URI_CONTEXT_ROOT + "/profile/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public javax.ws.rs.core.Response updateServerProfile(
			@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updateServerProfile";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);

		javax.ws.rs.core.Response response = helper.updateProfile(id, contents);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Returns a list of server profiles
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/profile")
	@Produces(MediaType.APPLICATION_JSON)
	public String listServerProfiles() throws Exception {
		final String METHOD = "listServerProfiles";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);

		String output = helper.listProfiles(null);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Return the CMM profile
	 *
	 * @param id
	 *            the id of the CMM profile
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getCMMProfile(@PathParam("id") String id) throws Exception {
		final String METHOD = "getCMMProfile";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);

		String output = helper.listCMMProfiles(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Return the list of CMM profiles
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/cmmprofile")
	@Produces(MediaType.APPLICATION_JSON)
	public String listCMMProfiles() throws Exception {
		final String METHOD = "listCMMProfiles";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);

		String output = helper.listCMMProfiles(null);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method edit(update) a CMM Profile
	 *
	 * @param id -
	 *            the id of the CMM profile
	 * @param contents
	 *            The CMM profile
	 */
	@PUT
	@Override
	@Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public javax.ws.rs.core.Response updateCMMProfile(
			@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updateCMMProfile";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);

		javax.ws.rs.core.Response response = helper.updateCMMProfile(id, contents);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This method returns the managed undeployed devices
	 *
	 * @param patternOrProfileId the pattern or profile id
	 * @return json data
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/deploy/list/")
	@Produces(MediaType.APPLICATION_JSON)
	public String listDeploy(@QueryParam("patternOrProfileId") String patternOrProfileId) throws Exception {
		final String METHOD = "listDeploy";
		logger.entering(Level.FINER, CLASSNAME, METHOD);

		String output = helper.getManageableUndeployedDevices(true, patternOrProfileId);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method returns the list of learnable undeployed Servers
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/learn/list/")
	@Produces(MediaType.APPLICATION_JSON)
	public String listLearn() throws Exception {
		final String METHOD = "listLearn";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		// This passes false where listDeploy passes true, and passes no id.
		String output = helper.getManageableUndeployedDevices(false, null);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method returns the persistence map as JSON, for debugging
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/persistence/dump")
	@Produces(MediaType.APPLICATION_JSON)
	public String listPersistance() throws Exception {
		final String METHOD = "listPersistance";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String output = helper.getPersistenceMapJson();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * This method returns the list of schedule policies.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/schedulepolicy/list")
	public String listSchedulePolicy() throws Exception {
		final String METHOD = "listSchedulePolicy";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String output = SchedulePolicyViewFactory.buildMockSchedulePolicyView().buildJSON();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method returns the default configuration settings.
	 *
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/config/default")
	public String getConfigurationDefaults() throws Exception {
		final String METHOD = "getConfigurationDefaults";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String output = helper.getConfigurationDefaults();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * This method updates the default configuration settings.
	 *
	 * @param id the id
	 * @param contents the contents
	 */
	@Override
	@PUT
	@Path(URI_CONTEXT_ROOT + "/config/default/{id}")
	public String updateConfigurationDefaults(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updateConfigurationDefaults";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id, contents);
		String retStr = "";
		// Only the id "configDefaults" updates anything. Any other id returns an empty string and
		// changes nothing.
		if (id.equals("configDefaults")) {
			retStr = helper.updateConfigurationDefaults(contents);
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, retStr);
		return retStr;
	}

	/**
	 * This method deploys the profile/template.
	 *
	 * @param contents the contents
	 */
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/profile/deploy")
	public String deployProfile(String contents) {
		final String METHOD = "deployProfile";
		logger.entering(Level.FINER, CLASSNAME, METHOD, contents);

		List<DeployJobRecord> result = helper.deployTemplate(contents);
		String output = DeployJobRecord.buildJSON(result);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method re-deploys the profiles assigned to the endpoints
	 *
	 */
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/profile/redeploy")
	public String redeployProfiles(String endPoints) throws Exception {
		final String METHOD = "redeployProfiles";
		logger.entering(Level.FINER, CLASSNAME, METHOD, endPoints);

		List<DeployJobRecord> result = helper.redeployEndPoints(endPoints);
		String output = DeployJobRecord.buildJSON(result);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	//
	// Assign Profile operations
	//
	/**
	 * This method assign a profile to Server or CMM.
	 *
	 * @param profileId the profile id
	 * @param endPointType Location | CMM
	 * @param serverId the server id
	 */
	@Deprecated
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/profile/assign/{profileId}/{endPointType}/{serverId}")
	public String assignProfile(@PathParam("profileId") String profileId, @PathParam("endPointType") String endPointType,
			@PathParam("serverId") String serverId) {
		final String METHOD = "assignProfile";
		logger.entering(CLASSNAME, METHOD, profileId, endPointType, serverId);
		String output = null;
		Type type = null;

		// The end point type is compared case-insensitively against the string form of
		// Type.LOCATION and Type.CMM. Any other value, including a missing one, yields a
		// one-record error list as JSON and the helper is not called.
		if (Type.LOCATION.toString().equalsIgnoreCase(endPointType)) {
			type = Type.LOCATION;
		} else if (Type.CMM.toString().equalsIgnoreCase(endPointType)) {
			type = Type.CMM;
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "End point type not supported: ", endPointType, " for uuid: ", serverId);
			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", MRIUtils.getLocale()));
			List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
			result.add(r);
			output = DeployJobRecord.buildJSON(result);
		}
		// type is non-null only for the two values matched above, so this runs exactly when no
		// error record was built.
		if (type != null && (type.equals(Type.LOCATION) || type.equals(Type.CMM))) {
			// The schedule always reaches the helper as null from this form.
			output = helper.assignProfile(profileId, type, serverId, null);
		}
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * This method assign a profile to Server or CMM.
	 *
	 * @param profileId the profile id
	 * @param endPointType Location | CMM
	 */
	@Deprecated
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/profile/assign/{profileId}/{endPointType}")
	public String assignProfile(@PathParam("profileId") String profileId, @PathParam("endPointType") String endPointType) {
		final String METHOD = "assignProfile";

		logger.entering(CLASSNAME, METHOD, profileId, endPointType);
		String output = null;
		Type type = null;

		if (Type.LOCATION.toString().equalsIgnoreCase(endPointType)) {
			type = Type.LOCATION;
		} else if (Type.CMM.toString().equalsIgnoreCase(endPointType)) {
			type = Type.CMM;
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "End point type not supported: ", endPointType, " for profile id: ", profileId);
			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", MRIUtils.getLocale()));
			List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
			result.add(r);
			output = DeployJobRecord.buildJSON(result);
		}
		if ( type != null && (type.equals(Type.LOCATION) || type.equals(Type.CMM)) ) {
			// This form carries no end point id, so both the end point id and the schedule reach
			// the helper as null.
			output = helper.assignProfile(profileId, type, null, null);
		}
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * This method assigns the profile to the end point
	 *
	 * @param contents
	 *
	 * = {
	 * profileId : string,
	 * endPointType : string (location or cmm)
	 * endPointId : string
	 * schedule : string (optional)
	 * }
	 *
	 */
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/profile/assign")
	public String assignProfile(String contents) {
		final String METHOD = "assignProfile";
		logger.entering(CLASSNAME, METHOD, contents);
		String output = null;
		String profileID = null;
		String endPointType = null;
		String endPointID = null;
		String activationSchedule = null;
		try {
			ReaderParser parser = JsonParser.DEFAULT;
			// Parse the JSON payload into a map.
			@SuppressWarnings("unchecked")
			Map<String, String> rbpMap = parser.parse(contents, Map.class);
			// Missing keys give null. The map is unchecked, so a value that is not a JSON string
			// fails with ClassCastException when it is assigned to a String here, and the catch
			// handles it like a parse error.
			profileID = rbpMap.get("profileId");
			endPointType = rbpMap.get("endPointType");
			endPointID = rbpMap.get("endPointId");
			activationSchedule = rbpMap.get("schedule");
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Parsed JSON data: profileID: ", profileID,
					" endPointType: ", endPointType, " endPointID: ", endPointID, " activationSchedule: ", activationSchedule);
		} catch (Exception e) {
			// After a failure all four fields stay null, so the type check below also fails, and
			// this output is replaced by the identical error record built in the else branch.
			String logMsg = e.getClass() + " caught while parsing JSON data; data is invalid: " + contents;
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, e);
			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", MRIUtils.getLocale()));
			List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
			result.add(r);
			output = DeployJobRecord.buildJSON(result);
		}
		Type type = null;
		// equalsIgnoreCase returns false for null, so a missing endPointType leaves type null.
		// Matching ignores case against the string form of each enum constant.
		if (Type.LOCATION.toString().equalsIgnoreCase(endPointType)) {
			type = Type.LOCATION;
		} else if (Type.CMM.toString().equalsIgnoreCase(endPointType)) {
			type = Type.CMM;
		}
		boolean validSchedule = false;
		// Unlike the end point type, the schedule is compared case-sensitively. It must be absent
		// or equal the string form of Schedule.immediate or Schedule.defer exactly.
		if ( activationSchedule == null ) {
			// A missing schedule value is accepted.
			validSchedule = true;
		} else if ( Schedule.immediate.toString().equals(activationSchedule) ) {
			validSchedule = true;
		} else if ( Schedule.defer.toString().equals(activationSchedule) ) {
			validSchedule = true;
		}
		if (type != null && validSchedule) {
			// A null schedule is passed on to the helper unchanged.
			output = helper.assignProfile(profileID, type, endPointID, activationSchedule);
		} else {
			String logMsg = "One or both of end point type: " + endPointType + " or activation schedule: " + activationSchedule +
					" was invalid; assignment of profile with ID: " + profileID + " will fail";
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", MRIUtils.getLocale()));
			List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
			result.add(r);
			output = DeployJobRecord.buildJSON(result);
		}
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/profile/unassign/{profileId}")
	public javax.ws.rs.core.Response unassignProfile(@PathParam("profileId") String profileId, String contents) {
		final String METHOD = "unassignProfile";
		logger.entering(Level.FINEST, CLASSNAME, METHOD, profileId);
		javax.ws.rs.core.Response output = helper.unassignProfile(profileId, contents);
		logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
		return output;
	}

	// ------------------------------------------------------------------------------------------------------
	// Methods for list of suggested tasks
	// ------------------------------------------------------------------------------------------------------
	/**
	 * This method returns the suggested tasks.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/tasks")
	public String getSuggestedTasks() throws Exception {
		final String METHOD = "getSuggestedTasks";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String output = helper.getSuggestedTasks();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method mark task as complete
	 * @param id - is a task ID
	 */
	@Override
	@PUT
	@Path(URI_CONTEXT_ROOT + "/tasks/{id}/complete")
	public String updateSuggestedTasks(@PathParam("id") String id) throws Exception {
		final String METHOD = "updateSuggestedTasks";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);
		String output = helper.updateSuggestedTask(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 *
	 * This method returns the objects that rely on a given configuration profile template or pattern.
	 *
	 * @param type the template type
	 * @param id the template id
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/template/{type}/{id}/affects")
	public synchronized String getAffectsObjects(
			@PathParam("type") String type,
			@PathParam("id") String id) {
		// This is the only synchronized method in this class. Concurrent calls to it wait for each
		// other on this instance, while all other endpoints run without that lock.
		final String METHOD = "getAffectsObjects";
		logger.entering(Level.FINER, CLASSNAME, METHOD, type, id);
		String output = helper.getAffectedObjectsForTemplate(type, id);

		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method creates the IP pool.
	 * @param ippool the json
	 */
	@POST
	@Override
	@Path(URI_CONTEXT_ROOT + "/ippool/create")
	public javax.ws.rs.core.Response createIPPool(String ippool) throws Exception {
		final String METHOD = "createIPPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, ippool);

		javax.ws.rs.core.Response result = helper.createIPPool(ippool);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, result);
		return result;
	}

	/**
	 * This method retrieves a list of IP pools.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/ippool/list")
	public String retrieveIPPools() throws Exception {
		final String METHOD = "retrieveIPPools";
		logger.entering(Level.FINER, CLASSNAME, METHOD);

		String output = helper.getIPPools();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method retrieves a single IP pool based on id.
	 *
	 * @param id The id.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/ippool/{id}")
	public String retrieveIPPool(@PathParam("id") String id) throws Exception {
		final String METHOD = "retrieveIPPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD);

		String output = helper.getIPPoolForId(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);

		return output;
	}

	/**
	 * This method updates an IP pool.
	 *
	 * @param id The id.
	 * @param ippool the ippool
	 */
	@Override
	@PUT
	@Path(URI_CONTEXT_ROOT + "/ippool/{id}")
	public String updateIPPool(@PathParam("id") String id, String ippool)
			throws Exception {
		final String METHOD = "updateIPPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id, ippool);

		String output = helper.updateIPPool(id, ippool);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method deletes an IP pool.
	 *
	 * @param id The id.
	 */
	@Override
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/ippool/{id}")
	public javax.ws.rs.core.Response deleteIPPool(@PathParam("id") String id)
			throws Exception {
		final String METHOD = "deleteIPPool";
		logger.entering(CLASSNAME, METHOD, id);

		// The response starts as 200 OK with no body; only a false result from the helper turns it
		// into POOL_IN_USE.
		javax.ws.rs.core.Response response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).build();
		boolean success = helper.deleteIPPoolForId(id);

		if (!success) {
			response = ProfileServiceRESTResponse.createResponse(ResponseCode.POOL_IN_USE);
		}

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This method returns a JSON object with the supported IO adapter information.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/supportedDevices/ioAdapter/list")
	@Produces(MediaType.APPLICATION_JSON)
	public String retrieveSupportedIOAdapters() throws Exception {
		final String METHOD = "retrieveSupportedIOAdapters";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String output = ProfilesServiceHelper.retrieveSupportedIOAdapters();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 *
	 * This method retrieves a list of all chassis.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis")
	public String listChassis() throws Exception {
		final String METHOD = "listChassis";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listChassis(false, null);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 *
	 * This method retrieves a list of chassis filtered by deployability.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/filter")
	public String listFilteredChassis(@QueryParam("deployableFromPlaceholderId") String deployableFromPlaceholderId) throws Exception {
		final String METHOD = "listFilteredChassis";
		logger.entering(Level.FINEST, CLASSNAME, METHOD, deployableFromPlaceholderId);
		String output = helper.listChassis(true, deployableFromPlaceholderId);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}
	/**
	 *
	 * This method retrieves a list of all chassis.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/all")
	public String listAllChassis() throws Exception {
		final String METHOD = "listAllChassis";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);
		String output = helper.listAllChassis();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}
	/**
	 *
	 * This method returns all chassis unassigned to a place holder.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/unassigned")
	public String listUnassignedChassis() throws Exception {
		final String METHOD = "listUnassignedChassis";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listUnassignedChassis();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}
	/**
	 *
	 * @param format formatting of rest return
	 *
	 * @throws Exception
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/phchassis")
	public String listPHChassis(@QueryParam("format") String format) throws Exception { // formatting rest output
		final String METHOD = "listPHChassis";
		logger.entering(CLASSNAME, METHOD, format);
		String output = helper.listPHChassis(format);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 *
	 * @param id the placeholder chassis id
	 *
	 * @throws Exception
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
	public javax.ws.rs.core.Response getPHChassis(@PathParam("id") String id) throws Exception {
		final String METHOD = "getPHChassis";
		logger.entering(CLASSNAME, METHOD, id);

		javax.ws.rs.core.Response response = helper.getPHChassis(id);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}
	@PUT
	@Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
	@Override
	public javax.ws.rs.core.Response updatePHChasis(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updatePHChassis";
		logger.entering(CLASSNAME, METHOD, id);

		javax.ws.rs.core.Response response = helper.updatePHChassis(id, contents);
		logger.exiting(CLASSNAME, METHOD);
		return response;
	}
	/**
	 * @param phchassis the place holder chassis
	 *
	 * @throws Exception
	 */
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/phchassis/create")
	public javax.ws.rs.core.Response createPHChassis(String phchassis) throws Exception {
		final String METHOD = "createPHChassis";
		logger.entering(Level.FINER, CLASSNAME, METHOD, phchassis);
		javax.ws.rs.core.Response output =	helper.createPHChassis(phchassis);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}
	/**
	 * This method assigns name and EP for a PH chassis.
	 *
	 * @param id the place holder chassis uuid
	 * @param content the name and lower endpoint uuid
	 *
	 * @throws Exception
	 */
	@Deprecated
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/phchassis/rename/{id}")
	public String assignPHChassis(@PathParam("id") String id, String content) throws Exception {
		final String METHOD = "renamePHChassis";
		logger.entering(CLASSNAME, METHOD, id, content);
		String output =	helper.assignPHChassis(id, content);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}
	/**
	 * This method deploys the place holder chassis.
	 *
	 * @param id the place holder chassis uuid
	 * @param content the deploy data
	 *
	 * @throws Exception
	 */
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/phchassis/deploy/{id}")
	public String deployPHChassis(@PathParam("id") String id, String content) throws Exception {
		final String METHOD = "deployPHChassis";
		logger.entering(CLASSNAME, METHOD, id, content);
		List<DeployJobRecord> result = helper.deployPHChassis(id, content);
		String output = DeployJobRecord.buildJSON(result);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 *
	 * @param id the placeholder chassis id
	 *
	 * @throws Exception
	 */
	@Override
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
	public javax.ws.rs.core.Response deletePHChassis(@PathParam("id") String id) throws Exception {
		final String METHOD = "deletePHChassis";
		logger.entering(CLASSNAME, METHOD, id);
		javax.ws.rs.core.Response response = helper.deletePHChassisForId(id);
		logger.exiting(CLASSNAME, METHOD);
		return response;
	}

	/**
	 * Returns the same instance that is held in the public helper field and used by every
	 * endpoint.
	 */
	public ProfilesServiceHelper getServiceHelper() {
		return this.helper;
	}


	/**
	 * Returns the status of the activation with the given id.
	 *
	 * @param id the activation ID
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/status/{id}")
	public String getActivationStatus(@PathParam("id") String id) throws Exception {
		final String METHOD = "getActivationStatus";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);
		String output = helper.getActivationStatus(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Returns the detailed status of the activation with the given id.
	 *
	 * @param id the activation ID
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/status/detailed/{id}")
	public String getExtendedActivationStatus(@PathParam("id") String id) throws Exception {
		final String METHOD = "getExtendedActivationStatus";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);
		String output = helper.getExtendedActivationStatus(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}


	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/deploy/status")
	public javax.ws.rs.core.Response getInventoryStatus() throws Exception {
		final String METHOD = "getInventoryStatus";
		logger.entering(CLASSNAME, METHOD);
		javax.ws.rs.core.Response response = helper.getInventoryStatus();
		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 *	This method is used to return the current deploy status of the input server
	 *
	 * @param 	uuid_or_oid 	the server uuid or OID
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/status")
	public String getServerConfigStatus(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerConfigStatus";
		logger.entering(Level.FINER, CLASSNAME, METHOD, uuid_or_oid);
		String output = helper.getServerConfigStatus(uuid_or_oid);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output );
		return output;
	}

	/**
	 *
	 * This method get the server IO summary address
	 *
	 * @param 	uuid_or_oid the server uuid or OID
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/ioAddressSummary")
	public javax.ws.rs.core.Response getServerIOAddressSummary(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerIOAddressSummary";

		logger.entering(Level.FINER, CLASSNAME, METHOD, uuid_or_oid );
		javax.ws.rs.core.Response response = helper.getServerIOAddressSummary(uuid_or_oid);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This method is used to return the current I/O address allocation of the input SERVER
	 *
	 * @param uuid_or_oid the server uuid or OID
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/ioAddressAllReserved")
	public javax.ws.rs.core.Response getServerIOAddressAllReserved(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerIOAddressAllReserved";

		logger.logp(Level.FINER, CLASSNAME, METHOD, "begin: param = ", uuid_or_oid );
		javax.ws.rs.core.Response response = helper.getServerIOAddressAllReserved(uuid_or_oid);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "end: return data = ", response);
		return response;
	}

	/**
	 * This method is used to return the current I/O address resource status allocation of the input PROFILE
	 *
	 * @param id the profile id
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/profile/{id}/ioAddressSummary")
	public javax.ws.rs.core.Response getProfileIOAddressSummary(@PathParam("id") String id) throws Exception {
		final String METHOD = "getProfileIOAddressSummary";

		logger.entering(Level.FINER, CLASSNAME, METHOD, id );
		javax.ws.rs.core.Response response = helper.getProfileIOAddressSummary(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This method is used to return the current I/O address allocation of the input PROFILE
	 *
	 * @param id the profile id
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/profile/{id}/ioAddressAllReserved")
	public javax.ws.rs.core.Response getProfileIOAddressAllReserved(@PathParam("id") String id) throws Exception {
		final String METHOD = "getProfileIOAddressAllReserved";

		logger.logp(Level.FINER, CLASSNAME, METHOD, "begin: param = ", id );
		javax.ws.rs.core.Response response = helper.getProfileIOAddressAllReserved(id);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "end: return data = ", response);
		return response;
	}

	/**
	 *	This method is used to return the current deploy status of the input server.
	 *
	 * @param uuid_or_oid the server uuid or oid
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/status2")
	public javax.ws.rs.core.Response getServerConfigStatus2(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerConfigStatus2";
		logger.entering(Level.FINER, CLASSNAME, METHOD, uuid_or_oid);
		javax.ws.rs.core.Response response = helper.getServerConfigStatus2(uuid_or_oid);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 *	This method is used to return the current deploy status of the input chassis.
	 *
	 * @param uuid_or_oid the chassis uuid or oid
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/{uuid_or_oid}/status")
	public javax.ws.rs.core.Response getChassisConfigStatus(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getChassisConfigStatus";
		logger.entering(CLASSNAME, METHOD, uuid_or_oid);
		javax.ws.rs.core.Response response = helper.getChassisConfigStatus(uuid_or_oid);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Return the JSON file with the given name.
	 *
	 * @param fileName the filename.
	 **/
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/json/file/{name}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getJSONFile(@PathParam("name") String fileName) throws Exception {
		final String METHOD = "getJSONFile";
		logger.entering(Level.FINER, CLASSNAME, METHOD, fileName);
		// Names containing '/' or '\' are rejected so the lookup stays directly under "/json/".
		// The path is built as "/json/" + name + ".json", so "boot" reads "/json/boot.json".
		if ( fileName != null && (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0) ) {
			throw new IllegalArgumentException("Invalid JSON file name: " + fileName);
		}
		String output = ProfilesServiceHelper.getJSONfromFile("/json/" + fileName + ".json");
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieves a failover policy, or its dependents.
	 *
	 * @param id The policy id
	 * @param type the policy type; only failover is supported.
	 * @param showDependents boolean.  Default false. True if dependents are required.
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/policy/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public javax.ws.rs.core.Response getPolicy(@PathParam("id") String id, @QueryParam("type") String type,
											   @QueryParam("showDependents") String showDependents) throws Exception {

		final String METHOD = "getFailoverPolicy";
		logger.entering(CLASSNAME, METHOD, id, type, showDependents);
		// This default is replaced in both branches below. A type other than "failover" (in any
		// case) answers 406 NOT_ACCEPTABLE.
		javax.ws.rs.core.Response response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.BAD_REQUEST).build();
		String output = "";
		// Boolean.valueOf is true only for "true" in any letter case. A missing parameter, or any
		// other text such as "yes" or "1", reads as false; the same holds for every flag parsed
		// this way in this class.
		boolean showDependentsTab = Boolean.valueOf(showDependents);
		if ( type.equalsIgnoreCase("failover")) {
			if ( showDependentsTab ) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Listing dependents for policy id: ", id);
				output = helper.getFailoverPolicyDependents(id);
				response = ProfileServiceRESTResponse.createResponse(output);
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "List failover policy dependents.");
				output = helper.getFailoverPolicy(id);
				response = ProfileServiceRESTResponse.createResponse(output);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Type not supported");
			response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.NOT_ACCEPTABLE).build();
		}
		logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
		return response;
	}


	@Override
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/policy/{id}")
	public javax.ws.rs.core.Response removePolicy(@PathParam("id") String id, @QueryParam("type") String type) throws Exception {
		final String METHOD = "removeFailoverPolicy";

		logger.entering(CLASSNAME, METHOD, id, type);
		javax.ws.rs.core.Response response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.BAD_REQUEST).build();
		if ( type.equalsIgnoreCase("failover")) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Removing failover policy: ", id);
			helper.removeFailoverPolicy(id);
			// The response body echoes the removed policy id.
			response = ProfileServiceRESTResponse.createResponse(id);
		} else {
			logger.logp(Level.FINER, CLASSNAME, "Type not supported.");
			response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.NOT_ACCEPTABLE).build();
		}
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}
	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/policy")
	public javax.ws.rs.core.Response createFailoverPolicy(
			@QueryParam("type") String type,
			@QueryParam("action") String action, String policy) throws Exception {

		final String METHOD = "createFailoverPolicy";
		logger.entering(Level.FINER, CLASSNAME, METHOD, policy);

		// The response stays 400 unless type is "failover" and action is "create", both compared
		// without regard to case.
		javax.ws.rs.core.Response response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.BAD_REQUEST).build();
		if ( type.equalsIgnoreCase("failover")) {
			if ( action.equalsIgnoreCase("create")) {
				response = helper.createFailoverPolicy(policy);
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Policy action not supported for type: ", type);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, "Type not supported.");
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/policy")
	@Produces(MediaType.APPLICATION_JSON)
	public javax.ws.rs.core.Response getPolicies(
			@QueryParam("type") String type,
			@QueryParam("list") String list,
			@QueryParam("condensed") String condensed) throws Exception {

		final String METHOD = "getFailoverPolicies";
		logger.entering(Level.FINEST, CLASSNAME, METHOD, type, list);
		// The response stays 400 unless type is "failover" (in any case) and list is true.
		// condensed is passed to the helper as a boolean.
		javax.ws.rs.core.Response response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.BAD_REQUEST).build();
		boolean listValues = Boolean.valueOf(list);
		boolean condensedList = Boolean.valueOf(condensed);
		if ( type.equalsIgnoreCase("failover") && listValues ) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Listing failover policies, condensed version.");
			String output = helper.getFailoverPolicies(condensedList);
			response = ProfileServiceRESTResponse.createResponse(output);
		}
		logger.exiting(CLASSNAME, METHOD, response);
		return response;

	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/addresspool/listfcvendors/")
	@Produces(MediaType.APPLICATION_JSON)
	public String getSupportedFCVendors() throws Exception {
		final String METHOD = "getSupportedFCVendors";
		String output;
		logger.entering(Level.FINEST, CLASSNAME, METHOD);
		output = helper.getSupportedFCVendors();
		logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/addresspool/listethernetvendors/")
	@Produces(MediaType.APPLICATION_JSON)
	public String getSupportedEthernetVendors() throws Exception {
		final String METHOD = "getSupportedEthernetVendors";
		String output;
		logger.entering(Level.FINEST, CLASSNAME, METHOD);
		output = helper.getSupportedEthernetVendors();
		logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/addresspool/vendordefaults/{type}/{vendorID}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getVendorDefaults(@PathParam("type") String type, @PathParam("vendorID") String vendorID) throws Exception {
		final String METHOD = "getVendorDefaults";
		String output;
		logger.entering(Level.FINER, CLASSNAME, METHOD, vendorID);
		output = helper.getVendorDefaults(type, vendorID);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/addresspool/getpoolranges/{type}/{vendorID}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getVendorPoolData(@PathParam("type") String type, @PathParam("vendorID") String vendorID) throws Exception {
		final String METHOD = "getVendorPoolData";
		String output;
		logger.entering(Level.FINER, CLASSNAME, METHOD, vendorID);
		output = helper.getVendorPoolData(type, vendorID);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/addresspool/setpoolranges/{type}/{vendorID}")
	public String setVendorPoolData(@PathParam("type") String type, @PathParam("vendorID") String vendorID, String contents) throws Exception {
		final String METHOD = "setVendorPoolData";
		String str = "";
		logger.entering(Level.FINER, CLASSNAME, METHOD, type, vendorID, contents);
		// Unlike createTemplate, a missing body here does not throw; the caller gets a plain
		// message text as the normal return value.
		if ( contents == null || contents.isEmpty() ) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD,
					"addresspool/setpoolranges: Unable to continue: Missing form parameter - input address range data was: " + contents);
			return "Missing form parameter - input address range data was: " + contents;
		}
		str = helper.setVendorPoolData(type, vendorID, contents);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, str);
		return str;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/addresspool/getdetails/{type}/{vendorID}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getPoolDetails(@PathParam("type") String type, @PathParam("vendorID") String vendorID) throws Exception {
		final String METHOD = "getPoolDetails";
		String output;
		logger.entering(Level.FINEST, CLASSNAME, METHOD, vendorID);
		output = helper.getVendorAllocationDetails(type, vendorID);
		logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/ifm/getdatablock")
	public String getIFMDataBlock() throws Exception {
		final String METHOD = "getIFMDataBlock";
		String str = "";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);
		str = helper.getIFMDataBlock();
		logger.exiting(Level.FINER, CLASSNAME, METHOD, str);
		return str;
	}

	@Override
	@POST
	@Path(URI_CONTEXT_ROOT + "/template/server/{serverUuid}")
	public javax.ws.rs.core.Response buildServerTemplateFromServer(@PathParam("serverUuid") String uuid, String contents) throws Exception {
		final String METHOD = "buildServerTemplateFromServer";
		logger.entering(CLASSNAME, METHOD, uuid, contents);
		javax.ws.rs.core.Response response = helper.buildTemplateFromServer(uuid, contents);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/details/server/{uuid_or_oid}")
	public javax.ws.rs.core.Response getServerConfigurationDetails(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, uuid_or_oid);
		javax.ws.rs.core.Response output = helper.getServerConfigurationDetails(uuid_or_oid);
		logger.exiting(CLASSNAME, METHOD, output );
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/details/cmm/{uuid_or_oid}")
	public String getCMMConfigurationDetails(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getCMMConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, uuid_or_oid);
		String output = helper.getCMMConfigurationDetails(uuid_or_oid);
		logger.exiting(CLASSNAME, METHOD, output );
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/details/template/{templateId}")
	public javax.ws.rs.core.Response getServerTemplateConfigurationDetails(@PathParam("templateId") String templateId) throws Exception {
		final String METHOD = "getServerTemplateConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, templateId);
		javax.ws.rs.core.Response output = helper.getServerTemplateConfigurationDetails(templateId);
		logger.exiting(CLASSNAME, METHOD, output );
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/details/cmmtemplate/{templateId}")
	public String getCMMTemplateConfigurationDetails(@PathParam("templateId") String templateId) throws Exception {
		final String METHOD = "getTemplateConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, templateId);
		String output = helper.getCMMTemplateConfigurationDetails(templateId);
		logger.exiting(CLASSNAME, METHOD, output );
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/details/profile/{profileId}")
	public javax.ws.rs.core.Response getServerProfileConfigurationDetails(@PathParam("profileId") String profileId) throws Exception {
		final String METHOD = "getServerProfileConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, profileId);
		javax.ws.rs.core.Response output = helper.getServerProfileConfigurationDetails(profileId);
		logger.exiting(CLASSNAME, METHOD, output );
		return output;
	}

	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/details/cmmprofile/{profileId}")
	public String getCMMProfileConfigurationDetails(@PathParam("profileId") String profileId) throws Exception {
		final String METHOD = "getCMMProfileConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, profileId);
		String output = helper.getCMMProfileConfigurationDetails(profileId);
		logger.exiting(CLASSNAME, METHOD, output );
		return output;
	}

	/**
	 * This method resets the persistence, for debugging
	 */
	@Override
	@GET
	@Path(URI_CONTEXT_ROOT + "/reset")
	public String resetPersistence() throws Exception {
		final String METHOD = "resetPersistence";
		logger.entering(Level.FINEST, CLASSNAME, METHOD);
		helper.reset(true);
		logger.exiting(Level.FINEST, CLASSNAME, METHOD, "persistence:reset");
		return "{'persistence':'reset'}";
	}

	// Failover and Failback entry points
	@DELETE
	@Override
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/{id}")
	public  javax.ws.rs.core.Response removePool(@PathParam("type") String type, @PathParam("id") String id) throws Exception {
		final String METHOD = "removePool";
		logger.entering(CLASSNAME, METHOD, type, id);
		javax.ws.rs.core.Response rc = null;

		// Pool types are compared case-sensitively; only "standby" and "monitored" are accepted.
		// An unknown type answers UNKNOWN_ERROR here, 400 in createPool, and null in the pool list
		// and get methods.
		if ( type.equals("standby") ) {
			rc = helper.removePool(id, "standby");
		} else if ( type.equals("monitored") ) {
			rc = helper.removePool(id, "monitored");
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
			rc = ProfileServiceRESTResponse.createResponse(ResponseCode.UNKNOWN_ERROR);
		}
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	@POST
	@Override
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/create")
	public javax.ws.rs.core.Response createPool(@PathParam("type") String type, String pool) throws Exception {
		final String METHOD = "createPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, pool);

		javax.ws.rs.core.Response response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.BAD_REQUEST).build();
		if ( type.equals("standby") ) {
			response = ProfilesServiceHelper.createPool(pool, "standby");
		} else if ( type.equals("monitored") ) {
			response = ProfilesServiceHelper.createPool(pool, "monitored");
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/list")
	@Produces(MediaType.APPLICATION_JSON)
	public String getAllPoolsOfType(@PathParam("type") String type) throws Exception {
		final String METHOD = "getAllPoolsOfType";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String pools = "";
		if ( type.equals("standby") ) {
			pools = ProfilesServiceHelper.getAllPools("standby", true);
		} else if ( type.equals("monitored") ) {
			pools = ProfilesServiceHelper.getAllPools("monitored", true);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
			pools = null;
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, pools);
		return pools;
	}

	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/list/short")
	@Produces(MediaType.APPLICATION_JSON)
	public String getPoolsByType(@PathParam("type") String type) throws Exception {
		final String METHOD = "getPoolsByType";
		logger.entering(Level.FINER, CLASSNAME, METHOD, type);
		String pools = "";
		if ( type.equals("standby") ) {
			pools = ProfilesServiceHelper.getAllPools("standby", false);
		} else if ( type.equals("monitored") ) {
			pools = ProfilesServiceHelper.getAllPools("monitored", false);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
			pools = null;
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, pools);
		return pools;
	}
	/**
	 * Get pool.
	 *
	 * @param type            the type of pool.
	 * @param id              the pool id.
	 * @param showServersOnly whether to return only the servers of the standby pool.
	 * @param showMembers     whether to return the members tab view.
	 * @param showDependents  whether to return the dependents tab view.
	 * @param showFormFactor  whether to return the form factor.
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getPool(
			@PathParam("type") String type,
			@PathParam("id")   String id,
			@QueryParam("showServersOnly") String showServersOnly,
			@QueryParam("showMembers") String showMembers,
			@QueryParam("showDependents") String showDependents,
			@QueryParam("showFormFactor") String showFormFactor) throws Exception {
		final String METHOD = "getPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, type, id, showServersOnly);

		String pool = "";
		boolean showServers = Boolean.valueOf(showServersOnly);
		boolean membersTab = Boolean.valueOf(showMembers);
		boolean dependentsTab = Boolean.valueOf(showDependents);
		boolean formFactor = Boolean.valueOf(showFormFactor);
		// A tab view is chosen only when exactly one of the four flags is true, and those views
		// use only the id, not the type. With no flag set, or with two or more set, the request
		// falls through to the plain pool lookup by type. For example,
		// showMembers=true&showDependents=true returns the whole pool.
		if ( membersTab && !showServers && !dependentsTab && !formFactor ) {
			pool = helper.getStandbyPoolMembersTabView(id);
		} else if ( dependentsTab && !membersTab && !showServers && !formFactor ) {
			pool = helper.getStandbyPoolDependentsTabView(id);
		} else if ( showServers && !membersTab && !dependentsTab && !formFactor ) {
			pool = ProfilesServiceHelper.getServersForStandbyPool(id);
		} else if ( formFactor && !membersTab && !dependentsTab && !showServers ) {
			pool = helper.getStandbyPoolFormFactor(id);
		} else {
			if ( type.equals("standby") ) {
				pool = ProfilesServiceHelper.getPool(id, "standby");
			} else if ( type.equals("monitored") ) {
				pool = ProfilesServiceHelper.getPool(id, "monitored");
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
				pool = null;
			}
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, pool);
		return pool;
	}

	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/pool/{type}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getAllPools(@PathParam("type") String type,
							  @QueryParam("table") String table,
							  @QueryParam("numberOfPools") String numberOfPools) throws Exception {
		final String METHOD = "getPool";
		logger.entering(CLASSNAME, METHOD, type, table);

		String output = "";
		boolean isTable = Boolean.valueOf(table);
		boolean getNumberOfPools = Boolean.valueOf(numberOfPools);

		// table takes precedence over numberOfPools, and with neither set the result is an empty
		// string. The raw table text, not the parsed boolean, is passed to the helper.
		if ( isTable ) {
			output = helper.getAllPools(type, table);
		} else if ( getNumberOfPools ){
			output = helper.getNumberOfPools(type);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Unsupported operation.");
		}
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * The endpoint resources.
	 *
	 * <strong>GET /ibm/director/rest/profiles/services/endpoint/{oid}</strong>
	 *
	 * @param oid the endpoint oid.
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/endpoint/{oid}")
	@Produces(MediaType.APPLICATION_JSON)
	public javax.ws.rs.core.Response getEndpoint(@PathParam("oid") String oid) throws Exception {
		final String METHOD = "getEndpoint";
		logger.entering(CLASSNAME, METHOD, oid);
		// The response stays INVALID_REQUEST unless the helper returns endpoint JSON for the oid.
		javax.ws.rs.core.Response rc = ProfileServiceRESTResponse
				.createResponse(ResponseCode.INVALID_REQUEST);
		// get the endpoint info for the given OID
		String epJSON = ProfilesServiceHelper.getEndPointPropsJSONForOID(oid);
		logger.logp(Level.FINEST, CLASSNAME, METHOD, "EndPoint JSON properties: ", epJSON);
		if ( epJSON != null ) {
			rc = ProfileServiceRESTResponse.createResponse(epJSON);
		}
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	/**
	 * <p><strong>GET /ibm/director/rest/profiles/services/server</strong></p>
	 * Get the servers available for failover, or the number of servers not monitored.<br/>
	 * @param inclSrvrsWithProfile Boolean. Yes to include servers with profiles, No to exclude servers with profiles.
	 * @param numberOfNotMonitoredServers Boolean. Yes to return the number of servers not monitored.
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/server")
	@Produces(MediaType.APPLICATION_JSON)
	public String getServers(
			@QueryParam("inclSrvrsWithProfile") String inclSrvrsWithProfile,
			@QueryParam("numberOfNotMonitoredServers") String numberOfNotMonitoredServers) throws Exception {
		final String METHOD = "getServers";
		logger.entering(CLASSNAME, METHOD, inclSrvrsWithProfile, numberOfNotMonitoredServers);

		String output = "";
		boolean numOfNotMonitoredServers = Boolean.valueOf(numberOfNotMonitoredServers);
		boolean hasProfileAssigned = Boolean.valueOf(inclSrvrsWithProfile);
		logger.logp(Level.FINER, CLASSNAME, METHOD, hasProfileAssigned, numOfNotMonitoredServers);

		// When the count is requested, inclSrvrsWithProfile is not used.
		if ( numOfNotMonitoredServers ) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Getting number of not monitored servers.");
			output = helper.getNumberOfServersNotMonitored();
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Retrieving all available servers");
			output = helper.getAvailableServersForFailover(hasProfileAssigned);
		}
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * <p><strong>GET /ibm/director/rest/profiles/services/server/{id}</strong></p>
	 * Get a server's details or its failover monitoring details. <br><br/>
	 *
	 * @param id    Server oid or uuid depending on the representation
	 * @param showFailover whether to return failover information
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/server/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public String getServer(@PathParam("id") String id, @QueryParam("showFailover") String showFailover) throws Exception {
		final String METHOD = "getServer";
		logger.entering(CLASSNAME, METHOD, id, showFailover);
		boolean getFailoverInfo = Boolean.valueOf(showFailover);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "Show failover info? ", getFailoverInfo);
		// Both branches below replace this default.
		String output = "{}";
		if ( getFailoverInfo ) {
			output = ProfilesServiceHelper.getMonitoredEndpoint(id);
		} else {
			output = ProfilesServiceHelper.getEndPointJSONForOID(id);
		}
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * <strong>PUT /ibm/director/rest/profiles/services/server/{id}</strong><br><br>
	 * <p>
	 * Content-Type: application/json <br> <strong>PAYLOAD Format:</strong><br> { 	"failover": "", ... } <br/>
	 * The "failover" value names the failover action to perform on the server.
	 *
	 * @param id    Server oid or uuid depending on the representation
	 * @param contents Json payload, providing the failover action
	 * @return the REST response for the request
	 */
	@PUT
	@Override
	@Path(URI_CONTEXT_ROOT + "/server/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public javax.ws.rs.core.Response updateServer(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updateServer";
		logger.entering(CLASSNAME, METHOD, id, contents);
		Map<String, String> mapContents = ProfileServicesUtil.parseJsonToMap(contents);
		logger.logp(Level.FINEST, CLASSNAME, METHOD, "Update contents for server: ", id, " map: ", mapContents);
		// The response stays INVALID_REQUEST when the body has no "failover" key or its value is
		// null or empty.
		javax.ws.rs.core.Response response = ProfileServiceRESTResponse.createResponse(ResponseCode.INVALID_REQUEST);

		if ( mapContents.containsKey("failover") ) {
			String failoverActionStr = mapContents.get("failover");
			if ( failoverActionStr != null && !failoverActionStr.isEmpty() ) {
				// Enum.valueOf never returns null. A name that matches no FailoverAction after
				// upper-casing throws IllegalArgumentException out of this method. For example,
				// "edit" selects EDIT.
				FailoverAction action = FailoverPolicyConstants.FailoverAction.valueOf(failoverActionStr.toUpperCase());
				if ( action != null) {
					// This starts as a failure code, and both branches below replace it with the
					// helper's result.
					ReturnCode rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
                    if (FailoverAction.EDIT.equals(action)) {
                        // EDIT passes the whole JSON body to the helper; the other actions pass
                        // only the parsed action.
                        rc = ProfilesServiceHelper.editFailoverMonitoring(id, contents);
                        // The audit event is raised only for a successful EDIT. Other actions and
                        // failed edits create no event here.
                        if(rc.getReturnCode().equals(ErrorCode.SUCCESS)) {
                            logger.logp(java.util.logging.Level.FINER, ProfileService.CLASSNAME, METHOD, "Logging audit event for failover edit action on server: ", id);
                            EventHandlerFactory.getEventHandler().createEvent(EventType.EDIT_FAILOVER_MONITORING, id);
                        }
                    } else {
                        // Not EDIT
                        rc = ProfilesServiceHelper.updateFailoverServer(id, action);

                    }
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Return code for update action on server: ", id, " return code: ", rc);
					if ( rc.getReturnCode().equals(ErrorCode.SUCCESS) ) {
						response = ProfileServiceRESTResponse.createResponse(ResponseCode.SUCCESS);
					} else {
						logger.logp(Level.WARNING, CLASSNAME, METHOD, "An error occurred while processing the failover action: ", action, " rc: ", rc);
						response = ProfileServiceRESTResponse.createResponse(ResponseCode.INTERNAL_PROBLEM);
					}
				}
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Action not recognized in contents: ", contents, " for server: ", id);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "No action taken.");
		}
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	@POST
	@Override
	@Path(URI_CONTEXT_ROOT + "/{id}/restart")
	public String restartServer(@PathParam("id") String id ) throws Exception {
		final String METHOD = "restartServer";
		logger.entering(CLASSNAME, METHOD, id);

		ReturnCode output = helper.restartServerWithUUID(id );
		logger.exiting(CLASSNAME, METHOD, output);

		return output.toJSON();

	}

	/**
	 * <strong>POST /ibm/director/rest/profiles/services/failover/start</strong> with ServerID List in JSON format.
	 * Use POST to kick off actual failover.
	 *
	 * @param contents the JSON payload
	 * @return the REST response of the failover start
	 */
	@POST
	@Override
	@Path(URI_CONTEXT_ROOT + "/failover/start")
	public javax.ws.rs.core.Response startFailover(String contents) throws Exception {
		final String METHOD = "startFailover";
		logger.entering(CLASSNAME, METHOD, contents);
		javax.ws.rs.core.Response response = helper.startFailoverMonitoring(contents);

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	@PUT
	@Override
	@Path(URI_CONTEXT_ROOT + "/server")
	public javax.ws.rs.core.Response updateServers(String contents) throws Exception {
		final String METHOD = "updateServers";
		logger.entering(CLASSNAME, METHOD, contents);

		javax.ws.rs.core.Response response = ProfilesServiceHelper.updateServers(contents);

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	@POST
	@Path(URI_CONTEXT_ROOT + "/template/CMM/{cmmUuid}")
	@Override
	public javax.ws.rs.core.Response buildCMMTemplateFromCMM(@PathParam("cmmUuid") String cmmUuid, String contents) throws Exception {
		final String METHOD = "buildCMMTemplateFromCMM";
		logger.entering(CLASSNAME, METHOD, cmmUuid, contents);
		javax.ws.rs.core.Response response = helper.buildTemplateFromCMM(cmmUuid, contents);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	@GET
	@Path(URI_CONTEXT_ROOT + "/endpoint")
	@Override
	public javax.ws.rs.core.Response getEndpoints(String contents) throws Exception {
		final String METHOD = "getEndpoints";
		logger.entering(CLASSNAME, METHOD, contents);
		javax.ws.rs.core.Response response = helper.getEndpoints();
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	@DELETE
	@Override
	@Path(URI_CONTEXT_ROOT + "/endpoint/{id}")
	public  javax.ws.rs.core.Response deleteEndpoint(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteEndpoint";
		logger.entering(CLASSNAME, METHOD, id);
		javax.ws.rs.core.Response response = helper.deleteEndpoint(id);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This reset local storage information for the server corresponding to id.
	 *
	 * @param id - the id of the server.
	 * @return the response
	 */
	@POST
	@Override
	@Path(URI_CONTEXT_ROOT + "/resetstorage/{id}")
	public javax.ws.rs.core.Response resetLocalStorage(@PathParam("id") String id) throws Exception {
		final String METHOD = "resetLocalStorage";
		logger.entering(CLASSNAME, "resetLocalStorage", id);

		javax.ws.rs.core.Response rc = helper.resetLocalStorage(id);
		logger.exiting(CLASSNAME, "resetLocalStorage", id);
		return rc;
	}

	@DELETE
	@Override
	@Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
	public javax.ws.rs.core.Response deleteCMMProfile(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteCMMProfile";
		logger.entering(CLASSNAME, "deleteCMMProfile", id);

		javax.ws.rs.core.Response rc = helper.deleteCMMProfile(id);
		logger.exiting(CLASSNAME, "deleteCMMProfile", rc);
		return rc;
	}

	/**
	 * Get the inventory
	 * @return REST response containing the inventory as JSON
	 * @throws Exception - an internal failure occurred
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/debug/inventory")
	public javax.ws.rs.core.Response getInventory() throws Exception {
		final String METHOD = "getInventory";
		logger.entering(CLASSNAME, METHOD);
		// The body is the whole inventory taken from the helper's inventory service.
		javax.ws.rs.core.Response response = ProfileServiceRESTResponse.createResponse(helper.getInventoryService().getInventory());
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Fill the inventory cache from a stored data
	 * @param contents - the cached inventory as a JSON string dump
	 * @return REST status code
	 * @throws Exception
	 */
	@PUT
	@Override
	@Path(URI_CONTEXT_ROOT + "/debug/inventory")
	public javax.ws.rs.core.Response setCachedInventory(String contents) throws Exception {
		final String METHOD = "setInventoryCache";
		logger.entering(CLASSNAME, METHOD, contents);
		javax.ws.rs.core.Response response = null;
		// When debug REST is not allowed, a body other than null or "{}" (after trimming) is
		// refused with RESOURCE_NOT_FOUND and the cache is left as it was. "{}" and null always
		// reach the inventory service, so the cache can still be cleared with the debug feature
		// off.
		if ( !DebugHelper.allowDebugREST() && contents!=null && !contents.trim().equals("{}")) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Debug set of the inventory cache attempted, but this feature is disabled -- aborting");
			response = ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_NOT_FOUND);
		} else {
			helper.getInventoryService().setCachedInventory(contents);
			response = ProfileServiceRESTResponse.createResponse(ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
		}
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Delete the cached object
	 * @param contents - something to delete.  ignored at this time
	 * @return REST status code
	 * @throws Exception
	 */
	@DELETE
	@Override
	@Path(URI_CONTEXT_ROOT + "/debug/inventory")
	public javax.ws.rs.core.Response deleteCachedInventory(String contents) throws Exception {
		final String METHOD = "deleteInventoryCache";
		logger.entering(CLASSNAME, METHOD, contents);
		// A delete is a set with "{}", which always passes the debug check in setCachedInventory,
		// so a delete is never refused. The body sent by the caller is not used.
		javax.ws.rs.core.Response response = setCachedInventory("{}");
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * /ibm/director/rest/profiles/services/debug/flags
	 * @return the debug and feature flags.
	 */
	@GET
	@Override
	@Path(URI_CONTEXT_ROOT + "/debug/flags")
	public javax.ws.rs.core.Response debugGetFlags() throws Exception {
		final String METHOD = "debugGetFlags";
		logger.entering(CLASSNAME, METHOD);
		javax.ws.rs.core.Response response = ProfilesServiceHelper.debugGetFlags();
		logger.exiting(CLASSNAME, METHOD, response);
		return response;

	}

	/**
	 * this API takes the user data as a list of debug&feature flags and values to set them to.
	 *
	 * @param contents the contents
	 * @param persist the persist
	 */

	@PUT
	@Override
	@Path(URI_CONTEXT_ROOT + "/debug/flags")
	public javax.ws.rs.core.Response debugPutFlags(String contents, @DefaultValue("n") @QueryParam("persist") String persist) throws Exception {
		final String METHOD = "debugPutFlags";
		logger.entering(CLASSNAME, METHOD, contents, persist);
		// persist is "n" when the query parameter is missing.
		javax.ws.rs.core.Response response = ProfileServiceRESTResponse.createResponse(ProfilesServiceHelper.debugPutFlags(contents, persist));
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * this purges the debug flag customizations.
	 */
	@DELETE
	@Override
	@Path(URI_CONTEXT_ROOT + "/debug/flags")
	public javax.ws.rs.core.Response debugDeleteFlags() throws Exception {
		final String METHOD = "debugDeleteFlags";
		logger.entering(CLASSNAME, METHOD);
		javax.ws.rs.core.Response response = ProfilesServiceHelper.debugDeleteFlags();
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Post a set of flat name value pairs, e.g. friendlyTimeFormat=true.
	 */
	@POST
	@Override
	@Path(URI_CONTEXT_ROOT + "/debug")
	public javax.ws.rs.core.Response debugPost(String contents) throws Exception {
		final String METHOD = "debugPost";
		logger.entering(CLASSNAME, METHOD, contents);
		javax.ws.rs.core.Response response = ProfilesServiceHelper.debugPost(contents);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

    /**
     * State information for all the servers in the given list of uuids.
     * @param uuidList A comma separated list of server uuids
     * @return The state information
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/statusView/{uuidList}")
    public javax.ws.rs.core.Response getStatusViews(@PathParam("uuidList") String uuidList) throws Exception {
        final String METHOD = "getStatusViews";
        logger.entering(CLASSNAME, METHOD, uuidList);
        javax.ws.rs.core.Response response = helper.getStatusViews(uuidList);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }
}
