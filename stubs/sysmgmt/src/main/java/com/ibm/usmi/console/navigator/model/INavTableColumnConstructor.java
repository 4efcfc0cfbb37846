// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a collection that defines its table's columns.
package com.ibm.usmi.console.navigator.model;

import java.util.List;

public interface INavTableColumnConstructor {

    List<INavTableColumnDescriptor> getDefaultTableColumnDescriptors();

    INavTableColumnDescriptor newTableColumnDescriptor(byte[] descriptorBytes);
}
