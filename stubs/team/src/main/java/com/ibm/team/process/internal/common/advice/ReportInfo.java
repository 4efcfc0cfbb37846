// Stand-in for com.ibm.team.process.internal.common.advice.ReportInfo (work-item server API): the info class behind IReportInfo.
package com.ibm.team.process.internal.common.advice;

import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.repository.common.IItemHandle;

public class ReportInfo implements IAdvisorInfo {

	private final String summary;
	private String description;
	private final String id;
	private int severity;
	private IItemHandle problemObject;
	private String data;

	public ReportInfo(String summary, String description, String id, int severity) {
		this.summary = summary;
		this.description = description;
		this.id = id;
		this.severity = severity;
	}

	public String getSummary() {
		return summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public IItemHandle getProblemObject() {
		return problemObject;
	}

	public void setProblemObject(IItemHandle problemObject) {
		this.problemObject = problemObject;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return severity + " " + summary + ": " + description;
	}
}
