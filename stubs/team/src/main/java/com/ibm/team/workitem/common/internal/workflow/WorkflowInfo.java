// Stand-in for com.ibm.team.workitem.common.internal.workflow.WorkflowInfo (work-item server API).
package com.ibm.team.workitem.common.internal.workflow;

public final class WorkflowInfo {
	private WorkflowInfo() {
	}

	/**
	 * Numeric workflow ids are written with a one-letter prefix in process XML ("s3" for state 3,
	 * "r2" for resolution 2); this returns the id without it. Other ids, and null, come back as
	 * they are.
	 */
	public static String stripOffPrefix(String id, char prefix) {
		if (id == null || id.length() < 2 || id.charAt(0) != prefix)
			return id;
		for (int i = 1; i < id.length(); i++) {
			if (!Character.isDigit(id.charAt(i)))
				return id;
		}
		return id.substring(1);
	}
}
