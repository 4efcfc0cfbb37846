/*
 * Creates, finds, lists and removes failover policies through one persistence facade. Each policy
 * is kept as an object under the key from FailoverPolicy.persistenceId. Incoming JSON is parsed
 * into a FailoverPolicy, checked for a name clash by scanning every key with the failover prefix,
 * and then saved. Reads serialize the stored object to JSON and parse it back. Create, edit and
 * delete events go through EventHandlerFactory only after the persistence call has returned. Most
 * methods log failures and return null, "Not found" or a shorter list instead of throwing.
 */
package com.ibm.stg.sysx.profile.failover;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.MonitoredPool;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.view.PolicyView;
import com.ibm.stg.sysx.profile.view.PolicyViewFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

@Copyright(value = "\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems.\n\n\n")
public class FailoverPolicyFactory {
    private static final String CLASSNAME = FailoverPolicyFactory.class.getName();
    private final static CPLogger logger = LoggerFactory.getLogger(
            FailoverPolicyFactory.class.getPackage().getName());

    /**
     * Every method reads or writes through this facade, so the facade passed in decides where
     * policies live.
     */
    private final PersistenceServicesHDDFacade facade;

    public FailoverPolicyFactory(PersistenceServicesHDDFacade facade) {
        this.facade = facade;
    }


    /**
     * Expects JSON for a PolicyView whose first item's text is the policy JSON. Returns the uid
     * the policy was saved under, or null if parsing fails, the name is taken or saving throws. An
     * empty uid means a new policy and gets a fresh id from the facade. A non-empty uid is saved
     * in place and reported as an edit.
     */
    public String createFailoverPolicy(String policy) {
        final String METHOD = "createFailoverPolicy";
        logger.entering(CLASSNAME, METHOD, policy);
        final ReaderParser parser = new JsonParser();
        PolicyView failPolicyWrapper = null;
        FailoverPolicy failPolicy = null;
        String uid = null;
        String policyString = null;
        try {
            failPolicyWrapper = parser.parse(policy,
                    PolicyView.class);
            // Only the first item is read. An empty item list throws here, ends in the generic
            // catch and returns null.
            policyString = failPolicyWrapper.getItems().get(0).toString();
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Failover policy string retrieved: ", policyString);

            failPolicy = parser.parse(policyString, FailoverPolicy.class);
            uid = failPolicy.getId();
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Failover policy uid: ", uid);

            // The policy is saved only if no other policy already uses its name.
            boolean isEdit = true;
            // Example: if "Gold" is stored under uid u1, a request named "Gold" with uid u1 is an
            // edit. One with uid u2 or an empty uid is refused with null.
            String existingFpUid = getFailoverPolicyUidByName(failPolicy.getName());
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Existing Failover policy uid: ", existingFpUid);
            // A non-empty uid is accepted when no stored policy has this name, even if no policy
            // has that uid. It is then saved under that uid and reported as an edit.
            if (existingFpUid == null || existingFpUid.isEmpty() || existingFpUid.equals(uid)) {
                if (uid == null || uid.isEmpty()) {
                    isEdit = false;
                    uid = facade.getNewID();
                    failPolicy.setId(uid);
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Setting new uid for failover policy: ", uid);
                }
                // The write happens before the event, so a failure here skips the event and
                // gives a null result.
                facade.addToPersistence(
                        FailoverPolicy.persistenceId(uid), failPolicy);
                EventHandlerFactory.getEventHandler().createEvent(
                        (isEdit ? EventHandler.EventType.EDIT_POLICY : EventHandler.EventType.CREATE_POLICY), failPolicy.getName());
            } else {
                // Failover policy name is already in use.
                uid = null;
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Canceled.  Failover policy name is already in use: '", failPolicy.getName(), "'");
            }
        } catch (ParseException parseEx) {
            // Both parse calls run before uid is first assigned, so a parse failure returns null.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error parsing arguments: ", parseEx);
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "An Exception occurred while parsing arguments: ", e);
            // Clearing uid is needed here, because a failure in saving or in raising the event can
            // come after uid was set.
            uid = null;
        }

