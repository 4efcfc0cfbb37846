// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a column of a collection's table.
package com.ibm.usmi.console.navigator.model;

public interface INavTableColumnDescriptor {
}
