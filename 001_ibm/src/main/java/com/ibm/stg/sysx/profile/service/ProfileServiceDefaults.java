/*
 * Holds shared constants for the profile service: JSON keys and values for suggested tasks,
 * configuration defaults and the details selector, UI resource paths, persistence names and
 * levels, and ready-made JSON strings for the UI's default template, configuration and task list.
 * Two static blocks each ask PlatformDetector for its instance at class load, to pick the REST URI
 * root and the initial database level. Those two fields are therefore not final and take their
 * value during class initialization. The two static methods build the localized category and task
 * maps for the details selector by splicing MRIUtils strings into JSON text.
 */
package com.ibm.stg.sysx.profile.service;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.util.PlatformDetector;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ProfileServiceDefaults {
	
	/**
	 * Suggested-task keys and statuses; the three task keys here are also written as literals
	 * inside TASKS, so changing one value must be matched there.
	 */
	public static final String SUGGESTED_TASK_STATUS_KEY = "status";
	public static final String SUGGESTED_TASK_NAME_KEY = "name"; 
	public static final String SUGGESTED_TASK_UNCOMPLETED_STATUS = "uncompleted";
	public static final String SUGGESTED_TASK_COMPLETED_STATUS = "completed";
	public static final String SUGGESTED_TASK_CHOOSE_CONFIG_KEY = "chooseConfig"; 
	public static final String SUGGESTED_TASK_CREATE_TEMPLATE_KEY = "createTemplate"; 
	public static final String SUGGESTED_TASK_DEPLOY_TEMPLATE_KEY = "deployTemplate";
	/**
	 * Display names for three of the tasks; TASKS splices these in, while its other three task
	 * names are literals.
	 */
	public static final String SUGGESTED_TASK_CHOOSE_CONFIG_NAME = "Choose Configuration Defaults"; 
	public static final String SUGGESTED_TASK_CREATE_TEMPLATE_NAME = "Create Server Template"; 
	public static final String SUGGESTED_TASK_DEPLOY_TEMPLATE_NAME = "Deploy Server Template";
	
	// configuration defaults
	public static final String CONFIG_DEFAULTS_NODETYPE_KEY = "nodeType"; 
	/**
	 * Configuration default keys; DEFAULT_CONFIG repeats these names as literal JSON keys, so a
	 * change to one value must also be made there.
	 */
	public static final String CONFIG_DEFAULTS_FORMFACTOR_KEY = "formFactor";
	public static final String CONFIG_DEFAULTS_IOADDRESSING_KEY = "ioAddressingMode";
	public static final String CONFIG_DEFAULTS_POOLS_KEY = "pools"; 
	public static final String CONFIG_DEFAULTS_PREFERRED_ADAPTERS_KEY = "preferredAdapters";
	public static final String CONFIG_DEFAULTS_SYNCADDRESS_POOLS_KEY = "syncAddressPools";
	public static final String CONFIG_DEFAULTS_ID_KEY = "id";
	
	// details selector
	public static final String SELECTOR_TASK_WIDGET_NAME_KEY = "widgetName";
	/**
	 * Used as the widget path key in getDetailsSelectorTasks although its name lacks the _KEY
	 * suffix; its value is the key text "widgetPath".
	 */
	public static final String SELECTOR_TASK_WIDGET_PATH = "widgetPath";
	/**
	 * In every selector task this key carries the value "support", which is also the first segment
	 * of each widget name, such as support/panels/GettingStarted.
	 */
	public static final String SELECTOR_TASK_WIDGET_PATH_KEY = "widgetPathKey";
	/**
	 * Sort weights are written as JSON strings, not numbers, and order tasks only within their own
	 * category.
	 */
	public static final String SELECTOR_TASK_SORT_WEIGHT_KEY = "sortWeight";
	public static final String SELECTOR_TASK_ICON_PATH_KEY = "iconPath";
	
	public static final String URI_KEY = "uri";
	public static final String URI_PATH_SEPARATOR = "/";
	/**
	 * Not final because the static block below assigns it once at class initialization: "/config/"
	 * when isAugusta() is true, otherwise the longer REST services root.
	 */
	public static String URI_PATH_ROOT;
	static {
		PlatformDetector detector =  PlatformDetector.getInstance();
		if(detector.isAugusta()){
			URI_PATH_ROOT = "/config/";
		}else{
			URI_PATH_ROOT = "/ibm/director/rest/profiles/services/";
		}
	}

	public static final String HDD_PERSISTENCE_DEFAULT_NAME = "CONFIG_PATTERNS_DEV.MAP";
	public static final String HDD_PERSISTENCE_TEST_NAME = "TEST.MAP";
	
	public static final String DATABASE_LEVEL_KEY = "ConfigurationPatternsDatabaseLevel";

	/**
	 * With these levels the current level is always 2, while the initial level is 1 or 2 depending
	 * on the platform; e.g. when isAugusta() is false, DATABASE_INITIAL_LEVEL is 1 and
	 * DATABASE_CURRENT_LEVEL is 2.
	 */
	public static final int FSM_DATABASE_INITIAL_LEVEL = 1;
	public static final int AUGUSTA_DATABASE_INITIAL_LEVEL = 2;
	
	public static final int DATABASE_CURRENT_LEVEL = AUGUSTA_DATABASE_INITIAL_LEVEL;
	
	/**
	 * Assigned once by the static block below, using the same PlatformDetector test as
	 * URI_PATH_ROOT.
	 */
	public static int DATABASE_INITIAL_LEVEL;
	static {
		PlatformDetector detector =  PlatformDetector.getInstance();
		if(detector.isAugusta()){
			DATABASE_INITIAL_LEVEL = AUGUSTA_DATABASE_INITIAL_LEVEL;
		} else {
			DATABASE_INITIAL_LEVEL = FSM_DATABASE_INITIAL_LEVEL;
		}
	}
	
	/**
	 * Matches the "id" value written into DEFAULT_CONFIG.
	 */
	public static final String CONFIG_DEFAULTS_ID_VALUE = "configDefaults";
	
	// navmodel project contents
	public static final String SYSTEMS_PROFILES_UI_WIDGETS_ROOT = "/com.ibm.stg.sysx.profile.navmodel/js/support";
	public static final String UI_WIDGETS_PANELS_ROOT = "/panels";
	/**
	 * Equals SYSTEMS_PROFILES_UI_WIDGETS_ROOT plus /common/resources, the same prefix the icon
	 * constants below build on.
	 */
	public static final String UI_WIDGETS_IMAGES_ROOT = "/com.ibm.stg.sysx.profile.navmodel/js/support/common/resources";
	public static final String GETTING_STARTED_WIDGET = "support/panels/GettingStarted";
	
	/**
	 * Each icon path is the widgets root plus /common/resources/ plus a file name, e.g. this one
	 * becomes
	 * /com.ibm.stg.sysx.profile.navmodel/js/support/common/resources/configPatterns_hdr.png.
	 */
	public static final String DETAILS_SELECTOR_CPHEADER_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/configPatterns_hdr.png";
	public static final String DETAILS_SELECTOR_GETTING_STARTED_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/gettingStarted_obj.png";
	public static final String DETAILS_SELECTOR_TEMPLATES_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/template_obj.png";
	public static final String DETAILS_SELECTOR_PROFILES_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/profiles_obj.png";
	public static final String DETAILS_SELECTOR_ADDRESS_POOL_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/ipAddressPool_obj.png";
	public static final String DETAILS_SELECTOR_POLICIES_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/policies_obj.png";
	public static final String DETAILS_SELECTOR_STANDBY_SERVER_POOLS_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/standbyServerPool_obj.png";
	public static final String DETAILS_SELECTOR_PLACEHOLDER_CHASSIS_ICON = SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "/common/resources/placeholderChassis_obj.png";
	
	// persistence
	public static final long SERIAL_VERSION_RELEASE_1 = 20121031L;
	/**
	 * The three serial version values increase from release 1 to release 3, so they compare in
	 * release order.
	 */
	public static final long SERIAL_VERSION_RELEASE_2 = 20130228L;
	public static final long SERIAL_VERSION_RELEASE_3 = 20130430L;
	public static final Date REQ_FIRMWARE_DATE;
	/**
	 * Used only to produce REQ_FIRMWARE_DATE; the three-argument GregorianCalendar constructor
	 * uses the JVM's default time zone, so the resulting Date is local midnight and its instant
	 * differs between zones.
	 */
	private static final GregorianCalendar cal;
	static {
		// September 20, 2012
		cal = new GregorianCalendar(2012, 8, 20);
		REQ_FIRMWARE_DATE = cal.getTime();
	}
	
	// UI default template
	public static final String TEMPLATE_KEY = "template";
	/**
	 * Minimal default template JSON carrying only a name field.
	 */
	public static final String DEFAULT_TEMPLATE = "{" + 
			"\"name\":\"Default Template\"" + 
			"}";
	
	// UI default configuration defaults
	public static final String CONFIG_KEY = "config";
	/**
	 * Its uri is a literal REST services path plus config/default/configDefaults, so it does not
	 * follow the platform choice stored in URI_PATH_ROOT.
	 */
	public static final String DEFAULT_CONFIG = "{" + 
			"\"id\":\"configDefaults\", " + 
			"\"nodeType\":\"sysx\", " + 
			"\"formFactor\":\"2s\", " + 
			"\"ioAddressingMode\":\"burned\", " + 
			"\"pools\":\"ibm\", " + 
			"\"preferredAdapters\":[]," +
			"\"syncAddressPools\":true," + 
			"\"uri\":\"" + "/ibm/director/rest/profiles/services/" + "config/default/configDefaults\"" +
			"}";
	
	// UI default suggested tasks
	public static final String TASKS_KEY = "tasks";
	/**
	 * Six suggested tasks, each starting as uncompleted, wrapped under the key "tasks", the value
	 * of TASKS_KEY. Each uri is the literal REST services path plus tasks/ plus the task key, e.g.
	 * tasks/deployTemplate, independent of URI_PATH_ROOT.
	 */
	public static final String TASKS = "{\"tasks\":{\"deployTemplate\":{\"status\":\"uncompleted\",\"name\":\"" + 
			SUGGESTED_TASK_DEPLOY_TEMPLATE_NAME + "\",\"uri\":\"" + "/ibm/director/rest/profiles/services/" + "tasks/deployTemplate\"},\"createTemplate\":{\"status\":\"uncompleted\",\"name\":\"" + 
			SUGGESTED_TASK_CREATE_TEMPLATE_NAME + "\",\"uri\":\"" + "/ibm/director/rest/profiles/services/" + "tasks/createTemplate\"},\"chooseConfig\":{\"status\":\"uncompleted\",\"name\":\"" + 
			SUGGESTED_TASK_CHOOSE_CONFIG_NAME + "\",\"uri\":\"" + "/ibm/director/rest/profiles/services/" + "tasks/chooseConfig\"},\"createChassisTemplate\":{\"status\":\"uncompleted\",\"name\":\"Create Chassis Template\",\"uri\":\"" + 
			"/ibm/director/rest/profiles/services/" + "tasks/createChassisTemplate\"},\"createStandbyPool\":{\"status\":\"uncompleted\",\"name\":\"Create Standby Pool\",\"uri\":\"" + 
			"/ibm/director/rest/profiles/services/" + "tasks/createStandbyPool\"},\"startFailoverMonitoring\":{\"status\":\"uncompleted\",\"name\":\"Start Failover Monitoring\",\"uri\":\"" + 
			"/ibm/director/rest/profiles/services/" + "tasks/startFailoverMonitoring\"}}}";
	
	/**
	 * Maps the localized names of the three selector categories to their order as string values:
	 * COMMON gets 0, SERVERS 1 and CHASSIS 2. The same MRI keys name the top-level categories in
	 * getDetailsSelectorTasks, so for one locale both results use identical category names.
	 */
	public static String getDetailsSelectorCategories(Locale locale) {
		String rc = "{" +
				"\"" + MRIUtils.getMRIString("SERVERS",locale) + "\":\"1\"," +
				"\"" + MRIUtils.getMRIString("COMMON",locale) + "\":\"0\"," +
				"\"" + MRIUtils.getMRIString("CHASSIS",locale) + "\":\"2\"" +
				"}";
		return rc;
	}
	
	/**
	 * Builds a two-level JSON object: localized category name, then localized task name, then that
	 * task's widget name, widget path, path key, sort weight and icon. COMMON holds two tasks
	 * weighted 0 and 1, SERVERS four weighted 0 to 3, and CHASSIS three weighted 0, 1 and 3.
	 * Chassis templates and chassis profiles reuse the server template and profile icons.
	 */
	public static String getDetailsSelectorTasks(Locale locale) {
		String rc = "{" +  
				"\"" + MRIUtils.getMRIString("COMMON",locale) + "\":{" +
					"\"" + MRIUtils.getMRIString("GETTING_STARTED",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"" + ProfileServiceDefaults.GETTING_STARTED_WIDGET + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"0\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_GETTING_STARTED_ICON + "\"" + 
					"},\"" + MRIUtils.getMRIString("ADDRESS_POOLS",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/AddressPools\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"1\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_ADDRESS_POOL_ICON + "\"" + 
					"}" +
				"},\"" 
				+ MRIUtils.getMRIString("SERVERS",locale) + "\":{" + 
					"\"" + MRIUtils.getMRIString("SERVER_TEMPLATES",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/TemplatesTable\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"0\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_TEMPLATES_ICON + "\"" + 
					"},\"" + MRIUtils.getMRIString("SERVER_PROFILES",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/ServerProfileTable\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"1\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_PROFILES_ICON + "\"" + 
					"},\"" + MRIUtils.getMRIString("SERVER_POLICIES",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/PolicyListTable\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"2\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_POLICIES_ICON + "\"" + 
					"},\"" + MRIUtils.getMRIString("STANDBY_SERVER_POOLS",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/StandbyListTable\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"3\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_STANDBY_SERVER_POOLS_ICON + "\"" + 
					"}" + 
				"},\"" + MRIUtils.getMRIString("CHASSIS",locale) + "\":{" + 
					"\"" + MRIUtils.getMRIString("CHASSIS_TEMPLATES",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/ChassisTemplatesTable\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," +
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"0\"," +
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_TEMPLATES_ICON + "\"" + 
					"},\"" + MRIUtils.getMRIString("CHASSIS_PROFILES",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/ChassisProfileTable\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"1\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_PROFILES_ICON + "\"" + 
					"},\"" + MRIUtils.getMRIString("PLACEHOLDER_CHASSIS",locale) + "\":{" + 
						"\"" + SELECTOR_TASK_WIDGET_NAME_KEY + "\":\"support/panels/DeployPlaceholderChassis\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH + "\":\"" + ProfileServiceDefaults.SYSTEMS_PROFILES_UI_WIDGETS_ROOT + "\"," + 
						"\"" + SELECTOR_TASK_WIDGET_PATH_KEY + "\":\"support\"," + 
						"\"" + SELECTOR_TASK_SORT_WEIGHT_KEY + "\":\"3\"," + 
						"\"" + SELECTOR_TASK_ICON_PATH_KEY + "\":\"" + ProfileServiceDefaults.DETAILS_SELECTOR_PLACEHOLDER_CHASSIS_ICON + "\"" + 
					"}" + 
				"}}";
		return rc;
	}

}
