/*
 * Describes one boot type with two ordered sets of device names, those that may be chosen and
 * those currently in order, and compares by value over all three fields. BootOrder keeps these in
 * a set, so equals and hashCode here decide which items it treats as duplicates.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.LinkedHashSet;
import java.util.Set;

@Copyright("" +
	"\n" +
	"\n" +
	"Licensed Materials - Property of IBM\n" +
	"\n" +
	"(C) Copyright IBM Corp. 2013 All Rights Reserved.\n" +
	"\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"IBM Corp.\n" +
	"\n" +
	"\n" +
	"")
public class BootOrderListItem {

	/**
	 * Iteration follows insertion order, yet set equality ignores it, so two items listing the
	 * same devices in a different order compare equal.
	 */
	protected Set<String> possibleBootOrderDevices = new LinkedHashSet<String>();
	protected Set<String> currentBootOrderDevices = new LinkedHashSet<String>();
	protected String bootType = "";

    /**
     * Folds bootType, then current devices, then possible devices into the result with multiplier
     * 31, a null field adding 0; it uses exactly the fields equals checks, so equal items hash
     * alike.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bootType == null) ? 0 : bootType.hashCode());
		result = prime
				* result
				+ ((currentBootOrderDevices == null) ? 0 : currentBootOrderDevices
						.hashCode());
		result = prime
				* result
				+ ((possibleBootOrderDevices == null) ? 0 : possibleBootOrderDevices
						.hashCode());
		return result;
	}

	/**
	 * instanceof lets a subclass instance compare equal when its fields match; each field is
	 * compared null-safe and the first mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof BootOrderListItem))
			return false;
		BootOrderListItem other = (BootOrderListItem) obj;
		if (bootType == null) {
			if (other.bootType != null)
				return false;
		} else if (!bootType.equals(other.bootType))
			return false;
		if (currentBootOrderDevices == null) {
			if (other.currentBootOrderDevices != null)
				return false;
		} else if (!currentBootOrderDevices.equals(other.currentBootOrderDevices))
			return false;
		if (possibleBootOrderDevices == null) {
			if (other.possibleBootOrderDevices != null)
				return false;
		} else if (!possibleBootOrderDevices.equals(other.possibleBootOrderDevices))
			return false;
		return true;
	}

	public Set<String> getPossibleBootOrderDevices() {
		return possibleBootOrderDevices;
	}

	public void setPossibleBootOrderDevices(Set<String> possibleBootOrderDevices) {
		this.possibleBootOrderDevices = possibleBootOrderDevices;
	}

	public Set<String> getCurrentBootOrderDevices() {
		return currentBootOrderDevices;
	}

	public void setCurrentBootOrderDevices(Set<String> currentBootOrderDevices) {
		this.currentBootOrderDevices = currentBootOrderDevices;
	}

	public String getBootType() {
		return bootType;
	}

	public void setBootType(String bootType) {
		this.bootType = bootType;
	}
}
