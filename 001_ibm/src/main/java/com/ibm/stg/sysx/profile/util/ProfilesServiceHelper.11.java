package com.ibm.stg.sysx.profile.util;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.PoolFactory;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.database.Directory;
import com.ibm.stg.sysx.profile.database.DirectoryFactory;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.activation.ProfileActivatorFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.template.StorageSettings;
import com.ibm.stg.sysx.profile.view.EndpointListViewFactory;
import com.ibm.stg.sysx.profile.view.InventoryStatusView;
import com.ibm.stg.sysx.profile.view.InventoryStatusViewFactory;
import com.ibm.stg.sysx.profile.view.PolicyView;
import com.ibm.stg.sysx.profile.view.PolicyViewFactory;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

import javax.naming.NamingException;
import javax.ws.rs.core.Response;

public class ProfilesServiceHelper {
    private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper");

    /**
     * The facade and the directory handle are static, so they are created once when the class
     * loads and shared by every instance and thread.
     */
    private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();
    private static Directory profilesDirectoryHandle = new DirectoryFactory().getDirectory();

    /**
     * Nothing shown sets this field, so the inventory status views below are built with whatever
     * value it holds, starting as null.
     */
    private InventoryService inventoryService = null;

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
            Map mapContents = (Map) parser.parse(contents, Map.class);
            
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
}
