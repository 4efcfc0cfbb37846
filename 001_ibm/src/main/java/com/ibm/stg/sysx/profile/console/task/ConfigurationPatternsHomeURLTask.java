/*
 * Dojo URL task that opens the Configuration Patterns Getting Started panel directly in its own
 * work area. getPath maps the "support" module prefix to the navmodel script location, and
 * getWorkAreaDijit names the panel under that prefix. The hash parameters hide console elements
 * and set the initial-setup flag. No target criteria, selector, source token or extra URL
 * parameters are given; the task opens in a fixed window name and uses localized title and
 * description strings.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.console.utils.DefaultDojoURLTask;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * A dojo url task for Configuration Patterns home opening the Getting Started panel.
 *
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ConfigurationPatternsHomeURLTask extends DefaultDojoURLTask {

    /**
     * Value differs from the mega-menu task's constant of the same name, so the two tasks have
     * distinct IDs.
     */
    public static final String HOME_URL_TASKID =
            "ConfigurationPatternsHomeURLTaskID";

    @Override
    public String getPath(IUserInterfaceActivationContext context)
    {
        // The part before the colon is the module key; the dijit "support/panels/GettingStarted"
        // from getWorkAreaDijit is resolved under it. The mega-menu task passes the same pair as
        // taskPathKey and taskPath.
        return "support:/com.ibm.stg.sysx.profile.navmodel/js/support";
    }

    @Override
    public String getSelector(IUserInterfaceActivationContext context)
    {
        return null;
    }

    @Override
    public String getSourceToken(IUserInterfaceActivationContext context)
    {
        return null;
    }

    @Override
    public String getWorkAreaDijit(IUserInterfaceActivationContext context)
    {
        return "support/panels/GettingStarted";
    }

    @Override
    public String getContextChooserDescription(Locale locale)
    {
        // The context chooser shows the same localized text as the task description.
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
    public String getWindowName(IUserInterfaceActivationContext context)
    {
        return "fsm_configpatterns";
    }

    @Override
    public String getAdditionalURLParameters(
            IUserInterfaceActivationContext context)
    {
        return null;
    }

    @Override
    public String getAdditionalHashParameters(
            IUserInterfaceActivationContext context)
    {
        // Ampersand-separated key=value pairs. "hide" lists four console parts (status, user,
        // help, menuBar) and initialsetup is set to true.
        String hashParmStr = "hide=status,user,help,menuBar&initialsetup=true";
        return hashParmStr;
    }

}
