// Stand-in for com.ibm.team.repository.common.PermissionDeniedException (work-item server API).
package com.ibm.team.repository.common;

public class PermissionDeniedException extends TeamRepositoryException {
	private static final long serialVersionUID = 1L;

	public PermissionDeniedException(String message) {
		super(message);
	}
}
