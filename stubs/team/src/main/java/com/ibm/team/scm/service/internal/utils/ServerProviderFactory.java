// Stand-in for com.ibm.team.scm.service.internal.utils.ServerProviderFactory (work-item server API): item and
// link access for SCM code on the server, through the services of the calling extension.
package com.ibm.team.scm.service.internal.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.providers.ItemProvider;
import com.ibm.team.scm.common.providers.ProviderFactory;
import com.ibm.team.scm.service.internal.AbstractScmService;

public class ServerProviderFactory implements ProviderFactory {

	private final AbstractScmService service;
	private final IRepositoryItemService itemService;

	public ServerProviderFactory(AbstractScmService service, IRepositoryItemService itemService) {
		this.service = service;
		this.itemService = itemService;
	}

	public ItemProvider getItemProvider() {
		return new ItemProvider() {
			public IItem fetchItem(IItemHandle handle, IProgressMonitor monitor) throws TeamRepositoryException {
				return itemService.fetchItem(handle, IRepositoryItemService.COMPLETE);
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			public List fetchItems(List handles, IProgressMonitor monitor) throws TeamRepositoryException {
				IItem[] items = itemService.fetchItems((IItemHandle[]) handles.toArray(new IItemHandle[handles.size()]),
						IRepositoryItemService.COMPLETE);
				List result = new ArrayList();
				for (IItem item : items)
					result.add(item);
				return result;
			}

			public IContributorHandle getLoggedInContributor() {
				return service.getAuthenticatedContributor();
			}
		};
	}

	public ILinkServiceLibrary getLinkServiceLibrary() {
		return (ILinkServiceLibrary) service.getService(ILinkService.class).getServiceLibrary(ILinkServiceLibrary.class);
	}
}
