// Stand-in for the systems-management server's local system service (com.ibm.usmi.services.localsystem): the server's own endpoint and startup state.
package com.ibm.usmi.services.localsystem;

import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

public interface ILocalSystemService {

    IManageableEndpoint getEndpoint();

    long getEndpointID();

    void registerStartupListener(ILocalStartupListener listener);
}
