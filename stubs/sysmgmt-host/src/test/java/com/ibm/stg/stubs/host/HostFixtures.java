package com.ibm.stg.stubs.host;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;

/** Servers of chassis SN#Y034BG16E07B of the mock inventory, kept free of profiles between tests. */
final class HostFixtures {
    static final String BAY1 = "0F1E2D3C4B5A69788796A5B4C3D2E1F0_bay1";
    static final String BAY2 = "0F1E2D3C4B5A69788796A5B4C3D2E1F0_bay2";

    /** A new pattern learned from node2-bay1, as the REST "build template from server" makes it. */
    static String pattern() {
        Object body = new ProfilesServiceHelper().buildTemplateFromServer("B2000000000000000000000000000001",
                "{\"templateName\":\"host-test-" + System.nanoTime() + "\"}").getEntity();
        return FailoverHost.id(String.valueOf(body));
    }

    static String profileAt(String location) {
        new ProfilesServiceHelper().createEndPointsFromInventory(new String[] { location });
        EndPoint ep = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), location, false);
        return ep.getServerProfileId() == null || ep.getServerProfileId().isEmpty() ? null : ep.getServerProfileId();
    }

    /** Unassigns whatever profile the location has, through the command line. */
    static void free(String location) {
        String profile = profileAt(location);
        if (profile != null) {
            CommandRunner.run("unassign", "--profile", profile);
        }
    }
}
