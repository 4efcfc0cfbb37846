/*
 * Checked exception whose message names the rejected system type by its enum constant name.
 */
package com.ibm.ofm.blockdata.exceptions;

import com.ibm.ofm.blockdata.SystemType;

public class UnsupportedSystemTypeException extends Exception
{
    public UnsupportedSystemTypeException(SystemType systemType)
    {
        super(String.format("The system type %s is not supported", systemType));
    }
}
