// Stand-in for the systems-management server's credential (com.ibm.usmi.server.security.cts.services).
package com.ibm.usmi.server.security.cts.services;

public interface ICredential {
    /** 1 for a password credential. */
    int getCredentialType();
}
