// Stand-in for com.ibm.team.scm.common.process.SaveClosedChangeSetOperationData (work-item server API):
// data of the operation adding or removing links of a completed change set.
package com.ibm.team.scm.common.process;

import java.util.Collection;

import com.ibm.team.scm.common.IChangeSetHandle;

public class SaveClosedChangeSetOperationData {

	public enum ChangeType {
		ADD_LINK, REMOVE_LINK
	}

	private final IChangeSetHandle changeSet;
	private final ChangeType changeType;
	private final Collection<?> links;

	public SaveClosedChangeSetOperationData(IChangeSetHandle changeSet, ChangeType changeType, Collection<?> links) {
		this.changeSet = changeSet;
		this.changeType = changeType;
		this.links = links;
	}

	public IChangeSetHandle getChangeSet() {
		return changeSet;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	/** The items linked or unlinked (work item handles). */
	public Collection<?> getLinks() {
		return links;
	}
}
