/*
 * Fetches configuration definitions, settings or both for one endpoint, either with a GET through
 * the RestClient or from a bundled default JSON file. It then wraps the parsed JSON in
 * ConfigurationDefinitions. The one-argument method delegates to the two-argument one, which
 * decides the source from the request type, the endpoint kind and whether the endpoint is a
 * placeholder. REST calls from every instance are serialized on one static lock. Each failure is
 * logged and ends in a null result rather than an exception.
 */
package com.ibm.stg.sysx.profile.configservice;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Acme\n\n(C) Copyright Acme Ltd. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n\n\n")
public class FSMConfigurationService implements ConfigurationService
{
    private static final String CLASSNAME = FSMConfigurationService.class.getCanonicalName();
    
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.configservice");
    
    /**
     * <OID> is replaced by the endpoint's OID, and one of the query strings below may be appended.
     */
    private static final String CONFIG_DEFINITIONS = "/resources/Server/<OID>/ConfigDefinitions";
    private static final String SETTINGS_WITH_DEFINITIONS = "?Props=ConfigSettings";
    /**
     * Same property request as above, plus SkipDef=true for requests of type SETTINGS.
     */
    private static final String SETTINGS_NO_DEFINITIONS = "?Props=ConfigSettings&SkipDef=true";
    /**
     * Used instead of CONFIG_DEFINITIONS when the endpoint type is CMM.
     */
    private static final String CMM_CONFIG_DEFINITIONS = "/resources/SystemChassis/<OID>/ConfigDefinitions";
    
    private EndPoint endpoint = null;

    /**
     * Static, so it is shared by all instances and callers and allows one definitions request at a
     * time.
     */
    private static final Object GET_CONFIG_DEFS_MUTEX_OBJ = new Object();


