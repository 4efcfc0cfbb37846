package com.ibm.stg.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Utility class for byte array manipalations that are useful across multiple 
 * layers
 * 
 */
public class ByteUtils {

	/**
	 * These sizes are public and not final, so reassigning them changes every pack and unpack
	 * method.
	 */
	public static int LONG_BYTES = 8;
	public static int INT_BYTES = 4;
	public static int SHORT_BYTES = 2;

    /**
     * Unpacks a short from the byte array. This function calls the full
     * unpackLong method, so there is no performance savings other than
     * a more descriptive name
     * 
     * @param  src The bytes to unpack
     * @return The short representation of the unpacked bytes
     */
	public static short unpackShort (byte[] src) {
	    return (short)unpackLong(src, true, SHORT_BYTES);
	}

    /**
     * Unpacks a short from the byte array. This function calls the full
     * unpackLong method, so there is no performance savings other than
     * a more descriptive name
     * 
     * @param src The bytes to unpack
     * @param bigEndian True to interpret the source in big endian, false for little
     * @param limit The maximum number of bytes to unpack
     * @return The short representation of the unpacked bytes
     */
	public static short unpackShort (byte[] src, boolean bigEndian, int limit) {
	    return (short)unpackLong(src, bigEndian, limit);
	}

    /**
     * Unpacks an integer from the byte array. This function calls the full
     * unpackLong method, so there is no performance savings other than
     * a more descriptive name
     * 
     * @param  src The bytes to unpack
     * @return The int representation of the unpacked bytes
     */
	public static int unpackInt (byte[] src) {
        return (int)unpackLong(src, true, INT_BYTES);
    }

    /**
     * Unpacks an integer from the byte array. This function calls the full
     * unpackLong method, so there is no performance savings other than
     * a more descriptive name
     * 
     * @param src The bytes to unpack
     * @param bigEndian True to interpret the source in big endian, false for little
     * @param limit The maximum number of bytes to unpack
     * @return The int representation of the unpacked bytes
     */
	public static int unpackInt (byte[] src, boolean bigEndian, int limit) {
        return (int)unpackLong(src, bigEndian, limit);
    }
	
	/**
	 * Unpacks a long integer (8 bytes) from the source byte array
	 * 
	 * @param src The source array
	 * @return the integer representation of the array
	 */
	public static long unpackLong (byte[] src) {
		return unpackLong(src, true, LONG_BYTES);
	}

	/**
	 * Unpacks a long integer (8 bytes) from the source byte array
	 * 
	 * @param src The source array
     * @param bigEndian The endianness interpretation to pay attention to
     * @param limit The most bytes to unpack
	 * @return the integer representation of the array
	 */
	public static long unpackLong (byte[] src, boolean bigEndian, int limit) {
		// At most 8 bytes are read, and fewer if the source or limit is smaller; an empty source
		// gives 0.
		int numToUse = Math.min(limit, Math.min(LONG_BYTES, src.length));
		byte[] flippedSrc = src;
		// The first numToUse bytes are reversed so the loop below can always treat index 0 as
		// least significant. Little endian reads src directly.
		if (bigEndian) {
            flippedSrc = new byte[numToUse];
            int j = numToUse - 1;
            for (int i = 0; i < numToUse; i++) {
                flippedSrc[j--] = src[i];
            }
        }
		long result = 0;
		for (int i = 0; i < numToUse; i++) {
	        // The mask stops sign extension; e.g. big endian {0x01, 0x02} gives 0x0102 = 258.
	        result |= ((0x00000000000000FFl & (long)flippedSrc[i]) << (8 * i));
		}
		return result;
	}
	
	/**
	 * Converts a byte array into a hex string for printing. 
	 * 
	 * @param src The array to convert
	 * @param start The starting index in the source array to read from
	 * @param end The ending index in the source array to read from
	 * @return string formatted version of the source
	 */
	public static String byteArrayToString(byte[] src, int start, int end) {
		byte[] a = Arrays.copyOfRange(src, start, end);
		StringBuffer sb = new StringBuffer();
		// Boxing to Byte keeps the signed value, and %02X on a Byte formats it as unsigned, e.g.
		// -1 prints "FF".
		for (Byte b : a) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
	/**
	 * Converts a byte array into a human-readable string for printing. 
	 * 
	 * @param src The array to convert
	 * @param start The starting index in the source array to read from
	 * @param end The ending index in the source array to read from
	 * @return string formatted version of the source
	 */
	public static String byteArrayToPrintableString (byte[] src, int start, int end) {
		byte[] a = Arrays.copyOfRange(src, start, end);
		StringBuffer sb = new StringBuffer();
		for (byte b : a) {
			// Bytes are signed, so 0x80 to 0xFF are negative and also print as '.'.
			if (b >= 0x20 && b < 0x7F) {
				sb.append((char)b);
			} else {
				sb.append('.');
			}
		}
		return sb.toString();
	}
	
	/**
	 * ByteBuffers default to big_endian, so this function needs to allow the user to
	 * choose their favorite interpretation of the order.
	 * 
	 * @param src The long to pack into a byte array
	 * @param bigEndian True if the byte buffer represents the src in big-endian mode
	 * @return An 8-byte packed array containing the data
	 */
	public static byte[] packLong (long src, boolean bigEndian) {
		byte[] result = new byte[LONG_BYTES];
		ByteBuffer buffer = ByteBuffer.wrap(result);
		buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		buffer.putLong(src);
		return result;
	}

	/**
	 * ByteBuffers default to big_endian, so this function needs to allow the user to
	 * choose their favorite interpretation of the order.
	 * 
	 * @param src The value to pack into a byte array
	 * @param bigEndian True if the byte buffer represents the src in big-endian mode
	 * @return A 2-byte packed array containing the data
	 */
	public static byte[] packShort (int src, boolean bigEndian) {
		byte[] result = new byte[SHORT_BYTES];
		ByteBuffer buffer = ByteBuffer.wrap(result);
		buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		// Only the low 16 bits are packed; higher bits are dropped.
		buffer.putShort((short)(src & 0x0000FFFF));
		return result;
	}

	/**
	 * ByteBuffers default to big_endian, so this function needs to allow the user to
	 * choose their favorite interpretation of the order.
	 * 
	 * @param src The long to pack into a byte array
	 * @param bigEndian True if the byte buffer represents the src in big-endian mode
	 * @return A 4-byte packed array containing the data
	 */
	public static byte[] packInt (long src, boolean bigEndian) {
		byte[] result = new byte[INT_BYTES];
		ByteBuffer buffer = ByteBuffer.wrap(result);
		buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		// The mask is an int literal of -1, which widens to all 64 bits, so it keeps everything;
		// the int cast is what drops the high 32 bits.
		buffer.putInt((int)(src & 0x00000000FFFFFFFF));
		return result;
	}

    /**
     * Generates the two's complement negation of the byte sum of the input.
     * 
     * @param result an array of bytes to generate a checksum complement for
     * @return the complement of the checksum that must be added to the result to generate a 0 checksum
     */
    public static byte getChecksum(byte[] result) {
        // Each byte is added signed, but only the low 8 bits of the sum are used, so the sign
        // makes no difference.
        int cksum = (byte)0;
        for (int i = 0; i < result.length; i++) {
            cksum+=result[i];
        }
        // E.g. bytes {0x10, 0x20} sum to 0x30, giving 0xD0; adding 0xD0 to the sum gives 0 modulo
        // 256.
        return (byte)((byte)0-(byte)(cksum&0x000000FF));
    }

}
