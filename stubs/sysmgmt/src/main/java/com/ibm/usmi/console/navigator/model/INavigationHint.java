// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a hint on how a collection is reached.
package com.ibm.usmi.console.navigator.model;

public interface INavigationHint {
}
