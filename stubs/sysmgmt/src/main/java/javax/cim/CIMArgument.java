// Stand-in for the JSR 48 CIM method argument (javax.cim), which Maven Central does not serve.
package javax.cim;

public class CIMArgument<E> {

    private final String name;
    private final CIMDataType type;
    private final E value;

    public CIMArgument(String name, CIMDataType type, E value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public E getValue() {
        return value;
    }
}
