/*
 * Picks a ComputeNodeManager implementation for an endpoint based on the platform the detector
 * reports. The detector is either the shared instance from the no-arg constructor or one passed
 * in. getComputeNodeManager asks it in a fixed order, Augusta first and then FSM, and otherwise
 * falls back to a no-op manager, logging entry and exit with the chosen object.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public final class ComputeNodeManagerFactory {
   private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory";
   private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.activation");

   private PlatformDetector platformDetector = null;

   public ComputeNodeManagerFactory() {
      this.platformDetector = PlatformDetector.getInstance();
   }

   /**
    * Lets a caller supply its own detector; a null one makes getComputeNodeManager throw
    * NullPointerException at its first check.
    */
   public ComputeNodeManagerFactory(PlatformDetector detector) {
      this.platformDetector = detector;
   }

   public ComputeNodeManager getComputeNodeManager(EndPoint ep) {
      final String METHOD = "getComputeNodeManager";
      logger.entering(CLASSNAME, METHOD, ep);
      ComputeNodeManager cnManager = null;

      // If the detector reports both platforms, the Augusta branch wins because it is tested
      // first.
      if (this.platformDetector.isAugusta()) {
         // Running on Augusta
         cnManager = new AugustaComputeNodeManager(ep);
      } else if (this.platformDetector.isFSM()) {
         // Running on FSM
         String epOID = (ep != null) ? ep.getOID() : null;
         cnManager = new CIMHostComputerSystem(epOID);
      } else {
         // Running elsewhere
         cnManager = new NoopComputeNodeManager(ep);
      }

      logger.exiting(CLASSNAME, METHOD, cnManager);
      return cnManager;
   }
}
