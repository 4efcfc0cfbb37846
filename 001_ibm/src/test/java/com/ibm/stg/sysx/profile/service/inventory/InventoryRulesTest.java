/*
 * Exercises three inventory rules on hand-built objects: firmware level against a target date, the
 * firmware date format, and when a chassis is pattern targetable. TARGET is 20 September 2012, as
 * GregorianCalendar months count from zero.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class InventoryRulesTest {

    private static final Date TARGET = new GregorianCalendar(2012, 8, 20).getTime();

    private static Firmware firmware(String type, String date) {
        Firmware fw = new Firmware();
        fw.setType(type);
        fw.setDate(date);
        return fw;
    }

    private static Node node(String arch, boolean itme) {
        Node node = new Node();
        node.setArch(arch);
        node.setITME(itme);
        node.getSlots().add(1);
        return node;
    }

    @Test
    void firmwareLevelFollowsTheOldestDatedEntry() {
        IOModule module = new IOModule();
        assertEquals(FirmwareLevel.unknown, module.calcFirmwareLevel(TARGET));
        module.getFirmware().add(firmware("Main", "2012-09-20T10:00:00"));
        assertEquals(FirmwareLevel.compatible, module.calcFirmwareLevel(TARGET));
        // A Boot entry a day before TARGET makes the module backlevel although Main matches, so
        // the oldest dated entry decides.
        module.getFirmware().add(firmware("Boot", "2012-09-19"));
        assertEquals(FirmwareLevel.backlevel, module.calcFirmwareLevel(TARGET));
        IOModule undated = new IOModule();
        // A date that does not parse leaves the level unknown, not backlevel.
        undated.getFirmware().add(firmware("Main", "n/a"));
        assertEquals(FirmwareLevel.unknown, undated.calcFirmwareLevel(TARGET));
    }

    @Test
    void firmwareDateMustBeYearMonthDay() {
        // Month/day/year text gives null, while a leading space before a year-month-day date is
        // tolerated.
        assertNull(firmware("UEFI", "09/20/2012").formatDate());
        assertEquals(TARGET, firmware("UEFI", " 2012-09-20").formatDate());
    }

    @Test
    void chassisIsTargetableOnlyThroughATargetableNode() {
        Chassis chassis = new Chassis();
        assertFalse(chassis.isPatternTargetable());
        chassis.getNodes().add(node("ppc64", false));
        chassis.getNodes().add(node("x86_64", true));
        // A ppc64 node and an x86_64 node with ITME set leave the chassis untargetable; one plain
        // x86_64 node is enough.
        assertFalse(chassis.isPatternTargetable());
        chassis.getNodes().add(node("x86_64", false));
        assertTrue(chassis.isPatternTargetable());
    }
}
