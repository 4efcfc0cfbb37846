// Stand-in for the systems-management server's console task activation (com.ibm.usmi.kernel.task): a task launched on targets; keeps the URL the launch opens.
package com.ibm.usmi.kernel.task;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.List;
import java.util.Map;

public class UserInterfaceTaskActivation implements IUserInterfaceActivationContext {

    private final ITask task;
    private final IManageableElement targetContext;
    private final List<IManageableElement> targets;
    private final Map<String, String> parameters;
    private String launchURL;

    public UserInterfaceTaskActivation(ITask task, IManageableElement targetContext, List<IManageableElement> targets,
            Map<String, String> parameters) {
        this.task = task;
        this.targetContext = targetContext;
        this.targets = targets;
        this.parameters = parameters;
    }

    public List<IManageableElement> getTargets() {
        return targets;
    }

    public void setLaunchURL(String launchURL) {
        this.launchURL = launchURL;
    }

    /** The URL the console opened for this activation. */
    public String getLaunchURL() {
        return launchURL;
    }
}
