// Stand-in for the systems-management server's local system service (com.ibm.usmi.kernel.localsystem): the server's own endpoint
// and its startup state, which it tells to registered startup listeners.
package com.ibm.usmi.kernel.localsystem;

import com.ibm.usmi.services.localsystem.ILocalStartupListener;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.localsystem.ServerState;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class USMSLocalSystemService implements ILocalSystemService {

    private static final USMSLocalSystemService INSTANCE = new USMSLocalSystemService();

    private final List<ILocalStartupListener> listeners = new CopyOnWriteArrayList<ILocalStartupListener>();
    private volatile IManageableEndpoint endpoint;

    public static USMSLocalSystemService getInstance() {
        return INSTANCE;
    }

    /** The host sets the endpoint that stands for the server itself. */
    public void setEndpoint(IManageableEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    public IManageableEndpoint getEndpoint() {
        return endpoint;
    }

    public long getEndpointID() {
        return endpoint.getObjectID();
    }

    public void registerStartupListener(ILocalStartupListener listener) {
        listeners.add(listener);
    }

    /** The host reports a new server state to every startup listener. */
    public void setServerState(ServerState state) {
        for (ILocalStartupListener l : listeners) {
            l.serverStateChanged(state);
        }
    }
}
