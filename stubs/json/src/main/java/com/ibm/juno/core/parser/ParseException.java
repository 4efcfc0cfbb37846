// Stands in for com.ibm.juno.core.parser.ParseException: thrown when JSON input cannot be parsed.
package com.ibm.juno.core.parser;

public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
