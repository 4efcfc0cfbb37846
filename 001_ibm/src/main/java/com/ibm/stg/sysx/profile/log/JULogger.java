/*
 * Implements the logger interface on top of one java.util.logging Logger named after the package.
 * Each method first checks isLoggable for its level, so buildMsg's string building is skipped when
 * that level is off. The entering and exiting methods that take a level go back through this
 * class's own logp, so their text passes through buildMsg a second time.
 */
package com.ibm.stg.sysx.profile.log;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides logging capability using java.util.logging.Logger implementation<br>
 * Simply wraps java.util.logging.Logger with some predefined customizations
 */
@Copyright(

"\n\nLicensed Materials - Property of IBM\n\n" +
  "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with\n" +
  "IBM Corp.\n\n\n"
)
public class JULogger extends CPLogger
{
    /**
     * Logger.getLogger returns the same named logger for the same package name, so loggers for one
     * package share level and handler settings.
     */
    public Logger logger = null;


    /**
     * constructor
     */
    public JULogger(String packagename) {
        this.logger = Logger.getLogger(packagename);
        this.packageName = packagename;
    }



    @Override
    public void logp(Level level, String className, String methodName, Object... msg) {
        if (logger.isLoggable(level)) {
            logger.logp(level, className, methodName, buildMsg(msg));
        }
    }


    @Override
    public void logp(Level level, String className, String methodName, String msg, Throwable thrown) {
        if (logger.isLoggable(level)) {
            logger.logp(level, className, methodName, msg, thrown);
        }
    }


    /**
     * The built text goes to JUL entering as its single parameter, which JUL logs at FINER.
     */
    @Override
    public void entering(String className, String methodName, Object... msg) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(className, methodName, buildMsg(msg));
        }
    }


    /**
     * buildMsg runs twice here and adds a space after each fragment: msg "a" first becomes "a ",
     * then logp builds "ENTRY  a  ".
     */
    @Override
    public void entering(Level level, String className, String methodName, Object... msg) {
        if (logger.isLoggable(level)) {
            logp(level, className, methodName, "ENTRY ", buildMsg(msg));
        }
    }


    /**
     * JUL exiting logs a fixed RETURN record at FINER without a result.
     */
    @Override
    public void exiting(String className, String methodName) {
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(className, methodName);
        }
    }


    /**
     * Same double pass as entering: a result "x" is logged as "RETURN  x ".
     */
    @Override
    public void exiting(String className, String methodName, Object result) {
        if (logger.isLoggable(Level.FINER)) {
            logp(Level.FINER, className, methodName, "RETURN ", result);
        }
    }


    @Override
    public void exiting(Level level, String className, String methodName, Object result) {
        if (logger.isLoggable(level)) {
            logp(level, className, methodName, "RETURN ", result);
        }
    }


    /**
     * Logged at the given level with the message "THROW", as java.util.logging throwing does at
     * FINER.
     */
    @Override
    public void throwing(Level level, String className, String methodName, Throwable thrown) {
        // Unlike JUL throwing, which always uses FINER, this logs at the caller's level.
        if (logger.isLoggable(level)) {
            logger.logp(level, className, methodName, "THROW", thrown);
        }
    }


}
