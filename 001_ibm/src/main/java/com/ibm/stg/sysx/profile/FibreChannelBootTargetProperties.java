/*
 * Holds Fibre Channel boot settings: a list of per-port boot priorities built through
 * addNewPortPriorities, and two maps from template id to port for primary and secondary SAN
 * targets. Callers fill the public fields directly or through the accessors, which return and
 * store the collection references themselves rather than copies. Equality and hashing use only the
 * two maps, so two objects with different priority lists compare equal. Each priority entry is an
 * inner instance tied to its enclosing object, and its own equality also compares those enclosing
 * objects.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Copyright
		(
			"\n\nLicensed Materials - Property of Acme\n\n" +
			"(C) Copyright Acme Corp. 2012, 2013 All Rights Reserved.\n\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with\n" +
			"Acme Corp.\n\n\n"
		)
public class FibreChannelBootTargetProperties 
{
	// Contains a list of boot priorities with respect to specific adapter port device offsets.
	public ArrayList<FibreChannelPortBootPriorities> portPriorities 
		= new ArrayList<FibreChannelPortBootPriorities>();	
	
	// Map<template id, port>
	public Map<String,Integer> primarySANTargetMap = new HashMap<String,Integer>();
	
	// Map<template id, port>
	public Map<String,Integer> scndarySANTargetMap = new HashMap<String,Integer>();

	// Boot configuration as JSON text: bootOrderTable lists two Fibre Channel (SAN) entries for
	// template X1974 (slot 2 port 3 with target all, slot 8 port 6 with target secondary), then a
	// DSA entry with empty device and template; bootWoLTable holds one empty object. Slot and port
	// values are JSON strings, not numbers.
	public static final String testBoot4 = "{" +
    		"\"bootConfig\": \"specify\"," +
    		"\"bootOrder\": \"UEFI and Legacy\"," +
    		"\"bootOrderTable\": [" +
    			"{" +
    				"\"option\": \"Fibre Channel (SAN)\"," +
    				"\"devicePort\": \"3\"," +
    				"\"deviceSlot\": \"2\"," +    				
    				"\"template\": \"X1974\"," +
    				"\"target\": \"all\"" +
    			"}," +
    			"{" +
				"\"option\": \"Fibre Channel (SAN)\"," +
				"\"devicePort\": \"6\"," +
				"\"deviceSlot\": \"8\"," +    				
				"\"template\": \"X1974\"," +
				"\"target\": \"secondary\"" +
    			"}," +
    			"{" +
    				"\"option\": \"DSA\"," +
    				"\"device\": \"\"," +
    				"\"template\": \"\"," +
    				"\"target\": \"primary\"" +
    			"}" +
    		"]," +
    		"\"bootWoLTable\": [" +
    			"{" +
    			"}" +
    		"]" +
    	"}";
	
	// JSON text in identifier/label/items form with one FibreChannel template, id X1974; its
	// primary and secondary values are JSON documents escaped inside strings, so they need a
	// second parse, each holding one item with order 0, lun 0 and a WWPN.
	public static final String CATEGORY_TEMPLATE_FC_BOOT_SETTINGS =
				"{" +
					"\"identifier\":\"id\",\"label\":\"name\"" + "," +
			       "\"items\":[" + 
			           "{" +
			               "\"primary\":\"{\\\"items\\\":[" + 
			                                   "{\\\"order\\\":\\\"0\\\",\\\"wwpn\\\":\\\"12:34:56:78:12:34:56:78\\\",\\\"lun\\\":\\\"0\\\",\\\"drag\\\":false,\\\"add\\\":true,\\\"remove\\\":false}" + 
			               					"]}\"" + "," +
			               "\"inUse\":false" + "," +
			               "\"secondary\":\"{\\\"items\\\":[" + 
			                                   "{\\\"order\\\":\\\"0\\\",\\\"wwpn\\\":\\\"87:65:43:21:87:65:43:21\\\",\\\"lun\\\":\\\"0\\\",\\\"drag\\\":false,\\\"add\\\":true,\\\"remove\\\":false}" + 
			               					"]}\"" + "," +
			               "\"useCount\":0" + "," + 
			               "\"checkvalue\":true,\"lunbuttonvalue\":false," +
			               "\"type\":\"FibreChannel\",\"id\":\"X1974\"" +",\"name\":\"CQFCtest2\",\"description\":\"\",\"uri\":\"/ibm/director/rest/profiles/services/template/62\",\"userDefined\":true" + 
			           "}" + 
			   "]" + 
			"}"; 

	// Leaves the list and both maps as the empty instances created at their declarations.
	public FibreChannelBootTargetProperties()
	{
	}
	
	public ArrayList<FibreChannelPortBootPriorities> getPortPriorities() {
		return portPriorities;
	}

	// Stores the caller's list by reference, so later addNewPortPriorities calls append to it;
	// passing null makes those calls throw NullPointerException.
	public void setPortPriorities(ArrayList<FibreChannelPortBootPriorities> portPriorities) {
		this.portPriorities = portPriorities;
	}

	public Map<String, Integer> getPrimarySANTargetMap() {
		return primarySANTargetMap;
	}

	public void setPrimarySANTargetMap(Map<String, Integer> primarySANTargetMap) {
		this.primarySANTargetMap = primarySANTargetMap;
	}

	public Map<String, Integer> getScndarySANTargetMap() {
		return scndarySANTargetMap;
	}

	public void setScndarySANTargetMap(Map<String, Integer> scndarySANTargetMap) {
		this.scndarySANTargetMap = scndarySANTargetMap;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Combines only the two maps in the 31-multiplier scheme, starting from 1, with a null map
		// counting as 0; with both maps null the result is 31*(31*1+0)+0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((primarySANTargetMap == null) ? 0 : primarySANTargetMap
						.hashCode());
		result = prime
				* result
				+ ((scndarySANTargetMap == null) ? 0 : scndarySANTargetMap
						.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets a subclass instance compare equal to this one.
		if (!(obj instanceof FibreChannelBootTargetProperties))
			return false;
		FibreChannelBootTargetProperties other = (FibreChannelBootTargetProperties) obj;
		// A null map equals only a null map; otherwise Map.equals compares entries, so maps of
		// different Map types with the same entries match.
		if (primarySANTargetMap == null) {
			if (other.primarySANTargetMap != null)
				return false;
		} else if (!primarySANTargetMap.equals(other.primarySANTargetMap))
			return false;
		if (scndarySANTargetMap == null) {
			if (other.scndarySANTargetMap != null)
				return false;
		} else if (!scndarySANTargetMap.equals(other.scndarySANTargetMap))
			return false;
		return true;
	}

	// Appends in insertion order without checking for duplicates, so the same port, offset and
	// priority can be added twice.
	public void addNewPortPriorities(int port, int offset, int priority) {
		portPriorities.add(new FibreChannelPortBootPriorities(port, offset, priority));
	}

	
	// Non-static inner class, so each entry keeps a reference to the
	// FibreChannelBootTargetProperties instance that created it.
	class FibreChannelPortBootPriorities
	{
		// Class attributes
		int port;
		int offset;
		int priority;
		
		FibreChannelPortBootPriorities(int port, int offset, int priority)
		{
			this.port = port;
			this.offset = offset;
			this.priority = priority;
		}

		/**
		 * @return the port
		 */
		public int getPort() {
			return port;
		}

		/**
		 * @param port the port to set
		 */
		public void setPort(int port) {
			this.port = port;
		}

		/**
		 * @return the offset
		 */
		public int getOffset() {
			return offset;
		}

		/**
		 * @param offset the offset to set
		 */
		public void setOffset(int offset) {
			this.offset = offset;
		}

		/**
		 * @return the priority
		 */
		public int getPriority() {
			return priority;
		}

		/**
		 * @param priority the priority to set
		 */
		public void setPriority(int priority) {
			this.priority = priority;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Mixes in the enclosing object's hash first, then offset, port and priority; since
			// that hash depends on the two SAN maps, editing those maps changes the hash of every
			// entry already created.
			result = prime * result
					+ getOuterType().hashCode();
			result = prime * result + offset;
			result = prime * result + port;
			result = prime * result + priority;
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof FibreChannelPortBootPriorities))
				return false;
			FibreChannelPortBootPriorities other = (FibreChannelPortBootPriorities) obj;
			// Entries match only when their enclosing objects are equal, meaning equal SAN maps,
			// and all three ints agree.
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (offset != other.offset)
				return false;
			if (port != other.port)
				return false;
			if (priority != other.priority)
				return false;
			return true;
		}

		/**
		 * Gives equals and hashCode access to the enclosing instance, including that of the other
		 * entry being compared.
		 */
		private FibreChannelBootTargetProperties getOuterType() {
			return FibreChannelBootTargetProperties.this;
		}
	}

}
