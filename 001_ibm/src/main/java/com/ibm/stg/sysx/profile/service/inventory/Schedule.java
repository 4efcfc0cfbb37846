package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.logging.Level;

/**
 * How an operation is scheduled. Names are lowercase and are matched exactly as declared.
 */
public enum Schedule {
	immediate, unassigned, defer, partial;
	private static final String CLASSNAME = Schedule.class.getName();
	/**
	 * The logger is named after the package, found by cutting the class name at its last dot.
	 */
	private static final CPLogger logger = LoggerFactory
			.getLogger(CLASSNAME.substring(0, CLASSNAME.lastIndexOf('.')));

	/**
	 * Utility to return true if the string matches one of the enumerated
	 * values The string should match the case of the enum
	 * 
	 * @param stringToCheck the string to compare against the enum names
	 * @return true if the string equals the name of a Schedule value
	 */
	public static boolean isStringAValue(String stringToCheck) {
		final String METHOD = "isStringAValue";
		logger.entering(CLASSNAME, METHOD, stringToCheck);
		boolean rc = false;
		// Null and empty input both return false and are logged at FINEST instead of throwing.
		if (stringToCheck != null) {
			if (!stringToCheck.isEmpty()) {
				for (Schedule s : Schedule.values()) {
					// The match is case sensitive, so "Immediate" is not a value, unlike
					// valueOf-style lookups that would throw.
					if (s.name().equals(stringToCheck)) {
						logger.logp(Level.FINEST, CLASSNAME, METHOD,
								"String: ", stringToCheck,
								" matches Schedule value: ", s);
						rc = true;
						break;
					}
				}
			} else {
				logger.logp(Level.FINEST, CLASSNAME, METHOD,
						"String was empty; therefore not a Schedule value");
			}
		} else {
			logger.logp(Level.FINEST, CLASSNAME, METHOD,
					"String was null; therefore not a Schedule value");
		}
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}
}
