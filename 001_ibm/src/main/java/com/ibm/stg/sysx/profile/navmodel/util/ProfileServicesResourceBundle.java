/*
 * Holds the string constants that the profile navigation code shares: task identifiers, node,
 * relationship and status tokens, URL parameter keys and values, widget and plugin paths, and
 * activation keys. The class has no methods or state. Every field is a compile-time constant, so
 * Java inlines its value into any class that uses it. Changing a value therefore means recompiling
 * the classes that refer to it, not just this one.
 */
package com.ibm.stg.sysx.profile.navmodel.util;

public class ProfileServicesResourceBundle
{
   /**
    * Must match the package plus the class name. Moving or renaming the class without editing this
    * string leaves it pointing at a name that no longer exists.
    */
   public static final String CLASS_NAME = "com.ibm.stg.sysx.profile.navmodel.util.ProfileServicesResourceBundle";

   /**
    * 
    * Users tasks identifiers
    * 
    */
   public static final String SUGGESTED_TASKS_ID = "spstid";
   public static final String CONFIG_DEFAULTS_ID = "spcdid";


   /**
    * 
    * SystemProfile
    * 
    */
   public static final String SYSTEM_PROFILE_PROVIDER_TYPE = "SPPT";
   public static final String SYSTEM_PROFILE_DATASOURCE_TYPE = "SPDSTT";

   /**
    * Unlike the other tokens in this group, this value has no "SP_" prefix. Keep it distinct from
    * SUGGESTED_TASK_NODE_TYPE, since equal values would make the two node types indistinguishable.
    */
   public static final String SUGGESTED_TASK_NODE_TYPE_2 = "ST_NODE_TYPE_2";
   public static final String SYSTEM_PROFILES_ST_NAV_HINT = "SP_ST_NAV_HINT";
   public static final String SYSTEM_PROFILES_ST_TOPO_HINT = "SP_ST_TOPO_HINT";
   public static final String USES_RELATIONSHIP = "USES_RELATIONSHIP";
   public static final String SYSTEM_PROFILES_ST_DIALOG_TASK = "SP_ST_DIALOG_TASK";
   public static final String SYSTEM_PROFILES_ST_TASK_ADD_NODE = "SP_ST_TASK_ADD_NODE";
   public static final String SYSTEM_PROFILES_ST_TASK_REMOVE_NODE = "SP_ST_TASK_REMOVE_NODE";
   public static final String NEEDS_RELATIONSHIP = "NEEDS_RELATIONSHIP";
   public static final String HOSTS_RELATIONSHIP = "HOSTS_RELATIONSHIP";
   public static final String SUGGESTED_TASK_NODE_TYPE = "SP_ST_NODE_TYPE";
   public static final String SYSTEM_PROFILES_SG_NODE_DESC = "SP_ST_NODE_DESC";
   /**
    * The status tokens here and below are plain upper-case words, and each value equals its field
    * name.
    */
   public static final String CRITICAL = "CRITICAL";
   public static final String WARNING = "WARNING";
   public static final String INACTIVE = "INACTIVE";


   public static final String INFORMATION = "INFORMATION";
   public static final String SERVICE = "SERVICE";
   public static final String UNKNOWN = "UNKNOWN";
   public static final String OK = "OK";

   public static final String NAME = "NAME";
   public static final String TYPE = "TYPE";
   public static final String DESCRIPTION = "DESCRIPTION";

   /**
    * An opaque identifier used as-is; it follows no pattern shared with the other constants.
    */
   public static final String DETAILS_SELECTOR_COLLECTION_ID = "q82aprofsovw";

