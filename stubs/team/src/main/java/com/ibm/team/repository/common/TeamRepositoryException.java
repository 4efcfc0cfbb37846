// Stand-in for com.ibm.team.repository.common.TeamRepositoryException (work-item server API): the checked base exception.
package com.ibm.team.repository.common;

public class TeamRepositoryException extends Exception {
	private static final long serialVersionUID = 1L;

	public TeamRepositoryException(String message) {
		super(message);
	}

	public TeamRepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
