package com.ibm.stg.net.exceptions;

/**
 * This class should be used by methods which throw exceptions about a given parameter's format.
 */
public class ParameterFormatException extends Exception {

    private static final long serialVersionUID = 5617028191880519112L;
    public static final int MIN_PARAM = 0;
    /**
     * Passed as paramNumber when the fault is not tied to one parameter; the message then shows
     * "n/a".
     */
    public static final int NO_PARAM = -1;

    /**
     * 
     * @param pMessage the message to send the user
     * @param paramNumber the 0-based index of the faulting parameter, or NO_PARAM
     */
    public ParameterFormatException(String pMessage, int paramNumber) {
        // Only -1 is special; any other number, including negatives, is printed as given, e.g. 2
        // gives "Invalid parameter (2): " followed by the message.
        super(String.format("Invalid parameter (%s): ", paramNumber == NO_PARAM ? "n/a" : paramNumber) + pMessage);
    }

}
