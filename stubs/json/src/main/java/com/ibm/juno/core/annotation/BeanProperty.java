// Stands in for com.ibm.juno.core.annotation.BeanProperty: names the JSON property of a bean
// getter or setter (honoured by the JsonSerializer and JsonParser stand-ins).
package com.ibm.juno.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface BeanProperty {
    String name() default "";
}
