/*
 * Declares the JAX-RS contract of a REST service for templates, profiles, patterns, chassis,
 * address and IP pools, policies, servers, endpoints and debug state. Each abstract method pairs
 * an HTTP verb with a URI path, and most paths hang off one shared root constant. Implementations
 * supply the behavior. The runtime fills each argument from a path segment, a query or form field,
 * or, for an unannotated String, the raw request body. Methods returning String hand that value
 * back as the response entity, while those returning Response let the implementation choose status
 * and headers.
 */
package com.ibm.stg.sysx.profile.service;

import com.ibm.sysmgmt.utils.Copyright;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Carries the license notice as an annotation value on the type itself, with escaped newlines
 * laying out its text.
 */
@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems.\n\n\n")

/**
 * This interface defines all webservice java methods for Systemx services
 */
@SuppressWarnings("nls")
public interface URIHandlerService {

	public static final String URI_CONTEXT_ROOT = "/ibm/director/rest/profiles/services";

	/**
	 * Sits at the same depth as /template/{id}, and JAX-RS prefers the path with more literal
	 * characters, so a GET for template id "default" always lands here, never in getTemplate.
	 */
	@Path(URI_CONTEXT_ROOT + "/template/default")
	@GET
	public String getDefaultTemplate() throws Exception;

	/**
	 * The uuid comes from the query string and arrives as null when the caller omits it, so
	 * implementations must handle a missing value.
	 */
	@Path(URI_CONTEXT_ROOT + "/boot")
	@GET
	public Response getBootSettings(@QueryParam("uuid") String uuid) throws Exception;

	/**
	 * The id is the single path segment after /template/, so it cannot contain a slash.
	 */
	@Path(URI_CONTEXT_ROOT + "/template/{id}")
	@GET
	public String getTemplate(@PathParam("id") String id) throws Exception;

	/**
	 * The template type is read from the query string and is null when omitted, while the
	 * unannotated body parameter receives the raw request entity.
	 */
	@Path(URI_CONTEXT_ROOT + "/template/create")
	@POST
	public Response createTemplate(@QueryParam("type") String templateType, String body) throws Exception;

	/**
	 * Shares its path with getTemplate and editTemplate, so only the HTTP verb decides which of
	 * the three methods runs.
	 */
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/template/{id}")
	public Response deleteTemplate(@PathParam("id") String id) throws Exception;

	@Path(URI_CONTEXT_ROOT + "/template/{id}")
	@PUT
	public Response editTemplate(@PathParam("id") String id, String body) throws Exception;

