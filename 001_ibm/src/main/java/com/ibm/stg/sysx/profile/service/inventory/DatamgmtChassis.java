/*
 * Top-level holder for parsed chassis inventory, read from and written to the JSON property
 * chassisList through the annotation on both accessors.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.Set;

@Copyright("" +
		"\n" +
		"\n" +
		"Licensed Materials - Property of IBM\n" +
		"\n" +
		"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n" +
		"\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"IBM Corp.\n" +
		"\n" +
		"\n" +
		"")
public class DatamgmtChassis {

	/**
	 * A HashSet, so iteration order over chassis is not fixed and a chassis equal to one already
	 * held is kept only once.
	 */
	protected Set<Chassis> chassisSet = new HashSet<Chassis>();

	@BeanProperty(name = "chassisList")
	public Set<Chassis> getChassisSet() {
		return chassisSet;
	}
	@BeanProperty(name = "chassisList")
	public void setChassisSet(Set<Chassis> chassisSet) {
		this.chassisSet = chassisSet;
	}
}
