package com.ibm.stg.sysx.profile.view;

import com.ibm.itme.sysprofs.cli.ExitStatus;
import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

/**
 * Deployability result for one template and location pair, serialized as JSON for REST callers.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class DeployableStatus {
   private static final String CLASSNAME = DeployableStatus.class.getCanonicalName();
   private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);

   /**
    * Specify IGNORE_ASSIGNMENTS as the 4th arg to DeployableStatusFactory.buildDeployableStatus to have
    * the factory ignore any existing assignments of the location to the given ServerTemplate.
    */
   public static final boolean IGNORE_ASSIGNMENTS = true;
   /**
    * Specify TAKE_ASSIGNMENTS_INTO_ACCOUNT as the 4th arg to DeployableStatusFactory.buildDeployableStatus to have
    * the factory take existing assignments of the location to the given ServerTemplate into account.
    */
   public static final boolean TAKE_ASSIGNMENTS_INTO_ACCOUNT = false;
   /**
    * Given a pair of a ServerTemplate ID and a Location ID, indicates whether it is deployable to
    * or not.  If it is not, it is possible to determine the reason why.
    *
    */
   public enum DeployCompatibility {
      DEPLOY_COMPATIBLE,

      NOT_DEPLOY_COMPATIBLE_FORM_FACTOR_MISMATCH,
      NOT_DEPLOY_COMPATIBLE_NODE_NOT_SUPPORTED,
      NOT_DEPLOY_COMPATIBLE_NOT_ENOUGH_ROOM,


      DEPLOY_COMPATIBLE_BUT_IS_STANDBY_SERVER,


      CANNOT_DETERMINE_TEMPLATE_NOT_FOUND,
      CANNOT_DETERMINE_PROFILE_NOT_FOUND,
      CANNOT_DETERMINE_PROFILE_NOT_ASSIGNED,
      CANNOT_DETERMINE_LOCATION_NOT_DEPLOYED,


      CANNOT_DETERMINE_ENDPOINT_HAS_PROFILE,
      CANNOT_DETERMINE_PROFILE_ALREADY_ASSIGNED,

      CANNOT_DETERMINE_TARGET_NOT_FOUND,

      CANNOT_DETERMINE_INTERNAL_ERROR;

      /**
       * Maps this compatibility value to its exit status code.
       */
      public int mapToExitStatus() {
         switch (this) {
            case DEPLOY_COMPATIBLE:
               return ExitStatus.SUCCESS;
            case DEPLOY_COMPATIBLE_BUT_IS_STANDBY_SERVER:
               return ExitStatus.CANNOT_DEPLOY_TO_STANDBY_SERVER;
            case NOT_DEPLOY_COMPATIBLE_FORM_FACTOR_MISMATCH:
               return ExitStatus.FORM_FACTOR_MISMATCH;
            case NOT_DEPLOY_COMPATIBLE_NODE_NOT_SUPPORTED:
               return ExitStatus.TARGET_NOT_SUPPORTED;
            case NOT_DEPLOY_COMPATIBLE_NOT_ENOUGH_ROOM:
               return ExitStatus.BLOCKED_BY_ANOTHER_DEPLOY;
            case CANNOT_DETERMINE_TEMPLATE_NOT_FOUND:
               return ExitStatus.NO_PATTERN;
            case CANNOT_DETERMINE_PROFILE_NOT_FOUND:
               return ExitStatus.NO_PROFILE;
            case CANNOT_DETERMINE_TARGET_NOT_FOUND:
               return ExitStatus.LOCATION_NOT_FOUND;
            case CANNOT_DETERMINE_PROFILE_NOT_ASSIGNED:
               return ExitStatus.PROFILE_UNASSIGNED;
            case CANNOT_DETERMINE_LOCATION_NOT_DEPLOYED:
               return ExitStatus.LOCATION_NOT_DEPLOYED;
            case CANNOT_DETERMINE_ENDPOINT_HAS_PROFILE:
               return ExitStatus.ENDPOINT_HAS_PROFILE;
            case CANNOT_DETERMINE_PROFILE_ALREADY_ASSIGNED:
               return ExitStatus.ALREADY_ASSIGNED;
            case CANNOT_DETERMINE_INTERNAL_ERROR:
            default:
               return ExitStatus.UNKNOWN;
         }
      }
   }

   private String locationId;
   private String templateId;

   /**
    * Stays at internal error until a caller sets a real result, so an unfinished status never
    * reads as compatible.
    */
   private DeployCompatibility deployCompatibility = DeployCompatibility.CANNOT_DETERMINE_INTERNAL_ERROR;
   private String assignedProfileId = null;
   private String assignedProfileName = null;
   private EndPoint locationEndPoint = null;
   private EndPoint deviceEndPoint = null;
   private ServerProfile assignedProfile = null;
   private ServerTemplate template = null;

   private boolean atLeastPartiallyDeployedTo = false;
   private boolean partOfLargerDeploy = false;
   private boolean isStandbyServer = false;

   private String mriReason = null;

   public DeployableStatus (String locationId, String templateId) {
      this.locationId = locationId;
      this.templateId = templateId;
   }

   /**
    * <b>Target location's ID.</b>
    */
   public String getLocationId() {
      return this.locationId;
   }

   public void setLocationId(String locationId) {
      this.locationId = locationId;
   }

   /**
    * <b>Server template ID for which deployability information is desired.</b>
    */
   public String getTemplateId() {
      return this.templateId;
   }

   public void setTemplateId(String templateId) {
      this.templateId = templateId;
   }

   /**
    * <b>EndPoint object representing the location identified by locationId.</b>
    */
   public EndPoint getLocationEndPoint() {
      return locationEndPoint;
   }

   public void setLocationEndPoint(EndPoint endpoint) {
      this.locationEndPoint = endpoint;
   }

   /**
    * <b>EndPoint object representing the node/device identified by locationId and its range.</b>
    */
   public EndPoint getDeviceEndPoint() {
      return deviceEndPoint;
   }

   public void setDeviceEndPoint(EndPoint endpoint) {
      this.deviceEndPoint = endpoint;
   }

   /**
    * Contains the MRI reason regarding this object.
    */
   @BeanProperty(name = "mriReason")
   public void setMriReason(String mriReason) {
      this.mriReason = mriReason;
   }

   /**
    * Contains the MRI reason regarding this object.
    */
   @BeanProperty(name = "mriReason")
   public String getMriReason() {
      return mriReason;
   }

   /**
    * <b>Status code indicating whether locationId is deployable to the ServerTemplate object
    * represented by templateId.
    */
   @BeanProperty(name = "deployCompatibility")
   public void setDeployCompatibility(DeployCompatibility deployCompatibility) {
      this.deployCompatibility = deployCompatibility;
   }

   /**
    * <b>Status code indicating whether locationId is deployable to the ServerTemplate object
    * represented by templateId.
    */
   @BeanProperty(name = "deployCompatibility")
   public DeployCompatibility getDeployCompatibility() {
      return deployCompatibility;
   }

   /**
    * <b>If already deployed, contains the ID of the (most recently) deployed profile.</b>
    */
   @BeanProperty(name = "assignedProfileId")
   public void setAssignedProfileId(String assignedProfileId) {
      this.assignedProfileId = assignedProfileId;
   }

   /**
    * <b>If already deployed, contains the ID of the (most recently) deployed profile.</b>
    */
   @BeanProperty(name = "assignedProfileId")
   public String getAssignedProfileId() {
      return assignedProfileId;
   }

   /**
    * If already deployed, contains the name of the ServerProfile object most recently assigned to
    * the location identified by locationId.
    */
   @BeanProperty(name = "assignedProfileName")
   public void setAssignedProfileName(String assignedProfileName) {
      this.assignedProfileName = assignedProfileName;
   }


   /**
    * If already deployed, contains the name of the ServerProfile object most recently assigned to
    * the location identified by locationId.
    */
   @BeanProperty(name = "assignedProfileName")
   public String getAssignedProfileName() {
      return this.assignedProfileName;
   }

   /**
    * <b>If already deployed, contains the ServerProfile object most recently assigned.</b>
    */
   public ServerProfile getAssignedProfile() {
      return this.assignedProfile;
   }

   public void setAssignedProfile(ServerProfile assignedProfile) {
      this.assignedProfile = assignedProfile;
   }

   /**
    * <b>ServerTemplate object represented by templateId</b>
    */
   public ServerTemplate getTemplate() {
      return this.template;
   }

   public void setServerTemplate(ServerTemplate template) {
      this.template = template;
   }

   /**
    * <b>True if getAssignedProfileId is not null or empty.</b>
    */
   public boolean isDeployedTo() {
      return (assignedProfileId != null && !assignedProfileId.isEmpty());
   }

   /**
    * <b>True if the location in question is part of an enclosure that is at least partially
    * deployed to.</b>
    */
   @BeanProperty(name = "atLeastPartiallyDeployedTo")
   public void setAtLeastPartiallyDeployedTo(boolean atLeastPartiallyDeployedTo) {
      this.atLeastPartiallyDeployedTo = atLeastPartiallyDeployedTo;
   }

   /**
    * <b>True if the location in question is part of an enclosure that is at least partially
    * deployed to.</b>
    * @see setAtLeastPartiallyDeployedTo
    */
   @BeanProperty(name = "atLeastPartiallyDeployedTo")
   public boolean getAtLeastPartiallyDeployedTo() {
      return atLeastPartiallyDeployedTo;
   }

   /**
    * <b>Same as getAtLeastPartiallyDeployedTo.</b>
    * @see setAtLeastPartiallyDeployedTo
    */
   public boolean isAtLeastPartiallyDeployedTo() {
      return getAtLeastPartiallyDeployedTo();
   }

   /**
    * True if this server is part of a set or group of servers to be deployed at the same time.
    */
   @BeanProperty(name = "partOfLargerDeploy")
   public void setPartOfLargerDeploy(boolean partOfLargerDeploy) {
      this.partOfLargerDeploy = partOfLargerDeploy;
   }

   /**
    * True if this server is part of a set or group of servers to be deployed at the same time.
    */
   @BeanProperty(name = "partOfLargerDeploy")
   public boolean getPartOfLargerDeploy() {
      return partOfLargerDeploy;
   }

   /**
    * <b>True if this node is operating as a standby server.</b>
    */
   @BeanProperty(name = "isStandbyServer")
   public void setIsStandbyServer(boolean isStandbyServer) {
      this.isStandbyServer = isStandbyServer;
   }

   /**
    * <b>True if this node is operating as a standby server.</b>
    * @see setIsStandbyServer
    */
   @BeanProperty(name = "isStandbyServer")
   public boolean getIsStandbyServer() {
      return isStandbyServer;
   }

   /**
    * <b>True if this node is operating as a standby server.</b>
    * @see setIsStandbyServer
    */
   public boolean isStandbyServer() {
      return getIsStandbyServer();
   }

   /**
    * <b>Same as getPartOfLargerDeploy.</b>
    * @see setPartOfLargerDeploy
    */
   public boolean isPartOfLargerDeploy() {
      return getPartOfLargerDeploy();
   }

   /**
    * Falls back to "{}" if serialization fails, so callers always get JSON text. Null properties
    * are kept in the output.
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

   @Override
   public String toString () {
      // toString does a full JSON serialization, so logging this object has that cost.
      return buildJson();
   }
}
