/*
 * Declares the one operation that turns a deployment request into a DeployJobRecord;
 * SchedulerFactory chooses the implementation for each platform.
 */
package com.ibm.stg.sysx.profile.scheduler;

import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

@Copyright(
	    "\n\nLicensed Materials - Property of IBM\n\n"+
	    "(C) Copyright IBM Corp. 2013 All Rights Reserved."+
	    "\n\nUS Government Users Restricted Rights - Use, duplication or"+
	    "\ndisclosure restricted by GSA ADP Schedule Contract with"+
	    "\nIBM Corp.\n\n\n")
public interface Scheduler {

	/**
	 * In InternalScheduler, either ID list may be null and that half of the work is then skipped;
	 * a non-null scheduleStr is parsed with Schedule.valueOf.
	 */
	DeployJobRecord submitDeployment(Deployment.DeploymentType deployType, String patternID, String profileID, List<String> endPointIds,
			List<String> locationIds, String scheduleStr, ProfilesServiceHelper psh);

}
