// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a table column showing one property.
package com.ibm.usmi.console.navigator.model;

public class NavTableColumnDescriptor implements INavTableColumnDescriptor {

    private final String propertyId;
    private final int valueType;
    private final ClassLoader loader;
    private final String bundleName;

    public NavTableColumnDescriptor(String propertyId, int valueType, ClassLoader loader, String bundleName) {
        this.propertyId = propertyId;
        this.valueType = valueType;
        this.loader = loader;
        this.bundleName = bundleName;
    }

    @Override
    public String toString() {
        return NavBundle.text(propertyId, loader, bundleName);
    }
}
