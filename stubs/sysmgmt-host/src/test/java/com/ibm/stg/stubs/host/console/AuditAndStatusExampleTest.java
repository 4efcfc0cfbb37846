package com.ibm.stg.stubs.host.console;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.itme.sysprofs.spi.StatusConstants.ConfigurationStatus;
import com.ibm.itme.sysprofs.spi.StatusViewAccess;
import com.ibm.stg.stubs.host.ServerHost;
import com.ibm.stg.sysx.profile.event.EventHandler.AuditEventType;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AuditAndStatusExampleTest {

    @Test
    void fsmEventHandlerAuditsTheUsersActionInTheTrackedAuditService() throws Exception {
        ServerHost host = new ServerHost().start();
        try {
            List<String> records = AuditAndStatusExample.audit(host, "admin", AuditEventType.START_FAILOVER_MONITORING, "node-bay1");
            assertEquals(Arrays.asList("Configuration Patterns|START_FAILOVER_MONITORING|admin|localhost|[admin, node-bay1]"
                    + "|User admin started failover monitoring for node-bay1"), records);
        } finally {
            host.stop();
        }
    }

    @Test
    void statusViewsOfProfiledAndUnknownServers() throws Exception {
        String profileId = ProfiledServer.ensure();
        List<StatusViewAccess> views = StatusViewAccess.getStatusViews(
                Arrays.asList(ProfiledServer.SERVER_UUID, "00000000000000000000000000000000"));
        assertEquals(profileId, views.get(0).getServerProfileId());
        assertEquals("node-bay1", views.get(0).getServerName());
        assertEquals(ConfigurationStatus.PROFILE_ACTIVATED, views.get(0).getConfigStatus());
        assertEquals("00000000000000000000000000000000", views.get(1).getUuid());
        assertEquals(ConfigurationStatus.NO_PROFILE, views.get(1).getConfigStatus());
    }
}
