/*
 * Records how a saved work item's creator, owner, parent links and duplicate links changed, and
 * turns that record into dotted save-parameter strings and back. A root instance compares the old
 * and new states of one save, then merges flags read from extra string parameters on the same
 * save. It also adds new duplicate links and parent or child links, and picks up the other saves
 * in the same operation. Duplicates are kept as nested instances that are flattened again by
 * getChangeStringParameters. Parsing a string looks the work item up by the numeric id that ends
 * it.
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

	public static final String CHANGE_DUPLICATE_INFO_PARAMETER = "com.ibm.stg.saveParameter.changeDuplicateInfo"; //$NON-NLS-1$
	public static final String CHANGE_PARENT_INFO_PARAMETER = "com.ibm.stg.saveParameter.changeParentInfo"; //$NON-NLS-1$
	public static final String CHANGE_INFO_PARAMETER = "com.ibm.stg.saveParameter.changeInfo"; //$NON-NLS-1$
	public static final String NEW_DUPLICATE = "newDuplicate";
	public static final String CHANGED_OWNER = "changedOwner";
	public static final String CHANGED_CREATOR = "changedCreator";
	public static final String PARENT_CHANGED_OWNER = "changedParentOwner";
	public static final String PARENT_CHANGED_CREATOR = "changedParentCreator";

	/**
	 * Nested records for duplicates; equals and hashCode key them by work item, so adding a second
	 * record for the same item does not add an entry.
	 */
	private Set<WorkItemChangeInfo> changedDuplicates = new HashSet<WorkItemChangeInfo>();
	/**
	 * Parent flags are only set by parsing strings or by the merge methods; the state-comparing
	 * constructor leaves them false.
	 */
	private boolean creatorChanged, ownerChanged, parentOwnerChanged, parentCreatorChanged;
	private boolean newDuplicate;
	private IWorkItem workItem;
	/**
	 * The prefix used when this record is written out, and so how a reader will classify it.
	 */
	private String changeType;

	/**
	 * Parses one string from toString, e.g. "com.ibm.stg.saveParameter.changeInfo.changedOwner.42"
	 * gives type CHANGE_INFO_PARAMETER, ownerChanged true, and loads work item 42.
	 */
	private WorkItemChangeInfo(String changeInfoStr, IWorkItemCommon workItemCommon) throws TeamRepositoryException {
		if (changeInfoStr != null) {
			// The prefix picks the type; the flags are then found with contains anywhere in the
			// string.
			if (changeInfoStr.startsWith(CHANGE_DUPLICATE_INFO_PARAMETER)) {
				changeType = CHANGE_DUPLICATE_INFO_PARAMETER;
			} else if (changeInfoStr.startsWith(CHANGE_PARENT_INFO_PARAMETER)) {
				changeType = CHANGE_PARENT_INFO_PARAMETER;
			} else if (changeInfoStr.startsWith(CHANGE_INFO_PARAMETER)) {
				changeType = CHANGE_INFO_PARAMETER;
			}

			if (changeType != null) {
				this.creatorChanged = changeInfoStr.contains(CHANGED_CREATOR);
				this.ownerChanged = changeInfoStr.contains(CHANGED_OWNER);
				this.newDuplicate = changeInfoStr.contains(NEW_DUPLICATE);
				// Whatever follows the last '.' must be the id; "…changedOwner.42" yields "42",
				// and a string ending in a flag name fails to parse and is rethrown as
				// TeamRepositoryException.
				String strId = changeInfoStr.substring(changeInfoStr.lastIndexOf(".") + 1); //$NON-NLS-1$
				int id;
				try {
					id = Integer.parseInt(strId);
				} catch (final NumberFormatException e) {
					throw new TeamRepositoryException("Invalid duplicate save parameter. Duplicate work item id must follow the last '.'", //$NON-NLS-1$
							e);
				}
				// Needs a repository lookup, so parsing can fail or be slow for reasons unrelated
				// to the string.
				workItem = workItemCommon.findWorkItemById(id, IWorkItem.FULL_PROFILE, null);
				this.parentCreatorChanged = changeInfoStr.contains(PARENT_CHANGED_CREATOR);
				this.parentOwnerChanged = changeInfoStr.contains(PARENT_CHANGED_OWNER);
			}
		}
		// Reached when the string is null or starts with none of the three prefixes.
		if (changeType == null) {
			throw new IllegalArgumentException("The stringParameter must not be null and must start with " + //$NON-NLS-1$
					CHANGE_DUPLICATE_INFO_PARAMETER + " or " + CHANGE_PARENT_INFO_PARAMETER + " or " + //$NON-NLS-1$
					CHANGE_INFO_PARAMETER);
		}
	}

	/**
	 * Builds a record by comparing two states of one work item; a null changeType falls back to
	 * CHANGE_INFO_PARAMETER.
	 */
	private WorkItemChangeInfo(IWorkItem newWorkItemState, IWorkItem oldWorkItemState, boolean newDuplicate,
			String changeType) {
		if (newWorkItemState == null) {
			throw new IllegalArgumentException("newWorkItemState cannot be null"); //$NON-NLS-1$
		}
		if (changeType == null) {
			this.changeType = WorkItemChangeInfo.CHANGE_INFO_PARAMETER;
		} else {
			this.changeType = changeType;
		}
		this.workItem = newWorkItemState;
		this.newDuplicate = newDuplicate;
		// Equal states mean no creator or owner change; a null old state, as on a first save,
		// marks both as changed.
		if (newWorkItemState.equals(oldWorkItemState)) {
			this.creatorChanged = false;
			this.ownerChanged = false;
		} else {
			this.creatorChanged = oldWorkItemState == null
					|| !newWorkItemState.getCreator().sameItemId(oldWorkItemState.getCreator());
			this.ownerChanged = oldWorkItemState == null
					|| !newWorkItemState.getOwner().sameItemId(oldWorkItemState.getOwner());
		}
	}

	public boolean isCreatorChanged() {
		return creatorChanged;
	}

	public boolean isOwnerChanged() {
		return ownerChanged;
	}

	public boolean isParentCreatorChanged() {
		return parentCreatorChanged;
	}

	public boolean isParentOwnerChanged() {
		return parentOwnerChanged;
	}

	public boolean isNewDuplicate() {
		return newDuplicate;
	}

	public IWorkItem getWorkItem() {
		return workItem;
	}

	/**
	 * Throws if no work item was set, which both constructors prevent on success.
	 */
	public int getWorkItemId() {
		return workItem.getId();
	}

	public Set<WorkItemChangeInfo> getChangedDuplicates() {
		return changedDuplicates;
	}

	/**
	 * Identity is the work item alone, so records with different flags for the same item are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof WorkItemChangeInfo) {
			return this.getWorkItem().sameItemId(((WorkItemChangeInfo) o).getWorkItem());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.getWorkItemId();
	}

	/**
	 * Appends each set flag and then the id, so the id is always last, as the parsing constructor
	 * requires; e.g. owner changed on item 42 gives changeParameter + ".changedOwner.42".
	 */
	public String toString(String changeParameter) {
		String info = changeParameter;
		if (isCreatorChanged()) {
			info += "." + CHANGED_CREATOR; //$NON-NLS-1$
		}
		if (isOwnerChanged()) {
			info += "." + CHANGED_OWNER; //$NON-NLS-1$
		}
		if (isNewDuplicate()) {
			info += "." + NEW_DUPLICATE; //$NON-NLS-1$
		}
		if (isParentCreatorChanged()) {
			info += "." + PARENT_CHANGED_CREATOR; //$NON-NLS-1$
		}
		if (isParentOwnerChanged()) {
			info += "." + PARENT_CHANGED_OWNER; //$NON-NLS-1$
		}
		info += "." + this.getWorkItemId(); //$NON-NLS-1$
		return info;
	}

	public Set<String> getChangeStringParameters() {
		return getChangeStringParameters(changeType);
	}

	/**
	 * The given prefix applies only to this record; nested duplicates are written with their own
	 * type through the no-argument overload.
	 */
	public Set<String> getChangeStringParameters(final String changeParameter) {
		final Set<String> parameters = new HashSet<String>();
		// A record whose only change is a non-empty duplicate set still writes its own string.
		if (containsChanges()) {
			parameters.add(toString(changeParameter));
		}
		for (final WorkItemChangeInfo dup : changedDuplicates) {
			parameters.addAll(dup.getChangeStringParameters());
		}

		return parameters;
	}

	/**
	 * True if any flag is set or any duplicate record exists.
	 */
	public boolean containsChanges() {
		if (isNewDuplicate() || isCreatorChanged() || isOwnerChanged() || getChangedDuplicates().size() > 0
				|| isParentCreatorChanged() || isParentOwnerChanged()) {
			return true;
		}
		return false;
	}

	/**
	 * Merges flags carried as strings on one save; the flags are only ever set to true here, never
	 * cleared.
	 */
	public void addChangeInfoParameters(ISaveParameter saveParameter, IWorkItemCommon workItemCommon)
			throws TeamRepositoryException {
		final Set<String> stringSaveParameters = saveParameter.getAdditionalSaveParameters();
		for (final String stringSaveParameter : stringSaveParameters) {
			// Duplicate strings become nested records instead of flags on this record.
			if (stringSaveParameter.contains(CHANGE_DUPLICATE_INFO_PARAMETER)) {
				changedDuplicates.add(new WorkItemChangeInfo(stringSaveParameter, workItemCommon));
			} else if (stringSaveParameter.contains(CHANGE_PARENT_INFO_PARAMETER)) {
				final WorkItemChangeInfo parentWorkItemChangeInfo = new WorkItemChangeInfo(stringSaveParameter,
						workItemCommon);
				// For a parent string, either its parent flags or its plain flags count as a
				// change to this item's parent.
				if (parentWorkItemChangeInfo.isParentCreatorChanged()) {
					parentCreatorChanged = true;
				} else if (parentWorkItemChangeInfo.isCreatorChanged()) {
					parentCreatorChanged = true;
				}
				if (parentWorkItemChangeInfo.isParentOwnerChanged()) {
					parentOwnerChanged = true;
				} else if (parentWorkItemChangeInfo.isOwnerChanged()) {
					parentOwnerChanged = true;
				}

			} else if (stringSaveParameter.contains(CHANGE_INFO_PARAMETER)) {
				final WorkItemChangeInfo workItemChangeInfo = new WorkItemChangeInfo(stringSaveParameter,
						workItemCommon);
				if (workItemChangeInfo.isCreatorChanged()) {
					creatorChanged = true;
				}
				if (workItemChangeInfo.isOwnerChanged()) {
					ownerChanged = true;
				}
				if (workItemChangeInfo.isParentCreatorChanged()) {
					parentCreatorChanged = true;
				}
				if (workItemChangeInfo.isParentOwnerChanged()) {
					parentOwnerChanged = true;
				}
				if (workItemChangeInfo.isNewDuplicate()) {
					newDuplicate = true;
				}
			}
		}
	}

	/**
	 * Each newly created duplicate link becomes a nested record of type
	 * CHANGE_DUPLICATE_INFO_PARAMETER; passing the same state twice makes creator and owner
	 * unchanged, so only newDuplicate is set.
	 */
	public void addNewDuplicates(IWorkItemReferences workItemReferences, IWorkItemCommon workItemCommon,
			IProgressMonitor monitor) throws TeamRepositoryException {
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		if (workItemCommonTasks.hasNewDuplicateLink(workItemReferences)) {
			List<IReference> references = workItemReferences
					.getCreatedReferences(WorkItemEndPoints.DUPLICATE_WORK_ITEM);
			List<IWorkItem> newDuplicates = workItemCommonTasks.getWorkItemsFromReferences(references,
					workItemCommon.getAuditableCommon(), monitor);
			for (IWorkItem dup : newDuplicates) {
				final WorkItemChangeInfo dupInfo = new WorkItemChangeInfo(dup, dup, true,
						CHANGE_DUPLICATE_INFO_PARAMETER);
				changedDuplicates.add(dupInfo);
			}
		}
	}

	/**
	 * Any new parent or child link marks both parent flags, without checking whose creator or
	 * owner differs.
	 */
	public void addNewParentChild(IWorkItemReferences workItemReferences, IWorkItemCommon workItemCommon,
			IProgressMonitor monitor) throws TeamRepositoryException {
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		if (workItemCommonTasks.hasNewParentLink(workItemReferences)
				|| workItemCommonTasks.hasNewChildLink(workItemReferences)) {
			parentCreatorChanged = true;
			parentOwnerChanged = true;
		}
	}

	public void addChangedDuplicate(final WorkItemChangeInfo workItemChangeInfo) {
		changedDuplicates.add(workItemChangeInfo);
	}

	/**
	 * Builds the full record for one save: state comparison, then string parameters, new
	 * duplicates, new parent or child links, then the other saves in the same operation.
	 */
	public static WorkItemChangeInfo getWorkItemChangeInfo(final ISaveParameter saveParameter,
			final IWorkItemCommon workItemCommon, final IProgressMonitor monitor, final String changeType)
					throws TeamRepositoryException {
		final WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		final IWorkItem savedWorkItem = (IWorkItem) saveParameter.getNewState();
		// newDuplicate here comes from a new duplicate-of link on the saved item, separate from
		// the duplicate links handled by addNewDuplicates.
		final boolean isNewDuplicate = workItemCommonTasks.hasNewDuplicateOfLink(saveParameter.getNewReferences());
		final WorkItemChangeInfo changeInfo = new WorkItemChangeInfo(savedWorkItem,
				(IWorkItem) saveParameter.getOldState(), isNewDuplicate, changeType);
		changeInfo.addChangeInfoParameters(saveParameter, workItemCommon);
		changeInfo.addNewDuplicates(saveParameter.getNewReferences(), workItemCommon, monitor);
		changeInfo.addNewParentChild(saveParameter.getNewReferences(), workItemCommon, monitor);

		final List<ISaveParameter> allSaveParameters = saveParameter.getSaveOperationParameter().getSaveParameters();
		// The operation's list of saves may include saveParameter itself, so each entry is checked
		// against the saved item by id.
		for (final ISaveParameter additionalSaveParameter : allSaveParameters) {
			if (workItemCommonTasks.hasDuplicateOfLink(additionalSaveParameter.getNewReferences(), null,
					workItemCommon.getAuditableCommon(), monitor)) {
				final IWorkItem duplicateOfWI = workItemCommonTasks.getDuplicateOfWorkItem(
						additionalSaveParameter.getNewReferences(), workItemCommon.getAuditableCommon(), monitor);
				// A save whose duplicate-of target is this item is built recursively as a
				// duplicate record and nested here.
				if (duplicateOfWI.sameItemId(savedWorkItem)) {
					final WorkItemChangeInfo dupInfo = getWorkItemChangeInfo(additionalSaveParameter, workItemCommon,
							monitor, CHANGE_DUPLICATE_INFO_PARAMETER);
					changeInfo.addChangedDuplicate(dupInfo);
				}
			}

			// get parent change data
			if (additionalSaveParameter.getNewReferences().hasReferences(WorkItemEndPoints.PARENT_WORK_ITEM)) {
				// A save in the same operation whose parent link points to this work item may carry
				// parent change strings, so its parameters are merged into this item.
				final List<IWorkItem> parents = workItemCommonTasks.getWorkItemsFromReferences(
						additionalSaveParameter.getNewReferences().getReferences(WorkItemEndPoints.PARENT_WORK_ITEM),
						workItemCommon.getAuditableCommon(), monitor);
				for (final IWorkItem parent : parents) {
					// Null entries from the reference lookup are skipped.
					if (parent != null && parent.sameItemId(savedWorkItem)) {
						// One match is enough; break stops the same parameters from being merged
						// twice.
						changeInfo.addChangeInfoParameters(additionalSaveParameter, workItemCommon);
						break;
					}
				}
			}
		}
		return changeInfo;
	}
}
