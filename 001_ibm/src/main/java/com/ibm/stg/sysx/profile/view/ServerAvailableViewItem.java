/*
 * Copies four fields from one endpoint when built; later changes to the endpoint are not seen, and
 * the setters let a caller override any field.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;

/**
 * Provide POD to minimize JSON that is sent for a server
 * available to be added to a pool.
 *
 */
public class ServerAvailableViewItem {
    private String id;
    private String name;
    private String chassis;
    private String bay;

    /**
     * The endpoint must not be null, unlike ServerViewItem; bay is the value
     * EndPoint.extractBayAndSubBayID takes from the endpoint's location id.
     */
    public ServerAvailableViewItem(EndPoint endpoint) {
        this.id = endpoint.getUuid();
        this.name = endpoint.getName();
        this.chassis = endpoint.getChassisName();
        this.bay = EndPoint.extractBayAndSubBayID(endpoint.getLocationIdGenerateAndSetIfNeeded());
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
}
