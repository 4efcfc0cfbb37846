/*
 * Holds the text for one placeholder bay: its ids, location, form factor, and the id and name of
 * the profile and template tied to it. All nine fields are plain strings set through setters, and
 * toString prints every one of them.
 */
package com.ibm.stg.sysx.profile.view;

/**
 * One bay, or one sub-bay, of a placeholder chassis in the placeholder chassis view. Fields start
 * as empty strings so unassigned bays serialize without null values; an empty sub-bay id means the
 * root bay.
 */
public class PlaceholderBay {
    /**
     * Kept apart from bayId and subBayId, each set on its own; nothing here derives one from the
     * others.
     */
    private String id;
    private String bayId;
    private String subBayId;
    private String location;
    private String formFactor;
    private String profileId;
    private String profileName;
    private String templateId;
    private String templateName;

    public PlaceholderBay() {
        this.id = "";
        this.bayId = "";
        this.subBayId = "";
        this.location = "";
        this.formFactor = "";
        this.profileId = "";
        this.profileName = "";
        this.templateId = "";
        this.templateName = "";
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; a freshly built bay prints as "PlaceholderBay
        // [id=, bayId=, subBayId=, location=, formFactor=, profileId=, profileName=, templateId=,
        // templateName=]".
        return "PlaceholderBay [id=" + id + ", bayId=" + bayId + ", subBayId=" + subBayId + ", location=" + location + ", formFactor="
               + formFactor + ", profileId=" + profileId + ", profileName=" + profileName + ", templateId=" + templateId
               + ", templateName=" + templateName + "]";
    }

    public String getId() {
        return id;
    }

    /**
     * The setters store whatever they are given, including null, so the empty-string defaults hold
     * only while callers pass non-null values.
     */
    public void setId(String id) {
        this.id = id;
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

    public void setSubBayId(String subBayId) {
        this.subBayId = subBayId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFormFactor() {
        return formFactor;
    }

    public void setFormFactor(String formFactor) {
        this.formFactor = formFactor;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
