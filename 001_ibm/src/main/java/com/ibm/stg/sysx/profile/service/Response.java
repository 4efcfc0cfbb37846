/*
 * Holds the content, content type and numeric status of a profile service reply as a mutable value
 * object; content type starts as text/plain and status as -1 until a constructor or setter
 * supplies one.
 */
package com.ibm.stg.sysx.profile.service;

import javax.ws.rs.core.MediaType;

/** 
 * Response - Class used to represent the response of 
 * a ProfileService request.
 */
public class Response {
	
	private String content;
	private String contentType = MediaType.TEXT_PLAIN;
	/**
	 * -1 marks that no status was set; only the three-argument constructor or setStatus replace
	 * it.
	 */
	private int status = -1;
	
	@SuppressWarnings("unused")
	private Response() {};
	
	public Response(String content) {
		this();
		this.content = content;
	}
	
	public Response(boolean failed, String message) {
		this();
		this.content = message;
	}
	
	public Response(boolean failed, String message, int status) {
		this();
		this.content = message;
		this.status = status;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContentType(String type) {
		contentType = type;
	}
	
	public String getContentType() {
		return contentType;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
}
