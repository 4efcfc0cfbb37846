package com.ibm.stg.sysx.profile.service;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Provide server configuration pattern file persistence
 * 
 */
public interface PersistenceServices
{

	/**
	 * Add object to persistence
	 * 
	 * @param key object's key
	 * @param value object
	 * @return whether the object was stored
	 */
	boolean add(Serializable key, Serializable value);

	/**
	 * Get object from persistence
	 * 
	 * @param key objects key
	 * @return Persisted object
	 */
	Serializable get(Serializable key);

	/**
	 * Return size of persistence map
	 * 
	 * @return map size
	 */
	int size();

	/**
	 * Does map contain any objects
	 * 
	 * @return whether our not map is empty
	 */
	boolean isEmpty();

	/**
	 * Removes object from map based on key
	 * 
	 * @param key object key
	 * @return object
	 */
	Serializable remove(Serializable key);

	/**
	 * Clear all persisted objects from map
	 * 
	 */
	void clear();

	/**
	 * Get all the keys in the persisted map.
	 */
	Set<Serializable> getKeySet();

	/**
	 * Retrieves a new ID that is guaranteed to be unique.
	 * 
	 */
	String getNewID();

	/**
	 * Retrieves a new sequence number that is guaranteed to be unique and incrementing.
	 * 
	 */
	String getSequenceNumber();
	
	/**
	 * Returns the store's backing map. In the HDD implementation, changes made through it skip the
	 * automatic file write.
	 */
	public Map<Serializable,Serializable> getMap();
}
