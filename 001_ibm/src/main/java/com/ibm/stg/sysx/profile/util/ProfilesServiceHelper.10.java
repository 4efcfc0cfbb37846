package com.ibm.stg.sysx.profile.util;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.PoolFactory;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.Status.FailoverMonitoringStatus;
import com.ibm.stg.sysx.profile.event.EventHandler.AuditEventType;
import com.ibm.stg.sysx.profile.event.EventHandler.EventType;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction;
import com.ibm.stg.sysx.profile.failover.FailoverUtil;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.me.MEHelper;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.ProfileServiceRESTResponse;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManager;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.view.IOAddressAllReservedView;
import com.ibm.stg.sysx.profile.view.IOAddressAllReservedViewFactory;
import com.ibm.stg.sysx.profile.view.IOAddressSummaryView;
import com.ibm.stg.sysx.profile.view.IOAddressSummaryViewFactory;
import com.ibm.stg.sysx.profile.view.PoolView;
import com.ibm.stg.sysx.profile.view.PoolViewFactory;
import com.ibm.stg.sysx.profile.view.StatusView;
import com.ibm.stg.sysx.profile.view.StatusViewFactory;
import com.ibm.sysmgmt.utils.Copyright;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2012, 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n")
public class ProfilesServiceHelper {

  private static CPLogger logger = LoggerFactory.getLogger(ProfilesServiceHelper.class.getName());

  /**
   * One shared facade for all instances and static methods; the endpoint lookups go through the
   * static PersistenceServicesHDDFacade.getPersistence() instead.
   */
  private static PersistenceServicesHDDFacade persistenceFacade =
      new PersistenceServicesHDDFacade();

  /**
   * Stays null unless set elsewhere; the standby pool tab views call getChassis on it, so they
   * need it set before use.
   */
  private InventoryService inventoryService = null;

