package com.ibm.stg.sysx.profile.service.inventory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A chassis of the inventory, reached through its management module (CMM), with the nodes in its
 * bays, the I/O modules in its I/O bays ("switches") and the complexes its scalable nodes form.
 * Parsed from the "chassisList" entries of the inventory JSON.
 */
public class Chassis extends Switch {

    /**
     * LinkedHashSet iterates in insertion order, which follows the parse order. Adding an equal
     * node again is a no-op.
     */
    protected Set<Node> nodes = new LinkedHashSet<Node>();
    protected Set<IOModule> switches = new LinkedHashSet<IOModule>();
    protected Set<Complex> complex = new LinkedHashSet<Complex>();

    public Chassis() {
        super();
    }

    /**
     * A chassis is a pattern target when at least one of its nodes is a pattern target; a chassis
     * without nodes, or holding only management (ITME), non-x86 or storage nodes, is not.
     */
    public boolean isPatternTargetable() {
        // Returns at the first pattern-targetable node; the order of the set decides nothing else.
        for (Node node : getNodes()) {
            if (node.isPatternTargetable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equality and hash code are those of the chassis itself (Switch fields): its nodes, I/O
     * modules and complexes are left out, because they are changed after the chassis is parsed
     * (scalable and complex references are linked in place, untargetable nodes are filtered out)
     * while the chassis sits in a hash set.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // A plain Switch with the same fields is not a chassis. The shared hash code is still
        // consistent, since only equal objects must hash alike.
        return (obj instanceof Chassis);
    }

    public Set<Node> getNodes() {
        // The live set; filtering nodes through it changes the chassis, which is safe only because
        // nodes are not part of equals or hashCode.
        return nodes;
    }

    public void setNodes(Set<Node> nodes) {
        // Stored as given, not copied; a null set would make isPatternTargetable throw.
        this.nodes = nodes;
    }

    public Set<IOModule> getSwitches() {
        return switches;
    }

    public void setSwitches(Set<IOModule> switches) {
        this.switches = switches;
    }

    public Set<Complex> getComplex() {
        return complex;
    }

    public void setComplex(Set<Complex> complex) {
        this.complex = complex;
    }
}
