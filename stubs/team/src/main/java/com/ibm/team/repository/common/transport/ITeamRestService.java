// Stand-in for com.ibm.team.repository.common.transport.ITeamRestService (work-item server API): marker of REST services.
package com.ibm.team.repository.common.transport;

public interface ITeamRestService {
}
