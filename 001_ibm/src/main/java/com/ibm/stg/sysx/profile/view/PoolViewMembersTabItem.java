package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;

/**
 * Provide POD to minimize JSON that is sent in a pool's
 * members model.
 *
 */
public class PoolViewMembersTabItem {
    /**
     * id holds the endpoint uuid, not a separate member id.
     */
    private String id;
    private String name;
    private String chassis;
    private String bay;
    private String access;

    /**
     * The access state is not known from the endpoint, so it stays empty until set from the
     * inventory node.
     */
    public PoolViewMembersTabItem(EndPoint endpoint) {
        // A null endpoint fails here. Unlike ServerViewItem, this constructor has no null guard.
        this.id = endpoint.getUuid();
        this.name = endpoint.getName();
        this.chassis = endpoint.getChassisName();
        this.bay = EndPoint.extractBayAndSubBayID(endpoint.getLocationIdGenerateAndSetIfNeeded());
        // Empty rather than null, so the access key is sent with a string value before it is set.
        this.access = "";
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

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
