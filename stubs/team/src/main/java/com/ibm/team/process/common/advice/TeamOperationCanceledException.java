// Stand-in for com.ibm.team.process.common.advice.TeamOperationCanceledException (work-item server API):
// thrown when an advisor stops an operation; carries the report.
package com.ibm.team.process.common.advice;

import com.ibm.team.repository.common.TeamRepositoryException;

public class TeamOperationCanceledException extends TeamRepositoryException {
	private static final long serialVersionUID = 1L;

	private final IProcessReport report;

	public TeamOperationCanceledException(String message, IProcessReport report) {
		super(message);
		this.report = report;
	}

	public IProcessReport getReport() {
		return report;
	}
}
