// Stand-in for the systems-management server's security context (com.ibm.sysmgmt.utils): the user and client address of the current request.
package com.ibm.sysmgmt.utils;

import java.net.InetAddress;

public class SecurityContext {

    private static final ThreadLocal<String> USER = new ThreadLocal<String>();
    private static final ThreadLocal<InetAddress> ADDRESS = new ThreadLocal<InetAddress>();

    /** Set by the host when a thread starts serving a request. */
    public static void set(String user, InetAddress address) {
        USER.set(user);
        ADDRESS.set(address);
    }

    public static String getCurrent() {
        return USER.get();
    }

    public static InetAddress getAddress() {
        return ADDRESS.get();
    }
}
