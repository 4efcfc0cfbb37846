/*
 * Turns a process configuration element tagged approverList into sets of approver user IDs for a
 * work item. Each getter reads its attribute on first call and caches it in a field.
 * getAllApprovers joins several sources: the static IDs from approver children, the creator and
 * owner of the work item and of its parent when their flags are on, and the approvers of linked
 * duplicate work items. It gets those by looking up each duplicate's own approver list and calling
 * the same method on it. getChangedApprovers follows the same steps but adds only approvers that a
 * change described by WorkItemChangeInfo brings in. Both pass getCurrentApprovalName to the
 * duplicate lookups, so setCurrentApprovalName must be called first, or null is passed.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.ItemProfile;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class ApproverListContainer {

	/**
	 * Tag that the constructor requires on the wrapped element; any other name raises
	 * IllegalArgumentException.
	 */
	public static final String TAG_APPROVER_LIST = "approverList";
	
	/**
	 * Only children with this tag count as static approvers; populateApproverIds ignores all other
	 * child tags.
	 */
	public static final String TAG_APPROVER = "approver";
	
	public static final String ATTR_TEAM = "team";
	
	public static final String ATTR_INTERNAL_RELEASE_ID = "internalReleaseId";
	
	public static final String ATTR_APPROVAL_NAME = "approvalName";
	
	public static final String ATTR_USER_ID = "userId";
	
	public static final String ATTR_INCLUDE_OWNER = "includeWorkItemOwner";
	
	public static final String ATTR_INCLUDE_CREATOR = "includeWorkItemCreator";

	public static final String ATTR_INCLUDE_PARENT_WI_OWNER = "includeParentWorkItemOwner";
	
	public static final String ATTR_INCLUDE_PARENT_WI_CREATOR = "includeParentWorkItemCreator";
	
	public static final String ATTR_INCLUDE_DUPLICATE_WI_APPROVERS = "includeDuplicateWIApprovers";
	
	/**
	 * The fields from here to approverIds are lazy caches filled from the element, where null
	 * means not yet read. A String attribute that reads as null stays null and is read again on
	 * each call.
	 */
	private String repositoryURI;
	
	private String team;
	
	private String internalReleaseId;
	
	private String configuredApprovalName;
	
	/**
	 * Flags are boxed so that null can mark "not yet read" apart from a cached false.
	 */
	private Boolean creator;
	
	private Boolean owner;
	
	private Boolean duplicateApprovers;
	
	private Boolean parentCreator;
	
	private Boolean parentOwner;
	
	private Set<String> approverIds;
	
	private IProcessConfigurationElement approverListElement;
	
	/**
	 * Not read from the element; it is only set through setCurrentApprovalName and is used when
	 * resolving the approver lists of duplicate work items.
	 */
	private String currentApprovalName;
	
	public ApproverListContainer(IProcessConfigurationElement element) {
		if (!element.getName().equals(TAG_APPROVER_LIST)) {
			throw new IllegalArgumentException("ApproverListContainer only supports elements with the tag <approverList>.");
		}
		approverListElement = element;
	}
	
	public String getRepositoryURI() {
		if (repositoryURI == null) {
			repositoryURI = approverListElement.getAttribute("repositoryURI");
		}
		return repositoryURI;
	}
	
	public String getTeam() {
		if (team == null) {
			team = approverListElement.getAttribute(ATTR_TEAM);
		}
		return team;
	}

	public String getInternalReleaseId() {
		if (internalReleaseId == null) {
			internalReleaseId = approverListElement.getAttribute(ATTR_INTERNAL_RELEASE_ID);
		}
		return internalReleaseId;
	}

	public String getConfiguredApprovalName() {
		if (configuredApprovalName == null) {
			configuredApprovalName = approverListElement.getAttribute(ATTR_APPROVAL_NAME);
		}
		return configuredApprovalName;
	}
	
	public void setCurrentApprovalName(String name) {
		this.currentApprovalName = name;
	}
	
	public String getCurrentApprovalName() {
		return currentApprovalName;
	}

	public boolean isCreator() {
		if (creator == null) {
			// The helper's boolean result is autoboxed, so after the first call the field is never
			// null and the element is not read again.
			creator = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_CREATOR);
		}
		return creator;
	}

	public boolean isOwner() {
		if (owner == null) {
			owner = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_OWNER);
		}
		return owner;
	}
	
	public boolean isDuplicateWIApprovers() {
		if (duplicateApprovers == null) {
			duplicateApprovers = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_DUPLICATE_WI_APPROVERS);
		}
		return duplicateApprovers;
	}
	
	public boolean isParentCreator() {
		if (parentCreator == null) {
			parentCreator = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_PARENT_WI_CREATOR);
		}
		return parentCreator;
	}
	
	public boolean isParentOwner() {
		if (parentOwner == null) {
			parentOwner = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_PARENT_WI_OWNER);
		}
		return parentOwner;
	}
	
	/**
	 * @return A Set containing the IDs of all users who are explicitly listed
	 * as approvers in this approver list. The order of this set has no meaning.
	 * Duplicates will not be added.
	 */
	public Set<String> getStaticApproverIds() throws TeamRepositoryException {
		
		// Filled once per instance. The cached set itself is returned, so a caller that changes it
		// also changes every later result of this method.
		if (approverIds == null) {
			populateApproverIds();
		}
		
		return approverIds;
	}
	
	private void populateApproverIds() {
		approverIds = new HashSet<String>();
		
		// Only direct children are scanned, and an empty or missing userId is skipped. For
		// example, approver children with IDs a, b, a and one with an empty ID give {a, b}.
		for (IProcessConfigurationElement child : approverListElement.getChildren()) {
			if (child.getName().equals(TAG_APPROVER)) {
				String userId = child.getAttribute(ATTR_USER_ID);
				if (userId != null && userId.length() != 0) {
					approverIds.add(userId);
				}
			}
		}
	}
	
	/**
	 * Returns a new set on each call. Because it is a HashSet, a user found through several
	 * sources, such as both creator and owner, appears once.
	 */
	public Set<String> getAllApprovers(IWorkItem workItem, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		IAuditableCommon auditableCommon = workItemCommon.getAuditableCommon();
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		
		Set<String> approvers = new HashSet<String>();
		
		approvers.addAll(getStaticApproverIds());
		
		if (isCreator()) {
			addApprover(approvers, workItem.getCreator(), workItemCommonTasks, auditableCommon, monitor);
		}
		
		if (isOwner()) {
			addApprover(approvers, workItem.getOwner(), workItemCommonTasks, auditableCommon, monitor);
		}
		
		if (isParentCreator()) {
			// The parent is looked up separately for the creator and for the owner, so with both
			// flags on the lookup runs twice. A null parent adds nothing.
			IWorkItem parentWorkItem = workItemCommonTasks.getParentWorkItem(workItem, auditableCommon, workItemCommon, monitor);
			if (parentWorkItem != null) {
				addApprover(approvers, parentWorkItem.getCreator(), workItemCommonTasks, auditableCommon, monitor);
			}
		}
		
		if (isParentOwner()) {
			IWorkItem parentWorkItem = workItemCommonTasks.getParentWorkItem(workItem, auditableCommon, workItemCommon, monitor);
			if (parentWorkItem != null) {
				addApprover(approvers, parentWorkItem.getOwner(), workItemCommonTasks, auditableCommon, monitor);
			}
		}
		
		if (isDuplicateWIApprovers()) {
			// Each duplicate's approvers come from that duplicate's own approver list and process
			// area, not from this element's settings.
			List<IWorkItem> duplicates = workItemCommonTasks.getLinkedWorkItems(workItem, WorkItemEndPoints.DUPLICATE_WORK_ITEM, workItemCommon, monitor);
			for (IWorkItem duplicate : duplicates) {
				IProcessAreaHandle processArea = workItemCommon.findProcessArea(duplicate, monitor);
				// The returned container is used as it is; this method does not call
				// setCurrentApprovalName on it before recursing.
				ApproverListContainer dupApproverList = ApprovalsHelper.getApproverList(processArea,
																						getCurrentApprovalName(),
																						duplicate, auditableCommon, workItemCommon);
				// The duplicate may have no compatible approver list.
				if (dupApproverList == null) {
					continue;
				}
				// Recursing lets a duplicate's own include flags, including its duplicate flag,
				// decide what it adds.
				approvers.addAll(dupApproverList.getAllApprovers(duplicate, workItemCommon, monitor));
			}
		}
		
		return approvers;
	}
	
	/**
	 * Unlike getAllApprovers, static approvers are added only when the work item newly became a
	 * duplicate, and each creator or owner needs both its flag and a matching change flag. A
	 * PermissionDeniedException while reading the parent is swallowed here, whereas
	 * getAllApprovers lets it propagate.
	 */
	public Set<String> getChangedApprovers(WorkItemChangeInfo workItemChangeInfo, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		IAuditableCommon auditableCommon = workItemCommon.getAuditableCommon();
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		
		Set<String> approvers = new HashSet<String>();
		
		if (workItemChangeInfo.isNewDuplicate()) {
			// If this work item newly became a duplicate,
			// all the static approvers need to be added.
			approvers.addAll(getStaticApproverIds());
		}
		
		// Both conditions are required; a changed creator is ignored when includeWorkItemCreator
		// is off.
		if (isCreator() && workItemChangeInfo.isCreatorChanged()) {
			addApprover(approvers, workItemChangeInfo.getWorkItem().getCreator(), workItemCommonTasks, auditableCommon, monitor);
		}
		
		if (isOwner() && workItemChangeInfo.isOwnerChanged()) {
			addApprover(approvers, workItemChangeInfo.getWorkItem().getOwner(), workItemCommonTasks, auditableCommon, monitor);
		}
		
		if (isParentCreator() && workItemChangeInfo.isParentCreatorChanged()) {
			try {
				IWorkItem parentWorkItem = workItemCommonTasks.getParentWorkItem(workItemChangeInfo.getWorkItem(), auditableCommon, workItemCommon, monitor);
				if (parentWorkItem != null) {
					addApprover(approvers, parentWorkItem.getCreator(), workItemCommonTasks, auditableCommon, monitor);
				}
			} catch (PermissionDeniedException e) {
				// The parent work item can't be read, so its creator is skipped.
			}
		}
		
		if (isParentOwner() && workItemChangeInfo.isParentOwnerChanged()) {
			try {
				IWorkItem parentWorkItem = workItemCommonTasks.getParentWorkItem(workItemChangeInfo.getWorkItem(), auditableCommon, workItemCommon, monitor);
				if (parentWorkItem != null) {
					addApprover(approvers, parentWorkItem.getOwner(), workItemCommonTasks, auditableCommon, monitor);
				}
			} catch (PermissionDeniedException e) {
				// The parent work item can't be read, so its owner is skipped.
			}
		}
		
		if (isDuplicateWIApprovers()) {
			// Only the duplicates that the change info reports as changed are visited, not every
			// linked duplicate.
			for (WorkItemChangeInfo duplicateInfo : workItemChangeInfo.getChangedDuplicates()) {
				IProcessAreaHandle processArea = workItemCommon.findProcessArea(duplicateInfo.getWorkItem(), monitor);
				ApproverListContainer dupApproverList = ApprovalsHelper.getApproverList(processArea,
																						getCurrentApprovalName(),
																						duplicateInfo.getWorkItem(), auditableCommon, workItemCommon);
				// The duplicate may have no compatible approver list.
				if (dupApproverList == null) {
					continue;
				}
				// A new duplicate contributes everything its list yields. An existing one goes
				// through getChangedApprovers with its own change info, so only its data changes
				// count.
				if (duplicateInfo.isNewDuplicate()) {
					// If this work item was changed to be a duplicate of this one
					// all the approvers need to be added.
					approvers.addAll(dupApproverList.getAllApprovers(duplicateInfo.getWorkItem(), workItemCommon, monitor));
				} else {
					// If this was already a duplicate of the source work item,
					// only add new approvers caused by data changes.
					approvers.addAll(dupApproverList.getChangedApprovers(duplicateInfo, workItemCommon, monitor));
				}
			}
		}
		
		return approvers;
	}
	
	private void addApprover(Set<String> approvers, IContributorHandle userHandle, WorkItemCommonTasks workItemCommonTasks, IAuditableCommon auditableCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		// The handle is resolved with a full profile to read the user ID, and any failure escapes
		// as TeamRepositoryException to the calling method. A contributor that
		// isUnassignedContributor reports as unassigned is left out of the set.
		IContributor user = (IContributor)auditableCommon.resolveAuditable(userHandle, ItemProfile.createFullProfile(IContributor.ITEM_TYPE), monitor);
		if (!workItemCommonTasks.isUnassignedContributor(user, auditableCommon, monitor)) {
			approvers.add(user.getUserId());
		}
	}
	
}
