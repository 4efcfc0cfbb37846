// Stand-in for the systems-management server's credential mapping (com.ibm.usmi.server.security.cts.services): a console user mapped to a target identity.
package com.ibm.usmi.server.security.cts.services;

public interface IMapping {

    IIdentity getSourceUserIdentity();

    IIdentity getTargetUserIdentity();
}
