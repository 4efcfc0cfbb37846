/*
 * Maps each value of four status enums to a relative icon path, built by joining the context root,
 * the image folder and an icon file name. Each getIconPathForStatus overload, picked by the
 * argument's enum type, reads its own static map. The maps start empty, so the first call for a
 * type finds nothing and runs the matching init method to fill the map before looking again. A
 * status still missing after that is logged at FINE and returned as null, so callers must handle a
 * null path.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.HashMap;
import java.util.logging.Level;

/**
 * This helper class defines icon constants and contains a HashMap from each status to an icon
 * If more icons are added here, may need to add them to the init...Map() methods
 * below.
 */
public class StatusIconMapper {
    /**
     * Passed as the source class name in every log record below; the logger itself is looked up by
     * package name, not by this value.
     */
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.util.StatusIconMapper";
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util");
    /**
     * One map per status enum, keyed by enum value and holding a full icon path; all four are
     * shared static state written only by the init methods.
     */
    private static HashMap <Status.ConfigurationStatus, String> confStatusToIconMap_m = new HashMap <Status.ConfigurationStatus, String>();
    private static HashMap <Status.FabricVirtualizationStatus, String> fabVirtStatusToIconMap_m = new HashMap <Status.FabricVirtualizationStatus, String>();
    private static HashMap <Status.VirtualAddressStatus, String> virtAddrStatusToIconMap_m = new HashMap <Status.VirtualAddressStatus, String>();
    private static HashMap <Status.FailoverMonitoringStatus, String> failMonStatusToIconMap_m = new HashMap <Status.FailoverMonitoringStatus, String>();

    // Icon path parts and icon file names
	public static final String CP_CONTEXT_ROOT = "com.ibm.stg.sysx.profile.navmodel";
	/**
	 * Joined straight after CP_CONTEXT_ROOT with no separator, so its leading slash is what splits
	 * the two, e.g. STANDBY gives
	 * com.ibm.stg.sysx.profile.navmodel/html/resources/icons/st16_normalstg_24.png.
	 */
	public static final String CP_PLUGIN_IMG_PATH = "/html/resources/icons/"; 
    /**
     * Icon file names, one per visual state; several statuses share each file, as the init methods
     * below show.
     */
    public static final String ERROR_ICON = "st16_critical_24.png";
    public static final String NORMAL_ICON = "st16_normalstg_24.png";
    public static final String OFFLINE_ICON = "st16_offline_24.png";
    public static final String PROCESSING_ICON = "processing.gif";
    public static final String SUCCESS_ICON = "st16_success_24.png";
    public static final String WARNING_ICON = "st16_warningminor_24.png"; 

    /**
     * Overloads are chosen at compile time by the argument's static enum type, so each one touches
     * only its own map and init method.
     */
    public static String getIconPathForStatus(Status.ConfigurationStatus status) {
        String METHOD = "getIconPathForStatus";

        String rc;
        // The lookup and the fill both run inside this block, so a thread calling this method
        // never reads the map partway through initConfigurationStatusMap.
        synchronized (StatusIconMapper.class) {
            rc = confStatusToIconMap_m.get(status);
            if (rc == null) {
                // Every miss re-runs the init method, including for a status with no entry, and put
                // just overwrites the same keys. Access is guarded by the class lock because HashMap
                // is not synchronized.
                initConfigurationStatusMap();
                rc = confStatusToIconMap_m.get(status);
            }
        }

        // Reached when the status has no entry even after the fill, including a null status, since
        // HashMap.get(null) just returns null; the caller then receives null.
        if (rc == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find icon path for ConfigurationStatus: ", status, "; needs to be added to HashMap in this class");
        }
        return rc;
    }

    /**
     * Same lookup, fill-on-miss and null return as the ConfigurationStatus overload, but on the
     * fabric map and without taking the class lock.
     */
    public static String getIconPathForStatus(Status.FabricVirtualizationStatus status) {
        String METHOD = "getIconPathForStatus";

        String rc = fabVirtStatusToIconMap_m.get(status);
        if (rc == null) {
            // Runs on the first call and again on any later miss; put only rewrites the same seven
            // keys, so the map never grows past them.
            initFabricVirtualizationStatusMap();
            rc = fabVirtStatusToIconMap_m.get(status);
        }

        if (rc == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find icon path for FabricVirtualizationStatus: ", status, "; needs to be added to HashMap in this class");
        }
        return rc;
    }

    /**
     * Same pattern for virtual address status; its map holds just two entries, APPLIED and
     * NOT_APPLIED.
     */
    public static String getIconPathForStatus(Status.VirtualAddressStatus status) {
        String METHOD = "getIconPathForStatus";

        String rc = virtAddrStatusToIconMap_m.get(status);
        if (rc == null) {
            initVirtualAddressStatusMap();
            rc = virtAddrStatusToIconMap_m.get(status);
        }

        if (rc == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find icon path for VirtualAddressStatus: ", status, "; needs to be added to HashMap in this class");
        }
        return rc;
    }

