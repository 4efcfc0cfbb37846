/*
 * Parameter annotation, kept at runtime, holding one string.
 */
package com.ibm.stg.sysx.profile.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface FormParam {
    /**
     * Named value, so the member name may be omitted.
     */
    String value();
}
