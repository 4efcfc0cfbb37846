package com.ibm.stg.sysx.profile.database;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * Factory used for instantiating the different Directory instances (where the instance's type is dependent on the
 * environment type in which this application/code is running)
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class DirectoryFactory {

	private final static String CLASSNAME = "com.ibm.stg.sysx.profile.database.DirectoryFactory";
	private final static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.database");
	/**
	 * Null until a constructor assigns it; getDirectory dereferences it without a check.
	 */
	private PlatformDetector platformDetector = null;

	public DirectoryFactory() {
		this.platformDetector = PlatformDetector.getInstance();
	}

	/**
	 * Lets callers supply the detector, for example a stub in tests; a null argument makes
	 * getDirectory fail.
	 */
	public DirectoryFactory(PlatformDetector detector) {
		platformDetector = detector;
	}

	/**
	 * Returns the Directory matching the platform this code runs on: Augusta, FSM, or LDAP otherwise.<br>
	 * <br>
	 * Each directory implements the same interface, so callers can use the same methods in every environment.
	 */
	public Directory getDirectory() {
		final String METHOD = "getDirectory";
		logger.entering(CLASSNAME, METHOD);
		Directory directory = null;

		// Checked first, so a platform reported as both Augusta and FSM gets the Augusta
		// directory.
		if (platformDetector.isAugusta()) {
			directory = new AugustaDirectory();
		} else if (platformDetector.isFSM()) {
			directory = new FsmDirectory();
		} else {
			/*
			 * Platform is LDAP
			 */
			directory = new LDAPDirectory();
		}
		logger.exiting(CLASSNAME, METHOD, directory);
		// A new instance is created on every call; nothing is cached.
		return directory;
	}
}
