package com.ibm.stg.sysx.profile.restclient;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.RestResponse;

import java.io.IOException;
import java.util.Map;

/**
 * This class is the REST client object returned for internal Config Patterns
 * platforms, for which authentication is not required to call the REST APIs.
 * 
 * This class complies with the {@link RestClient} interface to allow a common
 * API to process REST calls on all platforms.
 * 
 */
public class NoopRestClient implements RestClient{
	
	private static final String CLASSNAME = NoopRestClient.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger(RestClient.class.getPackage().getName());
	  
    public String getConnectionContextURI() {
        return "https://"+SERVER_NAME;    
    }

    /**
     * Returns an empty RestResponse; no request is issued
     */
	public RestResponse processRequest(String resourceUri, String method, Object requestBody, Map<String, String> requestHeaders) throws IOException {
		String METHOD = "processRequest";
        logger.entering(CLASSNAME, METHOD, "resourceUri = ",resourceUri,", method = ",method,", requestBody = ",requestBody,", requestHeaders = ",requestHeaders);
        // Callers always get a non-null response object, even though nothing is sent.
        RestResponse restURIResponse = new RestResponse();
        logger.exiting(CLASSNAME, METHOD, restURIResponse);
		return restURIResponse;
	}

	/**
	 * The password is ignored, and getAuthToken stays "".
	 */
	public final void setPassword(String pwd) {
        final String METHOD="setPassword";
        logger.entering(CLASSNAME,METHOD);
        // NOOP
        logger.exiting(CLASSNAME, METHOD);
    }
	
	/**
	 * Always "", never null.
	 */
	public final String getAuthToken() {
		final String METHOD="getAuthToken";
		logger.entering(CLASSNAME,METHOD);

		// not implemented for internal Config Pattern REST API platforms
		final String authToken = "";

		logger.exiting(CLASSNAME, METHOD, authToken);
		return authToken;
	}

}
