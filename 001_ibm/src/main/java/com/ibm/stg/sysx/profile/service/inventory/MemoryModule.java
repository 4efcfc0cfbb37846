package com.ibm.stg.sysx.profile.service.inventory;

/**
 * A memory module (DIMM) of a node; its slot is the DIMM slot and its capacity is in GB, -1 when unknown.
 */
public class MemoryModule extends Hardware {

    protected int capacity = -1;

    public MemoryModule() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + capacity;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals rejects null and objects that are not hardware.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof MemoryModule))
            return false;
        MemoryModule other = (MemoryModule) obj;
        if (capacity != other.capacity)
            return false;
        return true;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
