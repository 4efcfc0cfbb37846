/*
 * Abstract class with no members; it cannot be instantiated directly, only extended.
 */
package com.ibm.stg.sysx.profile;

public abstract class ResourceManager {
}
