// Stand-in for com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector (work-item server API): gathers a participant's infos.
package com.ibm.team.process.common.advice.runtime;

import com.ibm.team.process.common.advice.IReportInfo;

public interface IParticipantInfoCollector {
	/** An info of severity OK; the caller may raise it. */
	IReportInfo createInfo(String summary, String description);

	void addInfo(IReportInfo info);
}
