// Stand-in for com.ibm.team.process.common.ITeamAreaHandle (work-item server API).
package com.ibm.team.process.common;

public interface ITeamAreaHandle extends IProcessAreaHandle {
}
