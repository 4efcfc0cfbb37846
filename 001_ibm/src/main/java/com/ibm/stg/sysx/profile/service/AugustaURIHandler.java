/*
 * Exposes profile, template, pool, chassis, policy, address and debug operations as JAX-RS routes
 * under URI_CONTEXT_ROOT, nearly every handler logging entry, delegating to a
 * ProfilesServiceHelper and logging exit. The constructor builds one helper and runs its database
 * migration; every request on this instance then shares that helper through the helper field,
 * while some routes call static ProfilesServiceHelper methods instead. Most handlers return the
 * helper's text or Response unchanged. A few do their own work first: the JSON assignment route
 * parses and validates its body, others split comma lists, read boolean query flags with
 * Boolean.valueOf, or branch on a type string before choosing a helper call. Debug inventory
 * writes are gated by DebugHelper except for an empty inventory.
 */
package com.ibm.stg.sysx.profile.service;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.event.EventHandler.EventType;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.exception.DuplicateAnnotationException;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesUtil;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceBasicAugusta;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.util.DebugHelper;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.stg.sysx.profile.view.SchedulePolicyViewFactory;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.ThreadContextService;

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
import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n" + "(C) Copyright Acme Systems 2012, 2014 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Acme Systems\n\n\n")
public class AugustaURIHandler extends AugustaServlet
        implements URIHandlerService {

    /**
     * Class name given to the logger calls so their records name this handler; each method pairs
     * it with its own METHOD string.
     */
    private static final String CLASSNAME = AugustaURIHandler.class.getName();
    /**
     * Static logger looked up by the package name string rather than by this class name, and
     * shared by every instance of the class.
     */
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service");

    public static final String URI_CONTEXT_ROOT = "/config";

    /**
     * Serialization version number; it only matters if instances are serialized, and changing it
     * makes earlier serialized forms incompatible.
     */
    private static final long serialVersionUID = 20121031L;
    /**
     * Back end shared by all handlers on this instance: assigned once in the constructor and read
     * by every request afterwards. It is public and not final, so replacing it changes the target
     * of all later calls; getServiceHelper hands out this same object.
     */
    public ProfilesServiceHelper helper = null;

    /**
     * Builds the helper over an InventoryServiceBasicAugusta that wraps the client from
     * RestClientFactory, then runs migrateDatabases on it before the instance serves any request.
     * The helper has to be assigned first because the migration call goes through it; an exception
     * from either step leaves the constructor, and DuplicateAnnotationException is declared for
     * it.
     */
    public AugustaURIHandler()
            throws DuplicateAnnotationException {
        super();
        helper = new ProfilesServiceHelper(new InventoryServiceBasicAugusta(RestClientFactory.getRestClient()));
        helper.migrateDatabases();
    }

    /**
     * GET /config/boot?uuid=... fetches the boot configuration for the uuid, with the helper's
     * second argument false, and wraps the text with createResponseEnsureJSONBody so the caller
     * gets a Response rather than a bare string. An absent uuid parameter reaches the helper as
     * null.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/boot")
    public Response getBootSettings(@QueryParam ("uuid") String uuid)
            throws Exception {
        final String METHOD = "getBootSettings";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getBootConfiguration(uuid, false);
        final Response response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(output);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/default")
    public String getDefaultTemplate()
            throws Exception {
        final String METHOD = "getDefaultTemplate";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getDefaultTemplateStr();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Looks up a template by path id, passing true as the second argument of
     * retrieveTemplateForId; getPattern calls the same helper method with false, so the two routes
     * differ only in that flag.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getTemplate(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "getTemplate";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final String output = helper.retrieveTemplateForId(id, true);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }


    /**
     * The POST body is the template text and the optional type query value is passed through, null
     * when absent. A null or empty body throws a plain Exception before the helper runs, so
     * nothing is created; otherwise the helper builds and returns the Response.
     */
    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/template/create")
    public Response createTemplate(@QueryParam ("type") String type, String contents)
            throws Exception {
        final String METHOD = "createTemplate";
        logger.entering(Level.FINER, CLASSNAME, METHOD, contents);
        Response response = null;

        if ((contents == null) || contents.isEmpty()) {
            throw new Exception("Missing form parameter: contents");
        }
        response = helper.createTemplate(type, contents);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    /**
     * Removal and the choice of status code for an unknown id are entirely up to
     * deleteTemplateForId; this handler only logs around it.
     */
    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/template/{id}")
    public Response deleteTemplate(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "deleteTemplate";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final Response output = helper.deleteTemplateForId(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * PUT replaces the template identified by the path id with the body; unlike createTemplate no
     * empty-body check is made here, so a null or empty body reaches editTemplate as is.
     */
    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/template/{id}")
    public Response editTemplate(@PathParam ("id") String id, String contents)
            throws Exception {
        final String METHOD = "editTemplate";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final Response response = helper.editTemplate(id, contents);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    /**
     * Checks whether a template can be deployed to a comma-separated list of target ids given in
     * the targets query value. An absent or empty value returns INVALID_REQUEST without calling
     * the helper. Only the exit of this method is logged.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/{id}/deployable")
    public Response getTemplateDeployableStatus(@PathParam ("id") String id, @QueryParam ("targets") String targets)
            throws Exception {
        final String METHOD = "getTemplateDeployableStatus";
        Response response = null;

        if ((targets == null) || targets.isEmpty()) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
        } else {
            // String.split keeps inner empty strings and spaces but drops trailing empty ones, so
            // "a, b,,c," becomes ["a", " b", "", "c"]. Arrays.asList wraps that array as a
            // fixed-size list, so adding to or removing from it throws
            // UnsupportedOperationException.
            final String[] oids = targets.split(",");
            final List<String> targetList = Arrays.asList(oids);
            response = helper.getDeployableStatus(id, targetList);
        }

        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    /**
     * Lists every profile by passing null as the id filter to listProfiles; listServerProfiles
     * reaches the same call under /config/profile, and getServerProfile passes a specific id
     * instead.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/profiles")
    @Produces(MediaType.APPLICATION_JSON)
    public String listProfiles()
            throws Exception {
        final String METHOD = "listProfiles";
        logger.entering(CLASSNAME, METHOD);
        final String output = helper.listProfiles(null);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Patterns are the templates of the fixed type "Server", read through the boolean overload of
     * getTemplatesForType with false; listTemplatesFull uses the same overload with true for any
     * type.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/patterns")
    @Produces(MediaType.APPLICATION_JSON)
    public String listServerPatterns()
            throws Exception {
        final String METHOD = "listServerPatterns";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getTemplatesForType("Server", false);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Same lookup as getTemplate but with false as the second argument of retrieveTemplateForId.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/pattern/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getPattern(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "getPattern";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final String output = helper.retrieveTemplateForId(id, false);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * The POST body describes the deployment of the pattern in the path; the helper returns the
     * resulting DeployJobRecord list and DeployJobRecord.buildJSON turns it into the JSON text
     * sent back.
     */
    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/pattern/{id}")
    public String deployPattern(@PathParam ("id") String id, String contents)
            throws Exception {
        final String METHOD = "deployPattern";
        logger.entering(Level.FINER, CLASSNAME, METHOD, contents);
        final List<DeployJobRecord> result = helper.deployPattern(id, contents);
        final String output = DeployJobRecord.buildJSON(result);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Produces the same data as listDeploy: both call getManageableUndeployedDevices with true and
     * a pattern or profile id, taken here from the path rather than from a query value.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/target/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getDeployableTargets(@PathParam ("id") String patternOrProfileId, String contents)
            throws Exception {
        final String METHOD = "getDeployableTargets";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getManageableUndeployedDevices(true, patternOrProfileId);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Lists templates of the path type, handing the Props query value to the String overload of
     * getTemplatesForType. JAX-RS matches query parameter names case-sensitively, so clients must
     * send "Props" with a capital P; otherwise the helper receives null.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/list/{type}")
    @Produces(MediaType.APPLICATION_JSON)
    public String listTemplates(@PathParam ("type") String type, @QueryParam ("Props") String props)
            throws Exception {
        final String METHOD = "listTemplates";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type, props);
        final String output = helper.getTemplatesForType(type, props);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Same listing through the boolean overload with true; this route does no logging at all.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/list/{type}/full")
    @Produces(MediaType.APPLICATION_JSON)
    public String listTemplatesFull(@PathParam ("type") String type)
            throws Exception {
        return helper.getTemplatesForType(type, true);
    }

    /**
     * Answers whether a name is taken by calling serverTemplateNameInUse with the name alone; the
     * type path segment is only logged, so any type value gives the same answer for a given name.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/{type}/exists/{name}")
    @Produces(MediaType.APPLICATION_JSON)
    public String templateExists(@PathParam ("type") String type, @PathParam ("name") String name)
            throws Exception {
        final String METHOD = "templateExists";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type, name);
        final String output = helper.serverTemplateNameInUse(name);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Returns the Response from retrieveTemplateDependentsForId, which decides both the status and
     * the body listing what depends on the template.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/{id}/dependents")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getTemplateDependents(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "getTemplateDependents";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final Response response = helper.retrieveTemplateDependentsForId(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    /**
     * Fetches one profile by passing its id to listProfiles, the same method that returns all
     * profiles when given null.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/profile/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getServerProfile(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "getServerProfile";
        logger.entering(CLASSNAME, METHOD, id);
        final String output = helper.listProfiles(id);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Deletes the profile with the path id and returns the helper's Response unchanged; CMM
     * profiles use the separate deleteCMMProfile route.
     */
    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/profile/{id}")
    public Response deleteProfile(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "deleteProfile";
        logger.entering(CLASSNAME, METHOD, id);
        final Response rc = helper.deleteProfile(id);
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * The PUT body holds the new profile content; the helper stores it and builds the Response.
     * Entry is logged at FINEST and exit at FINER, so at FINER only the exit record appears.
     */
    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/profile/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response updateServerProfile(@PathParam ("id") String id, String contents)
            throws Exception {
        final String METHOD = "updateServerProfile";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final Response response = helper.updateProfile(id, contents);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    /**
     * Second route to the full profile list, making the same listProfiles(null) call as
     * listProfiles.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/profile")
    @Produces(MediaType.APPLICATION_JSON)
    public String listServerProfiles()
            throws Exception {
        final String METHOD = "listServerProfiles";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final String output = helper.listProfiles(null);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Looks up one CMM profile by passing the id to listCMMProfiles, mirroring how
     * getServerProfile uses listProfiles.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getCMMProfile(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "getCMMProfile";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final String output = helper.listCMMProfiles(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Passes null to listCMMProfiles to get every CMM profile.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/cmmprofile")
    @Produces(MediaType.APPLICATION_JSON)
    public String listCMMProfiles()
            throws Exception {
        final String METHOD = "listCMMProfiles";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final String output = helper.listCMMProfiles(null);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Stores the PUT body as the CMM profile with the path id; validation and the Response are the
     * helper's.
     */
    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response updateCMMProfile(@PathParam ("id") String id, String contents)
            throws Exception {
        final String METHOD = "updateCMMProfile";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final Response response = helper.updateCMMProfile(id, contents);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    /**
     * Lists manageable devices without a deployment, with true as the first flag and the optional
     * patternOrProfileId query value as the second argument, null when the parameter is absent.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/deploy/list/")
    @Produces(MediaType.APPLICATION_JSON)
    public String listDeploy(@QueryParam ("patternOrProfileId") String patternOrProfileId)
            throws Exception {
        final String METHOD = "listDeploy";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getManageableUndeployedDevices(true, patternOrProfileId);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Same device query as listDeploy but with the first flag false and a null id.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/learn/list/")
    @Produces(MediaType.APPLICATION_JSON)
    public String listLearn()
            throws Exception {
        final String METHOD = "listLearn";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getManageableUndeployedDevices(false, null);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/persistence/dump")
    @Produces(MediaType.APPLICATION_JSON)
    public String listPersistance()
            throws Exception {
        final String METHOD = "listPersistance";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getPersistenceMapJson();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Output comes from the view built by SchedulePolicyViewFactory.buildMockSchedulePolicyView
     * and its buildJSON; the helper is not called on this route.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/schedulepolicy/list")
    public String listSchedulePolicy()
            throws Exception {
        final String METHOD = "listSchedulePolicy";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = SchedulePolicyViewFactory.buildMockSchedulePolicyView().buildJSON();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Returns the configuration defaults exactly as the helper renders them.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/config/default")
    public String getConfigurationDefaults()
            throws Exception {
        final String METHOD = "getConfigurationDefaults";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getConfigurationDefaults();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Only the id "configDefaults", matched case-sensitively, passes the body to
     * updateConfigurationDefaults; any other id leaves the defaults alone and returns an empty
     * string.
     */
    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/config/default/{id}")
    public String updateConfigurationDefaults(@PathParam ("id") String id, String contents)
            throws Exception {
        final String METHOD = "updateConfigurationDefaults";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id, contents);
        String retStr = "";
        if (id.equals("configDefaults")) {
            retStr = helper.updateConfigurationDefaults(contents);
        }
        logger.exiting(Level.FINER, CLASSNAME, METHOD, retStr);
        return retStr;
    }

    /**
     * Deploys what the POST body describes through deployTemplate and serialises the returned job
     * records with DeployJobRecord.buildJSON. The method declares no checked exceptions, so only
     * unchecked failures can leave it.
     */
    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/profile/deploy")
    public String deployProfile(String contents) {
        final String METHOD = "deployProfile";
        logger.entering(Level.FINER, CLASSNAME, METHOD, contents);
        final List<DeployJobRecord> result = helper.deployTemplate(contents);
        final String output = DeployJobRecord.buildJSON(result);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * The body names the end points to redeploy; the reply is the JSON form of the DeployJobRecord
     * list from redeployEndPoints, the same shape deployProfile and deployPattern return.
     */
    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/profile/redeploy")
    public String redeployProfiles(String endPoints)
            throws Exception {
        final String METHOD = "redeployProfiles";
        logger.entering(Level.FINER, CLASSNAME, METHOD, endPoints);
        final List<DeployJobRecord> result = helper.redeployEndPoints(endPoints);
        final String output = DeployJobRecord.buildJSON(result);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Deprecated path-based assignment of a profile to one server. endPointType is compared
     * ignoring case with the toString of EndPoint.Type.LOCATION and CMM; any other value, which
     * includes null since equalsIgnoreCase(null) is false, yields a one-element DeployJobRecord
     * list carrying the ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR message, serialised as JSON.
     */
    @Override
    @POST
    @Deprecated
    @Path(URI_CONTEXT_ROOT + "/profile/assign/{profileId}/{endPointType}/{serverId}")
    public String assignProfile(@PathParam ("profileId") String profileId, @PathParam ("endPointType") String endPointType, @PathParam ("serverId") String serverId) {
        final String METHOD = "assignProfile";
        logger.entering(CLASSNAME, METHOD, profileId, endPointType, serverId);
        String output = null;
        EndPoint.Type type = null;
        if (EndPoint.Type.LOCATION.toString().equalsIgnoreCase(endPointType)) {
            type = EndPoint.Type.LOCATION;
        } else if (EndPoint.Type.CMM.toString().equalsIgnoreCase(endPointType)) {
            type = EndPoint.Type.CMM;
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "End point type not supported: ", endPointType, " for uuid: ", serverId);
            final DeployJobRecord r = new DeployJobRecord();
            // The message text is looked up for the locale that ThreadContextService returns for
            // the current thread.
            r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", ThreadContextService.getLocale()));
            final List<DeployJobRecord> result = new ArrayList<>();
            result.add(r);
            output = DeployJobRecord.buildJSON(result);
        }

        // type is non-null only when one of the two branches above matched, so the helper runs
        // exactly when no error record was built; this route always passes a null schedule.
        if ((type != null) && (type.equals(EndPoint.Type.LOCATION) || type.equals(EndPoint.Type.CMM))) {
            output = helper.assignProfile(profileId, type, serverId, null);
        }

        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Deprecated variant without a server id: same type matching and same error record, but the
     * helper receives null for both the end point id and the schedule.
     */
    @Override
    @POST
    @Deprecated
    @Path(URI_CONTEXT_ROOT + "/profile/assign/{profileId}/{endPointType}")
    public String assignProfile(@PathParam ("profileId") String profileId, @PathParam ("endPointType") String endPointType) {
        final String METHOD = "assignProfile";
        logger.entering(CLASSNAME, METHOD, profileId, endPointType);
        String output = null;
        EndPoint.Type type = null;
        if (EndPoint.Type.LOCATION.toString().equalsIgnoreCase(endPointType)) {
            type = EndPoint.Type.LOCATION;
        } else if (EndPoint.Type.CMM.toString().equalsIgnoreCase(endPointType)) {
            type = EndPoint.Type.CMM;
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "End point type not supported: ", endPointType, " for profile id: ", profileId);
            final DeployJobRecord r = new DeployJobRecord();
            r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", ThreadContextService.getLocale()));
            final List<DeployJobRecord> result = new ArrayList<>();
            result.add(r);
            output = DeployJobRecord.buildJSON(result);
        }

        if ((type != null) && (type.equals(EndPoint.Type.LOCATION) || type.equals(EndPoint.Type.CMM))) {
            output = helper.assignProfile(profileId, type, null, null);
        }

        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Current assignment route: reads profileId, endPointType, endPointId and schedule from a JSON
     * object body, checks the type and the schedule, and calls the helper only when both pass.
     * Each failure returns a one-element DeployJobRecord list as JSON instead of throwing.
     */
    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/profile/assign")
    public String assignProfile(String contents) {
        final String METHOD = "assignProfile";
        logger.entering(CLASSNAME, METHOD, contents);
        String output = null;

        // JSON parse the data. It would look like:
        // {
        // "profileId":"id",
        // "endPointType":"LOCATION",
        // "endPointId":"id",
        // "schedule":"defer"
        // }
        // For any errors or invalid values, error.
        String profileID = null;
        String endPointType = null;
        String endPointID = null;
        String activationSchedule = null;

        // The cast to Map<String, String> is unchecked; a non-string value makes the assignment
        // from get throw ClassCastException inside this try, and the catch treats it like any
        // other parse error.
        try {
            final ReaderParser parser = JsonParser.DEFAULT;
            Map<String, String> rbpMap = (Map<String, String>) parser.parse(contents, Map.class);
            profileID = rbpMap.get("profileId");
            endPointType = rbpMap.get("endPointType");
            endPointID = rbpMap.get("endPointId");
            activationSchedule = rbpMap.get("schedule");

            logger.logp(Level.FINER, CLASSNAME, METHOD, "Parsed JSON data: profileID: ", profileID, " endPointType: ", endPointType, " endPointID: ", endPointID, " activationSchedule: ", activationSchedule);
        } catch (Exception e) {
            // Fields assigned before the exception keep their values and the rest stay null;
            // processing then continues into the checks below, whose outcome replaces the output
            // built here.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, " caught while parsing JSON data; data is invalid: ", e);
            logger.logp(Level.WARNING, CLASSNAME, METHOD, contents);
            final DeployJobRecord r = new DeployJobRecord();
            r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", ThreadContextService.getLocale()));
            final List<DeployJobRecord> result = new ArrayList<>();
            result.add(r);
            output = DeployJobRecord.buildJSON(result);
        }

        // Validate end point type and create assignment
        EndPoint.Type type = null;
        // The type match ignores case, while the schedule match below is exact.
        if (EndPoint.Type.LOCATION.toString().equalsIgnoreCase(endPointType)) {
            type = EndPoint.Type.LOCATION;
        } else if (EndPoint.Type.CMM.toString().equalsIgnoreCase(endPointType)) {
            type = EndPoint.Type.CMM;
        }

        // Validate schedule field; Augusta we expect "immediate" or "defer"
        boolean validSchedule = false;

        // A missing schedule is accepted and reaches the helper as null; a present one must equal
        // the toString of Schedule.immediate or Schedule.defer exactly, so a value differing only
        // in case fails.
        if (activationSchedule == null) {
            validSchedule = true;
        } else if (Schedule.immediate.toString().equals(activationSchedule)) {
            validSchedule = true;
        } else if (Schedule.defer.toString().equals(activationSchedule)) {
            validSchedule = true;
        }

        // Example: a body with no endPointType key leaves it null, equalsIgnoreCase(null) is false
        // for both types, so type stays null and the error record is returned even when the
        // schedule is valid or absent.
        if ((type == null) || (validSchedule == false)) {
            String logMsg = "One or both of end point type: " + endPointType + " or activation schedule: " + activationSchedule + " was invalid; assignment of profile with ID: " + profileID + " will fail";
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
            final DeployJobRecord r = new DeployJobRecord();
            r.setMessage(MRIUtils.getMRIString("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", ThreadContextService.getLocale()));
            final List<DeployJobRecord> result = new ArrayList<>();
            result.add(r);
            output = DeployJobRecord.buildJSON(result);
        } else {
            output = helper.assignProfile(profileID, type, endPointID, activationSchedule);
        }

        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * The body is forwarded with the path profile id and the helper builds the Response; entry and
     * exit are both logged at FINEST.
     */
    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/profile/unassign/{profileId}")
    public Response unassignProfile(@PathParam ("profileId") String profileId, String contents) {
        final String METHOD = "unassignProfile";
        logger.entering(Level.FINEST, CLASSNAME, METHOD, profileId);
        final Response output = helper.unassignProfile(profileId, contents);
        logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * Returns the helper's suggested task list as text.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/tasks")
    public String getSuggestedTasks()
            throws Exception {
        final String METHOD = "getSuggestedTasks";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getSuggestedTasks();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * A PUT without a body marks the task with the path id complete and returns the helper's
     * string reply.
     */
    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/tasks/{id}/complete")
    public String updateSuggestedTasks(@PathParam ("id") String id)
            throws Exception {
        final String METHOD = "updateSuggestedTasks";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final String output = helper.updateSuggestedTask(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    /**
     * synchronized locks this handler instance, so concurrent calls to this route run one at a
     * time; no other route takes that lock, so they can still run alongside it against the same
     * helper.
     */
    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/template/{type}/{id}/affects")
    public synchronized String getAffectsObjects(@PathParam ("type") String type, @PathParam ("id") String id) {
        final String METHOD = "getAffectsObjects";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type, id);

        final String output = helper.getAffectedObjectsForTemplate(type, id);

        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    // IP Address/pool APIs
    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/ippool/create")
    public Response createIPPool(String ippool)
            throws Exception {
        // Creates an IP address pool from the POST body and returns the helper's Response; no body
        // check is made here.
        final String METHOD = "createIPPool";
        logger.entering(Level.FINER, CLASSNAME, METHOD, ippool);
        final Response result = helper.createIPPool(ippool);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, result);
        return result;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/ippool/list")
    public String retrieveIPPools()
            throws Exception {
        // Lists every IP pool as the helper's JSON text.
        final String METHOD = "retrieveIPPools";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getIPPools();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/ippool/{id}")
    public String retrieveIPPool(@PathParam ("id") String id)
            throws Exception {
        // Returns one IP pool by path id; the id is not included in the entry log, only the output
        // in the exit log.
        final String METHOD = "retrieveIPPool";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = helper.getIPPoolForId(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/ippool/{id}")
    public String updateIPPool(@PathParam ("id") String id, String ippool)
            throws Exception {
        // Replaces the pool with the PUT body and returns the helper's string, whereas
        // createIPPool returns a Response.
        final String METHOD = "updateIPPool";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id, ippool);
        final String output = helper.updateIPPool(id, ippool);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/ippool/{id}")
    public Response deleteIPPool(@PathParam ("id") String id)
            throws Exception {
        // Starts from a bodiless 200 OK and swaps in POOL_IN_USE only when deleteIPPoolForId
        // returns false; an exception from the helper propagates rather than becoming a status
        // code.
        final String METHOD = "deleteIPPool";
        logger.entering(CLASSNAME, METHOD, id);

        Response response = Response.status(Response.Status.OK).build();

        final boolean success = helper.deleteIPPoolForId(id);
        if (!success) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.POOL_IN_USE);
        }

        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/supportedDevices/ioAdapter/list")
    @Produces(MediaType.APPLICATION_JSON)
    public String retrieveSupportedIOAdapters()
            throws Exception {
        // Static helper call, independent of the helper instance, returning the supported IO
        // adapter list.
        final String METHOD = "retrieveSupportedIOAdapters";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        final String output = ProfilesServiceHelper.retrieveSupportedIOAdapters();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/chassis")
    public String listChassis()
            throws Exception {
        // Lists chassis with filtering off and a null placeholder id; listFilteredChassis calls
        // the same helper method with filtering on.
        final String METHOD = "listChassis";
        logger.entering(CLASSNAME, METHOD);
        final String output = helper.listChassis(false, null);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/chassis/filter")
    public String listFilteredChassis(@QueryParam ("deployableFromPlaceholderId") String deployableFromPlaceholderId)
            throws Exception {
        // Turns filtering on and passes deployableFromPlaceholderId, which is null when the query
        // parameter is absent.
        final String METHOD = "listFilteredChassis";
        logger.entering(Level.FINEST, CLASSNAME, METHOD, deployableFromPlaceholderId);
        final String output = helper.listChassis(true, deployableFromPlaceholderId);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/chassis/all")
    public String listAllChassis()
            throws Exception {
        // Uses listAllChassis on the helper, a separate method from the filtered and unfiltered
        // listChassis calls.
        final String METHOD = "listAllChassis";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final String output = helper.listAllChassis();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/chassis/unassigned")
    public String listUnassignedChassis()
            throws Exception {
        // Returns the helper's list of chassis without an assignment.
        final String METHOD = "listUnassignedChassis";
        logger.entering(CLASSNAME, METHOD);
        final String output = helper.listUnassignedChassis();
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/phchassis")
    public String listPHChassis(@QueryParam ("format") String format)
            throws Exception {
        // The format query value is passed unchanged, null when absent; how the list is rendered
        // for it is the helper's choice.
        final String METHOD = "listPHChassis";
        logger.entering(CLASSNAME, METHOD, format);
        final String output = helper.listPHChassis(format);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
    public Response getPHChassis(@PathParam ("id") String id)
            throws Exception {
        // Returns the helper's Response for one PH chassis by path id.
        final String METHOD = "getPHChassis";
        logger.entering(CLASSNAME, METHOD, id);
        final Response response = helper.getPHChassis(id);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
    public Response updatePHChasis(@PathParam ("id") String id, String contents)
            throws Exception {
        // The method name keeps its spelling because @Override binds it to a supertype, while
        // METHOD uses "updatePHChassis" so logs show that name. The exit log carries no return
        // value.
        final String METHOD = "updatePHChassis";
        logger.entering(CLASSNAME, METHOD, id);
        final Response response = helper.updatePHChassis(id, contents);
        logger.exiting(CLASSNAME, METHOD);
        return response;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/phchassis/create")
    public Response createPHChassis(String phchassis)
            throws Exception {
        // Creates a PH chassis from the POST body and returns the helper's Response.
        final String METHOD = "createPHChassis";
        logger.entering(Level.FINER, CLASSNAME, METHOD, phchassis);
        final Response output = helper.createPHChassis(phchassis);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @Deprecated
    @POST
    @Path(URI_CONTEXT_ROOT + "/phchassis/rename/{id}")
    public String assignPHChassis(@PathParam ("id") String id, String content)
            throws Exception {
        // Deprecated route /phchassis/rename/{id}; it logs under the name renamePHChassis but
        // calls assignPHChassis on the helper with the body.
        final String METHOD = "renamePHChassis";
        logger.entering(CLASSNAME, METHOD, id, content);
        final String output = helper.assignPHChassis(id, content);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/phchassis/deploy/{id}")
    public String deployPHChassis(@PathParam ("id") String id, String content)
            throws Exception {
        // Deploys the PH chassis with the body and returns the job records as JSON, like the other
        // deploy routes.
        final String METHOD = "deployPHChassis";
        logger.entering(CLASSNAME, METHOD, id, content);
        final List<DeployJobRecord> result = helper.deployPHChassis(id, content);
        final String output = DeployJobRecord.buildJSON(result);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
    public Response deletePHChassis(@PathParam ("id") String id)
            throws Exception {
        // Deletes the PH chassis by id through the helper; the exit log records no return value.
        final String METHOD = "deletePHChassis";
        logger.entering(CLASSNAME, METHOD, id);
        final Response response = helper.deletePHChassisForId(id);
        logger.exiting(CLASSNAME, METHOD);
        return response;
    }

    /**
     * Plain accessor for the shared helper; it has no JAX-RS annotation and so is not a route.
     */
    public ProfilesServiceHelper getServiceHelper() {
        return helper;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/status/{id}")
    public String getActivationStatus(@PathParam ("id") String id)
            throws Exception {
        // Returns the helper's activation status text for the id.
        final String METHOD = "getActivationStatus";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final String output = helper.getActivationStatus(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/status/detailed/{id}")
    public String getExtendedActivationStatus(@PathParam ("id") String id)
            throws Exception {
        // Returns the extended activation status from a separate helper method, so its content can
        // differ from getActivationStatus.
        final String METHOD = "getExtendedActivationStatus";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final String output = helper.getExtendedActivationStatus(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/deploy/status")
    public Response getInventoryStatus()
            throws Exception {
        // Under the /deploy/status path this returns the Response from helper.getInventoryStatus.
        final String METHOD = "getInventoryStatus";
        logger.entering(CLASSNAME, METHOD);
        final Response response = helper.getInventoryStatus();
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/status")
    public String getServerConfigStatus(@PathParam ("uuid_or_oid") String uuid_or_oid)
            throws Exception {
        // The uuid_or_oid segment is passed to the helper as is and the helper's string is
        // returned.
        final String METHOD = "getServerConfigStatus";
        logger.entering(Level.FINER, CLASSNAME, METHOD, uuid_or_oid);
        final String output = helper.getServerConfigStatus(uuid_or_oid);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/ioAddressSummary")
    public Response getServerIOAddressSummary(@PathParam ("uuid_or_oid") String uuid_or_oid)
            throws Exception {
        // Returns the helper's IO address summary Response for the server segment.
        final String METHOD = "getServerIOAddressSummary";
        logger.entering(Level.FINER, CLASSNAME, METHOD, uuid_or_oid);
        final Response response = helper.getServerIOAddressSummary(uuid_or_oid);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/ioAddressAllReserved")
    public Response getServerIOAddressAllReserved(@PathParam ("uuid_or_oid") String uuid_or_oid)
            throws Exception {
        // Logs with logp "begin" and "end" records at FINER instead of entering and exiting; the
        // Response comes from the helper.
        final String METHOD = "getServerIOAddressAllReserved";
        logger.logp(Level.FINER, CLASSNAME, METHOD, "begin: param = ", uuid_or_oid);
        final Response response = helper.getServerIOAddressAllReserved(uuid_or_oid);
        logger.logp(Level.FINER, CLASSNAME, METHOD, "end: return data = ", response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/profile/{id}/ioAddressSummary")
    public Response getProfileIOAddressSummary(@PathParam ("id") String id)
            throws Exception {
        // Profile counterpart of getServerIOAddressSummary, calling getProfileIOAddressSummary
        // with the profile id.
        final String METHOD = "getProfileIOAddressSummary";
        logger.entering(Level.FINER, CLASSNAME, METHOD, id);
        final Response response = helper.getProfileIOAddressSummary(id);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/profile/{id}/ioAddressAllReserved")
    public Response getProfileIOAddressAllReserved(@PathParam ("id") String id)
            throws Exception {
        // Profile counterpart of getServerIOAddressAllReserved, with the same begin and end
        // logging.
        final String METHOD = "getProfileIOAddressAllReserved";
        logger.logp(Level.FINER, CLASSNAME, METHOD, "begin: param = ", id);
        final Response response = helper.getProfileIOAddressAllReserved(id);
        logger.logp(Level.FINER, CLASSNAME, METHOD, "end: return data = ", response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/status2")
    public Response getServerConfigStatus2(@PathParam ("uuid_or_oid") String uuid_or_oid)
            throws Exception {
        // Response-returning counterpart of getServerConfigStatus, calling the separate
        // getServerConfigStatus2 helper method.
        final String METHOD = "getServerConfigStatus2";
        logger.entering(Level.FINER, CLASSNAME, METHOD, uuid_or_oid);
        final Response response = helper.getServerConfigStatus2(uuid_or_oid);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/chassis/{uuid_or_oid}/status")
    public Response getChassisConfigStatus(@PathParam ("uuid_or_oid") String uuid_or_oid)
            throws Exception {
        // Returns the helper's configuration status Response for the chassis segment.
        final String METHOD = "getChassisConfigStatus";
        logger.entering(CLASSNAME, METHOD, uuid_or_oid);
        final Response response = helper.getChassisConfigStatus(uuid_or_oid);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/json/file/{name}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getJSONFile(@PathParam ("name") String fileName)
            throws Exception {
        // Rejects a null name or one containing '/' or '\\' with IllegalArgumentException, so the
        // name stays a single path element. It then becomes "/json/" + name + ".json": a name of
        // "defaults" reads "/json/defaults.json" through the static getJSONfromFile.
        final String METHOD = "getJSONFile";
        logger.entering(Level.FINER, CLASSNAME, METHOD, fileName);
        if ((fileName == null) || (fileName.indexOf('/') >= 0) || (fileName.indexOf('\\') >= 0)) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        final String output = ProfilesServiceHelper.getJSONfromFile("/json/" + fileName + ".json");
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/policy/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getPolicy(@PathParam ("id") String id, @QueryParam ("type") String type, @QueryParam ("showDependents") String showDependents)
            throws Exception {
        // The type query value must be present, since equalsIgnoreCase is called on it directly.
        // Only "failover" in any case is served; any other type returns 406 NOT_ACCEPTABLE. Both
        // failover branches assign the response, so the initial BAD_REQUEST is never what this
        // method returns.
        final String METHOD = "getFailoverPolicy";
        logger.entering(CLASSNAME, METHOD, id, type, showDependents);

        Response response = Response.status(Response.Status.BAD_REQUEST).build();
        String output = "";

        // Boolean.valueOf gives true only for "true" in any case; null, "yes" or "1" give false,
        // which selects the plain policy rather than its dependents.
        final boolean showDependentsTab = Boolean.valueOf(showDependents);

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

        logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
        return response;
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/policy/{id}")
    public Response removePolicy(@PathParam ("id") String id, @QueryParam ("type") String type)
            throws Exception {
        // Only type "failover", in any case, removes the policy; the Response body is built from
        // the id itself, not from anything removeFailoverPolicy returns. Other types get 406.
        final String METHOD = "removeFailoverPolicy";
        logger.entering(CLASSNAME, METHOD, id, type);

        Response response = Response.status(Response.Status.BAD_REQUEST).build();

        if (type.equalsIgnoreCase("failover")) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Removing failover policy: ", id);
            helper.removeFailoverPolicy(id);
            response = ProfileServiceRESTResponse.createResponse(id);
        } else {
            logger.logp(Level.FINER, CLASSNAME, "Type not supported.");
            response = Response.status(Response.Status.NOT_ACCEPTABLE).build();
        }

        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/policy")
    public Response createFailoverPolicy(@QueryParam ("type") String type, @QueryParam ("action") String action, String policy)
            throws Exception {
        // Both type "failover" and action "create", each in any case, are needed for the helper to
        // create the policy from the body; every other combination is logged and returns the
        // initial 400 BAD_REQUEST.
        final String METHOD = "createFailoverPolicy";
        logger.entering(Level.FINER, CLASSNAME, METHOD, policy);

        Response response = Response.status(Response.Status.BAD_REQUEST).build();

        if (type.equalsIgnoreCase("failover")) {
            if (action.equalsIgnoreCase("create")) {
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
    public Response getPolicies(@QueryParam ("type") String type, @QueryParam ("list") String list, @QueryParam ("condensed") String condensed)
            throws Exception {
        // Returns 400 unless type is "failover" and list reads as true; condensed, read the same
        // way, is handed to getFailoverPolicies. Example: ?type=failover&list=true gives the list
        // with condensed false, while ?type=failover alone gives 400.
        final String METHOD = "getFailoverPolicies";
        logger.entering(Level.FINEST, CLASSNAME, METHOD, type, list);
        Response response = Response.status(Response.Status.BAD_REQUEST).build();

        final boolean listValues = Boolean.valueOf(list);
        final boolean condensedList = Boolean.valueOf(condensed);

        if (type.equalsIgnoreCase("failover")) {
            if (listValues) {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Listing failover policies, condensed version.");
                final String output = helper.getFailoverPolicies(condensedList);
                response = ProfileServiceRESTResponse.createResponse(output);
            }

        }

        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/addresspool/listfcvendors/")
    @Produces(MediaType.APPLICATION_JSON)
    public String getSupportedFCVendors()
            throws Exception {
        // Returns the helper's list of supported FC vendors; entry and exit are logged at FINEST.
        final String METHOD = "getSupportedFCVendors";

        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final String output = helper.getSupportedFCVendors();
        logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/addresspool/listethernetvendors/")
    @Produces(MediaType.APPLICATION_JSON)
    public String getSupportedEthernetVendors()
            throws Exception {
        // Ethernet counterpart of getSupportedFCVendors, also logged at FINEST.
        final String METHOD = "getSupportedEthernetVendors";

        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        final String output = helper.getSupportedEthernetVendors();
        logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/addresspool/vendordefaults/{type}/{vendorID}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getVendorDefaults(@PathParam ("type") String type, @PathParam ("vendorID") String vendorID)
            throws Exception {
        // Both path segments go to the helper unchanged; only vendorID is included in the entry
        // log.
        final String METHOD = "getVendorDefaults";
        logger.entering(Level.FINER, CLASSNAME, METHOD, vendorID);
        final String output = helper.getVendorDefaults(type, vendorID);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/addresspool/getpoolranges/{type}/{vendorID}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getVendorPoolData(@PathParam ("type") String type, @PathParam ("vendorID") String vendorID)
            throws Exception {
        // Returns the helper's pool range data for the type and vendor segments.
        final String METHOD = "getVendorPoolData";
        logger.entering(Level.FINER, CLASSNAME, METHOD, vendorID);
        final String output = helper.getVendorPoolData(type, vendorID);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/addresspool/setpoolranges/{type}/{vendorID}")
    public String setVendorPoolData(@PathParam ("type") String type, @PathParam ("vendorID") String vendorID, String contents)
            throws Exception {
        // A null or empty body logs a warning and returns a plain message string without calling
        // the helper, leaving before the exit log; otherwise the helper's reply to
        // setVendorPoolData is returned.
        final String METHOD = "setVendorPoolData";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type, vendorID, contents);
        String str = "";
        if ((contents == null) || contents.isEmpty()) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "addresspool/setpoolranges: Unable to continue: Missing form parameter" + " - input address range data was: " + contents);
            str = "Missing form parameter - input address range data was: " + contents;
            return str;
        }

        str = helper.setVendorPoolData(type, vendorID, contents);
        logger.exiting(Level.FINER, CLASSNAME, METHOD, str);
        return str;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/addresspool/getdetails/{type}/{vendorID}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getPoolDetails(@PathParam ("type") String type, @PathParam ("vendorID") String vendorID)
            throws Exception {
        // The getdetails route is served by getVendorAllocationDetails on the helper; entry and
        // exit are logged at FINEST.
        final String METHOD = "getPoolDetails";
        logger.entering(Level.FINEST, CLASSNAME, METHOD, vendorID);
        final String output = helper.getVendorAllocationDetails(type, vendorID);
        logger.exiting(Level.FINEST, CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/ifm/getdatablock")
    public String getIFMDataBlock()
            throws Exception {
        // The empty-string start value is always replaced by the helper's result before it is
        // returned.
        final String METHOD = "getIFMDataBlock";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        String str = "";

        str = helper.getIFMDataBlock();
        logger.exiting(Level.FINER, CLASSNAME, METHOD, str);
        return str;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/template/server/{serverUuid}")
    public Response buildServerTemplateFromServer(@PathParam ("serverUuid") String uuid, String contents)
            throws Exception {
        // Asks the helper to build a server template from the server with the path uuid, using the
        // POST body; the Response is the helper's.
        final String METHOD = "buildServerTemplateFromServer";
        logger.entering(CLASSNAME, METHOD, uuid, contents);
        final Response response = helper.buildTemplateFromServer(uuid, contents);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/details/server/{uuid_or_oid}")
    public Response getServerConfigurationDetails(@PathParam ("uuid_or_oid") String uuid_or_oid)
            throws Exception {
        // Returns the helper's configuration details Response for the server segment.
        final String METHOD = "getServerConfigurationDetails";
        logger.entering(CLASSNAME, METHOD, uuid_or_oid);
        final Response output = helper.getServerConfigurationDetails(uuid_or_oid);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/details/cmm/{uuid_or_oid}")
    public String getCMMConfigurationDetails(@PathParam ("uuid_or_oid") String uuid_or_oid)
            throws Exception {
        // CMM counterpart of getServerConfigurationDetails, returning a string rather than a
        // Response.
        final String METHOD = "getCMMConfigurationDetails";
        logger.entering(CLASSNAME, METHOD, uuid_or_oid);
        final String output = helper.getCMMConfigurationDetails(uuid_or_oid);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/details/template/{templateId}")
    public Response getServerTemplateConfigurationDetails(@PathParam ("templateId") String templateId)
            throws Exception {
        // Returns configuration details for a server template id as the helper's Response.
        final String METHOD = "getServerTemplateConfigurationDetails";
        logger.entering(CLASSNAME, METHOD, templateId);
        final Response output = helper.getServerTemplateConfigurationDetails(templateId);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/details/cmmtemplate/{templateId}")
    public String getCMMTemplateConfigurationDetails(@PathParam ("templateId") String templateId)
            throws Exception {
        // CMM template details as a string; it logs under the name
        // getTemplateConfigurationDetails.
        final String METHOD = "getTemplateConfigurationDetails";
        logger.entering(CLASSNAME, METHOD, templateId);
        final String output = helper.getCMMTemplateConfigurationDetails(templateId);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/details/profile/{profileId}")
    public Response getServerProfileConfigurationDetails(@PathParam ("profileId") String profileId)
            throws Exception {
        // Returns configuration details for a server profile id as the helper's Response.
        final String METHOD = "getServerProfileConfigurationDetails";
        logger.entering(CLASSNAME, METHOD, profileId);
        final Response output = helper.getServerProfileConfigurationDetails(profileId);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/details/cmmprofile/{profileId}")
    public String getCMMProfileConfigurationDetails(@PathParam ("profileId") String profileId)
            throws Exception {
        // CMM profile counterpart, returning the helper's string.
        final String METHOD = "getCMMProfileConfigurationDetails";
        logger.entering(CLASSNAME, METHOD, profileId);
        final String output = helper.getCMMProfileConfigurationDetails(profileId);
        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/reset")
    public String resetPersistence()
            throws Exception {
        // A GET that calls reset(true) on the helper and then returns a fixed literal whatever
        // reset did; only an exception from reset changes the outcome.
        final String METHOD = "resetPersistence";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);
        helper.reset(true);
        logger.exiting(Level.FINEST, CLASSNAME, METHOD, "persistence:reset");
        return "{'persistence':'reset'}";
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/pool/{type}/{id}")
    public Response removePool(@PathParam ("type") String type, @PathParam ("id") String id)
            throws Exception {
        // type must be exactly "standby" or "monitored", case-sensitive, and is passed on as that
        // literal; any other value returns UNKNOWN_ERROR without calling the helper.
        final String METHOD = "removePool";
        logger.entering(CLASSNAME, METHOD, type, id);

        Response rc = null;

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

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/pool/{type}/create")
    public Response createPool(@PathParam ("type") String type, String pool)
            throws Exception {
        // Uses the static createPool for "standby" or "monitored"; any other type is logged and
        // returns the initial 400 BAD_REQUEST.
        final String METHOD = "createPool";
        logger.entering(Level.FINER, CLASSNAME, METHOD, pool);

        Response response = Response.status(Response.Status.BAD_REQUEST).build();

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

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/pool/{type}/list")
    @Produces(MediaType.APPLICATION_JSON)
    public String getAllPoolsOfType(@PathParam ("type") String type)
            throws Exception {
        // Passes true to the static getAllPools for the two known types; any other type returns
        // null, which becomes an empty reply.
        final String METHOD = "getAllPoolsOfType";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        String pools = "";

        if (type.equals("standby")) {
            pools = ProfilesServiceHelper.getAllPools("standby", true);

        } else if (type.equals("monitored")) {
            pools = ProfilesServiceHelper.getAllPools("monitored", true);

        } else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
            pools = null;
        }

        logger.exiting(Level.FINER, CLASSNAME, METHOD, pools);
        return pools;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/pool/{type}/list/short")
    @Produces(MediaType.APPLICATION_JSON)
    public String getPoolsByType(@PathParam ("type") String type)
            throws Exception {
        // Same as getAllPoolsOfType but passes false to getAllPools.
        final String METHOD = "getPoolsByType";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type);
        String pools = "";

        if (type.equals("standby")) {
            pools = ProfilesServiceHelper.getAllPools("standby", false);
        } else if (type.equals("monitored")) {
            pools = ProfilesServiceHelper.getAllPools("monitored", false);
        } else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
            pools = null;
        }

        logger.exiting(Level.FINER, CLASSNAME, METHOD, pools);
        return pools;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/pool/{type}/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getPool(@PathParam ("type") String type, @PathParam ("id") String id, @QueryParam ("showServersOnly") String showServersOnly, @QueryParam ("showMembers") String showMembers,
            @QueryParam ("showDependents") String showDependents, @QueryParam ("showFormFactor") String showFormFactor)
            throws Exception {
        // The four flags are read with Boolean.valueOf, so only "true" in any case sets one.
        final String METHOD = "getPool";
        logger.entering(Level.FINER, CLASSNAME, METHOD, type, id, showServersOnly);
        String pool = "";

        final boolean showServers = Boolean.valueOf(showServersOnly);
        final boolean membersTab = Boolean.valueOf(showMembers);
        final boolean dependentsTab = Boolean.valueOf(showDependents);
        final boolean formFactor = Boolean.valueOf(showFormFactor);

        // Each tab branch runs only when its flag is the sole true one, and these branches ignore
        // type; with two or more flags set, or none, the call falls to the type checks. Example:
        // showMembers=true alone returns the members view for any type, but
        // showMembers=true&showDependents=true returns the plain pool of the given type.
        if (membersTab && (showServers == false) && (dependentsTab == false) && (formFactor == false)) {
            pool = helper.getStandbyPoolMembersTabView(id);
        } else if (dependentsTab && (membersTab == false) && (showServers == false) && (formFactor == false)) {
            pool = helper.getStandbyPoolDependentsTabView(id);
        } else if (showServers && (membersTab == false) && (dependentsTab == false) && (formFactor == false)) {
            pool = ProfilesServiceHelper.getServersForStandbyPool(id);
        } else if (formFactor && (membersTab == false) && (dependentsTab == false) && (showServers == false)) {
            pool = helper.getStandbyPoolFormFactor(id);
        } else if (type.equals("standby")) {
            pool = ProfilesServiceHelper.getPool(id, "standby");
        } else if (type.equals("monitored")) {
            pool = ProfilesServiceHelper.getPool(id, "monitored");
        } else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Pool type not supported: ", type);
            pool = null;
        }

        logger.exiting(Level.FINER, CLASSNAME, METHOD, pool);
        return pool;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/pool/{type}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getAllPools(@PathParam ("type") String type, @QueryParam ("table") String table, @QueryParam ("numberOfPools") String numberOfPools)
            throws Exception {
        // table wins when both flags are true; the helper then receives the raw table string,
        // which at that point reads "true" in some case. With neither flag set the result is an
        // empty string. Logs use the name getPool.
        final String METHOD = "getPool";
        logger.entering(CLASSNAME, METHOD, type, table);
        String output = "";

        final boolean isTable = Boolean.valueOf(table);
        final boolean getNumberOfPools = Boolean.valueOf(numberOfPools);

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

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/endpoint/{oid}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getEndpoint(@PathParam ("oid") String oid)
            throws Exception {
        // Starts from INVALID_REQUEST and replaces it with a Response holding the JSON only when
        // the static lookup returns a non-null string for the oid.
        final String METHOD = "getEndpoint";
        logger.entering(CLASSNAME, METHOD, oid);

        Response rc = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);

        final String epJSON = ProfilesServiceHelper.getEndPointPropsJSONForOID(oid);
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "EndPoint JSON properties: ", epJSON);
        if (epJSON != null) {
            rc = ProfileServiceRESTResponse.createResponse(epJSON);
        }
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/server")
    @Produces(MediaType.APPLICATION_JSON)
    public String getServers(@QueryParam ("inclSrvrsWithProfile") String inclSrvrsWithProfile, @QueryParam ("numberOfNotMonitoredServers") String numberOfNotMonitoredServers)
            throws Exception {
        // numberOfNotMonitoredServers reading as true takes precedence and returns the count;
        // otherwise the servers available for failover are returned, including those with a
        // profile only when inclSrvrsWithProfile reads as true.
        final String METHOD = "getServers";
        logger.entering(CLASSNAME, METHOD, inclSrvrsWithProfile, numberOfNotMonitoredServers);
        String output = "";

        final boolean numOfNotMonitoredServers = Boolean.valueOf(numberOfNotMonitoredServers);
        final boolean hasProfileAssigned = Boolean.valueOf(inclSrvrsWithProfile);

        logger.logp(Level.FINER, CLASSNAME, METHOD, Boolean.valueOf(hasProfileAssigned), Boolean.valueOf(numOfNotMonitoredServers));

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

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/server/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public String getServer(@PathParam ("id") String id, @QueryParam ("showFailover") String showFailover)
            throws Exception {
        // showFailover reading as true selects the monitored endpoint view, anything else the
        // plain endpoint JSON for the id; both are static helper calls, so the initial "{}" is
        // always replaced.
        final String METHOD = "getServer";
        logger.entering(CLASSNAME, METHOD, id, showFailover);
        final boolean getFailoverInfo = Boolean.valueOf(showFailover);
        logger.logp(Level.FINER, CLASSNAME, METHOD, "Show failover info? ", Boolean.valueOf(getFailoverInfo));

        String output = "{}";

        if (getFailoverInfo) {
            output = ProfilesServiceHelper.getMonitoredEndpoint(id);
        } else {
            output = ProfilesServiceHelper.getEndPointJSONForOID(id);
        }

        logger.exiting(CLASSNAME, METHOD, output);
        return output;
    }

    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/server/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response updateServer(@PathParam ("id") String id, String contents)
            throws Exception {
        // Parses the PUT body into a map and acts only on a "failover" entry, keeping the whole
        // body for the EDIT case. The response starts as INVALID_REQUEST and stays so when the key
        // is missing or its value is empty.
        final String METHOD = "updateServer";
        logger.entering(CLASSNAME, METHOD, id, contents);
        final Map<String, String> mapContents = ProfileServicesUtil.parseJsonToMap(contents);
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Update contents for server: ", id, " map: ", mapContents);

        Response response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);

        if (mapContents.containsKey("failover")) {
            final String failoverActionStr = mapContents.get("failover");
            if ((failoverActionStr != null) && !failoverActionStr.isEmpty()) {
                // The value is upper-cased before Enum.valueOf, so "edit" selects EDIT; a name
                // matching no constant makes valueOf throw IllegalArgumentException, which leaves
                // the method.
                final FailoverAction action = FailoverAction.valueOf(failoverActionStr.toUpperCase());
                if (action != null) {
                    ReturnCode rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR);

                    // EDIT hands the whole body to editFailoverMonitoring and records an
                    // EDIT_FAILOVER_MONITORING event only on SUCCESS; every other action goes to
                    // updateFailoverServer with no event. The initial UNKNOWN_ERROR code is
                    // replaced on both paths.
                    if (FailoverAction.EDIT.equals(action)) {
                        rc = ProfilesServiceHelper.editFailoverMonitoring(id, contents);
                        if (rc.getReturnCode().equals(ErrorCode.SUCCESS)) {
                            logger.logp(Level.FINER, CLASSNAME, METHOD, "Logging audit event for failover edit action on server: ", id);
                            EventHandlerFactory.getEventHandler().createEvent(EventType.EDIT_FAILOVER_MONITORING, id);
                        }
                    } else {
                        rc = ProfilesServiceHelper.updateFailoverServer(id, action);
                    }

                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Return code for update action on server: ", id, " return code: ", rc);

                    // A SUCCESS return code maps to a SUCCESS response; any other code is logged
                    // as a warning and mapped to INTERNAL_PROBLEM.
                    if (rc.getReturnCode().equals(ErrorCode.SUCCESS)) {
                        response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
                    } else {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "An error occurred while processing the failover action: ", action, " rc: ", rc);
                        response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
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

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/{id}/restart")
    public String restartServer(@PathParam ("id") String id)
            throws Exception {
        // POST /config/{id}/restart asks the helper to restart the server with that uuid and
        // returns its ReturnCode serialised with toJSON.
        final String METHOD = "restartServer";
        logger.entering(CLASSNAME, "restartServer", id);
        final ReturnCode output = helper.restartServerWithUUID(id);
        logger.exiting(CLASSNAME, "restartServer", output);
        return output.toJSON();
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/failover/start")
    public Response startFailover(String contents)
            throws Exception {
        // The body is passed to startFailoverMonitoring and the helper's Response is returned.
        final String METHOD = "startFailover";
        logger.entering(CLASSNAME, METHOD, contents);
        final Response response = helper.startFailoverMonitoring(contents);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/server")
    public Response updateServers(String contents)
            throws Exception {
        // Static call that applies the PUT body to servers and returns its Response.
        final String METHOD = "updateServers";
        logger.entering(CLASSNAME, METHOD, contents);
        final Response response = ProfilesServiceHelper.updateServers(contents);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/template/CMM/{cmmUuid}")
    public Response buildCMMTemplateFromCMM(@PathParam ("cmmUuid") String cmmUuid, String contents)
            throws Exception {
        // Asks the helper to build a CMM template from the CMM with the path uuid, using the POST
        // body.
        final String METHOD = "buildCMMTemplateFromCMM";
        logger.entering(CLASSNAME, METHOD, cmmUuid, contents);
        final Response response = helper.buildTemplateFromCMM(cmmUuid, contents);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/endpoint")
    public Response getEndpoints(String contents)
            throws Exception {
        // The body parameter is only logged; the endpoint list comes from helper.getEndpoints,
        // which takes no arguments.
        final String METHOD = "getEndpoints";
        logger.entering(CLASSNAME, METHOD, contents);
        final Response response = helper.getEndpoints();
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/endpoint/{id}")
    public Response deleteEndpoint(@PathParam ("id") String id)
            throws Exception {
        // Deletes the endpoint with the path id through the helper and returns its Response.
        final String METHOD = "deleteEndpoint";
        logger.entering(CLASSNAME, METHOD, id);
        final Response response = helper.deleteEndpoint(id);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/resetstorage/{id}")
    public Response resetLocalStorage(@PathParam ("id") String id)
            throws Exception {

        // The exit log records the id rather than the Response from resetLocalStorage.
        final String METHOD = "resetLocalStorage";
        logger.entering(CLASSNAME, "resetLocalStorage", id);
        final Response rc = helper.resetLocalStorage(id);
        logger.exiting(CLASSNAME, "resetLocalStorage", id);

        return rc;
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
    public Response deleteCMMProfile(@PathParam ("id") String id)
            throws Exception {
        // Deletes the CMM profile by id through the helper and returns its Response.
        final String METHOD = "deleteCMMProfile";
        logger.entering(CLASSNAME, METHOD, id);
        final Response rc = helper.deleteCMMProfile(id);
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/debug/inventory")
    public Response getInventory()
            throws Exception {
        // Reads the inventory through the helper's inventory service and wraps it with
        // createResponse; no DebugHelper check is made on this read.
        final String METHOD = "getInventory";
        logger.entering(CLASSNAME, METHOD);
        final Response response = ProfileServiceRESTResponse.createResponse(helper.getInventoryService().getInventory());
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/debug/inventory")
    public Response setCachedInventory(String contents)
            throws Exception {
        // The check trims the body, so " {} " counts as an empty inventory, while "{ }" with an
        // inner space does not and needs debug REST enabled.
        final String METHOD = "setInventoryCache";
        logger.entering(CLASSNAME, METHOD, contents);
        Response response = null;

        // A body that is null or just "{}" is accepted even when debug REST is disabled.
        // That lets an empty inventory be written at any time, which deleteCachedInventory relies
        // on. Any other body is written only when DebugHelper allows debug REST; otherwise the
        // cache is left untouched and RESOURCE_NOT_FOUND is returned.
        if (DebugHelper.allowDebugREST() || ((contents == null) || contents.trim().equals("{}"))) {
            helper.getInventoryService().setCachedInventory(contents);
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Debug set of the inventory cache attempted, but this feature is disabled -- aborting");
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
        }

        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/debug/inventory")
    public Response deleteCachedInventory(String contents)
            throws Exception {
        // Clears the cache by calling setCachedInventory with "{}", which passes its gate whatever
        // DebugHelper says, so the result is RESOURCE_MODIFIED_NO_CONTENT unless the write throws;
        // the request body is only logged.
        final String METHOD = "deleteInventoryCache";
        logger.entering(CLASSNAME, METHOD, contents);

        final Response response = setCachedInventory("{}");

        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/debug/flags")
    public Response debugGetFlags()
            throws Exception {
        final String METHOD = "debugGetFlags";
        logger.entering(CLASSNAME, METHOD);
        // Static call returning the helper's Response with the current debug flags.
        final Response response = ProfilesServiceHelper.debugGetFlags();
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @PUT
    @Path(URI_CONTEXT_ROOT + "/debug/flags")
    public Response debugPutFlags(String contents, @DefaultValue ("n") @QueryParam ("persist") String persist)
            throws Exception {
        // persist defaults to "n" through @DefaultValue when the query parameter is absent; the
        // static helper's result is wrapped with createResponse.
        final String METHOD = "debugPutFlags";
        logger.entering(CLASSNAME, METHOD, contents, persist);
        final Response response = ProfileServiceRESTResponse.createResponse(ProfilesServiceHelper.debugPutFlags(contents, persist));
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @DELETE
    @Path(URI_CONTEXT_ROOT + "/debug/flags")
    public Response debugDeleteFlags()
            throws Exception {
        // Static call whose Response is returned unchanged after the debug flags are deleted.
        final String METHOD = "debugDeleteFlags";
        logger.entering(CLASSNAME, METHOD);
        final Response response = ProfilesServiceHelper.debugDeleteFlags();
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @POST
    @Path(URI_CONTEXT_ROOT + "/debug")
    public Response debugPost(String contents)
            throws Exception {
        // Passes the body to the static debugPost and returns its Response.
        final String METHOD = "debugPost";
        logger.entering(CLASSNAME, METHOD, contents);
        final Response response = ProfilesServiceHelper.debugPost(contents);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }

    @Override
    @GET
    @Path(URI_CONTEXT_ROOT + "/statusView/{uuidList}")
    public Response getStatusViews(@PathParam ("uuidList") String uuidList)
            throws Exception {
        // uuidList arrives as one path segment and goes to the helper as a single string; the
        // status views Response is the helper's.
        final String METHOD = "getStatusViews";
        logger.entering(CLASSNAME, METHOD, uuidList);
        final Response response = helper.getStatusViews(uuidList);
        logger.exiting(CLASSNAME, METHOD, response);
        return response;
    }
}
