/*
 * Starts profile activation for a compute node by sending a PUT to the node resource under the
 * REST client's connection context, then turns the Location header of the response into an
 * ActivationAgent that tracks progress. activate first marks the endpoint as activating with
 * unknown activation status. It then serializes a request that sets profile mode to enabled,
 * issues the request, and scans the response headers. Serialization and I/O failures are reported
 * to the task log under an internal-error key with the deployed profile's name, which
 * getProfileName looks up through the persistence facade according to the endpoint type. Each of
 * these failures, and a response without a Location header, leaves activate returning null.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.RestResponse;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.logging.Level;

import org.apache.http.Header;

/**
 * This class implements activate profile for Augusta
 *
 */
@Copyright("" + "\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Vendor.\n\n\n")
public class AugustaProfileActivator implements ProfileActivator {

    private static final String CLASSNAME = AugustaProfileActivator.class.getSimpleName();

    private static final CPLogger logger = LoggerFactory.getLogger(AugustaProfileActivator.class.getCanonicalName());
    /**
     * Base path of the compute-node resource; activate appends a slash and the endpoint UUID, so
     * UUID abc yields /node/abc.
     */
    private static String AUGUSTA_COMPUTE_NODE_API_PATH = "/node";
    /**
     * Profile-mode value that activate places in the PUT body.
     */
    private static String AUGUSTA_PROFILE_ACTIVATION_ACTIVATE_VALUE = "enabled";

    /**
     * Returns an agent built from the Location URI of the PUT response. It returns null if
     * serialization fails, the body is empty, the request throws IOException, or no Location
     * header comes back. The task log is failed only in the serialization and IOException cases.
     */
    @Override
    public ActivationAgent activate(EndPoint endpoint, ProfileActivationTaskLog log) {
        final String METHOD = "activate";
        logger.entering(CLASSNAME, METHOD, endpoint);

        ActivationAgent agent = null;

        logger.logp(Level.WARNING, CLASSNAME, METHOD, "CCQ Activating a profile or template for endpoint: ", endpoint.toString());

        /* Change the profile deployment status to ACTIVATING_PROFILE and the activation status to UNKNOWN. */
        endpoint.getStatuses().setConfigStatus(Status.ConfigurationStatus.ACTIVATING_PROFILE);

        // Both statuses are set before any request is built, so they already show the attempt
        // while the body is prepared and sent.
        endpoint.getStatuses().setActivationStatus(Status.ActivationStatus.UNKNOWN);

        // Relative path only; the connection context URI of the REST client is prefixed later,
        // e.g. context C and UUID abc give C/node/abc.
        String activateProfileRESTURIPath = AUGUSTA_COMPUTE_NODE_API_PATH + "/" + endpoint.getUuid();

        ProfileActivationRequest requestBody = new ProfileActivationRequest();
        requestBody.setProfileMode(AUGUSTA_PROFILE_ACTIVATION_ACTIVATE_VALUE);

        // Serialize the request body into a JSON string
        String requestBodyStr = null;
        if (requestBody != null) {
            try {
                // JsonSerializer.DEFAULT turns the request bean into the JSON body. On
                // SerializeException requestBodyStr stays null, which later skips the REST call
                // entirely.
                requestBodyStr = JsonSerializer.DEFAULT.serialize(requestBody);
            } catch (SerializeException e) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to activate profile for endpoint: ", endpoint.getUuid(), "; SerializeException caught " + "serializing request parameters", e);

                // The profile name is fetched only for the failure message; a null name is passed
                // as the literal text null so the message still gets its argument.
                String profileName = getProfileName(endpoint);

                log.fail("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", ( profileName != null ? profileName : "null"));

            }
        }

