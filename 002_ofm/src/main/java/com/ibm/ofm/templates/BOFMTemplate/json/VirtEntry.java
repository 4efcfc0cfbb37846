/*
 * Holds one virtual NIC port's settings and converts them to and from a JSON object. pack writes
 * every field plus a derived "asic" value. unpack reads the fields back, taking some numbers as
 * JSON numbers and others as strings parsed with Integer.valueOf.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONObject;

class VirtEntry {
    public boolean enabled;
    public int offset;
    public int mezz;
    public int port;
    public int zport;
    public MACAddress macA;
    public MACAddress macB;
    public int vlan;
    public int min;
    public int max;
    public int priority;
    public int physicalPort;

    /**
     * Builds an anonymous JSONObject whose initializer calls __ once per key; the "mac" key
     * carries macA.
     */
    public JSONObject pack() {
        return new JSONObject() {
            {
                __("vlan", vlan);
                __("mac", macA.toString());
                __("macB", macB.toString());
                __("min", min);
                __("max", max);
                __("priority", priority);
                __("physicalPort", physicalPort);
                __("port", port);
                __("asic", toAsic(port));
                __("zport", zport);
                __("enabled", enabled);
                __("offset", offset);
                __("mezz", mezz);
            }
        };
    }

    public static VirtEntry unpack(JSONObject jo) throws InvalidAddressException {
        if (jo == null) { return null; }
        VirtEntry e = new VirtEntry();
        e.macA = new MACAddress(jo.getStringOrNull("mac"));
        // An absent "macB" key falls back to the zero MAC.
        e.macB = new MACAddress(jo.getStringOrDefault("macB", MACAddress.ZERO_MAC));
        e.vlan = ((Number)jo.get("vlan")).intValue();
        e.min = ((Number)jo.get("min")).intValue();
        e.max = ((Number)jo.get("max")).intValue();
        e.priority = ((Number)jo.get("priority")).intValue();
        e.physicalPort = Integer.valueOf(jo.getStringOrNull("physicalPort"));
        e.port = Integer.valueOf(jo.getStringOrNull("port"));
        e.zport = Integer.valueOf(jo.getStringOrNull("zport"));
        // Combines the stored offset and mezz (mezz defaults to 0) into one value with fromOffset.
        // After unpack, offset holds that combined value, while the region constructors store
        // toOffset's result there.
        e.offset = JsonFormatter.fromOffset(
            Integer.valueOf(jo.getStringOrNull("offset")), Integer.valueOf(jo.getStringOrDefault("mezz", 0)));

        // Boolean.valueOf yields false for null or for any text other than "true" in any letter
        // case.
        e.enabled = Boolean.valueOf(jo.getStringOrNull("enabled"));
        return e;
    }

    /**
     * Ports up to and including 8 give 1, so port 8 gives 1 and port 9 gives 2.
     */
    public static int toAsic(int port) {
        if (port <= 8) {
            return 1;
        } 
        return 2;
    }
}
