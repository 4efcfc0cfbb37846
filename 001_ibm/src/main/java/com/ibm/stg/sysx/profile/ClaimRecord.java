/*
 * Records that an owner has claimed a resource from the resource manager identified by managerId,
 * along with free-form string properties. release looks that manager up by id and hands the
 * resource and owner back to it.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClaimRecord implements Serializable
{

	private static final long serialVersionUID = 20121031L;

	private Serializable resource;
	private String managerId;
	private Serializable owner;
	/**
	 * Starts empty and is returned directly by getClaimProperties, so callers add entries through
	 * the returned map.
	 */
	private Map<String,String>  claimProperties = new HashMap<String,String>();

	public ClaimRecord(Serializable owner, Serializable resource, String managerId)
	{
		this.owner = owner;
		this.resource = resource;
		this.managerId = managerId;
	}

	public Serializable getResource()
	{
		return this.resource;
	}

	public String getResourceManagerId()
	{
		return this.managerId;
	}

	public void setResource(Serializable resource)
	{
		this.resource = resource;
	}

	public void setResourceManagerId(String id)
	{
		this.managerId = id;
	}

	public Map<String,String> getClaimProperties()
	{
		return claimProperties;
	}

	@Override
	public String toString()
	{
		return "ClaimRecord [resource=" + resource + ", resourceManager=" + managerId + "]";
	}

	/**
	 * Returns false when no object is registered under managerId or that object is not a
	 * ProfileResourceManager; otherwise returns the manager's own release result.
	 */
	public boolean release() {
		Object value = PersistenceServicesHDDFacade.lookupById(managerId);
		if ((value != null) && (value instanceof ProfileResourceManager)) {
			ProfileResourceManager result = (ProfileResourceManager) value;
			return result.release(resource, owner);
		}
		return false;
	}
}
