/*
 * Holds a small snapshot of one endpoint for the dependents list of a policy: its uuid as id, its
 * name, chassis name, bay and failover monitoring status. All values are read once, in the
 * constructor.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.Status;

/**
 * Provide POD to minimize JSON that is sent in a policy's
 * dependent model.
 *
 */
public class PolicyViewDependentsTabItem {
    private String id;
    private String name;
    private String chassis;
    private String bay;
    private Status.FailoverMonitoringStatus failoverMonitoring;

    /**
     * The bay is taken from the endpoint's location id, e.g. "3" or "3:2"; the failover status is
     * the endpoint's own.
     */
    public PolicyViewDependentsTabItem(EndPoint endpoint) {
        // The id here is the endpoint's uuid, not a separate id.
        this.id = endpoint.getUuid();
        this.name = endpoint.getName();
        this.chassis = endpoint.getChassisName();
        this.bay = EndPoint.extractBayAndSubBayID(endpoint.getLocationIdGenerateAndSetIfNeeded());
        // Later changes to the endpoint do not show here; a new item has to be built to see them.
        this.failoverMonitoring = endpoint.getStatuses().getFailoverMonitorStatus();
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

    /**
     * The setters overwrite the copied values and never write back to the endpoint.
     */
    public void setBay(String bay) {
        this.bay = bay;
    }

    public Status.FailoverMonitoringStatus getFailoverMonitoring() {
        return failoverMonitoring;
    }

    public void setFailoverMonitoring(Status.FailoverMonitoringStatus failoverMonitoring) {
        this.failoverMonitoring = failoverMonitoring;
    }
}
