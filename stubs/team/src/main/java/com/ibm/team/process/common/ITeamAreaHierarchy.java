// Stand-in for com.ibm.team.process.common.ITeamAreaHierarchy (work-item server API): the parent links between the team areas of a project area.
package com.ibm.team.process.common;

public interface ITeamAreaHierarchy {
	/** The parent team area, or null for a top-level team area. */
	ITeamAreaHandle getParent(ITeamAreaHandle teamArea);
}
