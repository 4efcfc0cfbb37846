// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): how a node is drawn.
package com.ibm.usmi.console.navigator.model;

public interface INavNodeStyle {
}
