// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a node shown in a collection.
package com.ibm.usmi.console.navigator.model;

import java.util.List;

public interface INavNode {
    String getLabel();

    List<INavProperty> getProperties() throws NavException;

    /** Stores the edited properties of the node. */
    void editProperties(List<INavProperty> properties) throws NavException;
}
