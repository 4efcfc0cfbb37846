/*
 * Checked exception with a fixed message reporting that no implementation was registered.
 */
package com.ibm.ofm.blockdata;

class NoImplementationException extends Exception
{
    public NoImplementationException()
    {
        super("No IFMServiceFactory implementation has been registered");
    }
}
