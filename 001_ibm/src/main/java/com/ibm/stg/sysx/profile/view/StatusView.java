/*
 * Captures an endpoint's statuses, together with the ids and names of its template and profile,
 * for display as JSON. The endpoint constructor reads the configuration and activation status for
 * every endpoint, then branches on type. DEVICE and LOCATION endpoints fill the server fields and
 * the fabric, virtual address and failover statuses. CMM endpoints fill the chassis and CMM
 * fields. Template and profile names are looked up through the persistence facade from
 * ProfilesServiceHelper. Fields a branch does not touch keep their defaults, so every property
 * still appears in the JSON.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.CMMTemplate;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

/**
 * Status information of an endpoint, for display.
 */
@Copyright("\n\nLicensed Materials - Property of Northwind\n\n(C) Copyright Northwind Corp. 2012, 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                + "Northwind Corp.\n\n\n")
public class StatusView {

    /**
     * The simple name, not the fully qualified one, is what log records show as the source class.
     */
    private final static String CLASSNAME = StatusView.class.getSimpleName();

    /**
     * The logger is keyed by this class's canonical name, whereas ProfileViewFactory and
     * ServerViewFactory key theirs by the package name.
     */
    private static final CPLogger logger = LoggerFactory.getLogger(StatusView.class.getCanonicalName());

    /**
     * The four status fields start from the Status defaults, so a view from the no-arg
     * constructor, or for an endpoint type that skips them, still reports a status.
     */
    private Status.ConfigurationStatus configStatus = Status.defaultConfigurationStatus;

    private Status.FabricVirtualizationStatus fabricStatus = Status.defaultFabricVirtualizationStatus;

    private Status.VirtualAddressStatus virtualAddressStatus = Status.defaultVirtualAddressStatus;

    private Status.FailoverMonitoringStatus failoverMonitorStatus = Status.defaultFailoverMonitoringStatus;

    /**
     * String fields start as empty strings rather than null, so an unset id or name serializes as
     * "".
     */
    private String uuid = "";

    // Info about the server end point
    private String serverName = "";

    /**
     * The server template and profile fields are filled only for DEVICE or LOCATION endpoints.
     */
    private String serverTemplateId = "";

    private String serverProfileId = "";

    private String serverTemplateName = "";

    private String serverProfileName = "";

    private String chassisName = "";

    // Info about the CMM endpoint
    private String cmmTemplateId = "";

    /**
     * The CMM fields are filled only for CMM endpoints or through their setters.
     */
    private String cmmProfileID = "";

    private String cmmTemplateName = "";

    private String cmmProfileName = "";

    // Name of the activation status
    private String activationStatus = "";

    /**
     * default initialization
     */
    public StatusView() {

    }

    /**
     * Initialize a new instance from the statuses of the specified endpoint
     * 
     * @param endpoint
     */
    public StatusView(EndPoint endpoint) {

        // The endpoint must be non-null; StatusViewFactory.buildStatusView uses the no-arg
        // constructor instead when it gets null.
        Status status = endpoint.getStatuses();

        // All endpoints (devices and CMMs) share the same configuration status field; add this status to model
        // regardless of whether endpoint is device/server or CMM
        configStatus = status.getConfigStatus();
        // The activation status is kept as the enum constant's name() string rather than the enum
        // value itself.
        activationStatus = status.getActivationStatus().name();

        this.uuid = endpoint.getUuid();

        // LOCATION endpoints take the same path as DEVICE. Any type other than these and CMM sets
        // only uuid, configuration status and activation status.
        if ((endpoint.getType() == EndPoint.Type.DEVICE) || (endpoint.getType() == EndPoint.Type.LOCATION)) {
            fabricStatus = status.getFabricStatus();
            virtualAddressStatus = status.getVirtualAddressStatus();
            failoverMonitorStatus = status.getFailoverMonitorStatus();

            // Get server info
            this.serverName = endpoint.getName();
            // A null template id leaves both serverTemplateId and serverTemplateName empty. An id
            // whose template is not found sets the id but leaves the name empty.
            String tmpId = endpoint.getServerTemplateId();
            if (tmpId != null) {
                serverTemplateId = tmpId;
                // A new TemplateFactory is created for each view, over the facade returned by
                // ProfilesServiceHelper.
                TemplateFactory tempFactory =
                                new TemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
                ServerTemplate template = tempFactory.getServerTemplateForId(tmpId);
                if (template != null) {
                    serverTemplateName = template.getName();
                }
            }

            // The profile follows the same pattern as the template: null id means both fields stay
            // empty, and an unknown id sets only serverProfileId.
            String profId = endpoint.getServerProfileId();
            if (profId != null) {
                serverProfileId = profId;
                ServerProfile profile =
                                ProfilesServiceHelper.getPersistenceFacade().getServerProfile(profId);
                if (profile != null) {
                    serverProfileName = profile.getName();
                }
            }

        }

        else {

            // For CMM endpoints the fabric, virtual address and failover statuses keep their
            // Status defaults.
            if (endpoint.getType() == EndPoint.Type.CMM) {

                // CMM: the name of the endpoint is the chassis name
                this.chassisName = endpoint.getName();

                // CMM templateInfo
                String tmpId = endpoint.getCMMTemplateId();
                // As on the server path, the id is recorded even when no CMM template matches it,
                // leaving cmmTemplateName empty.
                if (tmpId != null) {
                    cmmTemplateId = tmpId;
                    TemplateFactory tempFactory =
                                    new TemplateFactory(ProfilesServiceHelper.getPersistenceFacade());
                    CMMTemplate template = tempFactory.getCMMTemplateForId(tmpId);
                    if (template != null) {
                        cmmTemplateName = template.getName();
                    }
                }

                // CMM ProfileInfo
                String profId = endpoint.getCMMProfileId();
                // The field spelling cmmProfileID, with a capital D, is what the getter and setter
                // expose, so the JSON property follows it.
                if (profId != null) {
                    cmmProfileID = profId;
                    CMMProfile profile =
                                    ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(profId);
                    if (profile != null) {
                        cmmProfileName = profile.getName();
                    }

                }


            }

        }
    }

    /**
     * Wraps this single view in a DataStoreView keyed on "uuid" with the label "Server Status".
     * buildJSONSerializedObjectOnly emits the bare object without that wrapper.
     */
    public String buildJSON() {
        String METHOD = "buildJSON";

        String output = "";
        DataStoreView store = new DataStoreView();
        store.setIdentifier("uuid");
        store.setLabel("Server Status");
        store.getItems().add(this);

        // The shared DEFAULT serializer is cloned so that setting trimNullProperties to false
        // affects only this call; null-valued properties are therefore written out rather than
        // dropped.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties",
                        false);
        try {
            output = serializer.serialize(store);
        } catch (SerializeException e) {
            // On failure a warning is logged and the empty string is returned.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }

        return output;
    }

    /**
     * Produces the same fields as buildJSON but as a single JSON object, without the store's
     * identifier, label and items wrapper.
     */
    public String buildJSONSerializedObjectOnly() {
        String METHOD = "buildJSONSerializedObjectOnly";

        String output = "";
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties",
                        false);
        try {
            output = serializer.serialize(this);

        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        return output;
    }


    /**
     * @return the configStatus
     */
    public Status.ConfigurationStatus getConfigStatus() {
        return configStatus;
    }

    /**
     * @return the fabricStatus
     */
    public Status.FabricVirtualizationStatus getFabricStatus() {
        return fabricStatus;
    }

    /**
     * @return the virtualAddressStatus
     */
    public Status.VirtualAddressStatus getVirtualAddressStatus() {
        return virtualAddressStatus;
    }

    /**
     * @return the failoverMonitorStatus
     */
    public Status.FailoverMonitoringStatus getFailoverMonitorStatus() {
        return failoverMonitorStatus;
    }

    /**
     * @return the serverProfileId
     */
    public String getServerProfileId() {
        return serverProfileId;
    }

    /**
     * @return the serverTemplateId
     */
    public String getServerTemplateId() {
        return serverTemplateId;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @return the serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @return the serverTemplateName
     */
    public String getServerTemplateName() {
        return serverTemplateName;
    }

    /**
     * @return the serverProfileName
     */
    public String getServerProfileName() {
        return serverProfileName;
    }

    /**
     * @return the chassisName
     */
    public String getChassisName() {
        return chassisName;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        // Only uuid, chassisName, activationStatus and the CMM fields have setters. The server
        // fields and the four status enums are set only by the endpoint constructor.
        this.uuid = uuid;
    }

    /**
     * @param chassisName the chassisName to set
     */
    public void setChassisName(String chassisName) {
        this.chassisName = chassisName;
    }

    /**
     * @return the cmmTemplateId
     */
    public String getCmmTemplateId() {
        return cmmTemplateId;
    }

    /**
     * @param cmmTemplateId the cmmTemplateId to set
     */
    public void setCmmTemplateId(String cmmTemplateId) {
        this.cmmTemplateId = cmmTemplateId;
    }

    /**
     * @return the cmmProfileID
     */
    public String getCmmProfileID() {
        return cmmProfileID;
    }

    /**
     * @param cmmProfileID the cmmProfileID to set
     */
    public void setCmmProfileID(String cmmProfileID) {
        this.cmmProfileID = cmmProfileID;
    }

    /**
     * @return the cmmTemplateName
     */
    public String getCmmTemplateName() {
        return cmmTemplateName;
    }

    /**
     * @param cmmTemplateName the cmmTemplateName to set
     */
    public void setCmmTemplateName(String cmmTemplateName) {
        this.cmmTemplateName = cmmTemplateName;
    }

    /**
     * @return the cmmProfileName
     */
    public String getCmmProfileName() {
        return cmmProfileName;
    }

    /**
     * @param cmmProfileName the cmmProfileName to set
     */
    public void setCmmProfileName(String cmmProfileName) {
        this.cmmProfileName = cmmProfileName;
    }

    public String getActivationStatus() {
        return activationStatus;
    }

    /**
     * Any string is accepted here; nothing checks that it names an activation status constant.
     */
    public void setActivationStatus(String activationStatus) {
        this.activationStatus = activationStatus;
    }

}
