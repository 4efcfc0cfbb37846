// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the identity of a node.
package com.ibm.usmi.console.navigator.model;

public interface INavNodeId {
    String getUniqueId();
}
