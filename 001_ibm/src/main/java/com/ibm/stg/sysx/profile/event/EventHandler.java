/*
 * Defines the contract for raising platform events and audit records, together with the catalogs
 * of both. Each EventType constant carries an event ID, a text key, a declared count of
 * substitution values and a severity, and can map that severity to a numeric code; each
 * AuditEventType carries an event ID and an action name. Implementations such as
 * AugustaEventHandler read the ID from the chosen constant and send it with string arguments:
 * createEvent derives them from an optional endpoint and extra objects, while audit takes them
 * directly.
 */
package com.ibm.stg.sysx.profile.event;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright(
	     "\n\nLicensed Materials - Property of IBM\n\n"
	   + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
	   + "US Government Users Restricted Rights - Use, duplication or\n"
	   + "disclosure restricted by GSA ADP Schedule Contract with\n"
	   + "IBM Corp.\n\n\n")

public interface EventHandler {

	/**
	 * Three levels used by EventType; getFSMSeverity collapses them into two numeric codes.
	 */
	enum EventSeverity {
		INFO,
		WARNING,
		SEVERE
	}

    /**
     * In every constant the text key is spelled the same as the constant name, and the declared
     * count runs from zero to two.
     */
    enum EventType {

    	// Event ID, Event Text Key, Num Subsitution Values, Severity
    	TEMPLATE_DEPLOYED( "FQXHMCP1105I", "TEMPLATE_DEPLOYED", 2, EventSeverity.INFO ),
    	TEMPLATE_DEPLOY_FAIL( "FQXHMCP1115J", "TEMPLATE_DEPLOY_FAIL", 2, EventSeverity.WARNING ),
    	PROFILE_REDEPLOYED( "FQXHMCP1145I", "PROFILE_REDEPLOYED", 2, EventSeverity.INFO ),
    	PROFILE_REDEPLOY_FAIL( "FQXHMCP1155J", "PROFILE_REDEPLOY_FAIL", 2, EventSeverity.WARNING ),
    	PROFILE_UNASSIGNED( "FQXHMCP1165I", "PROFILE_UNASSIGNED", 2, EventSeverity.INFO ),
    	PROFILE_UNASSIGN_FAIL( "FQXHMCP1175J", "PROFILE_UNASSIGN_FAIL", 2, EventSeverity.WARNING ),
    	FAILOVER_COMPLETE( "FQXHMCP1205I", "FAILOVER_COMPLETE", 2, EventSeverity.INFO ),
    	FAILOVER_FAILED( "FQXHMCP1215M", "FAILOVER_FAILED", 2, EventSeverity.SEVERE ),
    	/**
    	 * These two declare a single substitution value, unlike the failover results above, which
    	 * declare two.
    	 */
    	NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER( "FQXHMCP1255M", "NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER", 1, EventSeverity.SEVERE ),
    	NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL( "FQXHMCP1275J", "NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL", 1, EventSeverity.WARNING ),
    	/**
    	 * The storage reset pair declares no substitution values at all.
    	 */
    	STORAGE_RESET( "FQXHMCP1305I", "STORAGE_RESET", 0, EventSeverity.INFO ),
    	STORAGE_RESET_FAILED( "FQXHMCP1315J", "STORAGE_RESET_FAILED", 0, EventSeverity.WARNING ),

