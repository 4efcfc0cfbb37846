/*
 * Defines the console task that launches editing of the template on a chassis that already has a
 * profile assigned. The framework reads from it a localized title and description, target
 * criteria, category, weight, a path, and the URL and hash parameters. The target criteria come
 * from ConfigurationPatternsTaskUtils. The source token is the object ID of the first target in
 * the activation context. Unlike the two deploy tasks, it returns a non-null path and sends only
 * cpParm as a URL parameter.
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

@Copyright("\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class EditChassisTemplateTask extends DefaultDojoURLTask {

	// **************************************
	// vars
	// ***************************************
	// task framework id constant
	public static final String TASK_ID = EditChassisTemplateTask.class.getName();
	
	
	// Set up the logger for this class
	public static final String CLASSNAME = EditChassisTemplateTask.class.getSimpleName();
	/**
	 * Obtained by package name, like the logger in the utility class and in the deploy tasks.
	 */
	public static final CPLogger logger = LoggerFactory.getLogger(EditChassisTemplateTask.class.getPackage().getName());

	// **************************************
	// methods
	// ***************************************
	
	public String getWorkAreaDijit(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		
		return "ibm/usmi/widgets/WorkArea";
	}
	
	public String getPath(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		
		// This value is the taskPathKey and taskPath from the hash parameters joined with a colon.
		// If one of them changes, the other should change with it.
		return "support:/com.ibm.stg.sysx.profile.navmodel/js/support";
	}
	
	/**
	 * A unique ID representing the resource source of the task.
	 */
	@Override
	public String getSourceToken(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		final String METHOD = "getSourceToken";
		logger.entering(CLASSNAME, METHOD, iUserInterfaceActivationContext);
		
		// Yields the first target's object ID as text, or null if the context, the target list, or
		// its first element is missing or the list is empty.
		String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(iUserInterfaceActivationContext);
		
		// Adds a task-specific warning after the helper's own warning about the null result.
		if (rc == null) {
			logger.logp(
					Level.WARNING, 
					CLASSNAME, 
					METHOD, 
					"This ITask will not be targeted or preselected to the resource it was launched from");
		}
		
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}
    
	@Override
	public String getSelector(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		
		return "details";
	}
	
	@Override
	public String getContextChooserDescription(Locale locale) {
		return null;
	}

	@Override
	public String getDescription(Locale locale) {
		String mriFormattedMessage = MRIUtils.getMRIString("EDIT_CHASSIS_TEMPLATE_TASK_DESC", 
				locale);
		return mriFormattedMessage;
	}

	@Override
	public ResourceListCriteria getTargetSpec() {
		// A single SystemChassis filter that requires SupportsSystemProfiles='true' and
		// ConfigPatternsCapabilities & '1'. This is the same capability test that the
		// profile-assigned server criteria use, applied to chassis.
		return ConfigurationPatternsTaskUtils.getConfigurationPatternsChassisProfileAssignedTaskCriteria();
	}

	@Override
	public String getTaskID() {
		return TASK_ID;
	}

	@Override
	public String getTitle(Locale locale) {
		String mriFormattedMessage = MRIUtils.getMRIString("EDIT_CHASSIS_TEMPLATE_TASK_TITLE", 
				locale);
		return mriFormattedMessage;
	}

	@Override
	public int getUIWeight() {
		return 50;
	}

	@Override
	public String getCategory() {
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
	
	/**
	 * Additional URL parameters for the task launch.
	 */
	@Override
	public String getAdditionalURLParameters(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		// Unlike both deploy tasks, this sends no selectorHome parameter, only cpParm=ectTask.
		String additionalParmStr = "cpParm=ectTask";
		return additionalParmStr;
	}
	
	/**
	 * Additional hash parameters for the task launch.
	 */
	@Override
	public String getAdditionalHashParameters(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		// Opens the ChassisDetails panel on the same support path that getPath returns.
		String hashParmStr = "taskSelection=support/panels/ChassisDetails&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
		
		return hashParmStr;
	}
}
