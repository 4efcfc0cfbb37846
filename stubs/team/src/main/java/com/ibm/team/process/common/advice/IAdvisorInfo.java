// Stand-in for com.ibm.team.process.common.advice.IAdvisorInfo (work-item server API): an info an advisor reports.
// It is an IReportInfo: RequireChangeSetLinkAdvisor assigns an IAdvisorInfo to an IReportInfo variable.
package com.ibm.team.process.common.advice;

public interface IAdvisorInfo extends IReportInfo {
	/** Extra data for the client, such as a serialized XML document. */
	void setData(String data);
}
