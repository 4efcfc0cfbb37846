// Stand-in for the systems-management server's data-management listener adapter (com.ibm.itme.datamgmt.listeners): overridden for the events a listener wants.
package com.ibm.itme.datamgmt.listeners;

import com.ibm.usmi.services.events.IEvent;

public abstract class DataManagementEventAdapter {

    /** Called for each event that concerns configuration patterns (profile services); ignored unless overridden. */
    public void profileServicesChangeOccured(IEvent event) {
    }
}
