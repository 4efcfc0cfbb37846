package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.BasePolicy;

/**
 * Provide POD to minimize JSON that is sent for a policy in the
 * condensed policy list: only its id, name and description.
 *
 */
public class PolicyViewItem {
    private String id;
    private String name;
    private String description;

    /**
     * A null policy throws NullPointerException; the three values are read once and do not follow
     * later changes to the policy.
     */
    public PolicyViewItem(BasePolicy policy) {
        this.id = policy.getId();
        this.name = policy.getName();
        this.description = policy.getDescription();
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
}
