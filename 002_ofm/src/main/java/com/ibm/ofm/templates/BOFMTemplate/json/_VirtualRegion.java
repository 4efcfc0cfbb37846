/*
 * Converts a virtual NIC fabric into per-port JSON entries and back. The constructor walks every
 * slot and every virtual port in range, recording VLAN, MAC addresses, bandwidth limits, priority
 * and physical port in a VirtEntry, and pack emits the entries in that order. unpack parses every
 * entry and works out the fabric's MAC range and width from them. It then clears all ports and
 * restores settings only for enabled entries.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.templates.BOFMTemplate.FabricInfoBase;
import com.ibm.ofm.templates.BOFMTemplate.VirtualFabricInfo;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONArray;
import com.ibm.stg.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class _VirtualRegion {
    static Logger log = LoggerFactory.getLogger(_VirtualRegion.class);
    /**
     * Holds one entry per slot and port in slot-major order, minus enabled ports whose values
     * failed to convert.
     */
    final ArrayList<VirtEntry> entries = new ArrayList<VirtEntry>();
    final int mmv4FirstPort = OFMLimits.FIRST_VNIC_PORT._int();
    final int mmv4LastPort = OFMLimits.LAST_VNIC_PORT._int();

    public _VirtualRegion(VirtualFabricInfo vnicFabric) {
        if (vnicFabric == null) {
            return;
        }

        for (int o = 0; o < vnicFabric.getWidth(); o++) {
            for (int p = mmv4FirstPort; p <= mmv4LastPort; p++) {
                int zp = p - mmv4FirstPort;
                // isPortEnabled takes the absolute port p, while every per-port getter takes the
                // zero-based zp.
                if (vnicFabric.isPortEnabled(o, p)) {
                    // port is enabled
                    try {
                        VirtEntry ve = new VirtEntry();
                        ve.offset = JsonFormatter.toOffset(o);
                        ve.mezz = JsonFormatter.toMezz(o);
                        ve.port = p;
                        ve.zport = zp;
                        ve.enabled = true;
                        ve.vlan = vnicFabric.getVlan(o, zp);
                        ve.macA = new MACAddress(vnicFabric.getAddressA(o, zp));
                        // A second MAC is read only when the fabric has a positive MAC range;
                        // otherwise macB is the zero MAC.
                        if (vnicFabric.getMacRange() > 0) {
                            ve.macB = new MACAddress(vnicFabric.getAddressB(o, zp));
                        } else {
                            ve.macB = MACAddress.ZERO_MAC;
                        }
                        ve.min = vnicFabric.getMinBandwidth(o, zp);
                        ve.max = vnicFabric.getMaxBandwidth(o, zp);
                        ve.priority = vnicFabric.getPriority(o, zp);
                        ve.physicalPort = vnicFabric.getPhysicalPort(o, zp);
                        entries.add(ve);
                    } catch (Exception e) {
                        log.error("Invalid value in VNIC fabric: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // port is disabled
                    VirtEntry ve = new VirtEntry();
                    ve.offset = JsonFormatter.toOffset(o);
                    ve.mezz = JsonFormatter.toMezz(o);
                    ve.port = p;
                    ve.zport = zp;
                    ve.enabled = false;
                    ve.vlan = 0;
                    ve.macA = MACAddress.ZERO_MAC;
                    ve.macB = MACAddress.ZERO_MAC;
                    // Unlike the other fields of a disabled port, bandwidth, priority and physical
                    // port are still copied from the fabric.
                    ve.min = vnicFabric.getMinBandwidth(o, zp);
                    ve.max = vnicFabric.getMaxBandwidth(o, zp);
                    ve.priority = vnicFabric.getPriority(o, zp);
                    ve.physicalPort = vnicFabric.getPhysicalPort(o, zp);
                    entries.add(ve);
                }

            }
        }
    }

    public JSONArray pack() {
        return new JSONArray() {
            {
                for (VirtEntry ve : entries) {
                    __(ve.pack());
                }
            }
        };
    }

    public static VirtualFabricInfo unpack(JSONArray ja) {
        if (ja == null) { return null; }
        VirtualFabricInfo fabric = new VirtualFabricInfo();
        ArrayList<VirtEntry> velist = new ArrayList<VirtEntry>();
        int maxOffset = 0;
        for (@SuppressWarnings("unchecked")
        Iterator<JSONObject> iter = (Iterator) ja.iterator(); iter.hasNext();) {
            JSONObject jo =  iter.next();
            VirtEntry ve = null;
            try {
                ve = VirtEntry.unpack(jo);
                velist.add(ve);
                // The MAC range grows to the largest absolute difference between macB and macA
                // across all parsed entries with a non-zero macB, enabled or not. It is raised
                // only when larger than the current range, so diffs of 4, -9 and 6 end at 9 if the
                // range started below that.
                if (!ve.macB.equals(MACAddress.ZERO_MAC)) {
                    int diff = Math.abs(ve.macB.computeDiff(ve.macA)); // signed diff
                    if (diff > fabric.getMacRange()) {
                        fabric.setMacRange(diff);
                    }
                }
                if (ve.offset > maxOffset) {
                    maxOffset = ve.offset;
                }
            } catch (InvalidAddressException e) {
                e.printStackTrace();
            }
        }
        // Width is one more than the highest offset, using the combined offsets produced by
        // VirtEntry.unpack.
        fabric.setWidth(maxOffset + 1);
        for (int o = 0; o <= maxOffset; o++) {
            fabric.setPortEnabled(o, FabricInfoBase.ALL_PORTS, false); // only enable actual ports
        }
        for (VirtEntry ve : velist) {
            // Values are stored by zport, but the port is re-enabled by its absolute number,
            // matching how the constructor read them.
            if (ve.enabled) {
                fabric.setAddressA(ve.offset, ve.zport, ve.macA.toString());
                fabric.setAddressB(ve.offset, ve.zport, ve.macB.toString());
                fabric.setVlan(ve.offset, ve.zport, ve.vlan);
                fabric.setMaxBandwidth(ve.offset, ve.zport, ve.max);
                fabric.setMinBandwidth(ve.offset, ve.zport, ve.min);
                fabric.setPriority(ve.offset, ve.zport, ve.priority);
                fabric.setPhysicalPort(ve.offset, ve.zport, ve.physicalPort);
                fabric.setPortEnabled(ve.offset, ve.port, true);
            }
        }
        // Returns null when no entries were parsed, though the fabric and its width were already
        // set.
        if (velist.size() == 0) {
            return null;
        }
        return fabric;
    }
}
