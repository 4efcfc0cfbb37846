// Stands in for com.ibm.juno.core.serializer.SerializeException: thrown when an object cannot be
// serialized.
package com.ibm.juno.core.serializer;

public class SerializeException extends Exception {

    private static final long serialVersionUID = 1L;

    public SerializeException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
