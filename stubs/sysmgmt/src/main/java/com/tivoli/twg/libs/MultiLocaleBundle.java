// Stand-in for the systems-management server's multi-locale bundle support (com.tivoli.twg.libs): the extra class loader resource bundles are looked up in.
package com.tivoli.twg.libs;

public class MultiLocaleBundle {

    private static volatile ClassLoader extResourceClassloader;

    public static void setExtResourceClassloader(ClassLoader loader) {
        extResourceClassloader = loader;
    }
}
