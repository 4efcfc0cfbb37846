// Stand-in for the systems-management server's relationship instance (com.ibm.sysmgmt.resource.collection): a typed link from one resource to another.
package com.ibm.sysmgmt.resource.collection;

public class RelationshipInstance {

    final String type;
    final ResourceInstance source;
    final ResourceInstance target;

    public RelationshipInstance(String type, ResourceInstance source, ResourceInstance target) {
        this.type = type;
        this.source = source;
        this.target = target;
    }
}
