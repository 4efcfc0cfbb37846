package com.ibm.ofm.templates.BOFMTemplate.hex.base;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.stg.util.ByteUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _Params {
	/**
	 * 1 version + 1 level + 2 length + 1 checksum + 32 profile + 4 options + 4 sequence = 45.
	 */
	public static final int HDR_BYTE_COUNT = 45;
	public static final int HDR_PROFILE_COUNT = 32;
	
	static Logger log = LoggerFactory.getLogger(_Params.class);

	final Byte version; 
	final Byte level;
	int length;
	byte checksum;
	public String profile = "n/a"; 
	public _Options options = new _Options(); 
	public final byte[] sequence = new byte[4]; 
	public final ArrayList<byte[]> regions = new ArrayList<byte[]>();
	
	public _Params(OFMVersion v) {
		version = v.getVersionByte();
		level = v.getLevelByte();
	}
	
	public byte[] pack() {
		byte[] params_arr = new byte[HDR_BYTE_COUNT];
		
		/* byte 0 -- version, length is always 1 */
		params_arr[0] = version;
		
		/* byte 1 -- level, length is always 1 */
		params_arr[1] = level;
		
		/* bytes 2,3 -- total length of entire region -- filled in below */
		
		/* byte 4 -- checksum -- filled in below */
		
		/* bytes 5-36 -- bladecenter profile */
		final byte[] profileTemp = getProfile();
		// The profile always fills 32 bytes at 5-36 and is zero-padded.
		System.arraycopy(profileTemp, 0, params_arr, 5, HDR_PROFILE_COUNT);
		
		/* bytes 37-40 -- options field */
		byte[] options_arr = options.pack();
		System.arraycopy(options_arr, 0, params_arr, 37, options_arr.length);

		/* bytes 41-44 -- sequence stamp number */
		generateSequenceStampNumber();
		System.arraycopy(sequence, 0, params_arr, 41, sequence.length);
		
		/* add in the regions */
		for (byte[] r : regions) {
			byte[] tmp = new byte[params_arr.length + r.length];
			System.arraycopy(params_arr, 0, tmp, 0, params_arr.length);
			System.arraycopy(r, 0, tmp, params_arr.length, r.length);
			params_arr = tmp;
		}
		
		/* set the length now, including the 4 byte footer */
		byte[] len_arr = ByteUtils.packShort(params_arr.length + 4, false);
		System.arraycopy(len_arr, 0, params_arr, 2, len_arr.length);
		
		/* append footer marker */
		byte[] final_arr = new byte[params_arr.length + 4];
		System.arraycopy(params_arr, 0, final_arr, 0, params_arr.length);
		System.arraycopy(new byte[] {68, 79, 78, 69}, 0, final_arr,
				params_arr.length, 4);
		
		/* now fill in the checksum */
		final_arr[4] = getChecksum(final_arr);
		
		return final_arr;
	}
	
	/**
	 * Parses the header fields of the harvested template held in the slot info.
	 * 
	 * Field 1: 1 byte Version
	 * 
	 * Field 2: 1 byte template format level
	 * 
	 * Bytes 2-3 length, total length in bytes including the four byte trailing marker
	 * 
	 * Field 4: 1 byte header checksum -calculated by adding all the bytes in
	 * the template
	 * 
	 * Field 5: 32 bytes CAT (bladecenter) profile
	 * 
	 * Field 6: 4 bytes options field
	 * 
	 * Field 7: 4 bytes template sequence stamp number
	 * 
	 * Field 8: variable, regions
	 * 
	 * Field 9: 4 bytes trailing marker
	 */
	public int unpack(SlotInfo s) {
		byte[] params_arr = new byte[HDR_BYTE_COUNT];
		if(s.getInBytes().length < HDR_BYTE_COUNT) {
			log.error("Harvested Template parsing failed, not enough length for parameters " + s.getInBytes().length);
			return -1;
		}

		System.arraycopy(s.getInBytes(), 0, params_arr, 0, HDR_BYTE_COUNT);
		int curr_pos = 0;
		
		//checking for the version
		byte[] ver = new byte[1];
		System.arraycopy(params_arr, curr_pos, ver, 0, 1);
		log.debug("version match expected: " + version + " actual: " + ver[0]);
		// Byte.compareTo compares the boxed expected version with the input byte.
		if(version.compareTo(ver[0]) != 0)  {
			log.warn("Version not supported: " + ver[0]);
			return -1;
		}
		
		//checking for the version level
		curr_pos += 1;
		byte levelByte[] = new byte[1] ;
		System.arraycopy(params_arr, curr_pos, levelByte, 0, 1);
		if(level.compareTo(levelByte[0]) != 0) {
			log.warn("Level not supported: " + levelByte[0]);
			return -1;
		}
		
		curr_pos += 1;
		//length of the template
		byte length_arr[] = new byte[2] ;
		System.arraycopy(params_arr, curr_pos, length_arr, 0, 2);
		// The length is decoded but not checked against the input size.
		length = ByteUtils.unpackInt(length_arr, false, ByteUtils.LONG_BYTES);
		
		curr_pos += 2;
		//checksum check
		Byte intputCheckSum = params_arr[curr_pos];
		byte[] in2 = new byte[s.getInBytes().length];
		System.arraycopy(s.getInBytes(),0,in2,0,s.getInBytes().length);
		// Byte 4 is zeroed before summing, as it was during pack, so the stored checksum is not
		// counted in its own check.
		in2[4] = 0;
		byte calculatedChecksum = ByteUtils.getChecksum(in2);
		if(intputCheckSum != calculatedChecksum) {
			log.warn("Supplied checksum " + intputCheckSum + " does not match the calculated " + calculatedChecksum);
			return -1;
		}
		
		//CAT profile name
		curr_pos += 1;
		byte profile_name_arr []= new byte [HDR_PROFILE_COUNT];
		// The profile name is read but never stored into profile.
		System.arraycopy(params_arr, curr_pos, profile_name_arr, 0, HDR_PROFILE_COUNT);
				
		curr_pos += HDR_PROFILE_COUNT ;
		//4 bytes options fields
		byte option_bytes[] = new byte[4];
		System.arraycopy(params_arr,curr_pos, option_bytes,0,4);
		if(options.unpack(option_bytes) < 0) 
			return -1;

		curr_pos += 4;
		//4 bytes sequence stamp number
		byte sequenceByte[] = new byte[sequence.length];
		System.arraycopy(params_arr, curr_pos, sequenceByte, 0, sequenceByte.length);
		// The sequence stamp is only logged, not stored.
		log.info("Sequence value is: " + sequenceByte[0] + " "+ sequenceByte[1] + " "+ sequenceByte[2] + " "+ sequenceByte[3]);
		return 0;

	}
	
	public void addRegion(byte[] r) {
		regions.add(r);
	}

	private void generateSequenceStampNumber() {
		 long random = System.currentTimeMillis() & 0xFFFFFFFFL;
		 for(int i = 0; i < 4; i++) {
			 sequence[i] = (byte) ((random >> (i * Byte.SIZE)) & 0xFF);
		 }
	}
	private byte getChecksum(byte[] in) {
		int checksum = 0;
		for (int i = 0; i < in.length; i++) {
			// Bytes are added as signed values; only the low 8 bits survive, so the result is
			// unchanged.
			checksum += 0x00 | in[i];
		}
		checksum = (byte) (checksum & 0xFF);
		// Negating the low byte makes the total sum of all bytes, checksum included, equal 0 mod
		// 256.
		checksum = (byte) (0 - checksum);
		checksum += 0;
		return (byte) checksum;
	}
	
	private byte[] getProfile() {
		/* at most 31 bytes are copied so the profile stays terminated */
		byte[] arr = new byte[HDR_PROFILE_COUNT];
		// ISO-8859-1 maps each character to one byte, so a 31-character limit means 31 bytes.
		byte[] profile_raw = profile.getBytes(Charset.forName("ISO-8859-1"));
		System.arraycopy(profile_raw, 0, arr, 0,
				Math.min(arr.length - 1, profile_raw.length)); 
		return arr;
	}
}
