/*
 * Checked exception naming the start and end of an invalid Ethernet range.
 */
package com.ibm.ofm.blockdata.exceptions;

public class InvalidEthernetRangeException extends Exception
{
    public InvalidEthernetRangeException(String str_start, String str_end)
    {
        super(String.format("The Ethernet range %s -> %s is invalid", str_start, str_end));
    }
}
