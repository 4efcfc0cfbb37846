package com.ibm.stg.sysx.profile.database;

import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.ServerProfile;

import javax.naming.NamingException;

/**
 * 
 * Abstraction layer for LDAP/Augusta environments.
 *
 * Directory defined to provide a standard interface for storing and deleting profiles. <br/>
 * <br/>
 * Currently only supports profiles.
 * 
 */
public interface Directory {

	/**
	 * Stores the profile data of the specified ServerProfile instance to the backend LDAP data store.
	 * 
	 * @param profile
	 *            - the ServerProfile profile instance to store as a profile entry in LDAP
	 * @return boolean
	 * @throws Exception
	 */
	public boolean storeProfile(ServerProfile profile) throws Exception;

	/**
	 * Stores the profile data of the specified CMMProfile instance to the backend LDAP data store.
	 * 
	 * @param profile
	 *            - the CMMProfile profile instance to store as a profile entry in LDAP
	 * @return boolean
	 * @throws Exception
	 */
	public boolean storeProfile(CMMProfile profile) throws Exception;

	/**
	 * Deletes the specified ServerProfile instance from the backend LDAP data store.
	 * 
	 * @param profile
	 *            - the ServerProfile profile instance to delete
	 * @return boolean
	 * @throws NamingException
	 */
	public boolean deleteProfile(ServerProfile profile) throws NamingException;

	/**
	 * Deletes the specified CMMProfile instance from the backend LDAP data store.
	 * 
	 * @param profile
	 *            - the CMMProfile profile instance to delete
	 * @return boolean
	 * @throws NamingException
	 */
	public boolean deleteProfile(CMMProfile profile) throws NamingException;
}
