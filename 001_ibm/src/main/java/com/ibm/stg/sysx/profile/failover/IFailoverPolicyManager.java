package com.ibm.stg.sysx.profile.failover;

import com.ibm.stg.sysx.profile.MonitoredEndpoint;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;

import java.util.HashMap;

/**
 * Provides methods that can be called to control failover policy operations.
 *
 *
 */

public interface IFailoverPolicyManager {
    /**
     * Adds a monitored-server endpoint.
     */
    public void addMonitoredEndpoint(PersistenceServicesHDDFacade facade, MonitoredEndpoint monitoredEndpoint);

    /**
     * Gets the monitored endpoints.
     *
     * @param facade - persistence facade
     *
     * @return The HashMap of MonitoredEndpoints.
     */
    public HashMap<String, MonitoredEndpoint> getMonitoredEndpoints(PersistenceServicesHDDFacade facade);

    /**
     * Gets a monitored endpoint.
     *
     * @param facade - persistence facade.
     * @param endpointId - the endpoint ID.
     *
     * @return The MonitoredEndpoint.
     */
    public MonitoredEndpoint getMonitoredEndpoint(PersistenceServicesHDDFacade facade, String endpointId);
}
