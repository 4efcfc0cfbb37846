/*
 * Holds the inventory record of one compute node on top of the inherited Switch data:
 * architecture, power status, slot counts, installed components and the partition and complex it
 * belongs to. Most members are plain accessors that store or return the field itself, so
 * collections handed in are shared with the caller rather than copied. calcFirmwareLevel grades
 * the node against a cutoff date using only its IMM2 and UEFI firmware entries. isStorageEnclosure
 * and isPatternTargetable classify the node from its flags, architecture, slot count and expansion
 * product type. equals and hashCode compare every field of this class after the superclass result
 * and must be changed together.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

@Copyright("" + "\n\nLicensed Materials - Property of IBM\n\n"
		+ "(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public class Node extends Switch {
	
	protected String arch = "";
	/**
	 * Empty strings and -1 mark values not yet reported; for powerStatus, -1 is the code
	 * PowerStatus.get maps to unknown, while 8 and 5 map to on and off.
	 */
	protected int powerStatus = -1;
	protected boolean isITME = false;
	protected String expansionProductType = "";
	protected String subType = "";
	protected boolean hasOS = false;
	protected int processorSlots = -1;
	protected int memorySlots = -1;
	protected int driveBays = -1;
	protected String contact = "";
	/**
	 * Numeric identifiers of the complex and partition, with -1 meaning none has been set.
	 */
	protected int complexId = -1;
	protected int partitionId = -1;
	protected int expansionCardSlots = -1;
	protected int addinCardSlots = -1;
	protected boolean isScalable = false;
	protected boolean primary = false;
	/**
	 * Links to the scalable complex and partition this node belongs to, held both as string
	 * identifiers and as numeric OIDs; an empty string or -1 means no link has been set.
	 */
	protected String parentPartitionUUID="";
	protected String parentComplexID="";
	protected int parentComplexOID=-1;
	protected int parentPartitionOID=-1;

	protected String macAddress = "";
	/**
	 * Boot order and location start as null, unlike the other fields, so callers must check them
	 * before use; equals and hashCode already handle null here.
	 */
	protected BootOrder bootOrder;

	protected Location location;

	/**
	 * Component collections keep insertion order; each setter replaces the whole set, and a null
	 * set is accepted by the setter and handled by equals and hashCode.
	 */
	protected Set<Integer> subSlots = new LinkedHashSet<Integer>();
	protected Set<Processor> processors = new LinkedHashSet<Processor>();
	protected Set<MemoryModule> memoryModules = new LinkedHashSet<MemoryModule>();
	protected Set<Drive> drives = new LinkedHashSet<Drive>();
	protected Set<Card> expansionCards = new LinkedHashSet<Card>();
	protected Set<Card> addinCards = new LinkedHashSet<Card>();
	protected Set<Cannister> cannisters = new LinkedHashSet<Cannister>();
	protected String primarySlot = "";

	protected Set<String> secondarySlots = new LinkedHashSet<String>();

	/**
	 * Grades firmware against the target date by walking getFirmware() in its iteration order and
	 * stopping at the first decisive IMM2 or UEFI entry, matched case-insensitively; entries of
	 * any other type are ignored.
	 */
	@Override
	public FirmwareLevel calcFirmwareLevel(Date target) {
		// A node that reports no firmware at all cannot be graded.
		if (getFirmware().size() == 0) return FirmwareLevel.unknown;
		for (Firmware fw : getFirmware()) {
			if (("IMM2".equalsIgnoreCase(fw.getType()))
					|| ("UEFI".equalsIgnoreCase(fw.getType())) ) {
				// An IMM2 or UEFI entry whose formatDate() is null makes the result unknown, but
				// only if no earlier entry already returned backlevel; for example an IMM2 dated
				// before target followed by an undated UEFI gives backlevel, while the reverse
				// order gives unknown.
				if (fw.formatDate() == null) return FirmwareLevel.unknown;
				// Only a date strictly earlier than target counts as back level; an entry dated
				// exactly at target passes.
				if (fw.formatDate().before(target)) {
					return FirmwareLevel.backlevel;
				}
			}
		}
		// Reached when every IMM2 or UEFI entry is dated at or after target, and also when the
		// node has firmware but none of those two types.
		return FirmwareLevel.compatible;
	}
	
	/**
	 * True only for a node that is not ITME, whose architecture begins with the case-sensitive
	 * prefix x86 (so x86_64 qualifies, X86 does not) and that isStorageEnclosure rejects; a null
	 * architecture yields false rather than an exception.
	 */
	public boolean isPatternTargetable() {
		return (!isITME() && getArch()!= null && getArch().startsWith("x86") && !isStorageEnclosure());
	}
		
	/**
	 * Getter and setter carry the same bean property name so they pair up as a single isScalable
	 * property; primary, isITME and hasOS follow the same pattern.
	 */
	@BeanProperty(name="isScalable")
	public boolean isScalable() {
		return isScalable;
	}
	@BeanProperty(name="isScalable")
	public void setScalable(boolean isScalable) {
		this.isScalable = isScalable;
	}
	
	@BeanProperty(name="primary")
	public boolean isPrimary() {
		return primary;
	}
	@BeanProperty(name="primary")
	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
	private  boolean isScalableSecondary() {
		return (!getParentPartitionUUID().isEmpty())&&(!isPrimary());
	}
	/**
	 * Counts the node as a storage enclosure when it is not scalable, the inherited getSlots() set
	 * holds exactly four entries, and the expansion product type is neither PEN nor SEN. For
	 * example four slots with the default empty type gives true, while three or five slots, or
	 * type PEN, gives false. A null expansion product type counts as neither value.
	 */
	public boolean isStorageEnclosure() {
		return !isScalable() && getSlots().size()==4 && !"PEN".equals(getExpansionProductType()) && !"SEN".equals(getExpansionProductType());
	}

	@BeanProperty(name="isITME")
	public boolean isITME() {
		return isITME;
	}
	@BeanProperty(name="isITME")
	public void setITME(boolean isITME) {
		this.isITME = isITME;
	}

	/**
	 * Starts from the superclass hash and folds each field in with the multiplier 31; the field
	 * list must match the one compared in equals so that equal nodes hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + addinCardSlots;
		// Collection fields hash by content, so adding or removing components after a node is
		// stored in a HashSet or used as a HashMap key changes its hash and leaves it unfindable
		// there.
		result = prime * result
				+ ((addinCards == null) ? 0 : addinCards.hashCode());
		result = prime * result + ((arch == null) ? 0 : arch.hashCode());
		result = prime * result
				+ ((bootOrder == null) ? 0 : bootOrder.hashCode());
		result = prime * result
				+ ((cannisters == null) ? 0 : cannisters.hashCode());
		result = prime * result + complexId;
		result = prime * result + ((contact == null) ? 0 : contact.hashCode());
		result = prime * result + driveBays;
		result = prime * result + ((drives == null) ? 0 : drives.hashCode());
		result = prime * result + expansionCardSlots;
		result = prime
				* result
				+ ((expansionCards == null) ? 0 : expansionCards.hashCode());
		result = prime
				* result
				+ ((expansionProductType == null) ? 0 : expansionProductType
						.hashCode());
		// Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
		// uses.
		result = prime * result + (hasOS ? 1231 : 1237);
		result = prime * result + (isITME ? 1231 : 1237);
		result = prime * result + (isScalable ? 1231 : 1237);
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		result = prime * result
				+ ((macAddress == null) ? 0 : macAddress.hashCode());
		result = prime * result
				+ ((memoryModules == null) ? 0 : memoryModules.hashCode());
		result = prime * result + memorySlots;
		result = prime * result
				+ ((parentComplexID == null) ? 0 : parentComplexID.hashCode());
		result = prime * result + parentPartitionOID;
		result = prime
				* result
				+ ((parentPartitionUUID == null) ? 0 : parentPartitionUUID
						.hashCode());
		result = prime * result + partitionId;
		result = prime * result + powerStatus;
		result = prime * result + (primary ? 1231 : 1237);
		result = prime * result
				+ ((primarySlot == null) ? 0 : primarySlot.hashCode());
		result = prime * result + processorSlots;
		result = prime * result
				+ ((processors == null) ? 0 : processors.hashCode());
		result = prime * result + scalableSize;
		result = prime * result
				+ ((secondarySlots == null) ? 0 : secondarySlots.hashCode());
		result = prime * result
				+ ((subSlots == null) ? 0 : subSlots.hashCode());
		result = prime * result + ((subType == null) ? 0 : subType.hashCode());
		result = prime * result + parentComplexOID;
		return result;
	}

	/**
	 * Requires the superclass fields to match first, then the exact same runtime class, so a
	 * subclass instance never equals a plain Node; after that every field is compared, sets by
	 * content regardless of insertion order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Node other = (Node) obj;
		if (addinCardSlots != other.addinCardSlots)
			return false;
		if (addinCards == null) {
			if (other.addinCards != null)
				return false;
		} else if (!addinCards.equals(other.addinCards))
			return false;
		if (arch == null) {
			if (other.arch != null)
				return false;
		} else if (!arch.equals(other.arch))
			return false;
		if (bootOrder == null) {
			if (other.bootOrder != null)
				return false;
		} else if (!bootOrder.equals(other.bootOrder))
			return false;
		if (cannisters == null) {
			if (other.cannisters != null)
				return false;
		} else if (!cannisters.equals(other.cannisters))
			return false;
		if (complexId != other.complexId)
			return false;
		if (contact == null) {
			if (other.contact != null)
				return false;
		} else if (!contact.equals(other.contact))
			return false;
		if (driveBays != other.driveBays)
			return false;
		if (drives == null) {
			if (other.drives != null)
				return false;
		} else if (!drives.equals(other.drives))
			return false;
		if (expansionCardSlots != other.expansionCardSlots)
			return false;
		if (expansionCards == null) {
			if (other.expansionCards != null)
				return false;
		} else if (!expansionCards.equals(other.expansionCards))
			return false;
		if (expansionProductType == null) {
			if (other.expansionProductType != null)
				return false;
		} else if (!expansionProductType.equals(other.expansionProductType))
			return false;
		if (hasOS != other.hasOS)
			return false;
		if (isITME != other.isITME)
			return false;
		if (isScalable != other.isScalable)
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (macAddress == null) {
			if (other.macAddress != null)
				return false;
		} else if (!macAddress.equals(other.macAddress))
			return false;
		if (memoryModules == null) {
			if (other.memoryModules != null)
				return false;
		} else if (!memoryModules.equals(other.memoryModules))
			return false;
		if (memorySlots != other.memorySlots)
			return false;
		if (parentComplexID == null) {
			if (other.parentComplexID != null)
				return false;
		} else if (!parentComplexID.equals(other.parentComplexID))
			return false;
		if (parentPartitionOID != other.parentPartitionOID)
			return false;
		if (parentPartitionUUID == null) {
			if (other.parentPartitionUUID != null)
				return false;
		} else if (!parentPartitionUUID.equals(other.parentPartitionUUID))
			return false;
		if (partitionId != other.partitionId)
			return false;
		if (powerStatus != other.powerStatus)
			return false;
		if (primary != other.primary)
			return false;
		if (primarySlot == null) {
			if (other.primarySlot != null)
				return false;
		} else if (!primarySlot.equals(other.primarySlot))
			return false;
		if (processorSlots != other.processorSlots)
			return false;
		if (processors == null) {
			if (other.processors != null)
				return false;
		} else if (!processors.equals(other.processors))
			return false;
		if (scalableSize != other.scalableSize)
			return false;
		if (secondarySlots == null) {
			if (other.secondarySlots != null)
				return false;
		} else if (!secondarySlots.equals(other.secondarySlots))
			return false;
		if (subSlots == null) {
			if (other.subSlots != null)
				return false;
		} else if (!subSlots.equals(other.subSlots))
			return false;
		if (subType == null) {
			if (other.subType != null)
				return false;
		} else if (!subType.equals(other.subType))
			return false;
		if (parentComplexOID != other.parentComplexOID)
			return false;
		return true;
	}

	public Node() {
		super();
	}
	public String getArch() {
		return arch;
	}
	public void setArch(String arch) {
		this.arch = arch;
	}
	public int getPowerStatus() {
		return powerStatus;
	}
	public void setPowerStatus(int powerStatus) {
		this.powerStatus = powerStatus;
	}
	public String getExpansionProductType() {
		return expansionProductType;
	}
	public void setExpansionProductType(String expansionProductType) {
		this.expansionProductType = expansionProductType;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}

	@BeanProperty(name="hasOS")
	public boolean isHasOS() {
		return hasOS;
	}
	@BeanProperty(name="hasOS")
	public void setHasOS(boolean hasOS) {
		this.hasOS = hasOS;
	}
	public int getProcessorSlots() {
		return processorSlots;
	}
	public void setProcessorSlots(int processorSlots) {
		this.processorSlots = processorSlots;
	}
	public int getMemorySlots() {
		return memorySlots;
	}
	public void setMemorySlots(int memorySlots) {
		this.memorySlots = memorySlots;
	}
	public int getDriveBays() {
		return driveBays;
	}
	public void setDriveBays(int driveBays) {
		this.driveBays = driveBays;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public int getComplexId() {
		return complexId;
	}
	public void setComplexId(int complexId) {
		this.complexId = complexId;
	}
	public int getPartitionId() {
		return partitionId;
	}
	public void setPartitionId(int partitionId) {
		this.partitionId = partitionId;
	}
	public int getExpansionCardSlots() {
		return expansionCardSlots;
	}
	public void setExpansionCardSlots(int expansionCardSlots) {
		this.expansionCardSlots = expansionCardSlots;
	}
	public int getAddinCardSlots() {
		return addinCardSlots;
	}
	public void setAddinCardSlots(int addinCardSlots) {
		this.addinCardSlots = addinCardSlots;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Returns the live set, not a copy, so callers that add to it change this node and its hash.
	 */
	public Set<Integer> getSubSlots() {
		return subSlots;
	}
	public void setSubSlots(Set<Integer> subSlots) {
		this.subSlots = subSlots;
	}
	public Set<Processor> getProcessors() {
		return processors;
	}
	public void setProcessors(Set<Processor> processors) {
		this.processors = processors;
	}
	public Set<MemoryModule> getMemoryModules() {
		return memoryModules;
	}
	public void setMemoryModules(Set<MemoryModule> memoryModules) {
		this.memoryModules = memoryModules;
	}
	public Set<Drive> getDrives() {
		return drives;
	}
	public void setDrives(Set<Drive> drives) {
		this.drives = drives;
	}
	public Set<Card> getExpansionCards() {
		return expansionCards;
	}
	public void setExpansionCards(Set<Card> expansionCards) {
		this.expansionCards = expansionCards;
	}
	public Set<Card> getAddinCards() {
		return addinCards;
	}
	public void setAddinCards(Set<Card> addinCards) {
		this.addinCards = addinCards;
	}
	public Set<Cannister> getCannisters() {
		return cannisters;
	}
	public void setCannisters(Set<Cannister> cannisters) {
		this.cannisters = cannisters;
	}
	public BootOrder getBootOrder() {
		return bootOrder;
	}
	public void setBootOrder(BootOrder bootOrder) {
		this.bootOrder = bootOrder;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	/**
	 * Turns a null field into an empty string so callers can call isEmpty() on the result; equals
	 * and hashCode still read the raw field, so nodes holding null and an empty string are
	 * unequal.
	 */
	public String getParentPartitionUUID() {
		if (parentPartitionUUID != null)
			return parentPartitionUUID;
		else return "";
	}

	public void setParentPartitionUUID(String parentPartitionUUID) {
		this.parentPartitionUUID = parentPartitionUUID;
	}

	public String getParentComplexID() {
		return parentComplexID;
	}

	public void setParentComplexID(String parentComplexID) {
		this.parentComplexID = parentComplexID;
	}
	
	public String getPrimarySlot() {
		return primarySlot;
	}

	public void setPrimarySlot(String primarySlot) {
		this.primarySlot = primarySlot;
	}
	
	public Set<String> getSecondarySlots() {
		return secondarySlots;
	}

	public void setSecondarySlots(Set<String> secondarySlots) {
		this.secondarySlots = secondarySlots;
	}

	/**
	 * Size of the scalable group, defaulting to 0 rather than the -1 the other counts use.
	 */
	private int scalableSize = 0;
	public void setScalableSize(int size) {
		scalableSize = size;
	}
	public int getScalableSize() {
		return scalableSize;
	}

	/** OID of the parent partition */
	public int getParentPartitionOID() {
		return parentPartitionOID;
	}

	/** OID of the parent partition */
	public void setParentPartitionOID(int parentPartitionOID) {
		this.parentPartitionOID = parentPartitionOID;
	}

	/** OID of the parent complex */
	public int getParentComplexOID() {
		return parentComplexOID;
	}

	/** OID of the parent complex */
	public void setParentComplexOID(int parentComplexOID) {
		this.parentComplexOID = parentComplexOID;
	}
	
}