    	/**
    	 * In each group from here on, the name-in-use and not-found events declare one
    	 * substitution value and the remaining events declare two.
    	 */
    	CREATE_TEMPLATE( "FQXHMCP5100I", "CREATE_TEMPLATE", 2, EventSeverity.INFO ),
    	PATTERN_NAME_IN_USE( "FQXHMCP5105J", "PATTERN_NAME_IN_USE", 1, EventSeverity.WARNING ),
    	USE_EXISTING_TEMPLATE( "FQXHMCP5110I", "USE_EXISTING_TEMPLATE", 2, EventSeverity.WARNING ),
    	EDIT_TEMPLATE( "FQXHMCP5120I", "EDIT_TEMPLATE", 2, EventSeverity.INFO ),
    	PATTERN_NOT_FOUND( "FQXHMCP5125J", "PATTERN_NOT_FOUND", 1, EventSeverity.WARNING ),
    	COPY_TEMPLATE( "FQXHMCP5130I", "COPY_TEMPLATE", 2, EventSeverity.INFO ),
    	RENAME_TEMPLATE( "FQXHMCP5140I", "RENAME_TEMPLATE", 2, EventSeverity.INFO ),
    	DELETE_TEMPLATE( "FQXHMCP5150I", "DELETE_TEMPLATE", 2, EventSeverity.INFO ),
    	RENAME_PROFILE( "FQXHMCP5240I", "RENAME_PROFILE", 2, EventSeverity.INFO ),
    	DELETE_PROFILE( "FQXHMCP5250I", "DELETE_PROFILE", 2, EventSeverity.INFO ),
    	DEPLOY_PROFILE( "FQXHMCP5260I", "DEPLOY_PROFILE", 2, EventSeverity.INFO ),
    	CREATE_ADDRESS_POOL( "FQXHMCP5300I", "CREATE_ADDRESS_POOL", 2, EventSeverity.INFO ),
    	ADDRESS_POOL_NAME_IN_USE( "FQXHMCP5305J", "ADDRESS_POOL_NAME_IN_USE", 1, EventSeverity.WARNING ),
    	EDIT_ADDRESS_POOL( "FQXHMCP5320I", "EDIT_ADDRESS_POOL", 2, EventSeverity.INFO ),
    	ADDRESS_POOL_NOT_FOUND( "FQXHMCP5325J", "ADDRESS_POOL_NOT_FOUND", 1, EventSeverity.WARNING ),
    	COPY_ADDRESS_POOL( "FQXHMCP5330I", "COPY_ADDRESS_POOL", 2, EventSeverity.INFO ),
    	RENAME_ADDRESS_POOL( "FQXHMCP5340I", "RENAME_ADDRESS_POOL", 2, EventSeverity.INFO ),
    	DELETE_ADDRESS_POOL( "FQXHMCP5350I", "DELETE_ADDRESS_POOL", 2, EventSeverity.INFO ),
    	CREATE_STANDBY_POOL( "FQXHMCP5400I", "CREATE_STANDBY_POOL", 2, EventSeverity.INFO ),
    	STANDBY_POOL_NAME_IN_USE( "FQXHMCP5405J", "STANDBY_POOL_NAME_IN_USE", 1, EventSeverity.WARNING ),
    	EDIT_STANDBY_POOL( "FQXHMCP5420I", "EDIT_STANDBY_POOL", 2, EventSeverity.INFO ),
    	STANDBY_POOL_NOT_FOUND( "FQXHMCP5425J", "STANDBY_POOL_NOT_FOUND", 1, EventSeverity.WARNING ),
    	COPY_STANDBY_POOL( "FQXHMCP5430I", "COPY_STANDBY_POOL", 2, EventSeverity.INFO ),
    	RENAME_STANDBY_POOL( "FQXHMCP5440I", "RENAME_STANDBY_POOL", 2, EventSeverity.INFO ),
    	DELETE_STANDBY_POOL( "FQXHMCP5450I", "DELETE_STANDBY_POOL", 2, EventSeverity.INFO ),

    	CREATE_PLACEHOLDER_CHASSIS( "FQXHMCP5500I", "CREATE_PLACEHOLDER_CHASSIS", 2, EventSeverity.INFO ),
    	PLACEHOLDER_CHASSIS_NAME_IN_USE( "FQXHMCP5505J", "PLACEHOLDER_CHASSIS_NAME_IN_USE", 1, EventSeverity.WARNING ),
    	EDIT_PLACEHOLDER_CHASSIS( "FQXHMCP5520I", "EDIT_PLACEHOLDER_CHASSIS", 2, EventSeverity.INFO ),
    	PLACEHOLDER_CHASSIS_NOT_FOUND( "FQXHMCP5525J", "PLACEHOLDER_CHASSIS_NOT_FOUND", 1, EventSeverity.WARNING ),
    	COPY_PLACEHOLDER_CHASSIS( "FQXHMCP5530I", "COPY_PLACEHOLDER_CHASSIS", 2, EventSeverity.INFO ),
    	RENAME_PLACEHOLDER_CHASSIS( "FQXHMCP5540I", "RENAME_PLACEHOLDER_CHASSIS", 2, EventSeverity.INFO ),
    	DELETE_PLACEHOLDER_CHASSIS( "FQXHMCP5550I", "DELETE_PLACEHOLDER_CHASSIS", 2, EventSeverity.INFO ),

    	CREATE_POLICY( "FQXHMCP5600I", "CREATE_POLICY", 2, EventSeverity.INFO ),
    	POLICY_NAME_IN_USE( "FQXHMCP5605J", "POLICY_NAME_IN_USE", 1, EventSeverity.WARNING ),
    	EDIT_POLICY( "FQXHMCP5620I", "EDIT_POLICY", 2, EventSeverity.INFO ),
    	POLICY_NOT_FOUND( "FQXHMCP5625J", "POLICY_NOT_FOUND", 1, EventSeverity.WARNING ),
    	COPY_POLICY( "FQXHMCP5630I", "COPY_POLICY", 2, EventSeverity.INFO ),
    	RENAME_POLICY( "FQXHMCP5640I", "RENAME_POLICY", 2, EventSeverity.INFO ),
    	DELETE_POLICY( "FQXHMCP5650I", "DELETE_POLICY", 2, EventSeverity.INFO ),

