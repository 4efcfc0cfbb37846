/*
 * Converts a SAS fabric into per-port JSON entries and back. The constructor walks every slot and
 * every SAS port in range. It records a single WWPN and a boot order for enabled ports and zero
 * values for disabled ones, and pack emits the entries in that order. unpack sizes a new fabric
 * from the highest offset, disables all ports, then sets the address, boot priority and enabled
 * state for each enabled entry.
 */
package com.ibm.ofm.templates.BOFMTemplate.json;

import com.ibm.ofm.BootOrder;
import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.templates.BOFMTemplate.FabricInfoBase;
import com.ibm.ofm.templates.BOFMTemplate.SASFabricInfo;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.json.JSONArray;
import com.ibm.stg.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class _SASRegion {
    static Logger log = LoggerFactory.getLogger(_SASRegion.class);
    /**
     * Holds one entry per slot and port in slot-major order, minus enabled ports whose values
     * failed to convert.
     */
    final ArrayList<SASEntry> entries = new ArrayList<SASEntry>();
    final int mmv4FirstPort = OFMLimits.FIRST_SAS_PORT._int();
    final int mmv4LastPort = OFMLimits.LAST_SAS_PORT._int();

    public _SASRegion(SASFabricInfo sasFabric) {
        if (sasFabric == null) {
            return;
        }

        for (int o = 0; o < sasFabric.getWidth(); o++) {
            for (int p = mmv4FirstPort; p <= mmv4LastPort; p++) {
                int zp = p - mmv4FirstPort;
                // Enablement and boot priority use the absolute port p. The address uses the
                // zero-based zp, which is p minus the first SAS port.
                if (sasFabric.isPortEnabled(o, p)) {
                    // port is enabled
                    try {
                        SASEntry se = new SASEntry();
                        se.offset = JsonFormatter.toOffset(o);
                        se.mezz = JsonFormatter.toMezz(o);
                        se.port = p;
                        se.zport = zp;
                        se.enabled = true;
                        // Only the A address is read, since each SAS entry carries one WWPN.
                        se.WWPN = new WorldWideName(sasFabric.getAddressA(o,zp));
                        se.bootOrder = sasFabric.getBootPriorityString(o, p);
                        entries.add(se);
                    } catch (Exception e) {
                        log.error("Invalid value in SAS fabric: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // port is disabled
                    SASEntry se = new SASEntry();
                    se.offset = JsonFormatter.toOffset(o);
                    se.mezz = JsonFormatter.toMezz(o);
                    se.port = p;
                    se.zport = zp;
                    se.enabled = false;
                    se.WWPN = WorldWideName.ZERO_WWN;
                    // "none" is the boot order text stored for disabled ports.
                    se.bootOrder = "none";
                    entries.add(se);
                }
            }
        }
    }

    public JSONArray pack() {
        return new JSONArray() {
            {
                for (SASEntry e : entries) {
                    __(e.pack());
                }
            }
        };
    }

    public static SASFabricInfo unpack(JSONArray ja) {
        if (ja == null) { return null; }
        SASFabricInfo fabric = new SASFabricInfo();
        ArrayList<SASEntry> selist = new ArrayList<SASEntry>();
        int maxOffset = 0;
        for (@SuppressWarnings("unchecked")
        Iterator<JSONObject> iter = (Iterator) ja.iterator(); iter.hasNext();) {
            JSONObject jo = iter.next();
            SASEntry se = null;
            try {
                se = SASEntry.unpack(jo);
                selist.add(se);
                if (se.offset > maxOffset) {
                    maxOffset = se.offset;
                }
            } catch (InvalidAddressException e) {
                e.printStackTrace();
            }
        }
        // A highest offset of 2 gives width 3. A slot below that with no entries stays fully
        // disabled.
        fabric.setWidth(maxOffset + 1);
        for (int o = 0; o <= maxOffset; o++) {
            fabric.setPortEnabled(o, FabricInfoBase.ALL_PORTS, false);
        }
        for (SASEntry e : selist) {
            if (e.enabled) {
                fabric.setAddressA(e.offset, e.zport, e.WWPN.toString());
                // reverseLookup turns the stored boot order text back into its numeric priority.
                fabric.setBootPriority(e.offset, e.port, BootOrder.reverseLookup(e.bootOrder).toInt());
                fabric.setPortEnabled(e.offset, e.port, true);

            }
        }
        // Returns null when no entry was parsed, even though a fabric was already built.
        if (selist.size() == 0) {
            return null;
        }
        return fabric;
    }
}
