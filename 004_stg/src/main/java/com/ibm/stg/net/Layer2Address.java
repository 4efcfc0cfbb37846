package com.ibm.stg.net;

import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.AddressUtils;

import java.text.ParseException;
import java.util.Arrays;

/**
 * Base of the fixed-length layer 2 addresses (MAC addresses and World Wide Names). The address is
 * kept as its bytes, compared as an unsigned big-endian number and printed as upper-case
 * colon-separated hex, e.g. "00:1A:64:76:00:00".
 */
public abstract class Layer2Address implements Comparable<Layer2Address> {

    /**
     * Addresses are immutable from outside: the constructors copy what they are given, except the
     * one for checked bytes, and toBytes hands out a copy.
     */
    protected final byte[] bytes;

    /**
     * @param address the address text; a blank string gives the all-zero address
     * @param length the number of bytes of this kind of address
     * @throws InvalidAddressException when the text does not parse or has the wrong byte count
     */
    protected Layer2Address(String address, int length) throws InvalidAddressException {
        byte[] parsed;
        try {
            parsed = AddressUtils.parseL2Address(address);
        } catch (ParseException e) {
            // The parse offset is dropped; callers only see the rejected text.
            throw new InvalidAddressException(address);
        }
        // A blank string parses to no bytes, so it becomes the all-zero address of this length
        // instead of a length error.
        if (parsed.length == 0) {
            parsed = new byte[length];
        } else if (parsed.length != length) {
            throw new InvalidAddressException(address);
        }
        this.bytes = parsed;
    }

    /**
     * @param src the address bytes, most significant first
     * @param length the number of bytes of this kind of address
     * @throws InvalidAddressException when src does not hold exactly length bytes
     */
    protected Layer2Address(byte[] src, int length) throws InvalidAddressException {
        if (src == null || src.length != length) {
            throw new InvalidAddressException(src == null ? new byte[0] : src);
        }
        // Copied so that a caller changing src afterwards cannot change this address.
        this.bytes = src.clone();
    }

    /**
     * For bytes already known to have the right length; they are kept without copying.
     */
    protected Layer2Address(byte[] checked) {
        // The caller hands over the array and must not change it afterwards.
        this.bytes = checked;
    }

    /**
     * @return a copy of the address bytes, most significant first
     */
    public byte[] toBytes() {
        return bytes.clone();
    }

    /**
     * The address as an unsigned number (addresses are at most 8 bytes long).
     */
    protected long toLong() {
        long value = 0;
        for (byte b : bytes) {
            // The mask stops a byte above 0x7F from sign-extending over the bits already shifted
            // in, e.g. bytes 01:FF give 511, not -1.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * The low bytes of value as an address byte array of the given length; higher bits wrap.
     */
    protected static byte[] fromLong(long value, int length) {
        byte[] result = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            result[i] = (byte) (value & 0xFF);
            // Unsigned shift, so a negative value does not refill with ones; e.g. fromLong(0x1FF,
            // 2) gives {0x01, 0xFF}.
            value >>>= 8;
        }
        return result;
    }

    /**
     * Unsigned byte-by-byte order; a shorter address sorts before a longer one with the same
     * leading bytes.
     */
    @Override
    public int compareTo(Layer2Address other) {
        byte[] o = other.bytes;
        for (int i = 0; i < bytes.length && i < o.length; i++) {
            int diff = (bytes[i] & 0xFF) - (o[i] & 0xFF);
            if (diff != 0) {
                return diff < 0 ? -1 : 1;
            }
        }
        // Reached only when one array is a prefix of the other, or both are equal (result 0).
        return Integer.compare(bytes.length, o.length);
    }

    @Override
    public boolean equals(Object other) {
        // Exact class match: a MACAddress and a WorldWideName are never equal, whatever their
        // bytes.
        return other != null && other.getClass() == getClass()
                && Arrays.equals(bytes, ((Layer2Address) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return AddressUtils.formL2Address(bytes);
    }
}
