/*
 * Names the five system types that a properties object can select.
 */
package com.ibm.ofm.blockdata;

public enum SystemType
{
    SYSTEM_X_SINGLEWIDE,
    SYSTEM_X_DOUBLEWIDE,
    SYSTEM_X_FOURWIDE,
    SYSTEM_P_SINGLEWIDE,
    SYSTEM_P_DOUBLEWIDE,
}
