/*
 * Carries one profile mode string for an activation request. Equality and hashing depend on that
 * mode alone, so requests with the same mode are interchangeable as map keys or set members.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public class ProfileActivationRequest {
   /**
    * Defaults to an empty string; setProfileMode may store null, which both hashCode and equals
    * allow for.
    */
   protected String profileMode = "";

   public ProfileActivationRequest() {
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // A null mode hashes to 31 * 1 + 0 = 31; any other mode hashes to 31 plus the string's hash.
      result = (prime * result) + ((this.profileMode == null) ? 0 : this.profileMode.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;

      if (obj == null)
         return false;

      if (!(obj instanceof ProfileActivationRequest))
         return false;

      ProfileActivationRequest other = (ProfileActivationRequest) obj;

      // Two null modes count as equal; a null mode against a non-null one does not.
      if (this.profileMode == null) {
         if (other.profileMode != null) {
            return false;
         }
      } else if (!this.profileMode.equals(other.profileMode)) {
         return false;
      }

      return true;
   }

   public String getProfileMode() {
      return this.profileMode;
   }

   public void setProfileMode(String profileMode) {
      this.profileMode = profileMode;
   }
}
