package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2012, 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public interface ProfileActivator {

   /**
    * Activates a profile for the endpoint specified.
    * <p>
    * 
    * @param ep
    *           - EndPoint
    * @param logger
    *           - ProfileActivationTaskLog
    * @return ActivationAgent
    */
   public ActivationAgent activate(EndPoint ep, ProfileActivationTaskLog logger);
}
