// Stand-in for the JSR 48 unsigned 32-bit integer (javax.cim), which Maven Central does not serve.
package javax.cim;

public class UnsignedInteger32 extends UnsignedNumber {
    private static final long serialVersionUID = 1L;

    public UnsignedInteger32(long value) {
        super(value, 4294967295L, "uint32");
    }
}
