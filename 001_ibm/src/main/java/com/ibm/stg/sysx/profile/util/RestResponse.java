/*
 * Holds the outcome of one REST call: any thrown exception, the HTTP status, the body text and the
 * response headers. Until they are set, these are null, 0, an empty string and null. toString()
 * returns only the body, so printing the object shows the server's text rather than the status.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.sysmgmt.utils.Copyright;

import org.apache.http.Header;

@Copyright("\n\nLicensed Materials - Property of Example Systems Inc.\n\n(C) Copyright Example Systems Inc. 2014 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA "
		+ "ADP Schedule Contract with\nExample Systems Inc.\n\n\n")

public class RestResponse {

	private Throwable exception = null;
	/**
	 * A value of 0 means no status has been recorded.
	 */
	private int httpCode = 0;
	private String responseString = "";
	private Header[] headers = null;
	
	public Throwable getException() {
		return exception;
	}
	public void setException(Throwable exception) {
		this.exception = exception;
	}
	public int getHttpCode() {
		return httpCode;
	}
	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public Header[] getHeaders() {
		return headers;
	}
	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}
	@Override
	public String toString() {
		return responseString;
	}
}
