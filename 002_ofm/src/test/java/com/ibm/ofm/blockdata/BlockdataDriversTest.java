/*
 * Runs the v22, v23 and v24 drivers, then reads each hex file back through the hex formatter and
 * each CSV as text. The file names are relative, so every run overwrites the files of the last.
 */
package com.ibm.ofm.blockdata;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.hex.HexFormatter;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** Each test driver writes its blockdata (.hex) and its CSV form in the working folder. */
class BlockdataDriversTest {

    @Test
    void driversWriteHexAndCsv() throws Exception {
        v22BlockdataTestDriver.main(new String[0]);
        v23BlockdataTestDriver.main(new String[0]);
        v24BlockdataTestDriver.main(new String[0]);
        for (String v : new String[] { "v22", "v23", "v24" }) {
            byte[] hex = Files.readAllBytes(Paths.get(v + ".hex"));
            // All three versions are unpacked with the V22 formatter, so the MAC address checked
            // must sit where V22 expects it.
            SlotInfo slot = HexFormatter.get(OFMVersion.V22).unpack(hex, null, null);
            assertEquals("00:1A:64:76:00:00", slot.getMACInfo().getAddressA(0, 0), v);
            String csv = new String(Files.readAllBytes(Paths.get(v + ".csv")), "UTF-8");
            assertTrue(csv.startsWith("// GENERATED FILE STARTS") && csv.contains("21:80:00:50:76:00:00:00"), v);
        }
    }
}
