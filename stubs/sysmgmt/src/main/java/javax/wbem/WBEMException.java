// Stand-in for the JSR 48 WBEM client exception (javax.wbem), which Maven Central does not serve.
package javax.wbem;

public class WBEMException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int id;

    public WBEMException(int id, String message) {
        super(message);
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
