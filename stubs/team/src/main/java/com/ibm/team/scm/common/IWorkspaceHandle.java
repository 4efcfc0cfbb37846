// Stand-in for com.ibm.team.scm.common.IWorkspaceHandle (work-item server API): a workspace or stream.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IWorkspaceHandle extends IAuditableHandle {
}
