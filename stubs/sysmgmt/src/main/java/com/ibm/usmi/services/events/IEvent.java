// Stand-in for the systems-management server's event (com.ibm.usmi.services.events).
package com.ibm.usmi.services.events;

import java.util.List;

public interface IEvent {

    String getComponentType();

    List<IEventDetail> getDetails();

    /** Object id of the managed element the event is about. */
    long getMEID();
}
