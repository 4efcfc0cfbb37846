package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.PortPhysicalFunctionTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.view.ProfileViewFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ProfilesServiceHelper {

    private static CPLogger logger = LoggerFactory.getLogger(ProfilesServiceHelper.class.getName());
    
    /**
     * A single static facade is shared by every instance of this helper and every call it makes.
     */
    private static PersistenceServicesHDDFacade persistenceFacade = new PersistenceServicesHDDFacade();
    
    /**
     * Builds an {"items":[...]} body holding one summary per CMM profile that uses the template.
     * When no profile uses it, the result is an empty items array.
     */
    private String retrieveCMMTemplateDependents(CMMTemplate template) {
        final String METHOD = "retrieveCMMTemplateDependents";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, template);
        String response = "{items:[]}";
        
        JSONArray dependentsJSONArray = new JSONArray();
        List<CMMProfile> assocCMMProfs = persistenceFacade.getCMMProfilesUsingOptionalCMMTemplate(template);
        for (CMMProfile prof : assocCMMProfs) {
            JSONObject dependent = this.retrieveCMMProfileInfo(prof);
            dependentsJSONArray.add(dependent);
        }
        
        // wrap up the results
        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("items", dependentsJSONArray);
        response = jsonResponse.toString();
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }

    /**
     * Builds a one-profile summary. Fields start as UNASSIGNED and are overwritten only when a
     * matching endpoint is found, so a dangling template id or endpoint id still yields a complete
     * object.
     */
    private JSONObject retrieveCMMProfileInfo(CMMProfile cmmProf) {
        final String METHOD = "retrieveCMMProfileInfo";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, cmmProf);
        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Dump of ServerProfile: ",
                cmmProf.toString());
        String cmmProfName = cmmProf.getName();
        String chassisUUID = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String chassisName = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String profileStatus = ServerProfile.ProfileStatus.UNASSIGNED.name();
        String cmmTemplateName = "";
        
        // get the template associated with this cmm profile
        TemplateFactory templateFactory = new TemplateFactory(persistenceFacade);
        String cmmTemplateId = cmmProf.getCMMTemplateId();
        CMMTemplate cmmTemplate = templateFactory.getCMMTemplateForId(cmmTemplateId);
        // A missing template is only logged, and cmmTemplateName stays an empty string.
        if (cmmTemplate != null) {
            cmmTemplateName = cmmTemplate.getName();
        } else {
            logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "CMM template id ", cmmTemplateId,
                    " exists without matching CMmProfile in persistence!");
        }
        
        // get the endpoint for this cmm profile
        String endPointId = cmmProf.getEndPointId();
        if (endPointId != null && !endPointId.isEmpty()) {
            // get the corresponding endpoint from persistence
            EndPoint endpoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), endPointId);
            if (endpoint == null) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "CMM profile ", cmmProf.getID(),
                        " is associated with an id of an endpoint that no longer exists: ", endPointId);
            } else {
                // An endpoint of the wrong type is logged but still used for the chassis fields
                // and status.
                if (endpoint.getType() != EndPoint.Type.CMM) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "CMM profile ", cmmProf.getID(),
                            " is associated with an endpoint that is not a location!  EndpointId: ", endPointId);
                } 
                chassisUUID = endpoint.getUuid();
                chassisName = endpoint.getChassisName();
                
                // profile status
                ServerProfile.ProfileStatus epProfileStatus = CMMProfile.profileStatusForEndpoint(endpoint);
                // A null status from the endpoint keeps the UNASSIGNED default.
                if (epProfileStatus != null) {
                    profileStatus = epProfileStatus.name();
                }
            }
        }
        
        // build the JSON
        JSONObject cmmProfInfo = new JSONObject();
        cmmProfInfo.put("id", cmmProf.getID());
        // name
        cmmProfInfo.put("cmmProfileName", cmmProfName);
        cmmProfInfo.put("cmmTemplateName", cmmTemplateName);
        cmmProfInfo.put("chassisName", chassisName);
        cmmProfInfo.put("cmmUUID", chassisUUID);
        cmmProfInfo.put("profileStatus", profileStatus);
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        return cmmProfInfo;
    }

    /**
     * Fetch the server profiles that use the given server template and return them as JSON.
     * 
     * @param srvTemplate
     *            - the template to use for filtering
     * @return the JSON response body, or null if no template is given
     */
    public String retrieveServerTemplateDependents(ServerTemplate srvTemplate) {
        final String METHOD = "retrieveServerTemplateDependents";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, srvTemplate);

        // A null template returns null rather than a JSON body, so callers must treat null as not
        // found.
        if (srvTemplate == null) {
            return null; // resource not found
        }
        
        // Endpoints are built from inventory before profiles are read, so the endpoint lookups
        // behind the JSON views can find them.
        this.createAllEndPointsFromInventory();
        
        // Turn it into a list of the server profiles using this template
        List<ServerProfile> assocSrvProfs = persistenceFacade.getServerProfilesUsingOptionalServerTemplate(srvTemplate);
        String responseBody = ProfileViewFactory.buildJSON(persistenceFacade, assocSrvProfs);

        return responseBody;
    }
    
    public String listProfiles(String id) {
        final String METHOD = "listProfiles";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        
        String response = "{}"; //default to empty result

        // The same endpoint refresh runs on every listing, whether or not an id is given.
        this.createAllEndPointsFromInventory();

        // A null id lists every server profile. An unknown id leaves the "{}" default, so "not
        // found" and "empty" look the same to the caller.
        if (id == null) {
            // No id, list all profiles
            response = ProfileViewFactory.buildJSONAllServerProfiles
                (ProfilesServiceHelper.getPersistenceFacade());
        } else {
            // ID specified
            // Check if valid server profile
            ServerProfile profile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(id);

            if (profile != null) {
                response = ProfileViewFactory.buildJSON(ProfileViewFactory.buildProfileView(
                        getPersistenceFacade(), profile));
            }
  
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }
    
    /**
     * Delete the server profile for the given ID
     * 
     * @param id
     * @return
     */
    public Response deleteProfile(String id) {
        final String METHOD = "deleteProfile";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id);

        // The response starts as SUCCESS and is only replaced when the delete reports failure.
        Response rc = ProfileServiceRESTResponse
                        .createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
        // The profile is looked up and passed straight to deleteProfile, with no null check here.
        // An unknown id therefore depends on how deleteProfile treats null; only a false result
        // turns into UNKNOWN_ERROR.
        boolean deleted = getPersistenceFacade().deleteProfile(
                getPersistenceFacade().getServerProfile(id));
        if (!deleted) {
            rc = ProfileServiceRESTResponse
                    .createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, rc);
        return rc;
    }
    
    /**
     * List all CMM profiles, or only the one with the given id, as JSON.
     * 
     * @param id
     *            - the CMM profile to list, or null for all
     * @return
     */
    public String listCMMProfiles(String id) {
        final String METHOD = "listCMMProfiles";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        
        String response = "{}"; //default to empty result

        // The CMM listing refreshes endpoints from inventory in the same way before reading
        // profiles.
        this.createAllEndPointsFromInventory();

        // A null id lists all CMM profiles. An unknown id returns "{}" instead of an error.
        if (id == null) {
            // No id, list all profiles
            response = ProfileViewFactory.buildJSONAllCMMProfiles
                (ProfilesServiceHelper.getPersistenceFacade());
        } else {
            // ID specified
            // Check if valid CMM profile
            CMMProfile profile = ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(id);

            if (profile != null) {
                response = ProfileViewFactory.buildJSON(ProfileViewFactory.buildProfileView(
                        getPersistenceFacade(), profile));
            }
  
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }
    
    /**
     * Update a CMM profile's name 
     * 
     * @param id
     * @param contents
     * @return
     */
    public Response updateCMMProfile(String id, String contents) {
        final String METHOD = "updateCMMProfile";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, contents);

        Response response = null;
        if ((contents != null) && (id != null)) {
            // check that this id is a real cmm profile
            CMMProfile profById = persistenceFacade.getCMMProfile(id);
            if (profById == null) {
                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
            } else {
                // parse out the new values to be used
                try {
                    // A body that fails to parse raises IOException, which the catch block logs.
                    // The response stays null, so the caller receives UNKNOWN_ERROR.
                    JSONObject requestJSON = JSONObject.parse(contents);
                    
                    // check the new display name is not in use
                    String newName = (String) requestJSON.get("profileName");
                    if (newName != null && !newName.isEmpty()) {
                        CMMProfile profByName = persistenceFacade.getCMMProfileByName(newName);
                        if (profByName != null) {
                            // If the existing profile name is same as what is being passed in, return a ok response.
                            if (profById.getID().equals(profByName.getID())) {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"Profile name already what is requested; doing nothing, returning success");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                            } else {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"The profile name is already in use");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
                            }
                        } else {
                            // set the new name
                            profById.setName(newName);
                            saveCMMProfile(profById);
                            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                        }
                    } else {
                        logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Defect?  New name passed in is null or empty!");
                    }
                } catch (IOException ioe) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Exception when parsing request body: ",
                            ioe);
                }
            }
        }
        
        // Every path that set no response ends here: null id or contents, an empty name, or a body
        // that failed to parse. All of them are reported as UNKNOWN_ERROR.
        if (response == null) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }
    
    /**
     * Update a profile's attributes (name, ...)
     * 
     * @param id
     * @param contents
     * @return
     */
    public Response updateProfile(String id, String contents) {
        final String METHOD = "updateProfile";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, contents);

        Response response = null;
        if ((contents != null) && (id != null)) {
            // check that this id is a real profile
            ServerProfile profById = persistenceFacade.getServerProfile(id);
            if (profById == null) {
                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
            } else {
                // parse out the new values to be used
                try {
                    JSONObject requestJSON = JSONObject.parse(contents);
                    
                    // check the new display name is not in use
                    String newName = (String) requestJSON.get("profileName");
                    // A missing or empty profileName leaves response null, which becomes
                    // UNKNOWN_ERROR at the end unless the assignedNode branch below sets a
                    // response.
                    if (newName != null && !newName.isEmpty()) {
                        ServerProfile profByName = persistenceFacade.getServerProfileByName(newName);
                        if (profByName != null) {
                            // If the existing profile name is same as what is being passed in, return a ok response.
                            if (profById.getID().equals(profByName.getID())) {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"Profile name already what is requested; doing nothing, returning success");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                            } else {
                                logger.logp(Level.INFO,"com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",METHOD,"The profile name is already in use");
                                response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
                            }
                        } else {
                            // Get any existing secondary profiles
                            List<ServerProfile> secondaryProfiles = new ArrayList<ServerProfile>();
                            // Secondary profiles are gathered before any name is changed, so the
                            // rename is applied only to those that still resolve. Blank ids and
                            // ids with no stored profile are logged and skipped rather than
                            // failing the whole update.
                            for (String secondaryId : profById.getSecondaryProfileIDs()) {
                                if (secondaryId == null || secondaryId.isEmpty()) {
                                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Invalid secondary profile for profile ", id);
                                } else {
                                    ServerProfile secondary = persistenceFacade.getServerProfile(secondaryId);
                                    if (secondary != null) {
                                        secondaryProfiles.add(secondary);
                                    } else {
                                        logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Failed to look up secondary profile ",
                                                    secondaryId, " for profile ", id);
                                    }
                                }
                            }
                            
                            // set the new name on the profile and secondary profiles
                            profById.setName(newName);
                            for (ServerProfile secondary : secondaryProfiles) {
                                secondary.setDisplayName(newName);
                            }
                            
                            // save the modified profiles
                            saveServerProfile(profById);
                            for (ServerProfile secondary : secondaryProfiles) {
                                saveServerProfile(secondary);
                            }
                            
                            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.RESOURCE_MODIFIED_NO_CONTENT);
                        }
                    } else {
                        logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Defect?  New name passed in is null or empty!");
                    }
                    
                    String assignedNode = (String) requestJSON.get("assignedNode");
                    if (assignedNode != null) {
                        // Only the exact value "none" unassigns; any other assignedNode value is
                        // ignored. When it matches, the unassign result replaces any response
                        // already set by the rename step, so a rename that succeeded can still be
                        // reported with the unassign outcome.
                        if (assignedNode.equals("none")) {
                            response = unassignProfile(id, null);
                        }
                    }
                    
                } catch (IOException ioe) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Exception when parsing request body: ",
                            ioe);
                }
            }
        }
        
        // As in updateCMMProfile, any path that left response null, including a parse failure,
        // becomes UNKNOWN_ERROR.
        if (response == null) {
            response = ProfileServiceRESTResponse.createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, response);
        return response;
    }

    
    @SuppressWarnings("unchecked")
    private JSONObject retrieveServerProfileInfo(ServerProfile srvProf) {
        final String METHOD = "retrieveServerProfileInfo";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, srvProf);
        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Dump of ServerProfile: ",
                srvProf.toString());
        String srvProfName = srvProf.getName();
        String srvName = "";
        String bayId = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String chassisName = MRIUtils.getMRIString("UNASSIGNED", MRIUtils.getLocale());
        String profileStatus = ServerProfile.ProfileStatus.UNASSIGNED.name();
        String srvTemplateName = "";
        
        // get the template associated with this server profile
        TemplateFactory templateFactory = new TemplateFactory(persistenceFacade);
        String srvTemplateId = srvProf.getServerTemplateId();
        ServerTemplate srvTemplate = templateFactory.getServerTemplateForId(srvTemplateId);
        if (srvTemplate != null) {
            srvTemplateName = srvTemplate.getName();
        } else {
            logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server template id ", srvTemplateId,
                    " exists without matching ServerProfile in persistence!");
        }
        
        // get the endpoint for this server profile
        String locEPId = srvProf.getEndPointId();
        if (locEPId != null && !locEPId.isEmpty()) {
            // get the corresponding endpoint from persistence
            EndPoint locEP = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), locEPId);
            if (locEP == null) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server profile ", srvProf.getID(),
                        " is associated with an id of an endpoint that no longer exists: ", locEPId);
            } else {
                // A non-LOCATION endpoint is only logged; its bay and chassis values are still
                // read.
                if (locEP.getType() != EndPoint.Type.LOCATION) {
                    logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Server profile ", srvProf.getID(),
                            " is associated with an endpoint that is not a location!  EndpointId: ", locEPId);
                }
                
                // get the endpoint for the associated device to get the server name
                EndPoint devEP = null;
                String devEPId = locEP.getAssociatedDeviceEndPointId();
                // The server name comes from the device endpoint linked to the location. If either
                // the id or that endpoint is missing, the name stays empty.
                if (devEPId != null) {
                    devEP = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), devEPId);
                }
                if (devEP != null) {
                    srvName = devEP.getName();
                }
                
                bayId = locEP.getBayID();
                chassisName = locEP.getChassisName();
                
                // profile status
                ServerProfile.ProfileStatus epProfileStatus = ServerProfile.ProfileStatus.profileStatusForEndpoint(locEP);
                // A null status from the endpoint keeps the UNASSIGNED default.
                if (epProfileStatus != null) {
                    profileStatus = epProfileStatus.name();
                }
            }
        }
        
        // build the JSON
        JSONObject srvProfInfo = new JSONObject();
        srvProfInfo.put("serverProfileName", srvProfName);
        srvProfInfo.put("serverTemplateName", srvTemplateName);
        srvProfInfo.put("serverName", srvName);
        srvProfInfo.put("bayId", bayId);
        srvProfInfo.put("chassisName", chassisName);
        // failover is always false in this summary.
        srvProfInfo.put("failover", false);
        srvProfInfo.put("profileStatus", profileStatus);
        
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD);
        return srvProfInfo;
    }

    
    /**
     * Delete the template with the given id
     * 
     * @param id
     *            - the template to delete; its prefix selects the template factory
     * @return
     */
    public Response deleteTemplateForId(String id) {
        final String METHOD = "deleteTemplateForId";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id);

        TemplateFactory factory = null;

        Response output = ProfileServiceRESTResponse
                        .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);

        // A null or empty id skips the deletion and returns the INVALID_REQUEST response prepared
        // above.
        if ((id != null) && (id.isEmpty() == false)) {
            // The id prefix picks the factory, for example "portPFPattern:x" uses
            // PortPhysicalFunctionTemplateFactory. An id with no known prefix goes to the base
            // TemplateFactory, so the prefix checks must stay ahead of that fallback.
            if (id.startsWith("adapterPattern:")) {
                factory = new AdapterTemplateFactory(persistenceFacade);
            } else if (id.startsWith("portPFPattern:")) {
                factory = new PortPhysicalFunctionTemplateFactory(persistenceFacade);
            } else if (id.startsWith("portVirtualizationPattern:")) {
                factory = new PortVirtualizationTemplateFactory(persistenceFacade);
            } else {
                factory = new TemplateFactory(persistenceFacade);
            }
            output = factory.deleteTemplate(id);
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, output);
        return output;
    }
    
}
