// Stand-in for com.ibm.team.filesystem.common.workitems.internal.IFilesystemWorkItemService (work-item server API):
// links change sets to work items.
package com.ibm.team.filesystem.common.workitems.internal;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

public interface IFilesystemWorkItemService {
	/** Links the change set (in the given workspace or stream) to each work item. */
	void createLink(IWorkspaceHandle workspace, IChangeSetHandle changeSet, IWorkItemHandle[] workItems,
			IProgressMonitor monitor) throws TeamRepositoryException;
}
