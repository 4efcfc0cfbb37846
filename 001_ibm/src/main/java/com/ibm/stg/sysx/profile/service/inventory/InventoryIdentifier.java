package com.ibm.stg.sysx.profile.service.inventory;

/**
 * Identifies an inventory element by its UUID; the base of every element that the inventory
 * refers to, including the parent reference of a child element.
 */
public class InventoryIdentifier {

    /**
     * Starts empty rather than null, like the other string fields of the inventory beans.
     */
    protected String uuid = "";

    public InventoryIdentifier() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The UUID alone decides the hash here; subclasses fold their own fields into this value.
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    /**
     * Rejects null and objects that are not inventory identifiers, so subclasses can cast after
     * calling this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof rather than getClass, so a subclass object with the same UUID passes
        // here; subclasses then check their own type.
        if (!(obj instanceof InventoryIdentifier))
            return false;
        InventoryIdentifier other = (InventoryIdentifier) obj;
        if (uuid == null) {
            if (other.uuid != null)
                return false;
        } else if (!uuid.equals(other.uuid))
            return false;
        return true;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
