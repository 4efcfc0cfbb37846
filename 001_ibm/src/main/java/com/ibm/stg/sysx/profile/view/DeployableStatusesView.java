package com.ibm.stg.sysx.profile.view;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;
import java.util.logging.Level;

/**
 * DeployableStatusesView is a holder class for an array of DeployableStatus objects associated with one
 * particular ServerTemplate.
 * Typically, this will be used to model a JSON reply that will indicate the pairwise relationship
 * between each location in a set of locations and a single instance of a ServerTemplate object
 * as returned by DeployableStatusesViewFactory.buildDeployableStatusesView
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class DeployableStatusesView {
   /**
    * Hard-coded rather than taken from the class, so renaming or moving the class leaves the
    * logger name unchanged.
    */
   private static final String CLASSNAME = "com.ibm.stg.sysx.profile.view.DeployableStatusesView";
   private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);

   private String templateId;
   private List<DeployableStatus> statuses;

   private ProfileServiceRESTResponse.ResponseCode responseCode;

   /**
    * The response code starts as UNKNOWN_ERROR until the factory sets a real outcome.
    */
   public DeployableStatusesView(String templateId, List<DeployableStatus> statuses) {
      this.templateId = templateId;
      this.statuses = statuses;
      this.responseCode = ProfileServiceRESTResponse.ResponseCode.UNKNOWN_ERROR;
   }

   public String getTemplateId() {
      return templateId;
   }

   public void setTemplateId(String templateId) {
      this.templateId = templateId;
   }

   public List<DeployableStatus> getStatuses() {
      return statuses;
   }

   public void setStatuses(List<DeployableStatus> statuses) {
      this.statuses = statuses;
   }

   public ProfileServiceRESTResponse.ResponseCode getResponseCode() {
      return responseCode;
   }

   public void setResponseCode(ProfileServiceRESTResponse.ResponseCode responseCode) {
      this.responseCode = responseCode;
   }

   /**
    * Returns "{}" when serialization fails, so the statuses and response code are lost but the
    * reply is still JSON.
    */
   public String buildJson() {
      final String METHOD = "buildJson";
      String output = "{}";    // Fail-safe empty JSON.
      JsonSerializer serializer =
            JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
      try {
         output = serializer.serialize(this);
      } catch (SerializeException e) {
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "{}", e);
      }
      return output;
   }
}
