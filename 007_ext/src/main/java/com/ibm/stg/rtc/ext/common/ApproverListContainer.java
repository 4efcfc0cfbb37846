package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.repository.common.IContributor;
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

/**
 * The Class ApproverListContainer used to get config values
 * and the approvers.
 */
public class ApproverListContainer {
    
    /** The Constant TAG_APPROVER_LIST for finding approver lists. */
    public static final String TAG_APPROVER_LIST = "approverList"; //$NON-NLS-1$
    
    /** The Constant TAG_APPROVER for finding configured approvers. */
    public static final String TAG_APPROVER = "approver"; //$NON-NLS-1$
    
    /** The Constant ATTR_TEAM for getting team attribute. */
    public static final String ATTR_TEAM = "team"; //$NON-NLS-1$
    
    /** The Constant ATTR_INTERNAL_RELEASE_ID for getting releaseId attribute. */
    public static final String ATTR_INTERNAL_RELEASE_ID = "internalReleaseId"; //$NON-NLS-1$
    
    /** The Constant ATTR_APPROVAL_NAME for getting approvalName attribute. */
    public static final String ATTR_APPROVAL_NAME = "approvalName"; //$NON-NLS-1$
    
    /** The Constant ATTR_USER_ID for getting userId attribute. */
    public static final String ATTR_USER_ID = "userId"; //$NON-NLS-1$
    
    /** The Constant ATTR_INCLUDE_OWNER for getting include owner attribute. */
    public static final String ATTR_INCLUDE_OWNER = "includeWorkItemOwner"; //$NON-NLS-1$
    
    /** The Constant ATTR_INCLUDE_CREATOR for getting include creator attribute. */
    public static final String ATTR_INCLUDE_CREATOR = "includeWorkItemCreator"; //$NON-NLS-1$
    
    /** The Constant ATTR_INCLUDE_DUPLICATE_WI_APPROVERS for getting include dupe wi approvers attribute. */
    public static final String ATTR_INCLUDE_DUPLICATE_WI_APPROVERS = "includeDuplicateWIApprovers"; //$NON-NLS-1$
    
    /** The repository uri. */
    private String repositoryURI;
    
    /** The team. */
    private String team;
    
    /** The internal release id. */
    private String internalReleaseId;
    
    /** The configured approval name. */
    private String configuredApprovalName;
    
    /** The creator. */
    private Boolean creator;
    
    /** The owner. */
    private Boolean owner;
    
    /** The duplicate approvers. */
    private Boolean duplicateApprovers;
    
    /** The approver ids. */
    private Set<String> approverIds;
    
    /** The approver list element. */
    private IProcessConfigurationElement approverListElement;
    
    /** The current approval name. */
    private String currentApprovalName;
    
    /**
     * Instantiates a new approver list container.
     *
     * @param element the element
     */
    public ApproverListContainer(IProcessConfigurationElement element) {
    	// Only an approverList element is accepted, because every getter reads attributes and
    	// approver children relative to that tag; a null element fails here with a
    	// NullPointerException.
    	if(!element.getName().equals(TAG_APPROVER_LIST)){
    		throw new IllegalArgumentException("ApproverListContainer only supports elements with the tag <" + TAG_APPROVER_LIST + ">."); //$NON-NLS-1$ //$NON-NLS-2$
    	}
        approverListElement = element;
    }
    
    /**
     * Gets the repository uri.
     *
     * @return the repository uri
     */
    public String getRepositoryURI(){
    	// Attribute values are read once and cached; a missing attribute leaves the field null, so
    	// the lookup is repeated on every call.
    	if(repositoryURI == null){
    		repositoryURI = approverListElement.getAttribute("repositoryURI"); //$NON-NLS-1$
    	}
    	return repositoryURI;
    }
    
    /**
     * Gets the team.
     *
     * @return the team
     */
    public String getTeam(){
    	if(team == null){
    		team = approverListElement.getAttribute(ATTR_TEAM);
    	}
    	return team;
    }
    
