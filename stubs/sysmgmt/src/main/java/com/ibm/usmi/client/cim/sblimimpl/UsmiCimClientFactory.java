// Stand-in for the systems-management server's CIM client factory (com.ibm.usmi.client.cim.sblimimpl): hands out the CIM client
// that the host registered for a managed endpoint's object id, or null when the endpoint has none.
package com.ibm.usmi.client.cim.sblimimpl;

import com.ibm.usmi.client.cim.IUsmiCimClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UsmiCimClientFactory {

    private static final UsmiCimClientFactory INSTANCE = new UsmiCimClientFactory();

    private final Map<String, IUsmiCimClient> clients = new ConcurrentHashMap<String, IUsmiCimClient>();

    public static UsmiCimClientFactory instance() {
        return INSTANCE;
    }

    /** The host registers the client that reaches an endpoint. */
    public void registerClient(String endpointOid, IUsmiCimClient client) {
        clients.put(endpointOid, client);
    }

    /** useHttps and forceNew choose the connection in the real server; here the registered client is returned. */
    public IUsmiCimClient getClientByEndpoint(String endpointOid, boolean useHttps, boolean forceNew) {
        return clients.get(endpointOid);
    }
}
