/*
 * Deletes one obsolete plugin jar from the install tree once an update finishes, and does no work
 * in the other install callbacks. The installer passes the install root to installComplete, which
 * builds the jar path from it and fixed constants, deletes the file if it exists and is writable,
 * and logs each step. Exceptions from building the path, checking the file and deleting it are
 * caught and logged rather than thrown, so a failed deletion ends in a logged message.
 */
package com.ibm.stg.sysx.profile.update;

import com.ibm.sysmgmt.install.IRestartHandler;
import com.ibm.sysmgmt.install.InstallConstants;
import com.ibm.sysmgmt.install.InstallUtilities;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Restart handler for the Config Patterns update installation. The only
 * task for this handler is to delete the Config Patterns 1.0 plugin after
 * the update has been installed.
 *
 */
public class ConfigPatternsRestartHandler implements IRestartHandler {

    private static final String LOGGING_PREFIX = "CPRestartHandler: ";
    /**
     * Passed as the first argument of every log call in this class; what it does is up to the
     * logger.
     */
    private static final boolean LOG_LEVEL = false;
    private static final String FILE_SEPARATOR = InstallConstants.FS;
    /**
     * Relative to the install root and ends with a separator, so the jar name is appended
     * directly; with FS as / and root /opt/x the full path is
     * /opt/x/lwi/runtime/USMiConsole/eclipse/plugins/ followed by the jar name.
     */
    private static final String PLUGIN_PATH = "lwi"   + FILE_SEPARATOR +
                                              "runtime" + FILE_SEPARATOR +
                                              "USMiConsole" + FILE_SEPARATOR +
                                              "eclipse"     + FILE_SEPARATOR +
                                              "plugins"     + FILE_SEPARATOR;
    private static final String CP_1_0_PLUGIN_NAME = "com.ibm.stg.sysx.profile.navmodel_1.0.jar";

    
    /**
     * No work is needed when installation starts; both uninstall callbacks are empty as well.
     */
    public void installInitiated (String installPath, InstallUtilities.ISimpleLogger logger) throws Exception {}

    public void installComplete (String installedPluginPath, InstallUtilities.ISimpleLogger installUtil) throws Exception {
        installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Entering installComplete method of Config Patterns restart handler");
        installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Echoing install path: " + installedPluginPath);
        installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Echoing plugin path: " + PLUGIN_PATH);
        installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Echoing plugin name: " + CP_1_0_PLUGIN_NAME);

        // Stays false unless delete() reports success, so a missing, read-only or undeletable file
        // all reach the warning at the end.
        boolean deleteSuccess = false;
        File f = null;
        String pluginPathAndName = installedPluginPath + FILE_SEPARATOR + PLUGIN_PATH + CP_1_0_PLUGIN_NAME;
        try {
            f = new File(pluginPathAndName);
        } catch (Exception e) {
            installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Exception caught while obtaining reference to file: " + pluginPathAndName);
            StringWriter sw = new StringWriter();
            // The trace is rendered into a string so the logger can record it as text.
            e.printStackTrace( new PrintWriter(sw) );
            installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Exception stack trace: " + sw.toString() );
        }

        if (f != null) {
            try {
                // A missing or unwritable file skips deletion without a message here; for an
                // absent jar deleteSuccess stays false and only the closing warning is logged.
                if ( f.exists() && f.canWrite() ) {
                    installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "File: " + pluginPathAndName + " exists; proceeding with deletion");
                    try {
                        deleteSuccess = f.delete();
                    } catch (Exception e) {
                        installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Exception caught while deleting file: " + pluginPathAndName);
                        StringWriter sw = new StringWriter();
                        e.printStackTrace( new PrintWriter(sw) );
                        installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Exception stack trace: " + sw.toString() );
                    }
                }

            } catch (SecurityException se) {
                // exists and canWrite can throw SecurityException when a security manager denies
                // read access.
                installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "SecurityException caught while checking existence and writeability of file: " + pluginPathAndName);
                StringWriter sw = new StringWriter();
                se.printStackTrace( new PrintWriter(sw) );
                installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Exception stack trace: " + sw.toString() );
            }
        } else {
            // Reached only when the File constructor threw and left f null.
            installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "File: " + pluginPathAndName + " does not exist; could not delete it");
        }

        // Failure is only logged, never thrown, so installComplete returns normally either way.
        if (!deleteSuccess) {
            installUtil.log(LOG_LEVEL, LOGGING_PREFIX + "Problems deleting Config Patterns plugin " + pluginPathAndName + " after update, please contact IBM Support");
        }
        installUtil.log(LOG_LEVEL, "Exiting installComplete method of Config Patterns restart handler");
    }

    public void uninstallInitiated (String installPath, InstallUtilities.ISimpleLogger logger) throws Exception {}

    public void uninstallComplete (String installPath, InstallUtilities.ISimpleLogger logger) throws Exception {}

}
