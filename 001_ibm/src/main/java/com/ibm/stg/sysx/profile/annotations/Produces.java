/*
 * Runtime-retained method annotation holding one string.
 */
package com.ibm.stg.sysx.profile.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @param String
 *            Media type for the response
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Produces {
    /**
     * Named value with no default, so each use supplies it and may omit the name.
     */
    String value();
}
