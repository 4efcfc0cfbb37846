package com.ibm.stg.sysx.profile.configmanager;

import com.ibm.stg.sysx.profile.configsetting.BackupRestoreConfigObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreLog;
import com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformCLIInformationParser;
import com.ibm.stg.sysx.profile.configsetting.BackupRestorePlatformXMLDefinitionParser;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.wink.json4j.JSON;
import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONObject;
import org.apache.wink.json4j.OrderedJSONObject;
import org.apache.wink.json4j.utils.XML;

/**
 * Builder class for creating JSON used by the CM
 */
@Copyright("\n\n" + "Licensed Materials - Property of IBM\n\n"
        + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n\n\n")
public class ConfigJsonBuilder {
    private static final String CLASSNAME = ConfigJsonBuilder.class.getSimpleName();

    private static final CPLogger logger = LoggerFactory.getLogger(ConfigJsonBuilder.class.getCanonicalName());

    /**
     * Builds the config definitions JSON string from the definitions XML only.
     * 
     * @param xml the config definitions XML
     * @param id the endpoint id
     * @param type the endpoint type
     * @param displayName the endpoint display name
     * @return the marshalled config definitions JSON string
     */
    public String getConfigDefinitionsNoParams(String xml, String id, String type, String displayName) throws Exception {
        String METHOD = "getConfigDefinitionsNoParams";
        logger.entering(Level.FINEST, CLASSNAME, METHOD);

        OrderedJSONObject object = null;
        String configObject = null;

        ArrayList<ConfigDefinitionsInfo> configList = new ArrayList<ConfigDefinitionsInfo>();

        String xmlDoc = xml;
        // The XML text is encoded as UTF-8 bytes because XML.toJson reads a stream, not a string.
        java.io.InputStream inputStream = new java.io.ByteArrayInputStream(
                (xmlDoc).getBytes("UTF-8"));
        String jsonString = XML.toJson(inputStream);
        // Passing true asks for key order to be kept, which yields an OrderedJSONObject.
        // parseObjectDefinition depends on that type, so this cast must stay in step with the
        // flag.
        object = (OrderedJSONObject) JSON.parse(jsonString, true);
        ConfigDefinitionsInfo info=new ConfigDefinitionsInfo(id, type);
        logger.logp(Level.FINER,CLASSNAME,METHOD, "info instantiated: ");
        info.setJsonObjectDefinition(parseObjectDefinition(object));
        info.setXmlFile(xmlDoc);
        // The description is id and type joined by a colon. For example, id "A1" and type "NODE"
        // give "A1:NODE".
        info.setDescription(id+":"+type);
        info.setDisplayName(displayName);
        configList.add(info);
        // The list always holds exactly this one info object, so the marshalled JSON describes a
        // single endpoint.
        configObject = ConfigDefinitionsJSONMarshaller.configDefinitionsInfoToJSONString(configList, "");
        logger.logp(Level.FINER,CLASSNAME,METHOD, "use only one info: " + info.toString());
        // A null result is only logged here and is still returned to the caller.
        if(configObject == null){
            logger.logp(Level.FINER,CLASSNAME,METHOD, "exit with no response");
        }
        logger.exiting(CLASSNAME, METHOD);
        return configObject;

    }

    /**
     * Builds the config definitions JSON string from the definitions XML merged with the CLI settings.
     * 
     * @param xml the config definitions XML
     * @param cli the CLI configuration content
     * @param id the endpoint id
     * @param type the endpoint type
     * @param displayName the endpoint display name
     * @return the marshalled config definitions JSON string
     */
    public String getConfigDefinitionsAndCLIContent(String xml, String cli, String id, String type, String displayName) throws Exception {
        String METHOD = "mergeProperties";
        logger.entering(Level.FINEST, CLASSNAME,METHOD);

        JSONObject cliObject = null;
        OrderedJSONObject xmlObject = null;

        ArrayList<ConfigDefinitionsInfo> configList = new ArrayList<ConfigDefinitionsInfo>();

        String configObject = null;

        String cliDoc = cli;
        String xmlDoc = xml;

        BackupRestorePlatformXMLDefinitionParser parser = null;
        List<BackupRestoreConfigObject> cliConfigObjList = null;

        // The definitions parser must be built first, because the CLI parser below takes it as
        // input. A failure here is rethrown with only its message kept.
        try {
            parser = new BackupRestorePlatformXMLDefinitionParser(
                    xmlDoc);
        } catch (Exception e) {
            throw new Exception("Failed to parse into Defintions JSON Key "
                    + e.getMessage());
        }

        try {
            BackupRestorePlatformCLIInformationParser cliparser = null;
            cliparser = new BackupRestorePlatformCLIInformationParser(
                    parser, cliDoc, false, false);
            // The parsed CLI objects are turned into the settings JSON that gets merged over the
            // definitions further down.
            cliConfigObjList = cliparser.getConfigDataObjectList();
            cliObject = ConfigDefinitionsFormatter.parseObjectIntoJSON(
                    cliConfigObjList, cliDoc, false);
        } catch (Exception e) {
            // Any CLI parse or format failure becomes a plain Exception, and the original cause is
            // not attached.
            throw new Exception("Failed to parse into Settings JSON Key "
                    + e.getMessage());
        }

        java.io.InputStream inputStream = null;
        inputStream = new java.io.ByteArrayInputStream(
                (xmlDoc).getBytes("UTF-8"));
        String jsonString;

        // The same definitions XML is converted to JSON again, separately from the parser above.
        // This JSON is the source for the definition object.
        jsonString = XML.toJson(inputStream);
        xmlObject = (OrderedJSONObject) JSON.parse(jsonString, true);
        
        ConfigDefinitionsInfo info=new ConfigDefinitionsInfo(id, type);
        BackupRestoreLog.log("info instantiated: ");

        /*
         * Merge the objects
         */
        JSONObject merged = ConfigDefinitionsFormatter.mergeProperties(cliObject, parseObjectDefinition(xmlObject));
        // The merged object carries the CLI values laid over the definitions. The definition set
        // below is kept apart from it.
        info.setJsonObject(merged);
        info.setJsonObjectDefinition(parseObjectDefinition(xmlObject));
        
        info.setXmlFile(xmlDoc);
        info.setCliConfigFile(cliDoc);
        
        info.setDescription(id+":"+type);
        info.setDisplayName(displayName);
        configList.add(info);
        configObject = ConfigDefinitionsJSONMarshaller.configDefinitionsInfoToJSONString(configList, "");
        BackupRestoreLog.log("use only one info: " + info.toString());
        if(configObject == null){
            logger.logp(Level.FINER,CLASSNAME,METHOD, "exit with no response");
        }
        logger.exiting(CLASSNAME, METHOD);
        return configObject;
    }

    /**
     * Extracts the "cliConfig" definition from the "Backup_restore" object, or returns the given object unchanged.
     * 
     * @param xmlObject the JSON converted from the definitions XML
     * @return the "cliConfig" object, a wrapper holding the "cliConfig" array, or xmlObject itself
     */
    private OrderedJSONObject parseObjectDefinition(OrderedJSONObject xmlObject) {
        String METHOD = "parseObjectDefinition";
        logger.logp(Level.FINER,CLASSNAME,METHOD, "enter");
        try {
            // If Backup_restore is missing, the result is null and xmlObject is returned
            // unchanged. If Backup_restore is not an ordered object, the cast fails, the exception
            // is caught below, and xmlObject is still returned.
            OrderedJSONObject backupRestoreObject = (OrderedJSONObject) xmlObject.get(ConfigManagerConstants.BACKUP_RESTORE);
            if (backupRestoreObject != null) {
                Object cliConfigObject = backupRestoreObject.get(ConfigManagerConstants.CLICONFIG);
                // A JSONObject that is not an OrderedJSONObject would fail this cast. That failure
                // falls into the catch and the whole input is returned.
                if (cliConfigObject instanceof JSONObject) {
                    //Here the "cliConfig" is a JSONObject already. No further processing needed.
                    return (OrderedJSONObject)cliConfigObject;
                } 
                else if (cliConfigObject instanceof JSONArray) {
                    /*
                     * Multiple <cliConfig> instances were converted into a
                     * JSON array; wrap the array in a new object under the
                     * "cliConfig" key.
                     */
                    OrderedJSONObject newObje = new OrderedJSONObject();
                    JSONArray array = (JSONArray)cliConfigObject;
                    // The wrapper puts the array back under the "cliConfig" key, so callers see
                    // the same key in both shapes.
                    newObje.put(ConfigManagerConstants.CLICONFIG, array); 
                    return newObje;
                }
                
            }
        } catch (Exception e) {
            // Any failure here, including a null xmlObject, is only logged at FINER level. It
            // never propagates to the caller.
            logger.logp(Level.FINER,CLASSNAME,METHOD, "JSONException: " + e);
        }
        logger.logp(Level.FINER,CLASSNAME,"parseObjectDefinition", "exit");
        // This is reached when cliConfig is absent or is neither an object nor an array. In that
        // case the whole converted XML is used as the definition.
        return xmlObject;
    }

}
