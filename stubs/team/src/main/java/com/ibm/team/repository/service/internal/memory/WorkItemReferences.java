// Stand-in for the work-item references of the work-item server: the links of one work item by end
// point, with the references added and removed before the next save; once saved, the stored links, and
// the references that save added and removed as its changes.
package com.ibm.team.repository.service.internal.memory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

public class WorkItemReferences implements IWorkItemReferences {

	private final Links links;
	private IWorkItemHandle workItem;
	private boolean committed;
	private final Map<IEndPointDescriptor, List<IReference>> created = new LinkedHashMap<IEndPointDescriptor, List<IReference>>();
	private final Map<IEndPointDescriptor, List<IReference>> deleted = new LinkedHashMap<IEndPointDescriptor, List<IReference>>();

	WorkItemReferences(Links links, IWorkItemHandle workItem) {
		this.links = links;
		this.workItem = workItem;
	}

	public List<IReference> getReferences(IEndPointDescriptor endPoint) {
		List<IReference> result = new ArrayList<IReference>();
		if (workItem != null)
			result.addAll(links.referencesAt(workItem, endPoint));
		if (!committed) {
			result.removeAll(peek(deleted, endPoint));
			result.addAll(peek(created, endPoint));
		}
		return result;
	}

	public boolean hasReferences(IEndPointDescriptor endPoint) {
		return !getReferences(endPoint).isEmpty();
	}

	public List<IEndPointDescriptor> getChangedReferenceTypes() {
		Set<IEndPointDescriptor> changed = new LinkedHashSet<IEndPointDescriptor>();
		for (IEndPointDescriptor endPoint : created.keySet()) {
			if (!created.get(endPoint).isEmpty())
				changed.add(endPoint);
		}
		for (IEndPointDescriptor endPoint : deleted.keySet()) {
			if (!deleted.get(endPoint).isEmpty())
				changed.add(endPoint);
		}
		return new ArrayList<IEndPointDescriptor>(changed);
	}

	public List<IReference> getCreatedReferences(IEndPointDescriptor endPoint) {
		return new ArrayList<IReference>(peek(created, endPoint));
	}

	public List<IReference> getDeletedReferences(IEndPointDescriptor endPoint) {
		return new ArrayList<IReference>(peek(deleted, endPoint));
	}

	public void add(IEndPointDescriptor endPoint, IReference reference) {
		if (!list(deleted, endPoint).remove(reference))
			list(created, endPoint).add(reference);
	}

	/** Removes the reference from whichever end point holds it. */
	public void remove(IReference reference) {
		for (IEndPointDescriptor endPoint : new ArrayList<IEndPointDescriptor>(created.keySet())) {
			if (list(created, endPoint).remove(reference))
				return;
		}
		IEndPointDescriptor endPoint = workItem == null ? null : links.endPointOf(workItem, reference);
		if (endPoint != null)
			list(deleted, endPoint).add(reference);
	}

	/** Writes the added and removed references as links of the (now saved) work item. */
	void commit(IWorkItemHandle saved) {
		IReference self = IReferenceFactory.INSTANCE.createReferenceToItem(saved, "", "");
		for (Map.Entry<IEndPointDescriptor, List<IReference>> e : created.entrySet()) {
			String type = e.getKey().getLinkType().getLinkTypeId();
			for (IReference other : e.getValue()) {
				if (e.getKey().isSource())
					links.addLink(type, other, self);
				else
					links.addLink(type, self, other);
			}
		}
		for (Map.Entry<IEndPointDescriptor, List<IReference>> e : deleted.entrySet()) {
			String type = e.getKey().getLinkType().getLinkTypeId();
			for (IReference other : e.getValue()) {
				if (e.getKey().isSource())
					links.removeLink(type, other, self);
				else
					links.removeLink(type, self, other);
			}
		}
		workItem = saved;
		committed = true;
	}

	private static List<IReference> peek(Map<IEndPointDescriptor, List<IReference>> map, IEndPointDescriptor endPoint) {
		List<IReference> list = map.get(endPoint);
		return list == null ? new ArrayList<IReference>() : list;
	}

	private static List<IReference> list(Map<IEndPointDescriptor, List<IReference>> map, IEndPointDescriptor endPoint) {
		List<IReference> list = map.get(endPoint);
		if (list == null) {
			list = new ArrayList<IReference>();
			map.put(endPoint, list);
		}
		return list;
	}
}
