// Host-part example: makes a server pattern (template) from a server of the mock inventory as the REST job
// "build template from server" makes it, so the command line has a pattern to show and deploy; prints the reply.
package com.ibm.stg.stubs.host;

import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;

public class PatternSeed {

    public static void main(String[] args) {
        String uuid = args.length > 0 ? args[0] : "B2000000000000000000000000000001";
        String name = args.length > 1 ? args[1] : "pattern-" + System.currentTimeMillis();
        javax.ws.rs.core.Response r = new ProfilesServiceHelper().buildTemplateFromServer(uuid, "{\"templateName\":\"" + name + "\"}");
        System.out.println(r.getStatus() + " " + r.getEntity());
    }
}
