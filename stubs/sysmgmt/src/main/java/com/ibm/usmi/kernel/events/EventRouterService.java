// Stand-in for the systems-management server's event router (an in-memory IEventRouterService): hands each queued event to every
// registered listener, in the order the events were queued.
package com.ibm.usmi.kernel.events;

import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventRouterService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRouterService implements IEventRouterService {

    /** Receives the events the router delivers. */
    public interface Listener {
        void eventReceived(IEvent event);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void queueEvent(IEvent event) {
        for (Listener l : listeners) {
            l.eventReceived(event);
        }
    }
}
