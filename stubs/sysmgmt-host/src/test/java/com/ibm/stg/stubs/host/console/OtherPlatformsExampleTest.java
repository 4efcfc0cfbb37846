package com.ibm.stg.stubs.host.console;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.stg.sysx.profile.util.PlatformDetector.RuntimePlatform;

import org.junit.jupiter.api.Test;

class OtherPlatformsExampleTest {

    @Test
    void factoriesCreateEachPlatformsParts() {
        String fsm = OtherPlatformsExample.createParts(RuntimePlatform.FSM);
        assertTrue(fsm.contains("directory: com.ibm.stg.sysx.profile.database.FsmDirectory")
                && fsm.contains("scheduler: com.ibm.stg.sysx.profile.scheduler.FSMScheduler")
                && fsm.contains("compute node manager: com.ibm.stg.sysx.profile.service.activation.CIMHostComputerSystem"), fsm);
        String augusta = OtherPlatformsExample.createParts(RuntimePlatform.AUGUSTA);
        assertTrue(augusta.contains("configuration service: com.ibm.stg.sysx.profile.configservice.AugustaConfigurationService")
                && augusta.contains("event handler: com.ibm.stg.sysx.profile.event.AugustaEventHandler"), augusta);
    }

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
}
