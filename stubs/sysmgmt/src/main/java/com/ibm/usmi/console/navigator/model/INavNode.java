// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a node shown in a collection.
package com.ibm.usmi.console.navigator.model;

public interface INavNode {
    String getLabel();
}
