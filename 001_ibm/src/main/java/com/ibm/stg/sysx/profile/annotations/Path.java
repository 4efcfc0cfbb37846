/*
 * Runtime-retained method annotation with a single string member.
 */
package com.ibm.stg.sysx.profile.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @param String
 * 
 *            Full path, or path extension
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Path {
    /**
     * Named value with no default, so each use must supply it, name optional.
     */
    String value();
}
