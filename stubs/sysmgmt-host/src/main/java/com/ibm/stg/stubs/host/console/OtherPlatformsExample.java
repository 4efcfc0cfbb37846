// Host-part example: the FSM and AUGUSTA platforms. A platform detector that reports the platform (as the install
// folders do on those servers) is handed to each factory that takes one, and the class each creates is printed.
// Then the parts that can run against the server stand-ins run: the FSM scheduler queues a deployment job to the
// stand-in job service, which runs the registered ProfileActivationTask; the AUGUSTA scheduler deploys in process;
// FsmDirectory stores the server's profile in the stand-in profile directory; and the profile of a second server is
// activated over CIM, first with no CIM client registered for that server, then with the stand-in CIM client
// registered for it as the server's CIM client factory hands it out: ProfileActivatorImpl, FSMActivationAgent and
// CIMHostComputerSystem run as DeploymentProcessor joins them on FSM. Nothing here makes the REST clients or configuration services of those
// platforms call out: they would contact the server's own addresses.
package com.ibm.stg.stubs.host.console;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.itme.sysprofs.spi.StatusViewAccess;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.configservice.ConfigurationServiceFactory;
import com.ibm.stg.sysx.profile.database.DirectoryFactory;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.event.EventHandler;
import com.ibm.stg.sysx.profile.event.EventHandlerFactory;
import com.ibm.stg.sysx.profile.scheduler.SchedulerFactory;
import com.ibm.stg.stubs.host.FsmSchedulerHost;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTask;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.activation.ActivationAgent;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory;
import com.ibm.stg.sysx.profile.service.activation.FSMActivationAgent;
import com.ibm.stg.sysx.profile.service.activation.ProfileActivatorFactory;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.stg.sysx.profile.util.PlatformDetector.RuntimePlatform;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.usmi.client.cim.sblimimpl.UsmiCimClient;
import com.ibm.usmi.client.cim.sblimimpl.UsmiCimClientFactory;
import com.ibm.usmi.kernel.scheduler.USMSSchedulerService;
import com.ibm.usmi.kernel.task.USMSTaskService;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherPlatformsExample {

    /** The management server's CIM indication listener on this machine, to which the managed servers send indications. */
    public static final String LISTENER = "https://127.0.0.1:5989";

    /** Server node-bay3 of the mock inventory and its bay, which only the CIM activation uses. */
    public static final String CIM_SERVER_UUID = "A1000000000000000000000000000003";
    public static final String CIM_SERVER_LOCATION = "7A1B2C3D4E5F60718293A4B5C6D7E8F0_bay3";

    /** The detector of a server of that platform. */
    public static PlatformDetector detectorOf(final RuntimePlatform platform) {
        return new PlatformDetector() {
            @Override
            public boolean isFSM() {
                return platform == RuntimePlatform.FSM;
            }

            @Override
            public boolean isAugusta() {
                return platform == RuntimePlatform.AUGUSTA;
            }

            @Override
            public boolean isInternal() {
                return platform == RuntimePlatform.INTERNAL;
            }
        };
    }

    /** The event handler factory's choice for a platform (its platform-taking form is open to subclasses). */
    static class Events extends EventHandlerFactory {
        static EventHandler of(RuntimePlatform platform) {
            return getEventHandler(platform);
        }
    }

    /** Creates each platform part through its factory; returns "part: class" lines. */
    public static String createParts(RuntimePlatform platform) {
        PlatformDetector pd = detectorOf(platform);
        EndPoint server = EndPointFactory.lookupByTypeAndUUID(PersistenceServicesHDDFacade.getPersistence(),
                ProfiledServer.SERVER_UUID, EndPoint.Type.LOCATION, false);
        return "directory: " + name(new DirectoryFactory(pd).getDirectory())
                + "\nconfiguration service: " + name(new ConfigurationServiceFactory(pd).getConfigurationService(server))
                + "\nscheduler: " + name(new SchedulerFactory(pd).getScheduler())
                + "\ncompute node manager: " + name(new ComputeNodeManagerFactory(pd).getComputeNodeManager(server))
                + "\nprofile activator: " + name(new ProfileActivatorFactory(pd).getProfileActivator())
                + "\nevent handler: " + name(Events.of(platform));
    }

    private static String name(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    /**
     * Redeploys the server's profile through the platform's scheduler; returns the job record's name and, for FSM,
     * what the stand-in job service ran.
     */
    public static String redeploy(RuntimePlatform platform) throws Exception {
        String profileId = ProfiledServer.ensure();
        String patternId = StatusViewAccess.getStatusViews(Collections.singletonList(ProfiledServer.SERVER_UUID)).get(0)
                .getServerTemplateId();
        USMSTaskService.getInstance().registerTask(new ProfileActivationTask());
        DeployJobRecord record = new SchedulerFactory(detectorOf(platform)).getScheduler().submitDeployment(
                Deployment.DeploymentType.PROFILE_REDEPLOY, patternId, profileId, Collections.<String>emptyList(),
                Collections.singletonList(ProfiledServer.SERVER_LOCATION), "immediate", new ProfilesServiceHelper());
        String result = "job \"" + record.getJobName() + "\" for " + record.getLocationIds() + ", message: " + record.getMessage();
        if (platform == RuntimePlatform.FSM) {
            USMSSchedulerService.Job job = FsmSchedulerHost.lastJob();
            result += "\nstand-in job service ran job \"" + job.getName() + "\": statuses "
                    + job.getActivations().get(0).getStatuses() + ", log " + job.getActivations().get(0).getMessages();
        }
        return result;
    }

    /** Stores the server's profile through FSM's directory into the stand-in profile directory. */
    public static boolean storeInFsmDirectory() throws Exception {
        ServerProfile profile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(ProfiledServer.ensure());
        return new DirectoryFactory(detectorOf(RuntimePlatform.FSM)).getDirectory().storeProfile(profile);
    }

    /**
     * Activates node-bay3's profile (deployed first if it has none) over CIM as DeploymentProcessor does for an immediate
     * deploy on FSM: the FSM profile activator sends the server its settings through the CIM client registered for the
     * server's OID (the stand-in given, or none when null); when that gives an activation agent, an FSMActivationAgent
     * over the job the server started (as ActivationAgentFactory makes it on FSM; this machine is detected as INTERNAL)
     * reads the job back into the activation status, and the FSM compute node manager restarts the server. Returns the
     * task log, the status and what the client received.
     */
    public static String activateOverCim(UsmiCimClient cim) throws Exception {
        String profileId = ProfiledServer.ensure(CIM_SERVER_UUID, CIM_SERVER_LOCATION);
        EndPoint server = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), CIM_SERVER_LOCATION, false);
        if (cim != null) {
            UsmiCimClientFactory.instance().registerClient(server.getOID(), cim);
        }
        List<String> log = new ArrayList<String>();
        ProfileActivationTaskLog taskLog = new ProfileActivationTaskLog(log);
        PlatformDetector fsm = detectorOf(RuntimePlatform.FSM);
        ActivationAgent agent = new ProfileActivatorFactory(fsm).getProfileActivator().activate(server, taskLog);
        String result = "profile " + profileId + " on server oid " + server.getOID() + ", CIM client "
                + (cim == null ? "none" : "registered") + ": activator gave " + (agent == null ? "no agent" : "an agent");
        if (agent != null) {
            new FSMActivationAgent(cim, cim.getLastJob(), taskLog).updateActivationStatus(server);
            result += "; activation status " + server.getStatuses().getActivationStatus().name() + "; restart "
                    + new ComputeNodeManagerFactory(fsm).getComputeNodeManager(server).restartServer().getReturnCode();
        }
        result += "\n  task log: " + log;
        if (cim != null) {
            for (String request : cim.getRequests()) {
                result += "\n  CIM client received: " + request;
            }
        }
        return result;
    }

    /** Where the management server keeps the certificate of its LDAP server, which ProfileActivatorImpl sends the servers. */
    public static final File CERTIFICATE = new File("/etc/openldap/frmCerts/FRMServerCert.der");

    /**
     * Plays the management server's part of making its LDAP server's certificate, with the JDK's keytool, where there is
     * none yet. Returns true if it made it.
     */
    public static boolean makeCertificate() throws Exception {
        if (CERTIFICATE.exists()) {
            return false;
        }
        CERTIFICATE.getParentFile().mkdirs();
        File keystore = File.createTempFile("ldap", ".p12");
        keystore.delete();
        String[] store = {"-alias", "ldap", "-keystore", keystore.getPath(), "-storepass", "changeit", "-storetype", "PKCS12"};
        keytool(store, "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost");
        keytool(store, "-exportcert", "-file", CERTIFICATE.getPath());
        keystore.delete();
        return true;
    }

    private static void keytool(String[] store, String... command) throws Exception {
        List<String> line = new ArrayList<String>();
        line.add(System.getProperty("java.home") + "/bin/keytool");
        Collections.addAll(line, command);
        Collections.addAll(line, store);
        if (new ProcessBuilder(line).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("keytool " + command[0] + " failed");
        }
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = System.out;
        // No manageable element service runs here: its look-ups return at once instead of waiting for one.
        ProfilesServiceActivator.setMaxWaitTimeMs(0);
        for (RuntimePlatform p : new RuntimePlatform[] {RuntimePlatform.FSM, RuntimePlatform.AUGUSTA}) {
            out.println(p + " parts:\n" + createParts(p));
        }
        out.println("FSM scheduler: " + redeploy(RuntimePlatform.FSM));
        out.println("AUGUSTA scheduler: " + redeploy(RuntimePlatform.AUGUSTA));
        out.println("FsmDirectory stored the profile: " + storeInFsmDirectory());
        out.println("CIM activation: " + activateOverCim(null));
        out.println("certificate of the LDAP server made: " + makeCertificate());
        out.println("CIM activation: " + activateOverCim(new UsmiCimClient(LISTENER)));
    }
}
