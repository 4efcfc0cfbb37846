package com.ibm.stg.sysx.profile.service.inventory;

/**
 * A memory module (DIMM) of a node; its slot is the DIMM slot.
 */
public class MemoryModule extends Hardware {

    /**
     * Adds nothing to Hardware; only the type marks a DIMM.
     */
    public MemoryModule() {
        super();
    }
}
