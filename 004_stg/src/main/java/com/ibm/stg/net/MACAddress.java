package com.ibm.stg.net;

import com.ibm.stg.net.exceptions.InvalidAddressException;

/**
 * A 6-byte Ethernet MAC address.
 */
public class MACAddress extends Layer2Address {

    private static final int BYTE_COUNT = 6;

    /** The all-zero address, which stands for "no address". */
    public static final MACAddress ZERO_MAC = new MACAddress(new byte[BYTE_COUNT], true);

    /**
     * @param address hex bytes separated by colons or hyphens; blank gives the zero address
     */
    public MACAddress(String address) throws InvalidAddressException {
        super(address, BYTE_COUNT);
    }

    public MACAddress(byte[] src) throws InvalidAddressException {
        super(src, BYTE_COUNT);
    }

    /**
     * The flag only selects this constructor over the public checking one; src must already hold 6
     * bytes.
     */
    private MACAddress(byte[] src, boolean checked) {
        super(src);
    }

    /**
     * @param n the amount to add (may be negative); the result wraps within 48 bits
     * @return a new address n above this one
     */
    public MACAddress add(long n) {
        // toLong fits in 48 bits, and fromLong drops any carry beyond them: FF:FF:FF:FF:FF:FF plus
        // 1 is 00:00:00:00:00:00.
        return new MACAddress(fromLong(toLong() + n, BYTE_COUNT), true);
    }

    /**
     * @return this address minus other, as a signed count of addresses
     */
    public int computeDiff(MACAddress other) {
        return (int) (toLong() - other.toLong());
    }
}
