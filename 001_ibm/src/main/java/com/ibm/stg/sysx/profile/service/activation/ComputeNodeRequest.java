/*
 * Holds a single power state string and compares requests by that value alone, so two requests
 * with equal power states are equal and hash alike.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public class ComputeNodeRequest {
   /**
    * Starts as an empty string, but setPowerState accepts null, which hashCode and equals both
    * handle.
    */
   protected String powerState = "";

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // With a null power state the hash is 31 * 1 + 0 = 31; otherwise it is 31 plus the string's
      // hash.
      result = (prime * result) + ((this.powerState == null) ? 0 : this.powerState.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;

      if (obj == null)
         return false;

      // Because the check uses instanceof, a subclass instance compares equal to a
      // ComputeNodeRequest with the same power state.
      if (!(obj instanceof ComputeNodeRequest))
         return false;

      ComputeNodeRequest other = (ComputeNodeRequest) obj;

      if (this.powerState == null) {
         if (other.powerState != null) {
            return false;
         }
      } else if (!this.powerState.equals(other.powerState)) {
         return false;
      }

      return true;
   }

   public String getPowerState() {
      return this.powerState;
   }

   public void setPowerState(String powerState) {
      this.powerState = powerState;
   }
}
