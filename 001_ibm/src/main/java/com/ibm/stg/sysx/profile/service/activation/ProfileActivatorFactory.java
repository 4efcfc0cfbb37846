/*
 * Chooses the ProfileActivator implementation for the current platform. The detector, either the
 * shared instance or one passed in, is asked whether the platform is Augusta and then whether it
 * is FSM; any other platform gets the no-op activator. Each call builds a new activator and logs
 * entry and exit with the choice.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2012, 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public class ProfileActivatorFactory {
   private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.activation.ProfileActivatorFactory";
   private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.activation");

   private PlatformDetector platformDetector = null;

   public ProfileActivatorFactory() {
      this.platformDetector = PlatformDetector.getInstance();
   }

   /**
    * Lets a specific detector be used instead of the shared one; passing null makes
    * getProfileActivator throw NullPointerException.
    */
   public ProfileActivatorFactory(PlatformDetector detector) {
      this.platformDetector = detector;
   }

   public ProfileActivator getProfileActivator() {
      final String METHOD = "getProfileActivator";
      logger.entering(CLASSNAME, METHOD);

      ProfileActivator activator = null;

      // Augusta is tested before FSM, so it wins if both checks are true.
      if (this.platformDetector.isAugusta()) {
         activator = new AugustaProfileActivator();
      } else if (this.platformDetector.isFSM()) {
         activator = new ProfileActivatorImpl();
      } else {
         activator = new ProfileActivatorNoop();
      }

      logger.exiting(CLASSNAME, METHOD, activator);
      return activator;
   }
}
