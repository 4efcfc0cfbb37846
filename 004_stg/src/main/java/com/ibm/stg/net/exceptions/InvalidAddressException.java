/*
 * Exception that stores a rejected address as text, either given directly or formatted from raw
 * bytes, and builds its message from that text whenever getMessage or getLocalizedMessage is
 * called.
 */
package com.ibm.stg.net.exceptions;

import com.ibm.stg.util.AddressUtils;

public class InvalidAddressException extends Exception {
    
    protected String addrString;
    
    public static final String MESSAGE_FORMAT = "The supplied address (%s) was invalid.";

    private static final long serialVersionUID = -4317251633436123270L;

    /**
     * @param src the address bytes that were invalid
     */
    public InvalidAddressException(byte[] src) {
        // Bytes become two-digit uppercase hex joined by commas inside brackets, so {0x0a, 0x1b}
        // gives [0A,1B].
        addrString = String.format("[%s]", AddressUtils.formL2Address(src,","));
    }
    
    /**
     * @param src the address string that was invalid
     */
    public InvalidAddressException(String src) {
        addrString = src;
    }

    @Override
    public String getLocalizedMessage() {
        return this.getMessage();
    }

    @Override
    public String getMessage() {
        return String.format(MESSAGE_FORMAT, addrString);    
    }

}
