// Stand-in for com.ibm.team.workitem.common.IWorkItemCommon (work-item server API): reads work items and their configuration.
package com.ibm.team.workitem.common;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.model.CategoryId;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.ItemProfile;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

public interface IWorkItemCommon {
	IAuditableCommon getAuditableCommon();

	IWorkItem findWorkItemById(int id, ItemProfile<IWorkItem> profile, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IWorkItemType findWorkItemType(IProjectAreaHandle projectArea, String typeId, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IWorkflowInfo findWorkflowInfo(IWorkItem workItem, IProgressMonitor monitor) throws TeamRepositoryException;

	/** The attribute of that id in the project area, or null. */
	IAttribute findAttribute(IProjectAreaHandle projectArea, String attributeId, IProgressMonitor monitor)
			throws TeamRepositoryException;

	ICategoryHandle findCategoryById2(IProjectAreaHandle projectArea, CategoryId categoryId, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** The team or project area responsible for the work item. */
	IProcessAreaHandle findProcessArea(IWorkItem workItem, IProgressMonitor monitor) throws TeamRepositoryException;

	IEnumeration<? extends ILiteral> resolveEnumeration(IAttributeHandle attribute, IProgressMonitor monitor)
			throws TeamRepositoryException;

	IWorkItemReferences resolveWorkItemReferences(IWorkItemHandle workItem, IProgressMonitor monitor)
			throws TeamRepositoryException;

	/** Changes the work item's type, moving its attributes to the new type's. */
	void updateWorkItemType(IWorkItem workItem, IWorkItemType newType, IWorkItemType oldType, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
