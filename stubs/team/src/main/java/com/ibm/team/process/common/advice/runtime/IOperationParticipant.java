// Stand-in for com.ibm.team.process.common.advice.runtime.IOperationParticipant (work-item server API): acts after an operation ran.
package com.ibm.team.process.common.advice.runtime;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IOperationParticipant {
	void run(AdvisableOperation operation, IProcessConfigurationElement participantConfiguration,
			IParticipantInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException;
}