        // A null body after a serialization failure, or an empty body, means no REST call is made
        // and the agent stays null.
        if (requestBodyStr != null && !requestBodyStr.isEmpty()) {

            // Get a REST client, which is used to issue the REST request to the Data Management component

            RestClient restClient = RestClientFactory.getRestClient();

            // Construct the full URI to issue the REST request with
            String fullRESTURIPath = restClient.getConnectionContextURI() + activateProfileRESTURIPath;
            try {
                logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to restart server using URI: ", fullRESTURIPath);

                // Issue the REST request with the specified URI and request body
                RestResponse resp = restClient.processRequest(fullRESTURIPath, "PUT", requestBodyStr, null);

                // The Location header of the response holds the URI used to track the activation status
                String newURI = null;

                // All headers are scanned without breaking, so if several Location headers arrive
                // the last one wins; the name match is case-sensitive.
                for (Header hdr : resp.getHeaders()) {
                    if (hdr.getName().equals("Location")) {
                        newURI = hdr.getValue();
                    }
                }

                if (newURI != null) {
                    // The agent is given the same task log together with the tracking URI.
                    agent = ActivationAgentFactory.getActivationAgent(log, newURI);
                } else {
                    // With no Location header the agent stays null and the caller receives null.
                    logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Unable to activate profile...Location for status not returned by DM-REST");
                }

            } catch (IOException e) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to activate profile for endpoint: ", endpoint.getUuid(), "; IOException caught issuing REST request to Augusta Data " + "Management to activate profile",
                        e);
                // Same failure reporting as the serialization case, with the profile name looked
                // up only now.
                String profileName = getProfileName(endpoint);

                log.fail("ERROR_DEPLOYING_PROFILE_INTERNAL_ERROR", ( profileName != null ? profileName : "null"));

            }

        }

        logger.exiting(CLASSNAME, METHOD, agent);

        return agent;

    }


    /**
     * Retrieves the name of the profile (server or CMM) currently deployed to specified endpoint
     * 
     * @param ep
     *        - the endpoint for which the profile name is retrieved
     * @return a String containing the profile name for the profile currently deployed to "ep"; this will be null if it cannot be successfully retrieved
     */
    private String getProfileName(EndPoint ep) {

        final String METHOD = "getProfileName";

        logger.entering(CLASSNAME, METHOD, ep);

        String profileName = null;

        // Dispatch on endpoint type: CMM endpoints read their CMM profile ID and LOCATION
        // endpoints their server profile ID. Any other type, a missing ID, or a null lookup result
        // from the persistence facade leaves the name null and writes an INFO entry instead.
        if (ep != null) {
            if (ep.getType() == EndPoint.Type.CMM) {

                // Get the currently deployed CMM profile
                String currentProfileID = ep.getCMMProfileId();
                if (currentProfileID != null) {
                    CMMProfile cp = ProfilesServiceHelper.getPersistenceFacade().getCMMProfile(currentProfileID);
                    if (cp != null) {
                        profileName = cp.getName();
                    } else {
                        logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not retrieve profile name for endpoint: ", ep, "; could not retrieve chassis profile for ID: ", currentProfileID);
                    }
                }

                else {
                    logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not retrieve profile name for endpoint: ", ep, "; endpoint does not have an associated profile");
                }
            }

            else if (ep.getType() == EndPoint.Type.LOCATION) {
                String currentProfileID = ep.getServerProfileId();

                // Get the currently deployed server profile
                if (currentProfileID != null) {
                    ServerProfile sp = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(currentProfileID);
                    if (sp != null) {
                        profileName = sp.getName();
                    } else {
                        logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not retrieve profile name for endpoint: ", ep, "; could not retrieve server profile for ID: ", currentProfileID);
                    }
                }

                else {
                    logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not retrieve profile name for endpoint: ", ep, "; endpoint does not have an associated profile");
                }
            } else {
                logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not retrieve profile name for endpoint: ", ep, "; endpoint is not of type CMM or LOCATION");
            }
        } else {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not retrieve profile name for endpoint; endpoint is null");
        }

        logger.exiting(CLASSNAME, METHOD, profileName);
        return profileName;
    }
}
