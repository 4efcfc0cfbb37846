package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Used to create instances of DeployableStatusesView.
 *
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class DeployableStatusesViewFactory {
   private static final String CLASSNAME = DeployableStatusesViewFactory.class.getCanonicalName();
   private static final CPLogger logger =
         LoggerFactory.getLogger(DeployableStatusesViewFactory.class.getPackage().getName());

   /**
    * Constructs and returns a DeployableStatusesView object for the given ServerTemplate ID
    * and employing the passed-in InventoryService instance.
    *
    * @param   inv                  InventoryService object with which to query and verify info.
    * @param   serverTemplateId     ID of the desired ServerTemplate
    * @param   locationIds          List of location IDs to check against the given ServerTemplate.
    *
    * @return  DeployableStatusesView whose statuses stay null if the arguments are missing or the
    * template cannot be found.
    */
   public static DeployableStatusesView buildDeployableStatusesView(final InventoryService inv,
         final String serverTemplateId, final List<String> locationIds) {
      final String METHOD = "buildDeployableStatusesView";
      logger.entering(CLASSNAME, METHOD, serverTemplateId, locationIds);
      // Statuses stay null unless the template is found, so callers must handle a null list.
      DeployableStatusesView view = new DeployableStatusesView(serverTemplateId, null);

      // Deal with some of the simple things...
      if (serverTemplateId == null || locationIds == null || locationIds.isEmpty()) {
         logger.logp(Level.WARNING, CLASSNAME, METHOD,
               "LocationIds array passed in is null or empty, or serverTemplateId is null!");
         // Leave the deployables object null.
         view.setResponseCode(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
      }
      else {
         // Make sure the template ID corresponds to an actual template; bail if not.
         ServerTemplate st = ProfilesServiceHelper.getServerTemplateForId(serverTemplateId);
         if (st != null) {
            // Declare/instantiate the array to hold the result.
            List<DeployableStatus> deployables = new ArrayList<DeployableStatus>();
            // The list is attached before it is filled, so an early break still returns the
            // statuses gathered so far.
            view.setStatuses(deployables);
            view.setResponseCode(ProfileServiceRESTResponse.ResponseCode.SUCCESS);

            // Loop through all the passed-in locationIds and populate the DeployableStatuses
            // object by determining deployability information for each ServerTemplate x location
            // ID pair.
            for(String locationId : locationIds) {
               // Build the DeployableStatus object, taking existing assignments into account.
               DeployableStatus deployable =
                     DeployableStatusFactory.buildDeployableStatus(inv, locationId, st, false);
               deployables.add(deployable);
               // Check the compatibility code corresponding to this result; if it indicates there
               // was an internal problem, drop out early and notate the problem for the REST caller.
               if (deployable.getDeployCompatibility() == DeployableStatus.DeployCompatibility.CANNOT_DETERMINE_INTERNAL_ERROR) {
                  // Stops at the first internal error; later locations are not checked and do not
                  // appear in the list.
                  view.setResponseCode(ProfileServiceRESTResponse.ResponseCode.INTERNAL_PROBLEM);
                  break;
               }
               if (deployable.getDeployCompatibility() ==
                     DeployableStatus.DeployCompatibility.CANNOT_DETERMINE_TARGET_NOT_FOUND || deployable.getDeployCompatibility() ==
                     DeployableStatus.DeployCompatibility.CANNOT_DETERMINE_TEMPLATE_NOT_FOUND) {
                  // A missing target or template also stops the loop, with the failing status as
                  // the last entry.
                  view.setResponseCode(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
                  break;
               }
            }
         }
         // The ServerTemplate object could not be found.
         else {
            logger.logp(Level.INFO, CLASSNAME, METHOD,
                  "Server template with given id could not be found.");
            view.setResponseCode(ProfileServiceRESTResponse.ResponseCode.RESOURCE_NOT_FOUND);
         }
      }

      // Serializes the whole view only to log it, and logs it through entering rather than
      // exiting.
      logger.entering(CLASSNAME, METHOD, view.buildJson());
      return view;
   }
}
