// Stand-in for the systems-management server's event detail (com.ibm.usmi.kernel.events).
package com.ibm.usmi.kernel.events;

import com.ibm.usmi.services.events.IEventDetail;

public class DefaultEventDetail implements IEventDetail {

    private final String id;
    private final String label;
    private final int type;
    private final Object data;

    private DefaultEventDetail(String id, String label, int type, Object data) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.data = data;
    }

    public static DefaultEventDetail createDefaultEventDetail(String id, String label, int type, boolean value) {
        return new DefaultEventDetail(id, label, type, Boolean.valueOf(value));
    }

    public String getID() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
