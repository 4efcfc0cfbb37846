// Stand-in for the systems-management server's authorization service (an IAuthorizationService): the permissions granted, by
// name; no host here grants any.
package com.ibm.usmi.kernel.security;

import com.ibm.usmi.services.security.IAuthorizationService;
import com.ibm.usmi.services.security.IPermission;

import java.util.ArrayList;
import java.util.Collection;

public class AuthorizationService implements IAuthorizationService {

    public Collection<IPermission> getAllPermissions() {
        return new ArrayList<IPermission>();
    }

    public IPermission getPermission(String name) {
        return null;
    }
}
