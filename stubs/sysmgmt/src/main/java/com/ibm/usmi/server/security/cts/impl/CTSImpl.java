// Stand-in for the systems-management server's credential-mapping service (com.ibm.usmi.server.security.cts.impl): the identities
// mapped to each console user; no host here maps any.
package com.ibm.usmi.server.security.cts.impl;

import com.ibm.usmi.server.security.cts.services.ICTS;
import com.ibm.usmi.server.security.cts.services.IMapping;

import java.util.ArrayList;
import java.util.List;

public class CTSImpl implements ICTS {

    private static final CTSImpl INSTANCE = new CTSImpl();

    public static CTSImpl getInstance() {
        return INSTANCE;
    }

    public List<IMapping> getAllMappingsBySourceUserPrincipal(String userPrincipal) {
        return new ArrayList<IMapping>();
    }
}
