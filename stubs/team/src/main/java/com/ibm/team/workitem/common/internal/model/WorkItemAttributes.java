// Stand-in for com.ibm.team.workitem.common.internal.model.WorkItemAttributes (work-item server API).
package com.ibm.team.workitem.common.internal.model;

import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.Identifier;

public final class WorkItemAttributes {
	private WorkItemAttributes() {
	}

	/** The attribute id a work-item property or attribute identifier stands for. */
	public static String getAttributeId(Identifier<IAttribute> attribute) {
		return attribute.getStringIdentifier();
	}
}
