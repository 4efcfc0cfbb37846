package com.ibm.stg.sysx.profile.view;

import com.ibm.json.java.JSONObject;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * Adapter Port implementation
 */
@Copyright(
        "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
                + "IBM Corp.\n\n\n")
public class AdapterSettingsAdapterPort {

    /**
     * Identifier for ports
     */
    public static final String SERVER_TEMPLATE_ADAPTER_PORT_PREFIX = "port";

    /**
     * Adapter Settings Adapter Entry Port ID
     */
    private String id;

    /**
     * Adapter Settings Adapter Entry Port number
     */
    private int portNumber;

    /**
     * Adapter Settings Adapter Port referenced Id
     */
    private String templateId;

    /**
     * Adapter Settings Adapter Port referenced Type
     */
    private String templateType;

    /**
     * AdapterSettingsAdapterPort Constructor
     */
    public AdapterSettingsAdapterPort() {

    }

    /**
     * AdapterSettingsAdapterPort Constructor
     * 
     * @param id Adapter Settings Adapter Entry Port Id
     * @param portNumber Adapter Settings Adapter Entry Port number
     * @param templateId Adapter Settings Adapter Port referenced Id
     * @param templateType Adapter Settings Adapter Port referenced Type
     */
    public AdapterSettingsAdapterPort(String id, int portNumber, String templateId, String templateType) {
        this.id = id;
        this.portNumber = portNumber;
        this.templateId = templateId;
        this.templateType = templateType;
    }

    /**
     * Get the Adapter Settings Adapter Entry Port Id
     * 
     * @return Adapter Settings Adapter Entry Port Id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the Adapter Settings Adapter Entry Port Id
     * 
     * @param id Adapter Settings Adapter Entry Port Id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get the Adapter Settings Adapter Entry Port number
     * 
     * @return Adapter Settings Adapter Entry Port number
     */
    public int getPortNumber() {
        return portNumber;
    }

    /**
     * Set the Adapter Settings Adapter Entry Port number
     * 
     * @param portNumber Adapter Settings Adapter Entry Port number
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Get the Adapter Settings Adapter Entry Port referenced Template Id
     * 
     * @return Adapter Settings Adapter Entry Port referenced Template Id
     */
    public String getTemplateId() {
        return templateId;
    }

    /**
     * Set the Adapter Settings Adapter Entry Port Reference Id
     * 
     * @param templateId Adapter Settings Adapter Entry Port referenced Id
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Get the Adapter Settings Adapter Port referenced Type
     * 
     * @return Adapter Settings Adapter Port referenced Type
     */
    public String getTemplateType() {
        return templateType;
    }

    /**
     * Set the Adapter Settings Adapter Port Reference Type
     * 
     * @param templateType Adapter Settings Adapter Port Type
     */
    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * Builds the JSON objects for the AdapterSettingsAdapterPort
     * 
     * @return AdapterSettingsAdapterPort JSON
     */
    @SuppressWarnings("unchecked")
    public JSONObject toJSONObj() {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("portNumber", getPortNumber());
        json.put("templateId", getTemplateId());
        json.put("templateType", getTemplateType());
        return json;
    }

    /**
     * Builds an adapter settings port id based on the the supplied id of the
     * controller
     * 
     * @param controllerId the controllerId the port is to be associated with
     * @param counter the port number
     * @return an appended id with the controller id and the port
     */
    public static String buildAdapterSettingsPortId(String controllerId, int counter) {
        // Example: controller id "adapterSetting:7:controller:2" with counter 1 gives
        // "adapterSetting:7:controller:2:port:1".
        return new StringBuilder().append(controllerId).append(":").append(SERVER_TEMPLATE_ADAPTER_PORT_PREFIX).append(":").append(counter).toString();
    }
}
