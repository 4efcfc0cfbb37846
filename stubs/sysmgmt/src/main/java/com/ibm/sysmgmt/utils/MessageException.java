// Stand-in for the systems-management server's checked message exception (com.ibm.sysmgmt.utils).
package com.ibm.sysmgmt.utils;

public class MessageException extends Exception {
    private static final long serialVersionUID = 1L;

    public MessageException(String message) {
        super(message);
    }
}
