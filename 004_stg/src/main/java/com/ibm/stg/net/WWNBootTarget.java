package com.ibm.stg.net;

/**
 * A boot target: the World Wide Name of the target port and the LUN to boot from.
 */
public class WWNBootTarget implements Cloneable {

    /**
     * The priority words used for boot targets in the CSV form (compared in lower case).
     */
    public static final class Tokens {
        /**
         * Input is lower-cased before it is compared, so these values must stay lower case.
         */
        public static final String Primary = "first";
        public static final String Secondary = "second";

        private Tokens() {
        }
    }

    private final WorldWideName address;
    private final long lun;

    public WWNBootTarget(WorldWideName address, long lun) {
        this.address = address;
        this.lun = lun;
    }

    public WorldWideName getAddress() {
        return address;
    }

    public long getLun() {
        return lun;
    }

    @Override
    public WWNBootTarget clone() {
        // The copy shares the same WorldWideName instance; only the reference and the lun are
        // copied.
        return new WWNBootTarget(address, lun);
    }
}
