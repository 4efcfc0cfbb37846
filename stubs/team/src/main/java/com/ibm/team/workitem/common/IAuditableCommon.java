// Stand-in for com.ibm.team.workitem.common.IAuditableCommon (work-item server API): reads auditable items and process data.
package com.ibm.team.workitem.common;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.ItemProfile;

public interface IAuditableCommon {
	/** The current state of the item. */
	<T extends IAuditable> T resolveAuditable(IAuditableHandle handle, ItemProfile<T> profile, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** The item if it is already at hand (in the cache), else null. */
	<T extends IAuditable> T findCachedAuditable(IAuditableHandle handle, ItemProfile<T> profile);

	/** Every item of the profile's type. */
	<T extends IAuditable> List<T> findAuditables(ItemProfile<T> profile, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** The process of the process area. */
	IAuditableCommonProcess getProcess(IProcessAreaHandle processArea, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** The user the code runs for. */
	IContributorHandle getUser();

	/** The repository's public URI, e.g. https://host:9443/ccm. */
	String getPublicRepositoryURI();
}
