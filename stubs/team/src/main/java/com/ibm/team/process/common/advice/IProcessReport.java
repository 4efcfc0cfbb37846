// Stand-in for com.ibm.team.process.common.advice.IProcessReport (work-item server API): infos of an operation, with nested reports.
package com.ibm.team.process.common.advice;

public interface IProcessReport {
	int OK = 0;
	int WARNING = 2;
	int ERROR = 4;

	int getSeverity();

	IReportInfo[] getInfos();

	IProcessReport[] getNestedReports();
}
