package com.ibm.stg.sysx.profile.util;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.PlaceholderChassis;
import com.ibm.stg.sysx.profile.PlaceholderChassisFactory;
import com.ibm.stg.sysx.profile.SupportedIOAdapterFactory;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.view.DeployChassis;
import com.ibm.stg.sysx.profile.view.DeployView;
import com.ibm.stg.sysx.profile.view.DeployViewFactory;
import com.ibm.stg.sysx.profile.view.PlaceholderChassisView;
import com.ibm.stg.sysx.profile.view.PlaceholderChassisViewFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of Exemplar Systems\n\n(C) Copyright Exemplar Systems 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExemplar Systems.\n\n\n")
public class ProfilesServiceHelper {

    private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper");
    
    private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();
    
    private InventoryService inventoryService = null;
    
    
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
                                          null,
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
                                          null,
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

}
