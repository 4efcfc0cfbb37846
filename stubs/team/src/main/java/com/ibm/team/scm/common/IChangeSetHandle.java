// Stand-in for com.ibm.team.scm.common.IChangeSetHandle (work-item server API).
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IChangeSetHandle extends IAuditableHandle {
}