    	/**
    	 * These failover monitoring events all declare two values; starting and restarting
    	 * monitoring appear under AuditEventType instead.
    	 */
    	EDIT_FAILOVER_MONITORING( "FQXHMCP5720I", "EDIT_FAILOVER_MONITORING", 2, EventSeverity.INFO ),
    	FAILOVER_STANDBY( "FQXHMCP5730I", "FAILOVER_STANDBY", 2, EventSeverity.INFO ),
    	STOP_FAILOVER_MONITORING( "FQXHMCP5750I", "STOP_FAILOVER_MONITORING", 2, EventSeverity.INFO ),
    	REMOVE_FAILOVER_MONITORING( "FQXHMCP5760I", "REMOVE_FAILOVER_MONITORING", 2, EventSeverity.INFO );


        /**
         * Sent as the eventID field of the JSON body by AugustaEventHandler.raiseEvent.
         */
        private final String eventID;
        /**
         * Stored from the constructor's eventText parameter and returned by getEventTextKey.
         */
        private final String eventTextKey;
        // Number of substitution variables for the event, between 0 and 2 (inclusive)
        private final int numSubstituteVals;
        private final EventSeverity severity;

        /**
         * All four values are final, so each constant's data is fixed once the enum is loaded.
         */
        private EventType( String eventID, String eventText, int subVals, EventSeverity severity ) {
            this.eventID = eventID;
            this.eventTextKey = eventText;
            this.numSubstituteVals = subVals;
            this.severity = severity;
        }

        public EventSeverity getSeverity() {
        	return severity;
        }

        public String getEventID() {
            return eventID;
        }

        public String getEventTextKey() {
            return eventTextKey;
        }

        /**
         * Returns the count given as each constant's third argument, which ranges from 0 to 2 in
         * this catalog.
         */
        public int getNumberSubstituteValues() {
            return numSubstituteVals;
        }

    	/**
    	 * Starts from 4 and lowers the code only for WARNING. Example: FAILOVER_FAILED, which is
    	 * SEVERE, yields 4, while PATTERN_NOT_FOUND, a WARNING, yields 3.
    	 */
    	public short getFSMSeverity() {
    		short rc = 4; // Severe/Fatal by default
    		if( severity == EventSeverity.WARNING ) {
    			rc = 3; // Minor
    		}
    		return rc;
    	}


    }

    /**
     * Audit entries carry no severity and no substitution count; the action name matches the
     * constant name in each case, and the caller supplies any strings through audit.
     */
    enum AuditEventType {

	    	// Event ID, Action Name
	    	TEMPLATE_DEPLOY_STARTED( "FQXHMCP1110I", "TEMPLATE_DEPLOY_STARTED" ),
	    	PROFILE_REDEPLOY_STARTED( "FQXHMCP1135I", "PROFILE_REDEPLOY_STARTED"),
	    	VLAN_FAILOVER_MESSAGE( "FQXHMCP1210I", "VLAN_FAILOVER_MESSAGE" ),
	    	STORAGE_RESET_STARTING( "FQXHMCP1300I", "STORAGE_RESET_STARTING" ),

	    	START_FAILOVER_MONITORING( "FQXHMCP5700I", "START_FAILOVER_MONITORING" ),
	    	RESTART_FAILOVER_MONITORING( "FQXHMCP5710I", "RESTART_FAILOVER_MONITORING" ),
	    	START_ALL_FAILOVER_MONITORING( "FQXHMCP5770I", "START_ALL_FAILOVER_MONITORING" ),
	    	RESTART_ALL_FAILOVER_MONITORING( "FQXHMCP5780I", "RESTART_ALL_FAILOVER_MONITORING" ),
	    	STOP_ALL_FAILOVER_MONITORING( "FQXHMCP5790I", "STOP_ALL_FAILOVER_MONITORING" );

        /**
         * Declared in a different order from the constructor parameters, which take the event ID
         * first, matching the order of each constant's arguments.
         */
        private final String actionName;
        private final String eventID;

        private AuditEventType( String eventID, String actionName ) {
            this.eventID = eventID;
            this.actionName = actionName;
        }

        public String getActionName() {
            return this.actionName;
        }

        public String getEventID() {
            return this.eventID;
        }
    }

	/*
	 * Use values in EventHandler.EventType to record a platform Event
	 *
	 */
    public void createEvent( EventType eventType, EndPoint endpoint, Object... objects );

    /**
     * Overload for events with no endpoint; AugustaEventHandler forwards it to the other overload
     * with a null endpoint.
     */
    public void createEvent( EventType eventType, Object... objects );

    /*
     * Use values in EventHandler.AuditEventType to record an Audit event
     */
    public void audit( AuditEventType auditType, String... vars );
}
