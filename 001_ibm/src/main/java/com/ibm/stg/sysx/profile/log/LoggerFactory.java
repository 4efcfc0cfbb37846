package com.ibm.stg.sysx.profile.log;

import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * a factory for generating {@link CPLogger} loggers<br>
 *
 * returns a logger based on which platform the code (in particular, caller) is running<br>
 * if the caller is in the AUGUSTA platform, an SLF4J logger will be returned<br>
 * otherwise, a JUL will be returned
 */
@Copyright(

"\n\nLicensed Materials - Property of IBM\n\n" +
  "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with\n" +
  "IBM Corp.\n\n\n"
)
public class LoggerFactory
{
    /**
     * returns the appropriate logger according to the runtime platform.
     *
     * @param packageName the package name for which a logger is sought
     *
     * @return a non-null CPLogger logger is returned
     */
    static public CPLogger getLogger(String packageName) {
        // The Augusta check wins; SLF4J is used only there.
        if (PlatformDetector.getInstance().isAugusta()) {
            return new SLF4JLogger(packageName);
        }

        // The FSM branch and the fallback both return the same type, so this check does not change
        // the result.
        if (PlatformDetector.getInstance().isFSM()) {
            return new JULogger(packageName);
        }

        // any other platform gets a JUL logger
        return new JULogger(packageName);
    }


    /**
     * returns the appropriate logger according to the supplied platform
     * if that platform is not handled, a JUL logger will be returned
     *
     * @param platform the platform for which to return the logger
     * @param packageName the package name for which a logger is sought
     *
     * @return a non-null CPLogger logger is returned for the supplied platform
     */
    static protected CPLogger getLogger(PlatformDetector.RuntimePlatform platform, String packageName) {
        // A null platform throws a NullPointerException here.
        if (platform.equals(PlatformDetector.RuntimePlatform.AUGUSTA)) {
            return new SLF4JLogger(packageName);
        }

        if (platform.equals(PlatformDetector.RuntimePlatform.FSM)) {
            return new JULogger(packageName);
        }

        // any other platform gets a JUL logger
        return new JULogger(packageName);
    }


}
