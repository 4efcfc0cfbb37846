/*
 * Checked exception for a bad boot target, built from either its address string or its LUN number.
 */
package com.ibm.ofm.blockdata.exceptions;

public class InvalidBootTargetException extends Exception
{
    public InvalidBootTargetException(String wwpn)
    {
        super(String.format("The boot target %s is invalid", wwpn));
    }
    
    /**
     * The LUN form formats the number with %d.
     */
    public InvalidBootTargetException(int lun)
    {
        super(String.format("The boot target LUN %d is invalid", lun));
    }
}
