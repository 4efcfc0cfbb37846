// Stand-in for the systems-management server's managed element (an in-memory IManageableEndpoint): an object id, a type and properties.
package com.ibm.usmi.kernel.manageableelement;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManageableElement implements IManageableEndpoint {

    private final long objectId;
    private final String elementType;
    private final Map<String, Property> properties = new ConcurrentHashMap<String, Property>();

    public ManageableElement(long objectId, String elementType) {
        this.objectId = objectId;
        this.elementType = elementType;
    }

    public long getObjectID() {
        return objectId;
    }

    public String getElementType() {
        return elementType;
    }

    /** Property values are not translated here, so the locale does not change the result. */
    public Property getProperty(String name, Locale locale) {
        return properties.get(name);
    }

    public void setProperty(Property property) {
        properties.put(property.getName(), property);
    }
}
