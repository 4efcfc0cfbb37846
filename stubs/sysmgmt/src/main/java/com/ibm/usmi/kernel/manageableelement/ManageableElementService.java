// Stand-in for the systems-management server's manageable element service (an in-memory IManageableElementService): the elements the
// host adds, found by object id or by a property value.
package com.ibm.usmi.kernel.manageableelement;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManageableElementService implements IManageableElementService {

    private final Map<Long, IManageableElement> elements = new ConcurrentHashMap<Long, IManageableElement>();

    public void add(IManageableElement element) {
        elements.put(element.getObjectID(), element);
    }

    public IManageableElement getByID(long objectId) {
        return elements.get(objectId);
    }

    public List<IManageableElement> getByProperty(Property property) {
        List<IManageableElement> out = new ArrayList<IManageableElement>();
        for (IManageableElement me : elements.values()) {
            Property p = me.getProperty(property.getName(), Locale.getDefault());
            if (p != null && p.getValue() != null && p.getValue().equals(property.getValue())) {
                out.add(me);
            }
        }
        return out;
    }
}
