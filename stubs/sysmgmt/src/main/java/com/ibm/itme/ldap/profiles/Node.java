// Stand-in for the systems-management server's node profile entry (com.ibm.itme.ldap.profiles): a stand-alone node with its IMM and IFM profiles.
package com.ibm.itme.ldap.profiles;

import javax.naming.NamingException;

public class Node extends ProfileEntry {

    public Node(String id) {
        super("node=" + id, null);
    }

    public void setImmProfile(String profile) throws NamingException {
        set("immProfile", profile);
    }

    public void setIfmProfile(byte[] profile) throws NamingException {
        set("ifmProfile", profile);
    }
}
