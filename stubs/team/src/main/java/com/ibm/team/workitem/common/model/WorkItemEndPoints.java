// Stand-in for com.ibm.team.workitem.common.model.WorkItemEndPoints (work-item server API): the end points of the work-item link types.
package com.ibm.team.workitem.common.model;

import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.links.common.registry.ILinkTypeRegistry;

public final class WorkItemEndPoints {
	/** Link type whose source is the child and whose target is the parent. */
	public static final String PARENT_LINK_TYPE = "stand-in.workitem.parent";
	/** Link type whose source is the duplicate and whose target is the work item it duplicates. */
	public static final String DUPLICATE_LINK_TYPE = "stand-in.workitem.duplicate";
	/** Link type whose source is the work item and whose target is the attachment. */
	public static final String ATTACHMENT_LINK_TYPE = "stand-in.workitem.attachment";

	/** From a child, its parent. */
	public static final IEndPointDescriptor PARENT_WORK_ITEM =
			ILinkTypeRegistry.INSTANCE.getLinkType(PARENT_LINK_TYPE).getTargetEndPointDescriptor();
	/** From a parent, its children. */
	public static final IEndPointDescriptor CHILD_WORK_ITEMS =
			ILinkTypeRegistry.INSTANCE.getLinkType(PARENT_LINK_TYPE).getSourceEndPointDescriptor();
	/** From a duplicate, the work item it duplicates. */
	public static final IEndPointDescriptor DUPLICATE_OF_WORK_ITEM =
			ILinkTypeRegistry.INSTANCE.getLinkType(DUPLICATE_LINK_TYPE).getTargetEndPointDescriptor();
	/** From a work item, its duplicates. */
	public static final IEndPointDescriptor DUPLICATE_WORK_ITEM =
			ILinkTypeRegistry.INSTANCE.getLinkType(DUPLICATE_LINK_TYPE).getSourceEndPointDescriptor();
	/** From a work item, its attachments. */
	public static final IEndPointDescriptor ATTACHMENT =
			ILinkTypeRegistry.INSTANCE.getLinkType(ATTACHMENT_LINK_TYPE).getTargetEndPointDescriptor();

	private WorkItemEndPoints() {
	}
}
