// Stand-in for the JSR 48 unsigned 8-bit integer (javax.cim), which Maven Central does not serve.
package javax.cim;

public class UnsignedInteger8 extends UnsignedNumber {
    private static final long serialVersionUID = 1L;

    public UnsignedInteger8(short value) {
        super(value, 255L, "uint8");
    }
}
