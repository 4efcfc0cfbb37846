/*
 * Defines a console task that starts failover monitoring. The task framework reads it only through
 * getter overrides, each of which returns a fixed value, a localized string, or a value from
 * ConfigurationPatternsTaskUtils. The only branching is in getSourceToken, which reads the launch
 * context and logs a warning when no token comes back. The page that opens is set by three values:
 * the work-area widget path, the query string from getAdditionalURLParameters, and the hash
 * fragment from getAdditionalHashParameters. The class holds no instance state, so the getters can
 * be called in any order.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.console.utils.DefaultDojoURLTask;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class StartFailoverMonitoringTask extends DefaultDojoURLTask {

    /**
     * Built from the fully qualified class name, so moving or renaming the class changes the ID
     * that getTaskID reports.
     */
    public final static String TASK_ID = StartFailoverMonitoringTask.class.getName();

    public final static String CLASSNAME = StartFailoverMonitoringTask.class.getSimpleName();
    /**
     * The logger is requested by package name rather than class name, so each log call passes
     * CLASSNAME to tell this class's records apart.
     */
    public final static CPLogger logger = LoggerFactory.getLogger(StartFailoverMonitoringTask.class.getPackage()
            .getName());

    public StartFailoverMonitoringTask() {
    }

    // *** Task API implementation ***

    @Override
    public String getWorkAreaDijit(IUserInterfaceActivationContext context) {
        return "ibm/usmi/widgets/WorkArea";
    }

    @Override
    public String getPath(IUserInterfaceActivationContext context) {
        return null;
    }

    @Override
    public String getSourceToken(IUserInterfaceActivationContext context) {
        final String METHOD = "getSourceToken";
        logger.entering(CLASSNAME, METHOD, context);

        // The token comes only from the launch context, and a null result is returned unchanged;
        // the warning below is its only side effect.
        String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
        if (rc == null) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                "This ITask will not be targeted or preselected to the resource it was launched from");
        }

        logger.exiting(CLASSNAME, METHOD, rc);

        return rc;
    }

    @Override
    public String getSelector(IUserInterfaceActivationContext context) {
        return "details";
    }

    @Override
    public String getContextChooserDescription(Locale locale) {
        return null;
    }

    @Override
    public String getDescription(Locale locale) {
        return MRIUtils.getMRIString("START_FAILOVER_MONITORING_TASK_DESC", locale);
    }

    @Override
    public ResourceListCriteria getTargetSpec() {
        // Delegates to a shared criteria method, so the set of resources this task is offered for
        // is decided there, not in this class.
        return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerProfileAssignedFailoverNotDefinedTaskCriteria();
    }

    @Override
    public String getTaskID() {
        return TASK_ID;
    }

    @Override
    public String getTitle(Locale locale) {
        return MRIUtils.getMRIString("START_FAILOVER_MONITORING_TASK_TITLE", locale);
    }

    @Override
    public int getUIWeight() {
        return 50;
    }

    @Override
    public String getCategory() {
        return "SystemStatusAndHealthRootMenu";
    }

    @Override
    public int getUISortWeight() {
        // This constant is also used by the stop task, so both tasks sort to the same position,
        // and changing it moves both.
        return ConfigurationPatternsTaskUtils.FAILOVER_TASK_UI_SORT_WEIGHT;
    }

    @Override
    public int isTargeted() {
        return 3;
    }

    @Override
    public boolean isTaskMapEntry() {
        return false;
    }

    @Override
    public String getAdditionalURLParameters(IUserInterfaceActivationContext context) {
        // Apart from the title, description and target criteria, cpParm is the only launch value
        // that differs from the stop task, which opens the same panel with the same hash fragment;
        // the receiving page must tell the two tasks apart by this value.
        String additionalParmStr = "selectorHome=q82aprofsovw&cpParm=startFMTask";
        return additionalParmStr;
    }

    @Override
    public String getAdditionalHashParameters(IUserInterfaceActivationContext context) {
        // Panel, module path and path key are joined with ampersands into one fragment and
        // returned as written, with no encoding applied here.
        String hashParmStr =
            "taskSelection=support/panels/StandbyListTable&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }
}
