package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.Pool;

/**
 * Provide POD to minimize JSON that is sent for a pool in the
 * standby and monitored pool lists.
 *
 */
public class PoolViewItem {
    private String id;
    private String name;
    private String description;
    private String type;
    private boolean inUse;

    /**
     * Copies the summary fields of the pool; a standby or monitored pool gives the same shape.
     */
    public PoolViewItem(Pool pool) {
        // A null pool fails here with a NullPointerException, since nothing checks it before the
        // first read.
        this.id = pool.getId();
        this.name = pool.getName();
        this.description = pool.getDescription();
        this.type = pool.getType();
        // The fields are a snapshot taken here. A later change to the pool reaches this item only
        // through the setters.
        this.inUse = pool.isInUse();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
}
