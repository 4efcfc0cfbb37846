// Stand-in for com.ibm.team.repository.common.IAuditableHandle (work-item server API).
package com.ibm.team.repository.common;

public interface IAuditableHandle extends IItemHandle {
}
