// Stand-in for the systems-management server's event (com.ibm.usmi.kernel.events).
package com.ibm.usmi.kernel.events;

import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDetail;

import java.util.List;

public class DefaultEvent implements IEvent {

    private final String[] componentCategories;
    private final String componentType;
    private final String componentSubType;
    private final int severity;
    private final long meid;
    private final String text;
    private final List<String> substitutes;
    private final List<IEventDetail> details;
    private String sender;
    private String textKeyword;
    private String bundleName;

    public DefaultEvent(String[] componentCategories, String componentType, String componentSubType, int severity,
            int category, int priority, int flags, long meid, String text, List<String> substitutes,
            List<IEventDetail> details, String sourceAddress, String targetAddress) {
        this.componentCategories = componentCategories;
        this.componentType = componentType;
        this.componentSubType = componentSubType;
        this.severity = severity;
        this.meid = meid;
        this.text = text;
        this.substitutes = substitutes;
        this.details = details;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTextKeywordAndBundleName(String textKeyword, String bundleName) {
        this.textKeyword = textKeyword;
        this.bundleName = bundleName;
    }

    public String getComponentType() {
        return componentType;
    }

    public List<IEventDetail> getDetails() {
        return details;
    }

    public long getMEID() {
        return meid;
    }

    @Override
    public String toString() {
        return "Event[" + componentType + ", MEID " + meid + ", severity " + severity + ", from " + sender + ": " + text
                + " " + substitutes + " (" + bundleName + "#" + textKeyword + ")]";
    }
}
