/*
 * A 2.3 blockdata factory that overrides inherited hooks to derive the geometry of each system
 * type: slot width, the Ethernet ports that get address ranges, the MAC range size, and the last
 * Ethernet, FC and vNIC port at each slot offset. Every switch accepts only the SYSTEM_X and
 * SYSTEM_P single- and double-wide types; for any other type it logs a warning and throws
 * UnsupportedSystemTypeException. The port limits come from OFMLimits at the version field, which
 * the constructor sets to V23 and subclasses replace.
 */
package com.ibm.ofm.blockdata;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.blockdata.exceptions.UnsupportedSystemTypeException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OFMv23BlockdataFactoryImplementation extends OFMv22BlockdataFactoryImplementation {

	/**
	 * Virtual NICs carried by each physical Ethernet port; getLastvNICPortByOffset multiplies the
	 * last Ethernet port by this value.
	 */
	static final int VNICS_PER_PORT = 4;
	
	static Logger log = LoggerFactory.getLogger(OFMv23BlockdataFactoryImplementation.class);

	public OFMv23BlockdataFactoryImplementation() {
		this.version = OFMVersion.V23;
	}

	@Override
	protected int getWidthBySystemType(BlockdataProperties properties) throws UnsupportedSystemTypeException {
		int width;

		switch (properties.systemType) {
		case SYSTEM_X_DOUBLEWIDE:
		case SYSTEM_P_DOUBLEWIDE:
			// Double-wide types span 4 slot offsets and single-wide types span 2.
			width = 4;
			break;

		case SYSTEM_X_SINGLEWIDE:
		case SYSTEM_P_SINGLEWIDE:
			width = 2;
			break;

		default:
			log.warn("Unsupported System Type {}", properties.systemType);
			throw new UnsupportedSystemTypeException(properties.systemType);
		}

		return width;
	}

	@Override
	protected List<Integer> getEthRangedPorts(BlockdataProperties properties) throws UnsupportedSystemTypeException {
		List<Integer> result = new ArrayList<Integer>();
		switch (properties.systemType) {
		case SYSTEM_X_DOUBLEWIDE:
		case SYSTEM_X_SINGLEWIDE:
			// Get all ports
			for (int i = OFMLimits.FIRST_MAC_PORT._int(version); i <= OFMLimits.LAST_MAC_PORT._int(version); i++) {
				result.add(i);
			}
			break;

		case SYSTEM_P_DOUBLEWIDE:
		case SYSTEM_P_SINGLEWIDE:
			// Get only port 1
			result.add(1);
			break;

		default:
			log.warn("Unsupported System Type {}", properties.systemType);
			throw new UnsupportedSystemTypeException(properties.systemType);
		}
		return result;
	}

	@Override
	protected int getMacRangeSize(BlockdataProperties properties) throws UnsupportedSystemTypeException {
		int rangesize = 0;

		switch (properties.systemType) {
		case SYSTEM_X_DOUBLEWIDE:
		case SYSTEM_X_SINGLEWIDE:
			rangesize = 1;
			break;

		case SYSTEM_P_DOUBLEWIDE:
		case SYSTEM_P_SINGLEWIDE:
			// SYSTEM_P ports get a block of 256 MAC addresses each, while SYSTEM_X ports get a
			// single address.
			rangesize = 256;
			break;

		default:
			log.warn("Unsupported System Type {}", properties.systemType);
			throw new UnsupportedSystemTypeException(properties.systemType);
		}
		return rangesize;
	}

	private int getLastPortByOffset(int offset, SystemType sysType, int currentLastPort) {
		int lastPort = currentLastPort;
		// Only overwrite for double-wide System x
		if (sysType == SystemType.SYSTEM_X_DOUBLEWIDE) {
			// Only SYSTEM_X_DOUBLEWIDE is reshaped: offsets 2, 3, 6 and 7 get half of MAC_PER_SLOT
			// (8 / 2 = 4), and every other offset gets the full 8. This base is MAC_PER_SLOT even
			// when the method is called for FC ports; all other types return currentLastPort
			// unchanged.
			if (offset == 3 || offset == 7) {
				lastPort = OFMLimits.MAC_PER_SLOT._int(version) / 2;
			} else if (offset == 2 || offset == 6) {
				lastPort = OFMLimits.MAC_PER_SLOT._int(version) / 2;
			} else {
				lastPort = OFMLimits.MAC_PER_SLOT._int(version);
			}
		}
		log.debug(String.format("IFM System Type is %s and offset is %d so lastport is %d", sysType,
		offset, lastPort));
		
		return lastPort;
	}

	@Override
	protected int getLastEthPortByOffset(int offset, SystemType sysType) {
		return getLastPortByOffset(offset, sysType, OFMLimits.MAC_PER_SLOT._int(version));
	}
	
	@Override
	protected int getLastFCPortByOffset(int offset, SystemType sysType) {
		// With a type other than SYSTEM_X_DOUBLEWIDE this returns FC_PER_SLOT, which is 8 under
		// V23 and V24.
		return getLastPortByOffset(offset, sysType, OFMLimits.FC_PER_SLOT._int(version));
	}

	@Override
	protected int getLastvNICPortByOffset(int offset, SystemType sysType) {
		int lastPort = OFMLimits.LAST_VNIC_PORT._int(version);
		
		lastPort = getLastEthPortByOffset(offset, sysType);
		
		// The result is the offset's last Ethernet port times VNICS_PER_PORT, for example 8 * 4 =
		// 32, or 4 * 4 = 16 at offset 3 of SYSTEM_X_DOUBLEWIDE.
		return lastPort * VNICS_PER_PORT;
	}
}
