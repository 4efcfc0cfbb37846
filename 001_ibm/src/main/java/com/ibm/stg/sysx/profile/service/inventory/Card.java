package com.ibm.stg.sysx.profile.service.inventory;

/**
 * An expansion or add-in card of a node, in the node's card slots.
 */
public class Card extends Hardware {

    /**
     * Starts as "" but may be set to null; equals and hashCode treat null as a value of its own.
     */
    protected String name = "";

    public Card() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Built from the same fields equals compares, so equal cards always share a hash code.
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
        // Stops a Cannister with the same hardware fields and name from equalling this card.
        if (!(obj instanceof Card))
            return false;
        Card other = (Card) obj;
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