    public FSMConfigurationService(EndPoint targetEP)
    {
        endpoint = targetEP;
    }
    
    
    @Override
    public ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type)
    {
        // A null form factor leads to the non-scalable default file whenever defaults are used.
        return getConfigurationDefinitions(type, null);
    }
    
    
    @Override
    public ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type,
        FormFactor formFactor)
    {
    	String METHOD = "getConfigurationDefinitions";
        logger.entering(CLASSNAME, METHOD, type);
        
        ConfigurationDefinitions rc = null;
        // Empty string means no JSON was obtained; it stays empty on every failure path, so
        // parsing is skipped and null is returned.
        String cdJSONStr = "";
        
        if (endpoint != null)
        {
            // determine type of settings to request (if any)
            String settings = "";
            // DEFINITIONS and DEFAULT_DEFINITIONS leave settings empty, so the URL has no query
            // string. For example, SETTINGS for OID X1 gives context +
            // "/resources/Server/X1/ConfigDefinitions?Props=ConfigSettings&SkipDef=true".
            if (type == ConfigurationDefinitionsType.DEFINITIONS_SETTINGS)
            {
                settings = SETTINGS_WITH_DEFINITIONS;
            }
            else if (type == ConfigurationDefinitionsType.SETTINGS)
            {
                settings = SETTINGS_NO_DEFINITIONS;
            }
            
            // see if using default configuration definitions was requested or is warranted
            boolean useDefaultDefs = (type == ConfigurationDefinitionsType.DEFAULT_DEFINITIONS);
            if (!useDefaultDefs && endpoint.getType() == EndPoint.Type.LOCATION)
            {
                // a location without an associated device gets default definitions
                String deviceEPID = endpoint.getAssociatedDeviceEndPointId();
                // A null or empty associated device id switches a location endpoint to defaults.
                useDefaultDefs = (deviceEPID == null || deviceEPID.isEmpty());
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Checking location endpoint; using " +
                    "default configuration definitions? ", useDefaultDefs);
            }
            // placeholder endpoints (empty bays) fall back to default definitions
            if (!useDefaultDefs && endpoint.isPlaceholder())
            {
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Endpoint is a placeholder chassis; " +
                    "using default configuration definitions");
                // The placeholder test runs only when defaults were not already chosen, so it
                // never undoes the location decision.
                useDefaultDefs = true;
            }
            
            RestClient restClient = RestClientFactory.getRestClient();
            // Defaults take priority over the REST client, so no request is made, and a null
            // client does not matter in this branch.
            if (useDefaultDefs)
            {
                // default definitions are only available when definitions (not settings) were requested
                if (type == ConfigurationDefinitionsType.DEFINITIONS ||
                    type == ConfigurationDefinitionsType.DEFAULT_DEFINITIONS)
                {
                	// for scalables use the scalable default definitions file
                	if (formFactor != null && formFactor.isScalable()) {
                		cdJSONStr = ProfilesServiceHelper.getJSONfromFile("/json/ScalableDefaultCommandDefinitions.json");
                	} else {
                		cdJSONStr = ProfilesServiceHelper.getJSONfromFile("/json/DefaultCommandDefinitions.json");
                	}
                }
                else
                {
                    // cdJSONStr stays empty, so a SETTINGS or DEFINITIONS_SETTINGS request for
                    // such an endpoint returns null.
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Settings were requested but endpoint " +
                        "is an empty bay");
                }
            }
            else if (restClient != null)
            {
                String restURL = "";
                try
                {
                    // Chassis (CMM) endpoints use the SystemChassis path; every other endpoint
                    // type uses the Server path.
                    if (endpoint.getType() == EndPoint.Type.CMM)
                    {
                        restURL = restClient.getConnectionContextURI() +
                            CMM_CONFIG_DEFINITIONS.replace("<OID>", 
                                endpoint.getOID()) + settings;
                    }
                    else
                    {
                        restURL =
                            restClient.getConnectionContextURI() +
                                CONFIG_DEFINITIONS.replace("<OID>",
                                    endpoint.getOID()) + settings;
                    }
                    logger.logp(Level.FINE, CLASSNAME, METHOD, "About to invoke REST API: ", 
                        restURL);
                    
                    // serialize the configuration definition requests
                    synchronized (GET_CONFIG_DEFS_MUTEX_OBJ)
                    {
                        // Only the request itself runs under the lock; building the URL and
                        // logging happen outside, so other callers wait only for the network call.
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Inside " +
                    		"synchronized block for REST API: ", restURL);
                        
	                    // retrieve configuration definitions from FSM server
	                    cdJSONStr = restClient.processRequest(restURL, 
	                        "GET", null, null).toString();
                    }
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "After invocation of REST API: ", 
                        restURL);
                }
                catch (IOException e)
                {
                    // cdJSONStr is still empty after this, so the method returns null.
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "IOException caught while invoking REST API: ",
                        restURL, e);
                }
            }
            else
            {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieive " +
                    "ConfigDefinitions from FSM/Director; REST service null");
            }
            
            if (!cdJSONStr.isEmpty())
            {
                try
                {
                    // A parse error surfaces as IOException and is caught below, leaving rc null.
                    JSONObject definitions = JSONObject.parse(cdJSONStr);
                    // JSON that parses but has no top-level ConfigDefinitions key is rejected and
                    // yields null.
                    if (definitions.get("ConfigDefinitions") != null)
                    {
                        rc = new ConfigurationDefinitions(definitions, true);
                        // Records whether the JSON came from a bundled defaults file rather than
                        // from the endpoint.
                        rc.setDefaultDefinitions(useDefaultDefs);
                    }
                    else
                    {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, 
                            "Unable to retrieve ConfigDefinitions; incorrect format of retrieved definitions");
                    }
                }
                catch (IOException e)
                {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, 
                        "Unable to retrieve ConfigDefinitions; error parsing definitions", e);
                }
            }
        }
        else
        {
            // A null endpoint skips every lookup, including defaults, even for
            // DEFAULT_DEFINITIONS.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, 
                "Unable to retrieve ConfigDefinitions for endpoint; endpoint is null");
        }

        logger.exiting(CLASSNAME, METHOD, rc);
        // Null on a null endpoint, on a REST or parse failure, on a missing ConfigDefinitions key,
        // or when settings were asked for but defaults apply.
        return rc;
    }
	
}
