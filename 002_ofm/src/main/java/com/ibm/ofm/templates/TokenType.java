package com.ibm.ofm.templates;

import com.ibm.ofm.OFMLimits;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;

import org.apache.http.conn.util.InetAddressUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @brief Cell tokens with their types
 * @details Provides checks of input values against the token type.
 */
public enum TokenType {
	IPADDR, // IPv4 or IPv6 address
	MACADDR, // Mac address in form xx:xx:xx:xx:xx:xx, must not be all zero
	FABRICETH, // Port of a bay ethernet switch used for the addresses.
	VLAN, // VLAN id in [0..4095] range
	WWNADDR, // World Wide Name address, must not be all zero
	FABRICFC, // Port of a bay FC switch used for the addresses.
	FABRICSAS, // Port of a bay SAS switch used for the addresses.
	SLOT, // Bay to which this information applies.
	SLOTNUM, // contains slot number
	OFFSETNUM,
	SLOTMODE,
	PORTNUM, // port numbers in [1..8] range
	VPORTNUM, // Virtual ports numbers for slot
	TARGETFC, // Target net data
	TARGETSAS, // Target Sas data
	TARGETPRIO, // Priority of target net: "first" or "second"
	LUN, // LUN value for target net
	BOOTORDER; // Boot order: "none", "first", "second" or "both"

	static Logger log = LoggerFactory.getLogger(TokenType.class);

	/**
	 * @brief Test int value against this token type
	 * @param[in] value value to check
	 * @return True or false value
	 */
	public boolean test(int value){

		boolean res = true;
		switch (this) {
		case SLOTNUM:	
			// Slot numbers are 1-based, so MAX_BLADES itself is accepted.
			res = value >= 1 && value <= OFMLimits.MAX_BLADES._int();
			break;
		case OFFSETNUM:			
			// Offsets are 0-based, so MAX_OFFSET itself is rejected.
			res = value >= 0 && value < OFMLimits.MAX_OFFSET._int();
			break;
		case PORTNUM: 	
			res =  value >= 1 && value <= 8;
			break;
		case VPORTNUM:
			res = value >= 1 && value <= OFMLimits.VNIC_PER_SLOT._int();
			break;
		case VLAN: 
			res = value >= 0 && value <= 4095;
			break;
		case LUN: 
			// The int is widened to double, so the upper bound can never fail; in practice only
			// negative values are rejected.
			double lun = value;
			res = lun >= 0.0 && lun <= 1.8446744073709552E19;
			break;
		default:
			// Tokens that take string values land here and always fail the int check.
			log.error("Incorrect Token Type!"); 
			res = false;
		}
		return res;
	}	

	/**
	 * @brief Test String value against this token type
	 * @param[in] value value to check
	 * @return True or false value
	 */
	public boolean test(String value){

		boolean res = true;
		switch (this) {
		case IPADDR:
			// A hostname is rejected; only a literal IPv4 or IPv6 address passes.
			res = InetAddressUtils.isIPv4Address(value) || InetAddressUtils.isIPv6Address(value);
			break;
		case MACADDR:
			try {
				// An unparsable address and the all-zero MAC both fail.
				res = !new MACAddress(value).equals(MACAddress.ZERO_MAC);
			} catch (InvalidAddressException e) {
				res = false;
			}
			break;
		case SLOTMODE: 
			// Matching ignores case, so "Enable" and "ENABLE" both pass. A null value throws here
			// instead of returning false.
			res = value.toLowerCase().equals("enable") || value.toLowerCase().equals("disable")
					|| value.toLowerCase().equals("ignore");
			break;
		case WWNADDR:
			try {
				res = !new WorldWideName(value).equals(WorldWideName.ZERO_WWN);
			} catch (InvalidAddressException e) {
				res = false;
			}
			break;
		case BOOTORDER:
			res = value.toLowerCase().equals("none") || value.toLowerCase().equals("first")
					|| value.toLowerCase().equals("second") || value.toLowerCase().equals("both");
			break;
		case TARGETPRIO:
			res = value.toLowerCase().equals("first") || value.toLowerCase().equals("second");
			break;
		default:
			// Tokens that take int values land here and always fail the string check.
			log.error("Incorrect Token Type!"); 
			res = false;
		}
		return res;
	}
}
/* vim: set sw=4 ts=4 tw=4 et: */
