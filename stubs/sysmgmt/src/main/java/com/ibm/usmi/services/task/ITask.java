// Stand-in for the systems-management server's task (com.ibm.usmi.services.task).
package com.ibm.usmi.services.task;

public interface ITask {

    String getTaskID();

    ITaskDisplayInfo getDisplayInfo();
}
