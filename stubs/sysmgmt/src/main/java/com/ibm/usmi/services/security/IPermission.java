// Stand-in for the systems-management server's permission (com.ibm.usmi.services.security).
package com.ibm.usmi.services.security;

public interface IPermission {
}
