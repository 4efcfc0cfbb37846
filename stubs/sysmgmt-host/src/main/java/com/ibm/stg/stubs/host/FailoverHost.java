// Host-part example: failover monitoring as the console's failover tasks drive it through the REST service. A failover policy and
// a standby pool are made as the REST jobs make them, then monitoring of a server with a profile is started, stopped, restarted,
// edited, the server is failed over to the standby server, and monitoring is removed; each step's answer is printed.
package com.ibm.stg.stubs.host;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.failover.FailoverPolicyConstants.FailoverAction;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;

import javax.ws.rs.core.Response;

public class FailoverHost {

    final ProfilesServiceHelper helper = new ProfilesServiceHelper();
    final String suffix = String.valueOf(System.currentTimeMillis());

    /** The LOCATION endpoint at a location, made from inventory when new. */
    public EndPoint located(String location) {
        helper.createEndPointsFromInventory(new String[] { location });
        return EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), location, false);
    }

    /** POST policy?type=failover&action=create; conditions are the event groups that trigger failover. */
    public String createPolicy(String name, boolean checkPowerState) {
        return body(helper.createFailoverPolicy("{\"items\":[{\"name\":\"" + name + suffix + "\",\"description\":\"example\","
                + "\"conditions\":{\"pwrOff\":true,\"cpuFail\":true},"
                + "\"failoverServerAttr\":{\"pwrStateDontCare\":" + checkPowerState + ",\"resetToDefaults\":false}}]}"));
    }

    /** POST pool/standby/create with the standby servers' endpoint ids. */
    public String createStandbyPool(String name, String... endpointIds) {
        StringBuilder ids = new StringBuilder();
        for (String id : endpointIds) {
            ids.append(ids.length() > 0 ? "," : "").append('"').append(id).append('"');
        }
        return body(ProfilesServiceHelper.createPool("{\"items\":[{\"name\":\"" + name + suffix + "\",\"description\":\"example\","
                + "\"endpointIds\":[" + ids + "]}]}", "standby"));
    }

    /** POST failover/start */
    public String start(String server, String poolId, String policyId) {
        return body(helper.startFailoverMonitoring("{\"servers\":[\"" + server + "\"],\"standbyPoolId\":\"" + poolId
                + "\",\"failoverPolicyId\":\"" + policyId + "\"}"));
    }

    /** PUT server/{id} {"failover":"stop|restart|failover|remove"} */
    public String act(String server, FailoverAction action) {
        return ProfilesServiceHelper.updateFailoverServer(server, action).getReturnCode().toString();
    }

    /** PUT server/{id} {"failover":"edit", ...} */
    public String edit(String server, String policyId) {
        return ProfilesServiceHelper.editFailoverMonitoring(server, "{\"failover\":\"edit\",\"failoverPolicyId\":\"" + policyId + "\"}")
                .getReturnCode().toString();
    }

    /** GET server/{id}?showFailover=true */
    public String monitor(String server) {
        return ProfilesServiceHelper.getMonitoredEndpoint(server);
    }

    static String body(Response r) {
        return String.valueOf(r.getEntity());
    }

    public static void main(String[] args) throws Exception {
        String monitoredLoc = args.length > 0 ? args[0] : "0F1E2D3C4B5A69788796A5B4C3D2E1F0_bay1";
        String standbyLoc = args.length > 1 ? args[1] : "0F1E2D3C4B5A69788796A5B4C3D2E1F0_bay2";
        FailoverHost host = new FailoverHost();
        EndPoint server = host.located(monitoredLoc);
        EndPoint standby = host.located(standbyLoc);
        System.out.println("monitored server " + monitoredLoc + ": " + server.getUuid() + " profile " + server.getServerProfileId());
        System.out.println("standby server " + standbyLoc + ": " + standby.getUuid() + " profile " + standby.getServerProfileId());
        String policy = host.createPolicy("policy-", false);
        String policy2 = host.createPolicy("policy2-", false);
        String pool = host.createStandbyPool("standby-", standby.getUuid());
        System.out.println("policies: " + policy + " " + policy2 + "; standby pool: " + pool);
        System.out.println("start:    " + host.start(server.getUuid(), id(pool), id(policy)) + " -> " + host.monitor(server.getUuid()));
        System.out.println("stop:     " + host.act(server.getUuid(), FailoverAction.STOP) + " -> " + host.monitor(server.getUuid()));
        System.out.println("restart:  " + host.act(server.getUuid(), FailoverAction.RESTART) + " -> " + host.monitor(server.getUuid()));
        System.out.println("edit:     " + host.edit(server.getUuid(), id(policy2)) + " -> " + host.monitor(server.getUuid()));
        System.out.println("failover: " + host.act(server.getUuid(), FailoverAction.FAILOVER) + " -> " + host.monitor(standby.getUuid()));
        System.out.println("standby now has profile " + host.located(standbyLoc).getServerProfileId() + ", old server has "
                + host.located(monitoredLoc).getServerProfileId());
        System.out.println("remove:   " + host.act(standby.getUuid(), FailoverAction.REMOVE) + " -> " + host.monitor(standby.getUuid()));
    }

    /** The id in a REST reply such as {"id":"12"} or a bare id. */
    static String id(String reply) {
        return reply.replaceAll(".*\"id\"\\s*:\\s*\"?([^\",}]*).*", "$1").trim();
    }
}