  /**
   * @deprecated
   * 
   *             method to get detailed status of a server configuration from uuid or oid.
   * 
   * @param uuid_or_oid
   * @return
   */
  @Deprecated
  public StatusView getServerConfigStatusView(String uuid_or_oid) {
    String METHOD = "getServerConfigStatusView";

    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    StatusView view = null;

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.LOCATION, uuid_or_oid, false);
    }

    /*
     * If still no match, populate cache from inventory service and try again
     */
    if (endPoint == null) {
      // Runs only when neither the UUID nor the OID lookup matched. It fills the persistence cache
      // from inventory so that a server not yet cached can still be found by the second pair of
      // lookups.
      createAllEndPointsFromInventory();
      endPoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

      if (endPoint == null) {
        endPoint =
            EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
              EndPoint.Type.LOCATION, uuid_or_oid, false);
      }
    }

    /*
     * If match was found, create and return status view. Otherwise, return empty/default
     * one
     */
    if (endPoint == null) {
      logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Uuid or Oid does not match a server; returning default status view");

      view = StatusViewFactory.buildDefaultStatusView();

    } else {
      view = StatusViewFactory.buildStatusView(endPoint);
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, view);

    return (view);
  }

  /**
   * @deprecated
   * 
   *             method to get detailed status of a chassis configuration from uuid or oid.
   * 
   * @param uuid_or_oid
   * @return
   */
  @Deprecated
  public StatusView getChassisConfigStatusView(String uuid_or_oid) {
    String METHOD = "getChassisConfigStatusView";

    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    StatusView view = null;

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.CMM, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.CMM, uuid_or_oid, false);
    }

    /*
     * If still no match, populate cache from inventory service and try again
     */
    if (endPoint == null) {
      // Same refresh-and-retry as for servers, here for CMM (chassis) endpoints.
      createAllEndPointsFromInventory();

      endPoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.CMM, false);

      if (endPoint == null) {
        endPoint =
            EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
              EndPoint.Type.CMM, uuid_or_oid, false);
      }
    }

    /*
     * If match was found, create and return status view. Otherwise, return empty/default
     * one
     */
    if (endPoint == null) {
      logger
          .logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
            "Uuid or Oid does not match a chassis; returning default status view");

      view = StatusViewFactory.buildDefaultStatusView();

    } else {
      view = StatusViewFactory.buildStatusView(endPoint);
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, view);

    return (view);
  }

  /**
   * Generates a List of StatusView objects based on input List of UUIDs
   * 
   * @param idList
   *          Input list of UUIDs used in search
   * @return <code>List</code> Return a list of StatusView objects based on contents of
   *         Config Patterns persistence.
   */
  public List<StatusView> getStatusViewList(List<String> idList) {

    String METHOD = "getStatusViewList";

    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, idList);

    List<StatusView> statusList = new ArrayList<StatusView>();

    /*
     * if input list is null or empty, construct empty output list
     */
    if (idList == null || idList.isEmpty()) {
      logger.logp(Level.INFO, ProfilesServiceHelper.class.getName(), METHOD,
        "Cannot build StatusView List; List of IDs/UUIDs was null or empty");
    }

    /*
     * otherwise, for each item in the input list, search Config Patterns persistence for
     * matching endpoint and, if found, create Statusview to add to view list
     */
    else {
      // The output list has one view per input id, in input order; unknown ids get a default view
      // carrying only that id.
      for (int i = 0; i < idList.size(); i++) {
        String id = idList.get(i);

        /*
         * perform UUID-based search in Config Patterns persistence. If a match is found,
         * build StatusView from it. If not a match, construct StatusView with uuid only.
         */

        /*
         * Lookup as if id is a server endpoint
         */
        boolean isSecondaryNode = false;

        // The id is tried in turn as a server UUID, then a chassis UUID, then a partition UUID;
        // the first match wins. No OID lookup or inventory refresh is done here.
        EndPoint endPoint =
            EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
              EndPoint.Type.LOCATION, false);

        /*
         * Lookup as if id is a chassis endpoint
         */
        if (endPoint == null) {
          endPoint =
              EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
                id, EndPoint.Type.CMM, false);

          /*
           * Lookup as if id is a partition endpoint
           */
          if (endPoint == null) {
            endPoint =
                EndPointFactory.lookupByTypeAndPartitionUUID(
                  PersistenceServicesHDDFacade.getPersistence(), id);
          }
        }

        // if the secondary node provided give the primary node status instead.
        if (endPoint != null && endPoint.isComplexSecondaryNode()) {
          String primaryNodeId = endPoint.getPrimaryNodeID();

          // If the primary node cannot be found this leaves endPoint null, and the id gets a
          // default view like any unknown id.
          endPoint =
              EndPointFactory
                  .getEndPoint(PersistenceServicesHDDFacade.getPersistence(), primaryNodeId);

          isSecondaryNode = true;

        }

        if (endPoint == null) {
          logger.logp(Level.FINE, ProfilesServiceHelper.class.getName(), METHOD, "ID: ", id,
            " does not correspond to an EndPoint in Config Patterns persistence; constructing empty StatusView object");

          StatusView emptyView = StatusViewFactory.buildDefaultStatusView();

          emptyView.setUuid(id);

          statusList.add(emptyView);

        } else {
          logger
              .logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, "ID: ", id,
                " is UUID for Node in Config Patterns persistence; constructing full StatusView object for endpoint: ",
                endPoint);

          StatusView view = StatusViewFactory.buildStatusView(endPoint);

          // add ID to view if it is a UUID of a secondary node
          if (isSecondaryNode) {
            view.setUuid(id);
          }

          statusList.add(view);
        }
      }
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, statusList);

    return (statusList);

  }

  /**
   * method to get detailed I/O Address adapter configuration status from uuid (or oid) of a
   * server.
   * 
   * @param uuid_or_oid
   * @return
   */
  public static IOAddressSummaryView getIOAddressSummaryView(String uuid_or_oid) {
    String METHOD = "getIOAddressSummaryView";
    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.LOCATION, uuid_or_oid, false);
    }

    /*
     * If no match, return null
     */
    if (endPoint == null) {
      return (null);
    }

    /*
     * Else, return summary view for endpoint
     */
    return (IOAddressSummaryViewFactory.buildIOAddressSummaryView(endPoint));
  }

  /**
   * method to get breakdown of PCI adapters for I/O Address adapter configuration status from UUID
   * of a server
   * 
   * @param uuid_or_oid
   * @return
   */
  public static IOAddressAllReservedView getIOAddressAllReservedView(String uuid_or_oid) {
    String METHOD = "getIOAddressAllReservedView";
    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid_or_oid);

    /*
     * First do lookup of endpoints in cached config patterns persistence based on uuid
     */
    EndPoint endPoint =
        EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
            uuid_or_oid, EndPoint.Type.LOCATION, false);

    /*
     * If no match found, try lookup based on OID
     */
    if (endPoint == null) {
      endPoint =
          EndPointFactory.lookupByTypeAndOID(PersistenceServicesHDDFacade.getPersistence(),
            EndPoint.Type.LOCATION, uuid_or_oid, false);
    }

    /*
     * If no match, return null
     */
    if (endPoint == null) {
      return (null);
    }

    /*
     * Else, return detailed view for endpoint
     */
    return (IOAddressAllReservedViewFactory
        .buildIOAddressAllReservedView(endPoint));
  }

  public ReturnCode restartServerWithUUID(String uuid) {

    String METHOD = "restartServerWithUUID";
    logger.entering(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, uuid);
    // retCode is never assigned, so this method always returns null whatever restartServer does.
    ReturnCode retCode = null;
    // The endpoint is generated from the UUID through EndPointFactory rather than looked up in
    // persistence like the other methods.
    EndPoint serverEP = EndPointFactory.generateEndPointForUUIDFromDM(uuid);
    ComputeNodeManagerFactory cnmf = new ComputeNodeManagerFactory();
    ComputeNodeManager cnManager = cnmf.getComputeNodeManager(serverEP);
    cnManager.restartServer();
    logger.exiting(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD, retCode);
    return retCode;
  }

  /**
   * Use this method to apply the argument <code>FailoverAction</code> to the server
   * <code>Endpoint</code> that contains the argument id. This method wraps the lower level calls
   * that perform the saving to persistence and ME.
   * 
   * @param id
   *          the String ID of the endpoint
   * @param action
   *          the <code>FailoverAction</code> enum of the requested action to perform against the
   *          endpoint
   * @return <code>ReturnCode</code> parameter specifying success or failure
   * 
   */
  public static ReturnCode updateFailoverServer(String id, FailoverAction action) {
    String METHOD = "updateServer";
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id, action);

    // Starts as UNKNOWN_ERROR so an action outside STOP, RESTART, START, REMOVE and FAILOVER, or a
    // null action, falls through and reports failure without touching persistence.
    ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
    
    AuditEventType auditEvent = null;
    EventType event = null;
    
    if (FailoverAction.STOP.equals(action) || FailoverAction.RESTART.equals(action)
        || FailoverAction.START.equals(action)) {
      
      EndPoint endpoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
            EndPoint.Type.LOCATION, false);

      if (endpoint != null) {

        // Only a matching LOCATION endpoint changes failover state; if none is found the return
        // code stays UNKNOWN_ERROR, so no event or audit is raised below.
        returnCode = PoolFactory.changeFailoverState(persistenceFacade, action, endpoint.getUuid());

      } else {
        logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Could not retrieve endpoint for id: ", id);
      }
      
      if (FailoverAction.STOP.equals(action)) {
        event = EventType.STOP_FAILOVER_MONITORING;
      } 
      else if (FailoverAction.RESTART.equals(action)) {
        auditEvent = AuditEventType.RESTART_FAILOVER_MONITORING;
      }
      else if (FailoverAction.START.equals(action)) {
        auditEvent = AuditEventType.START_FAILOVER_MONITORING;
      }
    } else if (FailoverAction.REMOVE.equals(action)) {
      // The monitoring status is set to NOTSTARTED before the pool removal is tried, so it stays
      // NOTSTARTED even if removeMonitoredEndpoint then fails.
      FailoverUtil.changeFailoverMonitoringStatus(persistenceFacade, FailoverMonitoringStatus.NOTSTARTED, id);

      returnCode = PoolFactory.removeMonitoredEndpoint(persistenceFacade, id);

      if (returnCode.getReturnCode().equals(ErrorCode.SUCCESS))
      {       
        // persist endpoint with updated monitoring status -- use persistence facade
        
        event = EventType.REMOVE_FAILOVER_MONITORING;
        // The endpoint is looked up by UUID only after a successful removal; if none matches, the
        // event is still raised but the saved endpoint and ME are not updated.
        EndPoint endpoint =
            EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
              EndPoint.Type.LOCATION, false);
     
        if (endpoint != null) {
          logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
            "Updating failover monitoring status for endpoint: ", id);
          
          // The status is changed on the cached endpoint and then saved through the facade;
          // MEHelper is told only after the save.
          Status statuses = endpoint.getStatuses();
          statuses.setFailoverMonitorStatus(FailoverMonitoringStatus.NOTSTARTED);
          persistenceFacade.saveEndpoint(endpoint);

          logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
            "Removed failover monitoring from endpoint: ", id); 
          
          // update the ME for the endpoint that its failover status has changed
          MEHelper.setFailoverStatusOnME(endpoint, FailoverMonitoringStatus.NOTSTARTED);
   
        }
      }

    } else if (FailoverAction.FAILOVER.equals(action)) {
      EndPoint endpoint =
          EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(), id,
            EndPoint.Type.LOCATION, false);

      if (endpoint != null) {
        // FAILOVER_STANDBY is set even when no endpoint matches, but then the return code stays
        // UNKNOWN_ERROR and the event is not raised.
        returnCode = FailoverUtil.failover(persistenceFacade, endpoint);
      }
      
      event = EventType.FAILOVER_STANDBY;
    }

    // Events and audits go out only on SUCCESS, so a failed or skipped action records nothing.
    // RESTART and START produce only an audit entry, STOP, REMOVE and FAILOVER only an event.
    if (returnCode.getReturnCode().equals(ErrorCode.SUCCESS)) {
      logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
        "Logging audit event for action: ", action, " on server: ", id);

      if (auditEvent != null) {
        EventHandlerFactory.getEventHandler().audit(auditEvent, id);
      }

      if (event != null) {
        EventHandlerFactory.getEventHandler().createEvent(event, id);
      }
    }

    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, returnCode);
    return returnCode;
  }

  /**
   * Edit the failover monitoring for the provided endpoint.
   * 
   * @param id  The id of the endpoint for pool that should be edited.
   * @param contents JSON containing the parameters to be edited in the monitoring pool.
   * 
   * @return  ReturnCode The result of the edit.
   */
  public static ReturnCode editFailoverMonitoring(String id, String contents) {
    String METHOD = "editFailoverMontoring";
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id, contents);
    ReturnCode returnCode = new ReturnCode(ErrorCode.UNKNOWN_ERROR);
    
    // editFailoverMonitoring reports only true or false, so a failed edit always maps to
    // UNKNOWN_ERROR.
    boolean editSuccess = PoolFactory.editFailoverMonitoring(persistenceFacade, id, contents);
    
    if (editSuccess)
    {
      returnCode.setReturnCode(ErrorCode.SUCCESS);
    }
    
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, returnCode);
    return returnCode;
  }
  
  /**
   * Use this method to query the list of <code>Endpoint</code>s monitored by the argument <code>Endpoint</code>,
   * where argument <code>Endpoint</code> is defined by the argument <code>String</code>
   * 
   * @param id
   *          the String ID of the endpoint used to query persistence
   * @return <code>String</code> of JSON for the PoolView view.
   * 
   */
  public String getStandbyPoolMembersTabView(String id) {
    String METHOD = "getStandbyPoolMembersTabView";
    
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id);

    String output = "";

    // A null id skips the view and returns an empty string rather than JSON.
    if (id != null) {
    
      PoolView view =
          PoolViewFactory.getStandbyPoolMembersTabView(inventoryService.getChassis(), persistenceFacade, id);
      
      // A view that cannot be built also gives an empty string, so callers cannot tell it apart
      // from a null id.
      if (view != null)
      {
        output = view.buildJson();
      }
      else
      {
        logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Could not build view for standby pool members tab view.");
      }
     
    }
    
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, output);
    
    return output;
  }
  
  /**
   * Use this method to query the list of <code>Endpoint</code>s and active resources dependent on the
   * argument <code>Endpoint</code>.
   * 
   * @param id
   *          the String ID of the endpoint used to query persistence
   * @return <code>String</code> of JSON for the PoolView view.
   * 
   */
  public String getStandbyPoolDependentsTabView(String id) {
    String METHOD = "getStandbyPoolDependentsTabView";
    
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, id);

    String output = "";
    
    // Same contract as the members tab: an empty string for a null id or a view that cannot be
    // built.
    if (id != null) {
      PoolView view =
          PoolViewFactory.buildStandbyPoolDependentsTabView(inventoryService.getChassis(), persistenceFacade, id);
      
      if (view != null)
      {
        output = view.buildJson();
      }
      else
      {
        logger.logp(Level.FINER, ProfilesServiceHelper.class.getName(), METHOD,
          "Could not build view for standby pool dependents tab view.");
      }
     
    }
    
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, output);
    
    return output;
  }
  /**
   * Use this method to start failover monitoring as described by the argument contents.
   * 
   * @param contents
   *          the request contents describing the endpoint[s] to monitor
   * @return <code>Response</code> return success or failure.
   * 
   */
  public Response startFailoverMonitoring(String contents) {
    String METHOD = "startFailover";
    String output = "{OK}";
    logger.entering(ProfilesServiceHelper.class.getName(), METHOD, contents);
    
    // Replaces the "{OK}" default, so the response body is always whatever PoolFactory returns.
    output = PoolFactory.startFailoverMonitoring(persistenceFacade, contents);
    
    Response response = ProfileServiceRESTResponse.createResponse(output);
    logger.exiting(ProfilesServiceHelper.class.getName(), METHOD, response);
    
    return response;    
  }

}
