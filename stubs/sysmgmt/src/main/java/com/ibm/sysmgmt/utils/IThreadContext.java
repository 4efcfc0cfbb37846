// Stand-in for the systems-management server's thread context (com.ibm.sysmgmt.utils): who runs the current request.
package com.ibm.sysmgmt.utils;

public interface IThreadContext {
    String getUser();
}
