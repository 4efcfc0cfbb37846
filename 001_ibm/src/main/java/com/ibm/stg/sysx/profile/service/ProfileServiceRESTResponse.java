package com.ibm.stg.sysx.profile.service;

import com.ibm.itme.sysprofs.cli.ExitStatus;
import com.ibm.json.java.JSON;
import com.ibm.stg.sysx.profile.util.ExitStatusException;
import com.ibm.sysmgmt.utils.Copyright;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

@Copyright(value = "\n\nLicensed Materials - Property of Example Corp\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ProfileServiceRESTResponse {

	/**
	 * Tells success apart from failure, whatever the HTTP status is.
	 */
	public static enum ResponseCategory { SUCCESS, SUCCESS_WITH_WARNING, ERROR }

	/**
	 * Each message must be unique, because getResponseCode looks codes up by message text. Several
	 * errors share BAD_REQUEST, so clients have to read the message to tell them apart.
	 */
	public static enum ResponseCode {
		RESOURCE_MODIFIED_NO_CONTENT  (Response.Status.NO_CONTENT,					ResponseCategory.SUCCESS,				"service_operational_no_content"),
		SUCCESS                       (Response.Status.OK,							ResponseCategory.SUCCESS,				"service_operational"), 
		INVALID_REQUEST               (Response.Status.BAD_REQUEST,					ResponseCategory.ERROR,					"service_error_invalid_request"), 
		RESOURCE_NOT_FOUND            (Response.Status.NOT_FOUND,					ResponseCategory.ERROR,					"service_error_resource_not_found"), 
		NAME_IN_USE                   (Response.Status.BAD_REQUEST,					ResponseCategory.ERROR,					"service_error_name_in_use"), 
		POOL_IN_USE                   (Response.Status.BAD_REQUEST,					ResponseCategory.ERROR,					"service_error_pool_in_use"), 
		TEMPLATE_IN_USE               (Response.Status.BAD_REQUEST,					ResponseCategory.ERROR,					"service_error_template_in_use"),
		UNKNOWN_ERROR                 (Response.Status.BAD_REQUEST,					ResponseCategory.ERROR,					"service_error_unknown_error"), 
		INTERNAL_PROBLEM              (Response.Status.INTERNAL_SERVER_ERROR,		ResponseCategory.ERROR,					"service_error_internal_problem"), 
		NO_SERVER_SETTINGS            (Response.Status.INTERNAL_SERVER_ERROR,		ResponseCategory.ERROR,					"service_error_no_server_settings"),
		TARGET_IN_WRONG_STATE         (Response.Status.CONFLICT,                    ResponseCategory.ERROR,     		    "service_error_target_wrong_state");		

		private final Status restStatus;
		private final ResponseCategory category;
		private final String message;
		
		private ResponseCode(Status status, ResponseCategory respClass, String message) {
			this.restStatus = status;
			this.category = respClass;
			this.message = message;
		}
		
		/**
		 * Linear search that returns the first code whose message equals the text. It returns null
		 * when none matches. A null text gives null, not an exception.
		 */
		public static ResponseCode getResponseCode(String text) {
			ResponseCode[] codes = ResponseCode.values();
			for(ResponseCode code : codes) {
				if(code.getMessage().equals(text)){
					return code;
				}
			}
			return null;
		}
		
		public Status getRESTStatus() {
			return this.restStatus;
		}
		public ResponseCategory getRespClass() {
			return this.category;
		}
		public String getMessage() {
			return this.message;
		}
		
		/**
		 * No escaping is done; the current messages need none.
		 */
		public String getMessageJson() {
			return "{\"message\":\"" + getMessage() + "\"}";
		}
	}
	
	/***
	 * Identifies whether the passed in text is the message of a response code.
	 */
	public static boolean isResponseCode(String text) {
		return ResponseCode.getResponseCode(text) != null;
	}
	
	/***
	 * If the text is JSON or a number, an OK response carrying it is returned.
	 * If it is a response code message, a response built from that response
	 * code is returned. Otherwise an internal server error response with the
	 * text as entity is returned.
	 */
	public static Response createResponse(String body) {
		Response response = null;
		// Numbers are checked first, so text such as "42" or "NaN" is sent as an OK JSON body. It
		// is not matched against the response codes.
		if(isJsonStringOrNumber(body)) {
			response = Response
					.ok(body, MediaType.APPLICATION_JSON)
					.build();
		} else {		
			ResponseCode myResponse = ResponseCode.getResponseCode(body);
		    if(myResponse == null) {
		    	response = Response
		    			.status(Response.Status.INTERNAL_SERVER_ERROR)
		    			.entity(body)
		    			.build();
		    }
		    else {
		    	response = createResponse(myResponse);
		    }
		}
		return response;
	}
	
	/***
	 * Null or empty text gives an internal server error response. JSON text
	 * is returned as an OK response. A response code message gives a response
	 * built from that response code. Any other text is wrapped as the id in a
	 * JSON body of an OK response.
	 */
	public static Response createResponseEnsureJSONBody(String body) {
		Response response = null;
		String jsonResponseBody = null;
		// Empty text is handled before any JSON parse.
		if(body == null || body.isEmpty())
			response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		else if(isJsonString(body))
			response = Response
					.ok(body, MediaType.APPLICATION_JSON)
					.build();
		else {		
			ResponseCode myResponse = ResponseCode.getResponseCode(body);
		    if(myResponse == null) {
		    	// The body is placed in the JSON without escaping, so quotes in the text produce
		    	// invalid JSON.
		    	jsonResponseBody = "{\"id\":\"" + body + "\"}";
		    	response = Response
		    			.ok(jsonResponseBody, MediaType.APPLICATION_JSON)
		    			.build();
		    }
		    else {
		    	response = createResponse(myResponse);
		    }
		}
		return response;
	}

	/***
	 * Builds a response with the status of the response code; the body is the
	 * code's message JSON unless the status is NO_CONTENT.
	 */
	public static Response createResponse(ResponseCode resp) {
		// A 204 response must have no entity, so the message JSON is dropped.
		if(resp.getRESTStatus() == Response.Status.NO_CONTENT) {
			return Response.status(resp.getRESTStatus()).build();
		}
		
		return Response.status(resp.getRESTStatus())
			   .entity(resp.getMessageJson())
			   .build();
	}
	
	/***
	 * Maps the exit status code to a response code and builds its response.
	 */
	public static Response createResponse(ExitStatusException exitStatus) {
		
		// Any exit code not listed, including 12, falls through to UNKNOWN_ERROR, which sends 400.
		ResponseCode respCode = ResponseCode.UNKNOWN_ERROR;
		
		switch (exitStatus.getCode()) {
		case ExitStatus.SUCCESS:
			respCode = ResponseCode.SUCCESS;
			break;
		case ExitStatus.USAGE:
		case ExitStatus.INVALID_PARM_VALUE:
		case ExitStatus.ALREADY_ASSIGNED:
		case ExitStatus.PROFILE_UNASSIGNED:
		case ExitStatus.ENDPOINT_HAS_PROFILE:
		case ExitStatus.FORM_FACTOR_MISMATCH:
		case ExitStatus.BLOCKED_BY_ANOTHER_DEPLOY:
		case ExitStatus.TARGET_NOT_SUPPORTED:
		case ExitStatus.LOCATION_NOT_DEPLOYED:
			respCode = ResponseCode.INVALID_REQUEST;
			break;
		case ExitStatus.DEPLOY_FAILED:
			respCode = ResponseCode.UNKNOWN_ERROR;
			break;
		case ExitStatus.NO_PROFILE:
		case ExitStatus.LOCATION_NOT_FOUND:
		case ExitStatus.NO_PATTERN:
			respCode = ResponseCode.RESOURCE_NOT_FOUND;
			break;
		case ExitStatus.INTERNAL:
		case ExitStatus.UNKNOWN:
			respCode = ResponseCode.INTERNAL_PROBLEM;
			break;		
		case ExitStatus.CANNOT_DEPLOY_TO_STANDBY_SERVER:
			respCode = ResponseCode.TARGET_IN_WRONG_STATE;				
			break;
		default:
			break;
		}
		
		return createResponse(respCode);
	}

	private static boolean isJsonStringOrNumber(String value) {
		if(value == null)
			return false;
		try {  
			// Double.parseDouble also accepts text like "1e3", "Infinity" and "NaN", so these
			// count as numbers.
			Double.parseDouble(value);
			return true;
		} catch(NumberFormatException nfe) {
			return isJsonString(value);
		}
	}

	/**
	 * Any parse exception, including one from null, counts as not JSON.
	 */
	private static boolean isJsonString(String json) { 
		try { 
			JSON.parse(json);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/* Create a JSON string in the correct format, using error constants mapped to message keys */
	public static String createJSON(boolean failedOp, String message) {

		// The result on success always holds a message or an id, so "{}" is only a starting value.
		String output = "{}";
		String successPOST = "{\"id\":\"#\"}";

		// was there an error detected? 
		if (failedOp) {

			ResponseCode respCode = ResponseCode.getResponseCode(message);
			if (respCode != null) {
				output = respCode.getMessageJson();
			} else {
				// Failure text that is not a response code message is not passed on. It becomes
				// the unknown-error message.
				output = ResponseCode.UNKNOWN_ERROR.getMessageJson();
			}

		} else {

			// success: JSON messages pass through, the no-content code gives its
			// message JSON, and anything else is taken as the id of a created resource.

			if(isJsonString(message)) {
				output = message;
			} else if (ResponseCode.RESOURCE_MODIFIED_NO_CONTENT.getMessage().equals(message)) {
				output = ResponseCode.RESOURCE_MODIFIED_NO_CONTENT.getMessageJson();
			} else {
				// The message is inserted without escaping. A null message here would throw,
				// because isJsonString is false for null and replace does not accept null.
				output = successPOST.replace("#", message); 
			}
		}

		return output;
	}
}
