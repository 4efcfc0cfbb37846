package com.ibm.stg.sysx.profile.util;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.IThreadContext;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.server.security.cts.impl.CTSImpl;
import com.ibm.usmi.server.security.cts.impl.credential.password.PasswordCredential;
import com.ibm.usmi.server.security.cts.services.CTSException;
import com.ibm.usmi.server.security.cts.services.ICTS;
import com.ibm.usmi.server.security.cts.services.ICredential;
import com.ibm.usmi.server.security.cts.services.IIdentity;
import com.ibm.usmi.server.security.cts.services.IMapping;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Exemplar Systems\n\n(C) Copyright Exemplar Systems 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExemplar Systems.\n\n\n")
public class UserUtil {
    private static final String CLASSNAME = UserUtil.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(UserUtil.class.getPackage().getName());
    private static ICTS ctsService = null;

    /**
     * The service is cached lazily without synchronization, so two threads may both call
     * getInstance on first use.
     */
    private static ICTS getCTSService() {
        if (ctsService == null) {
            ctsService = CTSImpl.getInstance();
        }
        return ctsService;
    }

    /**
     * Retrieves the plain text password mapped to the given user id. For each mapping, the
     * target identity's credential is checked first, then the source identity's credential.
     * 
     * @param userID
     *            The user id whose mapped password we are looking for.
     * @return The password, or null if no password mapping is found or an error has occurred
     */
    public static String getPassword(String userID) {
        final String METHOD = "getPassword";
        logger.entering(CLASSNAME, METHOD, "userid: ", userID);
        List<IMapping> mappings = null;
        try {
            mappings = getCTSService().getAllMappingsBySourceUserPrincipal(userID);
        } catch (CTSException e1) {
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Exception getting mappings", e1);
            return null;
        }

        // Mappings are walked in list order, and the first password credential found is returned.
        // Within one mapping the target identity wins over the source.
        if (mappings != null && mappings.size() > 0) {
            IMapping aMapping;
            ICredential credential;
            for (Iterator<IMapping> it = mappings.iterator(); it.hasNext();) {
                aMapping = it.next();
                credential = null;
                // First check the trgt credential
                IIdentity trgtIdentity = aMapping.getTargetUserIdentity();
                if (trgtIdentity != null) {
                    credential = trgtIdentity.getCredential();
                    // credential type 1 is a password credential
                    if (credential != null && credential.getCredentialType() == 1) {
                        PasswordCredential pwdCred = (PasswordCredential) credential;
                        char[] pwd = pwdCred.getPassword();
                        // Only the word "obscured" is logged on exit; the password itself never
                        // goes to the log.
                        logger.exiting(CLASSNAME, METHOD, "obscured");
                        return String.valueOf(pwd);
                    }
                } else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                            "Get of target user identity object returned null");
                }
                // If source contains password, use that
                IIdentity srcIdentity = aMapping.getSourceUserIdentity();
                if (srcIdentity != null) {
                    credential = srcIdentity.getCredential();
                    if (credential != null && credential.getCredentialType() == 1) {
                        PasswordCredential pwdCred = (PasswordCredential) credential;
                        char[] pwd = pwdCred.getPassword();
                        logger.exiting(CLASSNAME, METHOD, "obscured");
                        return String.valueOf(pwd);
                    }
                } else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                            "Get of source user identity object returned null");
                }
            }
        } else {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "List of mappings returned is ", mappings==null?"null!":"empty!");
        }
        // This point is reached when the mapping lookup finds nothing usable: no mappings, or no
        // identity with a type 1 credential.
        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to find pwd mapping for user: ", userID, "; pwd may be expired or account locked?");

        // Running commands as 'root' is unsupported
        if("root".equals(userID)) {
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, "*** USER 'root' USED FOR COMMAND -- THIS IS UNSUPPORTED! ***");
        }
        logger.exiting(CLASSNAME, METHOD, null);
        return null;
    }

    /**
     * Retrieves the userid under which this server thread is executing. This is not the same as
     * what getSystemAdminId() returns. That would return the static internal id of the FSM Admin.
     * Rather, this routine provides the end user that actually logged in to the FSM console.
     *
     * @return remote userid
     */
    public static String getRemoteConsoleUserId()
    {
        final String METHOD = "getRemoteConsoleUserId";
        logger.entering(CLASSNAME, METHOD);
        String userid = null;
        PlatformDetector pDetector = PlatformDetector.getInstance();
        // On Augusta no lookup is done and null is returned. FSM reads the user from the current
        // thread context.
        if(!pDetector.isAugusta()) {
            if(pDetector.isFSM()) {
                IThreadContext tc = ThreadContextService.getCurrent();
                if(tc != null) {
                    userid = tc.getUser();
                } else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "ThreadContextService.getCurrent() returned null, so cannot get the remote user from it");
                }
            } else {
                logger.logp(Level.INFO, CLASSNAME, METHOD,
                    "RuntimePlatform parameter was not AUGUSTA or FSM, so cannot get the remote user");
            }
        }
        logger.logp(Level.FINER, CLASSNAME, METHOD, "UserUtil lookup of remote console uid returning userid ", userid);
        logger.exiting(CLASSNAME, METHOD, userid);
        return userid;
    }

    public static String getSystemAdminId() {
        final String METHOD = "getSystemAdminId";
        // Null is returned when the system property is unset, and a SEVERE entry is logged.
        String mgmtAdminID = System.getProperty("com.ibm.director.vmi.usr.SysAdmin");
        if (mgmtAdminID == null) {
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Error getting FSM Admin userid");
        }
        return mgmtAdminID;
    }
}
