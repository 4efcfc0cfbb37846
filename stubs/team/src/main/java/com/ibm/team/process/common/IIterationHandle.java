// Stand-in for com.ibm.team.process.common.IIterationHandle (work-item server API).
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IIterationHandle extends IAuditableHandle {
}
