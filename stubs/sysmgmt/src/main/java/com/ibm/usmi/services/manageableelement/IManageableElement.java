// Stand-in for the systems-management server's manageable element (com.ibm.usmi.services.manageableelement): a managed resource with an object id and properties.
package com.ibm.usmi.services.manageableelement;

import com.ibm.sysmgmt.resource.collection.Property;

import java.util.Locale;

public interface IManageableElement {

    long getObjectID();

    String getElementType();

    Property getProperty(String name, Locale locale);

    void setProperty(Property property);
}
