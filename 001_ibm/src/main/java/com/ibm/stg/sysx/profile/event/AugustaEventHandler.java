/*
 * Implements the event-handler contract by turning each event into an ID plus string arguments and
 * sending them as a JSON body in a PUT to the REST client's connection context URI followed by
 * /events. Both createEvent overloads collect their arguments through getSubstituteValues,
 * inherited from EventHandlerBase, while audit passes its strings straight through; all three
 * paths end in raiseEvent. A client is fetched from RestClientFactory for each event, and failures
 * are logged rather than thrown, so callers do not learn whether an event was delivered.
 */
package com.ibm.stg.sysx.profile.event;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

@Copyright(
	     "\n\nLicensed Materials - Property of IBM\n\n"
	   + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
	   + "US Government Users Restricted Rights - Use, duplication or\n"
	   + "disclosure restricted by GSA ADP Schedule Contract with\n"
	   + "IBM Corp.\n\n\n")

public class AugustaEventHandler extends EventHandlerBase {

    // Initialize logger
    private static final String CLASSNAME = AugustaEventHandler.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger( "com.ibm.stg.sysx.profile.event" );

    /**
     * Appended to the connection context URI; the two keys below name the JSON fields of the
     * request body.
     */
    private static final String EVENT_URI_SUFFIX = "/" + "events";
    private static final String EVENT_ID_KEY = "eventID";
    private static final String EVENT_SUB_VARS_KEY = "args";


    public void createEvent( EventType eventType, EndPoint endpoint, Object... objects ) {
    	final String METHOD = "createEvent";
        logger.entering( CLASSNAME, METHOD, eventType, endpoint, objects);

        String eventID = eventType.getEventID();
        List<String> substitutionVarList = getSubstituteValues( eventType, endpoint, objects );
        String[] substitutionVarArr = null;
        // A null or empty list leaves the array null, which makes raiseEvent omit the args field
        // rather than send an empty array. Example: a list ["srv1", "pat2"] becomes args
        // ["srv1","pat2"], in the same order.
        if ( ( substitutionVarList != null ) && ( !substitutionVarList.isEmpty() ) ) {
        	substitutionVarArr = new String[substitutionVarList.size()];
        	for ( int i = 0; i < substitutionVarList.size(); i++ ) {
        		substitutionVarArr[i] = substitutionVarList.get( i );
        	}
        }

        raiseEvent(eventID, substitutionVarArr);

        logger.exiting( CLASSNAME, METHOD );
    }

    /**
     * Forwards with a null endpoint, so getSubstituteValues gets only the event type and the extra
     * objects.
     */
    public void createEvent( EventType eventType, Object... objects ) {
    	final String METHOD = "createEvent";
        logger.entering( CLASSNAME, METHOD, eventType, objects);

        // No endpoint available for this event
        createEvent( eventType, null, objects );

        logger.exiting( CLASSNAME, METHOD );
    }

    public void audit( AuditEventType auditType, String... vars ) {
    	final String METHOD = "audit";
        logger.entering( CLASSNAME, METHOD, auditType, vars);

        String eventID = auditType.getEventID();
        // Passed unchanged: calling audit with no strings yields an empty varargs array, so the
        // body then carries an empty args array, unlike createEvent with no values.
        String[] substitutionVarArr = vars;

        raiseEvent(eventID, substitutionVarArr);

        logger.exiting( CLASSNAME, METHOD );
    }

    protected void raiseEvent(String eventID, String[] substitutionVarArr) {
    	final String METHOD = "postEvent";
        logger.entering( CLASSNAME, METHOD, eventID, substitutionVarArr);

        // A null ID sends nothing and is logged only at INFO.
        if (eventID != null) {
            RestClient restClient = RestClientFactory.getRestClient();

            String restURL = restClient.getConnectionContextURI( ) + EVENT_URI_SUFFIX;
        	JSONObject obj = new JSONObject();
        	obj.put(EVENT_ID_KEY, eventID);
        	if (substitutionVarArr != null) {
        		JSONArray objArr = new JSONArray();
        		for (int i = 0; i < substitutionVarArr.length; i++) {
        			objArr.add(substitutionVarArr[i]);
        		}
        		obj.put(EVENT_SUB_VARS_KEY, objArr);
        	}
        	String requestBody = obj.toString();

        	try {
        		logger.logp( Level.FINE, CLASSNAME, METHOD, "About to invoke REST API: ",  restURL, " with request body: ", requestBody);

        		// The result of processRequest is not used; only an exception changes what is
        		// logged.
        		restClient.processRequest( restURL, "PUT", requestBody, null );

        		logger.logp( Level.FINEST, CLASSNAME, METHOD, "After invocation of REST API: ",  restURL, " with request body: ", requestBody);
        	}
        	catch ( IOException e ) {
        		logger.logp( Level.WARNING, CLASSNAME, METHOD, "IOException caught while invoking REST API: ",  restURL, " with request body: ", requestBody, e );
        	}
        	catch ( Exception e ) {
        		// Any exception other than IOException lands here; neither catch rethrows, so
        		// raiseEvent returns normally after any failure.
        		logger.logp( Level.WARNING, CLASSNAME, METHOD, "Exception caught while invoking REST API: ",  restURL, " with request body: ", requestBody, e );
        	}
        }
        else {
        	logger.logp( Level.INFO, CLASSNAME, METHOD, "Could not raise Augusta event; event ID is null");
        }


        logger.exiting( CLASSNAME, METHOD );
    }

}
