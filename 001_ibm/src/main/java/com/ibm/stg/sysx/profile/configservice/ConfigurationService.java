package com.ibm.stg.sysx.profile.configservice;

import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * ConfigurationService defines interface for retrieving Configuration Definitions.
 */
@Copyright("\n\n"
        + "Licensed Materials - Property of IBM\n\n"
        + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n\n\n")
public interface ConfigurationService {

    /**
     * * ConfigurationDefinitionsType identifies the different types of possible Configuration Definitions and Settings that can be retrieved
     * by the getConfigurationDefinitions method.
     *
     * DEFINITIONS - This type indicates that only Configuration Definitions within a ConfigurationDefinitions object are requested. (Any
     * settings within a returned ConfigurationDefinitions object will be empty.)
     *
     * DEFINITIONS_SETTINGS - This type indicates that both Configuration Definitions and Settings within a ConfigurationDefinitions object
     * are requested.
     *
     * SETTINGS - This type indicates that only Settings are desired. (Any definitions with in a returned ConfigurationDefinitions object will
     * be empty.)
     *
     * DEFAULT_DEFINITIONS - This type indicates that only default Configuration Definitions within a
     * ConfigurationDefinitions object are requested. (Any settings within a returned ConfigurationDefinitions object will be empty.)
     *
     * @see com.ibm.stg.sysx.profile.util.ConfigurationDefinitions
     *
     */
    public enum ConfigurationDefinitionsType {
        /**
         * Implementations branch on these values. DEFAULT_DEFINITIONS is read from a bundled file
         * and never from REST. SETTINGS alone yields no JSON in the Augusta service. The default
         * path serves only DEFINITIONS and DEFAULT_DEFINITIONS, so the other two types return null
         * when defaults are forced.
         */
        DEFINITIONS, DEFINITIONS_SETTINGS, SETTINGS, DEFAULT_DEFINITIONS
    }

    /**
     * Gets both command definitions and settings for the endpoint and places them in a new instance of ConfigurationDefinitions.
     *
     * @param type ConfigurationDefinitionsType indicates which type(s) of Definitions and/or Settins are requested.
     * @return An instance of ConfigurationDefinitions, if the definitions/settings could be requested.
     */
    ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type);

    
    /**
     * Gets both command definitions and settings for the endpoint and places them in a new instance of ConfigurationDefinitions.
     *
     * @param type ConfigurationDefinitionsType indicates which type(s) of Definitions and/or Settins are requested.
     * @param formFactor the form factor of the endpoint; a scalable one selects the scalable default definitions
     * @return An instance of ConfigurationDefinitions, if the definitions/settings could be requested.
     */
    ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type, FormFactor formFactor);

    
}
