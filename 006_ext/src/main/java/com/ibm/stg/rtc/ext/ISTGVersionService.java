package com.ibm.stg.rtc.ext;

import com.ibm.team.repository.common.transport.ITeamRestService;

/**
 * Interface which extends ITeamRestService for the STGVersionService REST service.
 *
 */
public interface ISTGVersionService extends ITeamRestService
{

}
