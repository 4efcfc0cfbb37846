/*
 * Builds and checks the four-byte options field of a template header. Byte 0 holds the chassis
 * type, and byte 3 holds a harvesting flag in its low nibble and the AMM version in its high
 * nibble. All three values are fixed, so pack always yields the same bytes and unpack only
 * confirms that a harvested field matches them.
 */
package com.ibm.ofm.templates.BOFMTemplate.hex.base;

import com.ibm.ofm.templates.BOFMTemplate.hex.AMMVersion;
import com.ibm.ofm.templates.BOFMTemplate.hex.ChassisType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _Options {
	static Logger log = LoggerFactory.getLogger(_Options.class);

	static final int BYTE_COUNT = 4;

	final ChassisType chassisType = ChassisType.BLADE_CENTER;
	final AMMVersion ammVersion = AMMVersion.V40;
	final int harvesting = 0;
	
	byte[] pack() {
		byte[] opt_arr = new byte[BYTE_COUNT];
		
		/* byte 0 - chassis type */
		opt_arr[0] |= chassisType.toByte();
		
		/* byte 1 - unused */
		opt_arr[1] = 0;
		
		/* byte 2 - unused */
		opt_arr[2] = 0;
		
		/* byte 3, bits 0-3 - harvesting flag */
		opt_arr[3] |= (byte)harvesting ;
			
		/* byte 3, bits 4-7 - AMM Version */
		opt_arr[3] |= ammVersion.toByte() << 4;
		return opt_arr;
	}
	
	int unpack(byte[] in) {
		if (in.length != 4) {
			log.error("Incorrect byte length for Harvested options " + in.length);
			return -1;
		}
		// Only the length, the chassis byte and the version nibble can fail; bytes 1 and 2 and the
		// harvesting nibble go unchecked.
		if (in[0] != chassisType.toByte()) {
			log.error("Incorrect chassis type for Harvested options " + chassisType);
			return -1;
		}

		if ((in[3] >> 4) != ammVersion.toByte()) {
			log.error("Incorrect AMM Version for Harvested options " + (in[3] >> 4));
			return -1;
		}
		
		return 0;
	}

}
