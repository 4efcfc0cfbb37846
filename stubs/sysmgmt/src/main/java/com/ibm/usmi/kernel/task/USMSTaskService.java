// Stand-in for the systems-management server's task registry (com.ibm.usmi.kernel.task): the tasks the plug-ins contribute, by id.
package com.ibm.usmi.kernel.task;

import com.ibm.usmi.services.task.ITask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class USMSTaskService {

    private static final USMSTaskService INSTANCE = new USMSTaskService();

    private final Map<String, ITask> tasks = new ConcurrentHashMap<String, ITask>();

    public static USMSTaskService getInstance() {
        return INSTANCE;
    }

    /** The host registers each task a plug-in contributes. */
    public void registerTask(ITask task) {
        tasks.put(task.getTaskID(), task);
    }

    public ITask getByTaskID(String taskId) {
        return tasks.get(taskId);
    }
}
