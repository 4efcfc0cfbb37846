/*
 * Describes one boot target as a LUN and an address, zeroed and marked invalid by default.
 */
package com.ibm.ofm.blockdata;

public class BootTargetProperties
{
    public int lunValue = 0;
    public String targetAddress = new String("00:00:00:00:00:00:00:00");
    public boolean isValid = false;
}
