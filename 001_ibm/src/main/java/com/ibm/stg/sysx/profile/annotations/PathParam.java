/*
 * Runtime-retained parameter annotation with a single string member.
 */
package com.ibm.stg.sysx.profile.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @param String
 * 
 *            Name of Template parameter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PathParam {
    /**
     * No default: each use must give it, and the name may be omitted.
     */
    String value();
}
