// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a property of a node.
package com.ibm.usmi.console.navigator.model;

public interface INavProperty {

    String getLabel();

    Object getValue();

    void setValue(Object value);
}
