// Stand-in for the systems-management server's chassis profile entry (com.ibm.itme.ldap.profiles): a chassis and its CMM profile.
package com.ibm.itme.ldap.profiles;

import javax.naming.NamingException;

public class Chassis extends ProfileEntry {

    public Chassis(String id1, String id2, String id3, String id4) {
        super("chassis=" + id1 + "/" + id2 + "/" + id3 + "/" + id4, null);
    }

    public void setCmmProfile(String profile) throws NamingException {
        set("cmmProfile", profile);
    }

    public void removeCmmProfile() throws NamingException {
        unset("cmmProfile");
    }
}
