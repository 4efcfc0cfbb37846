/*
 * Describes a drive by bay and capacity ints and gives it value equality over exactly those two
 * fields.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class Drive {

    /**
     * Both start at -1 and keep it until a setter runs, so an unfilled drive reads -1 for each.
     */
    protected int bay = -1;
    protected int capacity = -1;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For bay 2 and capacity 500: 31 * 1 + 2 = 33, then 33 * 31 + 500 = 1523.
        result = prime * result + bay;
        result = prime * result + capacity;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof rather than a class check, so a subclass instance with the same bay and
        // capacity counts as equal.
        if (!(obj instanceof Drive))
            return false;
        Drive other = (Drive) obj;
        if (bay != other.bay)
            return false;
        if (capacity != other.capacity)
            return false;
        return true;
    }

    /**
     * @return the bay
     */
    public int getBay() {
        return bay;
    }

    /**
     * @param bay
     *            the bay to set
     */
    public void setBay(int bay) {
        this.bay = bay;
    }

    /**
     * @return the capacity
     */
    public int getCapacity() {
        return capacity;
    }

    /**
     * @param capacity
     *            the capacity to set
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

}
