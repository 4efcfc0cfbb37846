/*
 * Checks that BlockdataFactory turns one blade-slot description into blockdata that decodes back
 * to the same MAC, port name and boot target under each of three factory implementations, and that
 * malformed input fails with a specific exception. bladeSlot() builds the description and each
 * test spoils one field of a fresh copy. The implementation is installed through the static
 * setImplementation before createBlockData is called, so the last installed implementation stays
 * in effect for every later call.
 */
package com.ibm.ofm.blockdata;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.blockdata.exceptions.EthernetRangeTooSmallException;
import com.ibm.ofm.blockdata.exceptions.InvalidBootTargetException;
import com.ibm.ofm.blockdata.exceptions.InvalidFibreChannelRangeException;
import com.ibm.ofm.blockdata.exceptions.UnsupportedSystemTypeException;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.hex.HexFormatter;

import org.junit.jupiter.api.Test;

/** Blockdata for a blade slot through BlockdataFactory with each implementation. */
class BlockdataFactoryTest {

    /**
     * Returns a new object on each call, so a test can change one field without touching the
     * others. It sets an Ethernet range, fabric-A node-name and port-name ranges with each start
     * below its end, Ethernet port map entry (0,1), FC entries (0,1) and (0,2), and one primary FC
     * boot target with LUN 7.
     */
    static GranularBlockdataProperties bladeSlot() {
        GranularBlockdataProperties p = new GranularBlockdataProperties();
        p.ethStart = "00:1A:64:76:00:00";
        p.ethEnd = "00:1A:64:76:FF:FF";
        p.fcWWNNAStart = "20:80:00:50:76:00:00:00";
        p.fcWWNNAEnd = "20:80:00:50:76:0F:FF:FF";
        p.fcWWPNAStart = "21:80:00:50:76:00:00:00";
        p.fcWWPNAEnd = "21:80:00:50:76:0F:FF:FF";
        p.ethernetPortMap.put(0, 1, true);
        p.FCPortMap.put(0, 1, true);
        p.FCPortMap.put(0, 2, true);
        BootTargetProperties target = new BootTargetProperties();
        target.targetAddress = "50:05:07:68:01:40:AA:01";
        target.lunValue = 7;
        // A one-element array; the round-trip test reads this target back as primary target 0.
        p.primaryFCBootTarget = new BootTargetProperties[] { target };
        return p;
    }

    @Test
    void eachImplementationBuildsBlockdataForABladeSlot() throws Exception {
        // Each implementation is installed in turn, so every pass of the loop body runs against
        // the implementation set at its start.
        for (BlockdataFactory impl : new BlockdataFactory[] { new OFMv22BlockdataFactoryImplementation(),
                new OFMv23BlockdataFactoryImplementation(), new OFMv24BlockdataFactoryImplementation() }) {
            BlockdataFactory.setImplementation(impl);
            // The output of all three implementations is decoded with the V22 formatter, so these
            // assertions pass only if each implementation writes blockdata that this layout can
            // read.
            SlotInfo slot = HexFormatter.get(OFMVersion.V22).unpack(BlockdataFactory.createBlockData(bladeSlot()), null, null);
            // The first MAC handed out is the start of the Ethernet range.
            assertEquals("00:1A:64:76:00:00", slot.getMACInfo().getAddressA(0, 0));
            // The port name at index (0,1), which matches the FCPortMap entry (0,1), is the start
            // of the port-name range.
            assertEquals("21:80:00:50:76:00:00:00", slot.getFCWWPNInfo().getUID(0, 1));
            assertEquals("50:05:07:68:01:40:AA:01", slot.getFCBootTarget(SlotInfo.BT.PRIMARY, 0).getAddress().toString());
            assertEquals(7, slot.getFCBootTarget(SlotInfo.BT.PRIMARY, 0).getLun());
        }
    }

    @Test
    void rejectsBadRangesTargetsAndSystemTypes() {
        BlockdataFactory.setImplementation(new OFMv22BlockdataFactoryImplementation());
        GranularBlockdataProperties equalEnds = bladeSlot();
        // A range whose end equals its start holds no room and is rejected as too small.
        equalEnds.ethEnd = equalEnds.ethStart;
        assertThrows(EthernetRangeTooSmallException.class, () -> BlockdataFactory.createBlockData(equalEnds));
        GranularBlockdataProperties halfRange = bladeSlot();
        // A port-name range that has a start but no end is an invalid FC range.
        halfRange.fcWWPNAEnd = null;
        assertThrows(InvalidFibreChannelRangeException.class, () -> BlockdataFactory.createBlockData(halfRange));
        GranularBlockdataProperties badTarget = bladeSlot();
        // Four bytes instead of the eight a World Wide Name needs; this case goes through
        // createBlockDataCSV, so that path checks boot targets as well.
        badTarget.primaryFCBootTarget[0].targetAddress = "50:05:07:68";
        assertThrows(InvalidBootTargetException.class, () -> BlockdataFactory.createBlockDataCSV(badTarget));
        GranularBlockdataProperties fourWide = bladeSlot();
        // The four-wide system type is refused by the v22 implementation installed above.
        fourWide.systemType = SystemType.SYSTEM_X_FOURWIDE;
        assertThrows(UnsupportedSystemTypeException.class, () -> BlockdataFactory.createBlockData(fourWide));
        // The v24 implementation is given a BlockdataProperties instead of a
        // GranularBlockdataProperties and rejects it with IllegalArgumentException.
        BlockdataFactory.setImplementation(new OFMv24BlockdataFactoryImplementation());
        BlockdataProperties notGranular = new BlockdataProperties();
        notGranular.ethStart = "00:1A:64:76:00:00";
        notGranular.ethEnd = "00:1A:64:76:00:FF";
        assertThrows(IllegalArgumentException.class, () -> BlockdataFactory.createBlockData(notGranular));
    }
}
