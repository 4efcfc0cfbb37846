package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Builder for ServerView model object
 * 
 */
@Copyright("\n\nLicensed Materials - Property of Northwind\n\n(C) Copyright Northwind Corp. 2012, 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                + "Northwind Corp.\n\n\n")
public class ServerViewFactory {

    private static final String CLASSNAME = ServerViewFactory.class.getName();

    private static final CPLogger logger = LoggerFactory.getLogger(ServerViewFactory.class.getPackage().getName());

    /**
     * builds a model view object representing all the servers available in the system for the purpose of serialization,
     * transport and display.
     * 
     * @param facade
     * @return server view
     */
    public static ServerView buildAllAvailableServersView(PersistenceServicesHDDFacade facade) {
        String METHOD = "buildAllAvailableServersView";

        logger.entering(CLASSNAME, METHOD);

        ServerView view = new ServerView();

        List<Object> items = new ArrayList<Object>();
        // Null entries in the available list are skipped, not added as empty items.
        List<EndPoint> endpoints = PoolManager.getAvailableServers(facade);
        for (EndPoint endpoint : endpoints) {
            if (endpoint != null) {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Adding endpoint: ", endpoint.getName());
                ServerAvailableViewItem item = new ServerAvailableViewItem(endpoint);
                items.add(item);
            }
        }


        view.setItems(items);

        logger.exiting(CLASSNAME, METHOD, view);
        return view;

    }

    /**
     * builds a JSON formatted string based on the provide server view object
     * 
     * @param view -ServerView
     * @return -String. JSON to for the server view object
     */
    public static String buildJSON(ServerView view) {
        String METHOD = "buildJSON";
        logger.entering(CLASSNAME, METHOD, view);

        String output = "";
        // Null properties are kept so every field appears in the JSON.
        JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties",
                        false);
        try {
            // A null view returns an empty string without serializing.
            if (view != null) {
                output = serializer.serialize(view);
            }
        } catch (SerializeException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
        }
        logger.exiting(CLASSNAME, METHOD, output);

        return output;
    }
}
