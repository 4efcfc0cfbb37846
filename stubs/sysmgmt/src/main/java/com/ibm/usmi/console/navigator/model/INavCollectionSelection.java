// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): the nodes selected in a collection.
package com.ibm.usmi.console.navigator.model;

public interface INavCollectionSelection {
}
