/*
 * Writes each event or audit request as one INFO log line instead of sending it to a platform
 * service. The two createEvent variants differ only in the prefix: one describes the endpoint by
 * its type and UUID, the other names the local server. audit uses the same format with its string
 * variables. The arguments are joined with ", " and are not passed through the base substitution
 * helper, so every supplied argument appears in the log text.
 */
package com.ibm.stg.sysx.profile.event;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class InternalEventHandler extends EventHandlerBase {

  /** The Constant CLASSNAME. */
  private static final String CLASSNAME = InternalEventHandler.class.getCanonicalName();
  
  /** The Constant logger. */
  private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.event");
  
  @Override
  public void createEvent(final EventType eventType, final EndPoint endpoint, final Object... objects) {
    final String METHOD = "createEvent";
    logger.entering(CLASSNAME, METHOD, new Object[] {eventType, endpoint, objects});
    // A null endpoint is accepted and logged as "null EndPoint".
    final String epInfo = endpoint != null ? "[EndPoint type: " + endpoint.getType() + " UUID: " + endpoint.getUuid() + "]" : "null EndPoint";
    String subVarStr = "";
    // A null objects array leaves the variable list empty, so the line ends right after the colon.
    if (objects != null) {
      for (final Object o : objects) {
        // Each argument is rendered with toString(); e.g. ("a", 3) gives "a, 3".
        final String objStrValue = o.toString();
        // The separator is added only once the string is non-empty, so it sits between items and
        // never before the first one.
        if (subVarStr.isEmpty()) {
          subVarStr = objStrValue;
        } else {
          subVarStr += ", " + objStrValue;
        }
      }
    }
    final String eventStr = eventType + " event created for " + epInfo + " using substitution variables: " + subVarStr;
    logger.logp(Level.INFO, CLASSNAME, METHOD, eventStr);
    logger.exiting(CLASSNAME, METHOD);
  }

  @Override
  public void createEvent(final EventType eventType, final Object... objects) {
    final String METHOD = "createEvent";
    logger.entering(CLASSNAME, METHOD, new Object[] {eventType, objects});
    String subVarStr = "";
    if (objects != null) {
      for (final Object o : objects) {
        final String objStrValue = o.toString();
        if (subVarStr.isEmpty()) {
          subVarStr = objStrValue;
        } else {
          subVarStr += ", " + objStrValue;
        }
      }
    }
    // With no endpoint, the message names the local server as the target.
    final String eventStr = eventType + " event created for local server using substitution variables: " + subVarStr;
    logger.logp(Level.INFO, CLASSNAME, METHOD, eventStr);
    logger.exiting(CLASSNAME, METHOD);
  }
  
  @Override
  public void audit(final AuditEventType auditType, final String... vars) {
    final String METHOD = "audit";
    logger.entering(CLASSNAME, METHOD, new Object[] {auditType, vars});
    String subVarStr = "";
    // Same joining as createEvent, but the values are used as given instead of via toString(), and
    // a null element is concatenated as "null".
    if (vars != null) {
      for (final String s : vars) {
        if (subVarStr.isEmpty()) {
          subVarStr = s;
        } else {
          subVarStr += ", " + s;
        }
      }
    }
    // The audit type's own string form starts the message; no user is prepended, unlike the FSM
    // handler.
    final String eventStr = auditType + " audit event created for local server using substitution variables: " + subVarStr;
    logger.logp(Level.INFO, CLASSNAME, METHOD, eventStr);
    logger.exiting(CLASSNAME, METHOD);
  }

}
