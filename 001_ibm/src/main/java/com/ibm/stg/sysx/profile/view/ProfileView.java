/*
 * Mutable bean holding one server profile's display fields, with each private field paired with a
 * public constant naming the property key it is exposed under. All fields start from non-null
 * defaults: empty strings, type "root", status UNASSIGNED, subBayId set to
 * EndPoint.SUBBAYID_NOTSET_VALUE and both booleans false. Setters store whatever they receive,
 * null included, without checks. hasSubBayId reports whether subBayId differs from the not-set
 * marker.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * Pure data holder: no method reads more than one field, and no setter checks its value.
 */
@Copyright("\n\nLicensed Materials - Property of Examplesoft\n\n(C) Copyright Examplesoft 2012, 2013 All Rights Reserved.\n\n"
                  + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                  + "Examplesoft.\n\n\n")
public class ProfileView {

    /** profileName. */
    private String profileName = "";
    /** profileName. */
    public static final String PROFILE_NAME_PROPERTY = "profileName";

    /** serverName. */
    private String serverName = "";
    /** serverName. */
    public static final String SERVER_NAME_PROPERTY = "serverName";

    /** uuid (server). */
    private String uuid = "";
    /** uuid. */
    public static final String SERVER_UUID_PROPERTY = "uuid";

    /** chassisName. */
    private String chassisName = "";
    /** chassisName. */
    public static final String CHASSIS_NAME_PROPERTY = "chassisName";

    /** bayId. */
    private String bayId = "";
    /** bayId. */
    public static final String BAY_ID_PROPERTY = "bayId";

    /** subBayID Identifies the status field doesn't have a subbay ID. **/
    public static final String SUBBAYID_NOTSET_VALUE = EndPoint.SUBBAYID_NOTSET_VALUE;
    /** subBayId. */
    private String subBayId = SUBBAYID_NOTSET_VALUE;
    /** subBayId. */
    public static final String SUBBAY_ID_PROPERTY = "subBayId";

    /** profileStatus. */
    private ServerProfile.ProfileStatus profileStatus = ServerProfile.ProfileStatus.UNASSIGNED;
    /** profileStatus. */
    public static final String PROFILE_STATUS_PROPERTY = "profileStatus";

    /** serverTemplateName. */
    private String templateName = "";
    /** serverTemplateName. */
    public static final String SERVER_TEMPLATE_NAME_PROPERTY = "templateName";

    /** serverTemplateId. */
    private String templateId = "";
    /** serverTemplateId. */
    public static final String SERVER_TEMPLATE_ID_PROPERTY = "templateId";

    /** type. */
    private String type = "root";
    /** type. */
    public static final String TYPE_PROPERTY = "type";

    /** id for this profile. */
    private String id = "";
    /** id for this profile. */
    public static final String ID_PROPERTY = "id";

    /** external id for this profile. */
    private String externalId = "";
    /** external id for this profile. */
    public static final String EXTERNAL_ID_PROPERTY = "externalId";

    /**
     * True if profile management pattern present
     */
    private boolean managementPatternPresent = false;
    /**
     * Property key for managementPatternPresent, which has no entry in toString.
     */
    public static final String MANAGEMENT_PATTERN_PRESENT_PROPERTY = "managementPatternPresent";

    /**
     * True if profile address pattern is present
     */
    private boolean addressPresent = false;
    /**
     * Property key for addressPresent, which toString also leaves out.
     */
    public static final String ADDRESS_PRESENT_PROPERTY = "addressPresent";

    /**
     * Lists the string and status fields only; the two boolean flags are not part of the text.
     */
    @Override
    public String toString() {
        return "ProfileView [profileName=" + profileName + ", serverName=" + serverName + ", uuid=" + uuid + ", chassisName=" + chassisName
               + ", bayId=" + bayId + ", subBayId=" + subBayId + ", profileStatus=" + profileStatus + ", templateName=" + templateName
               + ", templateId=" + templateId + ", type=" + type + ", externalId=" + externalId + ", id=" + id + "]";
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profile) {
        this.profileName = profile;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The stored uuid is that of the server, exposed under the key "uuid".
     */
    public void setUuid(String serverUuid) {
        this.uuid = serverUuid;
    }

    public String getChassisName() {
        return chassisName;
    }

    public void setChassisName(String chassis) {
        this.chassisName = chassis;
    }

    public String getBayId() {
        return bayId;
    }

    public void setBayId(String bayId) {
        this.bayId = bayId;
    }

    public String getSubBayId() {
        return subBayId;
    }

    /** Has a valid subbay value */
    public boolean hasSubBayId() {
        // Compares against the marker rather than testing for empty, so a new view returns false,
        // and after setSubBayId("2") it returns true; setting null also makes it true because
        // equals(null) is false.
        return !SUBBAYID_NOTSET_VALUE.equals(subBayId);
    }

    /**
     * Passing SUBBAYID_NOTSET_VALUE clears the value, making hasSubBayId false again.
     */
    public void setSubBayId(String newval) {
        this.subBayId = newval;
    }

    public ServerProfile.ProfileStatus getProfileStatus() {
        return profileStatus;
    }

    /**
     * A null status is stored as given; the default before any call is UNASSIGNED.
     */
    public void setProfileStatus(ServerProfile.ProfileStatus profileStatus) {
        this.profileStatus = profileStatus;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String template) {
        this.templateName = template;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String newval) {
        this.templateId = newval;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public boolean isManagementPatternPresent() {
        return managementPatternPresent;
    }

    public void setManagementPatternPresent(boolean managementPatternPresent) {
        this.managementPatternPresent = managementPatternPresent;
    }

    public boolean isAddressPresent() {
        return addressPresent;
    }

    public void setAddressPresent(boolean addressPresent) {
        this.addressPresent = addressPresent;
    }
}
