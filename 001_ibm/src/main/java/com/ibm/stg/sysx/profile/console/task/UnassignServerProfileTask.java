/*
 * Defines a console task that unassigns a server profile. It matches the chassis unassign task
 * except for its MRI keys, target criteria, cpParm value and the ServerProfileTable panel it
 * opens. The framework calls the getters to build the menu entry and the launch URL; each getter
 * returns a fixed value, a localized string or a utility result. getSourceToken reads the launch
 * context, traces its entry and exit, and warns when the token is null. There is no instance
 * state.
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
public class UnassignServerProfileTask extends DefaultDojoURLTask {

    /**
     * Taken from the class's qualified name, so this ID changes whenever the class is renamed or
     * moved.
     */
    public final static String TASK_ID = UnassignServerProfileTask.class.getName();

    /**
     * CLASSNAME is passed with each trace and warning because the logger itself is fetched by
     * package name.
     */
    public final static String CLASSNAME = UnassignServerProfileTask.class.getSimpleName();
    public final static CPLogger logger = LoggerFactory.getLogger(UnassignServerProfileTask.class.getPackage()
            .getName());

    public UnassignServerProfileTask() {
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

        // No fallback is tried when the utility returns null; the null is returned after a warning
        // that names the server resource.
        String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
        if (rc == null) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                "This ITask will not be targeted or preselected to the server resource it was launched from");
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
        return MRIUtils.getMRIString("UNASSIGN_SERVER_PROFILE_TASK_DESC", locale);
    }

    @Override
    public ResourceListCriteria getTargetSpec() {
        // Shared criteria from ConfigurationPatternsTaskUtils decide which resources this task is
        // offered for.
        return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerProfileAssignedTaskCriteria();
    }

    @Override
    public String getTaskID() {
        return TASK_ID;
    }

    @Override
    public String getTitle(Locale locale) {
        return MRIUtils.getMRIString("UNASSIGN_SERVER_PROFILE_TASK_TITLE", locale);
    }

    @Override
    public int getUIWeight() {
        return 50;
    }

    @Override
    public String getCategory() {
        // The same category literal as the chassis unassign task, so both appear under one
        // category; it is a plain string with no compile-time link to a class.
        return "com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskCategory";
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
        // uspTask marks this launch as a server-profile unassign, in contrast to ucpTask in the
        // chassis task.
        String additionalParmStr = "selectorHome=q82aprofsovw&cpParm=uspTask";
        return additionalParmStr;
    }

    @Override
    public String getAdditionalHashParameters(IUserInterfaceActivationContext context) {
        // Only taskSelection differs from the chassis task's fragment; the string is returned
        // without encoding.
        String hashParmStr =
            "taskSelection=support/panels/ServerProfileTable&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }
}
