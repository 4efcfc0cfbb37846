package com.ibm.stg.stubs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.usmi.kernel.manageableelement.ManageableElement;
import com.ibm.usmi.kernel.task.USMSTaskService;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The activator in a real OSGi framework, then events, resources and FSM scheduler jobs the server hands to it. */
class ServerHostTest {

    static ServerHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new ServerHost().start();
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    @Test
    void activatorTracksTheServicesAndMarksResourcesOnceActive() {
        assertSame(host.rcs, ProfilesServiceActivator.getResourceCachingService(false));
        assertSame(host.mes, ProfilesServiceActivator.getManageableElementService(false));
        assertSame(host.router, ProfilesServiceActivator.getEventRouterService(false));
        assertSame(host.audit, ProfilesServiceActivator.getAuditService(false));
        assertEquals("true", host.chassis.getProperty("SupportsSystemProfiles").getValue());
        assertEquals("true", host.blade.getProperty("SupportsSystemProfiles").getValue());
    }

    @Test
    void newBladeIsMarkedThroughTheListenerQueue() throws Exception {
        ResourceInstance blade = ServerHost.resource(2099, "Server", "Virtual", "false", "Architecture", "x86_64", "MachineType", "8737");
        ResourceInstance power = ServerHost.resource(2098, "Server", "Virtual", "false", "Architecture", "ppc64", "MachineType", "7895");
        host.rcs.addResources(new ResourceInstance[] { blade, power }, new RelationshipInstance[] {
                new RelationshipInstance("contains", host.chassis, blade), new RelationshipInstance("contains", host.chassis, power) });
        for (int i = 0; i < 100 && blade.getProperty("ConfigPatternsCapabilities") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("10", blade.getProperty("ConfigPatternsCapabilities").getValue());
        assertEquals(null, power.getProperty("SupportsSystemProfiles"));
    }

    @Test
    void powerEventOnServerGivenVirtualAddressesSchedulesCollection() throws Exception {
        HostFixtures.free(HostFixtures.BAY2);
        assertNotNull(FsmSchedulerHost.deploy(EventHost.virtualAddressPattern(HostFixtures.BAY2), HostFixtures.BAY2).getJobName());
        EventHost.InventoryTask task = new EventHost.InventoryTask();
        USMSTaskService.getInstance().registerTask(task);
        com.ibm.stg.sysx.profile.EndPoint ep = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), HostFixtures.BAY2, false);
        assertTrue(ep.isCollectInventoryNeeded());
        long oid = Long.parseLong(ep.getOID());
        host.mes.add(new ManageableElement(oid, "Server"));

        host.router.queueEvent(EventHost.serverEvent(oid, "PLAT0107"));
        assertEquals(1, task.runs.size());
        assertEquals("default.All", task.runs.get(0).getData().get(0).getValue());
        assertFalse(EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), HostFixtures.BAY2, false)
                .isCollectInventoryNeeded());
        // once collected, a second power event goes to failover (not monitored here) and schedules nothing
        host.router.queueEvent(EventHost.serverEvent(oid, "PLAT0107"));
        assertEquals(1, task.runs.size());
        HostFixtures.free(HostFixtures.BAY2);
    }

    @Test
    void fsmSchedulerDeployOfAnUnknownPatternEndsTheTaskWithAnError() {
        FsmSchedulerHost.deploy("no-such-pattern", HostFixtures.BAY2);
        assertEquals(Arrays.asList(0, 1, -2), FsmSchedulerHost.lastJob().getActivations().get(0).getStatuses());
    }

    @Test
    void failureEventInThePolicyFailsTheMonitoredServerOver() {
        HostFixtures.free(HostFixtures.BAY1);
        HostFixtures.free(HostFixtures.BAY2);
        assertEquals(0, CommandRunner.run("deploy", "--pattern", HostFixtures.pattern(), HostFixtures.BAY1)[0]);
        String profile = HostFixtures.profileAt(HostFixtures.BAY1);
        FailoverHost f = new FailoverHost();
        com.ibm.stg.sysx.profile.EndPoint server = f.located(HostFixtures.BAY1);
        String standby = f.located(HostFixtures.BAY2).getUuid();
        f.start(server.getUuid(), FailoverHost.id(f.createStandbyPool("event-standby-", standby)),
                FailoverHost.id(f.createPolicy("event-policy-", false)));
        long oid = Long.parseLong(server.getOID());

        // a PFA event is not among the policy's conditions (pwrOff, cpuFail): nothing moves
        host.router.queueEvent(EventHost.serverEvent(oid, "PLAT0168"));
        assertEquals(profile, HostFixtures.profileAt(HostFixtures.BAY1));
        // a power-off event is
        host.router.queueEvent(EventHost.serverEvent(oid, "PLAT0106"));
        assertEquals(profile, HostFixtures.profileAt(HostFixtures.BAY2));
        assertEquals(null, HostFixtures.profileAt(HostFixtures.BAY1));
        f.act(standby, com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction.REMOVE);
        HostFixtures.free(HostFixtures.BAY2);
    }
}
