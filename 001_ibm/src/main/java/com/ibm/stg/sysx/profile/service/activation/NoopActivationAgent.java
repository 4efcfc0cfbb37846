/*
 * Marks an endpoint's profile activation as completed without contacting any device, then saves
 * the endpoint through the persistence facade. A null endpoint is only logged as a warning, and
 * nothing is saved.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public class NoopActivationAgent implements ActivationAgent {

   private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.activation.NoopActivationAgent";
   private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.activation");

   @Override
   public void updateActivationStatus(EndPoint ep) {
      final String METHOD = "updateActivationStatus";
      logger.entering(Level.FINEST, CLASSNAME, METHOD, ep);

      if (ep != null) {
         // Set before saveEndpoint so that the saved endpoint already carries the COMPLETED
         // status.
         ep.getStatuses().setActivationStatus(Status.ActivationStatus.COMPLETED);

         // now update endpoint in db
         ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(ep);
      } else {
         // No exception is thrown for a null endpoint, so the warning log is the caller's only
         // sign that nothing was saved.
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not update activation status for EndPoint because EndPoint is null");
      }

      logger.exiting(CLASSNAME, METHOD);
   }
}
