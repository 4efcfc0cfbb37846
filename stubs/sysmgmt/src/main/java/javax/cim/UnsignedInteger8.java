// Stand-in for the JSR 48 unsigned 8-bit integer (javax.cim), which Maven Central does not serve.
package javax.cim;

public class UnsignedInteger8 extends Number {
    private static final long serialVersionUID = 1L;

    private final short value;

    public UnsignedInteger8(short value) {
        if (value < 0 || value > 255L) {
            throw new NumberFormatException("Out of range for uint8: " + value);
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
        return o instanceof UnsignedInteger8 && ((UnsignedInteger8) o).value == value;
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
