// Stand-in for the systems-management server's job service (com.ibm.usmi.services.scheduler): jobs run tasks against targets with properties.
package com.ibm.usmi.services.scheduler;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.ITask;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public interface IJobService {

    /** Adds a job and returns its id. */
    long addJob(String name, List<ITask> tasks, List<IManageableElement> targets, int repeatType, int maxActivations,
            int maxDays, Date startDate, Date endDate, String timeZone, int repeatInterval, int repeatUnit, int dayOfWeek,
            int dayOfMonth, int weekOfMonth, int monthOfYear, String description, List<Property> properties)
            throws MessageException;

    long addJob(String name, List<ITask> tasks, List<IManageableElement> targets, int repeatType, int maxActivations,
            int maxDays, Date startDate, Date endDate, String timeZone, int repeatInterval, int repeatUnit, int dayOfWeek,
            int dayOfMonth, int weekOfMonth, int monthOfYear, String description, List<Property> properties,
            String owner, int priority, int retryCount, long retryInterval, String notification, Locale locale)
            throws MessageException;

    IJob getJob(long jobId);

    /** Runs the job now; false when it could not be run. */
    boolean executeJob(IJob job);
}
