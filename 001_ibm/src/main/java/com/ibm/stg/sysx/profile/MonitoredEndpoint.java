/*
 * Holds the state of one server entry in a monitored pool: the failover policy and standby pool it
 * belongs to, its monitoring status, and location details (oid, chassis oid, slot, form factor,
 * profile and template ids) that MonitoredEndpointFactory refreshes from the matching server
 * endpoint. The setters store values as given, with no checks. toString renders the whole object
 * as JSON through buildJson, so every log call that passes an endpoint serializes it.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.template.FormFactor;

import java.io.Serializable;
import java.util.logging.Level;

/** 
 * MonitoredEndpoint is designation for any server or hardware entity that is part of a Monitored Pool.
 */

public class MonitoredEndpoint implements Serializable {

   /**
    * Set the class variables used in the CPLogger
    */
   public static final String CLASSNAME = MonitoredEndpoint.class.getName();
   /**
    * One logger named after the package is shared by all instances; being static, it is not part
    * of the serialized state.
    */
   public static final CPLogger logger = LoggerFactory.getLogger(MonitoredEndpoint.class.getPackage().getName());
   private static final long serialVersionUID = 20121031L;
   
   /**
    * id, failoverPolicyId, standbyPoolId, endpointId and oid start as empty strings rather than
    * null. The factory's oid scan calls equals directly on the stored oid, so it relies on that
    * default.
    */
   private String id = "";
   /**
    * A bare constructor leaves the status STOPPED; the factory's three-argument create replaces it
    * with NOTSTARTED.
    */
   private Status.FailoverMonitoringStatus failoverMonitoringStatus = Status.FailoverMonitoringStatus.STOPPED;
   private String failoverPolicyId = "";
   private String standbyPoolId = "";
   private String endpointId = "";

   // These are populated by the underlying server, see getMonitoredEndpointFromEvent
   private String oid = "";
   private FormFactor formFactor;
   /**
    * chassisOid, the profile, template and slot ids, and name have no initial value and stay null
    * until set. The chassis scan puts its search key on the left of equals, so a null here simply
    * fails to match.
    */
   private String chassisOid;
   private String serverProfileId;
   private String serverTemplateId;
   private String slotId;
   private String subSlotId;
   private String name;
   
   /**
    * Sets the form factor to UNKNOWN so that it is not null on a freshly built endpoint.
    */
   public MonitoredEndpoint() {
      setFormFactor(FormFactor.UNKNOWN);
   }
   
   public String getId() {
      return id;
   }
   
   public void setId(String id) {
      this.id = id;
   }
      
   /**
    * @return the failoverPolicyId
    */
   public String getFailoverPolicyId() {
      return failoverPolicyId;
   }

   /**
    * @param failoverPolicyId the failoverPolicyId to set
    */
   public void setFailoverPolicyId(String failoverPolicyId) {
      this.failoverPolicyId = failoverPolicyId;
   }

   /**
    * @return the standbyPoolId
    */
   public String getStandbyPoolId() {
      return standbyPoolId;
   }

   /**
    * @param standbyPoolId the standbyPoolId to set
    */
   public void setStandbyPoolId(String standbyPoolId) {
      this.standbyPoolId = standbyPoolId;
   }

   /**
    * @return the endpointId
    */
   public String getEndpointId() {
      return endpointId;
   }

   /**
    * @param endpointId the endpointId to set
    */
   public void setEndpointId(String endpointId) {
      this.endpointId = endpointId;
   }

   /**
    * @return the failoverMonitoringStatus
    */
   public Status.FailoverMonitoringStatus getFailoverMonitoringStatus() {
      return failoverMonitoringStatus;
   }

   /**
    * @param failoverMonitoringStatus the failoverMonitoringStatus to set
    */
   public void setFailoverMonitoringStatus(Status.FailoverMonitoringStatus failoverMonitoringStatus) {
      this.failoverMonitoringStatus = failoverMonitoringStatus;
   }

   public String getOid() {
      return this.oid;
   }
   
   public void setOid(String oid) {
      this.oid = oid;
   }

   public FormFactor getFormFactor() {
      return this.formFactor;
   }
   
   public void setFormFactor(FormFactor formFactor) {
      this.formFactor = formFactor;
   }

   public String getChassisOid() {
      return this.chassisOid;
   }
   
   public void setChassisOid(String chassisOid) {
      this.chassisOid = chassisOid;
   }

   public String getServerProfileId() {
      return this.serverProfileId;
   }
   
   public void setServerProfileId(String profileId) {
      this.serverProfileId = profileId;
   }

   public String getServerTemplateId() {
      return this.serverTemplateId;
   }
   
   public void setServerTemplateId(String templateId) {
      this.serverTemplateId = templateId;
   }

   public String getSlotId() {
      return this.slotId;
   }
   
   public void setSlotId(String slotId) {
      this.slotId = slotId;
   }

   public String getSubSlotId() {
      return this.subSlotId;
   }
   
   public void setSubSlotId(String subSlotId) {
      this.subSlotId = subSlotId;
   }

   public String getName() {
      return this.name;
   }
   
   public void setName(String name) {
      this.name = name;
   }
   
   /**
    * Builds a string consisting of this object's JSON serialized data.
    * @return the JSON serialized object
    */
   public String buildJson() {
      final String METHOD = "buildJson";
      String output = "";
      // A copy of the default serializer with trimNullProperties turned off, so null fields such
      // as an unset chassisOid are written into the JSON as null instead of being dropped.
      JsonSerializer serializer =
         JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
      try {
         output = serializer.serialize(this);
      } catch (SerializeException e) {
         // A serialization failure is logged as a warning, and the method then returns the empty
         // string it started with rather than null.
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
      }
      return output;
   }

   @Override
   public String toString() {
      // Because toString produces the full JSON, each log statement that passes an endpoint object
      // performs a serialization.
      return buildJson();
   }
}
