// Stand-in for com.ibm.team.repository.common.IAuditable (work-item server API).
package com.ibm.team.repository.common;

public interface IAuditable extends IAuditableHandle, IItem {
	IAuditableHandle getPredecessorState();
}
