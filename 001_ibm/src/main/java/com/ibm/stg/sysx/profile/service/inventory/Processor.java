package com.ibm.stg.sysx.profile.service.inventory;

/**
 * A processor of a node, in the node's processor socket given by its slot.
 */
public class Processor extends Hardware {

    /**
     * Adds nothing to Hardware; only the type marks a processor.
     */
    public Processor() {
        super();
    }
}
