package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.Status;

/**
 * Provide POD to minimize JSON that is sent for a server
 * of a standby pool.
 *
 */
public class ServerViewItem {
    private String id;
    private String name;
    private String chassis;
    private String bay;
    /**
     * Never null after construction unless a caller sets it to null.
     */
    private Status.FailoverMonitoringStatus failoverMonitoringStatus;

    /**
     * The pool view builds the item before it checks the endpoint, so a null endpoint leaves the
     * fields empty instead of failing; the failover status starts at NOTSTARTED.
     */
    public ServerViewItem(EndPoint endpoint) {
        this.id = "";
        this.name = "";
        this.chassis = "";
        this.bay = "";
        // The failover status is never read from the endpoint, even when one is given. Callers
        // must set it afterwards with setFailoverMonitoringStatus.
        this.failoverMonitoringStatus = Status.FailoverMonitoringStatus.NOTSTARTED;
        if (endpoint != null) {
            // With an endpoint, these getters may return null and overwrite the empty defaults.
            // The empty-string guarantee holds only for a null endpoint.
            this.id = endpoint.getUuid();
            this.name = endpoint.getName();
            this.chassis = endpoint.getChassisName();
            this.bay = EndPoint.extractBayAndSubBayID(endpoint.getLocationIdGenerateAndSetIfNeeded());
        }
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

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public String getBay() {
        return bay;
    }

    public void setBay(String bay) {
        this.bay = bay;
    }

    public Status.FailoverMonitoringStatus getFailoverMonitoringStatus() {
        return failoverMonitoringStatus;
    }

    public void setFailoverMonitoringStatus(Status.FailoverMonitoringStatus failoverMonitoringStatus) {
        this.failoverMonitoringStatus = failoverMonitoringStatus;
    }
}
