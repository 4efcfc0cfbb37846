// Stand-in for com.ibm.team.process.service.IProcessServerService (work-item server API).
package com.ibm.team.process.service;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface IProcessServerService {
	IServerProcess getServerProcess(IProcessArea processArea) throws TeamRepositoryException;
}
