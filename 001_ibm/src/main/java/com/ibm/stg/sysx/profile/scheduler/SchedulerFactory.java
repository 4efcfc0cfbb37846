/*
 * Picks a Scheduler implementation for the running platform by asking a PlatformDetector, and
 * falls back to InternalScheduler when neither Augusta nor FSM is detected.
 */
package com.ibm.stg.sysx.profile.scheduler;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright(
	    "\n\nLicensed Materials - Property of IBM\n\n"+
	    "(C) Copyright IBM Corp. 2013 All Rights Reserved."+
	    "\n\nUS Government Users Restricted Rights - Use, duplication or"+
	    "\ndisclosure restricted by GSA ADP Schedule Contract with"+
	    "\nIBM Corp.\n\n\n")
public class SchedulerFactory {
    private static final String CLASSNAME = SchedulerFactory.class.getName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.scheduler");
    private PlatformDetector platformDetector = null;

    /**
     * Uses the shared detector returned by PlatformDetector.getInstance.
     */
    public SchedulerFactory() {
    	platformDetector = PlatformDetector.getInstance();
    }

    /**
     * Lets a caller supply its own detector; passing null makes getScheduler throw
     * NullPointerException.
     */
    public SchedulerFactory(PlatformDetector pd) {
    	platformDetector = pd;
    }

    /**
     * Creates a new scheduler on each call, so no instance is cached.
     */
    public Scheduler getScheduler() {
    	final String METHOD = "getScheduler";
    	logger.entering(CLASSNAME, METHOD);
    	Scheduler scheduler = null;

        // The Augusta check comes first, so a platform reporting both Augusta and FSM gets an
        // AugustaScheduler.
        if (platformDetector.isAugusta()) {
        	scheduler = new AugustaScheduler();
        }
        else if (platformDetector.isFSM()) {
        	scheduler = new FSMScheduler();
        }
        else { // run standalone
        	scheduler = new InternalScheduler();
        }

        logger.exiting(CLASSNAME, METHOD, scheduler);
        return scheduler;
    }
}
