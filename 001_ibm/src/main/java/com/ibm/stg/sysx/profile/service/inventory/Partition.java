package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.annotation.BeanProperty;

/**
 * A partition of a complex: its id within the complex, and the UUID and OID that the nodes of the
 * partition carry as parentPartitionUUID and parentPartitionOID.
 */
public class Partition extends InventoryIdentifier {

    protected String partitionID = "";
    protected int oid = -1;

    public Partition() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + oid;
        result = prime * result + ((partitionID == null) ? 0 : partitionID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals rejects null and objects that are not inventory identifiers.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof Partition))
            return false;
        Partition other = (Partition) obj;
        if (oid != other.oid)
            return false;
        if (partitionID == null) {
            if (other.partitionID != null)
                return false;
        } else if (!partitionID.equals(other.partitionID))
            return false;
        return true;
    }

    @BeanProperty(name = "partitionID")
    public String getPartitionID() {
        return partitionID;
    }

    @BeanProperty(name = "partitionID")
    public void setPartitionID(String partitionID) {
        this.partitionID = partitionID;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }
}
