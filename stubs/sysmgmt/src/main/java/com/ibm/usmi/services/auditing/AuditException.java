// Stand-in for the systems-management server's auditing exception (com.ibm.usmi.services.auditing).
package com.ibm.usmi.services.auditing;

public class AuditException extends Exception {
    private static final long serialVersionUID = 1L;

    public AuditException(String message) {
        super(message);
    }
}
