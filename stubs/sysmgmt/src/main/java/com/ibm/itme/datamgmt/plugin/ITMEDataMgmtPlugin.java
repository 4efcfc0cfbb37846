// Stand-in for the systems-management server's data-management plug-in (com.ibm.itme.datamgmt.plugin): the plug-in's one chassis data service.
package com.ibm.itme.datamgmt.plugin;

import com.ibm.itme.datamgmt.impl.ChassisDataService;

public class ITMEDataMgmtPlugin {

    private static final ChassisDataService CHASSIS_DATA_SERVICE = new ChassisDataService();

    public static ChassisDataService getChassisDataService() {
        return CHASSIS_DATA_SERVICE;
    }
}
