/*
 * Carries a security policy as two strings, its state and its level, both starting empty, with
 * equality based on their values.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

/**
 * This class is used as a data carrier to hold the SecurityPolicy information.
 */
@Copyright("" + "\n\nLicensed Materials - Property of IBM\n\n"
		+ "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public class SecurityPolicy {

	protected String cmmPolicyState = "";
	protected String cmmPolicyLevel = "";
	
	
	
	/**
	 * Hashes and compares only the two policy strings, treating null as a value of its own, so
	 * policies with the same state and level can stand in for each other as map keys.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cmmPolicyLevel == null) ? 0 : cmmPolicyLevel.hashCode());
		result = prime * result + ((cmmPolicyState == null) ? 0 : cmmPolicyState.hashCode());
		return result;
	}
	/**
	 * Requires exactly the same runtime class, so a subclass instance is never equal to a plain
	 * SecurityPolicy.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SecurityPolicy other = (SecurityPolicy) obj;
		if (cmmPolicyLevel == null) {
			if (other.cmmPolicyLevel != null)
				return false;
		} else if (!cmmPolicyLevel.equals(other.cmmPolicyLevel))
			return false;
		if (cmmPolicyState == null) {
			if (other.cmmPolicyState != null)
				return false;
		} else if (!cmmPolicyState.equals(other.cmmPolicyState))
			return false;
		return true;
	}
	
	/**
	 * A null field prints as the word null.
	 */
	@Override
	public String toString() {
		return "SecurityPolicy [cmmPolicyState=" + cmmPolicyState
				+ ", cmmPolicyLevel=" + cmmPolicyLevel
				+ "]";
	}
	
	/**
	 * Accessors read and write the fields directly with no checks, so null can be set and is then
	 * handled by equals, hashCode and toString.
	 */
	public String getCmmPolicyState() {
		return cmmPolicyState;
	}
	
	public void setCmmPolicyState(String cmmPolicyState) {
		this.cmmPolicyState = cmmPolicyState;
	}
	
	public String getCmmPolicyLevel() {
		return cmmPolicyLevel;
	}
	
	public void setCmmPolicyLevel(String cmmPolicyLevel) {
		this.cmmPolicyLevel = cmmPolicyLevel;
	}
}
