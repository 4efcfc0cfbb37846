/*
 * Holds one adapter controller's identity (id, vendor, chipset, controller number) and the set of
 * configurations it can run, as a serializable bean filled through its no-argument constructor and
 * setters. Each AdapterControllerConfiguration in the set holds its own ports.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.HashSet;

@Copyright(
           "\n\nLicensed Materials - Property of Acme Widgets\n\n(C) Copyright Acme Widgets 2012, 2013 All Rights Reserved.\n\n"+
             "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Widgets.\n\n\n")
public class AdapterController implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	private String id;
	private String vendor;
	private String chipset;
	private int controllerNumber;
	/**
	 * Null until setConfigurations is called; the getter returns this same set rather than a copy,
	 * so callers that add to it change this controller.
	 */
	private HashSet<AdapterControllerConfiguration> configurations;
	public AdapterController() {}

	public String getId()
	{
		return id;
	}
	public void setId(String newval)
	{
		id = newval;
	}
	public String getVendor()
	{
		return vendor;
	}
	public void setVendor(String newval)
	{
		vendor = newval;
	}
	public String getChipset()
	{
		return chipset;
	}
	public void setChipset(String newval)
	{
		chipset = newval;
	}
	public int getControllerNumber()
	{
		return controllerNumber;
	}
	public void setControllerNumber(int newval)
	{
		controllerNumber = newval;
	}
	public HashSet<AdapterControllerConfiguration> getConfigurations()
	{
		return configurations;
	}
	public void setConfigurations(HashSet<AdapterControllerConfiguration> newval)
	{
		configurations = newval;
	}
}
