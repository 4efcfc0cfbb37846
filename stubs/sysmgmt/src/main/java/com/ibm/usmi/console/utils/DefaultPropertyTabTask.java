// Stand-in for the systems-management console's base of tasks that add a tab to a resource's properties page (com.ibm.usmi.console.utils).
package com.ibm.usmi.console.utils;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

import java.util.Locale;

public abstract class DefaultPropertyTabTask implements ITask, ITaskDisplayInfo {

    /** The JSF component the tab shows for the element. */
    public abstract Object getUIComponent(IManageableElement me, IManageableElement targetContext);

    public abstract ResourceListCriteria getTargetSpec();

    public abstract boolean isTaskMapEntry();

    public String getContextChooserDescription(Locale locale) {
        return getDescription(locale);
    }

    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }
}
