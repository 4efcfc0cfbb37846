/*
 * Holds a complex: signature and ID strings, partition and node counts, a numeric oid, a set of
 * slot numbers and a set of partitions. DatamgmtChassisFactory indexes these by complex ID and
 * copies the oid onto scalable nodes whose parent complex ID matches. equals and hashCode cover
 * every field, while toString leaves out the partitions.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.LinkedHashSet;
import java.util.Set;

@Copyright("" +
		"\n" +
		"\n" +
		"Licensed Materials - Property of IBM\n" +
		"\n" +
		"(C) Copyright IBM Corp. 2014 All Rights Reserved.\n" +
		"\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"IBM Corp.\n" +
		"\n" +
		"\n" +
		"")
public class Complex {

	protected String complexSignature = "";
	protected String complexID = "";
	/**
	 * Counts and oid default to -1 until a setter or parsing assigns them, so an unfilled object
	 * reports -1 rather than 0.
	 */
	protected int partitionCount =-1;
	protected int nodeCount = -1;
	protected int oid = -1;
	/**
	 * Both sets keep insertion order for iteration, but equals compares them as sets, so order
	 * does not matter there.
	 */
	protected Set<Integer> slots = new LinkedHashSet<Integer>();
	protected Set<Partition> partition = new LinkedHashSet<Partition>();

	/**
	 * Combines all seven fields with multiplier 31, adding ints directly and null references as 0;
	 * the field set matches the one equals checks, so equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((complexID == null) ? 0 : complexID.hashCode());
		result = prime * result
				+ ((complexSignature == null) ? 0 : complexSignature.hashCode());
		result = prime * result + nodeCount;
		result = prime * result + ((partition == null) ? 0 : partition.hashCode());
		result = prime * result + partitionCount;
		result = prime * result + ((slots == null) ? 0 : slots.hashCode());
		result = prime * result + oid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Complex))
			return false;
		Complex other = (Complex) obj;
		if (complexID == null) {
			if (other.complexID != null)
				return false;
		} else if (!complexID.equals(other.complexID))
			return false;
		if (complexSignature == null) {
			if (other.complexSignature != null)
				return false;
		} else if (!complexSignature.equals(other.complexSignature))
			return false;
		if (nodeCount != other.nodeCount)
			return false;
		if (partition == null) {
			if (other.partition != null)
				return false;
		} else if (!partition.equals(other.partition))
			return false;
		if (partitionCount != other.partitionCount)
			return false;
		if (slots == null) {
			if (other.slots != null)
				return false;
		} else if (!slots.equals(other.slots))
			return false;
		if (oid != other.oid)
			return false;
		return true;
	}

	/**
	 * Prints the oid under the label complexOID and omits the partition set, so two objects with
	 * the same text can still differ under equals.
	 */
	@Override
	public String toString() {
		return "Complex [complexSignature=" + complexSignature + ", complexID="
				+ complexID + ", complexOID=" + oid + ", partitionCount="
				+ partitionCount + ", nodeCount=" + nodeCount + ", slots="
				+ slots + "]";
	}

	public String getComplexSignature() {
		return complexSignature;
	}

	public void setComplexSignature(String complexSignature) {
		this.complexSignature = complexSignature;
	}

	/**
	 * The annotation fixes the JSON key as complexID on both getter and setter, so parsing and
	 * serializing use that exact name rather than one derived from the accessor.
	 */
	@BeanProperty(name = "complexID")
	public String getComplexID() {
		return complexID;
	}

	@BeanProperty(name = "complexID")
	public void setComplexID(String complexID) {
		this.complexID = complexID;
	}

	public int getPartitionCount() {
		return partitionCount;
	}

	public void setPartitionCount(int partitionCount) {
		this.partitionCount = partitionCount;
	}

	public int getNodeCount() {
		return nodeCount;
	}

	public void setNodeCount(int nodeCount) {
		this.nodeCount = nodeCount;
	}

	public Set<Integer> getSlots() {
		return slots;
	}

	public void setSlots(Set<Integer> slots) {
		this.slots = slots;
	}

	public Set<Partition> getPartition() {
		return partition;
	}

	public void setPartition(Set<Partition> partition) {
		this.partition = partition;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}



}
