// Stand-in for the link store of the work-item server: typed links between item references, with the
// link services (ILinkService, ILinkServiceLibrary) and change-set-to-work-item linking.
package com.ibm.team.repository.service.internal.memory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.filesystem.common.workitems.internal.IFilesystemWorkItemService;
import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;
import com.ibm.team.links.common.ILinkQueryPage;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.links.common.registry.ILinkType;
import com.ibm.team.links.common.registry.ILinkTypeRegistry;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.links.service.ILinkServiceLibrary;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

public class Links implements ILinkService, ILinkServiceLibrary, IFilesystemWorkItemService {

	/** The link type between change sets (source) and work items (target). */
	public static final String CHANGE_SET_LINK_TYPE = "com.ibm.team.filesystem.workitems.change_set";

	private final List<ILink> links = new ArrayList<ILink>();

	public synchronized void addLink(String linkTypeId, IReference source, IReference target) {
		links.add(new Link(linkTypeId, source, target));
	}

	synchronized List<ILink> all() {
		return new ArrayList<ILink>(links);
	}

	synchronized void removeLink(String linkTypeId, IReference source, IReference target) {
		for (Iterator<ILink> i = links.iterator(); i.hasNext();) {
			ILink link = i.next();
			if (link.getLinkTypeId().equals(linkTypeId) && link.getSourceRef().equals(source)
					&& link.getTargetRef().equals(target))
				i.remove();
		}
	}

	/** The references at the end point of the item: the other ends of its links of that type. */
	synchronized List<IReference> referencesAt(IItemHandle item, IEndPointDescriptor endPoint) {
		IReference self = IReferenceFactory.INSTANCE.createReferenceToItem(item, "", "");
		String type = endPoint.getLinkType().getLinkTypeId();
		List<IReference> result = new ArrayList<IReference>();
		for (ILink link : links) {
			if (!link.getLinkTypeId().equals(type))
				continue;
			if (endPoint.isSource() && link.getTargetRef().equals(self))
				result.add(link.getSourceRef());
			else if (!endPoint.isSource() && link.getSourceRef().equals(self))
				result.add(link.getTargetRef());
		}
		return result;
	}

	/** The end point, as seen from the item, at which a link of the item reaches the other reference; or null. */
	synchronized IEndPointDescriptor endPointOf(IItemHandle item, IReference other) {
		IReference self = IReferenceFactory.INSTANCE.createReferenceToItem(item, "", "");
		for (ILink link : links) {
			ILinkType type = ILinkTypeRegistry.INSTANCE.getLinkType(link.getLinkTypeId());
			if (link.getSourceRef().equals(self) && link.getTargetRef().equals(other))
				return type.getTargetEndPointDescriptor();
			if (link.getTargetRef().equals(self) && link.getSourceRef().equals(other))
				return type.getSourceEndPointDescriptor();
		}
		return null;
	}

	public Object getServiceLibrary(Class<?> libraryInterface) {
		return libraryInterface.isInstance(this) ? this : null;
	}

	public synchronized ILinkQueryPage findLinksBySource(IReference source) {
		final LinkCollection found = new LinkCollection();
		for (ILink link : links) {
			if (link.getSourceRef().equals(source))
				found.add(link);
		}
		return new ILinkQueryPage() {
			public ILinkCollection getAllLinksFromHereOn() {
				return found;
			}
		};
	}

	public void createLink(IWorkspaceHandle workspace, IChangeSetHandle changeSet, IWorkItemHandle[] workItems,
			IProgressMonitor monitor) {
		for (IWorkItemHandle workItem : workItems)
			addLink(CHANGE_SET_LINK_TYPE, IReferenceFactory.INSTANCE.createReferenceToItem(changeSet, "", ""),
					IReferenceFactory.INSTANCE.createReferenceToItem(workItem, "", ""));
	}

	private static final class LinkCollection extends ArrayList<ILink> implements ILinkCollection {
		private static final long serialVersionUID = 1L;
	}

	private static final class Link implements ILink {
		private final String linkTypeId;
		private final IReference source;
		private final IReference target;

		Link(String linkTypeId, IReference source, IReference target) {
			this.linkTypeId = linkTypeId;
			this.source = source;
			this.target = target;
		}

		public String getLinkTypeId() {
			return linkTypeId;
		}

		public IReference getSourceRef() {
			return source;
		}

		public IReference getTargetRef() {
			return target;
		}
	}
}
