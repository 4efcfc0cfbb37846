// Stand-in for com.ibm.team.scm.common.IScmService (work-item server API).
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface IScmService {
	/** Those of the given change sets that are in the workspace or stream. */
	IChangeSetHandle[] changeSetsInWorkspace(IWorkspaceHandle workspace, IChangeSetHandle[] changeSets,
			Object settings, IRepositoryProgressMonitor monitor) throws TeamRepositoryException;
}
