// Stand-in for the systems-management server's environment (com.tivoli.twg.libs): the server's install root, from the system property twg.root (default: the working folder).
package com.tivoli.twg.libs;

public class TWGEnvironment {

    public static String getRootDirectory() {
        return System.getProperty("twg.root", System.getProperty("user.dir"));
    }
}
