// Stand-in for com.ibm.team.links.common.ILinkQueryPage (work-item server API): one page of a link query.
package com.ibm.team.links.common;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface ILinkQueryPage {
	/** The links of this page and of every page after it. */
	ILinkCollection getAllLinksFromHereOn() throws TeamRepositoryException;
}
