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
 * Task launched from a server's details page that opens the failover monitoring editor; it is
 * reached only through a context menu, never the task list.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class EditFailoverMonitoringTask extends DefaultDojoURLTask
{
    /**
     * The task ID of this task.
     */
    public static final String TASK_ID = EditFailoverMonitoringTask.class.getName();

    /** Class Name used for the logging */
    public static final String CLASSNAME = EditFailoverMonitoringTask.class.getSimpleName();

    /** The logger for the class. */
    public static final CPLogger logger = LoggerFactory.getLogger(EditFailoverMonitoringTask.class.getPackage().getName());

    /**
     * Constructor
     */
    public EditFailoverMonitoringTask()
    {
        super();
    }

    @Override
    public String getWorkAreaDijit(IUserInterfaceActivationContext context)
    {
        // Every task in this package uses the same work area widget, so the console renders them
        // all in one kind of container.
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
        // The "support" prefix must match the taskPathKey given in the hash parameters, or the
        // navigation model is not found.
        return "support:/com.ibm.stg.sysx.profile.navmodel/js/support";
    }

    @Override
    /**
     * Returns the sourceToken for the NavModelProvider.
     */
    public String getSourceToken(final IUserInterfaceActivationContext context)
    {
        final String METHOD = "getSourceToken";
        logger.entering(CLASSNAME, "getSourceToken", context);

        // A null token is still returned, so the task opens without a resource preselected instead
        // of failing.
        String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
        if (rc == null)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "This ITask will not be targeted or preselected to the resource it was launched from");
        }

        logger.exiting(CLASSNAME, "getSourceToken", rc);
        return rc;
    }

    /*
     * selector - the id of the target page based on sourceToken and selector. The empty string, void, or null indicates
     * the default page.
     */
    @Override
    public String getSelector(final IUserInterfaceActivationContext context)
    {
        // Must name a page that exists for the resource the source token points to.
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
        return MRIUtils.getMRIString("EDIT_FAILOVER_MONITORING_TASK_DESC", loc);
    }

    @Override
    public ResourceListCriteria getTargetSpec()
    {
        // Shown only for servers that already have failover defined, the same criteria the remove
        // and standby tasks use.
        return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerFailoverDefinedTaskCriteria();
    }

    @Override
    public String getTaskID()
    {
        return TASK_ID;
    }

    @Override
    public String getTitle(final Locale loc)
    {
        return MRIUtils.getMRIString("EDIT_FAILOVER_MONITORING_TASK_TITLE", loc);
    }

    @Override
    public int getUIWeight()
    {
        // Equal to the standby failover task but lower than the remove task, which uses 100.
        return 50;
    }

    @Override
    public String getCategory()
    {
        // Note: This is the task category in which the ITask is displayed in USMi (e.g. Inbox->Task)
        // This is not to be confused with the ITask category that is associated with at least one of the ResourceListCriteria in the getTargetSpec.
        return "SystemStatusAndHealthRootMenu";
    }

    @Override
    public int getUISortWeight()
    {
        // Shared with the standby and remove failover tasks so the three sort together within the
        // health menu.
        return ConfigurationPatternsTaskUtils.FAILOVER_TASK_UI_SORT_WEIGHT;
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
        // cpParm carries the value the navigation model uses to tell this task from the others
        // that open ServerDetails.
        String additionalParmStr = "cpParm=editFMTask";
        return additionalParmStr;
    }

    @Override
    public String getAdditionalHashParameters(final IUserInterfaceActivationContext context)
    {
        // Same panel as the server template task; only cpParm tells the two apart.
        String hashParmStr = "taskSelection=support/panels/ServerDetails&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }
}
