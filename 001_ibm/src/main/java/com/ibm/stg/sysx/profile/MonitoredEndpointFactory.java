/*
 * Builds monitored endpoint records and finds them again, either by persistence id or from a
 * hardware event. For an event, the source oid and component type decide the search, and both
 * searches scan every monitored pool. Chassis events match a stored endpoint on chassis oid plus
 * the slot parsed from the event's SourceLocation detail, while other events match on oid. When no
 * pool entry matches, the server endpoint is looked up instead and its stored monitored endpoint
 * is fetched by UUID. That endpoint is refreshed with the server's current location, profile,
 * template and form factor, then saved back.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.listener.EventListenerUtil;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

@Copyright(
      "\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class MonitoredEndpointFactory {
   private static final CPLogger logger =
         LoggerFactory.getLogger(MonitoredEndpointFactory.class.getPackage().getName());
   private static final String CLASSNAME = MonitoredEndpointFactory.class.getName();

   /**
    * Creates a new instance of a monitored endpoint object
    * 
    * @param serverId
    * @param failoverPolicyId
    * @param standbyPoolId
    * @return A populated monitored endpoint
    */
   public static MonitoredEndpoint createMonitoredEndpoint(String serverId, String failoverPolicyId, String standbyPoolId) {
      final String METHOD = "createMonitoredEndpoint";
      logger.entering(CLASSNAME, METHOD, serverId, failoverPolicyId, standbyPoolId);
      // Unlike a bare constructor, which leaves the status STOPPED, an endpoint made here starts
      // as NOTSTARTED; the server id goes into endpointId, not id.
      MonitoredEndpoint monEndpoint = new MonitoredEndpoint();
      monEndpoint.setEndpointId(serverId);
      monEndpoint.setFailoverPolicyId(failoverPolicyId);
      monEndpoint.setStandbyPoolId(standbyPoolId);
      monEndpoint.setFailoverMonitoringStatus(Status.FailoverMonitoringStatus.NOTSTARTED);
      logger.exiting(CLASSNAME, METHOD);
      return monEndpoint;
   }
   
   /**
    * Works like the three-argument form, except that the caller chooses the starting status; it is
    * stored as given, with no null check.
    */
   public static MonitoredEndpoint createMonitoredEndpoint(String serverId, String failoverPolicyId,
         String standbyPoolId, Status.FailoverMonitoringStatus status) {
      final String METHOD = "createMonitoredEndpoint";
      logger.entering(CLASSNAME, METHOD, serverId, failoverPolicyId, standbyPoolId);
      MonitoredEndpoint monEndpoint = new MonitoredEndpoint();
      monEndpoint.setEndpointId(serverId);
      monEndpoint.setFailoverPolicyId(failoverPolicyId);
      monEndpoint.setStandbyPoolId(standbyPoolId);
      monEndpoint.setFailoverMonitoringStatus(status);
      logger.exiting(CLASSNAME, METHOD);
      return monEndpoint;
   }

   /**
    * Retrieves a monitored endpoint from persistence
    * @param facade The persistence facade
    * @param uid The UID of the monitored endpoint
    * @return The monitored endpoint
    */
   public static MonitoredEndpoint getMonitoredEndpoint(PersistenceServicesHDDFacade facade, String uid){
      final String METHOD = "getMonitoredEndpoint";
      logger.entering(CLASSNAME, METHOD, uid);
      // Delegates straight to PoolManager and returns whatever that lookup yields for the UID.
      MonitoredEndpoint monEndpoint = PoolManager.getMonitoredEndpoint(facade, uid);
      logger.exiting(CLASSNAME, METHOD);
      return monEndpoint;
   }

   /**
    * Retrieve a monitored endpoint using the information provided in the event.
    * @param event    The event.
    * @return The monitored endpoint or null if not found.
    */
   public static MonitoredEndpoint getMonitoredEndpointFromEvent(PersistenceServicesHDDFacade facade, IEvent event, String messageFromEvent){
      final String METHOD = "getMonitoredEndpoint";
      MonitoredEndpoint monitoredEndpoint = null;
      logger.entering(CLASSNAME, METHOD, event, messageFromEvent);
      
      // A null event returns null at once, before the oid or component type are read.
      if (event == null) {
         logger.exiting(CLASSNAME, METHOD, "Could not retrieve monitored endpoint, event is null.");
         return monitoredEndpoint;
      }
      
      long eventOid = event.getMEID();
      String componentType = event.getComponentType();
      // A getMEID result of -1 counts as no source oid. In that case, or with a null component
      // type or message, the method logs a warning and returns null. The message is only checked
      // and logged, never used otherwise.
      if ((eventOid != -1) && (componentType != null) && (messageFromEvent != null)) {
         if ( !componentType.isEmpty() && !messageFromEvent.isEmpty())  {
            EndPoint serverEndpoint = null;
            
            // The component type "Chassis" selects the chassis-and-slot search; any other
            // non-empty type is searched by oid alone.
            if (componentType.equals("Chassis")) {
               // Look up using the chassis oid and slot
               int sourceId = getSourceIdFromEvent(event);
               monitoredEndpoint = getMonitoredEndpointByChassisOid(facade, String.valueOf(eventOid), String.valueOf(sourceId));
               logger.logp(Level.FINER, CLASSNAME, METHOD, "Retrieved monitored endpoint: ", monitoredEndpoint);
               // A pool hit is returned as is, without a refresh. Only a miss falls back to the
               // server endpoint stored at this chassis oid and bay.
               if (monitoredEndpoint == null) {
                  logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not find monitored endpoint, trying endpoint factory for chassis oid: ",  eventOid, " and bay id: ", sourceId );
                  serverEndpoint = EndPointFactory.lookupByChassisOidAndBayID(PersistenceServicesHDDFacade.getPersistence(), String.valueOf(eventOid), String.valueOf(sourceId));
               }
            } else {
               monitoredEndpoint = getMonitoredEndpointByOid(facade, String.valueOf(eventOid));
               if (monitoredEndpoint == null) {
                  serverEndpoint = EndPointFactory.lookupByTypeAndOID(
                        PersistenceServicesHDDFacade.getPersistence(), EndPoint.Type.LOCATION,
                        String.valueOf(eventOid), false);

                  // If this is a complex node OID, get the parent endpoint.
                  if ((serverEndpoint == null) || !serverEndpoint.isComplexSecondaryNode()) {
                     // do nothing
                  } else {
                     // A secondary node of a complex server is replaced by its primary node, so
                     // the monitored endpoint fetched below is the one stored under the primary's
                     // UUID.
                     serverEndpoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), serverEndpoint.getPrimaryNodeID());
                  }
                  logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not find monitored endpoint, trying endpoint factory for oid: ", eventOid );
               }
            }
            
            // Reached only when the pool scan missed and the server endpoint lookup succeeded; the
            // monitored endpoint is then read by the server's UUID rather than by oid.
            if (serverEndpoint != null) {
               String serverUuid = serverEndpoint.getUuid();
               // Get the monitored endpoint stored for this server.
               monitoredEndpoint = PoolManager.getMonitoredEndpoint(facade, serverUuid);
               
               if (monitoredEndpoint != null) {
                  logger.logp(Level.FINER, CLASSNAME, METHOD, "Monitored endpoint exists, populating with latest values from endpoint: ", serverUuid);

                  // Bay, chassis oid and oid are the fields that getMonitoredEndpointByChassisOid
                  // and getMonitoredEndpointByOid compare against, so they are copied here from
                  // the server.
                  monitoredEndpoint.setSlotId(serverEndpoint.getBayID());

                  monitoredEndpoint.setServerProfileId(serverEndpoint.getServerProfileId());
                  monitoredEndpoint.setServerTemplateId(serverEndpoint.getServerTemplateId());
                  
                  monitoredEndpoint.setChassisOid(serverEndpoint.getCMMOID());
                  
                  monitoredEndpoint.setOid(serverEndpoint.getOID());
                  // populate form factor from template
                  FormFactor formFactor = ProfilesServiceHelper.getFormFactorFromServerTemplate(facade, serverEndpoint.getServerTemplateId());
                  // The form factor comes from the server's template, not from the server endpoint
                  // itself.
                  monitoredEndpoint.setFormFactor(formFactor);
                  
                  logger.logp(Level.FINER, CLASSNAME, METHOD, "Saving monitored endpoint with server uuid: ", monitoredEndpoint.getEndpointId());
                  // The refreshed endpoint is persisted on each successful fallback, so this
                  // lookup also writes.
                  PoolFactory.saveMonitoredEndpoint(facade, monitoredEndpoint);
               }
               else {
                  // The server endpoint exists but has no stored monitored endpoint under its
                  // UUID, so the method returns null.
                  logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not retrieve monitored endpoint with chassis server oid: ",  eventOid);
               }
            }
         }
         else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "One or more event parameters were null or empty: eventOid: ",  eventOid, " componentType: ", componentType, " messageFromEvent: ", messageFromEvent);
         }
      }
      else {
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "One or more event parameters were null or empty: eventOid: ",  eventOid, " componentType: ", componentType, " messageFromEvent: ", messageFromEvent);
      }
      logger.exiting(CLASSNAME, METHOD, monitoredEndpoint);
      return monitoredEndpoint;
   }
   
   /**
    * Returns the slot number parsed from the first event detail whose ID is SourceLocation,
    * compared in any letter case. It returns -1 when the event, its detail list or such a detail
    * is missing. A detail with null data passes null to the slot parser, and that parser's result
    * is returned as is.
    */
   private static int getSourceIdFromEvent(IEvent event) {
      final String METHOD = "getSourceIdFromEvent";
      int sourceId = -1;
      if (event != null) {
         List<IEventDetail> evtDetails = event.getDetails();
         if (evtDetails != null) {
            for (IEventDetail evtDetail : evtDetails) {
               logger.logp(Level.FINEST, CLASSNAME, METHOD, "evtDetail: ", evtDetail);
               if ( (evtDetail != null) && (evtDetail.getID().equalsIgnoreCase("SourceLocation"))) {
                  String slotLocation = (evtDetail.getData() == null) ? null : evtDetail.getData().toString();
                  logger.logp(Level.FINER, CLASSNAME, METHOD, "Extracting slot from source location: ", slotLocation);
                  sourceId = EventListenerUtil.getSlotNumberFromSourceLocation(slotLocation);
                  // Only the first SourceLocation detail counts; any later ones are ignored.
                  break;
               }
            }
         }
         else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Event details is empty", event);
         }
      }
      else {
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "Event is null");

      }
      return sourceId;
   }
   
   /**
    * Scans every endpoint of every monitored pool for an exact match on both chassis oid and slot.
    * It returns null when the pool map is null or nothing matches.
    */
   private static MonitoredEndpoint getMonitoredEndpointByChassisOid(PersistenceServicesHDDFacade facade,
         String chassisOid, String slotId) {
      final String METHOD = "getMonitoredEndpointByChassisOid";
      logger.entering(CLASSNAME, METHOD, chassisOid, slotId);
      MonitoredEndpoint monitoredEndpoint = null;
      
      Map<String, MonitoredPool> pools = PoolFactory.getMonitoredPools(facade);
      if (pools != null) {
         for (MonitoredPool pool : pools.values()) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking in pool: ", pool.getName());

            HashMap<String, MonitoredEndpoint> endpoints = pool.getMonitoredEndpoints();
            // If the endpoint is in the current pool, take it
            for (MonitoredEndpoint endpoint : endpoints.values()){
               logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking in endpoint: ", endpoint);
               if (endpoint != null) {
                  // The search keys sit on the left of equals, so stored endpoints with a null
                  // chassis oid or slot simply fail to match.
                  if (chassisOid.equals(endpoint.getChassisOid()) && slotId.equals(endpoint.getSlotId())) {
                     logger.logp(Level.FINER, CLASSNAME, METHOD, "Found endpoint with oid: ", endpoint.getOid() );
                     monitoredEndpoint = endpoint;
                     // This break leaves only the inner loop. The outer loop goes on through the
                     // remaining pools, and a match in a later pool replaces one found earlier.
                     break;
                  }
               }
            }
         }
      }
      
      logger.exiting(CLASSNAME, METHOD, monitoredEndpoint);
      return monitoredEndpoint;
   }
   
   /**
    * Runs the same pool scan as the chassis search but matches on oid alone. The break again ends
    * only the inner loop, so the last matching pool in the map's iteration order wins.
    */
   private static MonitoredEndpoint getMonitoredEndpointByOid(PersistenceServicesHDDFacade facade, String oid) {
      final String METHOD = "getMonitoredEndpoint";
      logger.entering(CLASSNAME, METHOD, oid);
      MonitoredEndpoint monitoredEndpoint = null;
      
      Map<String, MonitoredPool> pools = PoolFactory.getMonitoredPools(facade);
      if (pools != null) {
         for (MonitoredPool pool : pools.values()) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking in pool: ", pool.getName());

            HashMap<String, MonitoredEndpoint> endpoints = pool.getMonitoredEndpoints();
            // If the endpoint is in the current pool, take it
            for (MonitoredEndpoint endpoint : endpoints.values()){
               logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking in endpoint with server uuid: ", endpoint);
               if (endpoint != null) {
                  // Here equals is called on the stored oid, which defaults to an empty string.
                  // The key comes from String.valueOf of a long and is never empty, so an endpoint
                  // whose oid was never set cannot match.
                  if (endpoint.getOid().equals(oid)) {
                     logger.logp(Level.FINER, CLASSNAME, METHOD, "Found endpoint with server uuid: ", endpoint.getEndpointId(), " and oid: ", endpoint.getOid() );
                     monitoredEndpoint = endpoint;
                     break;
                  }
               }
            }
         }
      }
      
      logger.exiting(CLASSNAME, METHOD, monitoredEndpoint);
      return monitoredEndpoint;
   }
}
