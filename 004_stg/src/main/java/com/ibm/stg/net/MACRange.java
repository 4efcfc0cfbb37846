/*
 * Pairs a start and an end MAC address as an inclusive range without checking that start lies at
 * or below end; the predefined constant is parsed from text through range().
 */
package com.ibm.stg.net;

import com.ibm.stg.net.exceptions.InvalidAddressException;

/**
 * An inclusive range of MAC addresses.
 */
public class MACRange {

    /** The IBM range of locally administered MAC addresses (00:1A:64:76:00:00 - 00:1A:64:76:FF:FF). */
    public static final MACRange IBM = range("00:1A:64:76:00:00", "00:1A:64:76:FF:FF");

    private final MACAddress start;
    private final MACAddress end;

    public MACRange(MACAddress start, MACAddress end) {
        this.start = start;
        this.end = end;
    }

    public Layer2Address getStartAddress() {
        return start;
    }

    public Layer2Address getEndAddress() {
        return end;
    }

    /**
     * Parses both ends of the range. A parse failure becomes an IllegalStateException, which fails
     * initialization of the class when a constant is being built.
     */
    private static MACRange range(String start, String end) {
        try {
            return new MACRange(new MACAddress(start), new MACAddress(end));
        } catch (InvalidAddressException e) {
            throw new IllegalStateException(e);
        }
    }
}
