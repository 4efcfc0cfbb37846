/*
 * Defines a console task that unassigns a chassis profile. It follows the same getter-only pattern
 * as the failover tasks but sits in a different menu category and opens the ChassisProfileTable
 * panel. The title and description are looked up per locale from MRI keys, and the target
 * resources come from a shared chassis criteria method. getSourceToken is the only method with
 * runtime behavior, tracing its call and warning when the launch context gives no token.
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
public class UnassignChassisProfileTask extends DefaultDojoURLTask {

    /**
     * Since the ID is the class's qualified name, a rename or package move gives the task a new
     * ID.
     */
    public final static String TASK_ID = UnassignChassisProfileTask.class.getName();

    public final static String CLASSNAME = UnassignChassisProfileTask.class.getSimpleName();
    public final static CPLogger logger = LoggerFactory.getLogger(UnassignChassisProfileTask.class.getPackage()
            .getName());

    public UnassignChassisProfileTask() {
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

        // Null is not replaced with a default; it flows back to the framework, and the only added
        // effect is the warning naming the chassis resource.
        String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
        if (rc == null) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                "This ITask will not be targeted or preselected to the chassis resource it was launched from");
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
        return MRIUtils.getMRIString("UNASSIGN_CHASSIS_PROFILE_TASK_DESC", locale);
    }

    @Override
    public ResourceListCriteria getTargetSpec() {
        // The criteria come from ConfigurationPatternsTaskUtils, so changing which chassis this
        // task applies to is done there.
        return ConfigurationPatternsTaskUtils.getConfigurationPatternsChassisProfileAssignedTaskCriteria();
    }

    @Override
    public String getTaskID() {
        return TASK_ID;
    }

    @Override
    public String getTitle(Locale locale) {
        return MRIUtils.getMRIString("UNASSIGN_CHASSIS_PROFILE_TASK_TITLE", locale);
    }

    @Override
    public int getUIWeight() {
        return 50;
    }

    @Override
    public String getCategory() {
        // The category is a string literal in fully qualified class-name form, so nothing ties it
        // to a class at compile time, and a rename elsewhere would not update it.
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
        // The value ucpTask in cpParm is what sets this launch apart from the server-profile
        // unassign task, which uses uspTask and another panel.
        String additionalParmStr = "selectorHome=q82aprofsovw&cpParm=ucpTask";
        return additionalParmStr;
    }

    @Override
    public String getAdditionalHashParameters(IUserInterfaceActivationContext context) {
        // Selects the ChassisProfileTable panel; the taskPath and taskPathKey parts are the same
        // as in the other tasks here, so only taskSelection changes the panel shown.
        String hashParmStr =
            "taskSelection=support/panels/ChassisProfileTable&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }

}
