/*
 * Reports a problem when a closed change set is linked to a work item whose type, and optionally
 * state, are listed in the advisor configuration. run acts only on
 * SaveClosedChangeSetOperationData whose change type is ADD_LINK. It collects the work item
 * handles among the links and fetches them in one call. Each fetched item then gets the configured
 * states for its type from ConfigurationHelper: a null list leaves the type unchecked, an empty
 * list covers every state, and otherwise only the listed state ids match. Each match adds one
 * problem naming the type and state by display name.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.process.SaveClosedChangeSetOperationData;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventChangeSetAdvisor extends AbstractService implements IOperationAdvisor {

	/**
	 * Identifier attached to every problem this advisor reports.
	 */
	public static final String ID = "com.ibm.stg.rtc.ext.advisors.PreventChangeSetAdvisor";
	
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		if (!(operation.getOperationData() instanceof SaveClosedChangeSetOperationData)){
			return;
		}
		SaveClosedChangeSetOperationData operationData = (SaveClosedChangeSetOperationData) operation.getOperationData();
		// Only link additions are checked here; link removals are left to
		// PreventChangeSetRemovalAdvisor.
		if (operationData.getChangeType() != SaveClosedChangeSetOperationData.ChangeType.ADD_LINK){
			return;
		}

		List<IWorkItemHandle> workItemHandles = new ArrayList<IWorkItemHandle>();
		// Links can point at other kinds of items, so only work item handles are kept for
		// fetching.
		Iterator iterator = operationData.getLinks().iterator();
		while (iterator.hasNext()) {
			IAuditableHandle auditableHandle = (IAuditableHandle) iterator
					.next();
			if (auditableHandle instanceof IWorkItemHandle) {
				workItemHandles.add((IWorkItemHandle) auditableHandle);
			}
		}

		IRepositoryItemService itemService = getService(IRepositoryItemService.class);
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		// All linked work items are fetched in one repository call; each result is then cast to
		// IWorkItem because only work item handles were requested.
		IItem []items = itemService.fetchItems(workItemHandles.toArray(new IWorkItemHandle[0]), null);
		
		for (int i = 0; i < items.length; i++) {
			IWorkItem workItem = (IWorkItem) items[i];
			List<String> states = ConfigurationHelper.getWIStatesConfigured(advisorConfiguration, workItem.getWorkItemType());
			// For example, a null list skips the item; an empty list flags it in any state; a list
			// holding "s3" flags it only while its state id is "s3".
			if (states == null){
				// don't apply to this type
				continue;
			}
			// no specific states?  Apply to all for this type
			// specific test for the states this property applies
			if (states.size() == 0 || states.contains(workItem.getState2().getStringIdentifier())){
				// get the work item type name
		    	IWorkItemType workItemType = workItemCommon.findWorkItemType(workItem.getProjectArea(),
		    			workItem.getWorkItemType(), monitor);
		    	String workItemTypeName;
		    	// If the type is not found, the raw type id is shown in the message instead of a
		    	// display name.
		    	if (workItemType != null){
		    		workItemTypeName = workItemType.getDisplayName();
		    	} else {
		    		workItemTypeName = workItem.getWorkItemType();
		    	}
		    	// get the work item state name
				IWorkflowInfo workflowInfo = workItemCommon.findWorkflowInfo(workItem, monitor);
				String stateName = null;
				// Without workflow info, or when the workflow has no name for the state, the raw
				// state id is used in the message.
				if (workflowInfo != null){
					stateName = workflowInfo.getStateName(workItem.getState2());
				}
				if (stateName == null){
					stateName = workItem.getState2().getStringIdentifier();
				}				
				// One problem is added per matching work item, so linking a change set to two
				// matching items yields two problems.
				IReportInfo info = collector.createProblemInfo("Change set not allowed", "Change sets are not allowed for " + workItemTypeName + " work items in the " + stateName + " state.", PreventChangeSetAdvisor.ID);
				info.setProblemObject(workItem.getItemHandle());
				collector.addInfo(info);
			}
		}
	}
}
