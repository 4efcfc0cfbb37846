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
 * Task that opens the standby server pool list for servers that have failover defined.
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class FailoverToStandbyServerPoolTask extends DefaultDojoURLTask
{
    /**
     * The task ID of this task.
     */
    public static final String TASK_ID = FailoverToStandbyServerPoolTask.class.getName();

    /** Class Name used for the logging */
    public static final String CLASSNAME = FailoverToStandbyServerPoolTask.class.getSimpleName();

    /** The logger for the class. */
    public static final CPLogger logger = LoggerFactory.getLogger(FailoverToStandbyServerPoolTask.class.getPackage().getName());

    /**
     * Constructor
     */
    public FailoverToStandbyServerPoolTask()
    {
        super();
    }

    @Override
    public String getWorkAreaDijit(IUserInterfaceActivationContext context)
    {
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
        // Returns null, unlike the edit tasks, so this task gets its navigation only from the URL
        // and hash parameters.
        return null;
    }

    @Override
    /**
     * Returns the sourceToken for the NavModelProvider.
     */
    public String getSourceToken(final IUserInterfaceActivationContext context)
    {
        final String METHOD = "getSourceToken";
        logger.entering(CLASSNAME, METHOD, context);

        // When the token is null the pool list opens without a preselected server.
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
        return MRIUtils.getMRIString("FAILOVER_TO_STANDBY_MONITORING_TASK_DESC", loc);
    }

    @Override
    public ResourceListCriteria getTargetSpec()
    {
        // Same criteria as the edit and remove failover tasks, so all three show up for the same
        // servers.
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
        return MRIUtils.getMRIString("FAILOVER_TO_STANDBY_MONITORING_TASK_TITLE", loc);
    }

    @Override
    public int getUIWeight()
    {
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
        // Shares 455 with the edit and remove failover tasks.
        return ConfigurationPatternsTaskUtils.FAILOVER_TASK_UI_SORT_WEIGHT;
    }

    @Override
    public int isTargeted()
    {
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
        // selectorHome sets the base resource category; cpParm tells the NavModelProvider which task this is.
        String additionalParmStr = "selectorHome=q82aprofsovw&cpParm=ftsspTask";
        return additionalParmStr;
    }

    @Override
    /**
     * The taskSelection, taskPathKey and taskPath are required for correct functionality.
     */
    public String getAdditionalHashParameters(final IUserInterfaceActivationContext context)
    {
        // Opens StandbyListTable, the same panel as the remove failover task; cpParm tells the two
        // apart.
        String hashParmStr = "taskSelection=support/panels/StandbyListTable&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }
}
