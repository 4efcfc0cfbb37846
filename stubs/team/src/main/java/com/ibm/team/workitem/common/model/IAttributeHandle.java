// Stand-in for com.ibm.team.workitem.common.model.IAttributeHandle (work-item server API).
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IAttributeHandle extends IAuditableHandle {
}
