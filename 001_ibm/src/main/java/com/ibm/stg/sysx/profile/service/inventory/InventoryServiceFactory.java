package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.stg.sysx.profile.util.sample.InventoryServiceMockImpl;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * Factory used to return an InventoryService instance.
 * 
 */
@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n" + "(C) Copyright Acme Systems 2014 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Acme Systems.\n\n\n")
public class InventoryServiceFactory {
    /**
     * Logged class name does not match this class's package; it is only a logging label.
     */
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.activation.InventoryServiceFactory";
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.inventory");
    private PlatformDetector platformDetector = null;
    /**
     * Shared across all factory instances; the first platform match is reused and also serves as
     * the override slot.
     */
    private static InventoryService invService = null;

    /**
     * Allows the caller to override the InventoryService fetched from this factory. Use with **EXTREME** caution!
     * 
     * @param newInv
     *        to set InventoryService instance to
     */
    static public void overrideInventoryService(InventoryService newInv) {
        invService = newInv;
    }

    /**
     * Clears an InventoryService override, if in place.
     * 
     * @see #overrideInventoryService(InventoryService)
     */
    static public void clearInventoryOverride() {
        invService = null;
    }

    /**
     * Constructor
     */
    public InventoryServiceFactory() {
        platformDetector = PlatformDetector.getInstance();
    }

    /**
     * Constructor to set platform detector instance.
     * 
     * @param detector
     *        the PlatformDetector instance to use
     */
    public InventoryServiceFactory(PlatformDetector detector) {
        platformDetector = detector;
    }

    /**
     * Returns the correct InventoryService instance depending on the platform.
     * 
     * @return the InventoryService
     */
    public InventoryService getInventoryService() {
        final String METHOD = "getInventoryService";
        logger.entering(CLASSNAME, METHOD);

        // Once set, the platform is never checked again until clearInventoryOverride.
        if (invService == null) { // if we aren't set to override the returned InventoryService...
            if (platformDetector.isAugusta()) {
                invService = new InventoryServiceBasicAugusta(RestClientFactory.getRestClient());
            }
            else
                if (platformDetector.isFSM()) {
                    invService = new InventoryServiceImpl();
                }
                else
                    if (platformDetector.isInternal()) {
                        invService = new InventoryServiceMockImpl();
                    }
        }

        logger.exiting(CLASSNAME, METHOD, invService);
        return invService;
    }
}
