/*
 * Turns a value of one of four status enums into display text for a given locale in two steps: a
 * static map gives the MRI key for the status, and MRIUtils.getMRIString resolves that key for the
 * locale. The maps are filled lazily, because each overload looks up its own map and, on a miss,
 * runs the matching init method and looks again. A status that still has no key is logged at FINE,
 * and the null key is passed to MRIUtils anyway, so the result then depends on how that method
 * handles null.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;

/**
 * This helper class contains a HashMap from each status to an MRI key and
 * returns the translated text for a status.
 * If more statuses are added, may need to add them to the init...Map() methods
 * below.
 */
public class StatusTextTranslator {
    /**
     * Source class name for the log records; the logger is fetched by package name, the same name
     * StatusIconMapper uses.
     */
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.util.StatusTextTranslator";
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util");
    /**
     * Maps hold MRI keys rather than text, so the locale is applied only at lookup time and one
     * map serves every locale.
     */
    private static HashMap <Status.ConfigurationStatus, String> confStatusToMRIKeyMap_m = new HashMap <Status.ConfigurationStatus, String>();
    private static HashMap <Status.FabricVirtualizationStatus, String> fabVirtStatusToMRIKeyMap_m = new HashMap <Status.FabricVirtualizationStatus, String>();
    private static HashMap <Status.VirtualAddressStatus, String> virtAddrStatusToMRIKeyMap_m = new HashMap <Status.VirtualAddressStatus, String>();
    private static HashMap <Status.FailoverMonitoringStatus, String> failMonStatusToMRIKeyMap_m = new HashMap <Status.FailoverMonitoringStatus, String>();
    
    /**
     * The locale is used only in the final MRIUtils call; the map lookup is the same for every
     * locale.
     */
    public static String getTranslatedTextForStatus(Status.ConfigurationStatus status, Locale locale) {
        String METHOD = "getTranslatedTextForStatus";

        String mriKey;
        // Lookup and fill happen under the class lock, as in the ConfigurationStatus overload of
        // StatusIconMapper.
        synchronized (StatusTextTranslator.class) {
            mriKey = confStatusToMRIKeyMap_m.get(status);
            if (mriKey == null) {
                // A miss re-runs the init method every time, under the class lock.
                initConfigurationStatusMap();
                mriKey = confStatusToMRIKeyMap_m.get(status);
            }
        }

        // Logging does not end the call; execution falls through with mriKey still null.
        if (mriKey == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find MRI key for ConfigurationStatus: ", status, "; needs to be added to HashMap in this class");
        }
        
        // The key is resolved here, after the lock is released, so translation does not hold up
        // other callers of this overload.
        String rc = MRIUtils.getMRIString(mriKey, locale);
        return rc;
    }

    /**
     * Same two-step path as above, on the fabric map and without the class lock.
     */
    public static String getTranslatedTextForStatus(Status.FabricVirtualizationStatus status, Locale locale) {
        String METHOD = "getTranslatedTextForStatus";

        String mriKey = fabVirtStatusToMRIKeyMap_m.get(status);
        if (mriKey == null) {
            // Refills all seven entries; repeated runs overwrite the same keys.
            initFabricVirtualizationStatusMap();
            mriKey = fabVirtStatusToMRIKeyMap_m.get(status);
        }

        if (mriKey == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find MRI key for FabricVirtualizationStatus: ", status, "; needs to be added to HashMap in this class");
        }
        
        String rc = MRIUtils.getMRIString(mriKey, locale);
        return rc;
    }

    public static String getTranslatedTextForStatus(Status.VirtualAddressStatus status, Locale locale) {
        String METHOD = "getTranslatedTextForStatus";

        String mriKey = virtAddrStatusToMRIKeyMap_m.get(status);
        if (mriKey == null) {
            initVirtualAddressStatusMap();
            mriKey = virtAddrStatusToMRIKeyMap_m.get(status);
        }

        if (mriKey == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find MRI key for VirtualAddressStatus: ", status, "; needs to be added to HashMap in this class");
        }
        
        String rc = MRIUtils.getMRIString(mriKey, locale);
        return rc;
    }

    public static String getTranslatedTextForStatus(Status.FailoverMonitoringStatus status, Locale locale) {
        String METHOD = "getTranslatedTextForStatus";

        String mriKey = failMonStatusToMRIKeyMap_m.get(status);
        if (mriKey == null) {
            initFailoverMonitoringStatusMap();
            mriKey = failMonStatusToMRIKeyMap_m.get(status);
        }

        if (mriKey == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find MRI key for FailoverMonitoringStatus: ", status, "; needs to be added to HashMap in this class");
        }
        
        String rc = MRIUtils.getMRIString(mriKey, locale);
        return rc;
    }
    
