// Stand-in for the systems-management server's resource list criteria (com.ibm.sysmgmt.resource.collection): resource filters, a resource matching any one of them.
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;

public class ResourceListCriteria {

    private final List<ResourceFilter> filters = new ArrayList<ResourceFilter>();

    public void addResourceFilter(ResourceFilter filter) {
        filters.add(filter);
    }

    /** The criteria as a query: each filter in brackets, joined by OR. */
    public String getQueryString() {
        StringBuilder sb = new StringBuilder();
        for (ResourceFilter f : filters) {
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append('[').append(f).append(']');
        }
        return sb.toString();
    }

    /** True when the resource passes one of the filters. */
    public boolean matches(ResourceInstance resource, List<RelationshipInstance> relationships) {
        for (ResourceFilter f : filters) {
            if (f.matches(resource, relationships)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getQueryString();
    }
}
