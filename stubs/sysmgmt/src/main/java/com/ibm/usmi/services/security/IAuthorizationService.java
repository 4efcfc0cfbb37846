// Stand-in for the systems-management server's authorization service (com.ibm.usmi.services.security).
package com.ibm.usmi.services.security;

import java.util.Collection;

public interface IAuthorizationService {

    Collection<IPermission> getAllPermissions();

    IPermission getPermission(String name);
}
