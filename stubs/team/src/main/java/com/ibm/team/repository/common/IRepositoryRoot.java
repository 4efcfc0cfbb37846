// Stand-in for com.ibm.team.repository.common.IRepositoryRoot (work-item server API).
package com.ibm.team.repository.common;

public interface IRepositoryRoot {
	UUID getItemId();
}
