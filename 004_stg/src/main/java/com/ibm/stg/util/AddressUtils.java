package com.ibm.stg.util;

import com.ibm.stg.net.Layer2Address;
import com.ibm.stg.net.exceptions.ParameterFormatException;

import java.text.ParseException;

/**
 * Utility class for any method not found in standard libraries that deals with network addresses
 * 
 */
public class AddressUtils {

    /**
     * Parses a string that represents a MAC address into its constituent bytes. This method does
     * not require a specific hexadecimal grouping, nor does it require leading zeros.
     * 
     * @param address The address to parse. The address can be any hexadecimal address with bytes 
     * represented in the ranges 0-9, a-f, and A-F separated by colons or hyphens.
     * The individual components of the address (i.e the bytes) should not have more than 2 hex digits
     * in them
     * @return binary formatted MAC address
     * @throws ParseException 
     */
    public static byte[] parseL2Address (String address) throws ParseException {
        // If the entire string is empty or blank, then return an empty array. Otherwise,
        // the routine would fail to parse the blank chunk and throw a ParseException.
        if (address.trim().length() == 0) return new byte[0];
        
        // Split the address on either a colon or a hyphen.
        String[] chunks = address.split("[:-]");
        // Allocate a new byte array that is the same size as the number of addresses found
        byte[] byteChunks = new byte[chunks.length];
        // Iterate over all address chunks
        for (int i = 0; i < chunks.length; i++) {
            // Since this is a mac address, do a sanity check on each address.
            // If it is a MAC address, then no chunk should be longer than 2 characters
            if (chunks[i].length() > 2) {
                // If a chunk appears that is longer than 2 hex digits, then throw a parse exception
                throw new ParseException("The address chunk was too long", i);
            }
            // A chunk of "" (from "0A::0B" or a trailing separator) fails parseInt and is reported
            // with its chunk index as the offset.
            int c = 0;
            try {
                // Attempt to parse out the integer represented at the string chunk 
                c = Integer.parseInt(chunks[i], 16);
            } catch (Exception e) {
                // Throw a ParseException if that attempt failed.
                throw new ParseException("The address chunk was not a valid hex integer", i);
            }
            // Using bitwise AND in case the address uses negative two's complement.
            byteChunks[i] = (byte)(0x000000FF & c);
        }
        // Any number of chunks is accepted, so the result is not limited to six bytes.
        return byteChunks;
    }

    /**
     * Transforms the supplied byte array into a string with hexadecimal format using a colon as 
     * the default byte separator
     * 
     * @param src The byte array to convert
     * @return string representation of the input
     */
    public static String formL2Address (byte[] src) {
        return formL2Address(src, ":");
    }

    /**
     * Converts a byte array into a human-readable string with the specified separator
     * between individual bytes. Once the bytes are formatted, the string is converted
     * to upper case
     * 
     * @param src The byte array to convert
     * @param separator The string to insert between bytes
     * @return string representation of the input
     */
    public static String formL2Address(byte[] src, String separator) {
        String[] values = new String[src.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format("%02X", src[i]&0x000000FF);
        }
        // The %02X format already yields upper case; the final toUpperCase also affects letters in
        // the separator.
        return org.apache.commons.lang3.StringUtils.join(values, separator).toUpperCase();
    }

    /**
     * Checks the order of the two addresses passed in. It checks the order of the addresses by 
     * comparing each of the constituent bytes of the two addresses. Two addresses cannot be compared if they
     * are not of the same class, so an exception is thrown if they are not.
     * 
     * @param first The first address to compare
     * @param second The second address to compare
     * @param strict True to signal that the order of equal addresses is considered out of order
     * @return if strict is true, then the return value will signal that the two addresses are in order
     * if the first is strictly "less than" the second. If strict is false, then the return value will be true
     * so long as the first is less than or equal to the second
     * @throws ParameterFormatException is thrown when the two addresses are of different classes
     */
    public static boolean checkOrder (Layer2Address first, Layer2Address second, boolean strict) throws ParameterFormatException {
        // Exact class equality is required, so a subclass and its parent are also rejected.
        if (first.getClass() != second.getClass()) {
            throw new ParameterFormatException("Addresses are not of the same class", ParameterFormatException.NO_PARAM);
        }
        
        byte[] first_bytes = first.toBytes(),
               second_bytes = second.toBytes();
        
        // Bytes are compared unsigned from the first index, so 0x80 sorts above 0x7F. The loop
        // follows the first array's length, so a shorter second array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < first_bytes.length; i++) {
            if ((0x000000FF & second_bytes[i]) > (0x000000FF & first_bytes[i])) {
                return true;
            } else if ((0x000000FF & first_bytes[i]) > (0x000000FF & second_bytes[i])) {
                return false;
            }
        }
        // Reached only when every compared byte is equal.
        return strict ? false : true;
    }
}
