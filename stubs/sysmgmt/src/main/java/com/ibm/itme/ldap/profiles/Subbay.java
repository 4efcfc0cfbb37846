// Stand-in for the systems-management server's sub-bay profile entry (com.ibm.itme.ldap.profiles): a sub-bay of a bay with its IMM and IFM profiles.
package com.ibm.itme.ldap.profiles;

import javax.naming.NamingException;

public class Subbay extends ProfileEntry {

    public Subbay(String subbay, String bay, String chassisId1, String chassisId2, String chassisId3, String chassisId4) {
        super("subbay=" + subbay, new Bay(bay, chassisId1, chassisId2, chassisId3, chassisId4));
    }

    public void setImmProfile(String profile) throws NamingException {
        set("immProfile", profile);
    }

    public void removeImmProfile() throws NamingException {
        unset("immProfile");
    }

    public void setIfmProfile(byte[] profile) throws NamingException {
        set("ifmProfile", profile);
    }

    public void removeIfmProfile() throws NamingException {
        unset("ifmProfile");
    }
}
