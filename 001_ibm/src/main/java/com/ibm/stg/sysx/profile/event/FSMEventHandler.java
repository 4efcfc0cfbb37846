/*
 * Sends profile events to the event router and audit records to the audit service. Both
 * createEvent variants first resolve a managed-object id, taken from the endpoint's OID, a UUID
 * lookup, or the local server's endpoint. They then build substitution values with the base helper
 * and pass them to createDirectorEvent, which queues the event only when the number of values
 * matches the event type. audit prepends the current user to the caller's variables and sends them
 * only when the category is enabled. Services are fetched from ProfilesServiceActivator on each
 * call, and a null service skips that step.
 */
package com.ibm.stg.sysx.profile.event;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.SecurityContext;
import com.ibm.usmi.kernel.events.DefaultEvent;
import com.ibm.usmi.kernel.events.DefaultEventDetail;
import com.ibm.usmi.kernel.localsystem.USMSLocalSystemService;
import com.ibm.usmi.services.auditing.AuditException;
import com.ibm.usmi.services.auditing.IAuditAction;
import com.ibm.usmi.services.auditing.IAuditCategory;
import com.ibm.usmi.services.auditing.IAuditService;
import com.ibm.usmi.services.events.IEventDetail;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class FSMEventHandler extends EventHandlerBase {

  /** The Constant CLASSNAME. */
  private static final String CLASSNAME = FSMEventHandler.class.getCanonicalName();

  /** The Constant logger. */
  private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.event");

  /** The Constant CONFIG_PATTERNS_SENDER. */
  private static final String CONFIG_PATTERNS_SENDER = MRIUtils.getMRIString("CONFIGURATION_PATTERNS", MRIUtils.getLocale());

  /**
   * Used both to look up the audit category and to look up the action within it, so both lookups
   * rely on this one name.
   */
  private static final String AUDIT_CATEGORY = "Configuration Patterns";
  
  @Override
  public void createEvent(final EventType eventType, final EndPoint endpoint, final Object... objects) {
    final String METHOD = "createEvent";
    logger.entering(CLASSNAME, METHOD, new Object[] {eventType, endpoint, objects});
    // -1 means no managed element was found; the event is sent only when this value changes.
    long moid = -1;
    // Without an OID, look the managed element up by its UUID
    if ((endpoint.getOID() == null) || endpoint.getOID().isEmpty()) {
      try {
        final IManageableElementService mes = ProfilesServiceActivator.getManageableElementService(true);
        if (mes != null) {
          // The UUID lookup can return several elements; the first one's object ID is used.
          final List<IManageableElement> mels = mes.getByProperty(new Property("UUID", endpoint.getUuid()));
          if ((mels != null) && !mels.isEmpty()) {
            moid = mels.get(0).getObjectID();
          }
        }
      } catch (final ResourceCollectionException e) {
        // A lookup failure is logged and leaves moid at -1, so no event is sent and the caller
        // sees no exception.
        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error while getting OID from UUID", e);
      }
    } else {
      // A non-empty OID is parsed as a long; a non-numeric value makes Long.parseLong throw
      // NumberFormatException, which is not caught here.
      moid = Long.parseLong(endpoint.getOID());
    }
    final List<String> substituteValues = getSubstituteValues(eventType, endpoint, objects);
    if (moid != -1) {
      createDirectorEvent(eventType, moid, substituteValues);
    }
    logger.exiting(CLASSNAME, METHOD);
  }

  @Override
  public void createEvent(final EventType eventType, final Object... objects) {
    final String METHOD = "createEvent";
    logger.entering(CLASSNAME, METHOD, new Object[] {eventType, objects});
    // Events without an endpoint are attached to the local server's own endpoint ID.
    final long moid = getFSMServerOID();
    // No endpoint is passed, so the substitution values are built from the objects alone.
    final List<String> substituteValues = getSubstituteValues(eventType, null, objects);
    if (moid != -1) {
      createDirectorEvent(eventType, moid, substituteValues);
    }
    logger.exiting(CLASSNAME, METHOD);
  }

  @Override
  public void audit(final AuditEventType auditType, final String... vars) {
    final String METHOD = "audit";
    logger.entering(CLASSNAME, METHOD, new Object[] {auditType, vars});
    final IAuditService auditService = ProfilesServiceActivator.getAuditService(true);
    if (auditService != null) {
      final IAuditCategory category = auditService.getAuditCategory(AUDIT_CATEGORY);
      if (category != null) {
        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Audit Category: ", category);
        // Nothing is sent when auditing is disabled for this category.
        if (auditService.isAuditingEnabled(category)) {
          logger.logp(Level.FINEST, CLASSNAME, METHOD, "Category is enabled");
          final IAuditAction auditAction = auditService.getAuditAction(AUDIT_CATEGORY, auditType.getActionName());
          String localhost = null;
          // Host name of the caller's address from the security context; it becomes an empty
          // string when no address is set, as does a missing user.
          if (SecurityContext.getAddress() != null) {
            localhost = SecurityContext.getAddress().getHostName();
          }
          String user = SecurityContext.getCurrent();
          if (localhost == null) {
            localhost = "";
          }
          if (user == null) {
            user = "";
          }
          try {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Sending Audit");
            // The user goes at index 0, filling the slot the base helper reserves with "<user id>"
            // for audit event types; e.g. user "u" and vars ["t1"] yield ["u", "t1"].
            final String[] allVars = new String[vars.length+1];
            allVars[0] = user;
            for(int i=0; i<vars.length; i++){
              allVars[i+1]=vars[i];
            }
            auditService.audit(category, auditAction, user, localhost, allVars);
          } catch (final AuditException e) {
            // Audit failures are logged at WARNING and not rethrown, so callers never see them.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception during audit", e);
          }
        }
      }
    }
    logger.exiting(CLASSNAME, METHOD);
  }

  /**
   * Creates the director event and queues it, if the number of substitute
   * values matches the event type.
   * 
   * @param eventType the event type
   * @param moid the moid
   * @param substituteValues the substitute values
   */
  protected void createDirectorEvent(final EventType eventType, final long moid, final List<String> substituteValues) {
    final String METHOD = "createDirectorEvent";
    logger.entering(CLASSNAME, METHOD, new Object[] {eventType, moid, substituteValues});
    // A count mismatch drops the event silently; e.g. a type expecting 2 values whose arguments
    // held no template gets an empty list, and nothing is queued.
    if (substituteValues.size() != eventType.getNumberSubstituteValues()) {
      logger.exiting(CLASSNAME, METHOD);
      return;
    }
    // Create event details
    final List<IEventDetail> eventDetails = new ArrayList<IEventDetail>();
    eventDetails.add(DefaultEventDetail.createDefaultEventDetail("GenerateStatus", "Generate Status", 5, false));
    // Create an event
    final DefaultEvent event =
        new DefaultEvent(new String[] {"ManagedElement", "ManagedSystemElement"}, "ManagedSystemElement", "", eventType.getFSMSeverity(), 0, 0, 0, moid,
            MRIUtils.getMRIString(eventType.getEventTextKey(), MRIUtils.getLocale()), substituteValues, eventDetails, null, null);
    // The sender text and the key-plus-bundle pair are set in addition to the locale-resolved
    // message already passed to the constructor.
    event.setSender(CONFIG_PATTERNS_SENDER);
    event.setTextKeywordAndBundleName(eventType.getEventTextKey(), MRIUtils.getBundleName());
    // Send the event
    final IEventRouterService eventRouterService = ProfilesServiceActivator.getEventRouterService(true);
    // If the router is unavailable, the event is discarded without logging.
    if (eventRouterService != null) {
      eventRouterService.queueEvent(event);
    }
    logger.exiting(CLASSNAME, METHOD);
  }

  /**
   * Gets the FSM server oid.
   * 
   * @return the FSM server oid
   */
  protected long getFSMServerOID() {
    // Returns the endpoint ID only when the local system service and its endpoint both exist;
    // otherwise -1, which makes createEvent skip the event.
    final ILocalSystemService loService = USMSLocalSystemService.getInstance();
    if (loService != null) {
      final IManageableEndpoint manageableEndpoint = loService.getEndpoint();
      if (manageableEndpoint != null) {
        return loService.getEndpointID();
      }
    }
    return -1;
  }

}
