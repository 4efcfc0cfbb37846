// Stand-in for the systems-management server's credential-mapping service (com.ibm.usmi.server.security.cts.services).
package com.ibm.usmi.server.security.cts.services;

import java.util.List;

public interface ICTS {
    List<IMapping> getAllMappingsBySourceUserPrincipal(String userPrincipal) throws CTSException;
}
