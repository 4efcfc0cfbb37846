// Stand-in for com.ibm.team.repository.common.ItemNotFoundException (work-item server API).
package com.ibm.team.repository.common;

public class ItemNotFoundException extends TeamRepositoryException {
	private static final long serialVersionUID = 1L;

	public ItemNotFoundException(String message) {
		super(message);
	}
}
