// Stand-in for the systems-management server's manageable element service (com.ibm.usmi.services.manageableelement): finds managed elements.
package com.ibm.usmi.services.manageableelement;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;

import java.util.List;

public interface IManageableElementService {

    IManageableElement getByID(long objectId);

    /** The elements holding a property of that name with that value. */
    List<IManageableElement> getByProperty(Property property) throws ResourceCollectionException;
}
