// Stand-in for the systems-management server's server state (com.ibm.usmi.services.localsystem).
package com.ibm.usmi.services.localsystem;

public enum ServerState {
    STATE_ACTIVE
}
