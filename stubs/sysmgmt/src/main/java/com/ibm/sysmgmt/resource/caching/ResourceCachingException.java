// Stand-in for the systems-management server's resource caching exception (com.ibm.sysmgmt.resource.caching).
package com.ibm.sysmgmt.resource.caching;

public class ResourceCachingException extends Exception {
    private static final long serialVersionUID = 1L;

    public ResourceCachingException(String message) {
        super(message);
    }
}
