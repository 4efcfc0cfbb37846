/*
 * Reads and rewrites the process report carried by a TeamOperationCanceledException.
 * getFirstErrorDescription searches the report tree depth-first for the first severity-4 info and
 * returns its description. suppressAllErrors walks the same tree, setting every non-zero severity
 * to 0 and prefixing a note that names the caller. itemsEqual is an independent static helper that
 * compares two objects by item id when both are item handles.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.internal.common.advice.ReportInfo;
import com.ibm.team.process.internal.common.advice.impl.ProcessReportImpl;
import com.ibm.team.repository.common.IItemHandle;

public class RepositoryCommonTasks {

	/**
	 * Falls back to the exception message in two cases: when the lookup throws, for instance when
	 * findFirstError finds no error and returns null so getDescription fails, and when the error
	 * it found has a null description.
	 */
	public String getFirstErrorDescription(TeamOperationCanceledException e){
		IProcessReport report;
		String desc = null;
		try{
			report = e.getReport();
			IReportInfo error = findFirstError(report);
			desc = error.getDescription();
		} catch (Exception exception){
			desc = e.getMessage();
		}
		if(desc == null) desc = e.getMessage();
		return desc;
	}
	
	public void suppressAllErrors(String callerName, TeamOperationCanceledException e){
		setAllInfosToOK(e.getReport(), callerName);
	}
	
	/**
	 * Checks this report's own infos before descending, so a top-level error wins over nested
	 * ones. Nested reports are searched in array order, each recursively. Null means no info
	 * anywhere in the tree has severity 4.
	 */
	private IReportInfo findFirstError(IProcessReport report){
		IReportInfo[] infos = report.getInfos();
		for (int i = 0; i < infos.length; i++) {
			IReportInfo info = infos[i];
			// severity 4 is an error
			if(info.getSeverity() == 4)
				return info;
		}
		IProcessReport[] nestedReports = report.getNestedReports();
		for (int i = 0; i < nestedReports.length; i++) {
			IReportInfo error = findFirstError(nestedReports[i]);
			if(error != null)
				return error;
		}
		return null;
	}
	
	/**
	 * Recomputes this report's severity only if one of its own infos changed, but always recurses
	 * into every nested report.
	 */
	private void setAllInfosToOK(IProcessReport report, String callerName){
		IReportInfo[] infos = report.getInfos();
		boolean recompute = false;
		for (int i = 0; i < infos.length; i++) {
			IReportInfo info = infos[i];
			// severity 0 is OK
			if(info.getSeverity() != 0){
				((ReportInfo)info).setDescription("***This status has been modified from " 
						+ getReportStatusString(info.getSeverity()) + " to " + getReportStatusString(0)
						+ " by " + callerName + "***\n\n" + info.getDescription());
				info.setSeverity(0);
				recompute = true;
			}
		}
		if(recompute) ((ProcessReportImpl)report).recomputeSeverity();
		IProcessReport[] nestedReports = report.getNestedReports();
		for (int i = 0; i < nestedReports.length; i++) {
			setAllInfosToOK(nestedReports[i], callerName);
		}
	}
	
	/**
	 * Only 0, 2 and 4 have names; any other severity, such as 1, appears as "Unknown" in the
	 * suppression note.
	 */
	private String getReportStatusString(int status){
		switch (status) {
		case 4:
			return "ERROR";
		case 0:
			return "OK";
		case 2:
			return "WARNING";
		}
		return "Unknown";
	}
	
	/**
	 * Two handles count as equal when they point to the same item, even if they are different
	 * objects or states. Any other pair, including a handle paired with a non-handle, falls back
	 * to equals.
	 */
	public static boolean itemsEqual(Object o1, Object o2){
		if(o1 == o2) return true;
		if(o1 == null || o2 == null) return false;
		if((o1 instanceof IItemHandle) && (o2 instanceof IItemHandle)){
			return ((IItemHandle)o1).sameItemId((IItemHandle) o2);
		} else{
			return o1.equals(o2);
		}
	}
}
