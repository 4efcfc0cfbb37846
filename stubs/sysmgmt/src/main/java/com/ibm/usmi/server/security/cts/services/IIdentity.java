// Stand-in for the systems-management server's user identity (com.ibm.usmi.server.security.cts.services).
package com.ibm.usmi.server.security.cts.services;

public interface IIdentity {
    ICredential getCredential();
}
