/*
 * Defines a console task that stops failover monitoring. It mirrors the start task in every getter
 * except its MRI keys, its target criteria method and its cpParm value. The framework reads the
 * task's title, description, menu category, sort weight and launch URL pieces through the
 * overrides. Only getSourceToken does work at call time: it pulls a token from the activation
 * context and logs a warning when that token is null. The class keeps no instance state.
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
public class StopFailoverMonitoringTask extends DefaultDojoURLTask {

    /**
     * Uses the fully qualified class name, so the ID follows any rename or package move of this
     * class.
     */
    public final static String TASK_ID = StopFailoverMonitoringTask.class.getName();

    public final static String CLASSNAME = StopFailoverMonitoringTask.class.getSimpleName();
    /**
     * Requested by package name, so CLASSNAME is passed with each entering, logp and exiting call
     * to identify this class in the output.
     */
    public final static CPLogger logger = LoggerFactory.getLogger(StopFailoverMonitoringTask.class.getPackage()
            .getName());

    public StopFailoverMonitoringTask() {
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

        // Whatever the utility returns, including null, is what the framework gets back; this
        // method adds only tracing and a warning.
        String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
        if (rc == null) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                "This ITask will not be targeted or preselected to the resource it was launched from");
        }

        // The exit trace records the returned token even when it is null, so a failed lookup shows
        // up both here and in the warning above.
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
        return MRIUtils.getMRIString("STOP_FAILOVER_MONITORING_TASK_DESC", locale);
    }

    @Override
    public ResourceListCriteria getTargetSpec() {
        // Uses a different criteria method from the start task, so which of the two tasks is
        // offered for a resource depends on those two methods.
        return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerFailoverActiveTaskCriteria();
    }

    @Override
    public String getTaskID() {
        return TASK_ID;
    }

    @Override
    public String getTitle(Locale locale) {
        return MRIUtils.getMRIString("STOP_FAILOVER_MONITORING_TASK_TITLE", locale);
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
        // Same shared constant as the start task, so the two tasks always sort together.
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
        // The value stopFMTask is the only launch parameter that differs from the start task, and
        // both tasks use the same hash fragment and StandbyListTable panel.
        String additionalParmStr = "selectorHome=q82aprofsovw&cpParm=stopFMTask";
        return additionalParmStr;
    }

    @Override
    public String getAdditionalHashParameters(IUserInterfaceActivationContext context) {
        // Returned verbatim as one ampersand-joined string; a value containing & or = would split
        // into extra parameters.
        String hashParmStr =
            "taskSelection=support/panels/StandbyListTable&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }

}
