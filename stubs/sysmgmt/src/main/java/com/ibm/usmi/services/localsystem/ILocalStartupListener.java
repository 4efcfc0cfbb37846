// Stand-in for the systems-management server's startup listener (com.ibm.usmi.services.localsystem): told when the server changes state.
package com.ibm.usmi.services.localsystem;

public interface ILocalStartupListener {
    void serverStateChanged(ServerState state);
}