        logger.exiting(CLASSNAME, METHOD, uid);
        return uid;
    }

    /**
     * Returns the failover policy Uid associated with a failover policy name.
     * @param fpName - failover policy name
     * @return fpUid - failover policy Uid; Null if not found
     */
    private String getFailoverPolicyUidByName(String fpName) {
        final String METHOD = "getFailoverPolicyUidByName";
        logger.entering(Level.FINER, CLASSNAME, METHOD, "fpName: '", fpName, "'");
        String fpUid = null;

        // A null name skips the scan and returns null. Otherwise each String key with the failover
        // prefix is read back through getJSONFailoverPolicy, which takes the full key. The first
        // policy whose name equals fpName gives the result, and key order comes from the facade.
        if (fpName != null) {
            try {
                // Parse the JSON String.
                ReaderParser parser = JsonParser.DEFAULT;
                FailoverPolicy fp;
                String jsonPolicy;
                // Loop through 'failoverpolicy' prefixed persistence keys, parse, and test for policy name
                for (Serializable id : facade.getPersistenceKeys()) {
                    if ((id instanceof String) && (id.toString().startsWith(FailoverPolicyConstants.FAILOVER_POLICY_TYPE))) {
                        jsonPolicy = getJSONFailoverPolicy((String)id);
                        if (jsonPolicy != null) {
                            fp = parser.parse(jsonPolicy, FailoverPolicy.class);
                            if (fp != null) {
                                logger.logp(Level.FINEST, CLASSNAME, METHOD, "PolicyUID: '", id, "', PolicyName: '", fp.getName(), "'");
                                if (fpName.equals(fp.getName())) {
                                    fpUid = fp.getId();
                                    break;
                                }
                            } else {
                                logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not parse failover policy data.");
                            }
                        } else {
                            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve failover policy data.");
                        }
                    }
                }
            } catch (Exception e) {
                // An exception on any one entry ends the whole scan. The result is then null, as
                // if no policy had the name.
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception occurred while retrieving failover policies: ", e);
            }
        }
        logger.exiting(CLASSNAME, METHOD, fpUid);
        return fpUid;
    }

    /**
     * The uid goes to the facade as given, with no prefix added, so callers pass the full
     * persistence key. A missing key gives "Not found". A removed FailoverPolicy raises a delete
     * event, and any other removed value returns "OK" with no event.
     */
    public String removeFailoverPolicy(String uid) {
        final String METHOD = "removeFailoverPolicy";
        logger.entering(CLASSNAME, METHOD, uid);
        Serializable result = facade.removeFromPersistence(uid);
        logger.logp(Level.FINER, CLASSNAME, METHOD, "Removed policy result:", result);
        String message = "OK";
        if (result == null){
            message = "Not found";
        }else if (result instanceof FailoverPolicy){
            EventHandlerFactory.getEventHandler().createEvent(
                    EventHandler.EventType.DELETE_POLICY, ((FailoverPolicy) result).getName());
        }
        logger.exiting(CLASSNAME, METHOD, message);
        return message;
    }

    /**
     * Takes the full persistence key, not a bare id. The serializer is a clone, so the shared
     * DEFAULT keeps its settings, and null properties are written instead of dropped. Any failure
     * is logged at FINER and gives null.
     */
    public String getJSONFailoverPolicy(String uid) {
        final String METHOD = "getFailoverPolicy";
        logger.entering(CLASSNAME, METHOD, uid);
        JsonSerializer serializer =
                JsonSerializer.DEFAULT.clone()
                .setProperty("Serializer.trimNullProperties", false);
        String serializedPolicy = null;

        try {
            serializedPolicy = serializer.serialize(facade.getFromPersistence(uid));
        } catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, e);
        }

        logger.exiting(Level.FINER, CLASSNAME, METHOD, serializedPolicy);
        return serializedPolicy;
    }

    /**
     * Takes a bare id and adds the failover prefix itself. The stored object is serialized and
     * parsed again, so the caller gets a new FailoverPolicy, and changes to it are not saved.
     */
    public FailoverPolicy getFailoverPolicy(String id) {
        final String METHOD = "getFailoverPolicy";
        logger.entering(CLASSNAME, METHOD, id);
        JsonSerializer serializer =
                JsonSerializer.DEFAULT.clone()
                .setProperty("Serializer.trimNullProperties", false);
        ReaderParser parser = new JsonParser();
        String serializedPolicy = null;
        try {
            serializedPolicy = serializer.serialize(
                    facade.getFromPersistence(
                            FailoverPolicy.persistenceId(id)));
            logger.exiting(Level.FINER, CLASSNAME, METHOD, serializedPolicy);
        } catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, e);
        }

        // If serializing failed, serializedPolicy is still null. The parse then fails or yields
        // nothing, so null is returned.
        FailoverPolicy policy = null;
        try {
            policy = parser.parse(serializedPolicy, FailoverPolicy.class);
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Failover policy parse succesful for uuid: ", id);
        } catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, e);
        }

        logger.exiting(CLASSNAME, METHOD, policy);
        return policy;
    }

    /**
     * Retrieves a list of all failover policies.
     * @return List<FailoverPolicy>; the list of failover policies retrieved
     */
    public List<FailoverPolicy> getFailoverPolicies() {
        final String METHOD = "getFailoverPolicies";
        logger.entering(Level.FINER, CLASSNAME, METHOD);
        List<FailoverPolicy> policyList = new ArrayList<FailoverPolicy>();
        FailoverPolicy fp;
        String serializedPolicy = null;
        // Get parser...
        ReaderParser parser = JsonParser.DEFAULT;
        // An exception on any entry stops the loop but keeps what was already gathered. The list
        // can therefore be partial, but it is never null.
        try {
            // Loop through policy keys, serialize, and parse.
            for (Serializable id : facade.getPersistenceKeys()) {
                if ((id instanceof String) &&
                        (id.toString().startsWith(FailoverPolicyConstants.FAILOVER_POLICY_TYPE))) {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Found failover policy with uid: ", id);
                    serializedPolicy = getJSONFailoverPolicy((String)id);
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Serialized policy: ", serializedPolicy);
                    if (serializedPolicy != null) {
                        fp = parser.parse(serializedPolicy, FailoverPolicy.class);
                        // Check if the failover policy is used by any servers in the current failover pool.
                        if (fp != null) {
                            String policyId = fp.getId();
                            // Each parsed policy gets its in-use value from PoolManager before it
                            // is added, which is one PoolManager call per policy.
                            fp.setInUse(PoolManager.getServersUsingPolicy(facade, policyId));
                            policyList.add(fp);
                        } else {
                            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not retrieve failover policy.");
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception occurred while retrieving failover policies: ", e);
        }
        logger.logp(Level.FINER, CLASSNAME, METHOD, policyList);

        return policyList;
    }

    /**
     * Retrieves the policy view JSON for the failover policy type.
     * @param condensed - flag passed on to the policy view builder
     * @return jsonView - the policy view JSON
     */
    public String getFailoverPolicyView(boolean condensed) {
        final String METHOD = "getFailoverPolicyView";
        logger.entering(CLASSNAME, METHOD);
        // Passes FAILOVER_POLICY as the type and returns the builder's JSON. Exceptions from the
        // builder are not caught here.
        PolicyView policyView = PolicyViewFactory.buildViewForPolicyType(
                facade, FailoverPolicyConstants.FAILOVER_POLICY, condensed);
        String jsonView = policyView.buildJson();
        logger.logp(Level.FINER, CLASSNAME, METHOD, jsonView);
        return jsonView;
    }

    /**
     * Gets the list of servers associated with a policy Id.
     * @param policyId - Policy uid.
     *
     * @return servers - List<String> of server uids that are using policyId; null if no monitored pool exists
     */
    public List<String> getServersForPolicyId(String policyId) {
        final String METHOD = "getServersForPolicyId";
        logger.entering(CLASSNAME, METHOD, policyId);
        List<String> servers = new ArrayList<String>();
        // retrieve the monitored pool.
        List<MonitoredPool> pools = PoolManager.getMonitoredPools(facade);
        if (pools != null && !pools.isEmpty()) {
            for (MonitoredPool pool : pools) { // every monitored pool is checked.
            Collection<MonitoredEndpoint> monEndpoints = pool.getMonitoredEndpoints().values();
            for (MonitoredEndpoint medp : monEndpoints) {
                if (medp != null) {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking for policy in monitored endpoint: ", medp.getEndpointId());
                    // An endpoint with a null policy id is skipped.
                    if( medp.getFailoverPolicyId() != null && medp.getFailoverPolicyId().equals(policyId)) { // Save the endpoint ID if it matches.
                        logger.logp(Level.FINER, CLASSNAME, METHOD, "Adding endpoint: ", medp.getEndpointId());
                        // Matches from every pool are collected, so the same endpoint id can
                        // appear more than once if several entries carry it.
                        servers.add(medp.getEndpointId());
                    }
                } else {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Null monitored endpoint.");
                }
            }
            }
        } else {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "No monitored pools exist.");
            servers = null;
        }
        logger.exiting(CLASSNAME, METHOD, servers);
        return servers;
    }

}
