package com.ibm.stg.sysx.profile.configmanager;

import com.ibm.sysmgmt.utils.Copyright;

import javax.ws.rs.GET;

import org.apache.wink.json4j.JSONObject;

/**
 * ConfigDefinitionsInfo POJO
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ConfigDefinitionsInfo {

    /**
     * String fields start empty rather than null, so toString and the marshaller never print
     * "null" for values that were never set.
     */
    private String xmlFile = "";
    private String cliConfigFile = "";
    /**
     * Both JSON fields may stay null; the marshaller checks each one before reading its cliConfig.
     */
    private JSONObject jsonObject = null;
    private JSONObject jsonObjectDefinition = null;
    private String id = "";
    private String objectType = "";
    private String description = "";
    private String displayName = "";

    /**
     * Initialize the ConfigDefinitionsInfo class.
     * 
     * @param id
     *              String for the id that will identifies where the setting
     *              applies to.
     * @param objectType
     *              String for the object type that will identifies the
     *              backend object.
     */
    public ConfigDefinitionsInfo(String id, String objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    /**
     * Retrieves the id.
     * 
     * @return the id. 
     */
    public String getId() {
        return id;
    }

    /**
     * Retrieves the objectType.
     * 
     * @return the objectType. 
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Retrieves the description.
     * 
     * @return the description. 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     * 
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Retrieves the displayName.
     * 
     * @return the displayName. 
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the displayName, escaping any double quotes.
     * 
     * @param displayName
     *            the displayName to set
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        if(displayName.contains("\"")) {
            // Each quote is escaped once so the name can sit inside a quoted JSON string: a"b
            // becomes a\"b. Existing backslashes are left as they are, and a null argument throws
            // on contains.
            this.displayName = displayName.replace("\"", "\\\"");
        }
    }

    /**
     * Retrieves the xmlFile.
     * 
     * @return the xmlFile. 
     */
    @GET
    public String getXmlFile() {
        return xmlFile;
    }

    /**
     * Sets the xmlFile.
     * 
     * @param xmlFile
     *            the xmlFile to set
     */
    public void setXmlFile(String xmlFile) {
        this.xmlFile = xmlFile;
    }

    /**
     * Retrieves the cliConfigFile.
     * 
     * @return the cliConfigFile. 
     */
    public String getCliConfigFile() {
        return cliConfigFile;
    }

    /**
     * Sets the cliConfigFile.
     * 
     * @param cliConfigFile
     *            the cliConfigFile to set
     */
    public void setCliConfigFile(String cliConfigFile) {
        this.cliConfigFile = cliConfigFile;
    }

    /**
     * Retrieves the jsonObject.
     * 
     * @return the jsonObject. 
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Sets the jsonObject.
     * 
     * @param jsonObject
     *            the jsonObject to set
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
    /**
     * Retrieves the jsonObjectDefinition.
     * 
     * @return the jsonObjectDefinition. 
     */
    public JSONObject getJsonObjectDefinition() {
        return jsonObjectDefinition;
    }

    /**
     * Sets the jsonObjectDefinition.
     * 
     * @param jsonObjectDefinition
     *            the jsonObjectDefinition to set
     */
    public void setJsonObjectDefinition(JSONObject jsonObjectDefinition) {
        this.jsonObjectDefinition = jsonObjectDefinition;
    }

    /**
     * toString() just to look at our class
     */
    @Override
    public String toString() {
        return "ConfigDefinitionsInfo [xmlFile=" + xmlFile + ", cliConfigFile=" + cliConfigFile + ", jsonObject=" + jsonObject
                + ", jsonObjectDefinition=" + jsonObjectDefinition + ", id=" + id + ", objectType=" + objectType + ", description=" + description
                + ", displayName=" + displayName + "]";
    }
}
