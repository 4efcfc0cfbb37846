// Stand-in for the JSR 48 unsigned 16-bit integer (javax.cim), which Maven Central does not serve.
package javax.cim;

public class UnsignedInteger16 extends Number {
    private static final long serialVersionUID = 1L;

    private final int value;

    public UnsignedInteger16(int value) {
        if (value < 0 || value > 65535L) {
            throw new NumberFormatException("Out of range for uint16: " + value);
        }
        this.value = value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnsignedInteger16 && ((UnsignedInteger16) o).value == value;
    }

    @Override
    public int hashCode() {
        return (int) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
