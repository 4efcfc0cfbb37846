// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a collection of nodes that a model extension contributes.
package com.ibm.usmi.console.navigator.model;

public interface INavCollection {

    String getCollectionId();

    String getLabel();
}
