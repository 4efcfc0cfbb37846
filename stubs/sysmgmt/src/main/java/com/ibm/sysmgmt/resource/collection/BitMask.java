// Stand-in for the systems-management server's bit-mask property value (com.ibm.sysmgmt.resource.collection); written as binary digits, bit 0 rightmost.
package com.ibm.sysmgmt.resource.collection;

import java.math.BigInteger;

public class BitMask {

    private BigInteger bits;

    public BitMask() {
        bits = BigInteger.ZERO;
    }

    /** Reads the binary form that toString writes; an empty string is no bits set. */
    public BitMask(String binary) {
        bits = (binary == null || binary.isEmpty()) ? BigInteger.ZERO : new BigInteger(binary, 2);
    }

    public void turnOnBit(int bit) {
        bits = bits.setBit(bit);
    }

    public void turnOffBit(int bit) {
        bits = bits.clearBit(bit);
    }

    /** True when every bit set in mask is set here. */
    boolean contains(BitMask mask) {
        return bits.and(mask.bits).equals(mask.bits);
    }

    @Override
    public String toString() {
        return bits.toString(2);
    }
}
