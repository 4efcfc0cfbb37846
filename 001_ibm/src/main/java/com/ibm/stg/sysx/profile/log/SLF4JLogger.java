package com.ibm.stg.sysx.profile.log;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

import org.slf4j.Logger;

/**
 * Provides logging capability using SLF4J <br>
 * <br>
 * This is probably not a good idea to instantiate this directly.
 * Use instead, the LoggerFactory to retrieve the proper logger.
 */
@Copyright(

"\n\nLicensed Materials - Property of IBM\n\n" +
  "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with\n" +
  "IBM Corp.\n\n\n"
)
public class SLF4JLogger extends CPLogger
{

    /** SLF4J logger */
    private Logger logger = null;


    /**
     * constructor
     *
     * @param packageName the package for which the log entries are being requested (not used;
     *                    all entries go to the "com.ibm.augusta" logger)
     */
    public SLF4JLogger(String packageName) {
        // packageName is not stored, so getPackageName returns null for this logger.
        super();

        // Every instance shares the one "com.ibm.augusta" logger, whatever package is passed in.
        this.logger = org.slf4j.LoggerFactory.getLogger("com.ibm.augusta");
    }




    @Override
    public void logp(Level level, String className, String methodName, Object... msg) {
        // The message is built here and then built again inside logHelper, so a separating space
        // is added twice.
        logHelper(level, className, methodName, msg == null ? null : buildMsg(msg));
    }




    @Override
    public void logp(Level level, String className, String methodName, String msg, Throwable thrown) {
        logExceptionHelper(level, thrown, className, methodName, msg);
    }



    @Override
    public void entering(String className, String methodName, Object... msg) {
        // "Entering" goes first, followed by class and method names, all in one debug line.
        logHelper(Level.FINER, "Entering", className, methodName, msg == null ? null : buildMsg(msg));
    }



    @Override
    public void entering(Level level, String className, String methodName, Object... msg) {
        logHelper(level, "Entering", className, methodName, msg == null ? null : buildMsg(msg));
    }



    @Override
    public void exiting(String className, String methodName) {
        logHelper(Level.FINER, "Exiting", className, methodName);
    }



    @Override
    public void exiting(String className, String methodName, Object result) {
        // The result is passed raw to logHelper, which expands a Response through buildMsg.
        logHelper(Level.FINER, "Exiting", className, methodName, result);
    }



    @Override
    public void exiting(Level level, String className, String methodName, Object result) {
        logHelper(level, "Exiting", className, methodName, result);
    }



    @Override
    public void throwing(Level level, String className, String methodName, Throwable thrown) {
        // With no message the output is only class and method names, next to the exception.
        logExceptionHelper(level, thrown, className, methodName);
    }



    /**
     * maps the java.util.logging level onto the SLF4J logger and logs the built message
     *
     * @param level the Level at which the msg is being logged
     * @param msg a variable length Object array which is of an
     *            arbitrary mixture of String, Response & Object objects
     */
    private void logHelper(Level level, Object... msg) {

        // Levels are compared with equals, so a custom Level matches none of these and falls
        // through to debug.
        if (level.equals(Level.INFO)) {
            if (logger.isInfoEnabled()) {
                logger.info(buildMsg(msg));
            }
        }
        else if (level.equals(Level.WARNING)) {
            if (logger.isWarnEnabled()) {
                logger.warn(buildMsg(msg));
            }
        }
        else if (level.equals(Level.SEVERE)) {
            // SEVERE is written without an enabled check, so error calls are made at any
            // configured level.
            logger.error(buildMsg(msg));
        }
        else { // all remaining levels are logged as debug
            // FINE, FINER, FINEST, CONFIG and any custom level all map to debug.
            if (logger.isDebugEnabled()) {
                logger.debug(buildMsg(msg));
            }
        }

    }




    /**
     * maps the java.util.logging level onto the SLF4J logger and logs the built message with the exception
     *
     * @param level the Level at which the msg is being logged
     * @param thrown the exception to log
     * @param msg an arbitrary mixture of String and Response viz. Object objects
     */
    private void logExceptionHelper(Level level, Throwable thrown, Object... msg) {

        // Same mapping as logHelper, with the throwable passed to SLF4J for its stack trace.
        if (level.equals(Level.INFO)) {
            if (logger.isInfoEnabled()) {
                logger.info(buildMsg(msg), thrown);
            }
        }
        else if (level.equals(Level.WARNING)) {
            if (logger.isWarnEnabled()) {
                logger.warn(buildMsg(msg), thrown);
            }
        }
        else if (level.equals(Level.SEVERE)) {
            // Errors are logged without an enabled check.
            logger.error(buildMsg(msg), thrown);
        }
        else { // all remaining levels are logged as debug
            if (logger.isDebugEnabled()) {
                logger.debug(buildMsg(msg), thrown);
            }
        }

    }


}
