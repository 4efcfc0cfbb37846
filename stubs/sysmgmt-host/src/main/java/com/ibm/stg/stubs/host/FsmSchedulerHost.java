// Host-part example: the FSM platform's scheduler run against the stand-in job service. With the plug-in started (ServerHost) and
// the ProfileActivationTask registered as the server registers the plug-in's tasks, a pattern deploy is submitted; the job service
// runs the task, and the job record, the task's statuses and its log are printed.
package com.ibm.stg.stubs.host;

import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.scheduler.FSMScheduler;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTask;
import com.ibm.stg.sysx.profile.util.DeployJobRecord;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.usmi.kernel.scheduler.USMSSchedulerService;
import com.ibm.usmi.kernel.task.USMSTaskService;

import java.util.ArrayList;
import java.util.Collections;

public class FsmSchedulerHost {

    /** Submits a deploy of the pattern to the location; returns the job record (the job the stand-in ran is lastJob()). */
    public static DeployJobRecord deploy(String patternId, String location) {
        USMSTaskService.getInstance().registerTask(new ProfileActivationTask());
        return new FSMScheduler().submitDeployment(Deployment.DeploymentType.PATTERN_DEPLOY, patternId, null,
                new ArrayList<String>(), new ArrayList<String>(Collections.singletonList(location)), "immediate",
                new ProfilesServiceHelper());
    }

    /** The job the stand-in job service was given last. */
    public static USMSSchedulerService.Job lastJob() {
        USMSSchedulerService.Job last = null;
        for (long id = 1; USMSSchedulerService.getInstance().getJob(id) != null; id++) {
            last = (USMSSchedulerService.Job) USMSSchedulerService.getInstance().getJob(id);
        }
        return last;
    }

    public static void main(String[] args) throws Exception {
        ServerHost host = new ServerHost().start();
        DeployJobRecord record = deploy(args[0], args[1]);
        System.out.println("job record: name=" + record.getJobName() + " message=" + record.getMessage() + " locations="
                + record.getLocationIds());
        for (USMSSchedulerService.Activation a : lastJob().getActivations()) {
            System.out.println("task statuses " + a.getStatuses() + " (-1 completed, -2 completed with errors)");
            for (String m : a.getMessages()) {
                System.out.println("  " + m);
            }
        }
        host.stop();
    }
}
