/*
 * Describes one port of an adapter controller configuration: its number, its label, its maximum
 * speed as text, the connector names it offers and the names of the configurations that support
 * it. Like the other adapter beans it is serializable and filled through setters.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.HashSet;

@Copyright(
           "\n\nLicensed Materials - Property of Acme Widgets\n\n(C) Copyright Acme Widgets 2012, 2013 All Rights Reserved.\n\n"+
             "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Widgets.\n\n\n")
public class AdapterControllerPort implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	private String id;
	/**
	 * Stays 0 until setPortNumber is called.
	 */
	private int portNumber;
	private String portLabel;
	private String maxSpeed;
	/**
	 * Both string sets stay null until set, and their getters return the stored sets themselves,
	 * so edits made through them alter this port.
	 */
	private HashSet<String> connectors;
	private HashSet<String> supportedConfigurations;
	public AdapterControllerPort() {}

	public String getId()
	{
		return id;
	}
	public void setId(String newval)
	{
		id = newval;
	}
	public int getPortNumber()
	{
		return portNumber;
	}
	public void setPortNumber(int newval)
	{
		portNumber = newval;
	}
	public String getPortLabel()
	{
		return portLabel;
	}
	public void setPortLabel(String newval)
	{
		portLabel = newval;
	}
	public String getMaxSpeed()
	{
		return maxSpeed;
	}
	public void setMaxSpeed(String newval)
	{
		maxSpeed = newval;
	}
	public HashSet<String> getConnectors()
	{
		return connectors;
	}
	public void setConnectors(HashSet<String> newval)
	{
		connectors = newval;
	}
	public HashSet<String> getSupportedConfigurations()
	{
		return supportedConfigurations;
	}
	public void setSupportedConfigurations(HashSet<String> newval)
	{
		supportedConfigurations = newval;
	}
}
