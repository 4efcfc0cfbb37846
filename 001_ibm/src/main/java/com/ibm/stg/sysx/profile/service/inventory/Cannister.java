package com.ibm.stg.sysx.profile.service.inventory;

/**
 * A storage cannister of a node (for example of a storage expansion node), in the node's cannister slots.
 */
public class Cannister extends Hardware {

    /**
     * Starts as "" but the setter accepts null, which equals and hashCode both handle.
     */
    protected String name = "";

    public Cannister() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Combines the hardware hash with the name, using the same fields as equals, so equal
        // cannisters hash alike.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals rejects null and objects that are not hardware.
        if (!super.equals(obj))
            return false;
        // Keeps a Card or plain Hardware from equalling a cannister whenever super.equals accepts
        // it.
        if (!(obj instanceof Cannister))
            return false;
        Cannister other = (Cannister) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
