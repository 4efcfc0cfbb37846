package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.logging.Level;

/**
 * This class captures the Augusta specific methods for managing a compute node.
 *
 */
@Copyright(
        "\n\nLicensed Materials - Property of IBM\n\n"
                +
                "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
                +
                "US Government Users Restricted Rights - Use, duplication or\n"
                +
                "disclosure restricted by GSA ADP Schedule Contract with\n"
                +
                "IBM Corp.\n\n\n")

public class AugustaComputeNodeManager implements ComputeNodeManager {
    
	// Initialize the class name and other initialization
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.activation.AugustaComputeNodeManager";
    /**
     * CLASSNAME is a hard-coded string, so it will not follow a rename of the class, unlike the
     * logger key.
     */
    private static final CPLogger logger = LoggerFactory.getLogger(AugustaComputeNodeManager.class.getPackage().getName());
    /**
     * These static fields are not final, so any code in the class could reassign them.
     */
    private static String AUGUSTA_COMPUTE_NODE_API_PATH = "/node";   
    private static String AUGUSTA_COMPUTE_NODE_RESTART_VALUE = "powerCycleSoft";   
    private static String AUGUSTA_PROFILE_ACTIVATION_DEACTIVATE_VALUE = "disabled";
    
    // Create an enum to hold the different Compute Node operations
    private enum ComputeNodeOperation {
    	/**
    	 * The description is put into log text as "Unable to <description> for server"; toString
    	 * returns the constant name instead.
    	 */
    	RESTART_SERVER("restart server"),
    	POWER_OFF_SERVER("power off server"),
    	RESET_TO_DEFAULTS("reset to defaults"),
    	DISABLE_PROFILE_MODE("disable profile mode");
    	
    	// Initialize the description of the compute node operation
    	private String description = null;
        ComputeNodeOperation(String desc) {
        	description = desc;
    	}
        public String getDescription() {
            return description;
    	}
        public String toString() {
            return this.name();
    	}
    }
    
    private EndPoint endPoint = null;
    
    /**
     * Constructor for the Augusta compute node manager object
     * @param ep {@link EndPoint} representing the server managed by this Augusta compute node manager object 
     */
    public AugustaComputeNodeManager(EndPoint ep) {
    	// endPoint is not checked for null; each operation that builds a path dereferences it and
    	// would throw.
    	endPoint = ep;
    }

