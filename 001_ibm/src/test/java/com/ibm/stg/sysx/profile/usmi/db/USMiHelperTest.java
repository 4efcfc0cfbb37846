/*
 * Checks the capability bits a new resource gets from setInitialStatusInUSMi: the property holds a
 * binary string with only the no profile bit set.
 */
package com.ibm.stg.sysx.profile.usmi.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.sysmgmt.resource.collection.ResourceInstance;

import org.junit.jupiter.api.Test;

class USMiHelperTest {

    @Test
    void newlyCapableResourceHasOnlyTheNoProfileBit() throws Exception {
        ResourceInstance server = new ResourceInstance(42L, "Server");
        USMiHelper.setInitialStatusInUSMi(server, 42L, "Server");
        // Bit 1, which the "no profile" filter tests as '10'.
        assertEquals("10", server.getProperty("ConfigPatternsCapabilities").getValue());
    }
}
