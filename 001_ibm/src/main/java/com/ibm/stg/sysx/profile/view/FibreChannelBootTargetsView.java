package com.ibm.stg.sysx.profile.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The Fibre Channel SAN boot targets of a server: the primary targets and, when the template has
 * them, the secondary targets. Both lists start empty and are filled through the getters. Equal
 * when both lists are equal, in order.
 */
public class FibreChannelBootTargetsView {
    private List<FiberChannelBootTargetView> primary = new ArrayList<FiberChannelBootTargetView>();
    private List<FiberChannelBootTargetView> secondary = new ArrayList<FiberChannelBootTargetView>();

    @Override
    public String toString() {
        return "FibreChannelBootTargetsView [primary=" + primary + ", secondary=" + secondary + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // List hashes depend on element order, so the same targets in another order give a
        // different hash and unequal views.
        result = prime * result + ((primary == null) ? 0 : primary.hashCode());
        result = prime * result + ((secondary == null) ? 0 : secondary.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FibreChannelBootTargetsView)) {
            return false;
        }
        FibreChannelBootTargetsView other = (FibreChannelBootTargetsView) obj;
        // A null list equals only another null list; an empty list and null are not equal.
        return (primary == null ? other.primary == null : primary.equals(other.primary))
               && (secondary == null ? other.secondary == null : secondary.equals(other.secondary));
    }

    public List<FiberChannelBootTargetView> getPrimary() {
        return primary;
    }

    /**
     * Keeps the given list itself, so later changes to it alter this view's equals and hashCode.
     */
    public void setPrimary(List<FiberChannelBootTargetView> primary) {
        this.primary = primary;
    }

    public List<FiberChannelBootTargetView> getSecondary() {
        return secondary;
    }

    public void setSecondary(List<FiberChannelBootTargetView> secondary) {
        this.secondary = secondary;
    }
}
