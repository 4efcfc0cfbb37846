package com.ibm.stg.sysx.profile.service.inventory;

/**
 * A partition of a complex, known by its UUID, which the nodes of the partition carry as
 * parentPartitionUUID.
 */
public class Partition extends InventoryIdentifier {

    /**
     * Equality is by UUID alone, inherited from InventoryIdentifier.
     */
    public Partition() {
        super();
    }
}