	/**
	 * Query parameter names match case-sensitively, so callers must send "Props" with the capital
	 * P exactly as declared here.
	 */
	@Path(URI_CONTEXT_ROOT + "/template/list/{type}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String listTemplates(@PathParam("type") String type, @QueryParam("Props") String props) throws Exception;

	/**
	 * The extra literal "full" segment makes this a four-segment path, so it never collides with
	 * the three-segment list route above.
	 */
	@Path(URI_CONTEXT_ROOT + "/template/list/{type}/full")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String listTemplatesFull(@PathParam("type") String type) throws Exception;

	@Path(URI_CONTEXT_ROOT + "/template/{id}/dependents")
	@GET
	public Response getTemplateDependents(@PathParam("id") String id) throws Exception;

	/**
	 * The targets value is handed over as one raw query string, and any splitting into individual
	 * targets is left to the implementation.
	 */
	@Path(URI_CONTEXT_ROOT + "/template/{id}/deployable")
	@GET
	public Response getTemplateDeployableStatus(@PathParam("id") String id, @QueryParam("targets") String targets)
			throws Exception;

	@Path(URI_CONTEXT_ROOT + "/patterns")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String listServerPatterns() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/pattern/{id}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getPattern(@PathParam("id") String id) throws Exception;

	/**
	 * Same path as getPattern; a POST with a body selects this method instead of the read.
	 */
	@Path(URI_CONTEXT_ROOT + "/pattern/{id}")
	@POST
	public String deployPattern(@PathParam("id") String id, String body) throws Exception;

	/**
	 * The unannotated String still receives whatever entity the GET request carries, alongside the
	 * id taken from the path.
	 */
	@Path(URI_CONTEXT_ROOT + "/target/{id}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getDeployableTargets(@PathParam("id") String id, String body) throws Exception;

	/**
	 * Differs from the /profile route of listServerProfiles only by the trailing s, and the two
	 * are matched as separate literal paths.
	 */
	@Path(URI_CONTEXT_ROOT + "/profiles")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String listProfiles() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/profile/{id}")
	@GET
	public String getServerProfile(@PathParam("id") String id) throws Exception;

	/**
	 * The body holds the replacement profile content; the id comes from the path.
	 */
	@Path(URI_CONTEXT_ROOT + "/profile/{id}")
	@PUT
	public Response updateServerProfile(@PathParam("id") String id, String body) throws Exception;

	@Path(URI_CONTEXT_ROOT + "/profile/{id}")
	@DELETE
	public Response deleteProfile(@PathParam("id") String id) throws Exception;

	@Path(URI_CONTEXT_ROOT + "/profile")
	@GET
	public String listServerProfiles() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
	@GET
	public String getCMMProfile(@PathParam("id") String id) throws Exception;

	@Path(URI_CONTEXT_ROOT + "/cmmprofile")
	@GET
	public String listCMMProfiles() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
	@PUT
	public Response updateCMMProfile(@PathParam("id") String id, String body) throws Exception;

	@Path(URI_CONTEXT_ROOT + "/deploy/list/")
	@GET
	public String listDeploy(@QueryParam("patternOrProfileId") String patternOrProfileId) throws Exception;

	@Path(URI_CONTEXT_ROOT + "/learn/list/")
	@GET
	public String listLearn() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/debug/persistence/")
	@GET
	public String listPersistance() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/schedulepolicy/list")
	@GET
	public String listSchedulePolicy() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/config/default")
	@GET
	public String getConfigurationDefaults() throws Exception;

	/**
	 * A form parameter is read from a form-encoded request body, so callers must send the new
	 * content as a field named contents rather than as a raw entity.
	 */
	@Path(URI_CONTEXT_ROOT + "/config/default/{id}")
	@PUT
	public String updateConfigurationDefaults(@PathParam("id") String id, @FormParam("contents") String contents)
			throws Exception;

	/**
	 * Declares no checked exception, so implementations cannot throw one either and must handle
	 * failures inside the method.
	 */
	@Path(URI_CONTEXT_ROOT + "/profile/deploy")
	@POST
	public String deployProfile(String body);

	@Path(URI_CONTEXT_ROOT + "/profile/redeploy")
	@POST
	public String redeployProfiles(String body) throws Exception;

	/**
	 * Three assignProfile overloads coexist because their parameter lists differ, and each is
	 * bound to its own route; this one takes everything from three path segments.
	 */
	@Deprecated // new API call is profile/assign
	@Path(URI_CONTEXT_ROOT + "/profile/assign/{profileId}/{endPointType}/{serverId}")
	@POST
	public String assignProfile(@PathParam("profileId") String profileId, @PathParam("endPointType") String endPointType,
			@PathParam("serverId") String serverId);

	/**
	 * This path is not prefixed with URI_CONTEXT_ROOT, so it resolves relative to whatever root
	 * the deployment applies rather than under the services root.
	 */
	@Deprecated // new API call is profile/assign
	@Path("/profile/assign/{profileId}/{endPointType}")
	@POST
	public String assignProfile(@PathParam("profileId") String profileId, @PathParam("endPointType") String endPointType);

	/**
	 * Carries the whole assignment in the request body instead of in path segments.
	 */
	@Path(URI_CONTEXT_ROOT + "/profile/assign")
	@POST
	public String assignProfile(String body);

	/**
	 * Combines a profile id from the path with a request body, and returns a Response so the
	 * implementation can pick the status.
	 */
	@Path(URI_CONTEXT_ROOT + "/profile/unassign/{profileId}")
	@POST
	public Response unassignProfile(@PathParam("profileId") String profileId, String body);

	// suggested tasks
	@Path(URI_CONTEXT_ROOT + "/tasks")
	@GET
	public String getSuggestedTasks() throws Exception;

	/**
	 * The {id} segment only has to be present for the route to match; the method receives just the
	 * form field named task.
	 */
	@PUT
	@Path(URI_CONTEXT_ROOT + "/tasks/{id}/complete")
	public String updateSuggestedTasks(@FormParam("task") String task) throws Exception;

	/**
	 * Both type and id come from the path, giving a four-segment route that cannot be confused
	 * with /template/{id}/dependents.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/template/{type}/{id}/affects")
	public String getAffectsObjects(@PathParam("type") String type, @PathParam("id") String id);

	/**
	 * This method is used to create IP pool
	 * 
	 * @param body
	 *            IP pool json
	 * @throws Exception
	 */
	@Path(URI_CONTEXT_ROOT + "/ippool/create")
	@POST
	public Response createIPPool(String body) throws Exception;

	/**
	 * This method is used to list IP pools
	 * 
	 * @return JSON array of IP pools
	 * @throws Exception
	 */
	@Path(URI_CONTEXT_ROOT + "/ippool/list")
	@GET
	public String retrieveIPPools() throws Exception;

	/**
	 * This method is used to retrieve IP pool
	 * 
	 * @param id
	 *            : ID of IP pool
	 * @return IP pool json
	 * @throws Exception
	 */
	@Path(URI_CONTEXT_ROOT + "/ippool/{id}")
	@GET
	public String retrieveIPPool(@PathParam("id") String id) throws Exception;

	/**
	 * This method is used to update IP pool
	 * 
	 * @param id
	 *            : ID of IP pool
	 * @param body
	 *            IP pool json
	 * @return IP pool json
	 * @throws Exception
	 */
	@Path(URI_CONTEXT_ROOT + "/ippool/{id}")
	@PUT
	public String updateIPPool(@PathParam("id") String id, String body) throws Exception;

	/**
	 * This method is used to delete IP pool
	 * 
	 * @param id
	 *            : ID of IP pool
	 * @throws Exception
	 */
	@Path(URI_CONTEXT_ROOT + "/ippool/{id}")
	@DELETE
	public Response deleteIPPool(@PathParam("id") String id) throws Exception;

	/**
	 * This method is used to list supported io adapters
	 * 
	 * @return json of supported io adapters
	 * @throws Exception
	 */
	@Path(URI_CONTEXT_ROOT + "/supportedDevices/ioAdapter/list")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String retrieveSupportedIOAdapters() throws Exception;

	/**
	 * This method is used to get the list of Chassis
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis")
	public String listChassis() throws Exception;

	/**
	 * The literal segment "filter" routes here, and the placeholder id arrives from the query
	 * string, null when absent.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/filter")
	public String listFilteredChassis(@QueryParam("deployableFromPlaceholderId") String deployableFromPlaceholderId)
			throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/all")
	public String listAllChassis() throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/unassigned")
	public String listUnassignedChassis() throws Exception;

	/**
	 * The format query value is passed through unchanged, so interpreting it is left to the
	 * implementation.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/phchassis")
	public String listPHChassis(@QueryParam("format") String format) throws Exception;

	/**
	 * This method is used to get the details of a place holder chassis.
	 * 
	 * @param id
	 *            UUID of the place holder chassis.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
	public Response getPHChassis(@PathParam("id") String id) throws Exception;

	/**
	 * This method is used to update a place holder chassis.
	 * 
	 * @param id
	 *            UUID of the place holder chassis to be updated.
	 * @param contents
	 *            a JSON formatted String with the place holder details.
	 */
	@PUT
	@Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
	public Response updatePHChasis(@PathParam("id") String id, @QueryParam("contents") String contents)
			throws Exception;

	/**
	 * The new placeholder chassis is read from the form field phchassis, so the request must be
	 * form-encoded.
	 */
	@POST
	@Path(URI_CONTEXT_ROOT + "/phchassis/create")
	public Response createPHChassis(@FormParam("phchassis") String phchassis) throws Exception;

	/**
	 * Binding follows the annotation value "id", not the Java parameter name, so renaming the
	 * parameter does not change the route.
	 */
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/phchassis/{id}")
	public Response deletePHChassis(@PathParam("id") String deletePHChassisuuid) throws Exception;

	/**
	 * Two segments after /status, so it does not overlap /status/detailed/{id}, which has three.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/status/{id}")
	public String getActivationStatus(@PathParam("id") String id) throws Exception;

	/**
	 * The literal "detailed" segment separates this route from getActivationStatus.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/status/detailed/{id}")
	public String getExtendedActivationStatus(@PathParam("id") String id) throws Exception;

	/**
	 * A fixed path with no parameters, beside the /deploy/list/ route.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/deploy/status")
	public Response getInventoryStatus() throws Exception;

	/**
	 * This method is used to retrieve JSON file contents
	 * 
	 * @return JSON file content
	 * @throws Exception
	 */
	@Path(URI_CONTEXT_ROOT + "/json/file/{name}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getJSONFile(@PathParam("name") String name) throws Exception;

	/**
	 * All three query values are optional Strings and arrive as null when omitted; showDependents
	 * is passed as text rather than parsed to a boolean.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/policy/{id}")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response getPolicy(@PathParam("id") String id, @QueryParam("type") String type,
			@QueryParam("showDependents") String showDependents) throws Exception;

	/**
	 * This method is used to delete a policy
	 * 
	 * @param id
	 *            UUID of the policy to be deleted
	 * @param type
	 *            type of the policy
	 * @throws Exception
	 */
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/policy/{id}")
	public Response removePolicy(@PathParam("id") String id, @QueryParam("type") String type) throws Exception;

	/**
	 * This method is used to create a failover policy
	 * 
	 * @throws Exception
	 */
	@POST
	@Path(URI_CONTEXT_ROOT + "/policy")
	public Response createFailoverPolicy(@QueryParam("type") String type, @QueryParam("action") String action,
			String contents) throws Exception;

	/**
	 * Shares /policy with createFailoverPolicy, and the GET verb selects this method.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/policy")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response getPolicies(@QueryParam("type") String type, @QueryParam("list") String list,
			@QueryParam("condensed") String condensed) throws Exception;

	/**
	 * Both the pool type and the vendor id are single path segments, so neither may contain a
	 * slash.
	 */
	@Path(URI_CONTEXT_ROOT + "/addresspool/vendordefaults/{type}/{vendorID}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getVendorDefaults(@PathParam("type") String type, @PathParam("vendorID") String vendorID)
			throws Exception;

	@Path(URI_CONTEXT_ROOT + "/addresspool/listfcvendors/")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getSupportedFCVendors() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/addresspool/listethernetvendors/")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getSupportedEthernetVendors() throws Exception;

	@Path(URI_CONTEXT_ROOT + "/addresspool/getpoolranges/{type}/{vendorID}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getVendorPoolData(@PathParam("type") String type, @PathParam("vendorID") String vendorID)
			throws Exception;

	/**
	 * The new ranges come from the form field contents, and type and vendorID from the path.
	 */
	@POST
	@Path(URI_CONTEXT_ROOT + "/addresspool/setpoolranges/{type}/{vendorID}")
	public String setVendorPoolData(@PathParam("type") String type, @PathParam("vendorID") String vendorID,
			@FormParam("contents") String contents) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/addresspool/getdetails/{type}/{vendorID}")
	@Produces({ MediaType.APPLICATION_JSON })
	public String getPoolDetails(@PathParam("type") String type, @PathParam("vendorID") String vendorID)
			throws Exception;

	@Path(URI_CONTEXT_ROOT + "/ifm/getdatablock")
	@GET
	public String getIFMDataBlock() throws Exception;

	/**
	 * The template named serverId is bound to the parameter uuid, because binding follows the
	 * annotation value.
	 */
	@Path(URI_CONTEXT_ROOT + "/template/server/{serverId}")
	@POST
	public Response buildServerTemplateFromServer(@PathParam("serverId") String uuid, String body) throws Exception;

	@POST
	@Path(URI_CONTEXT_ROOT + "/template/CMM/{cmmId}")
	public Response buildCMMTemplateFromCMM(@PathParam("cmmId") String uuid, String body) throws Exception;

	/**
	 * A single segment accepts either identifier form, and telling a uuid from an oid is the
	 * implementation's job.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/details/server/{uuid_or_oid}")
	public Response getServerConfigurationDetails(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/details/cmm/{uuid_or_oid}")
	public String getCMMConfigurationDetails(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/details/template/{templateId}")
	public Response getServerTemplateConfigurationDetails(@PathParam("templateId") String templateId) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/details/cmmtemplate/{templateId}")
	public String getCMMTemplateConfigurationDetails(@PathParam("templateId") String templateId) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/details/profile/{profileId}")
	public Response getServerProfileConfigurationDetails(@PathParam("profileId") String profileId) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/details/cmmprofile/{profileId}")
	public String getCMMProfileConfigurationDetails(@PathParam("profileId") String profileId) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/reset")
	public String resetPersistence() throws Exception;

	/**
	 * Same path as getPool; DELETE selects removal.
	 */
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/{id}")
	public Response removePool(@PathParam("type") String type, @PathParam("id") String id) throws Exception;

	/**
	 * The pool type comes from the path and the new pool from the request body.
	 */
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/create")
	@POST
	public Response createPool(@PathParam("type") String type, String body) throws Exception;

	/**
	 * Each of the four show flags is an optional query String and is null when omitted.
	 */
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/{id}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getPool(@PathParam("type") String type, @PathParam("id") String id,
			@QueryParam("showServersOnly") String showServersOnly, @QueryParam("showMembers") String showMembers,
			@QueryParam("showDependents") String showDependents, @QueryParam("showFormFactor") String showFormFactor)
			throws Exception;

	/**
	 * table and numberOfPools stay Strings, so any numeric conversion happens in the
	 * implementation.
	 */
	@Path(URI_CONTEXT_ROOT + "/pool/{type}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getAllPools(@PathParam("type") String type, @QueryParam("table") String table,
			@QueryParam("numberOfPools") String numberOfPools) throws Exception;

	/**
	 * Competes with /pool/{type}/{id}, and the literal "list" wins, so a GET to /pool/server/list
	 * reaches here rather than fetching a pool whose id is "list".
	 */
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/list")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getAllPoolsOfType(@PathParam("type") String type) throws Exception;

	/**
	 * The extra "short" segment makes this route four segments deep after /pool, separate from the
	 * plain list route.
	 */
	@Path(URI_CONTEXT_ROOT + "/pool/{type}/list/short")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getPoolsByType(@PathParam("type") String type) throws Exception;

	/**
	 * The older placeholder route, kept beside deployPHChassis, which takes the same id and body.
	 */
	@Deprecated // use deployPHChassis now
	@Path(URI_CONTEXT_ROOT + "/phchassis/rename/{id}")
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	public String assignPHChassis(@PathParam("id") String id, String body) throws Exception;

	/**
	 * The id comes from the path and the deployment details from the body.
	 */
	@Path(URI_CONTEXT_ROOT + "/phchassis/deploy/{id}")
	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	public String deployPHChassis(@PathParam("id") String id, String body) throws Exception;

	/**
	 * The path segment is named oid and is bound to the parameter of the same name.
	 */
	@Path(URI_CONTEXT_ROOT + "/endpoint/{oid}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public Response getEndpoint(@PathParam("oid") String oid) throws Exception;

	//
	// '/server' signals:
	// 1. GET: retrieve all servers in the system,
	// 2. PUT: update all servers in the system.
	//
	// returns all servers
	@Path(URI_CONTEXT_ROOT + "/server")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getServers(@QueryParam("inclSrvrsWithProfile") String inclSrvrsWithProfile,
			@QueryParam("numberOfNotMonitoredServers") String numberOfNotMonitoredServers) throws Exception;

	// returns a server
	@Path(URI_CONTEXT_ROOT + "/server/{id}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	public String getServer(@PathParam("id") String id, @QueryParam("showFailover") String showFailover)
			throws Exception;

	// updates a server
	@Path(URI_CONTEXT_ROOT + "/server/{id}")
	@PUT
	@Produces({ MediaType.APPLICATION_JSON })
	public Response updateServer(@PathParam("id") String id, String body) throws Exception;

	// updates all servers
	@Path(URI_CONTEXT_ROOT + "/server")
	@PUT
	public Response updateServers(String body) throws Exception;

	/**
	 * Three segments after the root, so it does not clash with /server/{id}, which has two.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/status")
	public String getServerConfigStatus(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/ioAddressSummary")
	public Response getServerIOAddressSummary(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/ioAddressAllReserved")
	public Response getServerIOAddressAllReserved(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/profile/{id}/ioAddressSummary")
	public Response getProfileIOAddressSummary(@PathParam("id") String id) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/profile/{id}/ioAddressAllReserved")
	public Response getProfileIOAddressAllReserved(@PathParam("id") String id) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/chassis/{uuid_or_oid}/status")
	public Response getChassisConfigStatus(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception;

	/**
	 * A separate literal segment, status2, gives this variant its own route beside /status.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/server/{uuid_or_oid}/status2")
	public Response getServerConfigStatus2(@PathParam("uuid_or_oid") String uuid_or_oid) throws Exception;

	@GET
	@Path(URI_CONTEXT_ROOT + "/template/{type}/exists/{name}")
	@Produces({ MediaType.APPLICATION_JSON })
	public String templateExists(@PathParam("type") String type, @PathParam("name") String name) throws Exception;

	/**
	 * Binds the first segment after the services root as id, so a POST to .../services/abc/restart
	 * passes id "abc".
	 */
	@POST
	@Path(URI_CONTEXT_ROOT + "/{id}/restart")
	public String restartServer(@PathParam("id") String id) throws Exception;

	// starts a failover
	@POST
	@Path(URI_CONTEXT_ROOT + "/failover/start")
	public Response startFailover(String body) throws Exception;

	// returns endpoints
	@GET
	@Path(URI_CONTEXT_ROOT + "/endpoint")
	public Response getEndpoints(String body) throws Exception;

	// deletes an endpoint
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/endpoint/{id}")
	public Response deleteEndpoint(@PathParam("id") String id) throws Exception;

	// resets local storage for an object
	@POST
	@Path("/resetstorage/{id}")
	public Response resetLocalStorage(@PathParam("id") String id) throws Exception;

	// method to delete cmm profile
	@DELETE
	@Path(URI_CONTEXT_ROOT + "/cmmprofile/{id}")
	public Response deleteCMMProfile(@PathParam("id") String id) throws Exception;

	// getInventory for debug use only.
	@GET
	@Path("/debug/inventory")
	public Response getInventory() throws Exception;

	/**
	 * @param body
	 *            JSON body containing persisted profile objects
	 */
	@PUT
	@Path("/debug/inventory")
	public Response setCachedInventory(String body) throws Exception;

	/**
	 * @param body
	 *            JSON body containing persisted profile objects
	 */
	@DELETE
	@Path("/debug/inventory")
	public Response deleteCachedInventory(String body) throws Exception;

	/**
	 * Retrieve debug flags.
	 */
	@GET
	@Path("/debug/flags")
	public Response debugGetFlags() throws Exception;

	@PUT
	@Path("/debug/flags")
	public Response debugPutFlags(String body, @DefaultValue("n") @QueryParam("persist") String persist) throws Exception;

	/**
	 * Shares /debug/flags with the GET and PUT methods, and the verb alone picks this one.
	 */
	@DELETE
	@Path("/debug/flags")
	public Response debugDeleteFlags() throws Exception;

	/**
	 * Unlike the other debug routes, this path sits under URI_CONTEXT_ROOT.
	 */
	@POST
	@Path(URI_CONTEXT_ROOT + "/debug")
	public Response debugPost(String body) throws Exception;

	/**
	 * The whole list must fit in one path segment, so it cannot contain a slash; splitting it into
	 * separate uuids is left to the implementation.
	 */
	@GET
	@Path(URI_CONTEXT_ROOT + "/statusView/{uuidList}")
	public Response getStatusViews(@PathParam("uuidList") String uuidList) throws Exception;

}
