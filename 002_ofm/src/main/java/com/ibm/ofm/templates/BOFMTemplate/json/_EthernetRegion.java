/*
 * Converts an Ethernet MAC fabric into a list of per-port JSON entries and rebuilds a fabric from
 * such a list. The constructor walks every slot of the fabric and every MAC port in the configured
 * range, filling one EnetEntry per port, and pack serialises those entries in the same order.
 * unpack is static and needs no instance: it parses the entries, sizes a new fabric from the
 * highest offset seen, disables every port, then re-applies only the enabled entries.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.templates.BOFMTemplate.FabricInfoBase;
import com.ibm.ofm.templates.BOFMTemplate.MACFabricInfo;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONArray;
import com.ibm.stg.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class _EthernetRegion {
    static Logger log = LoggerFactory.getLogger(_EthernetRegion.class);
    /**
     * Holds one entry per slot and port, in slot-major order. An enabled port whose values fail to
     * convert is logged and left out.
     */
    final ArrayList<EnetEntry> entries = new ArrayList<EnetEntry>();
    /**
     * Both bounds are inclusive. Port numbers are absolute, and zport is the zero-based position
     * within this range.
     */
    final int mmv4FirstPort = OFMLimits.FIRST_MAC_PORT._int();
    final int mmv4LastPort = OFMLimits.LAST_MAC_PORT._int();

    public _EthernetRegion(MACFabricInfo ethFabric) {
        if (ethFabric == null) {
            return;
        }

        // Port state is queried with the absolute port p, while addresses and VLANs are fetched
        // with the zero-based zp. With a first port F, port F+2 reads index 2.
        for (int o = 0; o < ethFabric.getWidth(); o++) {
            for (int p = mmv4FirstPort; p <= mmv4LastPort; p++) {
                int zp = p - mmv4FirstPort;
                if (ethFabric.isPortEnabled(o, p)) {
                    // port is enabled
                    try {
                        EnetEntry ee = new EnetEntry();
                        ee.offset = JsonFormatter.toOffset(o);
                        ee.mezz = JsonFormatter.toMezz(o);
                        ee.port = p;
                        ee.zport = zp;
                        ee.enabled = true;
                        ee.vlanA = ethFabric.getVlanA(o,zp);
                        ee.vlanB = ethFabric.getVlanB(o,zp);
                        ee.macA = new MACAddress(ethFabric.getAddressA(o,zp));
                        // Only ranged ports have a second address; every other port gets the zero
                        // MAC as macB.
                        if (ethFabric.isRangedPort(p)) {
                            ee.macB = new MACAddress(ethFabric.getAddressB(o,zp));
                        } else {
                            ee.macB = MACAddress.ZERO_MAC;
                        }
                        entries.add(ee);
                    } catch (Exception e) {
                        log.error("Invalid value in ETH fabric: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // port is disabled
                    EnetEntry ee = new EnetEntry();
                    ee.offset = JsonFormatter.toOffset(o);
                    ee.mezz = JsonFormatter.toMezz(o);
                    ee.port = p;
                    ee.zport = zp;
                    ee.enabled = false;
                    ee.vlanA = 0;
                    ee.vlanB = 0;
                    ee.macA = MACAddress.ZERO_MAC;
                    ee.macB = MACAddress.ZERO_MAC;
                    entries.add(ee);
                }
            }
        }
    }

    public JSONArray pack() {
        return new JSONArray() {
            {
                for (EnetEntry ee : entries) {
                    __(ee.pack());
                }
            }
        };
    }
    
    public static MACFabricInfo unpack(JSONArray ja) {
        if (ja == null) { return null; }
        MACFabricInfo fabric = new MACFabricInfo();
        ArrayList<EnetEntry> eelist = new ArrayList<EnetEntry>();
        int maxOffset = 0;
        // An entry that throws InvalidAddressException is skipped, and the remaining entries are
        // still read.
        for (@SuppressWarnings("unchecked")
        Iterator<JSONObject> iter = (Iterator) ja.iterator(); iter.hasNext();) {
            JSONObject jo = iter.next();
            EnetEntry ee = null;
            try {
                ee = EnetEntry.unpack(jo);
                eelist.add(ee);
                if (ee.offset > maxOffset) {
                    maxOffset = ee.offset;
                }
            } catch (InvalidAddressException e) {
                e.printStackTrace();
            }
        }
        // Width is one more than the highest offset, so offsets 0 and 3 give width 4. An empty
        // array leaves width 1.
        fabric.setWidth(maxOffset + 1);
        // Clears every port on every slot up to and including maxOffset.
        for (int o = 0; o <= maxOffset; o++) {
            fabric.setPortEnabled(o, FabricInfoBase.ALL_PORTS, false);
        }
        for (EnetEntry ee : eelist) {
            if (ee.enabled) {
                fabric.setAddressA(ee.offset, ee.zport, ee.macA.toString());
                fabric.setAddressB(ee.offset, ee.zport, ee.macB.toString());
                // A non-zero macB marks the port as ranged. The isRangedPort check makes sure each
                // port is added only once.
                if (!ee.macB.toString().equals("00:00:00:00:00:00")  && !fabric.isRangedPort(ee.port)) {
                   log.debug("Ethernet entry save ranged port" + ee.port);
                   fabric.addRangePort(ee.port);
                }
                fabric.setVlanA(ee.offset, ee.zport, ee.vlanA);
                fabric.setVlanB(ee.offset, ee.zport, ee.vlanB);
                // Adding the fabric's first port turns zport back into an absolute port number.
                fabric.setPortEnabled(ee.offset, ee.zport + fabric.getFirstPort(), true);
            }
        }
        // The fabric is built even when nothing was parsed, but null is returned in that case.
        if (eelist.size() == 0) {
            return null;
        }
        return fabric;
    }
}
