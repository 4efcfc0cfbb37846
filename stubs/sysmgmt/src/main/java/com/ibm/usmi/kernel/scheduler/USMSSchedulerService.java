// Stand-in for the systems-management server's job scheduler (com.ibm.usmi.kernel.scheduler): keeps the jobs it is given and, when a
// job is executed, runs each of its non-interactive tasks with the job's properties as activation data.
package com.ibm.usmi.kernel.scheduler;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.kernel.task.DefaultNoninteractiveTask;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJob;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class USMSSchedulerService implements IJobService {

    private static final USMSSchedulerService INSTANCE = new USMSSchedulerService();

    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, Job> jobs = new ConcurrentHashMap<Long, Job>();

    public static USMSSchedulerService getInstance() {
        return INSTANCE;
    }

    public long addJob(String name, List<ITask> tasks, List<IManageableElement> targets, int repeatType,
            int maxActivations, int maxDays, Date startDate, Date endDate, String timeZone, int repeatInterval,
            int repeatUnit, int dayOfWeek, int dayOfMonth, int weekOfMonth, int monthOfYear, String description,
            List<Property> properties) {
        return addJob(name, tasks, targets, repeatType, maxActivations, maxDays, startDate, endDate, timeZone,
                repeatInterval, repeatUnit, dayOfWeek, dayOfMonth, weekOfMonth, monthOfYear, description, properties,
                null, 0, 0, 0L, null, Locale.getDefault());
    }

    public long addJob(String name, List<ITask> tasks, List<IManageableElement> targets, int repeatType,
            int maxActivations, int maxDays, Date startDate, Date endDate, String timeZone, int repeatInterval,
            int repeatUnit, int dayOfWeek, int dayOfMonth, int weekOfMonth, int monthOfYear, String description,
            List<Property> properties, String owner, int priority, int retryCount, long retryInterval,
            String notification, Locale locale) {
        Job job = new Job(nextId.getAndIncrement(), name, tasks, targets, startDate, properties);
        jobs.put(job.id, job);
        return job.id;
    }

    public IJob getJob(long jobId) {
        return jobs.get(jobId);
    }

    /** Runs every task of the job in turn; false when the job is unknown or holds a task that cannot run unattended. */
    public boolean executeJob(IJob job) {
        if (!(job instanceof Job) || !jobs.containsKey(((Job) job).id)) {
            return false;
        }
        Job j = (Job) job;
        for (ITask task : j.tasks) {
            if (!(task instanceof DefaultNoninteractiveTask)) {
                return false;
            }
        }
        for (ITask task : j.tasks) {
            ((DefaultNoninteractiveTask) task).execute(j.newActivation());
        }
        return true;
    }

    /** A job as the scheduler keeps it, with the activations its tasks ran in. */
    public static final class Job implements IJob {
        private final long id;
        private final String name;
        private final List<ITask> tasks;
        private final List<IManageableElement> targets;
        private final Date startDate;
        private final List<Property> properties;
        private final List<Activation> activations = Collections.synchronizedList(new ArrayList<Activation>());

        Job(long id, String name, List<ITask> tasks, List<IManageableElement> targets, Date startDate,
                List<Property> properties) {
            this.id = id;
            this.name = name;
            this.tasks = new ArrayList<ITask>(tasks);
            this.targets = targets;
            this.startDate = startDate;
            this.properties = properties;
        }

        Activation newActivation() {
            Activation a = new Activation(properties);
            activations.add(a);
            return a;
        }

        public String getName() {
            return name;
        }

        public List<IManageableElement> getTargets() {
            return targets;
        }

        public List<Activation> getActivations() {
            return activations;
        }
    }

    /** One run of a task: the data handed to it, the statuses it set and the messages it logged. */
    public static final class Activation implements IActivationContext {
        private final List<Property> data;
        private final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());
        private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

        Activation(List<Property> data) {
            this.data = data;
        }

        public List<Property> getData() {
            return data;
        }

        public void setStatusForExecution(int status) {
            statuses.add(status);
        }

        public void logMessage(String message, int level) {
            messages.add(level + ": " + message);
        }

        public List<Integer> getStatuses() {
            return statuses;
        }

        public List<String> getMessages() {
            return messages;
        }
    }
}