    /**
     * Gets the internal release id.
     *
     * @return the internal release id
     */
    public String getInternalReleaseId(){
    	if(internalReleaseId == null){
    		internalReleaseId = approverListElement.getAttribute(ATTR_INTERNAL_RELEASE_ID);
    	}
    	return internalReleaseId;
    }
    
    /**
     * Gets the configured approval name.
     *
     * @return the configured approval name
     */
    public String getConfiguredApprovalName(){
    	if(configuredApprovalName == null){
    		configuredApprovalName = approverListElement.getAttribute(ATTR_APPROVAL_NAME);
    	}
    	return configuredApprovalName;
    }
    
    /**
     * Sets the current approval name.
     *
     * @param name the new current approval name
     */
    public void setCurrentApprovalName(String name){
    	currentApprovalName = name;
    }
    
    /**
     * Gets the current approval name.
     *
     * @return the current approval name
     */
    public String getCurrentApprovalName(){
    	return currentApprovalName;
    }
    
    /**
     * Checks if is creator.
     *
     * @return true, if is creator
     */
    public boolean isCreator(){
    	// The Boolean wrapper marks "not yet read", so the configuration is consulted only on the
    	// first call and the result is kept.
    	if(creator == null){
    		creator = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_CREATOR);
    	}
    	return creator;
    }
    
    /**
     * Checks if is owner.
     *
     * @return true, if is owner
     */
    public boolean isOwner(){
    	if(owner == null){
    		owner = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_OWNER);
    	}
    	return owner;
    }
    
    /**
     * Checks if is duplicate wi approvers.
     *
     * @return true, if is duplicate wi approvers
     */
    public boolean isDuplicateWIApprovers(){
    	if(duplicateApprovers == null){
    		duplicateApprovers = ConfigurationHelper.getBooleanAttributeValue(approverListElement, ATTR_INCLUDE_DUPLICATE_WI_APPROVERS);
    	}
    	return duplicateApprovers;
    }
    
    /**
     * Gets the static approver ids.
     *
     * @return the static approver ids
     * @throws TeamRepositoryException the team repository exception
     */
    public Set<String> getStaticApproverIds() throws TeamRepositoryException{
    	// The set is built once per container and the same instance is returned afterwards, so
    	// callers that modify it change the cached approvers.
    	if(approverIds == null){
    		populateApproverIds();
    	}
    	return approverIds;
    }
    
    /**
     * Populate approver ids.
     */
    private void populateApproverIds(){
    	// Only direct approver children count; entries with a missing or empty userId are skipped,
    	// and duplicates collapse because the result is a set.
    	approverIds = new HashSet<String>();
    	for(IProcessConfigurationElement child : approverListElement.getChildren()){
    		if(child.getName().equals(TAG_APPROVER)){
    			String userId = child.getAttribute(ATTR_USER_ID);
    			if(userId != null && userId.length() != 0){
    				approverIds.add(userId);
    			}
    		}
    	}
    }
    
    /**
     * Gets the all approvers.
     *
     * @param workItem the work item
     * @param workItemCommon the work item common
     * @param monitor the monitor
     * @return the all approvers
     * @throws TeamRepositoryException the team repository exception
     */
    public Set<String> getAllApprovers(IWorkItem workItem, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
    	// The result is a fresh set each call: static ids, then creator and owner if enabled, then
    	// approvers of linked duplicates.
    	IAuditableCommon auditableCommon = workItemCommon.getAuditableCommon();
    	WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
    	Set<String> approvers = new HashSet<String>();
    	approvers.addAll(getStaticApproverIds());
    	if(isCreator()){
    		// Creator and owner are resolved to full contributor records to get their user id; the
    		// unassigned placeholder contributor is never added as an approver.
    		IContributor user = (IContributor)auditableCommon.resolveAuditable(workItem.getCreator(), ItemProfile.createFullProfile(IContributor.ITEM_TYPE), monitor);
    		if(!workItemCommonTasks.isUnassignedContributor(user, auditableCommon, monitor))
    			approvers.add(user.getUserId());
    	}
    	if(isOwner()){
    		IContributor user = (IContributor)auditableCommon.resolveAuditable(workItem.getOwner(), ItemProfile.createFullProfile(IContributor.ITEM_TYPE), monitor);
    		if(!workItemCommonTasks.isUnassignedContributor(user, auditableCommon, monitor))
    			approvers.add(user.getUserId());
    	}
    	// Each duplicate uses the approver list of its own process area for the current approval
    	// name, so setCurrentApprovalName must be called before this.
    	if(isDuplicateWIApprovers()){
    		List<IWorkItem> duplicates = workItemCommonTasks.getLinkedWorkItems(workItem, WorkItemEndPoints.DUPLICATE_WORK_ITEM, workItemCommon, monitor);
    		for(IWorkItem duplicate : duplicates){
    			IProcessAreaHandle processArea = workItemCommon.findProcessArea(duplicate, monitor);
    			ApproverListContainer dupApproverList = ApprovalsHelper.getApproverList(processArea, getCurrentApprovalName(), duplicate, auditableCommon, workItemCommon);
    			// The recursive call on the duplicate also follows that duplicate's own duplicate
    			// links, so a cycle of duplicate links would not end.
    			approvers.addAll(dupApproverList.getAllApprovers(duplicate, workItemCommon, monitor));
    		}
    	}
    	return approvers;
    }
    
    /**
     * Gets the changed approvers.
     *
     * @param workItemChangeInfo the work item change info
     * @param workItemCommon the work item common
     * @param monitor the monitor
     * @return the changed approvers
     * @throws TeamRepositoryException the team repository exception
     */
    public Set<String> getChangedApprovers(WorkItemChangeInfo workItemChangeInfo, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
    	// Returns only approvers affected by the change described in workItemChangeInfo, not the
    	// full list; an unchanged item yields an empty set.
    	IAuditableCommon auditableCommon = workItemCommon.getAuditableCommon();
    	WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
    	Set<String> approvers = new HashSet<String>();
    	if(workItemChangeInfo.isNewDuplicate())
    		approvers.addAll(getStaticApproverIds()); // We add all static approvers because a new duplicate was added
    	if(isCreator() && workItemChangeInfo.isCreatorChanged()){
    		IContributor user = (IContributor)auditableCommon.resolveAuditable(workItemChangeInfo.getWorkItem().getCreator(), ItemProfile.createFullProfile(IContributor.ITEM_TYPE), monitor);
    		if(!workItemCommonTasks.isUnassignedContributor(user, auditableCommon, monitor))
    			approvers.add(user.getUserId());
    	}
    	if(isOwner() && workItemChangeInfo.isOwnerChanged()){
    		IContributor user = (IContributor)auditableCommon.resolveAuditable(workItemChangeInfo.getWorkItem().getOwner(), ItemProfile.createFullProfile(IContributor.ITEM_TYPE), monitor);
    		if(!workItemCommonTasks.isUnassignedContributor(user, auditableCommon, monitor))
    			approvers.add(user.getUserId());
    	}
    	if(isDuplicateWIApprovers()){
    		for(WorkItemChangeInfo duplicateInfo : workItemChangeInfo.getChangedDuplicates()){
    			IProcessAreaHandle processArea = workItemCommon.findProcessArea(duplicateInfo.getWorkItem(), monitor);
    			ApproverListContainer dupApproverList = ApprovalsHelper.getApproverList(processArea, getCurrentApprovalName(), duplicateInfo.getWorkItem(), auditableCommon, workItemCommon);
    			// A newly linked duplicate contributes all its approvers, while an already linked
    			// one contributes only those its own changes introduce.
    			if(duplicateInfo.isNewDuplicate())
    				approvers.addAll(dupApproverList.getAllApprovers(duplicateInfo.getWorkItem(), workItemCommon, monitor));
    			else
    				approvers.addAll(dupApproverList.getChangedApprovers(duplicateInfo, workItemCommon, monitor));
    		}
    	}
    	return approvers;
    }
}
