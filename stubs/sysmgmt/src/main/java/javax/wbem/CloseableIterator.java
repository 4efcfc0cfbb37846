// Stand-in for the JSR 48 closeable iterator (javax.wbem), which Maven Central does not serve.
package javax.wbem;

import java.util.Iterator;

public interface CloseableIterator<E> extends Iterator<E> {
    void close();
}
