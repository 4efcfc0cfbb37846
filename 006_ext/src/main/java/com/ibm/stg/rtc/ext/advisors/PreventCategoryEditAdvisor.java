/*
 * Reports a permission problem when a category is created, or when a save changes an existing
 * category's name, plain-text description, archived flag or parent. run acts only on saves whose
 * new state is a category. A missing old state counts as a create, while an old state of another
 * non-null type ends the check. Each detected change adds its own report, so one edit can yield up
 * to four; no other category fields are compared.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.CategoryId;
import com.ibm.team.workitem.common.model.ICategory;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventCategoryEditAdvisor extends AbstractService implements IOperationAdvisor {
	
	/**
	 * Identifier passed with every report this advisor creates.
	 */
	private final static String ID = "com.ibm.stg.rtc.ext.advisors.PreventCategoryEditAdvisor";

    public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
        
    	WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
    	
        ICategory newCategoryState = null;
        ICategory oldCategoryState = null;
        ISaveParameter saveParameter = null;
        
        Object tempObj = operation.getOperationData();
        if (!workItemCommonTasks.isSaveParamterType(tempObj))
        {
        	return;
        }
        
        saveParameter = (ISaveParameter)tempObj;
        tempObj = saveParameter.getNewState();
        // Saves of anything other than a category are ignored.
        if (!(tempObj instanceof ICategory))
        {
        	return;
        }
        newCategoryState = (ICategory)tempObj;
        tempObj = saveParameter.getOldState();
        if (tempObj instanceof ICategory) {
        	oldCategoryState = (ICategory) tempObj;
        }
        else if (tempObj != null) {
        	return;
        }
        else {
        	oldCategoryState = null;
        }
        
        // No old state means the category is being created, which is refused outright and no field
        // comparison is done.
        if (oldCategoryState == null) {
		    IReportInfo info = collector.createProblemInfo("Permission Denied", "To create categories you must submit an ITHelp Defect. Please see https://wiki.example/RTC_FAQ#whynotcreate for more information.", ID);
		    info.setProblemObject(newCategoryState.getItemHandle());
		    collector.addInfo(info);
        }
        else {
        	// Names are compared exactly, so a change in letter case alone is reported.
        	if (!oldCategoryState.getName().equals(newCategoryState.getName())) {
        	    IReportInfo info = collector.createProblemInfo("Permission Denied", "To rename categories you must submit an ITHelp Defect. Please see https://wiki.example/RTC_FAQ#whynotcreate for more information.", ID);
        	    info.setProblemObject(newCategoryState.getItemHandle());
        	    collector.addInfo(info);
        	}
        	// Descriptions are compared by their plain-text form, so only changes visible in that
        	// form are reported.
        	if (!oldCategoryState.getHTMLDescription().getPlainText().equals(newCategoryState.getHTMLDescription().getPlainText())) {
        		IReportInfo info = collector.createProblemInfo("Permission Denied", "To edit category descriptions you must submit an ITHelp Defect. Please see https://wiki.example/RTC_FAQ#whynotcreate for more information.", ID);
        	    info.setProblemObject(newCategoryState.getItemHandle());
        	    collector.addInfo(info);
        	}
        	// Both archiving and unarchiving count as a change.
        	if (oldCategoryState.isArchived() != newCategoryState.isArchived()) {
        		IReportInfo info = collector.createProblemInfo("Permission Denied", "To archive or unarchive categories you must submit an ITHelp Defect. Please see https://wiki.example/RTC_FAQ#whynotcreate for more information.", ID);
        	    info.setProblemObject(newCategoryState.getItemHandle());
        	    collector.addInfo(info);
        	}
        	
        	CategoryId oldParent = oldCategoryState.getParentId2();
        	CategoryId newParent = newCategoryState.getParentId2();
        	boolean hierarchyChanged = false;
        	// A null old parent is handled on its own because equals cannot be called on it; null
        	// to null is no change, and any other pair is compared with equals.
        	if (oldParent == null) {
        		if (newParent != null)
        			hierarchyChanged = true;
        	}
        	else if (!oldParent.equals(newParent)) {
        		hierarchyChanged = true;
        	}
        	if (hierarchyChanged) {
        		IReportInfo info = collector.createProblemInfo("Permission Denied", "To edit the category hierarchy you must submit an ITHelp Defect. Please see https://wiki.example/RTC_FAQ#whynotcreate for more information.", ID);
        	    info.setProblemObject(newCategoryState.getItemHandle());
        	    collector.addInfo(info);
        	}
        		
    	}
        
    }
}
