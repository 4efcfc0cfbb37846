/*
 * Defines a console navigation task that, through the DefaultDojoURLTask base, opens the Dojo
 * panel support/panels/StandbyListTable inside the generic ibm/usmi/widgets/WorkArea widget. The
 * framework builds the launch from several methods here. The hash parameters name the panel and
 * the module folder and key it loads from. The URL parameters add a selector home and a cpParm
 * value. The source token is read from the activation context so the panel can be aimed at the
 * resource it was launched from. The target criteria, the sort weight and the token lookup come
 * from ConfigurationPatternsTaskUtils, which the other tasks in this package also use.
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

/**
 * This class provides a link in the NavMenu that opens the standby list panel (support/panels/StandbyListTable)
 */
@Copyright(
         "\n" + //$NON-NLS-1$
                  "\n" + //$NON-NLS-1$
                  "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                  "\n" + //$NON-NLS-1$
                  "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n" + //$NON-NLS-1$
                  "\n" + //$NON-NLS-1$
                  "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
                  "disclosure restricted by GSA ADP Schedule Contract with\n" + //$NON-NLS-1$
                  "IBM Corp.\n" + //$NON-NLS-1$
                  "\n" + //$NON-NLS-1$
                  "\n" + //$NON-NLS-1$
         "")
public class RestartFailoverMonitoringTask extends
         DefaultDojoURLTask
{

   /**
    * Built from the fully qualified class name, giving
    * com.ibm.stg.sysx.profile.console.task.RestartFailoverMonitoringTask, so the ID follows any
    * rename or package move of this class; getTaskID returns it unchanged.
    */
   public static final String TASK_ID = RestartFailoverMonitoringTask.class.getName();

   /**
    * CLASSNAME required by logger
    */
   public static final String CLASSNAME = RestartFailoverMonitoringTask.class.getSimpleName();

   /**
    * LOGGER - required by CPLogger
    */
   public static final CPLogger logger = LoggerFactory.getLogger(RestartFailoverMonitoringTask.class.getPackage()
            .getName());

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoURLTask#getAdditionalHashParameters(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getAdditionalHashParameters(
            IUserInterfaceActivationContext context)
   {
      // Three key=value pairs joined with '&'. taskSelection names the panel module. taskPath and
      // taskPathKey carry the same folder and key that ServerDetailsDetailsSelectorTask returns
      // from getModulePath and getModulePathKey.
      final String hashParmStr =
               "taskSelection=support/panels/StandbyListTable"
                        + "&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support"
                        + "&taskPathKey=support";

      return hashParmStr;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoURLTask#getAdditionalURLParameters(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getAdditionalURLParameters(
            IUserInterfaceActivationContext context)
   {
      // Two fixed pairs joined with '&' and returned as the URL parameters, kept apart from the
      // hash string; ServerDetailsTask returns an empty string here instead.
      final String additionalParmStr = "selectorHome=q82aprofsovw" + "&cpParm=restartFMTask";

      return additionalParmStr;
   }

   @Override
   public String getWorkAreaDijit(
            IUserInterfaceActivationContext paramIUserInterfaceActivationContext)
   {
      // Same work-area widget that ServerDetailsTask returns.
      return "ibm/usmi/widgets/WorkArea";
   }

   @Override
   public String getPath(
            IUserInterfaceActivationContext paramIUserInterfaceActivationContext)
   {
      // Returns null, whereas ServerDetailsTask returns the key and folder joined as
      // 'support:/...'; here the folder and key appear only inside the hash parameters.
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoURLTask#getSourceToken(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getSourceToken(
            IUserInterfaceActivationContext context)
   {
      final String METHOD = "getSourceToken"; //$NON-NLS-1$
      logger.entering(CLASSNAME, METHOD, context);
      // Token lookup is delegated to ConfigurationPatternsTaskUtils; ServerDetailsTask uses the
      // same call with the same logging around it.
      final String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
      // A null token is not replaced: after the warning, null is still returned, so the task opens
      // without a preselected resource.
      if (rc == null)
      {
         logger.logp(Level.WARNING, CLASSNAME, METHOD,
                  "This ITask will not be targeted or preselected to the resource it was launched from"); //$NON-NLS-1$
      }
      logger.exiting(CLASSNAME, METHOD, rc);
      return rc;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoURLTask#getSelector(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getSelector(
            IUserInterfaceActivationContext paramIUserInterfaceActivationContext)
   {
      // Fixed selector value, the same one ServerDetailsTask returns.
      return "details";
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getContextChooserDescription(java.util.Locale)
    */
   @Override
   public String getContextChooserDescription(
            Locale locale)
   {
      // No context-chooser text for any locale.
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getDescription(java.util.Locale)
    */
   @Override
   public String getDescription(
            Locale locale)
   {
      // Localized text looked up by message key through MRIUtils for the caller's locale.
      return MRIUtils.getMRIString("RESTART_FAILOVER_MONITORING_TASK_DESC", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTargetSpec()
    */
   @Override
   public ResourceListCriteria getTargetSpec()
   {
      // Decides which resources this task applies to, using the criteria from
      // getConfigurationPatternsServerFailoverStoppedTaskCriteria; the other tasks in this package
      // use getConfigurationPatternsServerTaskCriteria instead.
      return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerFailoverStoppedTaskCriteria();

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTaskID()
    */
   @Override
   public String getTaskID()
   {
      return TASK_ID;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTitle(java.util.Locale)
    */
   @Override
   public String getTitle(
            Locale locale)
   {
      return MRIUtils.getMRIString("RESTART_FAILOVER_MONITORING_TASK_TITLE", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getUIWeight()
    */
   @Override
   public int getUIWeight()
   {
      // Same UI weight as ServerDetailsTask.
      return 50;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getCategory()
    */
   @Override
   public String getCategory()
   {
      // Places the task under SystemStatusAndHealthRootMenu, whereas ServerDetailsTask uses a
      // category string named after ConfigurationPatternsTaskCategory.
      return "SystemStatusAndHealthRootMenu";
   }

   @Override
   public int getUISortWeight()
   {
      // Sort weight is the shared FAILOVER_TASK_UI_SORT_WEIGHT constant, not a literal like the
      // one getUIWeight returns.
      return ConfigurationPatternsTaskUtils.FAILOVER_TASK_UI_SORT_WEIGHT;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#isTargeted()
    */
   @Override
   public int isTargeted()
   {
      // Same targeting value, 3, that ServerDetailsTask returns.
      return 3;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#isTaskMapEntry()
    */
   @Override
   public boolean isTaskMapEntry()
   {
      // Returns false, as does every task class in this package that defines isTaskMapEntry.
      return false;
   }
}
