// Stand-in for the systems-management console's base of tasks that open a Dojo page (com.ibm.usmi.console.utils): launching the
// task builds the page's URL from the task's path, selector, source token and parameters and hands it to the activation; the console keeps the URLs it opened.
package com.ibm.usmi.console.utils;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.task.UserInterfaceTaskActivation;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DefaultDojoURLTask implements ITask, ITaskDisplayInfo {

    private static final List<String> launchedURLs = new CopyOnWriteArrayList<String>();

    /** The URLs the console opened for task launches, oldest first. */
    public static List<String> getLaunchedURLs() {
        return new ArrayList<String>(launchedURLs);
    }

    public abstract String getPath(IUserInterfaceActivationContext context);

    public abstract String getSelector(IUserInterfaceActivationContext context);

    public abstract String getSourceToken(IUserInterfaceActivationContext context);

    public abstract String getWorkAreaDijit(IUserInterfaceActivationContext context);

    public abstract String getAdditionalURLParameters(IUserInterfaceActivationContext context);

    public abstract String getAdditionalHashParameters(IUserInterfaceActivationContext context);

    public abstract ResourceListCriteria getTargetSpec();

    public abstract String getContextChooserDescription(Locale locale);

    /** The console window the page opens in; null for the main window. */
    public String getWindowName(IUserInterfaceActivationContext context) {
        return null;
    }

    /** The id of the category the task is listed under; null for none. */
    public String getCategory() {
        return null;
    }

    public int getUIWeight() {
        return 0;
    }

    public int getUISortWeight() {
        return 0;
    }

    /** How the task takes targets; 0 for none. */
    public int isTargeted() {
        return 0;
    }

    public boolean isTaskMapEntry() {
        return true;
    }

    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }

    /** Opens the task's page: path?selector=..&source=..&params#dijit=..&hash params. */
    public void execute(UserInterfaceTaskActivation activation) {
        String path = getPath(activation);
        StringBuilder url = new StringBuilder(path == null ? "" : path);
        char sep = '?';
        String selector = getSelector(activation);
        if (selector != null) {
            url.append(sep).append("selector=").append(selector);
            sep = '&';
        }
        String source = getSourceToken(activation);
        if (source != null) {
            url.append(sep).append("source=").append(source);
            sep = '&';
        }
        String params = getAdditionalURLParameters(activation);
        if (params != null && !params.isEmpty()) {
            url.append(sep).append(params);
        }
        url.append("#dijit=").append(getWorkAreaDijit(activation));
        String hash = getAdditionalHashParameters(activation);
        if (hash != null && !hash.isEmpty()) {
            url.append('&').append(hash);
        }
        activation.setLaunchURL(url.toString());
        launchedURLs.add(url.toString());
    }
}
