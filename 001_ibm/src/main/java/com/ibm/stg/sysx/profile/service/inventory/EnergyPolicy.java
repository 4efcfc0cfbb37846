/*
 * Holds one power redundancy mode as a long, -1 until set, and compares and hashes by that value
 * alone.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class EnergyPolicy {

    protected long powerRedundancyMode = -1;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long folds to an int by XOR of its two halves: the default -1 folds to 0, giving 31
        // * 1 + 0 = 31, and a mode of 2 gives 33.
        result = prime * result
                + (int) (powerRedundancyMode ^ (powerRedundancyMode >>> 32));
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
        // instanceof, so a subclass instance with the same mode is equal.
        if (!(obj instanceof EnergyPolicy))
            return false;
        EnergyPolicy other = (EnergyPolicy) obj;
        if (powerRedundancyMode != other.powerRedundancyMode)
            return false;
        return true;
    }

    /**
     * @return the powerRedundancyMode
     */
    public long getPowerRedundancyMode() {
        return powerRedundancyMode;
    }

    /**
     * @param powerRedundancyMode
     *            the powerRedundancyMode to set
     */
    public void setPowerRedundancyMode(long powerRedundancyMode) {
        // Any long is accepted; no range is checked.
        this.powerRedundancyMode = powerRedundancyMode;
    }

}
