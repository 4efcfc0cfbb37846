package com.ibm.stg.sysx.profile.restclient;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.PlatformDetector;

import java.util.HashMap;
import java.util.logging.Level;

/**
 *
 * This factory class provides a method used to get the corresponding rest client
 * instance to be used.  If a REST client object does not yet exist for the user,
 * it is created when requested.
 * 
 */
public class RestClientFactory {
	
	private static final String CLASSNAME = RestClientFactory.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger(RestClient.class.getPackage().getName());
    
	/**
	 * Entries are never removed, so a cached FSM client keeps its pinned certificate and token for
	 * the life of the class.
	 */
	private static HashMap<String, RestClient> restClientPerUser = new HashMap<String, RestClient>();
	
    /**
     * On internal platforms uid stays "", so the NoopRestClient made here is returned without
     * touching the cache, although the empty-user warning is still logged.
     */
    public static RestClient getRestClient() {
    	final String METHOD = "getRestClient";
        logger.entering(CLASSNAME, METHOD);
        
        RestClient rc = null;
        String uid="";
        
        // some ifs because we don't need to look up the user for internal RestClients
    	PlatformDetector pDetector = PlatformDetector.getInstance();
    	if(pDetector.isAugusta()){
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Augusta platform detected; obtaining user");
    		uid = AugustaRestClient.findUserIdForRESTCall();
    	} else if(pDetector.isFSM()) {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "FSM platform detected; obtaining user");
    		uid = FSMRestClient.findUserIdForRESTCall();
    	} else {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Config Patterns internal platform detected; returning internal REST client");
    		rc = (RestClient)(new NoopRestClient());
    	}
   
    	
    	// On Augusta and FSM, a null or empty user gives a null client.
    	if ((uid != null) && (!uid.isEmpty())) {
    		rc = getRestClient(uid);
    	} else {
    		String userError = (uid == null?"null":"empty");
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to create REST client object; retrieved user is ", userError);
    	}

        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }
    
    /**
     * 
     * If this object has a REST client for the user, 
     * returns the existing client object corresponding to the user id 
     * else
     * returns a REST client object when passed user id string. 
     * 
     * @param uid
     * @return  RestClient for the user, or null if it could not be created
     */
    public static RestClient getRestClient(String uid) {
        final String METHOD = "getRestClient";
        logger.entering(CLASSNAME, METHOD, uid);
    	
    	// A null uid is a valid HashMap key, so this lookup does not throw.
    	RestClient rcForUser = restClientPerUser.get(uid);
    	if (rcForUser == null){
    		// No existing REST Client for this user, create one

            PlatformDetector pDetector = PlatformDetector.getInstance();
    		if(pDetector.isAugusta()){
    			try {
					// AugustaRestClient ignores uid, yet each user still gets and caches a
					// separate instance.
					rcForUser = new AugustaRestClient();
					restClientPerUser.put(uid, rcForUser);
		            logger.logp(Level.FINE, CLASSNAME, METHOD, "New AugustaRestClient created for user ",uid," and saved for later re-use.");
				} catch (Exception e) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to create Augusta Rest client object for user " + uid, e);
					return null;
				}
    		} else if(pDetector.isFSM()) {
    			try {
					// A failed construction, such as the server being down, caches nothing, so the
					// next call tries again.
					rcForUser = new FSMRestClient(uid);
					restClientPerUser.put(uid, rcForUser);
		            logger.logp(Level.FINE, CLASSNAME, METHOD, "New FSMRestClient created for user ",uid," and saved for later re-use.");
				} catch (Exception e) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Failed to create FSM Rest client object for user " + uid, e);
					return null;
				}
    		} else {
    			// NoopRestClient holds no state, so it is not saved for re-use
    			rcForUser = new NoopRestClient();
                logger.logp(Level.FINE, CLASSNAME, METHOD, "New NoopRestClient created.");
    		}
    	}
    	logger.exiting(CLASSNAME, METHOD, rcForUser);
    	return rcForUser;
    }
    

    /**
     * Returns a REST client object for the platform argument.
     * 
     * @param platform
     * 
     * @return  RestClient for the platform -- may well be null for value passed in
     */
    protected static RestClient getRestClient(PlatformDetector.RuntimePlatform platform) {
        final String METHOD = "getRestClient";
        logger.entering(CLASSNAME, METHOD, platform);
    	
    	// Bypasses the cache. The result is null for a null platform or when FSM construction
    	// fails.
    	RestClient rc = null;
        if (platform != null) {
            if (platform == PlatformDetector.RuntimePlatform.AUGUSTA) {
            		// Not a lot to do here; Augusta looks up creds internally
            		rc = new AugustaRestClient();
            }
            else if (platform == PlatformDetector.RuntimePlatform.FSM) {
            	try {
            		// With a null user the constructor skips the password lookup, and credentials
            		// are found on the first request.
            		rc = new FSMRestClient(null);
            	} catch (Exception e) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception caught instantiating FSMRestClient",e);
                }
            }
            else {
                rc = new NoopRestClient();
            }
        } else {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "RuntimePlatform parameter null; returning null RestClient");
        }

        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }    
}
