/*
 * Builds one blade's template from CSV written by the v22 blockdata factory, then checks that the
 * template survives packing as CSV, JSON, XML and hex, and that down-level copies lose what older
 * versions lack. Other tests check that CSV import, the vNIC bandwidth check and the token types
 * reject bad values. bladeCsv is the common source, and each test unpacks it afresh with the
 * shared V22 CSV formatter.
 */
package com.ibm.ofm.templates;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.blockdata.BlockdataFactory;
import com.ibm.ofm.blockdata.BlockdataProperties;
import com.ibm.ofm.blockdata.BootTargetProperties;
import com.ibm.ofm.blockdata.OFMv22BlockdataFactoryImplementation;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.VirtualFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.csv.CsvFormatter;
import com.ibm.ofm.templates.BOFMTemplate.hex.HexFormatter;
import com.ibm.ofm.templates.BOFMTemplate.json.JsonFormatter;
import com.ibm.stg.net.WWNBootTarget;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.util.json.JSONObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A BOFM template packed and unpacked as CSV, hex, JSON and XML, and converted down-level. */
class TemplateFormatsTest {

    static final CsvFormatter CSV = CsvFormatter.get(OFMVersion.V22);

    /** The CSV the v22 factory writes for one blade with Ethernet, FC, SAS, a boot target and 16 vNICs. */
    static String bladeCsv(int vnicPriority) throws Exception {
        BlockdataProperties p = new BlockdataProperties();
        p.ethStart = "00:1A:64:76:00:00";
        p.ethEnd = "00:1A:64:76:FF:FF";
        p.fcWWNNAStart = "20:80:00:50:76:00:00:00";
        p.fcWWNNAEnd = "20:80:00:50:76:0F:FF:FF";
        p.fcWWPNAStart = "21:80:00:50:76:00:00:00";
        p.fcWWPNAEnd = "21:80:00:50:76:0F:FF:FF";
        p.sasStart = "50:00:62:B0:00:11:17:02";
        p.sasEnd = "50:00:62:B0:00:12:16:FF";
        p.primaryFCBootTarget = new BootTargetProperties[] { new BootTargetProperties() };
        p.primaryFCBootTarget[0].targetAddress = "50:05:07:68:01:40:AA:01";
        p.primaryFCBootTarget[0].lunValue = 3;
        for (int offset = 0; offset < 2; offset++) {
            // A negative vnicPriority spreads priorities as (port - 1) / 2 % 4 + 1: ports 1 and 2
            // get 1, ports 3 and 4 get 2, up to 4 for ports 7 and 8, and port 9 starts again at 1.
            // Any other value is written to every port as given.
            for (int port = 1; port <= 16; port++) {
                // four vNICs share each physical port: priorities 1-4, 25% each
                p.vnicPriorityMap.put(offset, port, vnicPriority < 0 ? (port - 1) / 2 % 4 + 1 : vnicPriority);
                p.vnicMaxbandMap.put(offset, port, 25);
                p.vnicMinbandMap.put(offset, port, 10);
            }
        }
        // The factory writes through a process-wide implementation, so the v22 one is set before
        // each CSV is built.
        BlockdataFactory.setImplementation(new OFMv22BlockdataFactoryImplementation());
        return BlockdataFactory.createBlockDataCSV(p);
    }

    @Test
    void templateSurvivesEveryFormatAndConvertsDownLevel(@TempDir Path dir) throws Exception {
        BOFMTemplate t = CSV.unpack(bladeCsv(-1));
        // The repacked CSV is the reference that every other format's round trip is compared with,
        // and these comparisons ignore letter case.
        String csv = CSV.pack(t);

        JSONObject json = new JSONObject() {};
        // The JSON goes through its text form into a new object before it is unpacked, so the
        // round trip also covers serialization.
        json.fromJson(JsonFormatter.get(OFMVersion.V22).pack(t).toJson());
        assertTrue(csv.equalsIgnoreCase(CSV.pack(JsonFormatter.get(OFMVersion.V22).unpack(json))));

        String xml = dir.resolve("t.xml").toString();
        // The XML is written to a file in the JUnit temporary directory.
        t.exportXML(xml, true);
        assertTrue(csv.equalsIgnoreCase(CSV.pack(BOFMTemplate.getBOFMTemplateFromXmlFile(xml))));

        SlotInfo slot = t.getChassisInfoList().get(0).getSlotInfoList().get(0);
        // The hex formatter works on one slot at a time; the vNIC address, the SAS UID and the
        // boot LUN must all come back after packing and unpacking.
        SlotInfo back = HexFormatter.get(OFMVersion.V22).unpack(HexFormatter.get(OFMVersion.V22).pack(slot), null, t);
        assertEquals("00:1A:64:76:00:3F", back.getVirtualInfo().getAddressA(1, 15));
        assertEquals("50:00:62:B0:00:11:17:02", back.getSASInfo().getUID(0, 1));
        assertEquals(3, back.getFCBootTarget(SlotInfo.BT.PRIMARY, 0).getLun());

        assertEquals(OFMVersion.V22, t.getMinRequiredVersion());
        // In the V21 copy the SAS port is disabled, while the V22 slot keeps it enabled, so
        // getDownlevel leaves its source unchanged.
        BOFMTemplate v21 = t.getDownlevel(OFMVersion.V21);
        SlotInfo slot21 = v21.getChassisInfoList().get(0).getSlotInfoList().get(0);
        assertFalse(slot21.getSASInfo().isPortEnabled(0, 1));
        assertTrue(slot.getSASInfo().isPortEnabled(0, 1));
        // Going on to V11 drops the vNIC information altogether, and the V11 hex packer must still
        // produce bytes.
        BOFMTemplate v11 = v21.getDownlevel(OFMVersion.V11);
        assertEquals(OFMVersion.V11, v11.getMinRequiredVersion());
        SlotInfo slot11 = v11.getChassisInfoList().get(0).getSlotInfoList().get(0);
        assertNull(slot11.getVirtualInfo());
        assertTrue(HexFormatter.get(OFMVersion.V11).pack(slot11).length > 0);
    }

