package com.ibm.stg.sysx.profile.service.inventory;

/**
 * A processor of a node, in the node's processor socket given by its slot; cores is -1 when unknown.
 */
public class Processor extends Hardware {

    protected int cores = -1;

    public Processor() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + cores;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals rejects null and objects that are not hardware.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof Processor))
            return false;
        Processor other = (Processor) obj;
        if (cores != other.cores)
            return false;
        return true;
    }

    public int getCores() {
        return cores;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }
}
