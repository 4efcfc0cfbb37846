// Stand-in for the systems-management server's credential-mapping service (com.ibm.usmi.server.security.cts.impl): keeps, in memory,
// the identities the host maps to each console user.
package com.ibm.usmi.server.security.cts.impl;

import com.ibm.usmi.server.security.cts.services.ICTS;
import com.ibm.usmi.server.security.cts.services.ICredential;
import com.ibm.usmi.server.security.cts.services.IIdentity;
import com.ibm.usmi.server.security.cts.services.IMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CTSImpl implements ICTS {

    private static final CTSImpl INSTANCE = new CTSImpl();

    private final Map<String, List<IMapping>> mappings = new ConcurrentHashMap<String, List<IMapping>>();

    public static CTSImpl getInstance() {
        return INSTANCE;
    }

    /** The host maps a console user (with its own credential, or null) to a target credential. */
    public void addMapping(String userPrincipal, ICredential source, ICredential target) {
        List<IMapping> list = mappings.get(userPrincipal);
        if (list == null) {
            list = new CopyOnWriteArrayList<IMapping>();
            mappings.put(userPrincipal, list);
        }
        list.add(new Mapping(identity(source), identity(target)));
    }

    public List<IMapping> getAllMappingsBySourceUserPrincipal(String userPrincipal) {
        List<IMapping> list = mappings.get(userPrincipal);
        return list == null ? new ArrayList<IMapping>() : new ArrayList<IMapping>(list);
    }

    private static IIdentity identity(final ICredential credential) {
        return credential == null ? null : new IIdentity() {
            public ICredential getCredential() {
                return credential;
            }
        };
    }

    private static final class Mapping implements IMapping {
        private final IIdentity source;
        private final IIdentity target;

        Mapping(IIdentity source, IIdentity target) {
            this.source = source;
            this.target = target;
        }

        public IIdentity getSourceUserIdentity() {
            return source;
        }

        public IIdentity getTargetUserIdentity() {
            return target;
        }
    }
}
