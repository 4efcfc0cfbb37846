package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

@Copyright(
      value = "\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013" +
              " All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or" +
              "\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class PhysicalConnector implements Serializable
{
	private static final long serialVersionUID = 20121031L;
	
	/**
	 * The ID of the physical connector
	 */
	private String id;
	
	/**
	 * The module bay offset of the connector
	 */
	private int moduleBayOffset;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the moduleBayOffset
	 */
	public int getModuleBayOffset() {
		return moduleBayOffset;
	}

	/**
	 * @param moduleBayOffset the moduleBayOffset to set
	 */
	public void setModuleBayOffset(int moduleBayOffset) {
		this.moduleBayOffset = moduleBayOffset;
	}

}
