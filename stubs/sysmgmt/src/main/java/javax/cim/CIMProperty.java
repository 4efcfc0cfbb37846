// Stand-in for the JSR 48 CIM property (javax.cim), which Maven Central does not serve.
package javax.cim;

public class CIMProperty<E> {

    private final String name;
    private final E value;

    public CIMProperty(String name, E value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public E getValue() {
        return value;
    }
}
