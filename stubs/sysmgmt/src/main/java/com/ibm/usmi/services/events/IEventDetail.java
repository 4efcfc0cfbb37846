// Stand-in for the systems-management server's event detail (com.ibm.usmi.services.events): one named datum of an event.
package com.ibm.usmi.services.events;

public interface IEventDetail {

    String getID();

    Object getData();
}
