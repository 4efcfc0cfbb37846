/*
 * Parses the mock inventory's sample JSON with DatamgmtChassisFactory and checks chassis and node
 * counts, how a scalable secondary node links to its primary, and which nodes are targetable. The
 * second test turns the mock off through a static flag and restores it in finally, so the flag
 * does not leak into later tests.
 */
package com.ibm.stg.sysx.profile.util.sample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.DatamgmtChassisFactory;
import com.ibm.stg.sysx.profile.service.inventory.Node;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class InventoryServiceMockImplTest {

    /** The sample inventory as getChassis parses it, nodes by name. */
    private static Map<String, Node> parseNodes(Set<Chassis> chassis) {
        // Node names are map keys, so a name repeated across chassis would keep only the last
        // node.
        Map<String, Node> nodes = new HashMap<String, Node>();
        for (Chassis c : chassis) {
            for (Node n : c.getNodes()) {
                nodes.put(n.getName(), n);
            }
        }
        return nodes;
    }

    @Test
    void sampleInventoryParsesIntoChassisWithLinkedScalableNodes() {
        Set<Chassis> chassis = DatamgmtChassisFactory.parseJSON(new InventoryServiceMockImpl().fetchInventory()).getChassisSet();
        assertEquals(2, chassis.size());
        Map<String, Node> nodes = parseNodes(chassis);
        assertEquals(9, nodes.size());
        // node-bay10 is the secondary of a two-node scalable complex whose primary sits in slot 9
        // and whose parent complex OID is 3001.
        Node secondary = nodes.get("node-bay10");
        assertEquals("9", secondary.getPrimarySlot());
        assertEquals(2, secondary.getScalableSize());
        assertEquals(3001, secondary.getParentComplexOID());
        assertFalse(nodes.get("fsm-bay5").isPatternTargetable());
        assertTrue(nodes.get("node-bay1").isPatternTargetable());
    }

    @Test
    void inactiveMockReportsNoInventory() {
        InventoryServiceMockImpl.setActive(false);
        try {
            assertTrue(DatamgmtChassisFactory.parseJSON(new InventoryServiceMockImpl().fetchInventory()).getChassisSet().isEmpty());
        } finally {
            InventoryServiceMockImpl.setActive(true);
        }
    }
}
