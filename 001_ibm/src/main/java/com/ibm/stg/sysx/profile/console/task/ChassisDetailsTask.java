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
 * This task gives a chassis level detail view of the pattern/profile instances for the chassis itself
 * 
 * This is a URL task
 *
 */
@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n")
public class ChassisDetailsTask extends DefaultDojoURLTask
{
    /** The task ID. */
    public static final String TASK_ID = ChassisDetailsTask.class.getName();

    public static final String CLASSNAME = ChassisDetailsTask.class.getSimpleName();
    public static final CPLogger logger = LoggerFactory.getLogger(ChassisDetailsTask.class.getPackage().getName());

    
    
	/** {@inheritDoc} */
    public String getWorkAreaDijit(IUserInterfaceActivationContext context)
    {
        return "ibm/usmi/widgets/WorkArea"; //$NON-NLS-1$
    }

    /**{@inheritDoc}*/
    @Override
    public String getPath(IUserInterfaceActivationContext context) 
    {
       return "support:/com.ibm.stg.sysx.profile.navmodel/js/support";  //$NON-NLS-1$
    }
      
    /**{@inheritDoc}*/
    @Override
    public String getSourceToken(IUserInterfaceActivationContext context) 
    {
    	// A null token is still returned; the warning records that the task opens without a
    	// preselected resource.
    	final String METHOD = "getSourceToken"; //$NON-NLS-1$
    	logger.entering(CLASSNAME, METHOD, context);
    	
    	String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
    	if(rc == null)
    	{
    		logger.logp(Level.WARNING, CLASSNAME, METHOD, "This ITask will not be targeted or preselected to the resource it was launched from"); //$NON-NLS-1$
    	}
    	
    	logger.exiting(CLASSNAME, METHOD, rc);
    	return rc;
    }
    
    /**{@inheritDoc}*/
	@Override
    public String getSelector(IUserInterfaceActivationContext context) 
    {
       return "details"; //$NON-NLS-1$
    }
    
    /**{@inheritDoc}*/
	@Override
    public String getContextChooserDescription(Locale locale) 
    {
       return null;
    }
    
	/**{@inheritDoc}*/
	public String getDescription(Locale locale) 
	{
		
		String description = MRIUtils.getMRIString("CHASSIS_DETAILS_TASK_DESC", locale); //$NON-NLS-1$

		return description;
	}


	/**{@inheritDoc}*/
	public ResourceListCriteria getTargetSpec() 
	{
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
		return MRIUtils.getMRIString("DETAILS_TASK_TITLE", locale);  //$NON-NLS-1$
	}

	
	/**{@inheritDoc}*/
	public int getUIWeight()
	{
		// Fixed weight passed to the console for this task.
		return 50;
	}
	
	/**{@inheritDoc}*/
	public String getCategory()
	{
		return "com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskCategory"; //$NON-NLS-1$
	}
	
	/**{@inheritDoc}*/
	public int isTargeted()
	{
		// Returned as is to the console framework as the targeting mode.
		return 3;
	}
	
	/**{@inheritDoc}*/
	public boolean isTaskMapEntry()
	{
		//not applicable
		return false;
	}

	/**{@inheritDoc}*/
	public String getAdditionalURLParameters(IUserInterfaceActivationContext context) {
		
		/*
		 * No additional URL parameters are used.
		 */
		
		return "";  //$NON-NLS-1$
	}

	/**{@inheritDoc}*/
	public String getAdditionalHashParameters(
			IUserInterfaceActivationContext context) {

		
		/*
		 * We're using a hash parameter to identify the detail page and the path to the detail page:
		 * 
		 * taskSelection
		 * taskPath
		 * taskPathKey
		 * 
		 * 
		 */
		
		String hashParmStr = "taskSelection=support/panels/ChassisDetails" //$NON-NLS-1$
				+ "&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support" //$NON-NLS-1$
				+ "&taskPathKey=support"; //$NON-NLS-1$
	
		return hashParmStr;
	
	}

}
