/*
 * Converts a pair of Fibre Channel fabrics, one holding WWNN addresses and one holding WWPN
 * addresses, into per-port JSON entries and back. The constructor walks every slot of the WWPN
 * fabric and every FC port in range. Each two consecutive ports share one address index, one port
 * taking the A address and the other the B address. unpack returns a two-element array, WWNN
 * fabric first and WWPN fabric second, rebuilt from the enabled entries after all ports are
 * cleared.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.ofm.BootOrder;
import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.FabricInfoBase;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONArray;
import com.ibm.stg.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class _FCRegion {
    static Logger log = LoggerFactory.getLogger(_FCRegion.class);
    final ArrayList<FCEntry> entries = new ArrayList<FCEntry>();
    final int mmv4FirstPort = OFMLimits.FIRST_FC_PORT._int();
    final int mmv4LastPort = OFMLimits.LAST_FC_PORT._int();

    /**
     * The WWPN fabric decides the width and which ports are enabled. Without a WWPN fabric no
     * entries are made, while a missing WWNN fabric only leaves wwnnAddress unassigned.
     */
    public _FCRegion(FCFabricInfo wwnnFabric, FCFabricInfo wwpnFabric) {
        if (wwpnFabric == null) {
            return;
        }

        for (int o = 0; o < wwpnFabric.getWidth(); o++) {
            for (int p = mmv4FirstPort; p <= mmv4LastPort; p++) {
                int zp = p - mmv4FirstPort;
                FCEntry fe = new FCEntry();
                fe.offset = JsonFormatter.toOffset(o);
                fe.mezz = JsonFormatter.toMezz(o);
                fe.zport = zp;
                fe.port = p;
                fe.enabled = wwpnFabric.isPortEnabled(o, p);
                if (fe.enabled) {
                    // port is enabled
                    try {
                        // Addresses are indexed by zp / 2, so zero-based ports 4 and 5 both use
                        // index 2. isAListPort picks whether this port takes the A or the B
                        // address at that index.
                        if (FCFabricInfo.isAListPort(p)) {
                            // A port
                            if (wwnnFabric != null) {
                                fe.wwnnAddress = new WorldWideName(wwnnFabric.getAddressA(o, zp / 2));
                            }
                            fe.wwpnAddress = new WorldWideName(wwpnFabric.getAddressA(o, zp / 2));
                        } else {
                            // B port
                            if (wwnnFabric != null) {
                                fe.wwnnAddress = new WorldWideName(wwnnFabric.getAddressB(o, zp / 2));
                            }
                            fe.wwpnAddress = new WorldWideName(wwpnFabric.getAddressB(o, zp / 2));
                        }
                        // Boot priority is looked up by the absolute port p, unlike the addresses.
                        fe.bootOrder = wwpnFabric.getBootPriorityString(o, p);
                        entries.add(fe);
                    } catch (Exception e) {
                        log.error("Invalid value in FC fabric: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // port is disabled
                    fe.wwnnAddress = WorldWideName.ZERO_WWN;
                    fe.wwpnAddress = WorldWideName.ZERO_WWN;
                    fe.bootOrder = "none";
                    entries.add(fe);
                }
            }
        }
    }

    public JSONArray pack() {
        return new JSONArray() {
            {
                for (FCEntry fe : entries) {
                    __(fe.pack());
                }
            }
        };
    }

    public static FCFabricInfo[] unpack(JSONArray ja) {
        if (ja == null) { return null; }
        // Index 0 collects the WWNN addresses and index 1 the WWPN addresses, matching the
        // constructor's argument order.
        FCFabricInfo[] f = new FCFabricInfo[2];
        f[0] = new FCFabricInfo();
        f[1] = new FCFabricInfo();
        ArrayList<FCEntry> felist = new ArrayList<FCEntry>();
        int maxOffset = 0;
        for (@SuppressWarnings("unchecked")
        Iterator<JSONObject> iter = (Iterator) ja.iterator(); iter.hasNext();) {
            JSONObject jo = iter.next();
            FCEntry fe = null;
            try {
                fe = FCEntry.unpack(jo);
                felist.add(fe);
                if (fe.offset > maxOffset) {
                    maxOffset = fe.offset;
                }
            } catch (InvalidAddressException e) {
                e.printStackTrace();
            }
        }
        // Both fabrics get the same width, one more than the highest offset read.
        f[0].setWidth(maxOffset + 1);
        f[1].setWidth(maxOffset + 1);
        // Clears ports on every slot up to and including maxOffset; enabled ports are set again below.
        for (int o = 0; o <= maxOffset; o++) {
            f[0].setPortEnabled(o, FabricInfoBase.ALL_PORTS, false);
            f[1].setPortEnabled(o, FabricInfoBase.ALL_PORTS, false);
        }
        for (FCEntry fe : felist) {
            if (fe.enabled) {
                // Even zero-based ports fill the A address and odd ones the B address at index
                // zport / 2. For example, zport 5 sets the B address at index 2.
                if (fe.zport % 2 == 0) {
                    f[0].setAddressA(fe.offset, fe.zport / 2, fe.wwnnAddress.toString());
                    f[1].setAddressA(fe.offset, fe.zport / 2, fe.wwpnAddress.toString());
                } else {
                    f[0].setAddressB(fe.offset, fe.zport / 2, fe.wwnnAddress.toString());
                    f[1].setAddressB(fe.offset, fe.zport / 2, fe.wwpnAddress.toString());
                }
                // BootOrder.reverseLookup maps the boot order text back to its number. Both
                // fabrics receive the same priority and enabled state, keyed by the absolute port.
                f[0].setBootPriority(fe.offset, fe.port, BootOrder.reverseLookup(fe.bootOrder).toInt());
                f[1].setBootPriority(fe.offset, fe.port, BootOrder.reverseLookup(fe.bootOrder).toInt());
                f[0].setPortEnabled(fe.offset, fe.port, true);
                f[1].setPortEnabled(fe.offset, fe.port, true);
            }
        }
        // An empty array, or one whose entries all fail with InvalidAddressException, gives null.
        if (felist.size() == 0) {
            return null;
        }
        return f;
    }
}
