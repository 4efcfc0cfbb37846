/*
 * Defines a console details-selector task that opens the chassis details panel. The dijit name,
 * module path and module key together point the console at the panel's Dojo module. The remaining
 * methods supply the task's identity, localized text, target criteria and menu category to the
 * task framework.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultDojoDetailsTask;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * This is a details selector task that opens the chassis details panel
 */
public class ChassisDetailsDetailsSelectorTask extends DefaultDojoDetailsTask
{

	/**
	 * The task ID
	 */
	public static final String TASK_ID = "com.ibm.stg.sysx.profile.console.task.ChassisDetailsDetailsSelectorTask"; //$NON-NLS-1$

    /** {@inheritDoc} */
    public String getDijit(IUserInterfaceActivationContext context)
    {
        // ChassisDetailsTask uses the same panel name, path and key in its hash parameters, so
        // these values must change together.
        return "support/panels/ChassisDetails";  //$NON-NLS-1$
    }

    /** {@inheritDoc} */
    public String getModulePath(IUserInterfaceActivationContext context)
    {
        return "/com.ibm.stg.sysx.profile.navmodel/js/support"; //$NON-NLS-1$
    }

    /** {@inheritDoc} */
    public String getModulePathKey(IUserInterfaceActivationContext context)
    {
        return "support"; //$NON-NLS-1$
    }
    
    
    
    
	/**{@inheritDoc}*/
	public String getDescription(Locale locale) {
		
		// The description is looked up by key for the given locale, with a different key from the
		// one ChassisDetailsTask uses.
		String description = MRIUtils.getMRIString("CHASSIS_DETAILS_SELECTOR_TASK_DESC", locale); //$NON-NLS-1$

		return description;
	}


	/**{@inheritDoc}*/
	public ResourceListCriteria getTargetSpec() 
	{
		// Uses the same chassis criteria as ChassisDetailsTask, so both tasks target the same
		// resources.
		return ConfigurationPatternsTaskUtils.getConfigurationPatternsChassisTaskCriteria();
	}


	/**{@inheritDoc}*/
	public String getTaskID()
	{
		return TASK_ID;
	}

	/**{@inheritDoc}*/
	public String getTitle(Locale locale)
	{
		return MRIUtils.getMRIString("CONFIGURATION", locale); //$NON-NLS-1$
	}

	
	/**{@inheritDoc}*/
	public boolean isTaskMapEntry()
	{
		//not applicable
		return false;
	}
	
	/**{@inheritDoc}*/
	public String getCategory()
	{
		// Places the task under a system configuration menu, not the category that
		// ChassisDetailsTask returns.
		return "SystemConfigurationRootMenu"; //$NON-NLS-1$
	}
}
