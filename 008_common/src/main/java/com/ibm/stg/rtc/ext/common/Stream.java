/*
 * Represents one stream entry of an internal release, reading its name and uuid from a process
 * configuration element at construction. A null element raises IllegalArgumentException, and a
 * missing or empty name or uuid raises IllegalStateException. As a result, every constructed
 * Stream has both values set.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessConfigurationElement;

public class Stream {
	
	private String name;
	private String uuid;
	private InternalRelease ir;
	private IProcessConfigurationElement element;
	
	public Stream(InternalRelease internalRelease, IProcessConfigurationElement element) {
		if( element == null ) {
			throw new IllegalArgumentException("Stream constructor cannot accept a null element");
		}
		this.element = element;
		this.name = getRequiredAttribute(element, "name");
		this.uuid = getRequiredAttribute(element, "uuid");
		// The owning release is stored without a null check.
		this.ir = internalRelease;
	}
	
	private String getRequiredAttribute(IProcessConfigurationElement element, String attribute) {
		String value = element.getAttribute(attribute);
		if( value == null || value.length() == 0 ) {
			throw new IllegalStateException("Each stream element must contain a '" + attribute + "' attribute.");
		}
		return value;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * SCMHelper compares this string with a workspace's UUID value to decide whether that
	 * workspace is this stream.
	 */
	public String getUuid() {
		return uuid;
	}
	
	public InternalRelease getOwningInternalRelease() {
		return ir;
	}
}
