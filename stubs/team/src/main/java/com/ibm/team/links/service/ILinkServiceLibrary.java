// Stand-in for com.ibm.team.links.service.ILinkServiceLibrary (work-item server API): link queries.
package com.ibm.team.links.service;

import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface ILinkServiceLibrary {
	ILinkQueryPage findLinksBySource(IReference source) throws TeamRepositoryException;
}
