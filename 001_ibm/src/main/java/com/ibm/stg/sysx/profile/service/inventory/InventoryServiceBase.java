package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.DebugHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Set;
import java.util.logging.Level;

/**
 * This abstract class represents basic common functionality for all supported
 * platforms for the {@link InventoryService}.
 * 
 */
@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n" + "(C) Copyright Acme Systems 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Acme Systems.\n\n\n")
public abstract class InventoryServiceBase implements InventoryService {
    private static final String CLASSNAME = InventoryServiceBase.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(InventoryServiceBase.class.getPackage().getName());

    // recorded inventory cache file related constants / members
    private static final String CP_RECORDED_INVCACHE_FILE = "CONFIG_PATTERNS_invCache.json";
    /**
     * Guards only the recorded cache file; held separately from invCacheMutex so file writes in
     * getInventory happen after the cache lock is released.
     */
    private static Object invCacheFileMutex = new Object();

    // sync object for the inventory cache
    private static Object invCacheMutex = new Object();

    // the defaults for the inventory cache staleness timeout
    public static final long INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MIN = 0;
    /**
     * Default staleness window: a fetched inventory is reused for 10 seconds before the next
     * getInventory refetches it.
     */
    public static final long INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_DFLT = 10;
    /**
     * Upper clamp for the staleness timeout: 3600 seconds.
     */
    public static final long INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MAX = 60 * 60; // 1 hour 60 mins * 60 seconds

    // time for never / unknown
    private static final long INVENTORY_NEVER_UPDATED = -1;
    /**
     * Held in whole seconds since the epoch, or -1 until the first fetch, which
     * inventoryCacheStale always treats as stale.
     */
    private static long lastTimeInventoryUpdated = INVENTORY_NEVER_UPDATED;

    /**
     * Sentinel for "no inventory"; empty and null inventories are normalized to this value before
     * being cached or returned.
     */
    public static final String EMPTY_INVENTORY = "{}";

    /**
     * Static inventory cache.
     */
    private static String inventoryCache = EMPTY_INVENTORY;

    /**
     * Static cache inventory timeout, in seconds, = how long we allow our cache to be used until it is considered
     * stale.
     */
    private static long inventoryCacheStalenessTimeoutSeconds = INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_DFLT;

    /**
     * static constructor
     */
    static {
        // if in debug mode for the inventory cache, initialize the cache with what was recorded (if any)
        if (DebugHelper.getInventoryCacheInDebugMode()) {
            // Runs once at class load; readLine returns only the first line of the file and null
            // when it is missing, which inventoryCacheIsEmpty treats as empty.
            inventoryCache = getRecordedInventoryCache();
        }
    }

    /**
     * Check to see if inventory has any data.
     * 
     * @param inv
     *        the inventory to check
     * @return true if the inventory is empty, else false
     */
    protected static boolean inventoryIsEmpty(String inv) {
        // Exact string match only, so "{ }" or a JSON object with surrounding whitespace counts as
        // non-empty.
        return EMPTY_INVENTORY.equals(inv);
    }

    /**
     * Answers whether the cache is empty or has no member fields.
     * 
     * @return true if the inventory cache is empty or has no member fields.
     */
    static public boolean inventoryCacheIsEmpty() {
        // The null and length checks come first so a missing recorded file does not reach the
        // equals check.
        return (inventoryCache == null || inventoryCache.isEmpty() || inventoryIsEmpty(inventoryCache));
    }

    /**
     * Returns true if we can use the cache, otherwise false.
     * 
     * @return true if we can use the cache, otherwise false IF the cache is empty or the cache is stale
     */
    static public boolean useInventoryCache() {
        final String METHOD = "useInventoryCache";
        String reason = "no reason not to";
        boolean rtnVal = true;
        // Debug mode wins over both checks below, so even an empty or stale cache is returned
        // as-is.
        if (DebugHelper.getInventoryCacheInDebugMode()) {
            reason = "inventory cache is in debug mode; ALWAYS use the cache";
            rtnVal = true;
        }
        else if (inventoryCacheIsEmpty()) {
            reason = "inventory cache is empty";
            rtnVal = false;
        }
        else if (inventoryCacheStale()) {
            reason = "inventory cache is not empty but is stale";
            rtnVal = false;
        }
        logger.logp(Level.FINER, CLASSNAME, METHOD, "Returning ", rtnVal, "; reason: ", reason);

        return rtnVal;
    }

    /**
     * Get inventory cache staleness timeout
     * 
     * @return the inventory cache staleness timeout
     */
    static public long getInventoryCacheStalenessTimeoutSeconds() {
        return inventoryCacheStalenessTimeoutSeconds;
    }

