// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): an error of a navigator model call.
package com.ibm.usmi.console.navigator.model;

public class NavException extends Exception {
    private static final long serialVersionUID = 1L;

    public NavException(String message) {
        super(message);
    }
}
