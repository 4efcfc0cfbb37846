// Stand-in for the systems-management server's resource property (com.ibm.sysmgmt.resource.collection): a named, typed value.
package com.ibm.sysmgmt.resource.collection;

public class Property {

    private final String name;
    private final Object value;
    private final int type;

    public Property(String name, Object value) throws ResourceCollectionException {
        this(name, value, 1);
    }

    public Property(String name, Object value, int type) throws ResourceCollectionException {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /** The value in its string form (array elements joined by commas). */
    public String getValue() {
        if (value instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Object[]) value) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(o);
            }
            return sb.toString();
        }
        return value == null ? null : value.toString();
    }

    public Object getValueObject() {
        return value;
    }
}
