/*
 * Dojo URL task, launched from the mega menu, that opens Configuration Patterns home inside the
 * generic WorkArea dijit rather than loading the panel directly. It supplies the "details"
 * selector and a selectorHome URL parameter. Its hash parameters name the GettingStarted panel,
 * its module path and the path key, which are the same values ConfigurationPatternsHomeURLTask
 * returns from getWorkAreaDijit and getPath. It shares that task's title and description keys but
 * has its own task ID.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.console.utils.DefaultDojoURLTask;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * A dojo url task for Configuration Patterns home launched by Configuration Patterns Mega Menu.
 *
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ConfigurationPatternsMegaMenuURLTask extends DefaultDojoURLTask {

    /**
     * Has the same constant name as the home task but a different value, so both tasks can be
     * registered side by side.
     */
    public static final String HOME_URL_TASKID =
            "ConfigurationPatternsMegaMenuURLTaskID";

    @Override
    public String getPath(IUserInterfaceActivationContext context)
    {
        // No path is returned here; the module path travels in the hash parameters instead.
        return null;
    }

    @Override
    public String getSelector(IUserInterfaceActivationContext context)
    {
        return "details";
    }

    @Override
    public String getSourceToken(IUserInterfaceActivationContext context)
    {
        return null;
    }

    @Override
    public String getWorkAreaDijit(IUserInterfaceActivationContext context)
    {
        return "ibm/usmi/widgets/WorkArea";
    }

    @Override
    public String getContextChooserDescription(Locale locale)
    {
        return getDescription(locale);
    }

    @Override
    public String getDescription(Locale locale)
    {
        return MRIUtils.getMRIString("HOME_TASK_DESC", locale);
    }

    @Override
    public ResourceListCriteria getTargetSpec()
    {
        return null;
    }

    @Override
    public String getTaskID()
    {
        return HOME_URL_TASKID;
    }

    @Override
    public String getTitle(Locale locale)
    {
        return MRIUtils.getMRIString("HOME_TASK_TITLE", locale);
    }

    @Override
    public String getAdditionalURLParameters(
            IUserInterfaceActivationContext context)
    {
        // Passed as a query parameter alongside the "details" selector.
        return "selectorHome=q82aprofsovw";
    }

    @Override
    public String getAdditionalHashParameters(
            IUserInterfaceActivationContext context)
    {
        // Splits the panel location into taskSelection (the dijit), taskPath (the module location)
        // and taskPathKey (the "support" prefix), so WorkArea can load the same panel the home
        // task opens directly.
        String hashParmStr = "taskSelection=support/panels/GettingStarted&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
        return hashParmStr;
    }
}
