// Stand-in for the systems-management server's REST utilities (com.ibm.usmi.kernel.remoteinterfaces.rest.external): finds the server
// service of a type for a REST handler, among the services the host registered.
package com.ibm.usmi.kernel.remoteinterfaces.rest.external;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RESTUtilities {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

    /** The host registers the service implementing a type. */
    public static <T> void registerService(Class<T> serviceType, T service) {
        SERVICES.put(serviceType, service);
    }

    /** The service registered for the type, or null when none is. */
    public static Object getService(Class<?> serviceType) {
        return SERVICES.get(serviceType);
    }
}
