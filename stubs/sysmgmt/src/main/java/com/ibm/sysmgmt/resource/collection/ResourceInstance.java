// Stand-in for the systems-management server's resource instance (com.ibm.sysmgmt.resource.collection): a resource with its id, type and properties.
package com.ibm.sysmgmt.resource.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceInstance {

    private final long resourceId;
    private final String resourceType;
    private final Map<String, Property> properties = new LinkedHashMap<String, Property>();

    public ResourceInstance(long resourceId, String resourceType) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public Property getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(Property property) {
        properties.put(property.getName(), property);
    }
}
