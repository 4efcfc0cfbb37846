package com.ibm.stg.sysx.profile;

import java.io.Serializable;

/**
 * Common part of the policies kept in persistence (such as the failover policy): id, name, type,
 * description and whether the policy is in use. A bean, so it is also written to and read from
 * JSON by its getters and setters.
 */
public class BasePolicy implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	/**
	 * Fields start as "" rather than null, so a policy built by the no-argument constructor and
	 * filled from JSON that lacks some fields still has non-null strings.
	 */
	private String id = "";
	private String name = "";
	private String type = "";
	private String description = "";
	private boolean inUse = false;

	public BasePolicy()
	{
		super();
	}

	/**
	 * Arguments are stored as given, so null arguments stay null here, unlike the "" defaults of
	 * the no-argument constructor.
	 */
	public BasePolicy(String uid, String name, String type, String description, boolean inUse)
	{
		this.id = uid;
		this.name = name;
		this.type = type;
		this.description = description;
		this.inUse = inUse;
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

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isInUse()
	{
		return inUse;
	}

	public void setInUse(boolean inUse)
	{
		this.inUse = inUse;
	}
}
