// Stand-in for the systems-management server's event router (com.ibm.usmi.services.events).
package com.ibm.usmi.services.events;

public interface IEventRouterService {

    /** Queues the event for delivery to the server's event listeners. */
    void queueEvent(IEvent event);
}
