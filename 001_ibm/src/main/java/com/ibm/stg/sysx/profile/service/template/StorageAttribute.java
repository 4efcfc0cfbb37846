/*
 * Plain holder for a storage request: drive count, disk type and RAID level, plus a map form for
 * serialization.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.ObjectMap;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright(
		value = "\n\n" +
				"Licensed Materials - Property of IBM\n\n" +
				"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with\n" +
				"IBM Corp.\n\n\n")
public class StorageAttribute {

	/**
	 * Stays 0 until set, while the two string fields stay null.
	 */
	private int numDrives;
	private String diskType;
	private String raidLevel;
	
	public int getNumDrives() {
		return numDrives;
	}
	
	public void setNumDrives(int numDrives) {
		this.numDrives = numDrives;
	}
	
	public String getDiskType() {
		return diskType;
	}
	
	public void setDiskType(String diskType) {
		this.diskType = diskType;
	}
	
	public String getRaidLevel() {
		return raidLevel;
	}
	
	public void setRaidLevel(String raidLevel) {
		this.raidLevel = raidLevel;
	}
	
	/**
	 * @return object map representation of this object
	 */
	public ObjectMap toObjectMap() {
		ObjectMap json = new ObjectMap();
		json.put("numDrives", getNumDrives());
		json.put("diskType", getDiskType());
		// The key is spelled in lower case as raidlevel, unlike the field name, so anything
		// reading this map must use that spelling; null strings are put in as they are.
		json.put("raidlevel", getRaidLevel());
		return json;
	}
}
