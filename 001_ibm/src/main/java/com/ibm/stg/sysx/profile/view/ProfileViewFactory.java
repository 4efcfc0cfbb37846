package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.Profile;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.RootTemplate;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;

/**
 * Builder of Profile View. Default initializer.
 * 
 */
@Copyright("\n\nLicensed Materials - Property of Northwind\n\n(C) Copyright Northwind Corp. 2012, 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                + "Northwind Corp.\n\n\n")
public class ProfileViewFactory {
    private static final String CLASSNAME = ProfileViewFactory.class.getName();

    private static final CPLogger logger = LoggerFactory.getLogger(ProfileViewFactory.class.getPackage().getName());

    /**
     * Identifier and label both name the "id" property, so grid rows are keyed and labelled by
     * profile id.
     */
    private static final String JSONIdentifier = "id";
    private static final String JSONLabel = "id";

    /**
     * Builds a profile view for the specified profile.
     * 
     * @param persistence
     * @param profile
     * @return profile view instance
     */
    public static ProfileView buildProfileView(PersistenceServicesHDDFacade persistence, Profile profile) {
        String METHOD = "buildProfileView";

        ProfileView view = new ProfileView();
        view.setType("root");
        populateView(persistence, profile, view);

        return view;

    }

    /**
     * Populates the view with data from the profile.
     * 
     * @param persistence
     * @param profile
     * @param view
     */
    protected static void populateView(PersistenceServicesHDDFacade persistence, Profile profile, ProfileView view) {
        String METHOD = "populateView";
        // A null profile yields a view that has only the type set.
        if (profile != null) {

            view.setId(profile.getID());
            view.setProfileName(profile.getName());

            // Get the server info
            EndPoint ep = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(),
                            profile.getEndPointId());
            if (ep != null) {
                // This fills server name, uuid, bay and chassis first, so the multi-bay string
                // below can overwrite the bay id set here.
                populateView(ep, view);
                view.setAddressPresent(ep.hasAddresses(profile));
            }
            RootTemplate template = persistence.getRootTemplate(profile.getTemplateId());
            if (template != null) {
                view.setTemplateId(template.getId());
                view.setTemplateName(template.getName());

                if (ep != null) {
                    // This only runs when both template and endpoint exist; with one slot or
                    // fewer, the single bay id set from the endpoint stays as it is.
                    int numBays = template.getFormFactor().slots();
                    if (numBays > 1) {
                        // In the case of a scalable node we describe its occupied bays in a slightly different manner
                        // vs the normal case
                        // We describe all its occupied bays separated by a comma
                        String allBaysOfNode = ep.getBayID();
                        // The endpoint's bay id must be a plain integer here, or parseInt throws
                        // NumberFormatException and the whole view build fails. Example with 4
                        // slots and bay "3": the result is "3 , 4 , 5 , 6".
                        int curBayNum = Integer.parseInt(allBaysOfNode);
                        for (int bayOffset = 1; bayOffset < numBays; bayOffset++) {
                            curBayNum += 1;
                            allBaysOfNode += " , " + Integer.toString(curBayNum);
                        }
                        view.setBayId(allBaysOfNode);
                    }

                }
                view.setManagementPatternPresent(template.getUsedCategoryTemplateKeys().contains("Management"));
            } else {
                logger.logp(Level.FINE, CLASSNAME, METHOD, "Missing template id: ", profile.getTemplateId());
            }

            // Status falls back to UNASSIGNED when no endpoint is bound; CMM endpoints use the CMM
            // status rule and all other types use the server rule.
            if (ep == null) {
                view.setProfileStatus(ServerProfile.ProfileStatus.UNASSIGNED);
            } else if (ep.getType() == EndPoint.Type.CMM) {
                view.setProfileStatus(CMMProfile.profileStatusForEndpoint(ep));
            } else {
                view.setProfileStatus(ServerProfile.ProfileStatus.profileStatusForEndpoint(ep));
            }

            // Profile types other than ServerProfile and CMMProfile leave the external id unset.
            if (profile instanceof ServerProfile) {
                ServerProfile serverProfile = (ServerProfile) profile;
                view.setExternalId(serverProfile.getExternalId());
            } else if (profile instanceof CMMProfile) {
                CMMProfile cmmProfile = (CMMProfile) profile;
                view.setExternalId(cmmProfile.getExternalId());
            }

        }
    }

    /**
     * Populates the profile view with required data from the corresponding endpoint.
     * 
     * @param ep
     * @param view
     */
    private static void populateView(EndPoint ep, ProfileView view) {
        String METHOD = "populateView";

        if (ep != null) {
            view.setServerName(ep.getName());
            view.setUuid(ep.getUuid());
            view.setBayId(ep.getBayID());
            view.setSubBayId(ep.getSubBayId());
            view.setChassisName(ep.getChassisName());
            if (ep.getType() == EndPoint.Type.LOCATION) {
                // For endpoint type LOCATION we always look for the associated Device endpoint.
                String serverEPId = ep.getAssociatedDeviceEndPointId();

                // An empty or null associated id keeps the LOCATION endpoint's own name and uuid.
                if ((serverEPId != null) && (!serverEPId.isEmpty())) {
                    EndPoint serverEP = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(),
                                    serverEPId);
                    if (serverEP != null) {
                        view.setServerName(serverEP.getName());
                        view.setUuid(serverEP.getUuid());

                    }

                }
            }
        } else {
            // no endpoint found
            logger.logp(Level.FINE, CLASSNAME, "populateView", "Null endpoint");
        }

    }

    /**
     * Builds views for all registered server profiles.
     * 
     * @param p
     * @return collection of profile views
     */
    static ArrayList<ProfileView> buildAllServerProfileViews(PersistenceServicesHDDFacade p) {
        String METHOD = "buildServerProfileViews";

        // get the server profiles (null parameter indicates no filtering of the profiles collections)
        ArrayList<ProfileView> views = new ArrayList<ProfileView>();

        // A null argument means no template filter, so every server profile is read; secondary
        // nodes of a scalable server are skipped so each scalable system appears once.
        for (ServerProfile profile : p.getServerProfilesUsingOptionalServerTemplate(null)) {

            // Handle the case of a scalable node, in which we do NOT display the hidden secondary nodes in the GUI
            if (!profile.isForScalableSecondaryNode()) {
                ProfileView view = ProfileViewFactory.buildProfileView(p, profile);

                views.add(view);
            }
        }
        return views;
    }

    /**
     * Builds views for all registered CMM profiles.
     * 
     * @param p
     * @return collection of profile views
     */
    static ArrayList<ProfileView> buildAllCMMProfileViews(PersistenceServicesHDDFacade p) {
        String METHOD = "buildCMMProfileViews";

        ArrayList<ProfileView> views = new ArrayList<ProfileView>();
        for (CMMProfile profile : p.getCMMProfiles()) {

            ProfileView view = ProfileViewFactory.buildProfileView(p, profile);

            views.add(view);
        }
        return views;
    }

    /**
     * builds a collection of views for the specified collection of profiles
     * 
     * @param p
     * @param profiles
     * @return collection of profile views
     */
    static ArrayList<ProfileView> buildProfileViews(PersistenceServicesHDDFacade p,
                    Collection<? extends Profile> profiles) {
        String METHOD = "buildServerProfileViews";

        ArrayList<ProfileView> views = new ArrayList<ProfileView>();

        for (Profile profile : profiles) {

            ProfileView view = ProfileViewFactory.buildProfileView(p, profile);

            views.add(view);
        }
        return views;
    }

    /**
     * Builds a JSON formatted representation of the specified collection of profiles for display in a data grid form.
     * 
     * @param persistence
     * @param serverProfiles
     * @return JSON string object.
     */
    public static String buildJSON(PersistenceServicesHDDFacade persistence,
                    Collection<? extends Profile> serverProfiles) {
        return buildJSON(buildProfileViews(persistence, serverProfiles));
    }

    /**
     * Builds a JSON formatted representation of the specified profile for display in a data grid form.
     * 
     * @param persistence
     * @param profile
     * @return JSON string object.
     */
    public static String buildJSON(PersistenceServicesHDDFacade persistence, Profile profile) {
        return buildJSON(buildProfileView(persistence, profile));
    }

    /**
     * Builds a JSON formatted representation of the specified profile view for display in a data grid form.
     * 
     * @param view
     * @return JSON string object.
     */
    public static String buildJSON(ProfileView view) {
        String METHOD = "buildJSON";

        // On a serialization failure the warning is logged and an empty string is returned, not
        // JSON.
        String output = "";
        DataStoreView store = new DataStoreView();
        store.setIdentifier(ProfileViewFactory.JSONIdentifier);
        store.setLabel(ProfileViewFactory.JSONLabel);
        store.getItems().add(view);

        // Null properties are kept in the output so every grid column key is present even with no
        // value.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties",
                        false);
        try {
            output = serializer.serialize(store);
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }

        return output;

    }

    /**
     * Builds a JSON formatted representation of the specified collection of profile views for display in a data grid
     * form.
     * 
     * @param views
     * @return JSON string object.
     */
    public static String buildJSON(Collection<ProfileView> views) {
        String METHOD = "buildJSON";

        String output = "";
        DataStoreView store = new DataStoreView();
        store.setIdentifier(ProfileViewFactory.JSONIdentifier);
        store.setLabel(ProfileViewFactory.JSONLabel);
        store.getItems().addAll(views);

        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties",
                        false);
        try {
            output = serializer.serialize(store);
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }

        return output;

    }

    /**
     * Builds a JSON formatted representation of all the registered server profiles for display in a data grid form.
     * 
     * @param p
     * @return JSON string object.
     */
    public static String buildJSONAllServerProfiles(PersistenceServicesHDDFacade p) {
        String METHOD = "buildJSONAllServerProfiles";

        return buildJSON(buildAllServerProfileViews(p));

    }

    /**
     * Builds a JSON formatted representation of all the registered CMM profiles for display in a data grid form.
     * 
     * @param p
     * @return JSON string object.
     */
    public static String buildJSONAllCMMProfiles(PersistenceServicesHDDFacade p) {
        String METHOD = "buildJSONAllCMMProfiles";

        return buildJSON(buildAllCMMProfileViews(p));

    }

}
