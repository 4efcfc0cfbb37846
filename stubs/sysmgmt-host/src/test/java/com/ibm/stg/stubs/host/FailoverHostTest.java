package com.ibm.stg.stubs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction;

import org.junit.jupiter.api.Test;

class FailoverHostTest {

    @Test
    void monitorEditAndFailOverToTheStandbyServer() {
        HostFixtures.free(HostFixtures.BAY1);
        HostFixtures.free(HostFixtures.BAY2);
        assertEquals(0, CommandRunner.run("deploy", "--pattern", HostFixtures.pattern(), HostFixtures.BAY1)[0]);
        String profile = HostFixtures.profileAt(HostFixtures.BAY1);
        FailoverHost f = new FailoverHost();
        String server = f.located(HostFixtures.BAY1).getUuid();
        String standby = f.located(HostFixtures.BAY2).getUuid();
        String policy = FailoverHost.id(f.createPolicy("test-policy-", false));
        String policy2 = FailoverHost.id(f.createPolicy("test-policy2-", false));
        String pool = FailoverHost.id(f.createStandbyPool("test-standby-", standby));

        f.start(server, pool, policy);
        assertTrue(f.monitor(server).contains("\"failoverMonitoringStatus\":\"ACTIVE\",\"failoverPolicyId\":\"" + policy + "\""));
        assertEquals("SUCCESS", f.act(server, FailoverAction.STOP));
        assertTrue(f.monitor(server).contains("\"STOPPED\""));
        assertEquals("SUCCESS", f.act(server, FailoverAction.RESTART));
        assertEquals("SUCCESS", f.edit(server, policy2));
        assertTrue(f.monitor(server).contains("\"ACTIVE\",\"failoverPolicyId\":\"" + policy2 + "\""));

        assertEquals("SUCCESS", f.act(server, FailoverAction.FAILOVER));
        assertEquals(profile, HostFixtures.profileAt(HostFixtures.BAY2));
        assertEquals(null, HostFixtures.profileAt(HostFixtures.BAY1));
        assertTrue(f.monitor(standby).contains("\"endpointId\":\"" + standby + "\""));

        assertEquals("SUCCESS", f.act(standby, FailoverAction.REMOVE));
        assertEquals("{}", f.monitor(standby));
        // with monitoring removed there is nothing left to fail over
        assertEquals("UNKNOWN_ERROR", f.act(standby, FailoverAction.FAILOVER));
        HostFixtures.free(HostFixtures.BAY2);
    }
}
