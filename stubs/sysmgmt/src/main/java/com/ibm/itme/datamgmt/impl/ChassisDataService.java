// Stand-in for the systems-management server's chassis data service (com.ibm.itme.datamgmt.impl): delivers the chassis events it is
// given to every registered data-management listener.
package com.ibm.itme.datamgmt.impl;

import com.ibm.itme.datamgmt.listeners.DataManagementEventAdapter;
import com.ibm.usmi.services.events.IEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChassisDataService {

    private final List<DataManagementEventAdapter> listeners = new CopyOnWriteArrayList<DataManagementEventAdapter>();
    private volatile boolean initialized;

    /** The host marks the service ready once its chassis data is loaded. */
    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void registerListener(DataManagementEventAdapter listener) {
        listeners.add(listener);
    }

    /** The host publishes an event about configuration patterns to the listeners. */
    public void publishProfileServicesChange(IEvent event) {
        for (DataManagementEventAdapter l : listeners) {
            l.profileServicesChangeOccured(event);
        }
    }
}