    /**
     * Adding a ConfigurationStatus value needs a put here and one in
     * StatusIconMapper.initConfigurationStatusMap, or both its text and its icon lookups miss.
     */
    private static void initConfigurationStatusMap() {
        
        // defaults
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED, "STATUS_NOT_SUPPORTED");
        // Key names don't always follow STATUS_ plus the enum name: NO_PROFILE uses
        // NO_PROFILE_ASSIGNED and PROFILE_USE_NOT_SUPPORTED uses STATUS_NOT_SUPPORTED.
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.NO_PROFILE, "NO_PROFILE_ASSIGNED");

        // in service
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.STANDBY, "STATUS_STANDBY");

        // processing
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.DEPLOY_STARTED, "STATUS_DEPLOY_STARTED");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.BUILDING_PROFILE, "STATUS_BUILDING_PROFILE");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.SAVING_PROFILE, "STATUS_SAVING_PROFILE");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.PENDING_PROFILE, "STATUS_PENDING_PROFILE");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.ACTIVATING_PROFILE, "STATUS_ACTIVATING_PROFILE");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.RESTARTING, "STATUS_RESTARTING");

        // error
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.ERROR_CREATING_PROFILE, "STATUS_ERROR_CREATING_PROFILE");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.ERROR_ACTIVATING_PROFILE, "STATUS_ERROR_ACTIVATING_PROFILE");

        // complete
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.TEMPLATE_DEPLOYED, "STATUS_TEMPLATE_DEPLOYED");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.PROFILE_ACTIVATED, "STATUS_PROFILE_ACTIVATED");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.MATCHES_PROFILE, "STATUS_MATCHES_PROFILE");
        confStatusToMRIKeyMap_m.put(Status.ConfigurationStatus.OUT_OF_COMPLIANCE, "STATUS_OUT_OF_COMPLIANCE");
    }
    
    private static void initFabricVirtualizationStatusMap() {
        
        fabVirtStatusToMRIKeyMap_m.put(Status.FabricVirtualizationStatus.ENABLED, "STATUS_ENABLED"); 
        fabVirtStatusToMRIKeyMap_m.put(Status.FabricVirtualizationStatus.DISABLED, "STATUS_DISABLED"); 
        // NOT_IN_USE reuses the STATUS_NOT_CONFIGURED key, so it shows the same text as
        // NOT_CONFIGURED.
        fabVirtStatusToMRIKeyMap_m.put(Status.FabricVirtualizationStatus.NOT_IN_USE, "STATUS_NOT_CONFIGURED"); 
        fabVirtStatusToMRIKeyMap_m.put(Status.FabricVirtualizationStatus.SUPPORTED, "STATUS_SUPPORTED"); 
        // This key is also used for ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED, so both
        // statuses read the same.
        fabVirtStatusToMRIKeyMap_m.put(Status.FabricVirtualizationStatus.NOT_SUPPORTED, "STATUS_NOT_SUPPORTED"); 
        fabVirtStatusToMRIKeyMap_m.put(Status.FabricVirtualizationStatus.NOT_LICENSED, "STATUS_NOT_LICENSED"); 
        fabVirtStatusToMRIKeyMap_m.put(Status.FabricVirtualizationStatus.NOT_CONFIGURED, "STATUS_NOT_CONFIGURED"); 

    }
    
    private static void initVirtualAddressStatusMap() {
        
        // Two entries only; any other value, null included, gets no key.
        virtAddrStatusToMRIKeyMap_m.put(Status.VirtualAddressStatus.APPLIED, "STATUS_APPLIED"); 
        virtAddrStatusToMRIKeyMap_m.put(Status.VirtualAddressStatus.NOT_APPLIED, "STATUS_NOT_APPLIED"); 
        
    }
    
    private static void initFailoverMonitoringStatusMap() {
        
        failMonStatusToMRIKeyMap_m.put(Status.FailoverMonitoringStatus.ACTIVE, "STATUS_ACTIVE"); 
        failMonStatusToMRIKeyMap_m.put(Status.FailoverMonitoringStatus.STOPPED, "STATUS_STOPPED"); 
        failMonStatusToMRIKeyMap_m.put(Status.FailoverMonitoringStatus.STARTING, "STATUS_STARTING"); 
        failMonStatusToMRIKeyMap_m.put(Status.FailoverMonitoringStatus.FAILED, "STATUS_FAILED"); 
        // NOTSTARTED maps to STATUS_NOT_STARTED, with an underscore the enum name lacks.
        failMonStatusToMRIKeyMap_m.put(Status.FailoverMonitoringStatus.NOTSTARTED, "STATUS_NOT_STARTED"); 

    }
}
