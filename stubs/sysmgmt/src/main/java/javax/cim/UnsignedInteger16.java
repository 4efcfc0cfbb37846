// Stand-in for the JSR 48 unsigned 16-bit integer (javax.cim), which Maven Central does not serve.
package javax.cim;

public class UnsignedInteger16 extends UnsignedNumber {
    private static final long serialVersionUID = 1L;

    public UnsignedInteger16(int value) {
        super(value, 65535L, "uint16");
    }
}
