// Stand-in for the systems-management console's copyright annotation (com.ibm.usmi.console.faces.utils).
package com.ibm.usmi.console.faces.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Copyright {
    String[] value();
}
