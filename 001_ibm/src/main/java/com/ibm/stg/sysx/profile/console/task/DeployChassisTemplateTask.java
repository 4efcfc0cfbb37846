/*
 * Defines the console task that launches chassis template deployment against system chassis that
 * have no profile assigned. The framework reads fixed settings from it: a localized title and
 * description, target criteria, category, weight, and the URL and hash parameters that choose the
 * page. The target criteria and the source token both come from ConfigurationPatternsTaskUtils, so
 * a change to those helpers changes which chassis this task offers and which one it starts on.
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
public class DeployChassisTemplateTask extends DefaultDojoURLTask {

	// **************************************
	// vars
	// ***************************************
	// task framework id constant
	public static final String TASK_ID = DeployChassisTemplateTask.class.getName();
	
	
	// Set up the logger for this class
	public static final String CLASSNAME = DeployChassisTemplateTask.class.getSimpleName();
	/**
	 * The logger is looked up by package name, the same name ConfigurationPatternsTaskUtils uses,
	 * so both log under one logger name.
	 */
	public static final CPLogger logger = LoggerFactory.getLogger(DeployChassisTemplateTask.class.getPackage().getName());

	// **************************************
	// methods
	// ***************************************
	
	public String getWorkAreaDijit(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		
		return "ibm/usmi/widgets/WorkArea";
	}
	
	public String getPath(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		
		return null;
	}
	
	/**
	 * A unique ID representing the resource source of the task.
	 */
	@Override
	public String getSourceToken(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		final String METHOD = "getSourceToken";
		logger.entering(CLASSNAME, METHOD, iUserInterfaceActivationContext);
		
		// The helper returns the object ID of the first target in the context as a string, for
		// example "42" for a target with ID 42. It returns null if the context is null, the target
		// list is null or empty, or the first element is null.
		String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(iUserInterfaceActivationContext);
		
		// The helper already logs a general warning when it returns null; this adds the
		// consequence for this task.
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
		String mriFormattedMessage = MRIUtils.getMRIString("DEPLOY_CHASSIS_TEMPLATE_TASK_DESC", 
				locale);
		return mriFormattedMessage;
	}

	@Override
	public ResourceListCriteria getTargetSpec() {
		// A single SystemChassis filter: SupportsSystemProfiles='true', ConfigPatternsCapabilities
		// & '10', and MachineType!='7903'. The profile-restricted exclusion is not added here
		// because INCLUDE_PROFILE_RESTRICTED is passed.
		return ConfigurationPatternsTaskUtils.getConfigurationPatternsChassisNoProfileTaskCriteria();
	}

	@Override
	public String getTaskID() {
		return TASK_ID;
	}

	@Override
	public String getTitle(Locale locale) {
		String mriFormattedMessage = MRIUtils.getMRIString("DEPLOY_CHASSIS_TEMPLATE_TASK_TITLE", 
				locale);
		return mriFormattedMessage;
	}

	@Override
	public int getUIWeight() {
		return 50;
	}

	@Override
	public String getCategory() {
		// The category is named by a string, so the compiler does not check that the name stays in
		// step with the class.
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
		// cpParm=dctTask tells this launch apart from the server deploy task (dstTask) and the
		// chassis edit task (ectTask), which share the same page setup.
		String additionalParmStr = "selectorHome=q82aprofsovw&cpParm=dctTask";
		return additionalParmStr;
	}
	
	/**
	 * Additional hash parameters for the task launch.
	 */
	@Override
	public String getAdditionalHashParameters(
			IUserInterfaceActivationContext iUserInterfaceActivationContext) {
		// Opens the ChassisProfileTable panel from the support path.
		String hashParmStr = "taskSelection=support/panels/ChassisProfileTable&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support";
		
		return hashParmStr;
	}
}
