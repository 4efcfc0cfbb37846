package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter Controller implementation
 */
@Copyright(
        "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
                + "IBM Corp.\n\n\n")
public class AdapterSettingsAdapterController {

    /**
     * Adapter Settings Adapter Entry Controller ID
     */
    private String id;

    /**
     * Adapter Settings Adapter Entry Controller number
     */
    private int controllerNumber;

    /**
     * Adapter Settings Adapter Entry Controller backing ports
     */
    private List<AdapterSettingsAdapterPort> ports = new ArrayList<AdapterSettingsAdapterPort>();

    /**
     * AdapterSettingsAdapterController Constructor
     */
    public AdapterSettingsAdapterController() {

    }

    /**
     * AdapterSettingsAdapterController Constructor
     * 
     * @param id Adapter Settings Adapter Entry Controller Id
     * @param controllerNumber Adapter Settings Adapter Entry Controller number
     */
    public AdapterSettingsAdapterController(String id, int controllerNumber) {
        // The ports list is replaced here even though the field initializer already created one.
        this.id = id;
        this.controllerNumber = controllerNumber;
        ports = new ArrayList<AdapterSettingsAdapterPort>();
    }

    /**
     * Get the Adapter Settings Adapter Entry Controller Id
     * 
     * @return Adapter Settings Adapter Entry Controller Id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the Adapter Settings Adapter Entry Controller Id
     * 
     * @param id Adapter Settings Adapter Entry Controller Id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get the Adapter Settings Adapter Entry Controller number
     * 
     * @return Adapter Settings Adapter Entry Controller number
     */
    public int getControllerNumber() {
        return controllerNumber;
    }

    /**
     * Set the Adapter Settings Adapter Entry Controller number
     * 
     * @param controllerNumber Adapter Settings Adapter Entry Controller number
     */
    public void setControllerNumber(int controllerNumber) {
        this.controllerNumber = controllerNumber;
    }

    /**
     * Get the ports related to the controller
     * 
     * @return the list of ports related to the controller
     */
    public List<AdapterSettingsAdapterPort> getPorts() {
        return ports;
    }

    /**
     * Set the ports related to the controller
     * 
     * @param ports the ports to be associated to the controller
     */
    public void setPorts(List<AdapterSettingsAdapterPort> ports) {
        this.ports = ports;
    }

    /**
     * Builds the JSON objects for the AdapterSettingsAdapterController
     * 
     * @return AdapterSettingsAdapterController JSON
     */
    @SuppressWarnings("unchecked")
    public JSONObject toJSONObj() {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("controllerNumber", getControllerNumber());
        JSONArray ports = new JSONArray();
        // setPorts can store null, so a null list is written as an empty array.
        if(getPorts() != null) {
            for(AdapterSettingsAdapterPort port : getPorts()) {
                ports.add(port.toJSONObj());
            }
        }
        json.put("ports", ports);
        return json;
    }

    /**
     * Build the adapter controller id from the adapter setting entry id and the
     * controller number
     * 
     * @param adapterSettingId the adapter setting entry id
     * @param counter the controller number
     * @return the adapter controller id
     */
    public static String buildControllerId(String adapterSettingId, int counter) {
        // Example: "adapterSetting:7" with counter 2 gives "adapterSetting:7:controller:2".
        return new StringBuilder().append(adapterSettingId).append(":").append("controller").append(":").append(counter).toString();
    }
}
