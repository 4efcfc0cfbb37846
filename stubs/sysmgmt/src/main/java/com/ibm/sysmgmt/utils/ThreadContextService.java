// Stand-in for the systems-management server's thread context service (com.ibm.sysmgmt.utils): the context of the request the current thread serves.
package com.ibm.sysmgmt.utils;

import java.util.Locale;

public class ThreadContextService {

    private static final ThreadLocal<IThreadContext> CURRENT = new ThreadLocal<IThreadContext>();

    /** The context the host set for this thread, or null outside a request. */
    public static IThreadContext getCurrent() {
        return CURRENT.get();
    }

    /** Set by the host when a thread starts serving a request. */
    public static void setCurrent(IThreadContext context) {
        CURRENT.set(context);
    }

    /** The locale the server runs in. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
