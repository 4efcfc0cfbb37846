// Stand-in for com.ibm.team.scm.common.IComponentHandle (work-item server API).
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IComponentHandle extends IAuditableHandle {
}
