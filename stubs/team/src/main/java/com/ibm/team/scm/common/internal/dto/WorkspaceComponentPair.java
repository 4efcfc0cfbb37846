// Stand-in for com.ibm.team.scm.common.internal.dto.WorkspaceComponentPair (work-item server API).
package com.ibm.team.scm.common.internal.dto;

import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;

public class WorkspaceComponentPair {
	private final IWorkspaceHandle workspace;
	private final IComponentHandle component;

	public WorkspaceComponentPair(IWorkspaceHandle workspace, IComponentHandle component) {
		this.workspace = workspace;
		this.component = component;
	}

	public IWorkspaceHandle getWorkspace() {
		return workspace;
	}

	public IComponentHandle getComponent() {
		return component;
	}
}
