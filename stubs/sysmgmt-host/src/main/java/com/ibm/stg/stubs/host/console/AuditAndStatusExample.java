// Host-part example: with the plug-in started (ServerHost registers the stand-in audit service that the activator tracks)
// and the plug-in's audit category defined with its AuditDataProvider, the FSM platform's event handler audits an action
// for the user of the request, and the records the audit service wrote are printed; then the server reads the status
// views of a server that has a profile through StatusViewAccess and the inventory counts through
// InventoryStatusViewAccess; prints what comes back.
package com.ibm.stg.stubs.host.console;

import com.ibm.itme.sysprofs.spi.InventoryStatusViewAccess;
import com.ibm.itme.sysprofs.spi.StatusViewAccess;
import com.ibm.stg.stubs.host.ServerHost;
import com.ibm.stg.sysx.profile.event.AuditDataProvider;
import com.ibm.stg.sysx.profile.event.EventHandler.AuditEventType;
import com.ibm.stg.sysx.profile.event.FSMEventHandler;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.sysmgmt.utils.SecurityContext;

import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

public class AuditAndStatusExample {

    /** The audit category the plug-in records its actions in. */
    public static final String CATEGORY = "Configuration Patterns";

    public static void main(String[] args) throws Exception {
        PrintStream out = System.out;
        ServerHost host = new ServerHost().start();
        for (String record : audit(host, "admin", AuditEventType.START_FAILOVER_MONITORING, "node-bay1")) {
            out.println("audit record: " + record);
        }
        host.stop();

        ProfiledServer.ensure();
        for (StatusViewAccess v : StatusViewAccess.getStatusViews(Arrays.asList(ProfiledServer.SERVER_UUID, "00000000000000000000000000000000"))) {
            out.println("status view " + v.getUuid() + ": server " + v.getServerName() + ", profile " + v.getServerProfileId()
                    + " " + v.getServerProfileName() + ", pattern " + v.getServerTemplateId() + " " + v.getServerTemplateName()
                    + ", chassis " + v.getChassisName() + ", config " + v.getConfigStatus() + ", fabric " + v.getFabricStatus()
                    + ", addresses " + v.getVirtualAddressStatus() + ", failover " + v.getFailoverMonitorStatus()
                    + ", activation " + v.getActivationStatus());
        }
        InventoryStatusViewAccess inv = InventoryStatusViewAccess.getInventoryStatusView();
        out.println("inventory: compute nodes " + inv.getComputeNodes() + " (" + inv.getUnassignedComputeNodes()
                + " unassigned), CMMs " + inv.getCmms() + " (" + inv.getUnassignedCmms() + " unassigned)");
    }

    /** Defines the plug-in's category and audits one action through FSMEventHandler for the user; returns the records written. */
    public static List<String> audit(ServerHost host, String user, AuditEventType action, String... values) {
        host.audit.defineCategory(CATEGORY, true, MRIUtils.getBundleName(), new AuditDataProvider());
        SecurityContext.set(user, InetAddress.getLoopbackAddress());
        new FSMEventHandler().audit(action, values);
        return host.audit.getRecords();
    }
}
