/*
 * Fetches an endpoint's configuration definitions and settings XML over REST and turns them into
 * the config definitions JSON string that the base class parses. The base class's
 * getConfigurationDefinitions calls retrieveConfigJSON only when defaults are not used and a
 * RestClient exists. The requested type picks which of the two URLs are fetched through the
 * inherited issueRESTRequest. convertConfigXML then picks a ConfigJsonBuilder method according to
 * which XML strings are non-empty. Every failure path yields an empty string rather than an
 * exception, and the caller treats that as no definitions.
 */
package com.ibm.stg.sysx.profile.configservice;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.configmanager.ConfigJsonBuilder;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

/**
 * AugustaConfigurationService method definitions for Augusta results.
 */
@Copyright("\n\n"
        + "Licensed Materials - Property of IBM\n\n"
        + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n\n\n")
public class AugustaConfigurationService extends BaseConfigurationService{
    private static final String CLASSNAME = AugustaConfigurationService.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.configservice");

    /**
     * The request URL is built as context URI + CHASSIS or NODE + endpoint UUID +
     * CONFIG_DEFINITIONS or CONFIG_SETTINGS. For example, context URI "<ctx>" and UUID "abc" give
     * the node definitions URL "<ctx>/node/abc/configDefinitions".
     */
    private static final String CHASSIS      = "/chassis/";
    private static final String NODE         = "/node/";
    
    private static final String CONFIG_DEFINITIONS = "/configDefinitions";
    private static final String CONFIG_SETTINGS    = "/configSettings";
    
    /**
     * Constructor.
     *
     * @param targetEP The EndPoint which the subclass will obtain Config Definitions for.
     */
    public AugustaConfigurationService(EndPoint targetEP) {
        // The endpoint is kept in the inherited field. convertConfigXML relies on it being
        // non-null, which retrieveConfigJSON checks before calling it.
        super(targetEP);
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.ibm.stg.sysx.profile.configservice.BaseConfigurationService#retrieveConfigJSON(
     * com.ibm.stg.sysx.profile.restclient.RestClient,
     * com.ibm.stg.sysx.profile.configservice.ConfigurationService.ConfigurationDefinitionsType)
     */
    @Override
    protected String retrieveConfigJSON(RestClient restClient, ConfigurationDefinitionsType type) {
        final String METHOD = "retrieveConfigJSON";
        logger.entering(CLASSNAME, METHOD, restClient, type);

        // The empty string is the result on every failure path; the base class only parses the
        // JSON when it is non-empty.
        String configJSON = "";
        if (endpoint != null && restClient != null && type != null) {
            String configDefinitionsXML = "";
            String configSettingsXML = "";

            /*
             * CMM endpoints use the chassis path; Augusta DM does not support
             * chassis config definitions or settings, so a warning is logged.
             */
            String epType = NODE;
            // Only CMM endpoints switch to the chassis path. The request is still issued after the
            // warning, and an empty response ends in an empty result.
            if (endpoint.getType() == EndPoint.Type.CMM) {
                epType = CHASSIS;

                logger.logp(Level.WARNING, CLASSNAME, METHOD, "No support in Augusta DM for chassis Config Definitions or Settings");
            }

            // retrieve the configDefinitions/configSettings info and convert
            // into command definition's Json.
            // 1. get configDefinitions
            // 2. get configSettings

            String restURL = "";
            // D+S
            if (type == ConfigurationDefinitionsType.DEFINITIONS_SETTINGS) {
                // create URI for config definitions
                restURL = restClient.getConnectionContextURI() + epType + endpoint.getUuid() + CONFIG_DEFINITIONS;

                logger.logp(Level.FINEST, CLASSNAME, METHOD, "REST URL for config definitions: ", restURL);

                // issueRESTRequest holds a static lock shared by all instances during the GET and
                // returns an empty string on any exception. That is why the isEmpty checks below
                // detect failed requests.
                configDefinitionsXML = issueRESTRequest(restClient, restURL);

                // create URI for config settings
                restURL = restClient.getConnectionContextURI() + epType + endpoint.getUuid() + CONFIG_SETTINGS;

                logger.logp(Level.FINEST, CLASSNAME, METHOD, "REST URL for config settings: ", restURL);

                configSettingsXML = issueRESTRequest(restClient, restURL);

                // Prepare config defintions
                if (!configDefinitionsXML.isEmpty() && ! configSettingsXML.isEmpty()) {
                    // Both strings are non-empty here, so convertConfigXML takes the branch that
                    // merges the settings into the definitions.
                    configJSON = convertConfigXML(configDefinitionsXML, configSettingsXML);
                }
                else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to retrieve defininitions and settings, definitions: ",
                            configDefinitionsXML, ", settings: ", configSettingsXML);
                }
            }
            // D only
            else if (type == ConfigurationDefinitionsType.DEFINITIONS) {
                restURL = restClient.getConnectionContextURI() + epType + endpoint.getUuid() + CONFIG_DEFINITIONS;

                logger.logp(Level.FINEST, CLASSNAME, METHOD, "REST URL for config definitions: ", restURL);

                configDefinitionsXML = issueRESTRequest(restClient, restURL);

                if (!configDefinitionsXML.isEmpty()) {
                    // configSettingsXML is still empty here, so convertConfigXML builds the
                    // definitions alone.
                    configJSON = convertConfigXML(configDefinitionsXML, configSettingsXML);
                }
                else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to retrieve defininitions");
                }
            }
            // S only...not a supported case
            else if (type == ConfigurationDefinitionsType.SETTINGS) {
                restURL = restClient.getConnectionContextURI() + epType + endpoint.getUuid() + CONFIG_SETTINGS;

                logger.logp(Level.FINEST, CLASSNAME, METHOD, "REST URL for config settings: ", restURL);

                configSettingsXML = issueRESTRequest(restClient, restURL);

                if (!configSettingsXML.isEmpty()) {
                    // configDefinitionsXML is still empty here, so convertConfigXML reaches its
                    // settings-only branch. That branch logs that the case is unsupported and
                    // returns an empty string, so a SETTINGS request ends with an empty result.
                    configJSON = convertConfigXML(configDefinitionsXML, configSettingsXML);
                }
                else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to retrieve configuration settings");
                }
            }
        }
        else {
            // At least one needed parameter was null (EndPoint was null,
            // RestClient was null, or EndPoint type was null). Cannot retrieve
            // from REST service without those.
            String logMsg = "Either EndPoint: " + endpoint + ", RestClient: " + restClient +
                    ", or type: " + type + " was null; unable to build Config Definitions REST URL";

            // configJSON stays empty, and the caller treats that as no definitions.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
        }

        logger.exiting(CLASSNAME, METHOD, configJSON);
        return configJSON;
    } //end method retrieveConfigJSON()

    /**
     * Convert Config xml to JSON Object with correct format
     * @param configDefinitionsXML the config definitions XML
     * @param configSettingsXML the config settings XML
     * @return the config definitions JSON string, or an empty string if it could not be built
     */
    protected String convertConfigXML( String configDefinitionsXML, String configSettingsXML ) {
        final String METHOD = "convertConfigXML";
        logger.entering(CLASSNAME, METHOD, configDefinitionsXML, configSettingsXML);
        
        String configJSONStr = "";
        
        // Null and empty strings are treated alike, so either kind of retrieval failure leaves
        // that XML unused.
        boolean parseDefinitions = ((configDefinitionsXML != null) && (!configDefinitionsXML.isEmpty()));
        boolean parseSettings =  ((configSettingsXML != null) && (!configSettingsXML.isEmpty()));
        
        if (parseDefinitions && parseSettings) {
            ConfigJsonBuilder confMgr = new ConfigJsonBuilder();
            
            try {
                // Exceptions from the builder, including its wrapped parse failures, are caught
                // below and leave the empty result. The endpoint UUID and the name of its type
                // enum become the id and type. For example, a CMM endpoint with UUID "abc" gets
                // the description "abc:CMM".
                configJSONStr = confMgr.getConfigDefinitionsAndCLIContent(configDefinitionsXML, configSettingsXML, endpoint.getUuid(),
                        endpoint.getType().name(), endpoint.getNameGenerateIfBlank());
            }
            catch (Exception e) {
                String logMsg = "Exception caught while trying to parse configuration definitions " +
                        "and settings for EndPoint: " + endpoint.getUuid();
                logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, e);
            }
        }
        else if (parseDefinitions) {
            ConfigJsonBuilder confMgr = new ConfigJsonBuilder();

            try {
                // On this definitions-only path, the builder converts the definitions XML without
                // any settings merge.
                configJSONStr = confMgr.getConfigDefinitionsNoParams(configDefinitionsXML, endpoint.getUuid(),
                        endpoint.getType().name(), endpoint.getNameGenerateIfBlank());
            }
            catch (Exception e) {
                String logMsg = "Exception caught while trying to parse configuration definitions " +
                        "for EndPoint: " + endpoint.getUuid();
                logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, e);
            }
        }
        else if (parseSettings) {
            // Settings cannot be converted alone, because the builder parses the CLI settings
            // against a parser built from the definitions XML.
            String logMsg = "Retrieving configuration settings only is not supported"; 
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
        }
        else { //both were null
            String logMsg = "Both configuration definitions XML and configuration settings XML were null; cannot return JSON object"; 
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
        }
        
        logger.exiting(CLASSNAME, METHOD, configJSONStr);
        return configJSONStr;
    } // end method convertConfigXML()
}
