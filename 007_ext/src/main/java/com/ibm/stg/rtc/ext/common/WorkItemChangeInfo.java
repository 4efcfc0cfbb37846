/*
 * Records, for one work item being saved, whether its creator or owner changed and whether it just
 * became a duplicate, plus a set of the same records for its duplicate work items, forming a tree.
 * getWorkItemChangeInfo builds the tree from a save parameter: it compares old and new state,
 * parses change strings passed in from other saves, adds newly linked duplicates, and recurses
 * into the other save parameters of the same operation whose duplicate-of link points here.
 * toString and the string constructor turn a record into a dotted string and back so it can travel
 * as an additional save parameter, and getChangeStringParameters flattens the whole tree into such
 * strings.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class WorkItemChangeInfo {

    public static final String CHANGE_INFO_PARAMETER = "com.ibm.stg.saveParameter.changeInfo";
    public static final String NEW_DUPLICATE = "newDuplicate";
    public static final String CHANGED_OWNER = "changedOwner";
    public static final String CHANGED_CREATOR = "changedCreator";
    
    private Set<WorkItemChangeInfo> changedDuplicates = new HashSet<WorkItemChangeInfo>();
    private boolean creatorChanged;
    private boolean ownerChanged;
    private boolean newDuplicate;
    private IWorkItem workItem;
    
    /**
     * Parses strings made by toString. For example
     * "com.ibm.stg.saveParameter.changeInfo.changedOwner.newDuplicate.42" gives ownerChanged and
     * newDuplicate true, creatorChanged false and work item 42. Flags are found with contains, so
     * their order does not matter. The id is whatever follows the last dot, and a non-numeric tail
     * raises TeamRepositoryException. A record parsed this way starts with an empty set of changed
     * duplicates.
     */
    private WorkItemChangeInfo(String changeInfoStr, IWorkItemCommon workItemCommon) throws TeamRepositoryException{
        
        if(changeInfoStr == null || !changeInfoStr.startsWith(CHANGE_INFO_PARAMETER)){
            throw new IllegalArgumentException("The stringParameter must not be null and must start with " + CHANGE_INFO_PARAMETER);
        }
        this.creatorChanged = changeInfoStr.contains(CHANGED_CREATOR);
        this.ownerChanged = changeInfoStr.contains(CHANGED_OWNER);
        this.newDuplicate = changeInfoStr.contains(NEW_DUPLICATE);
        String strId = changeInfoStr.substring(changeInfoStr.lastIndexOf(".") + 1);
        int id;
        try{
            id = Integer.parseInt(strId);
        } catch(NumberFormatException e){
            throw new TeamRepositoryException("Invalid duplicate save parameter. Duplicate work item id must follow the last '.'", e);
        }
        
        this.workItem = workItemCommon.findWorkItemById(id,IWorkItem.FULL_PROFILE, null);

    }
    
    /**
     * If both states are equal, neither flag is set. A null old state sets both flags, because
     * every creator and owner then counts as new. addNewDuplicates passes the same item as both
     * states, so only newDuplicate can be true there.
     */
    private WorkItemChangeInfo(IWorkItem newWorkItemState, IWorkItem oldWorkItemState, boolean newDuplicate){
        
        if(newWorkItemState == null){
            throw new IllegalArgumentException("newWorkItemState cannot be null");
        }
        
        this.workItem = newWorkItemState;
        this.newDuplicate = newDuplicate;
        
        if (newWorkItemState.equals(oldWorkItemState)) {
            this.creatorChanged = false;
            this.ownerChanged = false;
        } else {
            this.creatorChanged = oldWorkItemState == null || !newWorkItemState.getCreator().sameItemId(oldWorkItemState.getCreator());
            this.ownerChanged = oldWorkItemState == null || !newWorkItemState.getOwner().sameItemId(oldWorkItemState.getOwner());
        }
      
     
    }
    
    public boolean isCreatorChanged(){
        return creatorChanged;
    }
    
    public boolean isOwnerChanged(){
        return ownerChanged;
    }
    
    public boolean isNewDuplicate(){
        return newDuplicate;
    }

    
    public IWorkItem getWorkItem(){
        return workItem;
    }
    
    public int getWorkItemId(){
        return workItem.getId();
    }
    
    public Set<WorkItemChangeInfo> getChangedDuplicates(){
        return changedDuplicates;
    }
    
    /**
     * Equality looks only at the item id, and hashCode uses the numeric id of that same item, so
     * the two stay consistent. As a result, a second record for a work item already in
     * changedDuplicates is dropped by HashSet.add even if its flags differ.
     */
    public boolean equals(Object o){
        if(o == null || !(o instanceof WorkItemChangeInfo)) return false;
        return getWorkItem().sameItemId(((WorkItemChangeInfo)o).getWorkItem());
    }
    
    public int hashCode(){
        return getWorkItemId();
    }
    
    /**
     * Builds the form the string constructor parses. For work item 42 with a changed creator and
     * no other change, the result is CHANGE_INFO_PARAMETER + ".changedCreator.42".
     */
    public String toString(){
        String info = CHANGE_INFO_PARAMETER;
        
        if(isCreatorChanged()) info += "." + CHANGED_CREATOR;
        if(isOwnerChanged()) info += "." + CHANGED_OWNER;
        if(isNewDuplicate()) info += "." + NEW_DUPLICATE;
        
        info += "." + getWorkItemId();
        
        return info;
    }
    
    /**
     * Adds this record's own string only when it reports changes, then adds the strings of every
     * descendant recursively. Duplicates that carry nested changes therefore still contribute
     * their children.
     */
    public Set<String> getChangeStringParameters(){
        Set<String> parameters = new HashSet<String>();
        if(containsChanges())
            parameters.add(this.toString());
        for(WorkItemChangeInfo dup : changedDuplicates){
            parameters.addAll(dup.getChangeStringParameters());
        }
        return parameters;
    }
    
    /**
     * A record with no flag set still counts as changed when it has any changed duplicates.
     */
    public boolean containsChanges(){
        return isNewDuplicate() || isCreatorChanged() || isOwnerChanged() || getChangedDuplicates().size() > 0;
    }
        
    /**
     * Only parameters containing the prefix are parsed. The constructor requires the string to
     * start with it, so a string that has the prefix elsewhere throws IllegalArgumentException.
     */
    public void addChangeInfoParametersAsChangedDuplicates(ISaveParameter saveParameter, IWorkItemCommon workItemCommon) throws TeamRepositoryException{
        Set<String> stringSaveParameters = saveParameter.getAdditionalSaveParameters();
        for (String stringSaveParameter : stringSaveParameters) {
            if (stringSaveParameter.contains(CHANGE_INFO_PARAMETER))
                this.changedDuplicates.add(new WorkItemChangeInfo(stringSaveParameter, workItemCommon));
        }
    }
        
    /**
     * Each target of a newly created duplicate link becomes a record marked newDuplicate, with
     * creator and owner treated as unchanged.
     */
    public void addNewDuplicates(IWorkItemReferences workItemReferences, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException{
        
        WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

        if (workItemCommonTasks.hasNewDuplicateLink(workItemReferences)) { // Has a new duplicate link
            
            List<IReference> references = workItemReferences.getCreatedReferences(WorkItemEndPoints.DUPLICATE_WORK_ITEM);
            List<IWorkItem> newDuplicates = workItemCommonTasks.getWorkItemsFromReferences(references, workItemCommon.getAuditableCommon(), monitor);

            for (IWorkItem dup : newDuplicates) {
                WorkItemChangeInfo dupInfo = new WorkItemChangeInfo(dup, dup, true);
                this.changedDuplicates.add(dupInfo);
            }
            
        }

    }
    
    public void addChangedDuplicate(WorkItemChangeInfo workItemChangeInfo){
        this.changedDuplicates.add(workItemChangeInfo);
    }
    
    
    /**
     * Marks the saved item as a new duplicate when its new references contain a new duplicate-of
     * link. It then merges duplicate records from string parameters and from newly created links.
     */
    public static WorkItemChangeInfo getWorkItemChangeInfo(ISaveParameter saveParameter, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException{
        
      WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
        IWorkItem savedWorkItem = (IWorkItem) saveParameter.getNewState();  
        boolean isNewDuplicate = workItemCommonTasks.hasNewDuplicateOfLink(saveParameter.getNewReferences());
        
        WorkItemChangeInfo changeInfo = new WorkItemChangeInfo(savedWorkItem, (IWorkItem)saveParameter.getOldState(), isNewDuplicate);
        changeInfo.addChangeInfoParametersAsChangedDuplicates(saveParameter, workItemCommon);
        changeInfo.addNewDuplicates(saveParameter.getNewReferences(), workItemCommon, monitor);
        
        // Scans every save parameter of the same save operation for others that are being marked
        // as duplicates of this work item.
        List<ISaveParameter> allSaveParameters = saveParameter.getSaveOperationParameter().getSaveParameters();
        
        for (ISaveParameter additionalSaveParameter : allSaveParameters) {
            if (workItemCommonTasks.hasDuplicateOfLink(additionalSaveParameter.getNewReferences(), null, workItemCommon.getAuditableCommon(), monitor)) { // This save parameter has a dup link
                IWorkItem duplicateOfWI = workItemCommonTasks.getDuplicateOfWorkItem(additionalSaveParameter.getNewReferences(), workItemCommon.getAuditableCommon(), monitor);
                // Only saves whose duplicate-of target is this work item are added. Each is built
                // by the same recursive call, so its own duplicates nest under it.
                if(duplicateOfWI.sameItemId(savedWorkItem)){ // This save parameter points to the work item we are on
                    WorkItemChangeInfo dupInfo = getWorkItemChangeInfo(additionalSaveParameter, workItemCommon, monitor);
                    changeInfo.addChangedDuplicate(dupInfo);
                }
            }
        }
        
        return changeInfo;
    }

}
