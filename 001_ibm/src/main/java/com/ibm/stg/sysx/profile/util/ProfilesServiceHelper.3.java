package com.ibm.stg.sysx.profile.util;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.PoolFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.sysmgmt.utils.Copyright;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

/**
 * Helper class for the REST Services for consumable logic that may be used across different
 * services.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfilesServiceHelper {
    
    /** The logger */
    private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper");
    
    private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();
    
    private static final String[] AllEndPoints  = {"*ALL" };    
    
    private InventoryService inventoryService = null;
    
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


}
