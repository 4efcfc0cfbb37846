/*
 * Checked exception whose four constructors only pass an optional message and cause on to
 * Exception.
 */
package com.ibm.stg.sysx.profile.exception;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright(value = "\n\n"
+ "Licensed Materials - Property of Acme Systems\n\n" + "(C) Copyright Acme Systems 2013 "
+ "All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, "
+ "duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\n"
+ "Acme Systems.\n\n\n")
public class DynamicGenerationException extends Exception {
    private static final long serialVersionUID = 11860997614250513L;

    /**
     * With no arguments, both the message and the cause stay null.
     */
    public DynamicGenerationException() {
        super();
    }

    public DynamicGenerationException(String messageText) {
        super(messageText);
    }

    public DynamicGenerationException(Throwable cause) {
        super(cause);
    }

    public DynamicGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
