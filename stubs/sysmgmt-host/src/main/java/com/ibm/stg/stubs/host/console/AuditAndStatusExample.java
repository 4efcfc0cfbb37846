// Host-part example: the server's audit service asks the plug-in's AuditDataProvider for the texts of its audit
// actions while recording them, and the server reads the status views of a server that has a profile through
// StatusViewAccess and the inventory counts through InventoryStatusViewAccess; prints what comes back.
package com.ibm.stg.stubs.host.console;

import com.ibm.itme.sysprofs.spi.InventoryStatusViewAccess;
import com.ibm.itme.sysprofs.spi.StatusViewAccess;
import com.ibm.stg.sysx.profile.event.AuditDataProvider;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.usmi.kernel.auditing.AuditService;
import com.ibm.usmi.services.auditing.IAuditCategory;

import java.io.PrintStream;
import java.util.Arrays;

public class AuditAndStatusExample {

    /** The audit category the plug-in records its actions in. */
    public static final String CATEGORY = "Configuration Patterns";

    public static void main(String[] args) throws Exception {
        PrintStream out = System.out;
        AuditService audit = new AuditService();
        audit.defineCategory(CATEGORY, true, MRIUtils.getBundleName(), new AuditDataProvider());
        for (String record : audit(audit, "admin", "START_FAILOVER_MONITORING", "node-bay1")) {
            out.println("audit record: " + record);
        }
        out.println("audit action NO_SUCH_ACTION: " + audit.getAuditAction(CATEGORY, "NO_SUCH_ACTION"));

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

    /** Records one action as the plug-in's event handler does: the user first, then the action's values. */
    public static java.util.List<String> audit(AuditService audit, String user, String action, String... vars)
            throws Exception {
        IAuditCategory category = audit.getAuditCategory(CATEGORY);
        String[] all = new String[vars.length + 1];
        all[0] = user;
        System.arraycopy(vars, 0, all, 1, vars.length);
        audit.audit(category, audit.getAuditAction(CATEGORY, action), user, "localhost", all);
        return audit.getRecords();
    }
}
