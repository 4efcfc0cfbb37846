// Stand-in for the process object that IAuditableCommon.getProcess returns (work-item server API; callers never name its type).
package com.ibm.team.workitem.common;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessConfigurationData;
import com.ibm.team.process.common.IRole;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IAuditableCommonProcess {
	/** The configuration-data block of that id, or null. */
	IProcessConfigurationData findProcessConfiguration(String configurationDataId, IProgressMonitor monitor)
			throws TeamRepositoryException;

	List<IRole> getContributorRoles(IContributorHandle contributor, IProcessArea processArea, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
