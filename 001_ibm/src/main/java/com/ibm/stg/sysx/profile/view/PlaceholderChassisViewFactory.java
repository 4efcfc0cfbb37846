package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.PlaceholderChassis;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class PlaceholderChassisViewFactory {
    private static final String CLASSNAME = PlaceholderChassisViewFactory.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(PlaceholderChassisViewFactory.class.getPackage().getName());

    /**
     * Bays are keyed "1" to "14"; an endpoint bay id outside this range is not found in the map.
     */
    private static final int BAY_SLOTS = 14;

    /**
     * Return a placeholder chassis view object based on current system state, e.g., persistence data.
     * 
     * The system endpoints have well-known locations, and the place holder bay model is utilized to
     * organize this data for easier UI consumption.  Also, if a placeholder chassis exists in persistence,
     * that data will be utilized also.
     * 
     * All data in the returned model comes from the persistence objects (place holder chassis, endpoints, etc.)
     * except for the location mapping.
     * 
     * @param persistence the Persistence layer object from which resources will be retrieved.
     *
     * @return the view object
     */
    public static PlaceholderChassisView buildPlaceHolderChassisView(PersistenceServicesHDDFacade persistence){
        final String METHOD = "buildPlaceHolderChassisView";
        logger.entering(CLASSNAME, METHOD);

        PlaceholderChassisView view = new PlaceholderChassisView();
        
        List<PlaceholderChassis> listOfChassis = persistence.getPlaceholderChassis();
        List<Object> chassisItems = new ArrayList<Object>();
        
        // A null list from persistence produces a view with an empty items list rather than
        // failing.
        if (listOfChassis != null) {
            for (PlaceholderChassis chassis : listOfChassis) {
                if (chassis == null) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Null placeholder chassis in persistence, skipping.");
                    continue;
                }
                
                PlaceholderChassisItem chassisItem = new PlaceholderChassisItem();
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Building place holder chassis: ", chassis.getName());
                
                // Add the easy attributes.

                String chassisUid = chassis.getUuid();
                
                chassisItem.setName(chassis.getName());
                chassisItem.setId(chassis.getId());
                chassisItem.setUuid(chassisUid);
                chassisItem.setDescription(chassis.getDescription());
                
                // Get the profile name.
                
                String chassisProfileId = chassis.getCMMProfileId();
                if (chassisProfileId == null || chassisProfileId.isEmpty()) {
                    // Skip
                } else {
                    
                    // The profile id is stored only when a named profile is found, so the UI never
                    // gets an id without a name.
                    CMMProfile chassisProfile = persistence.getCMMProfile(chassisProfileId);
                    if (chassisProfile == null) {
                        logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve chassis profile for chassis: ", chassis.getName());
                    } else {
                        String chassisProfileName = chassisProfile.getName();
                        if (chassisProfileName == null || chassisProfileName.isEmpty()) {
                            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve chassis profile for chassis: ", chassis.getName());
                        } else {
                            chassisItem.setProfileName(chassisProfileName);
                            chassisItem.setProfileId(chassisProfileId);
                        }
                    }
                }
                
                // Get the template name.
                
                String chassisTemplateId = chassis.getCMMTemplateId();
                if (chassisTemplateId == null || chassisTemplateId.isEmpty()) {
                    // skip
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve chassis template id for chassis: ", chassis.getName());
                    
                } else {
                    
                    TemplateFactory factory = new TemplateFactory(persistence);
                    CMMTemplate chassisTemplate = factory.getCMMTemplateForId(chassisTemplateId);

                    if (chassisTemplate != null) {
                        chassisItem.setTemplateName(chassisTemplate.getName());
                        chassisItem.setTemplateId(chassisTemplateId);
                    } else {
                        logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve chassis template for chassis: ", chassis.getName());
                    }
                    
                }
                
                // Now get all of the endpoints to fill in the bays.
                
                List<EndPoint> chassisEndpoints = persistence.getEndPointsUsingChassisUUID(chassisUid);
                
                // Create the bays and populate them with the endpoint data.  There is no way in the JSON structure to
                // represent the sub-bay information, so we will use ":" to separate the bay and sub-bay ids (which sound like
                // integers, so this should be OK).
                // Use a map to flag bay ids in (possible) use, use a list for the final output container.
                // It is assumed that the number of bays (14) is significantly small, although there can be many endpoints.
                // This map is used to make it easier to figure out what is in bays and sub-bays, as well as how to remove/modify/add.
                Map <String, PlaceholderBay> tmpPCBays = new HashMap<String, PlaceholderBay>();

                // All fourteen top-level bays are created first, so empty bays still appear in the
                // output.
                for (int i = 1; i <= BAY_SLOTS; i++) {
                    // Bay ids range from one to fourteen
                    PlaceholderBay placeHolderBay = new PlaceholderBay();
                    String bayValue = String.valueOf(i);
                    placeHolderBay.setBayId(bayValue);
                    placeHolderBay.setId(chassisUid + "_bay" + bayValue);
                    tmpPCBays.put(String.valueOf(i), placeHolderBay);
                }
                
                if (chassisEndpoints == null || chassisEndpoints.isEmpty()) {
                    // Nothing to do, skip the population.
                    
                } else {
                    
                    // Endpoints are handled in list order; a later endpoint for the same key
                    // replaces the earlier bay entry.
                    for (EndPoint endpoint : chassisEndpoints) {
                        PlaceholderBay pcBay = null;
                        String locationId = "";

                        // Determine bay id and subbay id and assign the appropriate values to the place holder bay.  Note that the model demands that subbays are
                        // treated as independent location containers, i.e., they can contains their own templates and profiles, but generally for our use the
                        // parent CMM profile will be the same for all of the endpoints.
                        
                        if(endpoint != null && endpoint.getType().equals(EndPoint.Type.LOCATION)) {
                            // Skip osimages, etc.
                            
                            String endpointBayId = endpoint.getBayID();
                            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Populating bay with endpoint id: ", endpoint.getUuid(), " and bay id: ", endpointBayId);
                            
                            // An endpoint with a sub-bay but no server profile is treated as a
                            // top-level bay, so its sub-bay id is ignored.
                            if (endpoint.getSubBayId() == null || endpoint.getSubBayId().isEmpty() || (!endpoint.getSubBayId().isEmpty() && (endpoint.getServerProfileId() == null || endpoint.getServerProfileId().isEmpty()))) {
                                
                                // The bay has no sub-bay or no server profile, so just set up a top
                                // level bay information with the slot/bay information and profile information, if any.
                                
                                pcBay = tmpPCBays.get(endpointBayId);
                                
                                if (pcBay != null) {
                                    // Gives the same id as the default bay, for example uuid "c1"
                                    // and bay "3" give "c1_bay3".
                                    locationId = chassisUid + "_bay" + endpointBayId;                                   
                                    pcBay.setLocation(locationId);
                                    pcBay.setId(locationId);
                                } else {
                                    // If we find a bay location in persistence that our Map doesn't contain, it means that that location 
                                    // is an invalid location for this chassis.  We will produce logs, but continue.
                                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not build place holder bay with bay id: ", endpointBayId);
                                }
                                
                            } else {
                                
                                try {
                                    
                                    // Sub-bays and server profiles are both set in the location, so they must be
                                    // handled within the same location, i.e., no split up between the root and a sub-bay.
                                    
                                    String subBayId = endpoint.getSubBayId();
                                    // A non-numeric sub-bay id skips this endpoint after a
                                    // warning; a zero or negative sub-bay also leaves pcBay null.
                                    Integer subBay = Integer.parseInt(subBayId);
                                    if (subBay > 0) {
                                        
                                        // Toss the location in down with the root bay id and the sub bay.
                                        
                                        pcBay = tmpPCBays.get(endpointBayId);
                                        
                                        // A bay id outside 1 to 14 still gets a bay object here,
                                        // unlike the top-level path, which drops it.
                                        if (pcBay == null) {
                                            pcBay = new PlaceholderBay();
                                            // Probably a bad link in this bay chain, just toss on location and allow the backend to deal.
                                            pcBay.setBayId(endpointBayId);
                                        }
                                        
                                        // Bay "3", sub-bay "2" of chassis "c1" gives "c1_bay3:2";
                                        // Integer formatting drops leading zeros, so "02" becomes
                                        // 2.
                                        locationId = chassisUid + "_bay" + endpointBayId + ":" + subBay;                                        
                                        pcBay.setLocation(locationId);
                                        pcBay.setId(locationId);
                                        // Stores the raw string, which may differ from the parsed
                                        // number used in the id above, for example "02".
                                        pcBay.setSubBayId(subBayId);
                                    }

                                } catch(NumberFormatException e) {
                                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "endpoint: ", endpoint.getName(), " UUID:", endpoint.getUuid(), " has non-numeric bay id:", endpoint.getBayID(), " or subbay id:", endpoint.getSubBayId());
                                }
                                
                            }
                            
                            if (pcBay != null) {
                                // Get the profile name for this bay.

                                String profileId = endpoint.getServerProfileId();
                                // Profile lookup happens even for an empty or null profile id; the
                                // bay stays unassigned when nothing is returned.
                                ServerProfile profile = persistence.getServerProfile(profileId);
                                if (profile != null) {
                                    // get the profile name
                                    String profileName = profile.getName();
                                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Setting profile name: ", profileName, " for bay: ", endpointBayId);
                                    pcBay.setProfileName(profileName);
                                    pcBay.setProfileId(profileId);
                                } else {
                                    // There is no profile for that id, the bay is left unassigned.
                                    logger.logp(Level.FINER, CLASSNAME, METHOD, "No profile found, setting unassigned value."); 
                                }

                                // Get the template name (may not have a template assigned to it, thus, the need to check).

                                String templateId = endpoint.getServerTemplateId();
                                // Only a null template id is skipped; an empty id is still looked
                                // up.
                                if(templateId != null) {
                                    TemplateFactory factory = new TemplateFactory(persistence);
                                    ServerTemplate serverTemplate = factory.getServerTemplateForId(templateId);

                                    if (serverTemplate != null) {
                                        String templateName = serverTemplate.getName();
                                        String formFactor = serverTemplate.getFormFactor().toString();
                                        logger.logp(Level.FINER, CLASSNAME, METHOD, "Setting template name: ", templateName, " for bay: ", endpointBayId, " with form factor: ", formFactor);
                                        pcBay.setTemplateName(templateName);
                                        pcBay.setTemplateId(templateId);
                                        pcBay.setFormFactor(formFactor);
                                    } else {
                                        logger.logp(Level.FINER, CLASSNAME, METHOD, "No server template found for template id: ", templateId); 
                                    }
                                }
                            }
                        }

                        // A non-location endpoint leaves pcBay null, so it never changes the map.
                        if (pcBay != null && endpoint != null) {
                            logger.logp(Level.FINER, CLASSNAME, METHOD, "Adding place holder bay: ", pcBay);
                            // This may replace an existing bay if it is empty (represents the root bay only, i.e., 0 or empty sub-bay id), but allow it to happen. 
                            if(!(pcBay.getSubBayId().isEmpty())){                              
                                // We need to check if there is an existing entry, if so, delete it since we have presumably the most up to date
                                // entry at this point (could already have a sub-bay number in the map).
                                if(tmpPCBays.containsKey(pcBay.getBayId())){
                                    // Once a bay has a sub-bay entry, its root entry is dropped so
                                    // the bay is not listed twice.
                                    tmpPCBays.remove(pcBay.getBayId());
                                }
                                // Sub-bay entries use the key "bay:subbay", for example "3:2", so
                                // several sub-bays of one bay can exist side by side.
                                tmpPCBays.put(pcBay.getBayId() + ":" + pcBay.getSubBayId(), pcBay);
                            } else {
                                tmpPCBays.put(pcBay.getBayId(), pcBay);
                            }
                        }
                    }
                }
                
                // Convert the map values to a list for the UI.  The order of the bays and subbays is undefined.
                chassisItem.getBays().addAll(tmpPCBays.values());
                
                chassisItems.add(chassisItem);
            }
        } else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "No placeholder chassis in persistence found.");
        }

        view.setItems(chassisItems);
        logger.exiting(CLASSNAME, METHOD, view); 

        return view;
    }

}
