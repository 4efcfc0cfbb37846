package com.ibm.ofm;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines limit quantities used across versions of the LOFM API
 *
 */
public enum OFMLimits {

	/*
	 * Unknown V1.1 V2.1 V2.2 V2.3 V2.4 Max ENet ports per slot
	 */
	MAC_PER_SLOT(0, 8, 8, 8, 8, 8),

	/* Max FC ports per slot */
	FC_PER_SLOT(0, 6, 6, 8, 8, 8),

	/* Max SAS ports per slot */
	SAS_PER_SLOT(0, 2, 2, 8, 8, 8),

	/* Max vNIC ports per slot */
	VNIC_PER_SLOT(0, 0, 16, 16, 32, 32),

	/* Total available slot fabric ports for MAC/vNIC/FC (in sum) */
	MAX_FABRIC_PORTS(0, 8, 8, 16, 32, 32),

	/* Ports per slot */
	PORTS_PER_SLOT(0, 32, 128, 216, 216, 216),

	/* Maximum slot span */
	MAX_SLOT_WIDTH(0, 4, 4, 8, 8, 8),

	/* Maximum number of different boot-targets (FC/SAS) */
	BOOT_TARGETS(0, 2, 4, 4, 4, 4),

	/* Min/Max ranges for various ethernet ports */
	FIRST_MAC_PORT(1, 1, 1, 1, 1, 1),
	/**
	 * Each column follows the OFMVersion declaration order: Unknown, 1.1, 2.1, 2.2, 2.3, 2.4.
	 */
	LAST_MAC_PORT(1, 8, 8, 8, 8, 8),
	FIRST_VNIC_PORT(0, 0, 1, 1, 1, 1),
	LAST_VNIC_PORT(0, 0, 16, 16, 32, 32),

	/* FC-port range */
	FIRST_FC_PORT(3, 3, 3, 1, 1, 1),
	LAST_FC_PORT(3, 8, 8, 8, 8, 8),

	/* SAS-port range */
	FIRST_SAS_PORT(3, 3, 3, 1, 1, 1),
	LAST_SAS_PORT(3, 4, 4, 8, 8, 8),

	/* Blade bays in a single enclosure */
	MAX_BLADES(0, 14, 14, 14, 14, 14),

	/* Max slot-span */
	MAX_OFFSET(0, 4, 4, 8, 8, 8),
	
	/** Record lengths of LOFM / Blockdata data **/
	
	/* Ethernet entry length */
	ENET_ENTRY_LTH(23, 23, 23, 23, 23, 23),
	
	/* FC entry length */
	FC_ENTRY_LTH(23, 23, 23, 23, 23, 23),
	
	/* Virtual Ethernet entry length */
	VNIC_ENTRY_LTH(27, 27, 27, 27, 27, 27),

	/* SAS entry length */
	SAS_ENTRY_LTH(15, 15, 15, 15, 15, 15),

	/* Target entry length */
	TARGET_ENTRY_LTH(18, 18, 18, 18, 18, 18),

	/* Byte length of the common entry fields */
	BOFM_ENTRY_COMMON_LTH(0, 0, 0, 100, 100, 100);

	

	/**
	 * Version used by the no-argument _int(); the static block sets it to V24.
	 */
	public static OFMVersion currentVersion;

	private Map<OFMVersion, Integer> values;

	private OFMLimits(int... ints) {
		values = new HashMap<OFMVersion, Integer>();
		OFMVersion[] supported = OFMVersion.values();
		// Only checked when assertions are enabled; otherwise a short list throws
		// ArrayIndexOutOfBoundsException and extra values are ignored.
		assert ints.length == supported.length;
		for (int i=0; i< supported.length; i++) {
			values.put(supported[i], ints[i]);
		}
	}

	static {
		currentVersion = OFMVersion.V24;
	}

	public int _int() {
		return _int(currentVersion);
	}

	public int _int(OFMVersion v) {
		// Unboxing; a version with no entry here throws NullPointerException.
		return values.get(v);
	}
}
