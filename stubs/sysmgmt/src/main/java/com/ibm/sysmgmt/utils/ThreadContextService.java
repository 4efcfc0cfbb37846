// Stand-in for the systems-management server's thread context service (com.ibm.sysmgmt.utils): the context of the request the current thread serves.
package com.ibm.sysmgmt.utils;

import java.util.Locale;

public class ThreadContextService {

    /** The context of the request this thread serves; no host here serves requests with one, so null as outside a request. */
    public static IThreadContext getCurrent() {
        return null;
    }

    /** The locale the server runs in. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
