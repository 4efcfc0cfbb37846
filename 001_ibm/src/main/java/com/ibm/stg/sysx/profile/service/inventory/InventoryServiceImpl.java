/*
 * Fetches the raw inventory JSON over REST for the caching logic in InventoryServiceBase. The
 * no-argument fetchInventory() passes the chassis path to the one-argument form. That form builds
 * a full URL from the REST client's connection context and issues a GET. If no client is
 * available, or an IOException is thrown, it logs a warning and returns "{}" instead of throwing.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;

import java.io.IOException;
import java.util.logging.Level;

public class InventoryServiceImpl extends InventoryServiceBase {
    private static final String CLASSNAME = InventoryServiceImpl.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(InventoryServiceImpl.class.getPackage().getName());

    private final String iteInventoryURI = "/internal/datamgmt/";
    private final String chassisInventoryURI = "/internal/datamgmt/chassis/";

    /**
     * Get inventory for FSM
     */
    @Override
    public String fetchInventory() {
        return fetchInventory(getChassisInventoryURI());
    }

    /**
     * Fetch inventory given a URI.
     * 
     * @param uri
     *        to get
     */
    protected String fetchInventory(final String uri) {
        final String METHOD = "fetchInventory";
        logger.entering(CLASSNAME, METHOD, uri);
        // The value stays "{}" unless the GET completes, so each handled failure returns an empty
        // inventory.
        String json = EMPTY_INVENTORY;
        // A client is taken from the factory on each call rather than kept in a field, so a null
        // result has to be checked every time.
        RestClient restClient = RestClientFactory.getRestClient();

        if (restClient == null) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "Failed getting inventory because we could not get a RestClient");
        }
        else {
            // The uri is appended to the context URI exactly as given, with no separator added
            // between them.
            String completeURL = restClient.getConnectionContextURI() + uri;

            try {
                logger.logp(Level.FINE, CLASSNAME, METHOD,
                        "Attempting to get inventory via REST GET of ", completeURL);
                json = restClient.processRequest(completeURL, "GET", null, null).toString();
            }
            catch (IOException e) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "Failed Getting Inventory ", completeURL, ", exception: ", e);
            }
        }

        logger.exiting(CLASSNAME, METHOD, json);
        return json;
    }

    /**
     * 
     * @return the chassis inventory URI as a String
     */
    protected String getChassisInventoryURI() {
        return chassisInventoryURI;
    }

}
