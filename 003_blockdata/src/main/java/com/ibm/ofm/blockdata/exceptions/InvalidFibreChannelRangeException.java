/*
 * Checked exception naming the start and end of an invalid Fibre Channel range.
 */
package com.ibm.ofm.blockdata.exceptions;

public class InvalidFibreChannelRangeException extends Exception
{
    public InvalidFibreChannelRangeException(String str_start, String str_end)
    {
        super(String.format("The FC range %s -> %s is invalid", str_start, str_end));
    }
}
