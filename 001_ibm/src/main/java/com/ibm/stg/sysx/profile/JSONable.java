/*
 * Contract for a type that writes itself as JSON text and parses such text into an E.
 */
package com.ibm.stg.sysx.profile;

import java.io.Serializable;

public interface JSONable<E extends Serializable> 
{

    public abstract String toJSON();
    public abstract E parseJSON(String s);

}
