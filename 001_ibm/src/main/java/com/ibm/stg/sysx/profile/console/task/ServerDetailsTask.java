/*
 * Defines the console task that opens the support/panels/ServerDetails Dojo panel inside the
 * generic WorkArea widget, through the DefaultDojoURLTask base. The framework collects the launch
 * URL from these methods. The path joins the module key and folder. The hash parameters name the
 * panel and repeat that folder and key. The URL parameters are empty. Besides being launched from
 * the menu, the task is found by ServerDetailsLinkMethodBinding through TASK_ID, cast to this
 * class and executed with the selected element; this is how the link on the server properties tab
 * opens it.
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
public class ServerDetailsTask extends
         DefaultDojoURLTask
{

   /**
    * Built from the class name, giving com.ibm.stg.sysx.profile.console.task.ServerDetailsTask.
    * ServerDetailsLinkMethodBinding looks the task up with this constant and casts what it finds
    * to this class, so the task registered under this ID must be an instance of it.
    */
   public static final String TASK_ID = ServerDetailsTask.class.getName();

   /**
    * CLASSNAME required by logger
    */
   public static final String CLASSNAME = ServerDetailsTask.class.getSimpleName();

   /**
    * LOGGER - required by CPLogger
    */
   public static final CPLogger logger = LoggerFactory.getLogger(ServerDetailsTask.class.getPackage().getName());

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoURLTask#getWorkAreaDijit(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getWorkAreaDijit(
            IUserInterfaceActivationContext context)
   {
      // Same WorkArea widget that RestartFailoverMonitoringTask returns.
      return "ibm/usmi/widgets/WorkArea";
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoURLTask#getPath(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getPath(
            IUserInterfaceActivationContext context)
   {
      // Key and folder joined as key:folder, i.e. 'support' + ':' +
      // '/com.ibm.stg.sysx.profile.navmodel/js/support', the same pair that the hash parameters
      // carry separately.
      return "support:/com.ibm.stg.sysx.profile.navmodel/js/support";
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
      // Same shared lookup and logging that RestartFailoverMonitoringTask uses.
      final String rc = ConfigurationPatternsTaskUtils.getSourceTokenFromUIContext(context);
      // Null is logged and still returned, so the task opens without a preselected resource.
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
      // Same selector value that RestartFailoverMonitoringTask returns.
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
      return MRIUtils.getMRIString("SERVER_DETAILS_TASK_DESC", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTargetSpec()
    */
   @Override
   public ResourceListCriteria getTargetSpec()
   {
      // Same server criteria that ServerDetailsDetailsSelectorTask and ServerPropertiesTabTask
      // use.
      return ConfigurationPatternsTaskUtils.getConfigurationPatternsServerTaskCriteria();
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
      // The same DETAILS_TASK_TITLE key labels the link that ServerPropertiesTabTask adds, so for
      // a given locale the link text and this title match.
      return MRIUtils.getMRIString("DETAILS_TASK_TITLE", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getUIWeight()
    */
   @Override
   public int getUIWeight()
   {
      return 50;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getCategory()
    */
   @Override
   public String getCategory()
   {
      // Given as a fully qualified name string, unlike the root-menu names that the other tasks
      // return.
      return "com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskCategory";
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#isTargeted()
    */
   @Override
   public int isTargeted()
   {
      // Same targeting value, 3, that RestartFailoverMonitoringTask returns.
      return 3;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#isTaskMapEntry()
    */
   @Override
   public boolean isTaskMapEntry()
   {
      return false;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoURLTask#getAdditionalHashParameters(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getAdditionalHashParameters(
            IUserInterfaceActivationContext context)
   {
      // Three pairs joined with '&': the panel to show, plus the module folder and key that
      // getPath also combines.
      final String hashParmStr =
               "taskSelection=support/panels/ServerDetails" + "&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support"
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
      // An empty string rather than null, so no extra URL parameters are added.
      return "";
   }
}
