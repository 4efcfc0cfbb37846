// Stand-in for com.ibm.team.scm.common.providers.ItemProvider (work-item server API): fetches items for SCM code.
package com.ibm.team.scm.common.providers;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface ItemProvider {
	IItem fetchItem(IItemHandle handle, IProgressMonitor monitor) throws TeamRepositoryException;

	/** The items of the handles, in order; null where an item could not be fetched. */
	@SuppressWarnings("rawtypes")
	List fetchItems(List handles, IProgressMonitor monitor) throws TeamRepositoryException;

	IContributorHandle getLoggedInContributor();
}
