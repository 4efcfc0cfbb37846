/*
 * Carries the fields shown for one endpoint in a pool's dependents list: id, names, bay, access,
 * failover monitoring state, profile and form factor. The constructor sets all of them except the
 * form factor, which stays UNKNOWN until setFormFactor is called.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.service.template.FormFactor;

/**
 * Provide POD to minimize JSON that is sent in a pool's
 * dependent model. 
 *
 */
public class PoolViewDependentsTabItem {
    private String id;
    private String name;
    private String chassis;
    private String bay;
    private String access;
    private Status.FailoverMonitoringStatus failoverMonitoring;
    private String profile;
    private FormFactor formFactor;
 
    /**
     * Takes the endpoint's uuid as the id, and the endpoint, chassis and profile names already
     * resolved to strings; there is no parameter for the form factor.
     */
    public PoolViewDependentsTabItem(String uuid, String endpointName, String chassisName, String bay, String access, Status.FailoverMonitoringStatus failoverMonitoring, String profileName) {
        this.id = "";
        this.name = "";
        this.chassis = "";
        this.bay = "";
        this.access = "";
        this.failoverMonitoring = Status.FailoverMonitoringStatus.NOTSTARTED;
        this.profile = "";
        this.formFactor = FormFactor.UNKNOWN;
        // These assignments replace the defaults set just above, so a null argument ends as a null
        // field; only formFactor keeps its default.
        this.id = uuid;
        this.name = endpointName;
        this.chassis = chassisName;
        this.bay = bay;
        this.access = access;
        this.failoverMonitoring = failoverMonitoring;
        this.profile = profileName;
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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Status.FailoverMonitoringStatus getFailoverMonitoring() {
        return failoverMonitoring;
    }

    public void setFailoverMonitoring(Status.FailoverMonitoringStatus failoverMonitoring) {
        this.failoverMonitoring = failoverMonitoring;
    }

    public FormFactor getFormFactor() {
        return formFactor;
    }

    /**
     * The value is not checked, so null replaces UNKNOWN as well.
     */
    public void setFormFactor(FormFactor formFactor) {
        this.formFactor = formFactor;
    }
}
