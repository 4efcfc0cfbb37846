package com.ibm.stg.net;

import com.ibm.stg.net.exceptions.InvalidAddressException;

/**
 * An 8-byte World Wide Name, used for Fibre Channel node and port names and for SAS addresses.
 */
public class WorldWideName extends Layer2Address {

    private static final int BYTE_COUNT = 8;

    /** The all-zero name, which stands for "no address". */
    public static final WorldWideName ZERO_WWN = new WorldWideName(new byte[BYTE_COUNT], true);

    /**
     * @param address hex bytes separated by colons or hyphens; blank gives the zero name
     */
    public WorldWideName(String address) throws InvalidAddressException {
        super(address, BYTE_COUNT);
    }

    public WorldWideName(byte[] src) throws InvalidAddressException {
        super(src, BYTE_COUNT);
    }

    /**
     * For bytes already 8 long; the flag only selects this constructor.
     */
    private WorldWideName(byte[] src, boolean checked) {
        super(src);
    }

    /**
     * @param n the amount to add (may be negative); the result wraps within 64 bits
     * @return a new name n above this one
     */
    public WorldWideName add(long n) {
        // toLong uses all 64 bits, so the sum may overflow the long; fromLong keeps the low 64
        // bits, which wraps like unsigned arithmetic: FF:FF:FF:FF:FF:FF:FF:FF plus 1 is all zeros.
        return new WorldWideName(fromLong(toLong() + n, BYTE_COUNT), true);
    }
}
