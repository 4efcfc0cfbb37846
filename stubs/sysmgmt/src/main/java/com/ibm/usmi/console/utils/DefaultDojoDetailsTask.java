// Stand-in for the systems-management console's base of tasks shown in a resource's details selector (com.ibm.usmi.console.utils).
package com.ibm.usmi.console.utils;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

public abstract class DefaultDojoDetailsTask implements ITask, ITaskDisplayInfo {

    public abstract String getDijit(IUserInterfaceActivationContext context);

    public abstract String getModulePath(IUserInterfaceActivationContext context);

    public abstract String getModulePathKey(IUserInterfaceActivationContext context);

    public abstract ResourceListCriteria getTargetSpec();

    public abstract boolean isTaskMapEntry();

    public abstract String getCategory();

    public String getContextChooserDescription(Locale locale) {
        return getDescription(locale);
    }

    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }
}
