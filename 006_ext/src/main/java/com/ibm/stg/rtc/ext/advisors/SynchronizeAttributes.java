package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Advisor that updates a saved work item to the definition of its work item type,
 * so that the work item carries the attributes of that type.
 */
public class SynchronizeAttributes extends AbstractService implements IOperationAdvisor {

	/**
	 * Updates the saved work item to its work item type.
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {

		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;

		/* The operation data will be a parameter object of some kind */
		Object tempObj = operation.getOperationData();
		// Saves whose data is not a save parameter are left alone, so this advisor only ever acts
		// on work item saves.
		if (!workItemCommonTasks.isSaveParamterType(tempObj)) {
			return;
		}

		saveParameter = (ISaveParameter) tempObj;
		tempObj = saveParameter.getNewState();
		// Other item types can also be saved through the same operation; only work items are
		// updated to their type.
		if (!workItemCommonTasks.isIWorkItemType(tempObj)) {
			return;
		}

		newWorkItemState = (IWorkItem) tempObj;

		// The type is looked up in the work item's own project area, so it matches the definition
		// that area currently holds.
		IWorkItemType type =
		workItemCommon.findWorkItemType(newWorkItemState.getProjectArea(),
		newWorkItemState.getWorkItemType(), monitor);
		// This changes the new state in place, before it is stored, so the attributes of the type
		// are saved with this same save.
		workItemCommon.updateWorkItemType(newWorkItemState, type, null, monitor);

	}

}
