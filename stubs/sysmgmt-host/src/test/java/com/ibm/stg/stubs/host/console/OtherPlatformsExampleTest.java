package com.ibm.stg.stubs.host.console;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.stg.sysx.profile.util.PlatformDetector.RuntimePlatform;
import com.ibm.usmi.client.cim.sblimimpl.UsmiCimClient;

import org.junit.jupiter.api.Test;

class OtherPlatformsExampleTest {

    @Test
    void fsmSchedulerJobRunsProfileActivationTaskAndFsmDirectoryStoresProfile() throws Exception {
        ProfilesServiceActivator.setMaxWaitTimeMs(0);
        try {
            String run = OtherPlatformsExample.redeploy(RuntimePlatform.FSM);
            assertTrue(run.contains("statuses [0, 1, -1]")
                    && run.contains("Deploy attempt complete for system node-bay1"), run);
            assertTrue(OtherPlatformsExample.storeInFsmDirectory());
        } finally {
            ProfilesServiceActivator.setMaxWaitTimeMs(60 * 1000);
        }
    }

    @Test
    void cimActivationFailsWithoutTheServersCimClientAndReachesItOnceRegistered() throws Exception {
        ProfilesServiceActivator.setMaxWaitTimeMs(0);
        try {
            String none = OtherPlatformsExample.activateOverCim(null);
            assertTrue(none.contains("no agent") && none.contains("Failed to establish CIM connection to system node-bay3"), none);
            // the activator finds this machine among the server's listeners, sends the LDAP server's certificate and
            // settings, the agent reads the job back and the server is restarted
            boolean made = OtherPlatformsExample.makeCertificate();
            try {
                String run = OtherPlatformsExample.activateOverCim(new UsmiCimClient(OtherPlatformsExample.LISTENER));
                assertTrue(run.contains("RequestSystemProfilesSettings on /root/cimv2:IBM_ConfigurationDataService")
                        && run.contains("RequestPowerStateChange") && run.contains("PowerState=5")
                        && run.contains("activation status COMPLETED; restart SUCCESS"), run);
                // a listener destination without a port is reached as well
                String noPort = OtherPlatformsExample.activateOverCim(new UsmiCimClient("https://127.0.0.1"));
                assertTrue(noPort.contains("activation status COMPLETED"), noPort);
            } finally {
                if (made) {
                    OtherPlatformsExample.CERTIFICATE.delete();
                }
            }
        } finally {
            ProfilesServiceActivator.setMaxWaitTimeMs(60 * 1000);
        }
    }
}
