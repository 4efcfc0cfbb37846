package com.ibm.itme.sysprofs.spi;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.InventoryStatusView;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of Acme Corp.\n\n(C) Copyright Acme Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Corp.\n\n\n")
@SuppressWarnings("PMD.AbstractClassName")
public final class InventoryStatusViewAccess {

    /** Class name. **/
    private static final String CLASSNAME = InventoryStatusViewAccess.class.getSimpleName();

    /** Logger instance for this class. **/
    private static final CPLogger logger =
            LoggerFactory.getLogger(InventoryStatusViewAccess.class.getCanonicalName());

    private InventoryStatusView view = null;

    private InventoryStatusViewAccess(final InventoryStatusView v) {
        this.view = v;
    }

    /**
     * Returns the inventory status view obtained from the inventory service.
     * @return InventoryStatusViewAccess object
     */
    public static InventoryStatusViewAccess getInventoryStatusView() {
        final String METHOD = "getInventoryStatusView";
        logger.entering(CLASSNAME , METHOD);

        InventoryServiceFactory invFac = new InventoryServiceFactory();

        InventoryService inv = invFac.getInventoryService();
        ProfilesServiceHelper helper = new ProfilesServiceHelper(inv);

        InventoryStatusViewAccess isva =
                new InventoryStatusViewAccess(helper.getInventoryStatusView());

        logger.exiting(CLASSNAME, METHOD, isva);
        return isva;
    }

    /**
     * Obtains number of Compute Nodes.
     * @return int
     */
    public int getComputeNodes() {
        // The count getters all delegate to the wrapped view. A null view from the helper would
        // throw NullPointerException here, not at construction.
        return view.getComputeNodes();
    }

    /**
     * Obtains number of Chassis Management Modules.
     * @return int
     */
    public int getCmms() {
        return view.getCmms();
    }

    /**
     * Obtains number of Un-assigned ComputeNodes.
     * @return int;
     */
    public int getUnassignedComputeNodes() {
        return view.getUnassignedComputeNodes();
    }

    /**
     * Obtains number of Un-assigned CMMs.
     * @return int;
     */
    public int getUnassignedCmms() {
        return view.getUnassignedCmms();
    }

    @Override
    public String toString() {
        // Delegates to the wrapped view, so the logged exit value shows the view's own text.
        return view.toString();
    }
}
