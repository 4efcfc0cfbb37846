// Stand-in for the systems-management server's copyright annotation (com.ibm.sysmgmt.utils).
package com.ibm.sysmgmt.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Copyright {
    String[] value();
}
