// Stand-in for the JSR 48 CIM instance (javax.cim), which Maven Central does not serve.
package javax.cim;

public class CIMInstance {

    private final CIMObjectPath objectPath;
    private final CIMProperty<?>[] properties;

    public CIMInstance(CIMObjectPath objectPath, CIMProperty<?>[] properties) {
        this.objectPath = objectPath;
        this.properties = properties;
    }

    public CIMObjectPath getObjectPath() {
        return objectPath;
    }

    public CIMProperty<?> getProperty(String name) {
        for (CIMProperty<?> p : properties) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Object getPropertyValue(String name) {
        CIMProperty<?> p = getProperty(name);
        return p == null ? null : p.getValue();
    }
}
