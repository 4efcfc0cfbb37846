/*
 * Chooses which EventHandler implementation to create based on the runtime platform. The options
 * are an Augusta handler, an FSM handler, or InternalEventHandler as the fallback, which only
 * logs. The public method asks the PlatformDetector singleton, while the protected overload makes
 * the same choice from an explicit platform value, so the choice can be driven without detection.
 * Each call builds a new handler object.
 */
package com.ibm.stg.sysx.profile.event;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright(
    "\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n"
)
public class EventHandlerFactory {

  /** The Constant CLASSNAME. */
  private static final String CLASSNAME = EventHandlerFactory.class.getCanonicalName();

  /** The Constant logger. */
  private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.event");

  public static EventHandler getEventHandler() {
    final String METHOD = "getEventHandler";
    logger.entering(CLASSNAME, METHOD);
    EventHandler handler = null;
    final PlatformDetector platformDetector = PlatformDetector.getInstance();
    // Augusta is checked before FSM, so if the detector reports both, the Augusta handler is
    // returned.
    if (platformDetector.isAugusta()) {
      handler = new AugustaEventHandler();
    } else if (platformDetector.isFSM()) {
      handler = new FSMEventHandler();
    } else {
      // Any platform that is neither Augusta nor FSM gets the handler that only writes log lines.
      handler = new InternalEventHandler();
    }
    logger.exiting(CLASSNAME, METHOD, handler);
    return handler;
  }

  protected static EventHandler getEventHandler(final PlatformDetector.RuntimePlatform platform) {
    final String METHOD = "getEventHandler";
    logger.entering(CLASSNAME, METHOD, platform);
    EventHandler handler = null;
    // A null platform returns null, whereas the public method never returns null.
    if (platform != null) {
      if (platform == PlatformDetector.RuntimePlatform.AUGUSTA) {
        handler = new AugustaEventHandler();
      } else if (platform == PlatformDetector.RuntimePlatform.FSM) {
        handler = new FSMEventHandler();
      } else {
        handler = new InternalEventHandler();
      }
    } else {
      logger.logp(Level.FINE, CLASSNAME, METHOD, "RuntimePlatform parameter null; returning null EventHandlerBase");
    }
    logger.exiting(CLASSNAME, METHOD, handler);
    return handler;
  }

}
