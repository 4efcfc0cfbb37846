// Stand-in for the systems-management server's relationship filter clause (com.ibm.sysmgmt.resource.collection): relationship filters joined by intersection or union.
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;

public class RelationshipFilterClause {

    public static final int INTERSECTION = 0;

    private final int operator;
    private final List<RelationshipFilter> filters = new ArrayList<RelationshipFilter>();

    public RelationshipFilterClause(int operator) {
        this.operator = operator;
    }

    public void addRelationshipFilter(RelationshipFilter filter) {
        filters.add(filter);
    }

    boolean matches(ResourceInstance resource, List<RelationshipInstance> relationships) {
        for (RelationshipFilter f : filters) {
            boolean m = f.matches(resource, relationships);
            if (operator == INTERSECTION && !m) {
                return false;
            }
            if (operator != INTERSECTION && m) {
                return true;
            }
        }
        return operator == INTERSECTION;
    }

    @Override
    public String toString() {
        return filters.toString();
    }
}
