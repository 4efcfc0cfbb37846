// Stand-in for com.ibm.team.workitem.common.model.IDeliverableHandle (work-item server API).
package com.ibm.team.workitem.common.model;

import com.ibm.team.repository.common.IAuditableHandle;

public interface IDeliverableHandle extends IAuditableHandle {
}
