package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.logging.Level;

/**
 * Debug switches of the configuration patterns service and the debug REST calls that change them.
 * <p>
 * The flags are the inventory cache debug mode (the recorded inventory cache is always used) and
 * the inventory cache staleness timeout. They can be persisted to a file in the working directory,
 * next to the recorded inventory cache, and are read back from it when this class loads, so a
 * restarted service keeps them.
 */
public class DebugHelper {
    private static final String CLASSNAME = DebugHelper.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(DebugHelper.class.getPackage().getName());

    /** JSON key of the inventory cache debug mode, "true" or "false". */
    public static final String INVENTORY_CACHE_DEBUG_MODE_KEY = "inventoryCacheDebugMode";
    /** JSON key of the inventory cache staleness timeout, in seconds. */
    public static final String INVENTORY_CACHE_STALENESS_TIMEOUT_KEY = "inventoryCacheStalenessTimeoutSeconds";

    private static final String CP_PERSISTED_DEBUG_FLAGS_FILE = "CONFIG_PATTERNS_debugFlags.json";

    /**
     * Serializes reading, writing and deleting the flags file within this JVM.
     */
    private static final Object debugFlagsFileMutex = new Object();

    private static boolean inventoryCacheInDebugMode = false;

    static {
        // Runs on first use of the class, so the persisted flags are in place before any getter
        // answers.
        loadPersistedDebugFlags();
    }

    /**
     * Answers whether the debug REST calls may be served: only on the internal (development) platform.
     * 
     * @return true if debug REST calls are allowed
     */
    public static boolean allowDebugREST() {
        return PlatformDetector.getInstance().isInternal();
    }

    public static boolean getInventoryCacheInDebugMode() {
        return inventoryCacheInDebugMode;
    }

    public static void setInventoryCacheInDebugMode(boolean debugMode) {
        final String METHOD = "setInventoryCacheInDebugMode";
        logger.logp(Level.FINE, CLASSNAME, METHOD, "Inventory cache debug mode set to: ", debugMode);
        inventoryCacheInDebugMode = debugMode;
    }

    /**
     * Builds the JSON of the current debug flags, with the same keys the debug PUT takes, for
     * example {"inventoryCacheDebugMode":"false","inventoryCacheStalenessTimeoutSeconds":10}.
     * 
     * @return the debug flags as a JSON string
     */
    @SuppressWarnings("unchecked")
    public static String buildDebugFlagsJSON() {
        JSONObject flags = new JSONObject();
        // Written as the string "true" or "false". The load compares the string form ignoring
        // case, so a JSON boolean in the file is read too.
        flags.put(INVENTORY_CACHE_DEBUG_MODE_KEY, Boolean.toString(getInventoryCacheInDebugMode()));
        // Written as a number; the load applies only a Number, so a quoted timeout in the file is
        // ignored.
        flags.put(INVENTORY_CACHE_STALENESS_TIMEOUT_KEY,
                Long.valueOf(InventoryServiceBase.getInventoryCacheStalenessTimeoutSeconds()));
        return flags.toString();
    }

    /**
     * Writes the current debug flags to the persisted flags file; a failure is logged only.
     */
    public static void persistDebugFlags() {
        final String METHOD = "persistDebugFlags";
        String flags = buildDebugFlagsJSON();
        logger.entering(CLASSNAME, METHOD, flags);
        synchronized (debugFlagsFileMutex) {
            try {
                // Relative name, resolved against the working directory of the process. The file
                // is rewritten whole on each call.
                Writer writer = new FileWriter(new File(CP_PERSISTED_DEBUG_FLAGS_FILE));
                try {
                    writer.write(flags);
                } finally {
                    writer.close();
                }
            } catch (Exception e) {
                // Any failure, including one from close, is only logged; the flags in memory keep
                // their values.
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not write the debug flags to ",
                        CP_PERSISTED_DEBUG_FLAGS_FILE, "; exception: ", e);
            }
        }
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Deletes the persisted flags file, so the next start uses the defaults.
     * 
     * @return true if the file was deleted or did not exist
     */
    public static boolean deletePersistedDebugFlags() {
        final String METHOD = "deletePersistedDebugFlags";
        boolean deleted = true;
        synchronized (debugFlagsFileMutex) {
            File flagsFile = new File(CP_PERSISTED_DEBUG_FLAGS_FILE);
            // A file that does not exist counts as deleted.
            if (flagsFile.exists()) {
                deleted = flagsFile.delete();
            }
        }
        logger.logp(Level.FINE, CLASSNAME, METHOD, "Persisted debug flags deleted: ", deleted);
        return deleted;
    }

    /**
     * Sets the debug flags held by this class back to their defaults (inventory cache debug mode
     * off). The persisted file and the inventory cache itself are left to their own reset calls.
     */
    public static void resetToDefaults() {
        // Only the mode is reset; the staleness timeout in InventoryServiceBase keeps its value.
        setInventoryCacheInDebugMode(false);
    }

    /**
     * Reads the persisted flags, if the file exists. The debug mode is set before the timeout is
     * handed to InventoryServiceBase, whose class initialization reads the debug mode.
     */
    private static void loadPersistedDebugFlags() {
        final String METHOD = "loadPersistedDebugFlags";
        JSONObject flags = null;
        synchronized (debugFlagsFileMutex) {
            File flagsFile = new File(CP_PERSISTED_DEBUG_FLAGS_FILE);
            if (!flagsFile.exists()) {
                // With no file, the mode stays false and InventoryServiceBase keeps its own
                // timeout.
                return;
            }
            try {
                InputStream in = new FileInputStream(flagsFile);
                try {
                    flags = JSONObject.parse(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not read the persisted debug flags from ",
                        CP_PERSISTED_DEBUG_FLAGS_FILE, "; exception: ", e);
                // A file that cannot be read or parsed changes no flag.
                return;
            }
        }
        // Anything but "true" in any case turns the mode off. A missing key becomes the string
        // "null" and turns it off as well.
        inventoryCacheInDebugMode = "true".equalsIgnoreCase(String.valueOf(flags.get(INVENTORY_CACHE_DEBUG_MODE_KEY)));
        Object timeout = flags.get(INVENTORY_CACHE_STALENESS_TIMEOUT_KEY);
        // A missing or non-numeric timeout leaves the current timeout in place.
        if (timeout instanceof Number) {
            InventoryServiceBase.setInventoryCacheStalenessTimeoutSeconds(((Number) timeout).longValue());
        }
        logger.logp(Level.INFO, CLASSNAME, METHOD, "Loaded persisted debug flags: ", flags);
    }
}
