/*
 * Checked exception naming the start and end of a SAS range that is too small.
 */
package com.ibm.ofm.blockdata.exceptions;

public class SASRangeTooSmallException extends Exception
{
    public SASRangeTooSmallException(String str_start, String str_end)
    {
        super(String.format("The SAS range %s -> %s is too small", str_start, str_end));
    }
}
