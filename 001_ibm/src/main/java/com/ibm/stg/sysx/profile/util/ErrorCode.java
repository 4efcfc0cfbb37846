package com.ibm.stg.sysx.profile.util;

import com.ibm.sysmgmt.utils.Copyright;

/**
 * Enum for error codes for tracking task failures.
 * Enum values give a descriptive message that can be used in logging for the task.
 */
@Copyright("\n\nLicensed Materials - Property of Exemplar\n\n(C) Copyright Exemplar Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExemplar Corp.\n\n\n")
public enum ErrorCode {
	 /**
	  * Each constant carries a fixed message that callers read through getMessage or
	  * getMessageJson; the names, not the messages, distinguish the codes.
	  */
	 SUCCESS("Operation successful")
	,SERVER_ASSIGN_PROFILE_FAILED("Failure to assign profile to server")
	,CMM_ASSIGN_PROFILE_FAILED("Failure to assign profile to chassis server")
	,SERVER_RESTART_FAILED("Failed to restart server")
	,RESET_TO_DEFAULTS_FAILED("Failed resetting server to defaults")
	,SERVER_POWER_OFF_FAILED("Failed powering server off")
	,SERVER_POWERED_OFF("Server is already powered off")
	,SERVER_DISABLE_PROFILE_MODE_FAILED("Failed disabling profile mode")
	,UNKNOWN_ERROR("service_error_unknown_error")
	,JSON_PARSING_ERROR("An error occured while parsing the json string")
	,POOL_NAME_IN_USE("Pool name in use")
	,NO_STANDBY_POOL_SERVERS("No standby pool servers available for failover.")
	,FAILOVER_MONITORING_NOT_STARTED("Failover monitoring not started for server.")
	,NO_PROFILE_ASSIGNED("Failover monitoring can not start because there is not profile assigned to the failed server.")
	,NO_STANDBY_POOL_SERVERS_MATCHING_FORM_FACTOR("No standby pool servers available that match form factor for failed server.")
	,NO_OID_FOUND("Endpoint does not have an OID set. Please ensure inventory is up to date.")
	,SERVER_NOT_FOUND_IN_INVENTORY("Server could not be found inventory. Please ensure inventory is up to date.")
	,INVALID_FAILOVER_POLICY_ATTRIBUTES("Failover policy contained invalid failover policy server attributes.")
	,NULL_FAILOVER_POLICY("Failover policy is null for monitored server.")
	,FAILOVER_FAILED("Failover not allowed, criteria not met.")
	,NO_MONITORED_ENDPOINT("Failover monitoring not started for server.")
	,NO_MONITORED_POOL_EXISTS("No monitored pool exists.")
	,POOL_NOT_FOUND("Pool not found.")
	,NO_STANDBY_POOL_ASSIGNED("No standby pool assigned to server. ");
	
	/**
	 * Set once in the constructor, so every constant's message is fixed for the life of the
	 * program.
	 */
	private final String message;
	
	/**
	 * Enum value constructor
	 * @param message
	 */
	private ErrorCode(String message) {
		this.message = message;
	}
	
	/**
	 * Getter for error message
	 * @return String message value for error code
	 */
	public String getMessage() {
		return message;
	}

    /**
     * Getter to retrieve message in json format.
     * 
     * @return String message in the form {"message":"getMessage()"}.
     */
    public String getMessageJson() {
        // The message is inserted without escaping, so a message holding a quote or backslash
        // would yield invalid JSON; for SUCCESS the result is {"message":"Operation successful"}.
        return "{\"message\":\"" + getMessage() + "\"}";
    } // getMessageJson
} // ErrorCode