    /**
     * Restart the server managed by this Augusta compute node manager object. 
     * @return {@link ReturnCode} of the request
     */
    @Override
    public ReturnCode restartServer() {
    	// Initialize the method name and return code
        final String METHOD = "restartServer";
        logger.entering(CLASSNAME, METHOD);
        // Replaced by the helper's result, so this initial value is only a placeholder.
        ReturnCode rc = new ReturnCode(ErrorCode.SUCCESS);
        
        // Initialize the path URI and build up the body of the request
        String restartServerRESTURIPath = AUGUSTA_COMPUTE_NODE_API_PATH + '/' + endPoint.getUuid();
        ComputeNodeRequest requestBody = new ComputeNodeRequest();
        requestBody.setPowerState(AUGUSTA_COMPUTE_NODE_RESTART_VALUE);
        // Serialize the request data and issue the PUT request
        rc = serializeJSONAndIssuePUTRequest(restartServerRESTURIPath, requestBody, ComputeNodeOperation.RESTART_SERVER);

        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Power off the server managed by this Augusta compute node manager object. 
     * @return {@link ReturnCode} of the request
     */
    @Override
    public ReturnCode powerOffServer() {
    	// Initialize the method name and return code
        final String METHOD = "powerOffServer";
        logger.entering(CLASSNAME, METHOD);
        ReturnCode rc = new ReturnCode(ErrorCode.SUCCESS);
        
        // TODO: Add implementation here to power off the Augusta server
        
        logger.exiting(CLASSNAME, METHOD, rc);
        // Reports SUCCESS without contacting the server.
        return rc;
    }

    /**
     * Reset the profile on the server managed by this Augusta compute node manager object. 
     * @return {@link ReturnCode} of the request
     */
    @Override
    public ReturnCode resetToDefaults() {
    	// Initialize the method name and return code
        final String METHOD = "resetToDefaults";
        logger.entering(CLASSNAME, METHOD);
        ReturnCode rc = new ReturnCode(ErrorCode.SUCCESS);
        
        // TODO: Add implementation here to (unconfigure) reset the Augusta server to defaults
        
        logger.exiting(CLASSNAME, METHOD, rc);
        // Reports SUCCESS without contacting the server.
        return rc;
    }

    /**
     * Disable the profile mode on the server managed by this Augusta compute node manager object. 
     * @return {@link ReturnCode} of the request
     */
    @Override
    public ReturnCode disableProfileMode() {
    	// Initialize the method name and return code
        final String METHOD = "disableProfileMode";
        logger.entering(CLASSNAME, METHOD);
        ReturnCode rc = new ReturnCode(ErrorCode.SUCCESS);
        
        // Initialize the path URI and build up the body of the request
        String disableProfileModeRESTURIPath = AUGUSTA_COMPUTE_NODE_API_PATH + '/' + endPoint.getUuid();
        ProfileActivationRequest requestBody = new ProfileActivationRequest();
        // Uses the same /node/{uuid} path as restart; only the body field differs.
        requestBody.setProfileMode(AUGUSTA_PROFILE_ACTIVATION_DEACTIVATE_VALUE);
        // Serialize the request data and issue the PUT request
        rc = serializeJSONAndIssuePUTRequest(disableProfileModeRESTURIPath, requestBody, ComputeNodeOperation.DISABLE_PROFILE_MODE);
        
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }
    
    /**
     * Serialize the specified request object into a JSON string, and then issue a PUT request to Augusta Data Management to perform the specified operation.
     * @param uriPath the URI of the REST request
     * @param requestBodyObj the request body to serialize
     * @param operation the {@link ComputeNodeOperation} to perform on the targeted server
     * @return the {@link ReturnCode} of the request
     */
    private ReturnCode serializeJSONAndIssuePUTRequest(String uriPath, Object requestBodyObj, ComputeNodeOperation operation) {
    	// Initialize the method name and return code
    	final String METHOD = "serializeJSONAndIssueRequest";
        // The logged method name differs from the real method name, so trace searches must use
        // "serializeJSONAndIssueRequest".
        logger.entering(CLASSNAME, METHOD, uriPath, requestBodyObj, operation);
        ReturnCode rc = new ReturnCode(ErrorCode.SUCCESS);
        // Stays null if the body is null or serialization fails, and then no request is sent.
        String requestBodyStr = null;
        
        // Serialize the request body object
        if(requestBodyObj != null) {
            try {
            	requestBodyStr = JsonSerializer.DEFAULT.serialize(requestBodyObj);
            }
            // Create catch block for a SerializeException
            catch(SerializeException e) {
	        	logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to ", operation.getDescription(), " for server: ", this.endPoint.getUuid(), "; SerializeException caught serializing request parameters", e);
	        	// Every failure maps to SERVER_RESTART_FAILED, even for disable profile mode.
	        	rc = new ReturnCode(ErrorCode.SERVER_RESTART_FAILED);
            }
        }
        
        // If the serialized request body is not empty issue the request
        if((requestBodyStr != null) && !(requestBodyStr.isEmpty())) {
	        // Create the restClient
	        RestClient restClient = RestClientFactory.getRestClient();
	        // Create the URI to use for issuing the REST request
	        String fullRESTURIPath = restClient.getConnectionContextURI() + uriPath;
	        // Issue the REST request using the PUT method
	        try {
	            // The log text says "restart server" whatever the operation is.
	            logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to restart server using URI: ", fullRESTURIPath);
	            // The response is ignored; only an IOException counts as failure, so an error
	            // status in the response still returns SUCCESS.
	            restClient.processRequest(fullRESTURIPath, "PUT", requestBodyStr, null);
	        // Log a warning if an IOException occurred and set the return code
	        } catch(IOException ioException) {
	        	logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to ", operation.getDescription(), " for server: ", this.endPoint.getUuid(), "; IOException caught issuing REST request to Augusta Data Management to ", operation.getDescription(), ioException);
	        	rc = new ReturnCode(ErrorCode.SERVER_RESTART_FAILED);
	        }
        }
        
        // Exit from the method and return
        logger.exiting(CLASSNAME, METHOD, rc);
        // Returns SUCCESS unless serialization or the PUT threw.
        return rc;
    }
}
