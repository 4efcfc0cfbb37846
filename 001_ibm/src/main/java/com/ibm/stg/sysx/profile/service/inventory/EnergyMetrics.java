/*
 * Carries a set of power readings: three lists of Long fan-power values and two long
 * allocated-power figures. The lists start empty and the two figures start at -1, and setters
 * replace any of them outright. hashCode and equals both cover all five fields, so two instances
 * are equal exactly when every list and figure matches.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class EnergyMetrics {

    /**
     * Setters may replace these lists with null; hashCode counts a null list as 0 and equals
     * treats two nulls as matching.
     */
    protected List<Long> minimumFanPower = new ArrayList<Long>();
    protected List<Long> maximumFanPower = new ArrayList<Long>();
    /**
     * -1 stays until the setter is called, so an instance never given these figures reads -1 for
     * both.
     */
    protected long minimumAllocatedPower = -1;
    protected long maximumAllocatedPower = -1;
    protected List<Long> averageFanPower = new ArrayList<Long>();

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((averageFanPower == null) ? 0
                : averageFanPower.hashCode());
        // A long folds to an int by XORing its upper 32 bits into its lower ones, as Long.hashCode
        // does; the default -1 yields 0xFFFFFFFF00000000, whose int cast is 0, and 5 yields 5.
        result = prime
                * result
                + (int) (maximumAllocatedPower ^ (maximumAllocatedPower >>> 32));
        result = prime * result
                + ((maximumFanPower == null) ? 0 : maximumFanPower.hashCode());
        result = prime
                * result
                + (int) (minimumAllocatedPower ^ (minimumAllocatedPower >>> 32));
        result = prime * result
                + ((minimumFanPower == null) ? 0 : minimumFanPower.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof lets a subclass instance with matching fields compare equal.
        if (!(obj instanceof EnergyMetrics))
            return false;
        EnergyMetrics other = (EnergyMetrics) obj;
        // Lists compare with List.equals, element by element in order, so [3, 5] and [5, 3] are
        // unequal; Long elements match by value.
        if (averageFanPower == null) {
            if (other.averageFanPower != null)
                return false;
        } else if (!averageFanPower.equals(other.averageFanPower))
            return false;
        // The allocated figures compare as primitives, so -1 on both sides counts as a match.
        if (maximumAllocatedPower != other.maximumAllocatedPower)
            return false;
        if (maximumFanPower == null) {
            if (other.maximumFanPower != null)
                return false;
        } else if (!maximumFanPower.equals(other.maximumFanPower))
            return false;
        if (minimumAllocatedPower != other.minimumAllocatedPower)
            return false;
        if (minimumFanPower == null) {
            if (other.minimumFanPower != null)
                return false;
        } else if (!minimumFanPower.equals(other.minimumFanPower))
            return false;
        return true;
    }

    /**
     * @return the minimumFanPower
     */
    public List<Long> getMinimumFanPower() {
        return minimumFanPower;
    }

    /**
     * @param minimumFanPower
     *            the minimumFanPower to set
     */
    public void setMinimumFanPower(List<Long> minimumFanPower) {
        // Stores the caller's list itself, so later changes through that reference alter this
        // object's hash and equality.
        this.minimumFanPower = minimumFanPower;
    }

    /**
     * @return the maximumFanPower
     */
    public List<Long> getMaximumFanPower() {
        return maximumFanPower;
    }

    /**
     * @param maximumFanPower
     *            the maximumFanPower to set
     */
    public void setMaximumFanPower(List<Long> maximumFanPower) {
        this.maximumFanPower = maximumFanPower;
    }

    /**
     * @return the minimumAllocatedPower
     */
    public long getMinimumAllocatedPower() {
        return minimumAllocatedPower;
    }

    /**
     * @param minimumAllocatedPower
     *            the minimumAllocatedPower to set
     */
    public void setMinimumAllocatedPower(long minimumAllocatedPower) {
        this.minimumAllocatedPower = minimumAllocatedPower;
    }

    /**
     * @return the maximumAllocatedPower
     */
    public long getMaximumAllocatedPower() {
        return maximumAllocatedPower;
    }

    /**
     * @param maximumAllocatedPower
     *            the maximumAllocatedPower to set
     */
    public void setMaximumAllocatedPower(long maximumAllocatedPower) {
        this.maximumAllocatedPower = maximumAllocatedPower;
    }

    /**
     * @return the averageFanPower
     */
    public List<Long> getAverageFanPower() {
        return averageFanPower;
    }

    /**
     * @param averageFanPower
     *            the averageFanPower to set
     */
    public void setAverageFanPower(List<Long> averageFanPower) {
        this.averageFanPower = averageFanPower;
    }

}
