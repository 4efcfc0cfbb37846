// Stand-in for com.ibm.team.repository.common.service.IPermissionService (work-item server API).
package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.PermissionDeniedException;

public interface IPermissionService {
	/** Throws when the authenticated user is not in the named group. */
	void assertPermission(String group) throws PermissionDeniedException;
}
