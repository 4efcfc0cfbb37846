// Host-part example: plays the systems-management server delivering events to the configuration patterns plug-in. With the
// plug-in started (ServerHost), a pattern with virtual I/O addresses is deployed to a server through the FSM scheduler (whose
// DeploymentProcessor marks the server as awaiting inventory), a power event and a failure event about that server are
// published to the event router, and a newly discovered blade is added to resource caching; what the plug-in did is printed.
package com.ibm.stg.stubs.host;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.events.DefaultEvent;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.kernel.task.USMSTaskService;
import com.ibm.usmi.services.events.IEventDetail;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHost {

    /** The server's inventory collection task, as the job service runs it: it records the runs. */
    public static class InventoryTask extends DefaultNoninteractiveTask implements ITaskDisplayInfo {
        public final List<IActivationContext> runs = new CopyOnWriteArrayList<IActivationContext>();
        public String getTaskID() { return "INVENTORY_TASK"; }
        public ITaskDisplayInfo getDisplayInfo() { return this; }
        public String getTitle(Locale locale) { return "Collect Inventory"; }
        public String getDescription(Locale locale) { return getTitle(locale); }
        public String getContextChooserDescription(Locale locale) { return null; }
        public void execute(IActivationContext context) { runs.add(context); }
        public void terminateExecution(IActivationContext context) { }
        public ResourceListCriteria getTargetSpec() { return null; }
        public boolean isCustomTask() { return false; }
        public boolean isMultiTargeted() { return true; }
        public int isTargeted() { return 1; }
        public boolean isTaskMapEntry() { return false; }
    }

    /** An event about a server, as the platform sends it: the message id is one of its details. */
    public static DefaultEvent serverEvent(long oid, final String messageId) {
        IEventDetail detail = new IEventDetail() {
            public String getID() { return "MessageID"; }
            public Object getData() { return messageId; }
        };
        return new DefaultEvent(new String[] { "ManagedElement" }, "Server", "", 1, 0, 0, 0, oid, messageId,
                Collections.<String>emptyList(), Collections.singletonList(detail), null, null);
    }

    /**
     * A pattern learned from the server at the location (the REST job "build template from server"), saved again with
     * virtual I/O addresses from the predefined Ethernet address pool as the pattern editor saves it (POST
     * template/create with the pattern's id); returns its id.
     */
    public static String virtualAddressPattern(String location) throws IOException {
        ProfilesServiceHelper helper = new ProfilesServiceHelper();
        String id = FailoverHost.id(FailoverHost.body(helper.buildTemplateFromServer(new FailoverHost().located(location).getUuid(),
                "{\"templateName\":\"virtual-" + System.currentTimeMillis() + "\"}")));
        JSONObject pattern = (JSONObject) ((JSONArray) JSONObject.parse(helper.retrieveTemplateForId(id, true)).get("items")).get(0);
        JSONObject io = (JSONObject) pattern.get("adapterSettings");
        io.put("ioAddressingMode", "virtual");
        io.put("ethAddressPool", "IBM");
        io.put("ethAddressDomain", "1");
        return FailoverHost.id(FailoverHost.body(helper.createTemplate(null, pattern.toString())));
    }

    public static void main(String[] args) throws Exception {
        String location = args.length > 0 ? args[0] : "0F1E2D3C4B5A69788796A5B4C3D2E1F0_bay1";
        String standbyLocation = args.length > 1 ? args[1] : "0F1E2D3C4B5A69788796A5B4C3D2E1F0_bay2";
        ServerHost host = new ServerHost().start();
        InventoryTask task = new InventoryTask();
        USMSTaskService.getInstance().registerTask(task);

        // 1. a power event on a server that awaits inventory, as a deploy of virtual addresses leaves it
        String pattern = virtualAddressPattern(location);
        FsmSchedulerHost.deploy(pattern, location);
        EndPoint ep = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), location, false);
        System.out.println("pattern " + pattern + " (virtual addresses) deployed to " + location + " through the FSM scheduler: task statuses "
                + FsmSchedulerHost.lastJob().getActivations().get(0).getStatuses() + ", oid " + ep.getOID() + ", profile "
                + ep.getServerProfileId() + ", collect inventory needed: " + ep.isCollectInventoryNeeded());
        host.mes.add(new com.ibm.usmi.kernel.manageableelement.ManageableElement(Long.parseLong(ep.getOID()), "Server"));
        host.router.queueEvent(serverEvent(Long.parseLong(ep.getOID()), "PLAT0107"));
        System.out.println("power-on event: inventory task runs " + task.runs.size() + ", collect inventory still needed: "
                + EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), location, false).isCollectInventoryNeeded());

        // 2. any other event goes to failover: with the server monitored, a power-off event fails it over to the standby server
        FailoverHost failover = new FailoverHost();
        String standby = failover.located(standbyLocation).getUuid();
        failover.start(ep.getUuid(), FailoverHost.id(failover.createStandbyPool("event-standby-", standby)),
                FailoverHost.id(failover.createPolicy("event-policy-", false)));
        host.router.queueEvent(serverEvent(Long.parseLong(ep.getOID()), "PLAT0106"));
        System.out.println("power-off event: profile now at " + standbyLocation + ": " + failover.located(standbyLocation).getServerProfileId()
                + ", at " + location + ": " + failover.located(location).getServerProfileId() + "; monitoring " + failover.monitor(standby));
        failover.act(standby, com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction.REMOVE);

        // 3. a newly discovered blade reaches CPCapableResourceListener, whose queued processor marks it
        ResourceInstance blade = ServerHost.resource(2009, "Server", "Virtual", "false", "Architecture", "x86_64", "MachineType", "8737");
        host.rcs.addResources(new ResourceInstance[] { blade },
                new RelationshipInstance[] { new RelationshipInstance("contains", host.chassis, blade) });
        for (int i = 0; i < 50 && blade.getProperty("ConfigPatternsCapabilities") == null; i++) {
            Thread.sleep(100);
        }
        System.out.println("new blade: " + ServerHost.describe(blade));
        host.stop();
    }
}
