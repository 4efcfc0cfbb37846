// Stand-in for com.ibm.team.scm.common.internal.dto.HistoryProvider (work-item server API): where a delta's history comes from.
package com.ibm.team.scm.common.internal.dto;

public class HistoryProvider {
	private final WorkspaceComponentPair workspaceComponentPair;

	public HistoryProvider(WorkspaceComponentPair workspaceComponentPair) {
		this.workspaceComponentPair = workspaceComponentPair;
	}

	public WorkspaceComponentPair getWorkspaceComponentPair() {
		return workspaceComponentPair;
	}
}
