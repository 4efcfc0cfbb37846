package com.ibm.stg.sysx.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A standby server pool: id, name, description, type, the ids (UUIDs) of the server endpoints it
 * holds, and whether a monitored server uses it. Parsed from and written to JSON by its getters
 * and setters; {@link MonitoredPool} extends it.
 */
public class Pool implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	private String id = "";
	private String name = "";
	private String description = "";
	/**
	 * "standby" unless a subclass sets its own type.
	 */
	private String type = "standby";
	/**
	 * Starts empty, so a pool parsed without endpoints still iterates; the getter returns the live
	 * list.
	 */
	private List<String> endpointIds = new ArrayList<String>();
	/**
	 * False until a monitored server is found that uses the pool.
	 */
	private boolean inUse = false;

	public Pool()
	{
		super();
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public List<String> getEndpointIds()
	{
		return endpointIds;
	}

	public void setEndpointIds(List<String> endpointIds)
	{
		// The list is stored as given, not copied. Passing null replaces the empty default, so
		// callers iterating getEndpointIds would then get null.
		this.endpointIds = endpointIds;
	}

	public boolean isInUse()
	{
		return inUse;
	}

	public void setInUse(boolean inUse)
	{
		this.inUse = inUse;
	}

	@Override
	public String toString()
	{
		// The description is left out of this text.
		return "Pool [id=" + id + ", name=" + name + ", type=" + type + ", endpointIds=" + endpointIds
				+ ", inUse=" + inUse + "]";
	}
}