    public static String getIconPathForStatus(Status.FailoverMonitoringStatus status) {
        String METHOD = "getIconPathForStatus";

        String rc = failMonStatusToIconMap_m.get(status);
        if (rc == null) {
            // Fills five entries; a value outside them, such as null, still yields null after this
            // call.
            initFailoverMonitoringStatusMap();
            rc = failMonStatusToIconMap_m.get(status);
        }

        if (rc == null) {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Could not find icon path for FailoverMonitoringStatus: ", status, "; needs to be added to HashMap in this class");
        }
        return rc;
    }

    /*
     * ConfigurationStatus control icon map definition
     */
    private static void initConfigurationStatusMap() {
        
        // defaults
        confStatusToIconMap_m.put(Status.ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + OFFLINE_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.NO_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + OFFLINE_ICON);

        // in service
        confStatusToIconMap_m.put(Status.ConfigurationStatus.STANDBY, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + NORMAL_ICON);

        // processing
        confStatusToIconMap_m.put(Status.ConfigurationStatus.DEPLOY_STARTED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + PROCESSING_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.BUILDING_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + PROCESSING_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.SAVING_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + PROCESSING_ICON);
        // PENDING_PROFILE is grouped with the processing states but gets the warning icon, not the
        // processing animation.
        confStatusToIconMap_m.put(Status.ConfigurationStatus.PENDING_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + WARNING_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.ACTIVATING_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + PROCESSING_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.RESTARTING, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + PROCESSING_ICON);

        // error
        confStatusToIconMap_m.put(Status.ConfigurationStatus.ERROR_CREATING_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + ERROR_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.ERROR_ACTIVATING_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + ERROR_ICON);

        // complete
        confStatusToIconMap_m.put(Status.ConfigurationStatus.TEMPLATE_DEPLOYED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + SUCCESS_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.PROFILE_ACTIVATED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + SUCCESS_ICON);
        confStatusToIconMap_m.put(Status.ConfigurationStatus.MATCHES_PROFILE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + SUCCESS_ICON);
        // OUT_OF_COMPLIANCE likewise sits in the complete group yet maps to the warning icon
        // rather than success.
        confStatusToIconMap_m.put(Status.ConfigurationStatus.OUT_OF_COMPLIANCE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + WARNING_ICON);
    }

    /*
     * FabricVirtualizationStatus control map definition
     */
    private static void initFabricVirtualizationStatusMap() {
        
        fabVirtStatusToIconMap_m.put(Status.FabricVirtualizationStatus.ENABLED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + NORMAL_ICON);
        fabVirtStatusToIconMap_m.put(Status.FabricVirtualizationStatus.DISABLED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + WARNING_ICON);
        // NOT_IN_USE and NOT_CONFIGURED both show the offline icon, while NOT_SUPPORTED and
        // NOT_LICENSED both show the error icon.
        fabVirtStatusToIconMap_m.put(Status.FabricVirtualizationStatus.NOT_IN_USE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + OFFLINE_ICON);
        fabVirtStatusToIconMap_m.put(Status.FabricVirtualizationStatus.SUPPORTED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + NORMAL_ICON);
        fabVirtStatusToIconMap_m.put(Status.FabricVirtualizationStatus.NOT_SUPPORTED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + ERROR_ICON);
        fabVirtStatusToIconMap_m.put(Status.FabricVirtualizationStatus.NOT_LICENSED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + ERROR_ICON);
        fabVirtStatusToIconMap_m.put(Status.FabricVirtualizationStatus.NOT_CONFIGURED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + OFFLINE_ICON);

    }

    /*
     * VirtualAddressStatus control map definition
     */
    private static void initVirtualAddressStatusMap() {
        
        virtAddrStatusToIconMap_m.put(Status.VirtualAddressStatus.APPLIED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + SUCCESS_ICON);
        virtAddrStatusToIconMap_m.put(Status.VirtualAddressStatus.NOT_APPLIED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + ERROR_ICON);
        
    }

    /*
     * FailoverMonitoringStatus control map defnition
     */
    private static void initFailoverMonitoringStatusMap() {
        // STARTING uses the processing icon, the only gif among these files; STOPPED and
        // NOTSTARTED share the offline icon.
        failMonStatusToIconMap_m.put(Status.FailoverMonitoringStatus.ACTIVE, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + NORMAL_ICON);
        failMonStatusToIconMap_m.put(Status.FailoverMonitoringStatus.STOPPED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + OFFLINE_ICON);
        failMonStatusToIconMap_m.put(Status.FailoverMonitoringStatus.STARTING, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + PROCESSING_ICON);
        failMonStatusToIconMap_m.put(Status.FailoverMonitoringStatus.FAILED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + ERROR_ICON);
        failMonStatusToIconMap_m.put(Status.FailoverMonitoringStatus.NOTSTARTED, CP_CONTEXT_ROOT + CP_PLUGIN_IMG_PATH + OFFLINE_ICON);

    }
}
