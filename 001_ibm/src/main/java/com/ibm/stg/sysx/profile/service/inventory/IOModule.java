package com.ibm.stg.sysx.profile.service.inventory;

/**
 * An I/O module (switch) of a chassis, listed under the chassis "switches"; its slots are the I/O
 * bays it occupies.
 */
public class IOModule extends Switch {

    /**
     * Adds nothing to Switch; only the type marks an I/O module.
     */
    public IOModule() {
        super();
    }
}
