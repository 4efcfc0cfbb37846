/*
 * Holds the text for one placeholder chassis: ids, name, description, the id and name of its
 * profile and template, and a list of PlaceholderBay entries for its bays and sub-bays. The
 * constructor gives every field a starting value, so a new item has no null fields until a setter
 * is given null.
 */
package com.ibm.stg.sysx.profile.view;

import java.util.ArrayList;
import java.util.List;

/**
 * One placeholder chassis in the placeholder chassis view, with its profile, template and bays.
 * Fields start as empty strings, so a chassis without a profile or template serializes them
 * empty.
 */
public class PlaceholderChassisItem {
    private String id;
    private String uuid;
    private String name;
    private String description;
    private String profileId;
    private String profileName;
    private String templateId;
    private String templateName;
    /**
     * Starts empty and is exposed directly, so callers add bays through the getter.
     */
    private List<PlaceholderBay> bays;

    public PlaceholderChassisItem() {
        this.id = "";
        this.uuid = "";
        this.name = "";
        this.description = "";
        this.profileId = "";
        this.profileName = "";
        this.templateId = "";
        this.templateName = "";
        // The list is created per item, so two items never share a bay list unless setBays is
        // given the same list.
        this.bays = new ArrayList<PlaceholderBay>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProfileId() {
        return profileId;
    }

    /**
     * Profile and template ids and names are set independently; nothing here keeps an id matched
     * to its name.
     */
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

    public List<PlaceholderBay> getBays() {
        return bays;
    }

    /**
     * Stores the given list without copying. A list got earlier from getBays no longer belongs to
     * this item, and the caller keeps sharing the new one.
     */
    public void setBays(List<PlaceholderBay> bays) {
        this.bays = bays;
    }
}
