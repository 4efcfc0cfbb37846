// Stand-in for the systems-management server's console task activation context (com.ibm.usmi.services.task).
package com.ibm.usmi.services.task;

import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.List;

public interface IUserInterfaceActivationContext {

    List<IManageableElement> getTargets();
}
