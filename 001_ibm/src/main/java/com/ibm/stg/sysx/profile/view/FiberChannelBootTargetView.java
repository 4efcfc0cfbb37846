/*
 * Holds one Fibre Channel boot target as three strings and gives it value semantics. Equals and
 * hashCode depend on the same three fields, so two targets with equal values hash alike and match
 * in lists and sets.
 */
package com.ibm.stg.sysx.profile.view;

/**
 * One Fibre Channel SAN boot target (target WWPN, boot order and LUN) of the boot configuration
 * view. Equal when all three values are equal, so boot configuration views holding the same
 * targets compare equal.
 */
public class FiberChannelBootTargetView {
    private String wwpn;
    private String order;
    private String lun;

    public FiberChannelBootTargetView(String wwpn, String order, String lun) {
        this.wwpn = wwpn;
        this.order = order;
        this.lun = lun;
    }

    @Override
    public String toString() {
        return "FiberChannelBootTargetView [wwpn=" + wwpn + ", order=" + order + ", lun=" + lun + "]";
    }

    @Override
    public int hashCode() {
        // Folds lun, order and wwpn in that order with multiplier 31, counting null as 0; with all
        // three null the result is 31*31*31 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((lun == null) ? 0 : lun.hashCode());
        result = prime * result + ((order == null) ? 0 : order.hashCode());
        result = prime * result + ((wwpn == null) ? 0 : wwpn.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument fails this test and returns false. Subclasses pass it, so a subclass
        // instance can equal this one.
        if (!(obj instanceof FiberChannelBootTargetView)) {
            return false;
        }
        FiberChannelBootTargetView other = (FiberChannelBootTargetView) obj;
        return (lun == null ? other.lun == null : lun.equals(other.lun))
               && (order == null ? other.order == null : order.equals(other.order))
               && (wwpn == null ? other.wwpn == null : wwpn.equals(other.wwpn));
    }

    public String getWwpn() {
        return wwpn;
    }

    public void setWwpn(String wwpn) {
        this.wwpn = wwpn;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Changing a field changes the hash code, so a target changed while it sits in a hash-based
     * set or map is no longer found there.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public String getLun() {
        return lun;
    }

    public void setLun(String lun) {
        this.lun = lun;
    }
}
