// Host-part example: the FSM and AUGUSTA platforms. A platform detector that reports the platform (as the install
// folders do on those servers) is handed to each factory that takes one, and the class each creates is printed.
// Then the parts that can run against the server stand-ins run: the FSM scheduler queues a deployment job to the
// stand-in job service, which runs the registered ProfileActivationTask; the AUGUSTA scheduler deploys in process;
// FsmDirectory stores the server's profile in the stand-in profile directory. Nothing here makes the REST clients,
// configuration services, compute node managers or activation agents of those platforms call out: they would
// contact the server's own addresses.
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
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTask;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.activation.ComputeNodeManagerFactory;
import com.ibm.stg.sysx.profile.service.activation.ProfileActivatorFactory;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.stg.sysx.profile.util.PlatformDetector.RuntimePlatform;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.usmi.kernel.scheduler.USMSSchedulerService;
import com.ibm.usmi.kernel.task.USMSTaskService;

import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

public class OtherPlatformsExample {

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
            USMSSchedulerService.Job job = lastJob();
            result += "\nstand-in job service ran job \"" + job.getName() + "\": statuses "
                    + job.getActivations().get(0).getStatuses() + ", log " + job.getActivations().get(0).getMessages();
        }
        return result;
    }

    private static USMSSchedulerService.Job lastJob() {
        USMSSchedulerService.Job last = null;
        for (long id = 1; USMSSchedulerService.getInstance().getJob(id) != null; id++) {
            last = (USMSSchedulerService.Job) USMSSchedulerService.getInstance().getJob(id);
        }
        return last;
    }

    /** Stores the server's profile through FSM's directory into the stand-in profile directory. */
    public static boolean storeInFsmDirectory() throws Exception {
        ServerProfile profile = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(ProfiledServer.ensure());
        return new DirectoryFactory(detectorOf(RuntimePlatform.FSM)).getDirectory().storeProfile(profile);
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
    }
}
