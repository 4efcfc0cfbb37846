// Part of the stand-in for JSR 48 (javax.cim), which Maven Central does not serve: what the unsigned integers
// share, a value checked against the largest value of their width, compared by class and value.
package javax.cim;

abstract class UnsignedNumber extends Number {
    private static final long serialVersionUID = 1L;

    private final long value;

    UnsignedNumber(long value, long max, String type) {
        if (value < 0 || value > max) {
            throw new NumberFormatException("Out of range for " + type + ": " + value);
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
        return o != null && o.getClass() == getClass() && ((UnsignedNumber) o).value == value;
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
