// Stand-in for com.ibm.team.workitem.common.model.WorkItemLinkTypes (work-item server API): makes references to work items.
package com.ibm.team.workitem.common.model;

import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.factory.IReferenceFactory;

public final class WorkItemLinkTypes {
	private WorkItemLinkTypes() {
	}

	public static IReference createWorkItemReference(IWorkItemHandle workItem) {
		return IReferenceFactory.INSTANCE.createReferenceToItem(workItem, "", "");
	}
}
