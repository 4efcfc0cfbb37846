package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint;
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

/**
 * This class captures the Augusta specific methods for saving the activation 
 * status on EndPoints that are Augusta servers.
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

public class AugustaActivationAgent implements ActivationAgent {
    
	// Initialize the class name and other initialization
    private static final String CLASSNAME = AugustaActivationAgent.class.getCanonicalName();
    /**
     * This logger is not final, unlike the one in the factory.
     */
    private static CPLogger logger = LoggerFactory.getLogger(AugustaActivationAgent.class.getPackage().getName());
    private String statusURI = null;
    private ProfileActivationTaskLog taskLog = null;
    
    public AugustaActivationAgent(ProfileActivationTaskLog log, String newURI) {
        taskLog = log;
        statusURI = newURI;
    }
    
    public AugustaActivationAgent() {
    	this.taskLog = null;
    	this.statusURI = null;
    }

    /**
     * Update the activation status on the specified EndPoint
     * @param ep the {@link EndPoint} representing the server on which we want to update activation status
     */
    @Override
    public void updateActivationStatus(EndPoint ep){
    	// Initialize the name of the method and other initialization
        final String METHOD = "updateActivationStatus";
        logger.entering(Level.FINEST, CLASSNAME, METHOD, ep);
        
        // If the task log is null log a warning and return
        if(taskLog == null){
            // Inside this block taskLog is always null, so the message is always set and the fail
            // call below never runs. The task is not marked failed.
            String logMsg = "";
            if (taskLog == null) {
                logMsg = "Could not update activation status for EndPoint because ProfileActivationTaskLog is null";
            }
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
            if(taskLog != null) {
                taskLog.fail("ERROR_ACTIVATION_ERROR_TEXT", logMsg);
            }
            logger.exiting(CLASSNAME,  METHOD);
            return;
        }
        
        // If the end point is null log a warning, fail the task and return
        if(ep == null){
            String logMsg = "Could not update activation status for EndPoint because EndPoint is null";
            logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
            // Only reached with a non-null taskLog, so the task is failed here before returning.
            taskLog.fail("ERROR_ACTIVATION_ERROR_TEXT", logMsg);
            logger.exiting(CLASSNAME,  METHOD);
            return;
        }
        
        // Create the rest client object
        RestClient restClient = RestClientFactory.getRestClient();
        // Create the URI to use for issuing the REST request
        String fullRESTURIPath = restClient.getConnectionContextURI() + this.statusURI;
        // Set up some variables that will be used in the REST action and initialize the objects
        String responseJSON = "";
        // If the parse fails, currMsg stays null. Execution still continues, and the
        // endpoint is saved with status 0 after the task was failed.
        RestResponse resp = null;
        StatusMsg currMsg = null;
        // Get the current activation status from Augusta Data Management
        try {
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to retrieve status using URI: ", fullRESTURIPath);
            // Issue the REST request using the GET method
            resp = restClient.processRequest(fullRESTURIPath, "GET", null, null);
            // processRequest is assumed to return a non-null response; a null resp would throw
            // NullPointerException here, outside the caught types.
            responseJSON = resp.getResponseString();
            logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request returned: ", responseJSON);
            // Convert the JSON string into a StatusMsg object
            currMsg = parseStatusResponse(responseJSON);
        // Log a warning if an IOException or ParseException occurred and fail the task
        } catch(IOException ioException) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to retrieve status for endpoint: ", ep.getUuid(), "; IOException caught issuing REST request to Augusta Data Management to retrieve status", ioException);
            // The IOException fails the task and returns, so the save below does not run.
            taskLog.fail("ERROR_CIM_ACTIVATE_FAILED");
            logger.exiting(CLASSNAME,  METHOD);
            return;
        } catch (ParseException parseException) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to parse status for endpoint: ", ep.getUuid(), "; ParseException caught issuing REST request to Augusta Data Management to retrieve status", responseJSON, parseException);
            taskLog.fail("ERROR_CIM_ACTIVATE_FAILED");
        }
        // Log an info message 
        String logMsg = "About to save ActivationStatus: " 
        		+ (currMsg == null ? null : currMsg.state) 
        		+ " and extended status: " 
        		+ (currMsg == null ? null : currMsg.description) 
        		+ " on EndPoint: " 
        		+ ep.getUuid();
        // Null currMsg prints as "null" for both state and description.
        logger.logp(Level.INFO, CLASSNAME, METHOD, logMsg);
        // Update the end point with the new activation state and save the end point
        ep.getStatuses().setActivationStatus(Status.ActivationStatus.mapToStatus(currMsg == null ? 0 : currMsg.id));
        // Saves on every path past the null checks except a failed request, including after a parse
        // failure, so a failed parse overwrites the stored status with the one mapped from 0.
        ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(ep);
        
        // Exit from the method and return     
        logger.exiting(CLASSNAME,  METHOD);
    }
    
    /**
     * Parses the JSON from Augusta containing current activation state.
     * @param responseJSON the JSON from Augusta containing current activation state
     * @return the StatusMsg ojbect representing the JSON from Augusta that was passed in
     * @throws ParseException an exception was thrown during parsing
     */
    public StatusMsg parseStatusResponse(String responseJSON) throws ParseException {
        // Parse the response into a StatusMsg object
        ReaderParser parser = JsonParser.DEFAULT.clone();
        // Any parse failure, including null or malformed JSON, yields an empty StatusMsg, so
        // ParseException is never actually thrown here despite the signature.
        StatusMsg currMsg;
        try {
            // If this is valid JSON, parse into StatusMsg; otherwise use an empty StatusMsg
            currMsg = parser.parse(responseJSON, StatusMsg.class);
        } catch (Exception ex) {
            // An empty StatusMsg carries whatever default id it has, and that id is then mapped by
            // mapToStatus.
            currMsg = new StatusMsg();
        }
        
        return currMsg;
    }
}
