/*
 * Holds one row as five fields set by the constructor, with a getter and setter for each, so a
 * serializer reading bean properties emits id, name, type, inUse and description.
 */
package com.ibm.stg.sysx.profile.view;

/**
 * One row of the schedule and policy list: a policy or a schedule, with whether it is in use.
 */
public class SchedulePolicyItem {
    private String id;
    private String name;
    private String type;
    private boolean inUse;
    private String description;

    /**
     * Stores each argument as given, without checks, so a null string stays null in the row and
     * the caller alone decides the type text.
     */
    public SchedulePolicyItem(String id, String name, String type, boolean inUse, String description) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.inUse = inUse;
        this.description = description;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
