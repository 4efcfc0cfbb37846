// Stand-in for com.ibm.team.process.common.advice.IAdvisorInfoCollector (work-item server API): gathers an advisor's infos.
package com.ibm.team.process.common.advice;

public interface IAdvisorInfoCollector {
	/** A problem (severity ERROR) under the given id. */
	IAdvisorInfo createProblemInfo(String summary, String description, String id);

	/** A problem (severity ERROR) carrying an exception. */
	IAdvisorInfo createExceptionInfo(String summary, Throwable exception);

	void addInfo(IReportInfo info);
}
