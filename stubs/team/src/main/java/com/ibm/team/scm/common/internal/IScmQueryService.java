// Stand-in for com.ibm.team.scm.common.internal.IScmQueryService (work-item server API).
package com.ibm.team.scm.common.internal;

import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IRepositoryProgressMonitor;

public interface IScmQueryService {
	/** The owner (contributor or process area) of each component, in the same order. */
	IAuditableHandle[] findComponentOwners(IComponentHandle[] components, IRepositoryProgressMonitor monitor)
			throws TeamRepositoryException;
}
