/*
 * Describes one named configuration of an adapter controller: an id, a name, a port configuration
 * dependency string and the set of AdapterControllerPort entries it uses, all filled in through
 * the no-argument constructor and setters.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.HashSet;

@Copyright(
           "\n\nLicensed Materials - Property of Acme Widgets\n\n(C) Copyright Acme Widgets 2012, 2013 All Rights Reserved.\n\n"+
             "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Widgets.\n\n\n")
public class AdapterControllerConfiguration implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	private String id;
	private String configName;
	private String portConfigDependency;
	/**
	 * Null until setPorts is called; getPorts returns this same set rather than a copy.
	 */
	private HashSet<AdapterControllerPort> ports;
	public AdapterControllerConfiguration() {}

	public String getId()
	{
		return id;
	}
	public void setId(String newval)
	{
		id = newval;
	}
	public String getConfigName()
	{
		return configName;
	}
	public void setConfigName(String newval)
	{
		configName = newval;
	}

	/**
	 * The annotation on both accessors names the bean property portConfigDependency explicitly, so
	 * reading and writing map to the same key.
	 */
	@BeanProperty(name="portConfigDependency")
	public String getPortConfigDependency()
	{
		return portConfigDependency;
	}
	@BeanProperty(name="portConfigDependency")
	public void setPortConfigDependency(String newval)
	{
		portConfigDependency = newval;
	}

	public HashSet<AdapterControllerPort> getPorts()
	{
		return ports;
	}
	public void setPorts(HashSet<AdapterControllerPort> newval)
	{
		ports = newval;
	}
}
