package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of Northwind\n\n(C) Copyright Northwind Corp. 2012, 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
                + "Northwind Corp.\n\n\n")
public class StatusViewFactory {
    /**
     * Private implementation for a static class. Objects should be instantiated using one of the build methods of the
     * factory.
     */
    private StatusViewFactory() {
        // prevent external and internal instantiation of class
    }

    /**
     * @return status view for the endpoint, or a default one if the endpoint is null
     */
    public static StatusView buildStatusView(EndPoint endpoint) {

        // A null endpoint yields the all-default view instead of an exception.
        if (endpoint == null) {
            return new StatusView();
        }

        return new StatusView(endpoint);

    }

    /**
     * @return default status view
     */
    public static StatusView buildDefaultStatusView() {
        return new StatusView();
    }
}
