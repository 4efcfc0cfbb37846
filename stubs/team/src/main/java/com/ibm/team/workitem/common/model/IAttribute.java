// Stand-in for com.ibm.team.workitem.common.model.IAttribute (work-item server API): an attribute of work items (built-in or custom).
package com.ibm.team.workitem.common.model;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.IAuditableCommon;

public interface IAttribute extends IAttributeHandle, IAuditable {
	IItemType ITEM_TYPE = new ItemType("Attribute", IAttributeHandle.class);
	ItemProfile<IAttribute> SMALL_PROFILE = ItemProfile.createProfile(ITEM_TYPE, new String[] { "identifier", "attributeType" });
	ItemProfile<IAttribute> FULL_PROFILE = ItemProfile.createFullProfile(ITEM_TYPE);

	String getIdentifier();

	String getDisplayName();

	String getAttributeType();

	/** The attributes this attribute's value set depends on. */
	List<IAttributeHandle> getDependencies();

	Object getDefaultValue(IAuditableCommon auditableCommon, IWorkItem workItem, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** The value meaning "not set" (e.g. the unassigned literal). */
	Object getNullValue(IAuditableCommon auditableCommon, IProgressMonitor monitor) throws TeamRepositoryException;

	/** The values allowed for the work item. */
	Object[] getValueSet(IAuditableCommon auditableCommon, IWorkItem workItem, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
