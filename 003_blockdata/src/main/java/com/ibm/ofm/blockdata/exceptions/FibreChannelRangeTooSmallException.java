/*
 * Checked exception naming the start and end of a Fibre Channel range that is too small.
 */
package com.ibm.ofm.blockdata.exceptions;

public class FibreChannelRangeTooSmallException extends Exception
{
    public FibreChannelRangeTooSmallException(String str_start, String str_end)
    {
        super(String.format("The FC range %s -> %s is too small", str_start, str_end));
    }
}
