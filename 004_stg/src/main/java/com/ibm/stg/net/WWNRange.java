package com.ibm.stg.net;

import com.ibm.stg.net.exceptions.InvalidAddressException;

/**
 * An inclusive range of World Wide Names.
 */
public class WWNRange {

    /** IBM Fibre Channel node names, fabric A. */
    public static final WWNRange IBM_FC_WWNN_A = range("20:80:00:50:76:00:00:00", "20:80:00:50:76:0F:FF:FF");
    /** IBM Fibre Channel node names, fabric B. */
    public static final WWNRange IBM_FC_WWNN_B = range("20:81:00:50:76:20:00:00", "20:81:00:50:76:2F:FF:FF");
    /** IBM Fibre Channel port names, fabric A. */
    public static final WWNRange IBM_FC_WWPN_A = range("21:80:00:50:76:00:00:00", "21:80:00:50:76:0F:FF:FF");
    /** IBM Fibre Channel port names, fabric B. */
    public static final WWNRange IBM_FC_WWPN_B = range("21:81:00:50:76:20:00:00", "21:81:00:50:76:2F:FF:FF");
    /** LSI SAS port names. */
    public static final WWNRange LSI_SAS_WWPN = range("50:00:62:B0:00:11:17:02", "50:00:62:B0:00:12:16:FF");

    private final WorldWideName start;
    private final WorldWideName end;

    public WWNRange(WorldWideName start, WorldWideName end) {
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
     * Runs during class initialisation for each constant; one malformed literal throws here, and
     * every later use of WWNRange then fails with an initialisation error.
     */
    private static WWNRange range(String start, String end) {
        try {
            return new WWNRange(new WorldWideName(start), new WorldWideName(end));
        } catch (InvalidAddressException e) {
            throw new IllegalStateException(e);
        }
    }
}
