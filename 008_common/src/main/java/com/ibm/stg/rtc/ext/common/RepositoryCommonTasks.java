/*
 * Reads and rewrites the process report carried by a canceled team operation. Both report paths
 * walk the report tree depth-first. getFirstErrorDescription looks for the first ERROR info,
 * checking a report's own infos before its nested reports. suppressAllErrors downgrades every
 * non-OK info to OK, stamping the caller's name into the description, then recomputes severities
 * bottom-up. itemsEqual is a separate comparison that treats item handles as equal when they share
 * an item id.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.internal.common.advice.ReportInfo;
import com.ibm.team.process.internal.common.advice.impl.ProcessReportImpl;
import com.ibm.team.repository.common.IItemHandle;

/**
 * Methods that could be used by any type of RTC Element
 */
public class RepositoryCommonTasks  {
	
	
	
	public String getFirstErrorDescription(TeamOperationCanceledException ex) {
		String errDescription = null;
		try {
			IProcessReport report = ex.getReport();
			IReportInfo error = findFirstError(report);
			// When the report holds no error, findFirstError returns null, and the resulting
			// NullPointerException is swallowed below, leaving the description null.
			errDescription = error.getDescription();
		}
		catch(Exception exIgnored) {
		}
		
		//fall back to exception message if we couldn't get report args
		if (errDescription == null) {
			errDescription = ex.getMessage();
		}
		
		return errDescription;
	}

	 
	public void suppressAllErrors(String callerName, TeamOperationCanceledException ex) {
		// Changes the exception's report in place; callers see the effect only through that
		// report.
		setAllInfosToOK(ex.getReport(), callerName);
	}
	
	
	//---------------------------------------------
	//PRIVATE METHODS
	//---------------------------------------------
	
	private IReportInfo findFirstError(IProcessReport report) {
		// Own infos are scanned before nested reports, so an error at this level wins over any
		// deeper one; null comes back when the whole subtree has none.
		IReportInfo[] infos = report.getInfos();
		for(int i = 0; i < infos.length; i++) {
			IReportInfo info = infos[i];
			if(info.getSeverity() == IProcessReport.ERROR) {
				return info;
			}
		}
		
		IProcessReport[] nestedReports = report.getNestedReports();
		for(int i = 0; i < nestedReports.length; i++) {
			IReportInfo error = findFirstError(nestedReports[i]);
			if(error != null) return error;
		}
		return null;
	}
	
	private void setAllInfosToOK(IProcessReport report, String callerName) {
		boolean recomputeSeverity = false;
		IReportInfo[] infos = report.getInfos();
		for(int i = 0; i < infos.length; i++) {
			IReportInfo info = infos[i];
			// Example: a WARNING info suppressed by caller X gets the text "***This status has
			// been modified from WARNING to OK by X***" and a blank line before its old
			// description; the casts rely on the internal report implementations.
			if(info.getSeverity() != IProcessReport.OK) {
				((ReportInfo) info).setDescription("***This status has been modified from " + getReportStatusString(info.getSeverity()) + 
						" to " + getReportStatusString(IProcessReport.OK) + " by " + callerName + "***\n\n" + info.getDescription());
				info.setSeverity(IProcessReport.OK);
				recomputeSeverity = true;
			}
		}
		
		IProcessReport[] nestedReports = report.getNestedReports();
		for(int i = 0; i < nestedReports.length; i++) {
			// Nested reports are handled first so their severities are settled before this report
			// recomputes its own.
			setAllInfosToOK(nestedReports[i], callerName);
		}
		
		// Recomputed when an info changed or nested reports were handled, so the report's overall
		// severity matches its now-OK infos and nested reports.
		if(recomputeSeverity || nestedReports.length > 0) {
			((ProcessReportImpl) report).recomputeSeverity();
		}
	}
	
	private String getReportStatusString(int severity) {
    	  switch(severity) {
	    	  case IProcessReport.OK :
	    	    	return "OK";
	    	  case IProcessReport.WARNING :
	    	    	return "WARNING";
	    	  case IProcessReport.ERROR :
	    	    	return "ERROR";
	    	  // Any severity other than the three known constants is labeled Unknown in the
	    	  // stamped description.
	    	  default:
	    	    	return "Unknown";
    	  }
    }
    
	/**
	 * Identical references, including two nulls, are equal; exactly one null is unequal; two item
	 * handles compare by item id alone; anything else falls back to equals.
	 */
	public static boolean itemsEqual(Object o1, Object o2) {
		if (o1 == o2)
			return true;
		else if (o1 == null || o2 == null)
			return false;
		else if (o1 instanceof IItemHandle && o2 instanceof IItemHandle)
			return ((IItemHandle)o1).sameItemId((IItemHandle)o2);
		else
			return o1.equals(o2);
	}    
}
