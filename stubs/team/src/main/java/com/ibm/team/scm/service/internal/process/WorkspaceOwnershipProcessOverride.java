// Stand-in for com.ibm.team.scm.service.internal.process.WorkspaceOwnershipProcessOverride (work-item server API):
// the process of the workspace's owner governs the operation. Advisors read the private field workspace by reflection.
package com.ibm.team.scm.service.internal.process;

import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.process.ProcessOverride;

public class WorkspaceOwnershipProcessOverride extends ProcessOverride {

	private final IWorkspace workspace;

	public WorkspaceOwnershipProcessOverride(IWorkspace workspace) {
		this.workspace = workspace;
	}
}
