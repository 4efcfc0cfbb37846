package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.service.template.AdapterTemplate;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter Setting Entry implementation
 * 
 */
@Copyright(
        "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013, 2014 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
                + "IBM Corp.\n\n\n")
public class AdapterSettingsAdapterEntry {

    /**
     * Adapter Setting Entry ID
     */
    private String id;

    /**
     * Adapter Setting Entry node number
     */
    private int nodeNumber = 1;

    /**
     * Adapter Setting Entry slot number
     */
    private int slotNumber;

    /**
     * Adapter Setting Entry adapter ID
     */
    private String adapterId;

    /**
     * Adapter Setting Entry template ID, this is the template associated to the
     * adapter (Settings Group)
     */
    private String templateId;

    /**
     * Adapter Setting Entry controllers
     */
    private List<AdapterSettingsAdapterController> controllers = new ArrayList<AdapterSettingsAdapterController>();

    /**
     * AdapterSettingsAdapterEntry Constructor
     */
    public AdapterSettingsAdapterEntry() {

    }

    /**
     * AdapterSettingsAdapterEntry Constructor
     * 
     * @param id the adapter settings adapter entry id of the system
     * @param node the node number of the adapter
     * @param slotNumber the slot number of the adapter
     * @param adapterId the id of the adapter as determined by the platform
     * @param templateId the template id for the adapter
     */
    public AdapterSettingsAdapterEntry(String id, int node, int slotNumber, String adapterId, String templateId) {
        this.id = id;
        // The default node number is 1 for the no-arg constructor. This constructor stores
        // whatever node is passed.
        this.nodeNumber = node;
        this.slotNumber = slotNumber;
        this.adapterId = adapterId;
        this.templateId = templateId;
        controllers = new ArrayList<AdapterSettingsAdapterController>();
    }

    /**
     * Get the Adapter Setting Entry Id
     * 
     * @return Adapter Setting Entry Id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the Adapter Setting Entry Id
     * 
     * @param id Adapter Setting Entry Id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get the Adapter Setting Entry node number
     * 
     * @return Adapter Setting Entry node number
     */
    public int getNodeNumber() {
        return nodeNumber;
    }

    /**
     * Set the Adapter Setting Entry node number
     * 
     * @param node Adapter Setting Entry node number
     */
    public void setNodeNumber(int node) {
        this.nodeNumber = node;
    }

    /**
     * Get the Adapter Setting Entry slot number
     * 
     * @return Adapter Setting Entry slot number
     */
    public int getSlotNumber() {
        return slotNumber;
    }

    /**
     * Set the Adapter Setting Entry slot number
     * 
     * @param slotNumber Adapter Setting Entry slot number
     */
    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    /**
     * Get the Adapter Setting Entry adapter Id
     * 
     * @return Adapter Setting Entry adapter ID
     */
    public String getAdapterId() {
        return adapterId;
    }

    /**
     * Set the Adapter Setting Entry adapter Id
     * 
     * @param adapterId Adapter Setting Entry adapter ID
     */
    public void setAdapterId(String adapterId) {
        this.adapterId = adapterId;
    }

    /**
     * Get the Adapter Setting Entry template Id
     * 
     * @return Adapter Setting Entry template ID
     */
    public String getTemplateId() {
        return templateId;
    }

    /**
     * Set the Adapter Setting Entry template Id
     * 
     * @param templateId Adapter Setting Entry template ID
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Get the controllers for the adapter setting entry
     * 
     * @return the controllers for the adapter setting entry
     */
    public List<AdapterSettingsAdapterController> getControllers() {
        return controllers;
    }

    /**
     * Set the controllers for the adapter setting entry
     * 
     * @param controllers the controllers for the adapter setting entry
     */
    public void setControllers(List<AdapterSettingsAdapterController> controllers) {
        this.controllers = controllers;
    }

    /**
     * Builds the JSON Objects for the AdapterSettingsAdapterEntry
     * 
     * @return AdapterSettingsAdapterEntry JSON
     */
    @SuppressWarnings("unchecked")
    public JSONObject toJSONObj() {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("nodeNumber", getNodeNumber());
        json.put("slotNumber", getSlotNumber());
        json.put("adapterId", getAdapterId());
        json.put("adapterId", getAdapterId());
        json.put("templateId", getTemplateId());
        JSONArray controllers = new JSONArray();
        // setControllers can store null, and that case is written as an empty controllers array.
        if(getControllers() != null) {
            for(AdapterSettingsAdapterController controller : getControllers()) {
                controllers.add(controller.toJSONObj());
            }
        }
        json.put("controllers", controllers);
        return json;
    }

    /**
     * Set the Id attribute to a newly built adapter setting entry id
     */
    public void assignId() {
        // Every call asks the persistence facade for a new id, so calling this again replaces the
        // existing id.
        setId(buildAdapterSettingEntryId());
    }

    /**
     * Assign the template Id based on the supplied template, or *NONE if there
     * is none
     * 
     * @param template the adapter template
     */
    public void assignTemplate(AdapterTemplate template) {
        if(template != null) {
            setTemplateId(template.getId());
        } else {
            // "*NONE" marks an adapter with no template instead of leaving the template id null.
            setTemplateId("*NONE");
        }
    }

    /**
     * Builds an adapter settings id based on the persistence service
     * 
     * @return an id of adapterSetting: followed by a new persistence id
     */
    public static String buildAdapterSettingEntryId() {
        // Needs the persistence facade from ProfilesServiceHelper to be available when called.
        return "adapterSetting:" + ProfilesServiceHelper.getPersistenceFacade().getNewID();
    }
}