    /**
     * Set inventory cache staleness timeout
     * 
     * @param newval
     *        the new timeout, in seconds
     */
    static public void setInventoryCacheStalenessTimeoutSeconds(long newval) {
        final String METHOD = "setInventoryCacheStalenessTimeoutSeconds";

        logger.entering(Level.WARNING, CLASSNAME, METHOD, newval);

        long valToSet = newval;

        // Clamps into [0, 3600]; a value of 0 makes every cache stale because elapsed seconds are
        // never below zero.
        if (newval < INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MIN) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory cache timeout requested (",
                    newval, " sec) is lower than the minimum allowed (",
                    INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MIN,
                    " sec), setting it to the minimum instead.");
            valToSet = INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MIN;
        }
        else if (newval > INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MAX) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory cache timeout requested (",
                    newval, " sec) is higher than the maximum allowed (",
                    INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MAX,
                    " sec), setting it to the maximum instead.");
            valToSet = INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_MAX;
        }

        inventoryCacheStalenessTimeoutSeconds = valToSet;

        logger.exiting(Level.WARNING, CLASSNAME, METHOD, valToSet);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getInventory() {
        final String METHOD = "getInventory";
        logger.entering(CLASSNAME, METHOD);

        String json = EMPTY_INVENTORY;

        boolean gotNewInv = false;

        // Check, fetch, timestamp update and cache store happen under one lock so concurrent
        // callers cannot both refetch or see a half-updated cache.
        synchronized (invCacheMutex) {
            if (useInventoryCache()) {
                json = getCachedInventory(); // go to the cache only
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Using inventory from cache:\n", json);
            }
            else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Inventory cache is not to be used; " +
                        "attempting to fetch via default method");
                json = fetchInventory();
                gotNewInv = true;
                // The timestamp is set even when the fetch failed and returned "{}"; the
                // empty-cache check still forces a refetch next time.
                updateInventoryUpdatedTimestamp(); // reset the timestamp for this NEW inventory
                if ((json == null) || json.isEmpty()) {
                    json = EMPTY_INVENTORY;
                }

                // If we get here, we aren't looking at the inventory cache and we got a new inventory. However, we will
                // always cache our newly refreshed inventory for the time we got it (so that it can be used later, if
                // needed!). If the cache timeout has lapsed, subsequent fetches will go directly against inventory data.
                inventoryCache = json;
            }
        }

        // Recorded outside invCacheMutex; recordInventoryCache reads the shared field, so it may
        // write a value set by a later caller.
        if (gotNewInv) { // if we got a new current inventory, make sure it gets recorded
            recordInventoryCache();
        }

        return json;
    }

    /**
     * Get the name of the file used to create the recorded inventory cache.
     * 
     * @return the recorded inventory cache file filename
     */
    protected static String getInventoryCacheFilename() {
        return CP_RECORDED_INVCACHE_FILE;
    }

    /**
     * Answer whether the recorded inventory cache is stale or has no member fields.
     * 
     * @return true if the inventory cache is stale or has no member fields.
     */
    protected static boolean inventoryCacheStale() {
        boolean stale = true;

        if (lastTimeInventoryUpdated == INVENTORY_NEVER_UPDATED) {
            stale = true;

        }
        else {
            long curTimeSeconds = System.currentTimeMillis() / 1000; // the time now, in seconds
            // Whole-second arithmetic: updated at 100 s with a 10 s timeout, the cache is fresh at
            // 109 s and stale from 110 s on.
            long secondsSinceInventoryUpdated = curTimeSeconds - lastTimeInventoryUpdated; // how long ago was the inv
                                                                                           // updated?
            if (secondsSinceInventoryUpdated < getInventoryCacheStalenessTimeoutSeconds()) {
                stale = false;
            }
        }

        return stale;
    }

    /**
     * Asks the platform to fetch the current inventory, regardless of platform.
     * 
     * @return inventory JSON data
     */
    public abstract String fetchInventory();

    /**
     * Gets the Chassis data from the Inventory.
     * 
     * @return Set of Chassis objects
     */
    @Override
    public Set<Chassis> getChassis() {
        // Goes through getInventory, so this may trigger a fetch and honors the cache rules.
        DatamgmtChassis data = DatamgmtChassisFactory.parseJSON(getInventory());
        return data.getChassisSet();
    }

    /**
     * Clears the cached inventory.
     */
    static public void clearCachedInventory() {
        // Clears the contents and rewrites the file with "{}" but leaves the timestamp unchanged.
        setAndRecordCachedInventory(EMPTY_INVENTORY);
    }

    /**
     * Sets the cached inventory.
     * 
     * @param newval
     *        inventory to set
     */
    @Override
    public void setCachedInventory(String newval) {
        setAndRecordCachedInventory(newval);
    }

    /**
     * Sets the cached inventory and records it too.
     * 
     * @param newval
     *        inventory to set
     */
    static public void setAndRecordCachedInventory(String newval) {
        final String METHOD = "setAndRecordCachedInventory";
        logger.entering(CLASSNAME, METHOD, newval);
        synchronized (invCacheMutex) {
            // Null or empty input is stored as "{}" so the cache field keeps its normal form.
            if (newval == null || newval.isEmpty()) {
                inventoryCache = EMPTY_INVENTORY;
            }
            else {
                inventoryCache = newval;
            }
        }

        recordInventoryCache();

        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Record the current inventory cache to file.
     */
    private static void recordInventoryCache() {
        final String METHOD = "recordInventoryCache";
        logger.entering(CLASSNAME, METHOD,
                "Inventory cache is to be recorded; attempting to write to the file ",
                    getInventoryCacheFilename());

        try {
            synchronized (invCacheFileMutex) {
                // Relative path, so the file lands in the process working directory.
                File invFile = new File(getInventoryCacheFilename());
                if (!invFile.exists()) {
                    // Any exception is caught below and only logged, so a failed write never
                    // reaches the caller.
                    invFile.createNewFile();
                }
                FileWriter fw = new FileWriter(invFile);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(inventoryCache);
                // Not in a finally block, so the writer stays open if write throws.
                bw.close();
            }
        }
        catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "Attempt to write out inventory to file threw:\n", e);
        }

        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Obtain the REcorded inventory cache by reading it from file.
     * 
     * @return the recorded inventory cache
     */
    private static String getRecordedInventoryCache() {

        final String METHOD = "getRecordedInventoryCache";
        logger.entering(CLASSNAME, METHOD);

        String recordedInvCache = null;

        synchronized (invCacheFileMutex) { // lock out others trying to access the file
                                           // while we are trying to read it
            File invFile = new File(getInventoryCacheFilename());
            if (invFile.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(invFile));
                    // Only the first line is read; the file is written without added newlines, so
                    // a single-line JSON inventory reads back whole.
                    recordedInvCache = reader.readLine();
                    reader.close();
                }
                catch (Exception e) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception thrown while " +
                                                                  "attempting to read recorded inventory from existing " +
                                                                  "file; e:", e.toString());
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD, recordedInvCache);
        return recordedInvCache;
    }

    /**
     * Deletes the recorded inventory cache file
     * 
     * @return true if we deleted the file or the file doesn't exist at all
     */
    private static boolean deleteRecordedInventoryCache() {
        final String METHOD = "deleteRecordedInventoryCache";
        logger.entering(CLASSNAME, METHOD);
        boolean deleted = true; // our status to return
        synchronized (invCacheFileMutex) { // lock access to the file while we operate
            File invFile = new File(getInventoryCacheFilename());
            // A missing file counts as deleted and returns true.
            if (invFile.exists() == true) {
                deleted = invFile.delete();
            }
        }
        logger.exiting(CLASSNAME, METHOD, deleted);
        return deleted;
    }

    /**
     * Returns the cached json inventory.
     * 
     * @return the cached json inventory
     */
    @Override
    public String getCachedInventory() {
        // Reads the field without invCacheMutex.
        return (((inventoryCache == null) || inventoryCache.isEmpty())) ? EMPTY_INVENTORY :
                inventoryCache;
    }

    /**
     * Sets the last time inventory was updated to now.
     */
    private static void updateInventoryUpdatedTimestamp() {
        lastTimeInventoryUpdated = System.currentTimeMillis() / 1000; // curent time in seconds
        logger.logp(Level.FINER, CLASSNAME, "resetInventoryUpdatedTimestamp",
                "reset timestamp to ", Long.toString(lastTimeInventoryUpdated));
    }

    /**
     * Reset the previous inventory timestamp to "never"
     */
    static public void resetInventoryUpdatedTimestamp() {
        lastTimeInventoryUpdated = INVENTORY_NEVER_UPDATED;
    }

    /**
     * Reset inventory cache to it's default state(s), including it's timestamps and timeouts. Also removes the
     * recorded inventory cache file too.
     */
    static public void resetInventoryCacheToDefaultState() {
        synchronized (invCacheMutex) {
            inventoryCache = EMPTY_INVENTORY; // reset inventory cache to default state/value
            // File mutex is taken inside invCacheMutex here; recordInventoryCache takes it without
            // invCacheMutex, so the lock order cannot invert.
            deleteRecordedInventoryCache(); // delete recorded inventory cache
            resetInventoryUpdatedTimestamp();
            // Logs at WARNING level through the setter's entry and exit logging.
            setInventoryCacheStalenessTimeoutSeconds(INVENTORY_UPDATE_STALENESS_THRESHOLD_SECONDS_DFLT);
            DebugHelper.setInventoryCacheInDebugMode(false);
        }
    }

    @Override
    public Node getNode(String uuid) {
        // Iterate through each chassis in the appliance.
        for (Chassis chassis : getChassis()) {
            Set<Node> nodes = chassis.getNodes();
            // Iterate through each node managed by the respective chassis.
            for (Node node : nodes) {
                // If node being searched for is found, then return that node.
                if (String.valueOf(node.getUuid()).equals(uuid)) {
                    return node;
                }
            }
        }
        // Also returned when there are no chassis or the uuid is null.
        return null;
    }

}
