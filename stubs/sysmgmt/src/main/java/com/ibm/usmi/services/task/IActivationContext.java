// Stand-in for the systems-management server's task activation context (com.ibm.usmi.services.task): the data a job hands a task, its status and log.
package com.ibm.usmi.services.task;

import com.ibm.sysmgmt.resource.collection.Property;

import java.util.List;

public interface IActivationContext {

    List<Property> getData();

    void setStatusForExecution(int status);

    void logMessage(String message, int level);
}
