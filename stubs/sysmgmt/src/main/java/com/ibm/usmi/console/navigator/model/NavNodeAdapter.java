// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the base of a plug-in's nodes.
package com.ibm.usmi.console.navigator.model;

public abstract class NavNodeAdapter implements INavNode {

    private final INavNodeId nodeId;

    public NavNodeAdapter() {
        this(null);
    }

    public NavNodeAdapter(INavNodeId nodeId) {
        this.nodeId = nodeId;
    }

    /** The type of the node: its class name. */
    public String getNodeType() {
        return getClass().getName();
    }
}
