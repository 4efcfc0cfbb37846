/*
 * Exercises AddressUtils parsing, formatting and ordering together with MACAddress and
 * WorldWideName construction, arithmetic, equality and sorting.
 */
package com.ibm.stg.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.net.exceptions.ParameterFormatException;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Addresses parsed, formatted and ordered. */
class AddressUtilsTest {

    @Test
    void parsesFormatsAndOrdersAddresses() throws Exception {
        // Single-digit groups, lower case and mixed ':' and '-' separators are all accepted;
        // formatting with "-" gives two upper-case digits per byte.
        byte[] b = AddressUtils.parseL2Address("0:1a-64:76:0:ff");
        assertEquals("00-1A-64-76-00-FF", AddressUtils.formL2Address(b, "-"));
        MACAddress low = new MACAddress(b), high = new MACAddress("00:1A:64:76:01:00");
        // Adding one to 00:1A:64:76:00:FF carries into the fifth byte and gives 00:1A:64:76:01:00.
        assertEquals(high, low.add(1));
        assertEquals("00:1A:64:76:01:00", high.toString());
        assertTrue(AddressUtils.checkOrder(low, high, true));
        assertFalse(AddressUtils.checkOrder(high, low, false));
        List<MACAddress> sorted = Arrays.asList(high, low);
        // A null comparator sorts by natural order, which is Layer2Address.compareTo.
        sorted.sort(null);
        assertEquals(Arrays.asList(low, high), sorted);
        // A blank string parses to no bytes and therefore gives the all-zero address.
        assertEquals(MACAddress.ZERO_MAC, new MACAddress(" "));
    }

    @Test
    void equalAddressesAreInOrderOnlyWhenNotStrict() throws Exception {
        // The top bit is set in the first byte, so a signed comparison of bytes would order it
        // wrongly.
        MACAddress a = new MACAddress("80:00:00:00:00:00");
        assertTrue(AddressUtils.checkOrder(a, a, false));
        assertFalse(AddressUtils.checkOrder(a, a, true));
        // bytes compare unsigned: 0x80 is above 0x7F
        assertTrue(AddressUtils.checkOrder(new MACAddress("7F:FF:FF:FF:FF:FF"), a, true));
    }

    @Test
    void rejectsMalformedAndMixedAddresses() {
        // A group of three hex digits fails to parse, and the reported error offset is 1.
        ParseException pe = assertThrows(ParseException.class, () -> AddressUtils.parseL2Address("00:1AB"));
        assertEquals(1, pe.getErrorOffset());
        assertThrows(ParseException.class, () -> AddressUtils.parseL2Address("00::01"));
        assertThrows(InvalidAddressException.class, () -> new MACAddress("00:11:22:33:44"));
        assertThrows(InvalidAddressException.class, () -> new WorldWideName("xx:00:00:00:00:00:00:00"));
        // Ordering a MAC address against a World Wide Name raises a format error instead of
        // returning a comparison.
        assertThrows(ParameterFormatException.class,
                () -> AddressUtils.checkOrder(MACAddress.ZERO_MAC, WorldWideName.ZERO_WWN, false));
    }
}
