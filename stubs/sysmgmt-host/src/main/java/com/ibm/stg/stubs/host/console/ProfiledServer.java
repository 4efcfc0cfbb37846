// Host-part example: makes sure a server of the mock inventory has a profile, as a user would make one: a pattern
// learned from the server (the REST job's "build template from server") deployed to its bay through the command line.
package com.ibm.stg.stubs.host.console;

import com.ibm.itme.sysprofs.cli.ConfigPatterns;
import com.ibm.itme.sysprofs.spi.StatusViewAccess;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Locale;

public class ProfiledServer {

    /** Server node-bay1 of the mock inventory and its bay in chassis SN#Y034BG16E02A. */
    public static final String SERVER_UUID = "A1000000000000000000000000000001";
    public static final long SERVER_OID = 2001;
    public static final String SERVER_LOCATION = "7A1B2C3D4E5F60718293A4B5C6D7E8F0_bay1";
    public static final long CHASSIS_OID = 1001;

    /** The profile id of the server, after deploying a pattern learned from it when it had none. */
    public static String ensure() throws Exception {
        return ensure(SERVER_UUID, SERVER_LOCATION);
    }

    /** The same for another server of the mock inventory and its bay. */
    public static String ensure(String serverUuid, String location) throws Exception {
        String profileId = StatusViewAccess.getStatusViews(Collections.singletonList(serverUuid)).get(0).getServerProfileId();
        if (profileId != null && !profileId.isEmpty()) {
            return profileId;
        }
        javax.ws.rs.core.Response r = new ProfilesServiceHelper().buildTemplateFromServer(serverUuid,
                "{\"templateName\":\"console-" + System.currentTimeMillis() + "\"}");
        String patternId = (String) JSONObject.parse(String.valueOf(r.getEntity())).get("id");
        StringWriter out = new StringWriter();
        StringWriter err = new StringWriter();
        int rc = new ConfigPatterns().configPatterns(Locale.getDefault(),
                new String[] {"deploy", "--pattern", patternId, location, "--full"}, new String[0], out, err,
                new StringReader(""));
        if (rc != 0) {
            throw new IllegalStateException("deploy of pattern " + patternId + " failed (" + rc + "): " + err);
        }
        return StatusViewAccess.getStatusViews(Collections.singletonList(serverUuid)).get(0).getServerProfileId();
    }
}
