package com.ibm.stg.sysx.profile;

import java.io.Serializable;

/**
 * Persistence key of a template: its template type (for example "Server", "CMM" or a category
 * type) and its id.
 * <p>
 * Equality and hash code use the id alone. Ids are unique across template types, and callers that
 * know only an id look entries up, test set membership and remove entries with
 * {@link #getIdKey(String)}, which carries no type.
 */
public class MapKey implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	/**
	 * Kept only for the getter and toString. Two keys that differ only in type are the same map
	 * entry.
	 */
	private final String templateType;
	private final String id;

	public MapKey(final String templateType, final String id)
	{
		this.templateType = templateType;
		this.id = id;
	}

	/**
	 * Builds a key that matches any key with the same id, whatever its type. Its own template type
	 * is null, so it is meant for lookups, not for storing entries.
	 */
	public static MapKey getIdKey(final String id)
	{
		return new MapKey(null, id);
	}

	public String getId()
	{
		return id;
	}

	public String getTemplateType()
	{
		return templateType;
	}

	@Override
	public int hashCode()
	{
		// A null id hashes to 0, matching equals, where two null ids are equal.
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof MapKey))
			return false;
		final MapKey other = (MapKey) obj;
		// The template type is left out on purpose, so a getIdKey key equals any stored key with
		// that id. Keep hashCode on the id alone too, or such lookups miss.
		if (id == null)
			return other.id == null;
		return id.equals(other.id);
	}

	@Override
	public String toString()
	{
		return "MapKey [templateType=" + templateType + ", id=" + id + "]";
	}
}
