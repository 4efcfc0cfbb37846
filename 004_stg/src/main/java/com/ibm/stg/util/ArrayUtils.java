/*
 * Static helpers that build new arrays by concatenating byte or object arrays, masking ints down
 * to bytes, or producing inclusive integer ranges, which indices uses to list an array's
 * positions.
 */
package com.ibm.stg.util;

import java.lang.reflect.Array;

/**
 * Utility class for arrays that do not exist in Java's util class.
 * 
 * 
 */
public class ArrayUtils {

	public static byte[] combine (byte[]... args) {
		int resultLength = 0;
		for (byte[] array : args) {
			resultLength += array.length;
		}
		int i = 0;
		byte[] result = new byte[resultLength];
		for (byte[] array : args) {
			System.arraycopy(array, 0, result, i, array.length);
			i += array.length;
		}
		return result;
	}
	
	/**
	 * Only the low 8 bits of each int are kept, so 256 becomes 0 and 255 becomes (byte)-1.
	 */
	public static byte[] castToByteArray (int... args) {
	    byte[] bytes = new byte[args.length];
	    for (int idx = 0; idx < args.length; idx++) {
	        bytes[idx] = (byte)(0x000000FF & args[idx]);
	    }
	    return bytes;
	}

    /**
     * Both ends are inclusive: range(2,4) gives {2,3,4}, and a stop below start gives an empty
     * array.
     */
    public static int[] range (int start, int stop) {
        if (stop >= start) {
            int[] result = new int[stop - start + 1];
            int i = 0;
            while (start <= stop) {
                result[i++] = start++;
            }
            return result;
        } else {
            return new int[0];
        }
    }
	
	@SuppressWarnings("unchecked")
	public static <T> T[] merge (T[]... arrays) {
	    int numElements = 0;
	    for (T[] array : arrays) {
	        numElements += array.length;
	    }
	    // The element type comes from the first array, so calling with no arrays fails here.
	    T[] result = (T[]) Array.newInstance(arrays[0].getClass().getComponentType(), numElements);
	    int resultIdx = 0;
	    for (T[] array : arrays) {
	        System.arraycopy(array, 0, result, resultIdx, array.length);
	        resultIdx += array.length;
	    }
	    return result;
	}
	
	/**
	 * An empty input gives range(0,-1), which is an empty array.
	 */
	public static <T> int[] indices (T[] array) {
	    return ArrayUtils.range(0, array.length - 1);
	}

}
