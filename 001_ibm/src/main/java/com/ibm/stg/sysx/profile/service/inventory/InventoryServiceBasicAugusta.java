package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n" + "(C) Copyright Acme Systems 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Acme Systems.\n\n\n")
public class InventoryServiceBasicAugusta extends InventoryServiceBase {
    private static final String CLASSNAME = InventoryServiceBasicAugusta.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(InventoryServiceBasicAugusta.class.getPackage().getName());

    /**
     * Relative to the RestClient's connection context URI; only managed chassis are requested.
     */
    private final String CHASSIS_INV_URI = "/chassis?status=managed"; // get the chassis inventory
    private RestClient restClient = null;

    /**
     * Constructor which allows for an alternate RestClient to be used.
     * 
     * @param rc
     *        the RestClient to use for this instance
     */
    public InventoryServiceBasicAugusta(RestClient rc) {
        // A null client is allowed; fetchInventory replaces it with the factory client on first
        // use.
        restClient = rc;
    }

    /**
     * Gets the inventory of the Basic Augusta system.
     * 
     * @return the json representation of the inventory.
     */
    @Override
    public String fetchInventory() {
        return fetchInventory(getChassisInventoryURI());
    }

    /**
     * Fetches system inventory using the provided URI.
     * 
     * @param uri
     *        the URI, relative to the connection context, to get
     * @return inventory as represented in JSON
     */
    protected String fetchInventory(String uri) {
        final String METHOD = "fetchInventory";
        logger.entering(CLASSNAME, METHOD, uri);

        String json = EMPTY_INVENTORY;

        // Make sure the RestClient is not null.
        if (restClient == null) {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "REST Client null; retrieving again");
            // The fetched client is kept for later calls; if the factory also returns null, the
            // next line throws outside the try.
            restClient = RestClientFactory.getRestClient();
        }

        // Plain concatenation, so the context URI must not end in a slash that would double the
        // one starting the path.
        String restURL = restClient.getConnectionContextURI() + uri;

        try {
            // Get inventory from the passed in URI.
            logger.logp(Level.FINE, CLASSNAME, METHOD, "About to invoke REST API: ", restURL);
            // On any failure json stays "{}", which callers see as an empty inventory.
            json = restClient.processRequest(restURL, "GET", null, null).toString();
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "After invocation of REST API: ", restURL);
        }
        catch (IOException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "IOException caught while invoking REST API: ", restURL);
        }
        catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "Exception caught while invoking REST API: ", restURL);
        }

        logger.exiting(CLASSNAME, METHOD, json);
        return json;
    }

    /**
     * 
     * @return the chassis inventory URI as a String
     */
    protected String getChassisInventoryURI() {
        return CHASSIS_INV_URI;
    }

}
