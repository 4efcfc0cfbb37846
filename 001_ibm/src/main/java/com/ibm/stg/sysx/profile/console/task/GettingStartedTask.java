package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultDojoURLTask;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * Landing task with no target, no source token and no navigation path; it depends on the URL and
 * hash parameters alone.
 */
public class GettingStartedTask extends DefaultDojoURLTask
{
    /** The ITask ID of this task. */
    public static final String TASK_ID = "com.ibm.stg.sysx.profile.console.task.GettingStartedTask";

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
        // Null, as in the standby and remove tasks, so the navigation model path comes from the
        // hash parameters.
        return null;
    }

    @Override
    /**
     * Returns the sourceToken for the NavModelProvider.
     */
    public String getSourceToken(final IUserInterfaceActivationContext context)
    {
        return null;
    }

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
        return MRIUtils.getMRIString("GETTING_STARTED_TASK_DESC", loc);
    }

    @Override
    public ResourceListCriteria getTargetSpec()
    {
        // Null criteria; this task is not bound to any resource type, unlike the others in this
        // package.
        return null;
    }

    @Override
    public String getTaskID()
    {
        return TASK_ID;
    }

    @Override
    public String getTitle(final Locale loc)
    {
        // The title reuses the CONFIGURATION_PATTERNS key instead of a key specific to this task.
        return MRIUtils.getMRIString("CONFIGURATION_PATTERNS", loc);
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
        return "com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskCategory";
    }

    @Override
    public int isTargeted()
    {
        return 3;
    }

    @Override
    public String getAdditionalURLParameters(final IUserInterfaceActivationContext context)
    {
        // selectorHome sets the base resource category.
        return "selectorHome=q82aprofsovw";
    }

    /**
     * The taskSelection, taskPathKey and taskPath are required for correct functionality.
     */
    @Override
    public String getAdditionalHashParameters(final IUserInterfaceActivationContext context)
    {
        // Opens the GettingStarted panel through the same support path the other tasks use.
        String hashParmStr = "taskSelection=support/panels/GettingStarted&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }
}
