/*
 * Narrower checked exception under DynamicGenerationException, so a catch of the parent also
 * catches it. Each constructor only forwards its arguments to the matching parent constructor.
 */
package com.ibm.stg.sysx.profile.exception;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright(value = "\n\n"
        + "Licensed Materials - Property of Acme Systems\n\n"
        + "(C) Copyright Acme Systems 2013 "
        + "All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, "
        + "duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
        + "Acme Systems.\n\n\n")
public class IPPoolOutOfAddressesException extends DynamicGenerationException {
    private static final long serialVersionUID = -7728876669533099683L;

    public IPPoolOutOfAddressesException() {
        super();
    }

    public IPPoolOutOfAddressesException(String messageText) {
        super(messageText);
    }

    /**
     * Under Throwable's rules, passing only a cause makes the message the cause's toString, or
     * null when the cause is null.
     */
    public IPPoolOutOfAddressesException(Throwable cause) {
        super(cause);
    }

    public IPPoolOutOfAddressesException(String message, Throwable cause) {
        super(message, cause);
    }

}
