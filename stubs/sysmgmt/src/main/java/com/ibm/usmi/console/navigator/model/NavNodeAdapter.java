// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the base of a plug-in's nodes.
package com.ibm.usmi.console.navigator.model;

import java.util.List;

public abstract class NavNodeAdapter implements INavNode {

    private final INavNodeId nodeId;

    public NavNodeAdapter() {
        this(null);
    }

    public NavNodeAdapter(INavNodeId nodeId) {
        this.nodeId = nodeId;
    }

    /** A node whose properties can't be edited. */
    public void editProperties(List<INavProperty> properties) throws NavException {
        throw new NavException("The properties of " + getLabel() + " can't be edited");
    }

    /** The type of the node: its class name. */
    public String getNodeType() {
        return getClass().getName();
    }
}
