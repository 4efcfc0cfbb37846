// Stand-in for the JSR 48 CIM data type (javax.cim), which Maven Central does not serve.
package javax.cim;

public class CIMDataType {

    public static final CIMDataType BOOLEAN_T = new CIMDataType("boolean", null);
    public static final CIMDataType STRING_T = new CIMDataType("string", null);
    public static final CIMDataType UINT8_T = new CIMDataType("uint8", null);
    public static final CIMDataType UINT16_T = new CIMDataType("uint16", null);
    public static final CIMDataType UINT8_ARRAY_T = new CIMDataType("uint8[]", null);

    private final String name;
    private final String referenceClass;

    /** A reference to an instance of the named class. */
    public CIMDataType(String referenceClass) {
        this("ref", referenceClass);
    }

    private CIMDataType(String name, String referenceClass) {
        this.name = name;
        this.referenceClass = referenceClass;
    }

    @Override
    public String toString() {
        return referenceClass == null ? name : referenceClass + " ref";
    }
}
