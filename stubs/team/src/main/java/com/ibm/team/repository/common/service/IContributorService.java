// Stand-in for com.ibm.team.repository.common.service.IContributorService (work-item server API).
package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IContributorService {
	IContributorHandle fetchContributorByUserId(String userId) throws TeamRepositoryException;
}
