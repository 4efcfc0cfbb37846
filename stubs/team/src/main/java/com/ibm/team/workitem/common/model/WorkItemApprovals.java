// Stand-in for com.ibm.team.workitem.common.model.WorkItemApprovals (work-item server API): the registry of approval types and approval states.
package com.ibm.team.workitem.common.model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WorkItemApprovals {

	private static final Map<String, ApprovalType> TYPES = new LinkedHashMap<String, ApprovalType>();
	private static final Map<String, ApprovalState> STATES = new LinkedHashMap<String, ApprovalState>();

	private WorkItemApprovals() {
	}

	/** Host side: registers an approval type the repository knows. */
	public static synchronized ApprovalType addType(String identifier, String displayName) {
		ApprovalType type = new ApprovalType(identifier, displayName);
		TYPES.put(identifier, type);
		return type;
	}

	/** Host side: registers an approval state the repository knows. */
	public static synchronized ApprovalState addState(String identifier, String displayName) {
		ApprovalState state = new ApprovalState(identifier, displayName);
		STATES.put(identifier, state);
		return state;
	}

	/** The registered type of that id, or null. */
	public static synchronized ApprovalType getType(String identifier) {
		return TYPES.get(identifier);
	}

	public static synchronized Collection<ApprovalType> getTypes() {
		return Collections.unmodifiableCollection(TYPES.values());
	}

	/** The registered state of that id, or null. */
	public static synchronized ApprovalState getState(String identifier) {
		return STATES.get(identifier);
	}

	public static synchronized Collection<ApprovalState> getStates() {
		return Collections.unmodifiableCollection(STATES.values());
	}

	public static final class ApprovalType {
		private final String identifier;
		private final String displayName;

		ApprovalType(String identifier, String displayName) {
			this.identifier = identifier;
			this.displayName = displayName;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getDisplayName() {
			return displayName;
		}
	}

	public static final class ApprovalState {
		private final String identifier;
		private final String displayName;

		ApprovalState(String identifier, String displayName) {
			this.identifier = identifier;
			this.displayName = displayName;
		}

		public String getIdentifier() {
			return identifier;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
}
