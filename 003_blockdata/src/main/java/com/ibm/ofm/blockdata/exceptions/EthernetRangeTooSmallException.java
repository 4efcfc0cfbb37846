/*
 * Checked exception naming the start and end of an Ethernet range that is too small.
 */
package com.ibm.ofm.blockdata.exceptions;

public class EthernetRangeTooSmallException extends Exception
{
    public EthernetRangeTooSmallException(String str_start, String str_end)
    {
        super(String.format("The Ethernet range %s -> %s is too small", str_start, str_end));
    }
}
