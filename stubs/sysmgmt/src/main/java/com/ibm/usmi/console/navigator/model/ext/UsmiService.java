// Stand-in for the systems-management console's handles on server services (com.ibm.usmi.console.navigator.model.ext).
package com.ibm.usmi.console.navigator.model.ext;

import com.ibm.usmi.kernel.scheduler.USMSSchedulerService;
import com.ibm.usmi.services.scheduler.IJobService;

public class UsmiService {

    /** The server's job service. */
    public static final IJobService Job = USMSSchedulerService.getInstance();
}
