/*
 * Supplies a details-selector task for server resources through the DefaultDojoDetailsTask base.
 * The framework loads the Dojo widget support/panels/ServerDetails from the module folder and key
 * returned here, and lists the task under SystemConfigurationRootMenu. It shows the same panel
 * that ServerDetailsTask opens. It selects resources with the shared server criteria and takes its
 * title from the CONFIGURATION message.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultDojoDetailsTask;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * Selectable Details Selector task that will show details for a Server resource.
 */
public class ServerDetailsDetailsSelectorTask extends
         DefaultDojoDetailsTask
{

   /**
    * A literal copy of this class's fully qualified name; unlike the getName()-based IDs of the
    * other tasks, it must be edited by hand if the class is renamed or moved.
    */
   public static final String TASK_ID = "com.ibm.stg.sysx.profile.console.task.ServerDetailsDetailsSelectorTask";

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoDetailsTask#getDijit(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getDijit(
            IUserInterfaceActivationContext context)
   {
      // Same panel that ServerDetailsTask names in its taskSelection hash parameter.
      return "support/panels/ServerDetails";
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoDetailsTask#getModulePath(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getModulePath(
            IUserInterfaceActivationContext paramIUserInterfaceActivationContext)
   {
      // Matches the taskPath value in the hash strings of ServerDetailsTask and
      // RestartFailoverMonitoringTask.
      return "/com.ibm.stg.sysx.profile.navmodel/js/support";
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.console.utils.DefaultDojoDetailsTask#getModulePathKey(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
    */
   @Override
   public String getModulePathKey(
            IUserInterfaceActivationContext paramIUserInterfaceActivationContext)
   {
      // Matches taskPathKey, and is the first segment of the dijit path
      // 'support/panels/ServerDetails'.
      return "support";
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getDescription(java.util.Locale)
    */
   @Override
   public String getDescription(
            Locale locale)
   {
      return MRIUtils.getMRIString("SERVER_DETAILS_SELECTOR_TASK_DESC", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getTargetSpec()
    */
   @Override
   public ResourceListCriteria getTargetSpec()
   {
      // Same criteria as ServerDetailsTask and ServerPropertiesTabTask, so all three use one
      // resource selection.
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
      // Uses the CONFIGURATION key, not the DETAILS_TASK_TITLE key that ServerDetailsTask uses for
      // the same panel.
      return MRIUtils.getMRIString("CONFIGURATION", locale); //$NON-NLS-1$
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.usmi.services.task.ITask#getCategory()
    */
   @Override
   public String getCategory()
   {
      // Listed under the configuration root menu, not the category that ServerDetailsTask returns.
      return "SystemConfigurationRootMenu";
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
}
