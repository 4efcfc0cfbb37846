// Stand-in for the systems-management server's authorization service (an in-memory IAuthorizationService): the permissions the host grants, by name.
package com.ibm.usmi.kernel.security;

import com.ibm.usmi.services.security.IAuthorizationService;
import com.ibm.usmi.services.security.IPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthorizationService implements IAuthorizationService {

    private final Map<String, IPermission> permissions = new ConcurrentHashMap<String, IPermission>();

    public void grant(final String name) {
        permissions.put(name, new IPermission() {
            @Override
            public String toString() {
                return name;
            }
        });
    }

    public Collection<IPermission> getAllPermissions() {
        return new ArrayList<IPermission>(permissions.values());
    }

    public IPermission getPermission(String name) {
        return permissions.get(name);
    }
}
