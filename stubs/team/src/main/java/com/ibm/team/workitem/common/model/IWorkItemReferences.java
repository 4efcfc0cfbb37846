// Stand-in for com.ibm.team.workitem.common.model.IWorkItemReferences (work-item server API): the links of a work item, by end point, with the changes of the current save.
package com.ibm.team.workitem.common.model;

import java.util.List;

import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;

public interface IWorkItemReferences {
	List<IReference> getReferences(IEndPointDescriptor endPoint);

	boolean hasReferences(IEndPointDescriptor endPoint);

	/** The end points with references created or deleted. */
	List<IEndPointDescriptor> getChangedReferenceTypes();

	List<IReference> getCreatedReferences(IEndPointDescriptor endPoint);

	List<IReference> getDeletedReferences(IEndPointDescriptor endPoint);

	void add(IEndPointDescriptor endPoint, IReference reference);

	void remove(IReference reference);
}