   /**
    * The parameter values below all end in "Task" and are all distinct, so a receiver can tell
    * each task apart by exact string comparison.
    */
   public static final String CONFIGURATION_PATTERNS_URL_PARM_KEY = "cpParm";
   public static final String DEPLOY_SERVER_TEMPLATE_PARM_VALUE = "dstTask";
   public static final String EDIT_SERVER_TEMPLATE_PARM_VALUE = "estTask";
   public static final String UNASSIGN_SERVER_PROFILE_PARM_VALUE = "uspTask";
   public static final String DEPLOY_CHASSIS_TEMPLATE_PARM_VALUE = "dctTask";
   public static final String EDIT_CHASSIS_TEMPLATE_PARM_VALUE = "ectTask";
   public static final String UNASSIGN_CHASSIS_PROFILE_PARM_VALUE = "ucpTask";
   public static final String START_FAILOVER_MONITORING_PARM_VALUE = "startFMTask";
   public static final String EDIT_FAILOVER_MONITORING_PARM_VALUE = "editFMTask";
   public static final String STOP_FAILOVER_MONITORING_PARM_VALUE = "stopFMTask";
   public static final String RESTART_FAILOVER_MONITORING_PARM_VALUE = "restartFMTask";
   public static final String REMOVE_FAILOVER_MONITORING_PARM_VALUE = "removeFMTask";
   public static final String FAILOVER_TO_STANDBY_SERVER_POOL_PARM_VALUE = "ftsspTask";

   public static final String SELECTOR_HOME_URL_PARM_KEY = "selectorHome";


   public static final String TASK_SELECTION_URL_PARM_KEY = "taskSelection";
   public static final String TASK_PATH_URL_PARM_KEY = "taskPath";
   public static final String TASK_PATH_KEY_URL_PARM_KEY = "taskPathKey";
   /**
    * Unlike the keys around it, this is already a whole "key=value" pair with a comma-separated
    * list. It can be appended to a query string directly.
    */
   public static final String DETAILS_SELECTOR_HIDE_MEGAMENU_OPTIONS = "hide=status,user,help,menuBar";


   /**
    * All six widget paths begin with "support/panels/". That prefix is built from
    * CONFIGURATION_PATTERNS_PLUGIN_PATH_KEY ("support") and
    * CONFIGURATION_PATTERNS_PLUGIN_SOURCE_TOKEN_PANELS ("panels"), so changing either constant
    * means updating these paths by hand.
    */
   public static final String CHASSIS_DETAILS_WIDGET_PATH = "support/panels/ChassisDetails";
   public static final String CHASSIS_PROFILES_WIDGET_PATH = "support/panels/ChassisProfileTable";
   public static final String GETTING_STARTED_WIDGET_PATH = "support/panels/GettingStarted";
   public static final String SERVER_DETAILS_WIDGET_PATH = "support/panels/ServerDetails";
   public static final String SERVER_PROFILES_WIDGET_PATH = "support/panels/ServerProfileTable";
   public static final String STANDBY_SERVER_POOLS_WIDGET_PATH = "support/panels/StandbyListTable";

   public static final String CONFIGURATION_PATTERNS_PLUGIN_PATH =
      "/com.ibm.stg.sysx.profile.navmodel/js/support";
   public static final String CONFIGURATION_PATTERNS_PLUGIN_PATH_KEY = "support";

   /**
    * Joins the key and the path with a colon, giving
    * "support:/com.ibm.stg.sysx.profile.navmodel/js/support". Because both parts are constants,
    * the joined string is itself a compile-time constant.
    */
   public static final String CONFIGURATION_PATTERNS_SINGLE_WIDGET_LAUNCH_PATH =
      CONFIGURATION_PATTERNS_PLUGIN_PATH_KEY + ":" + CONFIGURATION_PATTERNS_PLUGIN_PATH;

   public static final String CONFIGURATION_PATTERNS_PLUGIN_SOURCE_TOKEN_PANELS = "panels";

   public static final String DETAILS_SELECTOR_DETAILS_URL_KEY = "details";

   public static final String USMI_WORKAREA_DIJIT = "ibm/usmi/widgets/WorkArea";


   /**
    * Key names for the parts of an activation request: its type, the template or profile, the
    * server or bay targets, and the schedule.
    */
   public static final String ACTIVATION_TYPE = "ACTIVATION_TYPE";
   public static final String ACTIVATE_TEMPLATE_ID = "ACTIVATE_TEMPLATE_ID";
   public static final String ACTIVATE_PROFILE_ID = "ACTIVATE_PROFILE_ID";
   public static final String ACTIVATE_PROFILE_ON_SERVER_IDS = "ACTIVATE_PROFILE_ON_SERVER_IDS";
   public static final String ACTIVATE_PROFILE_ON_BAY_IDS = "ACTIVATE_PROFILE_ON_BAY_IDS";
   public static final String ACTIVATION_SCHEDULE = "ACTIVATION_SCHEDULE";
}
