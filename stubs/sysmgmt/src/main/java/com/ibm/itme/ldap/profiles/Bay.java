// Stand-in for the systems-management server's bay profile entry (com.ibm.itme.ldap.profiles): a bay of a chassis with its IMM and IFM profiles.
package com.ibm.itme.ldap.profiles;

import javax.naming.NamingException;

public class Bay extends ProfileEntry {

    public Bay(String bay, String chassisId1, String chassisId2, String chassisId3, String chassisId4) {
        super("bay=" + bay, new Chassis(chassisId1, chassisId2, chassisId3, chassisId4));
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
