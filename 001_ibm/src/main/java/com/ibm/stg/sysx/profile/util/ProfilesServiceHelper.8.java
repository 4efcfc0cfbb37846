package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONObject;
import com.ibm.ofm.blockdata.SystemType;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.FibreChannelBootTargetProperties;
import com.ibm.stg.sysx.profile.IFMServiceManager;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.PoolFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.database.Directory;
import com.ibm.stg.sysx.profile.database.DirectoryFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.template.BootSettings;
import com.ibm.stg.sysx.profile.service.template.BootSettingsFactory;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.sample.TemplateTestData;
import com.ibm.stg.sysx.profile.view.ChassisConfigurationDetails;
import com.ibm.stg.sysx.profile.view.PolicyView;
import com.ibm.stg.sysx.profile.view.PolicyViewFactory;
import com.ibm.stg.sysx.profile.view.ServerConfigurationDetails;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfilesServiceHelper {

    private static CPLogger logger = LoggerFactory
            .getLogger("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper");

    /**
     * Shared across all instances. setPersistenceFacade swaps it process-wide.
     */
    private static PersistenceServicesHDDFacade persistenceFacade =
            new PersistenceServicesHDDFacade();
    /**
     * The directory handle is created once when the class loads, and it is used only by the store
     * methods.
     */
    private static Directory profilesDirectoryHandle = new DirectoryFactory().getDirectory();
    private InventoryService inventoryService = null;

    /**
     * Builds a sample endpoint, server profile, FC template, boot settings and server template,
     * and persists the endpoint. It then renders the IFM text twice, the second time with the SAN
     * targets replaced. Each call stores new templates, and it reuses the endpoint for the fixed
     * uuid.
     */
    public String getIFMDataBlock() throws UnsupportedEncodingException {
        String method = "getIFMDataBlock";

        Map<String, String> poolData = new HashMap<String, String>();
        FibreChannelBootTargetProperties fcBootTargetData = null;

        // build attributes to pass into IFMServiceManager
        poolData.put("FIBRE", "Emulex:Emulex WWN Addresses"); // fixed here
        poolData.put("ETHERNET", "IBM:IBM MAC Addresses"); // fixed here

        // Start with template info:
        //
        String jsonStr =
                "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"name\":\"Porky Pig\",\"type\":\"Server\",\"description\":\"Pig Server Template\",\"nodeType\":\"sysx\",\"formFactor\":\"2s\",\"storageSettings\":{},\"bootSettings\":{},\"adapterSettings\":null,\"templates\":[]}]}";

        // The profile needs an endpoint
        String uuid = "X4282";
        // The lookup creates the endpoint when none exists for the uuid, so repeated calls reuse
        // and overwrite the same record.
        EndPoint endpoint =
                EndPointFactory.lookupByUUIDCreateIfNeeded(
                        PersistenceServicesHDDFacade.getPersistence(), uuid);
        endpoint.setLocationId("123456" + "_bay13");
        endpoint.setBayID("3");
        endpoint.setChassisName("Jordan's chassis");
        endpoint.setName("ITE 3");


        // Now we can build the profile
        ServerProfile sp = new ServerProfile(endpoint);
        sp.setID("09876");
        sp.setName("Jordan's profile");
        sp.setIfmBinaryDataBlock(new byte[] {0x00, 0x1a, 0x64, 0x76, 0x00, 0x00});
        sp.setEndPointId(endpoint.getId());
        // The profile and the endpoint reference each other by id. Both links are set before the
        // endpoint is saved.
        endpoint.setServerProfileId(sp.getID());

        // and the template
        TemplateFactory factory = new TemplateFactory(persistenceFacade);
        // Add a bootSettings/bootTarget
        //
        String ctJson =
                "{\"identifier\":\"id\",\"label\":\"name\",\"items\":[{\"primary\":\"{\\\"items\\\":[{\\\"order\\\":\\\"0\\\",\\\"wwpn\\\":\\\"12:34:56:78:12:34:56:78\\\",\\\"lun\\\":\\\"0\\\",\\\"drag\\\":false,\\\"add\\\":true,\\\"remove\\\":false}]}\",\"inUse\":false,\"secondary\":\"{\\\"items\\\":[{\\\"order\\\":\\\"0\\\",\\\"wwpn\\\":\\\"87:65:43:21:87:65:43:21\\\",\\\"lun\\\":\\\"0\\\",\\\"drag\\\":false,\\\"add\\\":true,\\\"remove\\\":false}]}\",\"useCount\":0,\"checkvalue\":true,\"lunbuttonvalue\":false,\"type\":\"FibreChannel\",\"id\":\"X1974\",\"name\":\"CQFCtest2\",\"description\":\"\",\"uri\":\"/ibm/director/rest/profiles/services/template/62\",\"userDefined\":true}]}";
        String idToReplace = MockUtils.getIdFromJsonIndex0(ctJson);
        // The id is stripped so that createTemplate assigns its own. The old value is kept in
        // idToReplace for the rewrite of the boot settings below.
        ctJson = TemplateTestData.jsonRemoveId(ctJson);
        String ctId = factory.createTemplate(ctJson);

        // Use the createBootSettings factory to create a proper boot settings.
        String bsJson =
                "{\"bootConfig\": \"specify\",\"bootOrder\": \"UEFI and Legacy\",\"bootOrderTable\": [{\"option\": \"Fibre Channel (SAN)\",\"devicePort\": \"3\",\"deviceSlot\": \"2\",\"template\": \"X1974\",\"target\": \"all\"},{\"option\": \"Fibre Channel (SAN)\",\"devicePort\": \"6\",\"deviceSlot\": \"8\",\"template\": \"X1974\",\"target\": \"secondary\"},{\"option\": \"DSA\",\"device\": \"\",\"template\": \"\",\"target\": \"primary\"}],\"bootWoLTable\": [{}]}";
        // The boot order rows name the sample FC template by the id embedded in ctJson. That
        // template was stored under a newly assigned id, so each "template" value equal to the old
        // id is rewritten to ctId before parsing. Otherwise the FC boot targets would point at a
        // template that was never stored.
        bsJson = MockUtils.replacePropValInJson(bsJson, "template", idToReplace, ctId);
        BootSettings bootSettings = BootSettingsFactory.createBootSettings(bsJson);
        // The order matters here: the FC template must already be persisted before the boot
        // settings resolve their SAN targets through persistenceFacade.
        fcBootTargetData = bootSettings.getFCBootTargetProperties(persistenceFacade);

        // The server template is read back from persistence by its generated uid, which is why it
        // must be created before this lookup.
        String uid = factory.createTemplate(jsonStr);
        ServerTemplate st =
                (ServerTemplate) persistenceFacade.getFromPersistence(ServerTemplate
                        .persistenceId(uid));
        // The endpoint is saved only after the template id is set, so the persisted record carries
        // both the profile id and the template id.
        endpoint.setServerTemplateId(st.getId());
        persistenceFacade.saveEndpoint(endpoint);

        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getIFMDataBlock");

        IFMServiceManager ifmSM =
                new IFMServiceManager(persistenceFacade, poolData, fcBootTargetData,
                        SystemType.SYSTEM_X_SINGLEWIDE, endpoint, sp, 1, 8);
        byte[] ifmBinaryData = ifmSM.getIFMBinaryDataForSpecTest(false);
        if (ifmBinaryData == null) {
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "getIFMDataBlock",
                    "Could not get IFM data: getIFMBinaryDataForSpecTest() method returned null");
            String emptyResult = "";
        }

        String data = ifmSM.getIFMTextDataForSpecTest();
        if (data == null) {
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "getIFMDataBlock",
                    "Could not get IFM data: getIFMTextDataForSpecTest() method returned null");
            // An empty string is returned in place of null, so callers always receive a non-null
            // String.
            data = ""; // allow fall thru to return something
        }

        // Replace the SAN targets with a single primary and a single secondary target
        fcBootTargetData.primarySANTargetMap.clear();
        fcBootTargetData.scndarySANTargetMap.clear();
        fcBootTargetData.primarySANTargetMap.put("13:34:56:78:12:34:56:79", 1);
        fcBootTargetData.scndarySANTargetMap.put("88:65:43:21:87:65:43:22", 1);

        IFMServiceManager ifmSM2 =
                new IFMServiceManager(persistenceFacade, poolData, fcBootTargetData,
                        SystemType.SYSTEM_X_SINGLEWIDE, endpoint, sp, 1, 8);

        // Only this second text result is returned. The text from the first manager is overwritten
        // here.
        data = ifmSM2.getIFMTextDataForSpecTest();
        if (data == null) {
            logger.logp(Level.SEVERE, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "getIFMDataBlock",
                    "Could not get IFM data: getIFMTextDataForSpecTest() method returned null");
            data = ""; // allow fall thru to return something
        }

        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getIFMDataBlock", data);
        return data;
    }


    /**
     * Never returns a lookup miss: a new endpoint is created for an unknown uuid.
     */
    public EndPoint getEndPointForUUID(String uuid) {
        EndPoint rc =
                EndPointFactory.lookupByUUIDCreateIfNeeded(
                        PersistenceServicesHDDFacade.getPersistence(), uuid);
        return rc;
    }

    /**
     * This behaves like getEndPointForUUID but keys on the location id, and it also creates the
     * endpoint when it is absent.
     */
    public EndPoint getEndPointForLocationIDCreateIfNeeded(String locationID) {
        EndPoint rc =
                EndPointFactory.lookupByLocationCreateIfNeeded(
                        PersistenceServicesHDDFacade.getPersistence(), locationID);
        return rc;
    }

    public static ServerTemplate getServerTemplateForId(String templateId) {
        final String METHOD = "getServerTemplateForId";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getServerTemplateForId", templateId);
        ServerTemplate rc = null;
        Serializable persistentObject =
                persistenceFacade.getFromPersistence(MapKey.getIdKey(templateId));
        // A null result, or an object of another type stored under this key, yields null rather
        // than a ClassCastException.
        if (persistentObject instanceof ServerTemplate) {
            rc = (ServerTemplate) persistentObject;
        }

        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "getServerTemplateForId", rc);
        return rc;
    }

    public void saveEndPoint(EndPoint endPoint) {
        persistenceFacade.saveEndpoint(endPoint);
    }

    public void saveServerProfile(ServerProfile profile) {
        persistenceFacade.saveServerProfile(profile);
    }

    /**
     * Stores through the directory handle, not through persistenceFacade, so it is a separate
     * store from saveServerProfile.
     */
    public boolean storeServerProfile(ServerProfile profile) throws Exception {
        return profilesDirectoryHandle.storeProfile(profile);
    }

    public boolean storeCMMProfile(CMMProfile profile) throws Exception {
        return profilesDirectoryHandle.storeProfile(profile);
    }

    public Response buildTemplateFromServer(String uuid, String contents) {
        final String METHOD = "buildTemplateFromServer";
        String templateName = null;
        // An absent or empty body is accepted, and the name stays null. Only a body that is
        // present must carry a non-empty templateName.
        if (contents == null || contents.isEmpty()) {
            // No request body: template name stays null
        } else {
            // Get provided template name; a missing key is treated as an invalid name.
            try {
                // An unparsable body is reported as INTERNAL_PROBLEM, while a missing or empty
                // name is reported as INVALID_REQUEST.
                JSONObject json = JSONObject.parse(contents);
                // The cast assumes templateName is a JSON string. Any other value type throws
                // ClassCastException here, and the IOException handler does not catch it.
                templateName = (String) json.get("templateName");
            } catch (IOException ioe) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromServer",
                        "Input request body is not valid JSON: ", ioe);
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
                return response;
            }
            // A missing key reads as null and is rejected in the same way as an empty string.
            if (templateName == null || templateName.isEmpty()) {
                logger.logp(
                        Level.WARNING,
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromServer",
                        "Input request templateName is an empty string -- invalid name!");
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
                return response;
            }
        }
        TemplateFactory factory = new TemplateFactory(persistenceFacade);

        // Check if the name matches an existing template name
        ServerTemplate templateByName = factory.getServerTemplateForName(templateName);
        Response response;
        if (templateByName != null) {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "buildTemplateFromServer", "Desired template name (", templateName,
                    ") already in use");
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        } else {
            // The endpoint is created if it is absent, so an unknown uuid still reaches template
            // creation.
            EndPoint serverEP =
                    EndPointFactory.lookupByUUIDCreateIfNeeded(
                            PersistenceServicesHDDFacade.getPersistence(), uuid);
            // The returned string is either the new template uid or error text.
            // createResponseEnsureJSONBody wraps either one into the response.
            String uidOrError = factory.createTemplateFromServer(serverEP, templateName);

            response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(uidOrError);

        }
        return response;
    }

    /**
     * This mirrors buildTemplateFromServer, but it checks names against CMM templates and builds
     * from a CMM endpoint.
     */
    public Response buildTemplateFromCMM(String uuid, String contents) {
        final String METHOD = "buildTemplateFromCMM";
        String templateName = null;
        if (contents == null || contents.isEmpty()) {
            // No request body: template name stays null
        } else {
            // Get provided template name; a missing key is treated as an invalid name.
            try {
                JSONObject json = JSONObject.parse(contents);
                // The same cast assumption applies here: a non-string templateName throws
                // ClassCastException.
                templateName = (String) json.get("templateName");
            } catch (IOException ioe) {
                logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromCMM",
                        "Input request body is not valid JSON: ", ioe);
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
                return response;
            }
            if (templateName == null || templateName.isEmpty()) {
                logger.logp(
                        Level.WARNING,
                        "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                        "buildTemplateFromCMM",
                        "Input request templateName is an empty string -- invalid name!");
                Response response =
                        ProfileServiceRESTResponse
                                .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
                return response;
            }
        }
        TemplateFactory factory = new TemplateFactory(persistenceFacade);

        // Check if the name matches an existing template name
        CMMTemplate templateByName = factory.getCMMTemplateForName(templateName);
        Response response;
        if (templateByName != null) {
            logger.logp(Level.INFO, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                    "buildTemplateFromCMM", "Desired template name (", templateName,
                    ") already in use");
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        } else {
            EndPoint cmmEP =
                    EndPointFactory.lookupByUUIDCreateIfNeeded(
                            PersistenceServicesHDDFacade.getPersistence(), uuid);
            String uidOrError = factory.createTemplateFromCMM(cmmEP, templateName);

            response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(uidOrError);
        }
        return response;
    }

    public Response getServerConfigurationDetails(String uuid_or_oid) {
        ServerConfigurationDetails details =
                new ServerConfigurationDetails(persistenceFacade, inventoryService);
        // uuid_or_oid may be either identifier form. The result string may be details or error
        // text, and it is wrapped as JSON in both cases.
        String detailsOrError = details.getSystemDetailsView(uuid_or_oid);

        Response response;
        response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(detailsOrError);
        return response;
    }

    /**
     * Unlike the server variant, this returns the raw string without wrapping it in a Response.
     */
    public String getCMMConfigurationDetails(String uuid_or_oid) {
        ChassisConfigurationDetails details = new ChassisConfigurationDetails(persistenceFacade);
        return details.getSystemDetailsView(uuid_or_oid);
    }

    public Response getServerTemplateConfigurationDetails(String templateId) {
        ServerConfigurationDetails details =
                new ServerConfigurationDetails(persistenceFacade, inventoryService);
        String detailsOrError = details.getTemplateDetailsView(templateId);
        Response response;
        response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(detailsOrError);
        return response;
    }

    public String getCMMTemplateConfigurationDetails(String templateId) {
        ChassisConfigurationDetails details = new ChassisConfigurationDetails(persistenceFacade);
        return details.getTemplateDetailsView(templateId);
    }

    public Response getServerProfileConfigurationDetails(String profileId) {
        ServerConfigurationDetails details =
                new ServerConfigurationDetails(persistenceFacade, inventoryService);
        String detailsOrError = details.getProfileDetailsView(profileId);
        Response response;
        response = ProfileServiceRESTResponse.createResponseEnsureJSONBody(detailsOrError);
        return response;
    }

    public String getCMMProfileConfigurationDetails(String profileId) {
        ChassisConfigurationDetails details = new ChassisConfigurationDetails(persistenceFacade);
        return details.getProfileDetailsView(profileId);
    }

    public String getPoliciesByType(String type) {
        final String METHOD = "getPoliciesByType";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getPoliciesByType", type);
        boolean deleteNeeded = false;
        // deleteNeeded is false, so the view is built for listing policies.
        PolicyView pv =
                PolicyViewFactory.buildViewForPolicyType(persistenceFacade, type, deleteNeeded);
        String output = pv.buildJson();
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                "getPoliciesByType", output);
        return output;
    }

    /**
     * @return the persistenceFacade
     */
    public static PersistenceServicesHDDFacade getPersistenceFacade() {
        return persistenceFacade;
    }

    /**
     * @param persistenceFacade the persistenceFacade to set
     */
    public static void setPersistenceFacade(PersistenceServicesHDDFacade persistenceFacade) {
        // The facade is static, so replacing it affects every instance and every static method of
        // this class, including createPool and getServerTemplateForId.
        ProfilesServiceHelper.persistenceFacade = persistenceFacade;
    }

    public static Response createPool(String pool, String type) {

        final String METHOD = "createPool";
        logger.entering(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper",
                METHOD, pool);
        // This response is replaced on every branch below.
        Response response = Response.status(Response.Status.BAD_REQUEST).build();

        // create the pool
        ReturnCode retCode = PoolFactory.createPool(persistenceFacade, pool, type);

        // map the return code to a response
        if (retCode.getReturnCode().equals(ErrorCode.POOL_NAME_IN_USE)) {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Pool name already in use. ");
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.NAME_IN_USE);
        } else if (retCode.getReturnCode().equals(ErrorCode.JSON_PARSING_ERROR)) {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "There was an error parsing the incoming request. Error: ", retCode.getInfo());
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
        } else if (retCode.getReturnCode().equals(ErrorCode.UNKNOWN_ERROR)) {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Invalid data contained in incoming request. ", retCode.getInfo());
            response =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.INVALID_REQUEST);
        } else {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Created pool with uid: ", retCode.getInfo());
            response =
                    ProfileServiceRESTResponse.createResponse((retCode.getInfo() == null) ? ""
                            : retCode.getInfo());
        }
        logger.exiting(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                response);
        return response;
    }

    public Response removePool(String id, String type) {
        final String METHOD = "removePool";
        logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, id, type);
        // SUCCESS is the default, and it is kept only when removal reports "OK".
        Response rc =
                ProfileServiceRESTResponse
                        .createResponse(ProfileServiceRESTResponse.ResponseCode.SUCCESS);
        String message = "";
        // Pool types are matched case-sensitively, and a null type throws NullPointerException.
        if (type.equals("standby")) {
            message = PoolFactory.removeStandbyPool(persistenceFacade, id);
        } else if (type.equals("monitored")) {
            message = PoolFactory.removeMonitoredPool(persistenceFacade, id);
        } else {
            logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                    "Pool type: " + type + " not supported");
            // An unsupported type sets the message to null, which the check below turns into
            // UNKNOWN_ERROR.
            message = null;
        }

        logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
                "Pool removal message: ", message);
        // Only the exact string "OK" counts as success. Any other message, or null, yields
        // UNKNOWN_ERROR.
        if (!"OK".equals(message)) {
            rc =
                    ProfileServiceRESTResponse
                            .createResponse(ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR);
        }
        logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, rc);
        return rc;
    }

}
