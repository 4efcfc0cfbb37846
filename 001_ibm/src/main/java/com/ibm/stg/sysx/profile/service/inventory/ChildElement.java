package com.ibm.stg.sysx.profile.service.inventory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An inventory element held by a parent element, in one or more of the parent's slots; for
 * example a node in bays 3 and 4 of its chassis has slots {3, 4}.
 */
public class ChildElement extends InventoryIdentifier {

    /**
     * Null until the inventory names a parent.
     */
    protected Parent parent;
    /**
     * Insertion ordered; the getter returns the live set, which the scalable-node pass of
     * DatamgmtChassisFactory extends in place.
     */
    protected Set<Integer> slots = new LinkedHashSet<Integer>();

    public ChildElement() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The hash covers the slots set, which the getter hands out live; extending it in place
        // while this element is a key in a hash map or set means it can no longer be found there.
        result = prime * result + ((parent == null) ? 0 : parent.hashCode());
        result = prime * result + ((slots == null) ? 0 : slots.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals rejects null and objects that are not inventory identifiers.
        if (!super.equals(obj))
            return false;
        // Needed because super.equals accepts any inventory identifier, such as a Partition with
        // the same UUID.
        if (!(obj instanceof ChildElement))
            return false;
        ChildElement other = (ChildElement) obj;
        if (parent == null) {
            if (other.parent != null)
                return false;
        } else if (!parent.equals(other.parent))
            return false;
        if (slots == null) {
            if (other.slots != null)
                return false;
        } else if (!slots.equals(other.slots))
            return false;
        return true;
    }

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public Set<Integer> getSlots() {
        return slots;
    }

    public void setSlots(Set<Integer> slots) {
        this.slots = slots;
    }
}
