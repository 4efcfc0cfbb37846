/*
 * Supplies configuration definitions from MockConfigManager keyed by the endpoint OID. It falls
 * back to the bundled default JSON whenever that lookup yields nothing or throws. A
 * DEFAULT_DEFINITIONS request goes straight to the static default loader without touching the
 * endpoint. The one-argument method passes a null form factor, which selects the non-scalable
 * defaults file.
 */
package com.ibm.stg.sysx.profile.configservice;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.sample.MockConfigManager;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

/**
 * Mock implementation of the ConfigurationService interface, backed by
 * MockConfigManager and the default command definitions.
 * 
 * ConfigurationServiceFactory returns an instance of this class when the
 * platform is detected as neither Augusta nor FSM.
 */


@Copyright("\n\nLicensed Materials - Property of Acme\n\n(C) Copyright Acme Ltd. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n\n\n")
public class MockConfigurationService implements ConfigurationService
{
    private static final String CLASSNAME = MockConfigurationService.class.getCanonicalName();
    
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.configservice");
    
    
    /**
     * May be null; only DEFAULT_DEFINITIONS requests return data in that case.
     */
    private EndPoint endpoint = null;
    
    
    public MockConfigurationService(EndPoint targetEP)
    {
        endpoint = targetEP;
    }
    
    
    
    @Override
    public ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type)
    {
        return getConfigurationDefinitions(type, null);
    }
    
    
    @Override
    public ConfigurationDefinitions getConfigurationDefinitions(ConfigurationDefinitionsType type, 
        FormFactor formFactor)
    {
    	String METHOD = "getConfigurationDefinitions";
        logger.entering(CLASSNAME, METHOD, type);
        
        ConfigurationDefinitions rc = null;
        
        // Checked before the endpoint, so default definitions are returned even for a null
        // endpoint.
        if (type == ConfigurationDefinitionsType.DEFAULT_DEFINITIONS)
        {
            rc = getDefaultDefinitions(formFactor);
        }
        else if (endpoint != null)
        {
            try
            {
                // A new manager is built on every call, so no state carries over between lookups.
                MockConfigManager mcm = new MockConfigManager();

                String settings = "";
                // The two strings map the type onto the manager's arguments: DEFINITIONS gives
                // ("", ""), DEFINITIONS_SETTINGS gives ("ConfigSettings", "") and SETTINGS gives
                // ("ConfigSettings", "true").
                if (type == ConfigurationDefinitionsType.DEFINITIONS_SETTINGS ||
                    type == ConfigurationDefinitionsType.SETTINGS)
                {
                    settings = "ConfigSettings";
                }
                
                String settingsOnly = "";
                if (type == ConfigurationDefinitionsType.SETTINGS)
                {
                    settingsOnly = "true";
                }
                
                String epOID = endpoint.getOID();
                // A null or empty OID skips the lookup, which leaves rc null and leads to the
                // fallback below.
                if (epOID != null && !epOID.isEmpty())
                {
                    JSONObject definitions = 
                        JSONObject.parse(mcm.getSettingsForResource(epOID, settings, settingsOnly));
                    if (definitions.get("ConfigDefinitions") != null)
                    {
                        // Unlike the default path, this result is not flagged with
                        // setDefaultDefinitions.
                        rc = new ConfigurationDefinitions(definitions, true);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception from the manager or the parser is caught here, and execution falls
                // through to the default fallback.
                logger.logp(Level.WARNING, CLASSNAME, METHOD, 
                    "Unable to retrieve ConfigDefinitions; error parsing definitions", e);
            }
            
            // see if we were able to get the definitions for the given endpoint.  If not,
            // that's ok -- in this mock implementation we are assuming default definitions
            // are ok as they should suffice for most development/testing needs.
            if (rc == null)
            {
                logger.logp(Level.FINE, CLASSNAME, METHOD, "Returning default ConfigDefinitions");
                // Even a SETTINGS request receives default definitions here, so non-null is
                // returned unless the defaults file itself fails to parse.
                rc = getDefaultDefinitions(formFactor);
            }
        }
        else
        {
            // Only a null endpoint with a non-default type reaches here, and it returns null.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, 
                "Unable to retrieve ConfigDefinitions for endpoint");
        } 
        
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }
    
    /**
     * Reads the standard defaults file and replaces it with the scalable file when the form factor
     * is scalable, then marks the result as default.
     */
    private static ConfigurationDefinitions getDefaultDefinitions(FormFactor formFactor )
    {
        String METHOD = "getDefaultDefinitions";
        logger.entering(CLASSNAME, METHOD);

        ConfigurationDefinitions rc = null;
        
        // Read unconditionally, even when the scalable branch will overwrite it.
        String jsonStr = ProfilesServiceHelper.getJSONfromFile("/json/DefaultCommandDefinitions.json");
        
        if (formFactor != null && formFactor.isScalable()) {
        	jsonStr = ProfilesServiceHelper.getJSONfromFile("/json/ScalableDefaultCommandDefinitions.json");
        }
        
        try
        {
            JSONObject definitions = JSONObject.parse(jsonStr);
            // Unlike the endpoint path, there is no check for a ConfigDefinitions key before
            // wrapping.
            rc = new ConfigurationDefinitions(definitions, true);
            rc.setDefaultDefinitions(true);
        }
        catch (Exception e)
        {
            // A failure here makes both the direct default request and the fallback path return
            // null.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, 
                "Unable to retrieve default ConfigDefinitions; error parsing definitions", e);
        }
        
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }
    
}
