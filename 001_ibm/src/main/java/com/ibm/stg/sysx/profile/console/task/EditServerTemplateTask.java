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

/**
 * Defines the USMi Launch Point for opening the Edit Server profile wizard (IE: this is the bridge between the USMi front end and the Wizard front end). This task is initiated from the ServerDetails page of the Server Profile Overview area of the inbox.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class EditServerTemplateTask extends DefaultDojoURLTask
{
    /**
     * The task ID of this task.
     */
    public static final String TASK_ID = EditServerTemplateTask.class.getName();

    /** Class Name used for the logging */
    public static final String CLASSNAME = EditServerTemplateTask.class.getSimpleName();

    /** The logger for the class. */
    public static final CPLogger logger = LoggerFactory.getLogger(EditServerTemplateTask.class.getPackage().getName());

    /**
     * Constructor
     */
    public EditServerTemplateTask()
    {
        // Calls the base constructor only; this task keeps no state of its own.
        super();
    }

    @Override
    public String getWorkAreaDijit(IUserInterfaceActivationContext context)
    {
        // Same work area widget as the other tasks in this package.
        return "ibm/usmi/widgets/WorkArea";
    }

    /**
     * Returns the path for the NavModelProvider.
     *
     * @param context
     *            the task activation context.
     */
    @Override
    public String getPath(final IUserInterfaceActivationContext context)
    {
        // The "support" prefix has to agree with taskPathKey=support in the hash parameters.
        return "support:/com.ibm.stg.sysx.profile.navmodel/js/support";
    }

    @Override
    /**
     * Returns the sourceToken for the NavModelProvider.
     */
    public String getSourceToken(final IUserInterfaceActivationContext context)
    {
        final String METHOD = "getSourceToken";
        logger.entering(CLASSNAME, METHOD, context);

        // Returns null when the context names no source resource; the warning is logged and null
        // is still passed on.
        String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
        if (rc == null)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "This ITask will not be targeted or preselected to the resource it was launched from");
        }

        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /*
     * selector - the id of the target page based on sourceToken and selector. The empty string, void, or null indicates
     * the default page.
     */
    @Override
    public String getSelector(final IUserInterfaceActivationContext context)
    {
        // The "details" page is opened for the resource the source token selects.
        return "details";
    }

    @Override
    public String getContextChooserDescription(final Locale loc)
    {
        return null;
    }

    @Override
    public String getDescription(final Locale loc)
    {
        // The title and description come from keyed message resources, so renaming a key breaks
        // text in every locale.
        return MRIUtils.getMRIString("EDIT_SERVER_TEMPLATE_TASK_DESC", loc);
    }

    @Override
    public ResourceListCriteria getTargetSpec()
    {
        // Offered only for servers that already have a profile assigned, unlike the failover
        // tasks.
        return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerProfileAssignedTaskCriteria();
    }

    @Override
    public String getTaskID()
    {
        return TASK_ID;
    }

    @Override
    public String getTitle(final Locale loc)
    {
        return MRIUtils.getMRIString("EDIT_SERVER_TEMPLATE_TASK_TITLE", loc);
    }

    @Override
    public int getUIWeight()
    {
        // Same weight as the edit and standby failover tasks.
        return 50;
    }

    @Override
    public String getCategory()
    {
        // Note: This is the task category in which the ITask is displayed in USMi (e.g. Inbox->Task)
        // This is not to be confused with the ITask category that is associated with at least one of the ResourceListCriteria in the getTargetSpec.
        return "com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskCategory";
    }

    @Override
    public int isTargeted()
    {
        // Every task in this package returns 3 here.
        return 3;
    }

    @Override
    /**
     * Returns true if this task is to appear in the Applications->Tasks list of available tasks and returns false if it's
     * intended to be only launched from a context menu.
     */
    public boolean isTaskMapEntry()
    {
        return false;
    }

    @Override
    public String getAdditionalURLParameters(final IUserInterfaceActivationContext context)
    {
        // The estTask value must match what the navigation model checks to open the edit wizard
        // rather than plain details.
        String additionalParmStr = "cpParm=estTask";
        return additionalParmStr;
    }

    @Override
    /**
     * The taskSelection, taskPathKey and taskPath are required for correct functionality.
     */
    public String getAdditionalHashParameters(final IUserInterfaceActivationContext context)
    {
        // The taskPath and taskPathKey values must stay consistent with getPath.
        String hashParmStr = "taskSelection=support/panels/ServerDetails&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }
}
