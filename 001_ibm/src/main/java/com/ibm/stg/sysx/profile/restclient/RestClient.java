package com.ibm.stg.sysx.profile.restclient;

import com.ibm.stg.sysx.profile.util.RestResponse;

import java.io.IOException;
import java.util.Map;

/**
 * This Interface specifies APIs that must be exposed by any class that extends 
 * the functionality to make REST or similar calls on any supported platform
 * 
 */
public interface RestClient {
    /** Server name is localhost */
    public static final String SERVER_NAME = "localhost";
    
    // always set content type to JSON
    public static final String CONTENT_TYPE = "application/json";

    // Get connection string where REST APIs live
    public String getConnectionContextURI();

    // Process a REST APi using proper security for the platform on which we're running
	public RestResponse processRequest(String resourceUri, String method, Object requestBody, Map<String, String> requestHeaders) throws IOException;

	// Set password to be used for REST API authentication
	public void setPassword(String password);
	
	/**
	 * Returns the value sent as the Authorization header. FSM returns null when no credentials are
	 * set, while the other clients return "".
	 */
	public String getAuthToken();
}
