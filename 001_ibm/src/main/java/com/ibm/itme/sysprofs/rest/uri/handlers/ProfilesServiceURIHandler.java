package com.ibm.itme.sysprofs.rest.uri.handlers;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.DirectorLocaleWrapper;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.URIHandlerService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceImpl;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.util.DebugHelper;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.stg.sysx.profile.view.SchedulePolicyViewFactory;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.kernel.remoteinterfaces.rest.external.AbstractURIHandler;
import com.ibm.usmi.kernel.remoteinterfaces.rest.external.RESTUtilities;
import com.ibm.usmi.services.security.IAuthorizationService;
import com.ibm.usmi.services.security.IPermission;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * This class implements the Systems Profiles REST API. The URI fragment is
 * found here: profiles/services
 *
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
@Path("profiles/services")
public class ProfilesServiceURIHandler extends AbstractURIHandler implements
		URIHandlerService {
	private final static String CLASSNAME = ProfilesServiceURIHandler.class
			.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.itme.sysprofs.rest.uri.handlers");
	public ProfilesServiceHelper helper = null;

	public static final String SERVICE_URI_ROOT = "profiles/services";

	/**
	 * Migrations run before the locale context is set, and both happen once per handler instance.
	 * If either step throws, construction fails.
	 */
	public ProfilesServiceURIHandler() {
		super();
		// The helper owns this inventory service. The debug inventory endpoints read and replace
		// its cache through helper.getInventoryService().
		InventoryServiceImpl inv = new InventoryServiceImpl();
		helper = new ProfilesServiceHelper(inv);
		// Perform data migrations before any REST call of this class is served.
		helper.migrateDatabases();
		// Set up the Locale wrapper instance in MRI Utils so that the locale
		// is taken from the Director's context.
		MRIUtils.setLocaleContext(new DirectorLocaleWrapper());
	}

	/**
	 * Retrieves the boot configuration for a server end point.
	 * REST signature: profiles/services/boot?uuid=XXX
	 *
	 * @param uuid
	 *            - the UUID of the end point
	 * @return - the boot configuration data
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/boot")
	public Response getBootSettings(@QueryParam("uuid") String uuid) throws Exception {
		final String METHOD = "getBootSettings";

		logger.entering(Level.FINER, CLASSNAME, METHOD);

		String output = helper.getBootConfiguration(uuid, false);
		Response response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(output);

		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Retrieves the default template for servers. REST signature:
	 * profiles/services/template/default
	 *
	 * @return - the default server template in JSON format
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/template/default")
	public String getDefaultTemplate() throws Exception {
		final String METHOD = "getDefaultTemplate";

		logger.entering(CLASSNAME, METHOD);

		String output = helper.getDefaultTemplateStr();

		logger.exiting(CLASSNAME, METHOD, output);

		return output;
	}

	/**
	 * Retrieves the suggested task list. REST signature:
	 * profiles/services/tasks
	 *
	 * @return - the JSON list of tasks
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/tasks")
	public String getSuggestedTasks() throws Exception {
		final String METHOD = "getSuggestedTasks";

		logger.entering(CLASSNAME, METHOD);

		String output = helper.getSuggestedTasks();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;

	}

	/**
	 * Marks the specified task as complete. REST signature:
	 * profiles/services/tasks/{id}/complete
	 *
	 * @param id
	 *            - the task id
	 * @return - the task that was updated
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/tasks/{id}/complete")
	public String updateSuggestedTasks(@PathParam("id") String id) throws Exception {
		final String METHOD = "updateSuggestedTasks";

		logger.entering(CLASSNAME, METHOD, id);

		String output = helper.updateSuggestedTask(id);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieves the configuration defaults. REST signature:
	 * profiles/services/config/default
	 *
	 * @return - the configuration defaults as JSON data
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/config/default")
	public String getConfigurationDefaults() throws Exception {
		final String METHOD = "getConfigurationDefaults";

		logger.entering(CLASSNAME, METHOD);

		String output = helper.getConfigurationDefaults();

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Updates the configuration defaults. REST signature:
	 * profiles/services/config/default/{id}
	 *
	 * @param id
	 *            - must be 'configDefaults', otherwise nothing is updated
	 * @param contents
	 *            - the JSON data
	 * @return - the updated default data, or an empty string
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/config/default/{id}")
	public String updateConfigurationDefaults(@PathParam("id") String id, String contents)
			throws Exception {
		final String METHOD = "updateConfigurationDefaults";

		logger.entering(CLASSNAME, METHOD, id, contents);
		String retStr = "";

		// The id must equal "configDefaults" exactly, including case. Any other id updates nothing
		// and returns "".
		if (id.equals("configDefaults")) {
			retStr = helper.updateConfigurationDefaults(contents);
		}

		logger.exiting(CLASSNAME, METHOD, retStr);
		return retStr;
	}

	/**
	 * Used to create a template from a template definition. REST signature:
	 * profiles/services/template/create?type=XXX
	 *
	 * @param type
	 *            - the type of the template
	 * @param contents
	 *            - the template data in JSON format
	 * @return - the creation response
	 * @throws Exception
	 */
	@POST
	@Path("/template/create")
	@Override
	public Response createTemplate(@QueryParam("type") String type, String contents) throws Exception {
		final String METHOD = "createTemplate";

		// We don't want to dump the whole CMM config template, it is too big
		if (contents == null || (contents != null && contents.contains("cmmUsers"))) {
			logger.entering(CLASSNAME, METHOD);
		} else {
			logger.entering(CLASSNAME, METHOD, contents);
		}

		Response response = null;

		// A null or empty body is rejected by throwing, before the helper is called.
		if (contents != null && !contents.isEmpty()) {
			response = helper.createTemplate(type, contents);
		} else {
			throw new Exception("Missing form parameter: contents");
		}

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Deletes a template. REST signature: profiles/services/template/{id}
	 *
	 * @param id
	 *            - the template id
	 * @return - the delete response
	 * @throws Exception
	 */
	@Override
	@DELETE
	@Path("/template/{id}")
	public Response deleteTemplate(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteTemplate";

		logger.entering(CLASSNAME, METHOD, id);

		Response output = helper.deleteTemplateForId(id);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieves a template by id. REST signature: profiles/services/template/{id}
	 *
	 * @param id
	 *            - the template id
	 * @return - the template corresponding to the id in JSON format
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/template/{id}")
	@Produces("application/json")
	public String getTemplate(@PathParam("id") String id) throws Exception {
		final String METHOD = "getTemplate";

		logger.entering(CLASSNAME, METHOD, id);

		String output = helper.retrieveTemplateForId(id, true);

		// A template containing "cmmUsers" is returned without an exit trace, for the same size
		// reason.
		if (!output.contains("cmmUsers")) {
			logger.exiting(CLASSNAME, METHOD, output);
		}

		return output;
	}

	/**
	 * Used to edit an existing template.
	 *
	 * REST signature: profiles/services/template/{id}
	 *
	 * @param id
	 *            - the template id
	 * @param contents
	 *            - the template data in JSON format
	 * @return - the edit response
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/template/{id}")
	public Response editTemplate(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "editTemplate";

		// We don't want to dump the whole CMM config template, it is too big
		if (!contents.contains("cmmUsers")) {
			logger.entering(CLASSNAME, METHOD, id, contents);
		} else {
			logger.entering(CLASSNAME, METHOD, id);
		}

		Response response = helper.editTemplate(id, contents);

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Indicates whether a template is deployable to the given targets.
	 * REST signature: profiles/services/template/{id}/deployable?targets=id1,id2,...
	 *
	 * @param id
	 *            - the template id
	 * @param targets
	 *            - a comma separated list of target IDs
	 * @return - the deployable status, or an invalid request response if no
	 *         targets are given
	 * @throws Exception
	 */
	@GET
	@Path("/template/{id}/deployable")
	@Override
	public Response getTemplateDeployableStatus(@PathParam("id") String id,
			@QueryParam("targets") String targets) throws Exception {
		final String METHOD = "getTemplateDeployableStatus";
		Response response = null;

		// The targets are split on commas only, with no trimming. For example, "a, b" yields ["a",
		// " b"], and "a,,b" yields an empty middle id. Trailing commas produce no entries. A
		// missing or empty parameter gives INVALID_REQUEST.
		if (targets != null && !targets.isEmpty()) {
			String[] oids = targets.split(",");
			// Arrays.asList returns a fixed-size view backed by the array, so the helper cannot
			// add to or remove from this list.
			List<String> targetList = Arrays.asList(oids);
			response = helper.getDeployableStatus(id, targetList);
		} else {
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
		}
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Lists the server patterns. REST signature: profiles/services/patterns
	 *
	 * @return - a JSON list of templates
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/patterns")
	@Produces("application/json")
	public String listServerPatterns() throws Exception {
		final String METHOD = "listServerPatterns";
		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String output = helper.getTemplatesForType("Server", false);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieves a pattern using an id. REST signature:
	 * /profiles/services/pattern/{id}
	 *
	 * @param id
	 *            - The pattern id
	 * @return - the pattern corresponding to the id
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/pattern/{id}")
	@Produces("application/json")
	public String getPattern(@PathParam("id") String id) throws Exception {
		final String METHOD = "getPattern";

		logger.entering(CLASSNAME, METHOD, id);

		String output = helper.retrieveTemplateForId(id, false);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Deploys a pattern to one or more target servers. REST signature:
	 * profiles/services/pattern/{id}
	 *
	 * @param id
	 *            - the pattern id
	 * @param contents
	 *            - a list of UUIDs or OIDs
	 * @return - the results from the pattern deployment
	 * @throws Exception
	 */
	@Override
	@POST
	@Path("/pattern/{id}")
	public String deployPattern(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "deployPattern";

		logger.entering(Level.FINER, CLASSNAME, METHOD, contents);

		// The return data is a JSON list of DeployJobRecord entries
		List<DeployJobRecord> result = helper.deployPattern(id, contents);
		String output = DeployJobRecord.buildJSON(result);

		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method will return a JSON list of endpoints which are deployable for
	 * a given pattern or profile. REST signature:
	 * profiles/services/target/{id}
	 *
	 * @param patternOrProfileId
	 *            -- id of the pattern or profile to which the targets will be
	 *            deployed
	 * @param contents
	 *            -- not used
	 * @return - the deployable end points as JSON
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/target/{id}")
	@Produces("application/json")
	public String getDeployableTargets(@PathParam("id") String patternOrProfileId,
			String contents) throws Exception {
		final String METHOD = "getDeployableTargets";

		logger.entering(Level.FINER, CLASSNAME, METHOD);
		String output = helper.getManageableUndeployedDevices(true, patternOrProfileId);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * List the profiles which are currently assigned to zero or more end points
	 * REST signature: profiles/services/profiles
	 *
	 * @return - a JSON list of profiles
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/profiles")
	@Produces("application/json")
	public String listProfiles() throws Exception {
		final String METHOD = "listProfiles";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listProfiles(null);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Lists the templates of the given type. REST signature:
	 * profiles/services/template/list/{type}
	 *
	 * @param type
	 *            - the template type
	 * @param props
	 *            - the properties to include
	 * @return - a JSON list of templates
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/template/list/{type}")
	@Produces("application/json")
	public String listTemplates(@PathParam("type") String type, @QueryParam("Props") String props) throws Exception {
		final String METHOD = "listTemplates";

		logger.entering(CLASSNAME, METHOD, type);

		String output = helper.getTemplatesForType(type, props);

		// A list containing CMM data is traced without its contents.
		if (!output.contains("cmmUsers")) {
			logger.exiting(CLASSNAME, METHOD, output);
		} else {
			logger.exiting(CLASSNAME, METHOD);
		}
		return output;
	}

	/**
	 * Lists the templates of the given type using the full data. REST
	 * signature: profiles/services/template/list/{type}/full
	 *
	 * @param type
	 *            - the template type
	 * @return - a JSON array of templates
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/template/list/{type}/full")
	@Produces("application/json")
	public String listTemplatesFull(@PathParam("type") String type) throws Exception {
		return helper.getTemplatesForType(type, true);
	}

	/**
	 * Checks to see if a template name exists. REST signature:
	 * profiles/services/template/{type}/exists/{name}
	 *
	 * @param type
	 *            - the template type
	 * @param name
	 *            - the template name
	 * @return - a JSON string with the name and whether it is in use
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/template/{type}/exists/{name}")
	@Produces("application/json")
	public String templateExists(@PathParam("type") String type, @PathParam("name") String name)
			throws Exception {
		final String METHOD = "templateExists";

		logger.entering(CLASSNAME, METHOD, type, name);

		String output = helper.serverTemplateNameInUse(name);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Gets all of the dependents for this template id.
	 * REST signature: profiles/services/template/{id}/dependents
	 *
	 * @param id
	 *            - the template id
	 * @return - the dependents of the template
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/template/{id}/dependents")
	@Produces("application/json")
	public Response getTemplateDependents(@PathParam("id") String id) throws Exception {
		final String METHOD = "getTemplateDependents";
		logger.entering(CLASSNAME, METHOD, id);
		Response response = helper.retrieveTemplateDependentsForId(id);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Retrieves the JSON data for a server profile. REST signature:
	 * profiles/services/profile/{id}
	 *
	 * @param id
	 *            - the profile id
	 * @return - the server profile data (JSON)
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/profile/{id}")
	@Produces("application/json")
	public String getServerProfile(@PathParam("id") String id) throws Exception {
		final String METHOD = "getServerProfile";
		logger.entering(CLASSNAME, METHOD, id);
		String output = helper.listProfiles(id);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Deletes a profile from the local storage. REST signature:
	 * profiles/services/profile/{id}
	 *
	 * @param id
	 *            - The profile id to delete
	 * @return - the delete response
	 * @throws Exception
	 */
	@Override
	@DELETE
	@Path("/profile/{id}")
	public Response deleteProfile(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteProfile";
		logger.entering(CLASSNAME, METHOD, id);
		Response rc = helper.deleteProfile(id);
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	/**
	 * Updates the properties or attributes of an existing profile. REST
	 * signature: profiles/services/profile/{id}
	 *
	 * @param id
	 *            - The profile id
	 * @param contents
	 *            - The JSON data which contains the updated properties
	 * @return - A success or an error response
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/profile/{id}")
	@Produces("application/json")
	public Response updateServerProfile(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updateServerProfile";
		logger.entering(CLASSNAME, METHOD);

		Response response = helper.updateProfile(id, contents);

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Lists the profiles which are currently assigned to zero or more end
	 * points REST signature: profiles/services/profile
	 *
	 * @return - a JSON list of profiles
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/profile")
	@Produces("application/json")
	public String listServerProfiles() throws Exception {
		final String METHOD = "listServerProfiles";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listProfiles(null);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieves a CMM profile. REST signature:
	 * /profiles/services/cmmprofile/{id}
	 *
	 * @param id
	 *            - The CMM profile id
	 * @return - a JSON list containing the profile
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/cmmprofile/{id}")
	@Produces("application/json")
	public String getCMMProfile(@PathParam("id") String id) throws Exception {
		final String METHOD = "getCMMProfile";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listCMMProfiles(id);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Lists the CMM profiles which are currently assigned to zero or more end
	 * points REST signature: profiles/services/cmmprofile
	 *
	 * @return - a JSON list of profiles
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/cmmprofile")
	@Produces("application/json")
	public String listCMMProfiles() throws Exception {
		final String METHOD = "listCMMProfiles";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listCMMProfiles(null);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Updates the properties or attributes of an existing CMM profile. REST
	 * signature: profiles/services/cmmprofile/{id}
	 *
	 * @param id
	 *            - the profile id
	 * @param contents
	 *            - The JSON data which contains the updated properties
	 * @return - the update response
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/cmmprofile/{id}")
	@Produces("application/json")
	public Response updateCMMProfile(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updateServerProfile";
		logger.entering(CLASSNAME, METHOD);
		Response response = helper.updateCMMProfile(id, contents);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Deletes a CMM profile from the local storage. REST signature:
	 * profiles/services/cmmprofile/{id}
	 *
	 * @param id
	 *            - The profile id to delete
	 * @return - the delete response
	 * @throws Exception
	 */
	@Override
	@DELETE
	@Path("/cmmprofile/{id}")
	public Response deleteCMMProfile(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteCMMProfile";
		logger.entering(CLASSNAME, METHOD, id);
		Response rc = helper.deleteCMMProfile(id);
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	/**
	 * Returns a JSON list of objects which the corresponding template will
	 * affect when pushed to those objects. REST
	 * signature: profiles/services/template/{type}/{id}/affects
	 *
	 * @param id
	 *            - the template id
	 * @param type
	 *            - the target type (server, cmm, etc.)
	 * @return - a JSON list of objects the template will affect
	 */
	@Override
	@GET
	@Path("/template/{type}/{id}/affects")
	public synchronized String getAffectsObjects(@PathParam("type") String type, @PathParam("id") String id) {
		// Method-level synchronization serializes concurrent affects queries on this handler
		// instance.
		final String METHOD = "getAffectsObjects";

		logger.entering(CLASSNAME, METHOD, type, id);

		String output = helper.getAffectedObjectsForTemplate(type, id);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Used to redeploy one or more end points of various types. REST signature:
	 * profiles/services/profile/redeploy
	 *
	 * @param endPoints
	 *            - the list of end points to redeploy. For each endpoint in the
	 *            list, there must be an id (UUID or OID) and the corresponding
	 *            type
	 * @return - the result of the requested redeployments, along with any error
	 *         messages
	 * @throws Exception
	 */
	@Override
	@POST
	@Path("/profile/redeploy")
	public String redeployProfiles(String endPoints) throws Exception {
		final String METHOD = "redeployProfiles";

		logger.entering(CLASSNAME, METHOD, endPoints);

		List<DeployJobRecord> result = helper.redeployEndPoints(endPoints);
		String output = DeployJobRecord.buildJSON(result);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Deploys a template. REST signature: profiles/services/profile/deploy
	 *
	 * @param contents
	 *            - the deploy request as JSON data
	 * @return - a JSON list of DeployJobRecord entries
	 */
	@Override
	@POST
	@Path("/profile/deploy")
	public String deployProfile(String contents) {
		final String METHOD = "deployProfile";

		logger.entering(CLASSNAME, METHOD, contents);

		// The return data is a JSON list of DeployJobRecord entries
		List<DeployJobRecord> result = helper.deployTemplate(contents);
		String output = DeployJobRecord.buildJSON(result);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Restarts a server indicated by the given UUID. REST signature:
	 * profiles/services/{id}/restart
	 *
	 * @param id  UUID of the server to reset
	 * @return A simple success/failure code
	 * @throws Exception
	 */
	@Override
	@POST
	@Path("/{id}/restart")
	public String restartServer(@PathParam("id") String id) throws Exception{

		final String METHOD = "restartServer";

		logger.entering(CLASSNAME, METHOD, id);
		ReturnCode output =  helper.restartServerWithUUID(id);
		logger.exiting(CLASSNAME, METHOD, output);
		return output.toJSON();
	}

	/**
	 * Assign a profile to an end point. REST signature:
	 * profiles/services/profile/assign/{profileId}/{endPointType}/{serverId}
	 *
	 * @param profileId
	 *            - a profile id (valid profile id must exist)
	 * @param endPointType
	 *            - the type or the end point to assign this profile to
	 * @param serverId
	 *            - the end point id (OID, or UUID as appropriate)
	 *
	 * @return - the result of the requested assignment, along with any error
	 *         messages
	 */
	@Deprecated
	@Override
	@POST
	@Path("/profile/assign/{profileId}/{endPointType}/{serverId}")
	public String assignProfile(@PathParam("profileId") String profileId, @PathParam("endPointType") String endPointType,
			@PathParam("serverId") String serverId) {
		final String METHOD = "assignProfile";

		logger.entering(CLASSNAME, METHOD, profileId, endPointType, serverId);

		String output = null;
		EndPoint.Type type = null;

		// The path segment is compared ignoring case against the enum names. Any type other than
		// LOCATION or CMM yields a single error DeployJobRecord, and the helper is never called.
		boolean matches = (EndPoint.Type.LOCATION.toString()).equalsIgnoreCase(endPointType);
		if (matches) {
			type = EndPoint.Type.LOCATION;
		} else {
			matches = (EndPoint.Type.CMM.toString()).equalsIgnoreCase(endPointType);
			if (matches) {
				type = EndPoint.Type.CMM;
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "End point type not supported: ",
						endPointType, " for uuid: ", serverId);
				DeployJobRecord r = new DeployJobRecord();
				r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR",
						MRIUtils.getLocale()));
				List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
				result.add(r);
				output = DeployJobRecord.buildJSON(result);
			}
		}

		// type is non-null only when one of the two branches above matched it, so the helper is
		// skipped for unsupported types.
		if (type != null && (type.equals(EndPoint.Type.LOCATION) || type.equals(EndPoint.Type.CMM))) {
			// Server and CMM assignments are handled the same way
			// All the hard work is done in the helper

			output = helper.assignProfile(profileId, type, serverId, null);
		}

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Assign a profile to an end point. REST signature:
	 * profiles/services/profile/assign/{profileId}/{endPointType}
	 *
	 * @param profileId
	 *            - a profile id (valid profile id must exist)
	 * @param endPointType
	 *            - the type or the end point to assign this profile to
	 *
	 * @return - the result of the requested assignment, along with any error
	 *         messages
	 */
	@Deprecated
	@Override
	@POST
	@Path("/profile/assign/{profileId}/{endPointType}")
	public String assignProfile(@PathParam("profileId") String profileId,
			@PathParam("endPointType") String endPointType) {
		final String METHOD = "assignProfile";

		logger.entering(CLASSNAME, METHOD, profileId, endPointType);

		String output = null;
		EndPoint.Type type = null;

		// This follows the same type mapping as the three-segment overload, but passes null as the
		// end point id to the helper.
		boolean matches = (EndPoint.Type.LOCATION.toString()).equalsIgnoreCase(endPointType);
		if (matches) {
			type = EndPoint.Type.LOCATION;
		} else {
			matches = (EndPoint.Type.CMM.toString()).equalsIgnoreCase(endPointType);
			if (matches) {
				type = EndPoint.Type.CMM;
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "End point type not supported: ",
						endPointType, " for profile id: ", profileId);
				DeployJobRecord r = new DeployJobRecord();
				r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR",
						MRIUtils.getLocale()));
				List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
				result.add(r);
				output = DeployJobRecord.buildJSON(result);
			}
		}

		if (type != null && (type.equals(EndPoint.Type.LOCATION) || type.equals(EndPoint.Type.CMM))) {
			// Server and CMM assignments are handled the same way
			// All the hard work is done in the helper

			output = helper.assignProfile(profileId, type, null, null);
		}

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Assign a profile to an end point. REST signature:
	 * profiles/services/profile/assign/
	 *
	 * @param contents
	 *          The JSON data used to create the assignment. The following keys are valid:<br>
	 *          profileId: [id of the profile]<br>
	 *          endPointType: [the type of endpoint]<br>
	 *          endPointId: [id of the end point]<br>
	 *          schedule: [the schedule: immediate or defer]<br>
	 *
	 * @return - the result of the requested assignment, along with any error
	 *         messages
	 */
	@Override
	@POST
	@Path("/profile/assign")
	public String assignProfile(String contents) {

		final String METHOD = "assignProfile";

		logger.entering(CLASSNAME, METHOD, contents);

		// The return data is a JSON list of DeployJobRecord entries
		String output = null;

		String profileID = null;
		String endPointType = null;
		String endPointID = null;
		String activationSchedule = null;

		try {
			ReaderParser parser = JsonParser.DEFAULT;
			// Every value is parsed as a String. A non-string JSON value, or a body that is not a
			// map, lands in the catch block.
			Map<String, String> rbpMap = parser.parseMap(contents, HashMap.class, String.class,
					String.class);

			profileID = rbpMap.get("profileId");
			endPointType = rbpMap.get("endPointType");
			endPointID = rbpMap.get("endPointId");
			activationSchedule = rbpMap.get("schedule");

			logger.logp(Level.FINER, CLASSNAME, METHOD, "Parsed JSON data: profileID: ", profileID,
					" endPointType: ", endPointType, " endPointID: ", endPointID,
					" activationSchedule: ", activationSchedule);
		} catch (Exception e) {
			// Generate a failure response, since we can't do anything without
			// the data
			String logMsg = e.getClass() + " caught while parsing JSON data; data is invalid: "
					+ contents;

			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, e);
			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR",
					MRIUtils.getLocale()));
			List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
			result.add(r);
			output = DeployJobRecord.buildJSON(result);
		}

		// If the JSON data was not valid, the end point type is null here
		EndPoint.Type type = null;

		// If parsing failed, endPointType is still null here. equalsIgnoreCase(null) returns
		// false, so type stays null and the error branch below replaces the parse-failure output.
		if (EndPoint.Type.LOCATION.toString().equalsIgnoreCase(endPointType)) {
			type = EndPoint.Type.LOCATION;
		} else if (EndPoint.Type.CMM.toString().equalsIgnoreCase(endPointType)) {
			type = EndPoint.Type.CMM;
		}

		boolean validSchedule = false;

		// The type is matched ignoring case, but the schedule is matched case-sensitively.
		// "Immediate" is rejected, while "cmm" or "CMM" are both accepted as a type.
		if (activationSchedule == null) {
			// A missing schedule is accepted
			validSchedule = true;
		} else if (Schedule.immediate.toString().equals(activationSchedule)) {
			validSchedule = true;
		} else if (Schedule.defer.toString().equals(activationSchedule)) {
			validSchedule = true;
		}

		// An unknown type or schedule, including unparsable data, produces an
		// error record
		if (type != null && validSchedule) {
			// Server and CMM assignments are handled the same way
			// All the hard work is done in the helper
			output = helper.assignProfile(profileID, type, endPointID, activationSchedule);
		} else {
			String logMsg = "One or both of end point type: " + endPointType
					+ " or activation schedule: " + activationSchedule
					+ " was invalid; assignment of profile with ID: " + profileID + " will fail";
			logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);

			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR",
					MRIUtils.getLocale()));
			List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
			result.add(r);
			output = DeployJobRecord.buildJSON(result);
		}

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method will unassign a server from the specified profile.
	 * Parameters:
	 * profileId - the ID of the profile to unassign.
	 * contents - the request data passed to the helper.
	 * Returns: a UI status reponse.
	 */
	@Override
	@POST
	@Path("/profile/unassign/{profileId}")
	public Response unassignProfile(@PathParam("profileId") String profileId, String contents) {
		final String METHOD = "unassignProfile";
		logger.entering(CLASSNAME, METHOD, profileId);

		Response output = helper.unassignProfile(profileId, contents);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Creates an IP Pool. REST signature: profiles/services/ippool/create
	 *
	 * @param ippool
	 *            - The IP Pool definition in JSON format
	 * @return - the creation response
	 * @throws Exception
	 */
	@Override
	@POST
	@Path("/ippool/create")
	public Response createIPPool(String ippool) throws Exception {
		final String METHOD = "createIPPool";
		logger.entering(CLASSNAME, METHOD, ippool);

		Response result = helper.createIPPool(ippool);

		logger.exiting(CLASSNAME, METHOD, result);
		return result;
	}

	/**
	 * This REST retrieves all IP Pools in persistence. REST signature:
	 * profiles/services/ippool/list
	 *
	 * @return - a JSON list of IP Pools
	 */
	@Override
	@GET
	@Path("/ippool/list")
	public String retrieveIPPools() throws Exception {
		final String METHOD = "retrieveIPPools";

		logger.entering(CLASSNAME, METHOD);

		String output = helper.getIPPools();

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Updates an IP Pool. REST signature: profiles/services/ippool/{id}
	 *
	 * @param id
	 *            - The IP Pool id to update
	 * @param json
	 *            - The IP Pool definition in JSON format
	 * @return - The updated IP Pool
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/ippool/{id}")
	public String updateIPPool(@PathParam("id") String id, String json) throws Exception {
		final String METHOD = "updateIPPool";
		logger.entering(CLASSNAME, METHOD, id, json);

		String output = helper.updateIPPool(id, json);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Deletes an IP Pool. REST signature: profiles/services/ippool/{id}
	 *
	 * @param id
	 *            - The id of the IP Pool to delete
	 * @return - An OK response (200), or a POOL_IN_USE error response if the
	 *         pool can't be deleted
	 * @throws Exception
	 */
	@Override
	@DELETE
	@Path("/ippool/{id}")
	public Response deleteIPPool(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteIPPool";
		logger.entering(CLASSNAME, METHOD, id);

		// OK is the default, and it is replaced only when the helper reports that the delete
		// failed.
		Response response = Response.status(Response.Status.OK).build();

		boolean success = helper.deleteIPPoolForId(id);

		// If we can't delete, it is probably due to pool in use, so send the
		// corresponding error response for this condition
		if (!success) {
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.POOL_IN_USE);
		}

		logger.exiting(CLASSNAME, METHOD);
		return response;
	}

	/**
	 * Get all the currently managed end points (servers and CMMs) which
	 * can be used to deploy this template. REST signature:
	 * profiles/services/deploy/list/?templateOrProfileId=XXX
	 *
	 * @return - a JSON list of end points (server and CMM profiles)
	 */
	@Override
	@GET
	@Path("/deploy/list/")
	public String listDeploy(@QueryParam("templateOrProfileId") String templateOrProfileId) throws Exception {
		final String METHOD = "listDeploy";

		logger.entering(CLASSNAME, METHOD);

		String output = helper.getManageableUndeployedDevices(true, templateOrProfileId);
		logger.exiting(CLASSNAME, METHOD, output);

		return output;
	}

	/**
	 * Get all the currently managed end points (servers and CMMs) that
	 * can be used to learn templates. REST signature:
	 * profiles/services/learn/list/
	 *
	 * @return - a JSON list of end points (server and CMM profiles)
	 */
	@Override
	@GET
	@Path("/learn/list/")
	public String listLearn() throws Exception {
		final String METHOD = "listLearn";

		logger.entering(CLASSNAME, METHOD);

		String output = helper.getManageableUndeployedDevices(false, null);
		logger.exiting(CLASSNAME, METHOD, output);

		return output;
	}

	/**
	 * Debug REST returning the persistence map as JSON. REST signature:
	 * profiles/services/debug/persistence/
	 */
	@Override
	@GET
	@Path("/debug/persistence/")
	public String listPersistance() throws Exception {
		final String METHOD = "listPersistance";

		logger.entering(CLASSNAME, METHOD);

		String output = helper.getPersistenceMapJson();
		logger.exiting(CLASSNAME, METHOD, output);

		return output;
	}

	/**
	 * Get the schedule policy view. REST signature:
	 * profiles/services/schedulepolicy/list
	 *
	 * @return - the schedule policy view as JSON
	 */
	@Override
	@GET
	@Path("/schedulepolicy/list")
	public String listSchedulePolicy() throws Exception {
		final String METHOD = "listSchedulePolicy";
		logger.entering(CLASSNAME, METHOD);
		String output = SchedulePolicyViewFactory.buildMockSchedulePolicyView().buildJSON();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;

	}

	/**
	 * Retrieves an IP Pool. REST signature: profiles/services/ippool/{id}
	 *
	 * @param id
	 *            - the id of the IP Pool
	 * @return - the IP Pool corresponding to the given id in JSON format
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/ippool/{id}")
	public String retrieveIPPool(@PathParam("id") String id) throws Exception {
		final String METHOD = "retrieveIPPool";

		logger.entering(CLASSNAME, METHOD, id);

		String output = helper.getIPPoolForId(id);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Get the supported IO adapters. REST signature:
	 * profiles/services/supportedDevices/ioAdapter/list
	 *
	 * @return - a JSON array of supported IO adapters
	 */
	@Override
	@GET
	@Path("/supportedDevices/ioAdapter/list")
	public String retrieveSupportedIOAdapters() throws Exception {
		final String METHOD = "retrieveSupportedIOAdapters";

		logger.entering(CLASSNAME, METHOD);

		String output = ProfilesServiceHelper.retrieveSupportedIOAdapters();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * List the chassis along with basic attributes. REST signature:
	 * profiles/services/chassis
	 *
	 * @return - a JSON array with a list of chassis
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/chassis")
	public String listChassis() throws Exception {
		final String METHOD = "listChassis";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listChassis(false, null);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method will filter a list of chassis based on the chassis the
	 * placeholder server is allowed to deploy too.
	 *
	 * @param deployableFromPlaceholderId
	 * @return A list of the chassis the placeholder can be deployed to
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/chassis/filter")
	public String listFilteredChassis(@QueryParam("deployableFromPlaceholderId") String deployableFromPlaceholderId) throws Exception {
		final String METHOD = "listFilteredChassis";
		logger.entering(CLASSNAME, METHOD, deployableFromPlaceholderId);
		String output = helper.listChassis(true, deployableFromPlaceholderId);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * List all the chassis along with basic attributes. REST signature:
	 * profiles/services/chassis/all
	 *
	 * @return - a JSON array with a list of chassis
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/chassis/all")
	public String listAllChassis() throws Exception {
		final String METHOD = "listAllChassis";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listAllChassis();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * List the unassigned chassis along with basic attributes. REST signature:
	 * profiles/services/chassis/unassigned
	 *
	 * @return - a JSON array with a list of chassis
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/chassis/unassigned")
	public String listUnassignedChassis() throws Exception {
		final String METHOD = "listUnassignedChassis";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.listUnassignedChassis();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * List the PH chassis along with basic attributes. REST signature:
	 * profiles/services/phchassis
	 *
	 * @return - a JSON array with a list of PH chassis
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/phchassis")
	public String listPHChassis(@QueryParam("format") String format) throws Exception {
		final String METHOD = "listPHChassis";
		logger.entering(CLASSNAME, METHOD, format);
		String output = helper.listPHChassis(format);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieve a PH chassis's details. REST signature:
	 * profiles/services/phchassis/{id}
	 *
	 * @return - the PH chassis details
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/phchassis/{id}")
	public Response getPHChassis(@PathParam("id") String id) throws Exception {
		final String METHOD = "getPHChassis";
		logger.entering(CLASSNAME, METHOD, id);
		Response response = helper.getPHChassis(id);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Update a PH chassis's details. REST signature:
	 * profiles/services/phchassis/{id}
	 *
	 * @return - the update response
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/phchassis/{id}")
	public Response updatePHChasis(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updatePHChassis";
		logger.entering(CLASSNAME, METHOD, id);
		Response response = helper.updatePHChassis(id, contents);
		logger.exiting(CLASSNAME, METHOD);
		return response;
	}

	/**
	 * Creates a PH chassis. REST signature:
	 * profiles/services/phchassis/create
	 *
	 * @return - the result of the creation
	 * @throws Exception
	 */
	@Override
	@POST
	@Path("/phchassis/create")
	public Response createPHChassis(String phchassis) throws Exception {
		final String METHOD = "createPHChassis";
		logger.entering(CLASSNAME, METHOD, phchassis);
		Response output = helper.createPHChassis(phchassis);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Deletes a PH chassis from inventory.
	 *
	 * @param id The ID of the phchasssis to delete.
	 *
	 * @return A response indicating the result of the delete.
	 * @throws Exception
	 */
	@Override
	@DELETE
	@Path("/phchassis/{id}")
	public Response deletePHChassis(@PathParam("id") String id) throws Exception {
		final String METHOD = "deletePHChassis";
		logger.entering(CLASSNAME, METHOD, id);
		Response response = helper.deletePHChassisForId(id);
		logger.exiting(CLASSNAME, METHOD);
		return response;
	}

	/**
	 * This method will change the slot assignment for a server.
	 * Parameters:
	 * id - the PH chassis ID.
	 * content - request indicating the new slot ID and the server UUID
	 *
	 * Returns: a UI status reponse.
	 */
	@Deprecated
	@Override
	@POST
	@Path("/phchassis/rename/{id}")
	public String assignPHChassis(@PathParam("id") String id, String content) throws Exception {
		final String METHOD = "assignPHChassis";
		logger.entering(CLASSNAME, METHOD, id, content);

		String output = helper.assignPHChassis(id, content);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Deploys to a PH chassis. REST signature:
	 * profiles/services/phchassis/deploy/{id}
	 *
	 * Parameters: id - the ID of the PH chassis. content - contains the
	 * params.
	 *
	 * Returns: a JSON list of DeployJobRecord entries.
	 */
	@Override
	@POST
	@Path("/phchassis/deploy/{id}")
	public String deployPHChassis(@PathParam("id") String id, String content) throws Exception {
		final String METHOD = "deployPHChassis";

		logger.entering(CLASSNAME, METHOD, id, content);

		// The return data is a JSON list of DeployJobRecord entries
		List<DeployJobRecord> deployResultList = helper.deployPHChassis(id, content);
		String output = DeployJobRecord.buildJSON(deployResultList);

		logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Builds an ETag from the supplied string and returns a response object
	 * with the data and the ETag.
	 *
	 * @param str
	 *            - The string content to process
	 * @return - a REST Response object with the data and Etag built
	 */
	public Response buildResponseWithEtagAndPOEHeader(String str) {
		final String METHOD = "buildResponseWithEtagAndPOEHeader";

		logger.entering(CLASSNAME, METHOD, str);

		// The POE header is added to the builder before build(), because a built Response cannot
		// take more headers.
		Response.ResponseBuilder builder = createResponseWithETag(str);
		// add the POE header to the builder
		builder = addPOEHeader(builder);

		Response response = builder.build();

		logger.exiting(CLASSNAME, METHOD);
		return response;
	}

	/**
	 * Verifies the callers permissions and returns an object representing the
	 * set of permissions.
	 *
	 * @return the permission for the nav model resources
	 */
	protected IPermission getBasePermission() {
		final String METHOD = "getBasePermission";

		logger.entering(CLASSNAME, METHOD);

		IAuthorizationService authorizationService = (IAuthorizationService) RESTUtilities.getService(IAuthorizationService.class);
		// This call is made only for its effect, and its return value is not used. The permission
		// returned below is looked up by name.
		authorizationService.getAllPermissions();

		logger.exiting(CLASSNAME, METHOD);

		// Return the permission for all nav model resources.
		return authorizationService.getPermission("com.ibm.usmi.console.resnav");
	}

	/**
	 * Returns the activation status of the profile for an end point in the
	 * form of a JSON value.
	 *
	 * @param id
	 *            - The end point id
	 * @return - the activation status
	 */
	@Override
	@GET
	@Path("/status/{id}")
	public String getActivationStatus(@PathParam("id") String id) throws Exception {
		final String METHOD = "getActivationStatus";
		logger.entering(CLASSNAME, METHOD, id);

		String output = helper.getActivationStatus(id);

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Returns detailed information about the activation status in the form of a
	 * JSON value.
	 *
	 * @param id
	 *            - The end point id
	 * @return - the detailed status as a JSON value
	 */
	@Override
	@GET
	@Path("/status/detailed/{id}")
	public String getExtendedActivationStatus(@PathParam("id") String id) throws Exception {
		final String METHOD = "getExtendedActivationStatus";
		logger.entering(CLASSNAME, METHOD, id);
		String output = helper.getExtendedActivationStatus(id);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This rest is used to query a status from inventory.
	 *
	 * @return - the inventory status
	 */
	@Override
	@GET
	@Path("/deploy/status")
	public Response getInventoryStatus() throws Exception {
		final String METHOD = "getInventoryStatus";
		logger.entering(CLASSNAME, METHOD);
		Response response = helper.getInventoryStatus();
		logger.exiting(CLASSNAME, METHOD);
		return response;
	}

	/**
	 * Returns the configuration status of a server in the form of a JSON value.
	 *
	 * @param uuid_or_oid
	 *            - The end point UUID or OID
	 * @return - the configuration status
	 */
	@Override
	@GET
	@Path("/server/{uuid_or_oid}/status")
	public String getServerConfigStatus(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerConfigStatus";
		logger.entering(CLASSNAME, METHOD, uuid_or_oid);
		String output = helper.getServerConfigStatus(uuid_or_oid);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Returns a summary of the IO address reservations of a server.
	 *
	 * @param uuid_or_oid
	 *            - the end point UUID or OID
	 * @return - the summary response
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/server/{uuid_or_oid}/ioAddressSummary")
	public Response getServerIOAddressSummary(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerIOAddressSummary";
		logger.entering(CLASSNAME, METHOD, uuid_or_oid);
		Response response = helper.getServerIOAddressSummary(uuid_or_oid);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This rest will return a JSON response with all IO address reservations
	 * for an end point.
	 *
	 * @param uuid_or_oid
	 *            -- the end point OID or UUID
	 * @return - the reservations response
	 */
	@Override
	@GET
	@Path("/server/{uuid_or_oid}/ioAddressAllReserved")
	public Response getServerIOAddressAllReserved(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerIOAddressAllReserved";
		logger.logp(Level.FINER, CLASSNAME, METHOD, "begin: param = ", uuid_or_oid);
		Response response = helper.getServerIOAddressAllReserved(uuid_or_oid);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "end: return data = ", response);
		return response;
	}

	/**
	 * This rest will report a summary for the IO address reservations
	 * for a given profile.
	 *
	 * @param id
	 *            - the profile id
	 * @return - the summary response
	 */
	@Override
	@GET
	@Path("/profile/{id}/ioAddressSummary")
	public Response getProfileIOAddressSummary(@PathParam("id") String id) throws Exception {
		final String METHOD = "getProfileIOAddressSummary";
		logger.entering(Level.FINER, CLASSNAME, METHOD, id);
		Response response = helper.getProfileIOAddressSummary(id);
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This API will return all IO address reservations for a given profile.
	 *
	 * @param id
	 *            - the profile id
	 * @return - the reservations response
	 */
	@Override
	@GET
	@Path("/profile/{id}/ioAddressAllReserved")
	public Response getProfileIOAddressAllReserved(@PathParam("id") String id) throws Exception {
		final String METHOD = "getProfileIOAddressAllReserved";
		logger.logp(Level.FINER, CLASSNAME, METHOD, "begin: param = ", id);
		Response response = helper.getProfileIOAddressAllReserved(id);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "end: return data = ", response);
		return response;
	}

	/**
	 * Returns the configuration status of a server as a response.
	 *
	 * @param uuid_or_oid
	 *            - The end point UUID or OID
	 * @return - the configuration status response
	 */
	@Override
	@GET
	@Path("/server/{uuid_or_oid}/status2")
	public Response getServerConfigStatus2(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getServerConfigStatus2";
		logger.entering(CLASSNAME, METHOD, uuid_or_oid);
		Response response = helper.getServerConfigStatus2(uuid_or_oid);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;

	}

	/**
	 * Returns the configuration status of a chassis.
	 *
	 * @param uuid_or_oid
	 *            - The chassis UUID or OID
	 * @return - the configuration status response
	 */
	@Override
	@GET
	@Path("/chassis/{uuid_or_oid}/status")
	public Response getChassisConfigStatus(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception {
		final String METHOD = "getChassisConfigStatus";
		logger.entering(CLASSNAME, METHOD, uuid_or_oid);
		Response response = helper.getChassisConfigStatus(uuid_or_oid);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Returns the contents of a JSON file. REST signature:
	 * profiles/services/json/file/FILENAME
	 *
	 * @param fileName
	 *            - the file name portion of the entity path and file name
	 *
	 * @return - The JSON data file being requested in the form of a string
	 *         containing JSON data
	 */
	@Override
	@GET
	@Path("/json/file/{name}")
	@Produces("application/json")
	public String getJSONFile(@PathParam("name") String fileName) throws Exception {
		final String METHOD = "getJSONFile";

		logger.entering(CLASSNAME, METHOD, fileName);
		// The null check comes first because isInsideJsonFolder calls indexOf on the name and
		// would throw on null. Any refused name produces 404 rather than 400.
		if (fileName == null || !isInsideJsonFolder(fileName)) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Invalid JSON file name: ", fileName);
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		// This path is built the same way as the one isInsideJsonFolder checked. If either is
		// changed, the other must change with it, or the check no longer covers the file that is
		// read.
		String output = ProfilesServiceHelper.getJSONfromFile("/json/" + fileName + ".json");

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Checks that the given file name resolves to a location within the JSON folder.
	 */
	private static boolean isInsideJsonFolder(String fileName) {
		// Backslashes and NUL characters are refused before any path handling, so neither a
		// Windows-style separator nor an embedded terminator can reach the path logic below.
		if (fileName.indexOf('\\') >= 0 || fileName.indexOf('\0') >= 0) {
			return false;
		}
		// The base is normalized the same way as the resolved path, so the two can be compared by
		// prefix.
		java.nio.file.Path base = Paths.get("/json").normalize();
		// The name is resolved with ".json" appended, exactly as getJSONFile later reads it, and
		// normalize() collapses "." and ".." segments. For example, "a/../b" becomes /json/b.json
		// and is accepted, while "../etc/x" becomes /etc/x.json and is refused.
		java.nio.file.Path resolved = base.resolve(fileName + ".json").normalize();
		// The result must lie strictly below /json. Path.startsWith compares whole name elements,
		// so a sibling folder such as /jsonx/... does not match /json.
		return resolved.startsWith(base) && !resolved.equals(base);
	}

	/**
	 * Get a failover policy, or the dependents of a policy. REST signature:
	 * profiles/services/policy/{id}?type=T&showDependents=tf
	 *
	 * @param id
	 *            - A policy ID
	 * @param type
	 *            - The corresponding type. At this time the only valid type is
	 *            'failover'.
	 * @param showDependents
	 *            - Use true to show the policy dependents.
	 * @return - the policy or its dependents
	 */
	@Override
	@GET
	@Path("/policy/{id}")
	@Produces("application/json")
	public Response getPolicy(@PathParam("id") String id, @QueryParam("type") String type,
			@QueryParam("showDependents") String showDependents) throws Exception {
		final String METHOD = "getFailoverPolicy";
		logger.entering(CLASSNAME, METHOD, id, type, showDependents);

		Response response = Response.status(Response.Status.BAD_REQUEST).build();
		String output = "";
		// Boolean.valueOf is true only for "true" in any case. A missing or null parameter counts
		// as false.
		boolean showDependentsTab = Boolean.valueOf(showDependents);

		// Only failover policies are supported
		if (type.equalsIgnoreCase("failover")) {
			if (showDependentsTab) {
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
			response = Response.status(Response.Status.NOT_ACCEPTABLE).build();
		}

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Delete a failover policy based on its ID.
	 *
	 * @param id
	 *            - Policy ID
	 * @param type
	 *            - Policy type; only 'failover' is supported
	 * @return - the delete response, or NOT_ACCEPTABLE for an unsupported type
	 */
	@DELETE
	@Path("/policy/{id}")
	@Override
	public Response removePolicy(@PathParam("id") String id, @QueryParam("type") String type) throws Exception {
		final String METHOD = "removeFailoverPolicy";
		logger.entering(CLASSNAME, METHOD, id, type);

		Response response = Response.status(Response.Status.BAD_REQUEST).build();

		if (type.equalsIgnoreCase("failover")) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Removing failover policy: ", id);
			helper.removeFailoverPolicy(id);
			response = ProfileServiceRESTResponse.createResponse(id);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Type not supported.");
			response = Response.status(Response.Status.NOT_ACCEPTABLE).build();
		}

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Create a failover policy.
	 *
	 * @param type
	 *            - Policy type; only 'failover' is supported
	 * @param action
	 *            - Create a policy; only 'create' is supported at this
	 *            time.
	 * @param policy
	 *            - Policy data
	 * @return - the creation response, or BAD_REQUEST
	 */
	@POST
	@Path("/policy")
	@Override
	public Response createFailoverPolicy(@QueryParam("type") String type, @QueryParam("action") String action,
			String policy) throws Exception {
		final String METHOD = "createFailoverPolicy";
		logger.entering(Level.FINER, CLASSNAME, METHOD, policy);
		Response response = Response.status(Response.Status.BAD_REQUEST).build();

		// BAD_REQUEST is kept unless both type is "failover" and action is "create", ignoring
		// case.
		if (type.equalsIgnoreCase("failover")) {

			if (action.equalsIgnoreCase("create")) {
				response = helper.createFailoverPolicy(policy);
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Policy action not supported for type: ", type);
			}
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Type not supported.");
		}

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * List one or more failover policies. REST signature: profiles/services/policy?type=T&list=tf
	 *
	 * @param type
	 *            - Type of policy
	 * @param list
	 *            - Return a list of policies
	 * @param condensed
	 *            - Return the condensed list
	 *
	 * @return - policy JSON data
	 */
	@GET
	@Path("/policy")
	@Produces("application/json")
	@Override
	public Response getPolicies(@QueryParam("type") String type, @QueryParam("list") String list,
			@QueryParam("condensed") String condensed) throws Exception {
		final String METHOD = "getFailoverPolicies";
		logger.entering(CLASSNAME, METHOD, type, list);

		Response response = Response.status(Response.Status.BAD_REQUEST).build();
		boolean listValues = Boolean.valueOf(list);
		boolean condensedList = Boolean.valueOf(condensed);

		// Only failover is supported
		if (type.equalsIgnoreCase("failover") && listValues) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Listing failover policies, condensed version.");
			String output = helper.getFailoverPolicies(condensedList);
			response = ProfileServiceRESTResponse.createResponse(output);
		}

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Get the supported Fibre Channel vendor data available on the appliance.
	 *
	 * @return - the supported Fibre Channel vendor table
	 */
	@Override
	@GET
	@Path("/addresspool/listfcvendors/")
	@Produces("application/json")
	public String getSupportedFCVendors() throws Exception {
		final String METHOD = "getSupportedFCVendors";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.getSupportedFCVendors();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * Get the supported Ethernet vendor data available on the appliance.
	 *
	 * @return - the supported Ethernet vendor table
	 */
	@Override
	@GET
	@Path("/addresspool/listethernetvendors/")
	@Produces("application/json")
	public String getSupportedEthernetVendors() throws Exception {
		final String METHOD = "getSupportedEthernetVendors";
		logger.entering(CLASSNAME, METHOD);
		String output = helper.getSupportedEthernetVendors();
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Get the vendor pool defaults for a vendor.
	 *
	 * @param type
	 *            - the address type
	 * @param vendorID
	 *            - vendor ID
	 * @return - the default vendor pool data
	 */
	@Override
	@GET
	@Path("/addresspool/vendordefaults/{type}/{vendorID}")
	@Produces("application/json")
	public String getVendorDefaults(@PathParam("type") String type, @PathParam("vendorID") String vendorID)
			throws Exception {
		final String METHOD = "getVendorDefaults";
		logger.entering(CLASSNAME, METHOD, vendorID);
		String output = helper.getVendorDefaults(type, vendorID);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Get the address range data for a vendor.
	 *
	 * @param type
	 *            - the address type
	 * @param vendorID
	 *            - vendor ID
	 * @return - the address range data
	 */
	@Override
	@GET
	@Path("/addresspool/getpoolranges/{type}/{vendorID}")
	@Produces("application/json")
	public String getVendorPoolData(@PathParam("type") String type, @PathParam("vendorID") String vendorID)
			throws Exception {
		final String METHOD = "getVendorPoolData";
		logger.entering(CLASSNAME, METHOD, vendorID);
		String output = helper.getVendorPoolData(type, vendorID);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * This method is used to allocate address pool range data to a vendor.
	 *
	 * @param type
	 *            - the address type
	 * @param vendorID
	 *            - Vendor ID
	 * @param contents
	 *            - JSON data containing the vendor pool data
	 *
	 * @return - the helper result, or an error message if no data was given
	 */
	@Override
	@POST
	@Path("/addresspool/setpoolranges/{type}/{vendorID}")
	public String setVendorPoolData(@PathParam("type") String type, @PathParam("vendorID") String vendorID,
			String contents) throws Exception {
		final String METHOD = "setVendorPoolData";
		String result = "";

		logger.entering(CLASSNAME, METHOD, "begin: params = ", type, ", ", vendorID, ", ", contents);

		// A missing body is not an error status. The message text itself is returned as the
		// result.
		if (contents != null && !contents.isEmpty()) {
			result = helper.setVendorPoolData(type, vendorID, contents);
			logger.exiting(CLASSNAME, METHOD, result);
		} else {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "addresspool/setpoolranges: "
					+ "Unable to continue: Missing form parameter - input address range data was: ", contents);
			result = "Missing form parameter - input address range data was: " + contents;
		}

		return result;
	}

	/**
	 * This method is used to fetch address pool range data as well as other
	 * detailed information for a vendor.
	 *
	 * @param type
	 *            - the address type
	 * @param vendorID
	 *            - Vendor ID
	 *
	 * @return - a JSON string containing pool data and vendor information
	 */
	@Override
	@GET
	@Path("/addresspool/getdetails/{type}/{vendorID}")
	@Produces("application/json")
	public String getPoolDetails(@PathParam("type") String type, @PathParam("vendorID") String vendorID)
			throws Exception {
		final String METHOD = "getPoolDetails";
		logger.entering(CLASSNAME, METHOD, vendorID);
		String output = helper.getVendorAllocationDetails(type, vendorID);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Get the IFM data block. REST signature: profiles/services/ifm/getdatablock
	 *
	 * @return - the IFM data block
	 */
	@Override
	@GET
	@Path("/ifm/getdatablock")
	public String getIFMDataBlock() throws Exception {
		final String METHOD = "getIFMDataBlock";

		logger.entering(CLASSNAME, METHOD);
		String dataBlock = "";

		dataBlock = helper.getIFMDataBlock();

		logger.exiting(CLASSNAME, METHOD, dataBlock);

		return dataBlock;
	}

	/**
	 * Creates a template from a server. REST
	 * signature: /profiles/services/template/server/{serverUuid}
	 *
	 * @param uuid
	 *            - the server UUID
	 * @param contents
	 *            - JSON data for the template
	 *
	 * @return - the creation response
	 * @throws Exception
	 */
	@POST
	@Path("/template/server/{serverUuid}")
	@Override
	public Response buildServerTemplateFromServer(@PathParam("serverUuid") String uuid, String contents)
			throws Exception {
		final String METHOD = "buildServerTemplateFromServer";

		logger.entering(CLASSNAME, METHOD, uuid, contents);

		Response response = helper.buildTemplateFromServer(uuid, contents);

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Creates a template from a CMM. REST
	 * signature: /profiles/services/template/CMM/{cmmUuid}
	 *
	 * @param cmmUuid
	 *            - the CMM UUID
	 * @param contents
	 *            - JSON data for the template
	 *
	 * @return - the creation response
	 * @throws Exception
	 */
	@POST
	@Path("/template/CMM/{cmmUuid}")
	@Override
	public Response buildCMMTemplateFromCMM(@PathParam("cmmUuid") String cmmUuid, String contents)
			throws Exception {
		final String METHOD = "buildCMMTemplateFromCMM";

		logger.entering(CLASSNAME, METHOD, "cmmUuid = ", cmmUuid, contents);

		Response response = helper.buildTemplateFromCMM(cmmUuid, contents);

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Retrieve the server configuration details for the supplied server
	 * (UUID or OID).
	 * REST signature: profiles/services/details/server/{serverId}
	 *
	 *
	 * @param serverId
	 *
	 * @return the configuration details
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/details/server/{serverId}")
	@Produces("application/json")
	public Response getServerConfigurationDetails(@PathParam("serverId") String serverId)
			throws Exception {
		final String METHOD = "getServerConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, serverId);
		Response output = helper.getServerConfigurationDetails(serverId);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieve the CMM configuration details for the supplied CMM
	 * (UUID or OID).
	 * REST signature: profiles/services/details/cmm/{cmmId}
	 *
	 *
	 * @param cmmId
	 *
	 * @return the configuration details
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/details/cmm/{cmmId}")
	@Produces("application/json")
	public String getCMMConfigurationDetails(@PathParam("cmmId") String cmmId)
			throws Exception {
		final String METHOD = "getCMMConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, cmmId);
		String output = helper.getCMMConfigurationDetails(cmmId);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieve the server template configuration details for the supplied template.
	 * REST signature: profiles/services/details/template/{templateID}
	 *
	 *
	 * @param templateId
	 *
	 * @return the configuration details
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/details/template/{templateId}")
	@Produces("application/json")
	public Response getServerTemplateConfigurationDetails(@PathParam("templateId") String templateId)
			throws Exception {
		final String METHOD = "getServerTemplateConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, templateId);
		Response output = helper.getServerTemplateConfigurationDetails(templateId);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * Retrieve the configuration details for the supplied CMM Pattern.
	 * REST signature: profiles/services/details/cmmtemplate/{templateID}
	 *
	 *
	 * @param templateId
	 *
	 * @return the configuration details
	 * @throws Exception
	 */
	@GET
	@Path("/details/cmmtemplate/{templateId}")
	@Produces("application/json")
	@Override
	public String getCMMTemplateConfigurationDetails(@PathParam("templateId") String templateId)
			throws Exception {
		final String METHOD = "getCMMTemplateConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, templateId);
		String output = helper.getCMMTemplateConfigurationDetails(templateId);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Retrieve the configuration details for the supplied server profile.
	 * REST signature: profiles/services/details/profile/{profileID}
	 *
	 *
	 * @param profileId
	 *
	 * @return the configuration details
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/details/profile/{profileId}")
	@Produces("application/json")
	public Response getServerProfileConfigurationDetails(@PathParam("profileId") String profileId)
			throws Exception {
		final String METHOD = "getServerProfileTemplateConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, profileId);
		Response output = helper.getServerProfileConfigurationDetails(profileId);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * Retrieve the configuration details for the supplied CMM profile.
	 * REST signature: profiles/services/details/cmmprofile/{profileID}
	 *
	 *
	 * @param profileId
	 *
	 * @return the configuration details
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/details/cmmprofile/{profileId}")
	@Produces("application/json")
	public String getCMMProfileConfigurationDetails(@PathParam("profileId") String profileId)
			throws Exception {
		final String METHOD = "getCMMProfileConfigurationDetails";
		logger.entering(CLASSNAME, METHOD, profileId);
		String output = helper.getCMMProfileConfigurationDetails(profileId);
		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Resets persistence. REST signature: profiles/services/reset
	 *
	 * @return The string {'persistence':'reset'}
	 */
	@Override
	@GET
	@Path("/reset")
	public String resetPersistence() throws Exception {
		final String METHOD = "resetPersistence";
		logger.entering(CLASSNAME, METHOD);

		helper.reset(true);

		logger.exiting(CLASSNAME, METHOD);

		// This is a fixed literal that uses single quotes. It does not depend on what reset(true)
		// did.
		return "{'persistence':'reset'}";
	}

	/**
	 * This rest will delete either a monitored or a standby pool based on the
	 * type and id.
	 *
	 * @param type
	 *            -- standby or monitored
	 * @param id
	 *            -- The pool id
	 * @return the delete response, or UNKNOWN_ERROR for an unsupported type
	 */
	@Override
	@DELETE
	@Path("/pool/{type}/{id}")
	public Response removePool(@PathParam("type") String type, @PathParam("id") String id)
			throws Exception {
		final String METHOD = "removePool";
		logger.entering(CLASSNAME, METHOD, type, id);
		Response rc = null;

		// The pool type must be exactly "standby" or "monitored", case-sensitively. Anything else
		// answers UNKNOWN_ERROR.
		if (type.equals("standby")) {
			rc = helper.removePool(id, "standby");
		} else if (type.equals("monitored")) {
			rc = helper.removePool(id, "monitored");
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
			rc = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
		}

		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	/**
	 * This rest will create a monitored or a standby pool based on the type and
	 * the data passed in.
	 *
	 * @param type
	 *            -- standby or monitored
	 * @param pool
	 *            - The pool definition in JSON format
	 * @return - the creation response, or BAD_REQUEST for an unsupported type
	 * @throws Exception
	 */
	@Override
	@POST
	@Path("/pool/{type}/create")
	public Response createPool(@PathParam("type") String type, String pool) throws Exception {
		final String METHOD = "createPool";
		logger.entering(Level.FINER, CLASSNAME, METHOD, pool);

		Response response = Response.status(Response.Status.BAD_REQUEST).build();
		// An unsupported pool type keeps the BAD_REQUEST default.
		if (type.equals("standby")) {
			response = ProfilesServiceHelper.createPool(pool, "standby");
		} else if (type.equals("monitored")) {
			response = ProfilesServiceHelper.createPool(pool, "monitored");
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
		}
		logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Lists the Pools of the given type. REST signature:
	 * profiles/services/pool/{type}/list<br>
	 * Types of Pools are 'standby' and 'monitored'.
	 *
	 * @param type
	 *            - the pool type
	 * @return - a JSON list of pools
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/pool/{type}/list")
	@Produces("application/json")
	public String getAllPoolsOfType(@PathParam("type") String type) throws Exception {
		final String METHOD = "getAllPoolsOfType";
		logger.entering(CLASSNAME, METHOD);
		String pools = "";
		// An unsupported type returns null as the body rather than an empty string.
		if (type.equals("standby")) {
			pools = ProfilesServiceHelper.getAllPools("standby", true);
		} else if (type.equals("monitored")) {
			pools = ProfilesServiceHelper.getAllPools("monitored", true);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
			pools = null;
		}
		logger.exiting(CLASSNAME, METHOD, pools);
		return pools;
	}

	/**
	 * This rest will return a short pool blob, with some limited information
	 * about the pool, based on the type parameter.
	 *
	 * @param type
	 *            -- standby or monitored
	 * @return the pools, or null for an unsupported type
	 */

	@Override
	@GET
	@Path("/pool/{type}/list/short")
	@Produces("application/json")
	public String getPoolsByType(@PathParam("type") String type) throws Exception {
		final String METHOD = "getPoolsByType";
		logger.entering(CLASSNAME, METHOD, type);
		String pools = "";
		// This uses the same type rule as the full list, but passes false to getAllPools for the
		// short form.
		if (type.equals("standby")) {
			pools = ProfilesServiceHelper.getAllPools("standby", false);
		} else if (type.equals("monitored")) {
			pools = ProfilesServiceHelper.getAllPools("monitored", false);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
			pools = null;
		}
		logger.exiting(CLASSNAME, METHOD, pools);
		return pools;
	}

	/**
	 * This rest will retrieve a pool based on the type and id.
	 *
	 * @return the pool, or null for an unsupported type.
	 */
	@Override
	@GET
	@Path("/pool/{type}/{id}")
	@Produces("application/json")
	public String getPool(@PathParam("type") String type, @PathParam("id") String id,
			@QueryParam("showServersOnly") String showServersOnly, @QueryParam("showMembers") String showMembers,
			@QueryParam("showDependents") String showDependents, @QueryParam("showFormFactor") String showFormFactor)
			throws Exception {
		final String METHOD = "getPool";
		logger.entering(CLASSNAME, METHOD, type, id, showServersOnly, showFormFactor);

		String pool = "";
		boolean showServers = Boolean.valueOf(showServersOnly);
		boolean membersTab = Boolean.valueOf(showMembers);
		boolean dependentsTab = Boolean.valueOf(showDependents);
		boolean formFactor = Boolean.valueOf(showFormFactor);

		// The tab flags are tested before the type, and each tab applies only when the other tab
		// flags are false. For those views, type is ignored. For example, showMembers=true with
		// showDependents=true matches no tab, so it falls through to the plain type lookup.
		if (membersTab && !showServers && !dependentsTab) {
			pool = helper.getStandbyPoolMembersTabView(id);
		} else if (dependentsTab && !membersTab && !showServers) {
			pool = helper.getStandbyPoolDependentsTabView(id);
		} else if (showServers && !membersTab && !dependentsTab) {
			pool = ProfilesServiceHelper.getServersForStandbyPool(id);
		} else if (formFactor && !membersTab && !dependentsTab && !showServers) {
			pool = helper.getStandbyPoolFormFactor(id);
		} else if (type.equals("standby")) {
			pool = ProfilesServiceHelper.getPool(id, "standby");
		} else if (type.equals("monitored")) {
			pool = ProfilesServiceHelper.getPool(id, "monitored");
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
			pool = null;
		}

		logger.exiting(CLASSNAME, METHOD, pool);
		return pool;
	}

	/**
	 * This rest will retrieve a end point properties json based on the OID of
	 * the end point.
	 *
	 * @return the end point JSON or an error.
	 */
	@Override
	@GET
	@Path("/endpoint/{oid}")
	@Produces("application/json")
	public Response getEndpoint(@PathParam("oid") String oid) throws Exception {

		final String METHOD = "getEndpoint";

		logger.entering(CLASSNAME, METHOD, oid);

		Response rc = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
		String epJSON = ProfilesServiceHelper.getEndPointPropsJSONForOID(oid);

		logger.logp(Level.FINEST, CLASSNAME, METHOD, "EndPoint JSON properties: ", epJSON);

		// A null lookup result keeps the INVALID_REQUEST response.
		if (epJSON != null) {
			rc = ProfileServiceRESTResponse.createResponse(epJSON);
		}

		logger.exiting(CLASSNAME, METHOD, rc);

		return rc;
	}

	/**
	 * This is a multi-purpose REST which either
	 * A. returns the number of servers which are not monitored, or
	 * B. returns the servers available for failover.
	 *
	 * Parameters:
	 * inclSrvrsWithProfile - include servers with an assigned profile if true.
	 * numberOfNotMonitoredServers - returns the number of not monitored servers if true.
	 * Returns: the available servers or the number of servers depending on the parameters passed in.
	 */
	@Override
	@GET
	@Path("/server")
	@Produces("application/json")
	public String getServers(@QueryParam("inclSrvrsWithProfile") String inclSrvrsWithProfile,
			@QueryParam("numberOfNotMonitoredServers") String numberOfNotMonitoredServers) throws Exception {
		final String METHOD = "getServers";
		logger.entering(CLASSNAME, METHOD, inclSrvrsWithProfile, numberOfNotMonitoredServers);
		String output = "";
		boolean numOfNotMonitoredServers = Boolean.valueOf(numberOfNotMonitoredServers);
		boolean hasProfileAssigned = Boolean.valueOf(inclSrvrsWithProfile);
		logger.logp(Level.FINER, CLASSNAME, METHOD, hasProfileAssigned,
				numOfNotMonitoredServers);

		// Either count the servers that are not monitored or list the servers
		// available for failover.
		if (numOfNotMonitoredServers) {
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
	 * Returns either the failover monitoring data of a server or the end
	 * point JSON of the server.
	 *
	 * @param id
	 *            The OID or UUID of the end point.
	 * @param showFailover
	 *            true to return the failover monitoring data.
	 * @return The JSON data for the end point.
	 */
	@Override
	@GET
	@Path("/server/{id}")
	@Produces("application/json")
	public String getServer(@PathParam("id") String id, @QueryParam("showFailover") String showFailover)
			throws Exception {
		final String METHOD = "getServer";
		logger.entering(CLASSNAME, METHOD, id, showFailover);

		boolean getFailoverInfo = Boolean.valueOf(showFailover);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "Show failover info? ", getFailoverInfo);

		String output = "{}";
		// A missing or non-"true" showFailover returns the plain end point JSON.
		if (getFailoverInfo) {
			output = ProfilesServiceHelper.getMonitoredEndpoint(id);
		} else {
			output = ProfilesServiceHelper.getEndPointJSONForOID(id);
		}

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}


	/**
	 * Update a server
	 * @param id The Server ID
	 * @param contents The contents of JSON data -- an action
	 * @return a success, internal problem or invalid request response
	 * @throws Exception
	 */
	@Override
	@PUT
	@Path("/server/{id}")
	@Produces("application/json")
	public Response updateServer(@PathParam("id") String id, String contents) throws Exception {
		final String METHOD = "updateServer";

		logger.entering(CLASSNAME, METHOD, id, contents);

		// The whole original contents string, not the parsed map, is later passed to
		// editFailoverMonitoring.
		Map<String, String> mapContents = ProfileServicesUtil.parseJsonToMap(contents);

		logger.logp(Level.FINEST, CLASSNAME, METHOD, "Update contents for server: ", id, " map: ",
				mapContents);

		// INVALID_REQUEST remains the answer when the "failover" key is missing or its value is
		// empty.
		Response response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);

		if (mapContents.containsKey("failover")) {
			String failoverActionStr = mapContents.get("failover");
			if (failoverActionStr != null && !failoverActionStr.isEmpty()) {
				// valueOf needs an exact enum name after upper-casing, and throws
				// IllegalArgumentException for an unknown action. That exception leaves this
				// method instead of producing INVALID_REQUEST.
				FailoverPolicyConstants.FailoverAction action = FailoverPolicyConstants.FailoverAction.valueOf(failoverActionStr.toUpperCase());

				if (action != null) {
					ReturnCode rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
					if (FailoverPolicyConstants.FailoverAction.EDIT.equals(action)) {
						rc = ProfilesServiceHelper.editFailoverMonitoring(id, contents);

						// Log event
						if (rc.getReturnCode().equals(ErrorCode.SUCCESS)) {
							logger.logp(Level.FINER, CLASSNAME, METHOD,
									"Logging audit event for failover edit action on server: ", id);
							EventHandlerFactory
							.getEventHandler()
							.createEvent(
									EventHandler.EventType.EDIT_FAILOVER_MONITORING,
									id);
						}
					} else {
						rc = ProfilesServiceHelper.updateFailoverServer(id, action);
					}

					logger.logp(Level.FINER, CLASSNAME, METHOD,
							"Return code for update action on server: ", id, " return code: ", rc);

					if (rc.getReturnCode().equals(ErrorCode.SUCCESS)) {
						response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
					} else {
						logger.logp(Level.WARNING, CLASSNAME, METHOD,
								"An error occurred while processing the failover action: ", action,
								" rc: ", rc);
						response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
					}
				}
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD,
						"Action not recognized in contents: ", contents, " for server: ", id);
			}

		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "No action taken.");
		}

		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 * This is a multi-purpose method that either returns a UI enabled JSON
	 * table blob containing all pools of the type or returns the number of
	 * pools of the type.
	 *
	 * Parameters:
	 * table - set to true to return a UI enable JSON blob.
	 * numberOfPools - set to true to return the number of pools.
	 * Returns: a JSON table if table is passed in as true or a number of pools response parameter numberOfPools is set to true.
	 */
	@Override
	@GET
	@Path("/pool/{type}")
	@Produces("application/json")
	public String getAllPools(@PathParam("type") String type,
			@QueryParam("table") String table, @QueryParam("numberOfPools") String numberOfPools)
					throws Exception {
		final String METHOD = "getPool";
		logger.entering(CLASSNAME, METHOD, type, table);

		String output = "";
		boolean isTable = Boolean.valueOf(table);
		boolean getNumberOfPools = Boolean.valueOf(numberOfPools);

		// Retrieve the pool table for the UI.
		if (isTable) {
			output = helper.getAllPools(type, table);
		} else if (getNumberOfPools) {
			output = helper.getNumberOfPools(type);
		} else {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Unsupported operation.");
		}

		logger.exiting(CLASSNAME, METHOD, output);
		return output;
	}

	/**
	 * Start failover monitoring.
	 *
	 * @param contents
	 *            - The JSON data containing one failover policy
	 *
	 * @return the response of the monitoring start
	 */
	@Override
	@POST
	@Path("/failover/start")
	public Response startFailover(String contents) throws Exception {
		final String METHOD = "startFailover";

		logger.entering(CLASSNAME, METHOD, contents);

		Response response = helper.startFailoverMonitoring(contents);

		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 * This rest will update the servers given in the contents.
	 *
	 * @return the update response.
	 */
	@Override
	@PUT
	@Path("/server")
	public Response updateServers(String contents) throws Exception {
		final String METHOD = "updateServers";
		logger.entering(CLASSNAME, METHOD, contents);
		Response response = ProfilesServiceHelper.updateServers(contents);

		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 * This rest will return the end points in the database.
	 *
	 * @param contents
	 *            - not used
	 * @return the end points response
	 */
	@Override
	@GET
	@Path("/endpoint")
	public Response getEndpoints(String contents) throws Exception {
		final String METHOD = "getEndpoints";
		logger.entering(CLASSNAME, METHOD, contents);
		Response response = helper.getEndpoints();

		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 * This rest will delete a end point record from the end point table.
	 *
	 * @param id
	 *            -- Uuid of the end point
	 * @return - returns a response success or error code
	 */
	@Override
	@DELETE
	@Path("/endpoint/{id}")
	public Response deleteEndpoint(@PathParam("id") String id) throws Exception {
		final String METHOD = "deleteEndpoint";

		logger.entering(CLASSNAME, METHOD, id);

		Response response = helper.deleteEndpoint(id);

		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 * Reset the local storage information in the persistence store for the
	 * UUID of the end point.
	 *
	 * @return - a HTTP response
	 */
	@Override
	@POST
	@Path("/resetstorage/{id}")
	public Response resetLocalStorage(@PathParam("id") String id) throws Exception {
		final String METHOD = "resetLocalStorage";

		logger.entering(CLASSNAME, METHOD, id);

		Response rc = helper.resetLocalStorage(id);

		// The exit trace records the id, not the response.
		logger.exiting(CLASSNAME, METHOD, id);

		return rc;
	}

	/**
	 * Debug REST returning the inventory of the inventory service. A DELETE
	 * and PUT can manipulate the inventory cache.
	 *
	 * @return the inventory response
	 */
	@Override
	@GET
	@Path("/debug/inventory")
	public Response getInventory() throws Exception {
		final String METHOD = "getInventory";
		logger.entering(CLASSNAME, METHOD);
		Response response = ProfileServiceRESTResponse.createResponse(helper.getInventoryService().getInventory());

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * This rest will set the inventory cache object. Unless debug REST is
	 * allowed, only an empty "{}" inventory may be set.
	 *
	 * @param contents
	 * @return RESOURCE_MODIFIED_NO_CONTENT when set, RESOURCE_NOT_FOUND when refused
	 */
	@Override

	@PUT
	@Path("/debug/inventory")
	public Response setCachedInventory(String contents) throws Exception {
		final String METHOD = "setInventoryCache";
		logger.entering(CLASSNAME, METHOD, contents);

		Response response = null;

		// Check if the debug REST is allowed -- we don't want users to be able reset the inventory
		// off-line copy on a non-development appliance
		if (!DebugHelper.allowDebugREST() && contents != null &&
				!contents.trim().equals("{}")) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Debug set of the inventory cache attempted, but this feature is disabled -- aborting");
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
		} else {
			// This replaces the cached inventory held by the helper's inventory service, which
			// every later call on this handler sees.
			helper.getInventoryService().setCachedInventory(contents);
			response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
		}

		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 * Set the cached inventory to an empty JSON string -- calls
	 * setCachedInventory() with a string value of "{}".
	 */
	@Override
	@DELETE
	@Path("/debug/inventory")
	public Response deleteCachedInventory(String contents) throws Exception {
		final String METHOD = "deleteInventoryCache";
		logger.entering(CLASSNAME, METHOD, contents);
		// This always passes the debug check, because "{}" is the permitted empty inventory. Clearing the
		// cache is therefore allowed even when debug REST is disabled.
		Response response =
				setCachedInventory("{}");
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}


	/**
	 * Get the value of all debug flags.
	 *
	 * @return the debug flags response
	 * @throws Exception
	 */
	@Override
	@GET
	@Path("/debug/flags")
	public Response debugGetFlags() throws Exception {
		final String METHOD = "debugGetFlags";

		logger.entering(CLASSNAME, METHOD);
		Response response = ProfilesServiceHelper.debugGetFlags();

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Set the value of a debug flag.
	 *
	 * @param contents
	 *            - The flag data as JSON
	 * @param persist
	 *            - whether to persist the flags, "n" by default
	 * @return A response indicating success or failure
	 */
	@Override
	@PUT
	@Path("/debug/flags")
	public Response debugPutFlags(String contents,
			@DefaultValue("n") @QueryParam("persist") String persist) throws Exception {
		final String METHOD = "debugPutFlags";

		logger.entering(CLASSNAME, METHOD, contents, persist);
		Response response = ProfileServiceRESTResponse.createResponse(ProfilesServiceHelper.debugPutFlags(
				contents, persist));

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Deletes the debug flags.
	 *
	 * @return the delete response
	 */
	@Override
	@DELETE
	@Path("/debug/flags")
	public Response debugDeleteFlags() throws Exception {
		final String METHOD = "debugDeleteFlags";

		logger.entering(CLASSNAME, METHOD);

		Response response = ProfilesServiceHelper.debugDeleteFlags();

		logger.exiting(CLASSNAME, METHOD, response);

		return response;
	}

	/**
	 * Perform a debug-only act.
	 *
	 */
	@Override
	@POST
	@Path("/debug")
	public Response debugPost(String contents) throws Exception {
		final String METHOD = "debugPost";

		logger.entering(CLASSNAME, METHOD, contents);
		Response response = ProfilesServiceHelper.debugPost(contents);

		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}

	/**
	 * Returns the status views for the given list of UUIDs.
	 */
	@Override
	@GET
	@Path("/statusView/{uuidList}")
	public Response getStatusViews(@PathParam("uuidList") String uuidList) throws Exception {
		final String METHOD = "getStatusViews";
		logger.entering(CLASSNAME, METHOD, uuidList);
		Response response = helper.getStatusViews(uuidList);
		logger.exiting(CLASSNAME, METHOD, response);
		return response;
	}
}
