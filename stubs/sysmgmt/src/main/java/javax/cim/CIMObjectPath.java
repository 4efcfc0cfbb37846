// Stand-in for the JSR 48 CIM object path (javax.cim), which Maven Central does not serve; held as its string form "/namespace:Class[.keys]".
package javax.cim;

public class CIMObjectPath {

    private final String path;

    public CIMObjectPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CIMObjectPath && ((CIMObjectPath) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
