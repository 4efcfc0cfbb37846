// Stand-in for the systems-management server's credential-mapping exception (com.ibm.usmi.server.security.cts.services).
package com.ibm.usmi.server.security.cts.services;

public class CTSException extends Exception {
    private static final long serialVersionUID = 1L;

    public CTSException(String message) {
        super(message);
    }
}
