// Stand-in for the systems-management server's password credential (com.ibm.usmi.server.security.cts.impl.credential.password).
package com.ibm.usmi.server.security.cts.impl.credential.password;

import com.ibm.usmi.server.security.cts.services.ICredential;

public class PasswordCredential implements ICredential {

    public static final int TYPE = 1;

    private final char[] password;

    public PasswordCredential(char[] password) {
        this.password = password.clone();
    }

    public int getCredentialType() {
        return TYPE;
    }

    public char[] getPassword() {
        return password.clone();
    }
}
