/*
 * Checked exception naming the start and end of an invalid SAS range.
 */
package com.ibm.ofm.blockdata.exceptions;

public class InvalidSASRangeException extends Exception
{
    public InvalidSASRangeException(String str_start, String str_end)
    {
        super(String.format("The SAS range %s -> %s is invalid", str_start, str_end));
    }
}
