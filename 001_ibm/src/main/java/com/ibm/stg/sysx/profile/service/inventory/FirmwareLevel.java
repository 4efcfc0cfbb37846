/*
 * Names three firmware states, each with a display string, and turns such a string back into a
 * state through a static lookup table filled once when the enum loads.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public enum FirmwareLevel {
    compatible("Compatible"), backlevel("Backlevel"), unknown("Unknown");

    private static final Map<String, FirmwareLevel> lookup = new HashMap<String, FirmwareLevel>();

    static {
        // Keys each constant by its value, so "Backlevel" maps to backlevel.
        for (FirmwareLevel s : EnumSet.allOf(FirmwareLevel.class))
            lookup.put(s.getvalue(), s);
    }

    private String value;

    private FirmwareLevel(String value) {
        this.value = value;
    }

    public String getvalue() {
        return this.value;
    }

    /**
     * Matching is exact and case sensitive: "backlevel", any other unlisted text, or null finds
     * nothing and returns unknown.
     */
    public static FirmwareLevel get(String value) {
        FirmwareLevel retValue = lookup.get(value);
        if (retValue == null) {
            return unknown;
        } else {
            return lookup.get(value);
        }
    }
}
