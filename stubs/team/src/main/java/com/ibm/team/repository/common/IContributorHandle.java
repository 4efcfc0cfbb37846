// Stand-in for com.ibm.team.repository.common.IContributorHandle (work-item server API).
package com.ibm.team.repository.common;

public interface IContributorHandle extends IAuditableHandle {
}
