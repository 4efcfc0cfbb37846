/*
 * A chassis endpoint marked as a placeholder and typed CMM. Its in-use test reports whether any
 * endpoint filed under the chassis UUID already has a server template assigned.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.service.PersistenceServices;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;

import java.util.List;

public class PlaceholderChassis extends EndPoint {

   private static final long serialVersionUID = 20121031L;

   public PlaceholderChassis(PersistenceServices persistence) {
      super(persistence);
      this.setIsPlaceholder(true);
      this.setType(EndPoint.Type.CMM);
   }

   public boolean inUse(PersistenceServicesHDDFacade facade) {
      boolean deployedToBay = false;
      List<EndPoint> phBayList = facade.getEndPointsUsingChassisUUID(this.getUuid());
      // An empty list gives false. The first endpoint with a non-null template id ends the scan
      // with true.
      for (EndPoint phBay : phBayList) {
         String templateID = phBay.getServerTemplateId();
         if (templateID != null) {
            // A template is deployed to a bay under the placeholder chassis
            deployedToBay = true;
            break;
         }
      }
      return deployedToBay;
   }
}
