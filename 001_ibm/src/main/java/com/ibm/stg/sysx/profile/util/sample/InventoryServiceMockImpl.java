package com.ibm.stg.sysx.profile.util.sample;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

/**
 * Inventory service of the internal (development and test) platform, where neither FSM nor
 * Augusta data management is there to ask: it serves the sample inventory shipped beside this
 * class, {@value #MOCK_INVENTORY_FILE}, in the chassis inventory JSON that
 * DatamgmtChassisFactory parses. Caching, the debug mode and the node lookup come from
 * {@link InventoryServiceBase}.
 * <p>
 * While the mock is inactive (see {@link #setActive(boolean)}) it reports an empty inventory, as an
 * inventory service with nothing discovered would.
 */
public class InventoryServiceMockImpl extends InventoryServiceBase {
    private static final String CLASSNAME = InventoryServiceMockImpl.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(InventoryServiceMockImpl.class.getPackage().getName());

    /** The sample inventory, a class-path resource next to this class. */
    public static final String MOCK_INVENTORY_FILE = "MockInventory.json";

    /**
     * Static, so the switch applies to every instance. Volatile, so a change made by setActive is
     * seen by requests on other threads.
     */
    private static volatile boolean active = true;

    /**
     * Turns the sample inventory on or off for every instance. The inventory timestamp is reset,
     * so the next inventory request fetches again instead of using the cache of the other state.
     * 
     * @param isActive true to serve the sample inventory, false to serve an empty one
     */
    public static void setActive(boolean isActive) {
        active = isActive;
        resetInventoryUpdatedTimestamp();
    }


    /**
     * Returns the sample inventory as one line of JSON (the recorded inventory cache is read back
     * by its first line), or the empty inventory when inactive or when the file cannot be read.
     */
    @Override
    public String fetchInventory() {
        final String METHOD = "fetchInventory";
        logger.entering(CLASSNAME, METHOD, active);

        // The empty inventory is the answer for inactive, missing file and read failure alike;
        // callers never see an error.
        String json = EMPTY_INVENTORY;
        if (active) {
            // A name without a leading slash is looked up in this class's package.
            InputStream in = InventoryServiceMockImpl.class.getResourceAsStream(MOCK_INVENTORY_FILE);
            if (in == null) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Sample inventory not found: ", MOCK_INVENTORY_FILE);
            } else {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    try {
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Lines are trimmed and joined with no separator, so the JSON comes
                            // out on one line. Only indentation is lost, since a JSON string
                            // cannot span lines.
                            sb.append(line.trim());
                        }
                        json = sb.toString();
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    // A failure partway through leaves the empty inventory, never a partial
                    // document, because json is assigned only after the whole file is read.
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not read the sample inventory: ", e);
                }
            }
        }

        logger.exiting(CLASSNAME, METHOD, json);
        return json;
    }
}