    @Test
    void hexKeepsPrimaryAndSecondaryBootTargetsApart() throws Exception {
        SlotInfo slot = CSV.unpack(bladeCsv(-1)).getChassisInfoList().get(0).getSlotInfoList().get(0);
        WWNBootTarget p0 = new WWNBootTarget(new WorldWideName("50:05:07:68:01:40:AA:01"), 1);
        WWNBootTarget p1 = new WWNBootTarget(new WorldWideName("50:05:07:68:01:40:AA:02"), 2);
        WWNBootTarget s0 = new WWNBootTarget(new WorldWideName("50:05:07:68:01:40:BB:01"), 3);
        // FC gets two primary targets and one secondary, with LUNs 1, 2 and 3 so that they can be
        // told apart after the round trip.
        slot.setFCBootTarget(SlotInfo.BT.PRIMARY, 0, p0);
        slot.setFCBootTarget(SlotInfo.BT.PRIMARY, 1, p1);
        slot.setFCBootTarget(SlotInfo.BT.SECONDARY, 0, s0);
        // SAS: two primaries and no secondary
        slot.setSASBootTarget(SlotInfo.BT.PRIMARY, 0, p0);
        slot.setSASBootTarget(SlotInfo.BT.PRIMARY, 1, p1);

        // Unpacked without a template, every target that was set must return in its own place, and
        // every place left unset must come back null.
        SlotInfo back = HexFormatter.get(OFMVersion.V22).unpack(HexFormatter.get(OFMVersion.V22).pack(slot), null, null);
        assertEquals(1, back.getFCBootTarget(SlotInfo.BT.PRIMARY, 0).getLun());
        assertEquals(2, back.getFCBootTarget(SlotInfo.BT.PRIMARY, 1).getLun());
        assertEquals(3, back.getFCBootTarget(SlotInfo.BT.SECONDARY, 0).getLun());
        assertNull(back.getFCBootTarget(SlotInfo.BT.SECONDARY, 1));
        assertEquals(1, back.getSASBootTarget(SlotInfo.BT.PRIMARY, 0).getLun());
        assertEquals("50:05:07:68:01:40:AA:02", back.getSASBootTarget(SlotInfo.BT.PRIMARY, 1).getAddress().toString());
        assertNull(back.getSASBootTarget(SlotInfo.BT.SECONDARY, 0));
    }

    @Test
    void csvImportRefusesVnicPrioritiesOutOfRange() throws Exception {
        // Priorities 0 and 5 lie outside 1 to 4, and for such input unpack returns null instead of
        // a template.
        assertNull(CSV.unpack(bladeCsv(0)));
        assertNull(CSV.unpack(bladeCsv(5)));
    }

    @Test
    void vnicMaxBandwidthsMustSumToTheWholePhysicalPort() throws Exception {
        BOFMTemplate t = CSV.unpack(bladeCsv(-1));
        SlotInfo slot = t.getChassisInfoList().get(0).getSlotInfoList().get(0);
        VirtualFabricInfo vnic = slot.getVirtualInfo();
        // With four vNICs of 25% on each physical port, the unchanged template has no bandwidth
        // errors.
        assertEquals(0, vnic.getBandwidthErrors(slot.getWidth()).length);
        // four vNICs of 25% share physical port 1; raising one to 30% makes 105%
        vnic.setMaxBandwidth(0, 0, 30);
        // Only the affected physical port is reported, and it is named by getPhysicalPort of the
        // changed vNIC.
        String[] errors = vnic.getBandwidthErrors(slot.getWidth());
        assertEquals(1, errors.length);
        assertTrue(errors[0].contains("physical port " + vnic.getPhysicalPort(0, 0) + " do not sum"));
    }

    @Test
    void tokenTypesCheckCellValues() {
        assertFalse(TokenType.MACADDR.test("00:00:00:00:00:00"));
        assertTrue(TokenType.WWNADDR.test("21:80:00:50:76:00:00:00"));
        // A WWN needs eight octets, so five are rejected.
        assertFalse(TokenType.WWNADDR.test("21:80:00:50:76"));
        assertTrue(TokenType.TARGETPRIO.test("Second"));
        assertFalse(TokenType.IPADDR.test("chassis.example"));
        assertTrue(TokenType.OFFSETNUM.test(0));
        // Slot numbers start at 1 while offsets may be 0, and VLAN ids end at 4095, the 12-bit
        // limit, so 4096 is rejected.
        assertFalse(TokenType.SLOTNUM.test(0));
        assertFalse(TokenType.VLAN.test(4096));
    }
}
