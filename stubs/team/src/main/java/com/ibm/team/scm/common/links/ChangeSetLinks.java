// Stand-in for com.ibm.team.scm.common.links.ChangeSetLinks (work-item server API): the links whose source is a change set.
package com.ibm.team.scm.common.links;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.providers.ProviderFactory;

public final class ChangeSetLinks {
	private ChangeSetLinks() {
	}

	/** Links of the given types from the change set. */
	public static List<ILink> findLinks(ProviderFactory providers, IChangeSetHandle changeSet, String[] linkTypeIds,
			IProgressMonitor monitor) throws TeamRepositoryException {
		List<String> types = Arrays.asList(linkTypeIds);
		IReference source = IReferenceFactory.INSTANCE.createReferenceToItem(changeSet, "", "");
		List<ILink> result = new ArrayList<ILink>();
		for (ILink link : providers.getLinkServiceLibrary().findLinksBySource(source).getAllLinksFromHereOn()) {
			if (types.contains(link.getLinkTypeId()))
				result.add(link);
		}
		return result;
	}

	/** Each change set, fetched, with the items its links of the given type point to. */
	public static Map<IChangeSet, List<IAuditable>> resolveLinks(ProviderFactory providers,
			List<IChangeSetHandle> changeSets, String linkTypeId, IProgressMonitor monitor)
			throws TeamRepositoryException {
		Map<IChangeSet, List<IAuditable>> result = new HashMap<IChangeSet, List<IAuditable>>();
		for (IChangeSetHandle handle : changeSets) {
			IChangeSet changeSet = (IChangeSet) providers.getItemProvider().fetchItem(handle, monitor);
			List<IAuditable> targets = new ArrayList<IAuditable>();
			for (ILink link : findLinks(providers, handle, new String[] { linkTypeId }, monitor)) {
				IReference target = link.getTargetRef();
				if (target.isItemReference())
					targets.add((IAuditable) providers.getItemProvider()
							.fetchItem(((IItemReference) target).getReferencedItem(), monitor));
			}
			result.put(changeSet, targets);
		}
		return result;
	}
}
