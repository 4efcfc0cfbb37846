// Stand-in for the systems-management server's base of tasks that run without a console (com.ibm.usmi.kernel.task); the job service calls execute.
package com.ibm.usmi.kernel.task;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITask;

public abstract class DefaultNoninteractiveTask implements ITask {

    public abstract void execute(IActivationContext context);

    public abstract void terminateExecution(IActivationContext context);

    public abstract ResourceListCriteria getTargetSpec();

    public abstract boolean isCustomTask();

    public abstract boolean isMultiTargeted();

    public abstract int isTargeted();

    public abstract boolean isTaskMapEntry();
}
