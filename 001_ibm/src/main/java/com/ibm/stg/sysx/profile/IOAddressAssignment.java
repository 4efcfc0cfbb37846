/*
 * Describes one address assignment: the address, the adapter number, and the port and function
 * labels and name it belongs to. The constructor sends each argument through its setter, and an
 * empty function label is stored as "1". All fields stay mutable through public setters.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

@Copyright("\n\nLicensed Materials - Property of Northwind\n\n(C) Copyright Northwind Ltd. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Ltd.\n\n\n")
public class IOAddressAssignment implements Serializable
{
	/**
	 * Fixed stream version; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 20121031L;
	
	private String address = null;
	/**
	 * Defaults matter only if a caller clears them, since the constructor sets every field.
	 */
	private int adapterNumber = 0;
	private String portLabel = "";
	private String functionLabel = "";
	private String functionName = "";
	
	public IOAddressAssignment(
			String address,
			int adapterNum,
			String portLabel,
			String functionLabel,
			String functionName 
	) {
		this.setAddress(address);
		this.setAdapterNumber(adapterNum);
		this.setPortLabel(portLabel);
		// The label is stored first and then replaced only when it is exactly ""; a null label
		// stays null, because equals is called on the literal and cannot throw.
		this.setFunctionLabel(functionLabel);
		// an empty function label defaults to "1"
		if ("".equals(functionLabel))
			this.setFunctionLabel("1");
		this.setFunctionName(functionName);
		return;
	}
	public void setAddress(
			String address
	) {
		this.address = address;
		return;
	}
	public String getAddress() 
	{
		return this.address;
	}
	public void setAdapterNumber(
			int number
	) {
		this.adapterNumber = number;
		return;
	}
	public int getAdapterNumber()
	{
		return this.adapterNumber;
	}
	public void setPortLabel(
			String portLabel
	) {
		this.portLabel = portLabel;
		return;
	}
	
	public String getPortLabel()
	{
		return this.portLabel;
	}
	public void setFunctionLabel(
			String functionLabel
	) {
		this.functionLabel  = functionLabel;
		return;
	}
	public String getFunctionLabel()
	{
		return this.functionLabel;
	}
	public void setFunctionName(
			String functionName
	) {
		this.functionName = functionName;
		return;
	}
	
	public String getFunctionName()
	{
		return this.functionName;
	}

}
