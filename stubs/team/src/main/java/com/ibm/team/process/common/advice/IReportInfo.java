// Stand-in for com.ibm.team.process.common.advice.IReportInfo (work-item server API): an info held in a process report.
package com.ibm.team.process.common.advice;

import com.ibm.team.repository.common.IItemHandle;

public interface IReportInfo {
	String getId();

	String getSummary();

	String getDescription();

	int getSeverity();

	void setSeverity(int severity);

	IItemHandle getProblemObject();

	void setProblemObject(IItemHandle problemObject);

	String getData();
}
