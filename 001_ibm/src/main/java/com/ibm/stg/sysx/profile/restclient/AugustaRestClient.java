/*
 * Sends REST requests to the local Augusta HTTPS endpoint on port 443. On each call,
 * processRequest gets the user from findUserIdForRESTCall and the password from a system property,
 * then builds a BasicHttpClient for localhost. It parses the resource string into a URI and issues
 * the request through that client. Credentials come only from system properties, so setPassword
 * and getAuthToken keep nothing.
 */
package com.ibm.stg.sysx.profile.restclient;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.BasicHttpClient;
import com.ibm.stg.sysx.profile.util.RestResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.logging.Level;

public class AugustaRestClient implements RestClient{

    private static final String CLASSNAME = AugustaRestClient.class.getCanonicalName();
    /**
     * The logger is named after RestClient's package rather than this class, so the other clients
     * in this package log through the same logger.
     */
    private static final CPLogger logger = LoggerFactory.getLogger(RestClient.class.getPackage()
                                                                                   .getName());

    public static final String AUGUSTA_WEB_CONTEXT = "";
    public static final int AUGUSTA_PORT = 443;

    public String getConnectionContextURI() {
        StringBuilder sb = new StringBuilder("https://");
        sb.append(SERVER_NAME);
        sb.append(":");
        sb.append(AUGUSTA_PORT);

		return sb.toString();
    }

    public RestResponse processRequest(String resourceUri, String method, Object requestBody, Map<String, String> requestHeaders) throws IOException{
        String METHOD = "processRequest";
        logger.entering(CLASSNAME, METHOD, "resourceUri = ",resourceUri,", method = ",method,", requestBody = ",requestBody,", requestHeaders = ",requestHeaders);

		RestResponse restURIResponse = null;
		String user = findUserIdForRESTCall();
		// Reading the property on every call means a changed password takes effect on the next
		// request without recreating the client.
		String password = System.getProperty("com.ibm.stg.augusta.sysmgr.password");

		BasicHttpClient client = new BasicHttpClient(BasicHttpClient.buildTrustingClient(), user, password, "localhost", AUGUSTA_PORT, "");
		URI restURI = null;
		try {
			restURI = new URI(resourceUri);
		} catch (URISyntaxException e) {
			String logMsg = "URISyntaxException caught while trying to create URI object for REST API: " + resourceUri;
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg, e);
		}
		// restURI is null only after a URISyntaxException, so a malformed URI sends nothing and
		// the caller receives null.
		if (restURI != null) {
			restURIResponse = client.issueHTTPRequest(restURI, method, requestBody);
		} else {
			String logMsg = "URI object could not be created for REST API: " + resourceUri + "; REST API invocation will fail";
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
		}

		logger.exiting(CLASSNAME, METHOD, restURIResponse);
        return restURIResponse;
    }

    public final void setPassword(String pwd) {
        final String METHOD="setPassword";
        logger.entering(CLASSNAME,METHOD);
        // NOOP for Augusta
        logger.exiting(CLASSNAME,METHOD);
    }

    public final String getAuthToken() {
        // not implemented for Augusta
        return "";
    }

    /**
     * Static so the factory can find the user before any client exists; System.getProperty returns
     * null when the property is unset.
     */
    public static String findUserIdForRESTCall() {
        String METHOD = "findUserIdForRemoteCall";
        logger.entering(CLASSNAME, METHOD);

        String userid = System.getProperty("com.ibm.stg.augusta.sysmgr.user");
        logger.exiting(CLASSNAME, METHOD, userid);
		 return userid;
    }
}
