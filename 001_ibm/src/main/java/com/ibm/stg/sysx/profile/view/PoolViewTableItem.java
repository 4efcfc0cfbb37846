package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.Pool;

import java.util.List;

/**
 * Provide POD to minimize JSON that is sent for a row of the
 * standby pool table.
 *
 */
public class PoolViewTableItem {
    private String id;
    private String name;
    private String description;
    /**
     * An int count, so the row stays small whatever the pool size.
     */
    private int members;
    private boolean inUse;

    /**
     * members is the number of endpoint ids in the pool; a pool without an id list counts 0.
     */
    public PoolViewTableItem(Pool pool) {
        this.id = pool.getId();
        this.name = pool.getName();
        this.description = pool.getDescription();
        List<String> endpointIds = pool.getEndpointIds();
        // Duplicates are counted: a list of [a, a] gives 2 members. The ids themselves are never
        // sent in a row, only the count.
        this.members = (endpointIds == null) ? 0 : endpointIds.size();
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

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
}
