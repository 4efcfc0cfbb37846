/*
 * Picks the ConfigurationService implementation for an endpoint by asking a PlatformDetector which
 * platform the code is running on. The Augusta check comes first, then the FSM check, and
 * MockConfigurationService is the fallback when neither applies. The detector is either the shared
 * instance from PlatformDetector.getInstance() or one the caller passes in, so the platform choice
 * can be controlled from outside.
 */
package com.ibm.stg.sysx.profile.configservice;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of Acme\n\n(C) Copyright Acme Ltd. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Ltd.\n\n\n")
public class ConfigurationServiceFactory
{
    private static final String CLASSNAME = ConfigurationServiceFactory.class.getCanonicalName();
    
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.configservice");
    
    /**
     * Read on every getConfigurationService call; a null passed to the second constructor makes
     * that call fail with a NullPointerException.
     */
    private PlatformDetector platformDetector = null;
    
    
    public ConfigurationServiceFactory()
    {
        platformDetector = PlatformDetector.getInstance();
    }
    
    public ConfigurationServiceFactory(PlatformDetector detector)
    {
        platformDetector = detector;
    }
    
    
    /**
     * Builds a new service bound to ep on each call, with nothing cached; if a detector reports
     * both platforms, Augusta wins because it is tested first.
     */
    public ConfigurationService getConfigurationService(EndPoint ep)
    {
        String METHOD = "getConfigurationService";
        logger.entering(CLASSNAME, METHOD, ep);
        
        ConfigurationService returnedService = null;
        
        if (platformDetector.isAugusta())
        {
            returnedService = new AugustaConfigurationService(ep);
        }
        else if (platformDetector.isFSM())
        {
            returnedService = new FSMConfigurationService(ep);
        }
        else
        {
            // Reached whenever the detector reports neither platform, so any unrecognized
            // environment gets mock definitions.
            returnedService = new MockConfigurationService(ep);
        }
        
        logger.exiting(CLASSNAME, METHOD, returnedService);
        
        return returnedService;
    }
    
}
