/*
 * Used as the compute node manager when the factory finds neither Augusta nor FSM. Every power and
 * profile operation returns a new SUCCESS return code and does nothing else, so callers proceed as
 * if the operation had worked.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public class NoopComputeNodeManager implements ComputeNodeManager {
   private EndPoint endpoint;

   public NoopComputeNodeManager(EndPoint ep) {
      this.endpoint = ep;
   }

   /**
    * Each call builds a fresh ReturnCode, so callers receive distinct objects.
    */
   @Override
   public ReturnCode restartServer() {
      return new ReturnCode(ErrorCode.SUCCESS);
   }

   @Override
   public ReturnCode powerOffServer() {
      return new ReturnCode(ErrorCode.SUCCESS);
   }

   @Override
   public ReturnCode resetToDefaults() {
      return new ReturnCode(ErrorCode.SUCCESS);
   }

   @Override
   public ReturnCode disableProfileMode() {
      return new ReturnCode(ErrorCode.SUCCESS);
   }
}
