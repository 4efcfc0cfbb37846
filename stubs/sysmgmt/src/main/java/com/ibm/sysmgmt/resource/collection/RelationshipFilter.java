// Stand-in for the systems-management server's relationship filter (com.ibm.sysmgmt.resource.collection): a relationship type whose source must pass a resource filter.
package com.ibm.sysmgmt.resource.collection;

import java.util.List;

public class RelationshipFilter {

    private final String relationshipType;
    private ResourceFilter sourceFilter;

    public RelationshipFilter(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public void setSourceResourceFilter(ResourceFilter filter) {
        this.sourceFilter = filter;
    }

    boolean matches(ResourceInstance target, List<RelationshipInstance> relationships) {
        for (RelationshipInstance rel : relationships) {
            if (rel.target == target && rel.type.equals(relationshipType)
                    && (sourceFilter == null || sourceFilter.matches(rel.source, relationships))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return relationshipType + "<-" + sourceFilter;
    }
}
