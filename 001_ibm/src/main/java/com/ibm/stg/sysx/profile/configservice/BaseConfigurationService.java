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

/**
 * BaseConfigurationService provides abstract methods / method definitions for retrieval and handling of configuration definitions across
 * different flavors and APIs from the various flavors.
 */
@Copyright("\n\n" + "Licensed Materials - Property of IBM\n\n"
        + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n\n\n")
public abstract class BaseConfigurationService implements ConfigurationService {
    private static final String CLASSNAME = BaseConfigurationService.class.getCanonicalName();
    private static final CPLogger logger  = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.configservice");

    protected EndPoint endpoint           = null;

    // Lock object used to serialize REST requests for configuration
    // definitions and settings across all threads.
    private static final Object GET_CONFIG_DEFS_MUTEX_OBJ = new Object();

    /**
     * Constructor.
     *
     * @param targetEP The EndPoint which the subclass will obtain Config Definitions for.
     */
    public BaseConfigurationService(EndPoint targetEP) {
        endpoint = targetEP;
    }

    /**
     * The RestClient will be used to retrieve the Configuration Definitions and Settings in JSON format. (The format that the definitions and
     * settings will be in depends on the implementing class.)
     *
     * @param restClient The RestClient to use to retrieve the JSON
     * @param type The ConfigurationDefinitionsType requested. This may drive what kinds of settings/definitions will actually be retrieved
     *            (so as not to retrieve definitions unnecessarily when only settings are needed), or which REST URLs will be used.
     *
     * @return The JSON retrieved from the REST API.
     */
    protected abstract String retrieveConfigJSON(RestClient restClient, ConfigurationDefinitionsType type);

    /**
     * * {@inheritDoc}
     */
    @Override
    public ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type) {
        // A null form factor means the non-scalable default definitions file is used.
        return getConfigurationDefinitions(type, null);
    }

    /**
     * * {@inheritDoc}
     */
    @Override
    public ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type, FormFactor formFactor) {
        final String METHOD = "getConfigurationDefinitions";
        logger.entering(CLASSNAME, METHOD, type);

        ConfigurationDefinitions rc = null;
        String cdJSONStr = "";

        if (endpoint != null) {
            boolean useDefaultDefs = (type == ConfigurationDefinitionsType.DEFAULT_DEFINITIONS);

            /*
             * Defaults are used if requested by the type, or if the EndPoint
             * is a location with no associated device ID. Cannot request a
             * device for which the ID is null.
             */
            if (!useDefaultDefs && endpoint.getType() == EndPoint.Type.LOCATION) {
                // A location with no associated device ID cannot be queried, so it falls back to
                // the default definitions.
                String deviceEPID = endpoint.getAssociatedDeviceEndPointId();

                useDefaultDefs = (deviceEPID == null || deviceEPID.isEmpty());
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Checking location endpoint; using default configuration definitions? ",
                        useDefaultDefs);
            }

            // If we have a placeholder chassis,
            // we do not support retrieving config definitions for that
            // endpoint; log it and default to reading from file.

            if (!useDefaultDefs && endpoint.isPlaceholder()) {

                // A placeholder chassis has no device to query, so the defaults are used.
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Endpoint is a placeholder chassis; using default configuration definitions");
                useDefaultDefs = true;
            }

            // The client is obtained even when defaults are used. It matters only in the REST
            // branch.
            RestClient restClient = RestClientFactory.getRestClient();

            if (useDefaultDefs) {
                // Defaults exist only as definitions. A request for settings with defaults leaves
                // the string empty, so the method returns null.
                if (type == ConfigurationDefinitionsType.DEFINITIONS || type == ConfigurationDefinitionsType.DEFAULT_DEFINITIONS) {
                    // retrieve default command definitions from file

                    // Determine if the endpoint has a scalable form factor
                    if (formFactor != null && formFactor.isScalable()) {
                        // The scalable file is chosen only when a non-null form factor reports
                        // itself as scalable.
                        cdJSONStr = ProfilesServiceHelper.getJSONfromFile("/json/ScalableDefaultCommandDefinitions.json");
                    }
                    else {
                        cdJSONStr = ProfilesServiceHelper.getJSONfromFile("/json/DefaultCommandDefinitions.json");
                    }
                }
                else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Settings were requested but endpoint is an empty bay");
                }
            }
            else if (restClient != null) {
                // The REST branch runs only when defaults are not used and a client is available.
                cdJSONStr = retrieveConfigJSON(restClient, type);

            }
            else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieive ConfigDefinitions from FSM/Director; REST service null");
            }

            // An empty string, whether from a failure or an unsupported case, skips parsing and
            // leaves the result null.
            if (!cdJSONStr.isEmpty()) {
                try {
                    JSONObject definitions = JSONObject.parse(cdJSONStr);

                    // If we successfully got the Configuration Definitions, then
                    // instantiate the ConfigurationDefinitions object.
                    if (definitions.get("ConfigDefinitions") != null) {
                        // The parsed object is accepted only if it has a top-level
                        // "ConfigDefinitions" key. The default flag then records whether the file
                        // fallback was used.
                        rc = new ConfigurationDefinitions(definitions, true);

                        // Set the definitions/settings to be the default if
                        // that is what was retrieved
                        // (i.e. that is what was requested OR the endpoint was
                        // an empty device bay)
                        rc.setDefaultDefinitions(useDefaultDefs);
                    }
                    else {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve ConfigDefinitions; incorrect format of retrieved definitions");
                    }
                }
                catch (IOException e) {
                    // Parse errors are logged and the method returns null instead of throwing.
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve ConfigDefinitions; error parsing definitions", e);
                }
            }
        }
        else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve ConfigDefinitions for endpoint; endpoint is null");
        }

        logger.exiting(CLASSNAME, METHOD, rc);
        // The result is null whenever the endpoint is null, nothing was retrieved, or the JSON was
        // malformed.
        return rc;
    }

    /**
     * issueRESTRequest issues REST request to retrieve data.
     * 
     * @param restClient the RestClient used to issue the request
     * @param restURL the URL to request with GET
     * @return the response as a string, or an empty string if the request failed
     */
    protected static String issueRESTRequest(RestClient restClient, String restURL) {

        final String METHOD = "issueRESTRequest";

        logger.entering(CLASSNAME, METHOD, restURL);
        String restResponseJSON = "";

            /* Invoke FSM API */
            try {
                logger.logp(Level.FINE, CLASSNAME, METHOD, "About to invoke REST API: ", restURL);

                // Only one request for config definitions/settings runs at a time.
                synchronized (GET_CONFIG_DEFS_MUTEX_OBJ) {
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Inside synchronized block for REST API: ", restURL);

                    // The lock is static, so requests from every instance and thread are
                    // serialized. The lock is held for the whole network call, so one slow request
                    // delays all others.
                    restResponseJSON = restClient.processRequest(restURL, "GET", null, null).toString();
                }

                logger.logp(Level.FINEST, CLASSNAME, METHOD, "After invocation of REST API: ", restURL);
            }
            catch (IOException e) {
                // Failures are logged and swallowed, and the caller receives an empty string.
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "IOException caught while invoking REST API: ", restURL, e);
            }
            catch (Exception e) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception caught while invoking REST API: ", restURL, e);
            }

        // Callers rely on never getting null back, since they call isEmpty on the result directly.
        if (restResponseJSON == null)
            restResponseJSON = "";

        logger.exiting(CLASSNAME, METHOD, restResponseJSON);
        return restResponseJSON;
    }

}
