package com.ibm.stg.net.exceptions;

/**
 * This exception should be thrown when address ranges are provided in reverse order (i.e. the start
 * address is greater than the end address).
 */
public class AddressOrderException extends Exception {

    /**
     * The message is fixed, so every instance reports the same text and carries no detail about
     * which addresses were involved.
     */
    private static final long serialVersionUID = 6108606587836921981L;
    public static final String E_MESSAGE = "Addresses supplied to ranges cannot be in reverse order";

    public AddressOrderException() {
        super(E_MESSAGE);
    }

}
