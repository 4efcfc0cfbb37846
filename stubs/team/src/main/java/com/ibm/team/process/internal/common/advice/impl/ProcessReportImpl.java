// Stand-in for com.ibm.team.process.internal.common.advice.impl.ProcessReportImpl (work-item server API):
// the report of one operation; it is also the collector its advisors and participants add infos to.
package com.ibm.team.process.internal.common.advice.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.process.internal.common.advice.ReportInfo;

public class ProcessReportImpl implements IProcessReport, IAdvisorInfoCollector, IParticipantInfoCollector {

	private final List<IReportInfo> infos = new ArrayList<IReportInfo>();
	private final List<IProcessReport> nestedReports = new ArrayList<IProcessReport>();
	private int severity = OK;

	public IAdvisorInfo createProblemInfo(String summary, String description, String id) {
		return new ReportInfo(summary, description, id, ERROR);
	}

	public IAdvisorInfo createExceptionInfo(String summary, Throwable exception) {
		return new ReportInfo(summary, String.valueOf(exception), null, ERROR);
	}

	public IReportInfo createInfo(String summary, String description) {
		return new ReportInfo(summary, description, null, OK);
	}

	public void addInfo(IReportInfo info) {
		infos.add(info);
		severity = Math.max(severity, info.getSeverity());
	}

	public void addNestedReport(IProcessReport report) {
		nestedReports.add(report);
		severity = Math.max(severity, report.getSeverity());
	}

	public int getSeverity() {
		return severity;
	}

	public IReportInfo[] getInfos() {
		return infos.toArray(new IReportInfo[infos.size()]);
	}

	public IProcessReport[] getNestedReports() {
		return nestedReports.toArray(new IProcessReport[nestedReports.size()]);
	}

	/** Sets the severity again to the highest of the infos and nested reports. */
	public void recomputeSeverity() {
		int s = OK;
		for (IReportInfo info : infos)
			s = Math.max(s, info.getSeverity());
		for (IProcessReport report : nestedReports)
			s = Math.max(s, report.getSeverity());
		severity = s;
	}
}
