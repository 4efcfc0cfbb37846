package com.ibm.stg.rtc.ext.participants;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationParticipant;
import com.ibm.team.process.common.advice.runtime.IParticipantInfoCollector;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.scm.common.process.SaveClosedChangeSetOperationData;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.WorkflowUtil;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/** Allows user to configure a follow on work item action that can be initiated when a change set
 * is associated to the work item, while the work item is in a certain state.
 *
 */
public class WIActionOnChangeSetAssociation extends AbstractService implements IOperationParticipant{

	private static final String TAG_WORKITEM_ACTION		= "workItemAction"; 		//$NON-NLS-1$

	/** Participant id, must match the id in the participants configuration xml file. */
	public static final String ID = "com.ibm.stg.rtc.ext.participants.WIActionOnChangeSetAssociation"; 		//$NON-NLS-1$

	/** Gets Work Item Action Follow On objects from the participant configuration and performs them as appropriate */
	@Override
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement participantConfig,
			IParticipantInfoCollector collector, IProgressMonitor monitor)
					throws TeamRepositoryException {
		//If this operation data is not SaveClosedChangeSetOperationData, exit the method
		if ( !(operation.getOperationData() instanceof SaveClosedChangeSetOperationData)) return;
		// The link list is only meaningful for closed change set saves that add links; other
		// change types return early.
		SaveClosedChangeSetOperationData operationData = (SaveClosedChangeSetOperationData) operation.getOperationData();
		//if the change to the change set is not adding a link, then exit
		if ( operationData.getChangeType() != SaveClosedChangeSetOperationData.ChangeType.ADD_LINK ) return;
		//get whether warnings should be shown
		boolean showWarnings = ConfigurationHelper.getBooleanTagValue(participantConfig, "showWarnings");
		//Build list of linked work items to be looked at for follow on action execution
		List<IWorkItemHandle> workItemHandles = new ArrayList<IWorkItemHandle>();
		// Links that are not work item handles, such as other artifacts, are ignored.
		for ( Iterator<?> it = operationData.getLinks().iterator(); it.hasNext();) {
			IAuditableHandle auditableHandle = (IAuditableHandle) it.next();
			if ( auditableHandle instanceof IWorkItemHandle ){
				workItemHandles.add((IWorkItemHandle)auditableHandle);
			}
		}
		//Get necessary services: repository service, workitem service
		IRepositoryItemService itemService = (IRepositoryItemService) getService(IRepositoryItemService.class);
		IWorkItemCommon workItemCommon = (IWorkItemCommon) getService(IWorkItemCommon.class);
		//Fetch the Work Items
		IItem[] workItems = itemService.fetchItems(workItemHandles.toArray(new IWorkItemHandle[0]), null);

		//Loop through work items and look for configured follow on actions
		for (int i = 0; i < workItems.length; i++) {
			// fetchItems keeps the order of the handle array, so each entry lines up with the work
			// item handle at the same index.
			IWorkItem workItem = (IWorkItem)workItems[i];
			//Get Workflow Information
			IWorkflowInfo workflowInfo = workItemCommon.findWorkflowInfo(workItem, monitor);
			//Get the configured action identifier
			Identifier<IWorkflowAction> action = null;
			try{
				// A configuration error is reported as a warning for this work item and processing
				// moves on to the next one.
				action = getConfiguredAction(participantConfig, workItem, workflowInfo);
			}catch(Exception ex){
				IReportInfo info = collector.createInfo("Invalid Configuration", ex.getMessage()); //$NON-NLS-1$
				info.setSeverity(2);
				collector.addInfo(info);
			}
			// A null action means no follow-up is configured for the item's type and state, so the
			// item is skipped silently.
			if(action == null) {
				continue;
			}
			IWorkItemServer workItemServer = (IWorkItemServer) getService(IWorkItemServer.class);
			// The action runs only when the workflow allows it from the current state; otherwise
			// saving with it would be rejected.
			if(WorkflowUtil.validState(workflowInfo, workItem,action.getStringIdentifier())){
				IWorkItem workItemWorkingCopy = (IWorkItem) workItem.getWorkingCopy();
				//Perform the action on the work item
				try{
					// Passing the action id to saveWorkItem2 makes the save perform the workflow
					// transition.
					workItemServer.saveWorkItem2(workItemWorkingCopy, null, action.getStringIdentifier());
				}catch(TeamOperationCanceledException ex){
					RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
					IReportInfo info = collector.createInfo("Follow-up action failed",  //$NON-NLS-1$
							"The follow-up action could not '" //$NON-NLS-1$
							+ workflowInfo.getActionName(action) + "' work item "  //$NON-NLS-1$
							+ workItem.getId() + " because a precondition failed with the following message: \n" + repoCommon.getFirstErrorDescription(ex) ); //$NON-NLS-1$
					info.setProblemObject(workItem.getItemHandle());
					info.setSeverity(2);
					collector.addInfo(info);
				}
			}else{
				//Log error for not being able to execute action as it is not valid from the Work Item's state
				if (showWarnings){
					WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
					IReportInfo info = collector.createInfo("Follow-up action failed", //$NON-NLS-1$
							"The follow-up action could not '" //$NON-NLS-1$
							+ workflowInfo.getActionName(action) + "' work item " //$NON-NLS-1$
							+ workItem.getId() + " because it is not a valid action for the " //$NON-NLS-1$
							+ workItemCommonTasks.getStateName(workItem, workItemCommon, monitor) + " state." ); //$NON-NLS-1$
					info.setSeverity(2);
					collector.addInfo(info);
				}
			}

		}
	}

	/** Gets follow on Work Item Action configured in the participant
	 * @param participantConfig Participant Configuration
	 * @param workItem
	 * @param workflowInfo Work item workflow object
	 * @return Identifier<IWorkflowAction> action identifier
	 * @throws IllegalStateException
	 * @throws TeamRepositoryException
	 */
	private Identifier<IWorkflowAction> getConfiguredAction(IProcessConfigurationElement participantConfig, IWorkItem workItem, IWorkflowInfo workflowInfo) throws IllegalStateException, TeamRepositoryException {

		//Get work item state id
		String stateId = workItem.getState2().getStringIdentifier();
		//Convert a legacy state id to the 's' prefixed form
		stateId = ConfigurationHelper.convertLegacyId(stateId, 's');

		// No state element for the item's type and state means nothing is configured, which is not
		// an error.
		IProcessConfigurationElement stateElement = ConfigurationHelper.getWIStateConfiguration(participantConfig, workItem.getWorkItemType(), stateId);
		if(stateElement == null) return null;

		List<String> actionList = ConfigurationHelper.getChildrenTagIds(stateElement, TAG_WORKITEM_ACTION);
		// Exactly one workItemAction element is allowed per state; zero or several raise
		// IllegalStateException, which run reports as invalid configuration.
		if(actionList == null || actionList.size() == 0){
			throw new IllegalStateException("The follow-up action could not be run because its xml configuration must " //$NON-NLS-1$
					+ "contain a <" + TAG_WORKITEM_ACTION + "> element for the <workItemState id=\"" + stateId  //$NON-NLS-1$ //$NON-NLS-2$
					+ "\"> element." ); //$NON-NLS-1$
		}else if (actionList.size() > 1){
			throw new IllegalStateException("The follow-up action could not be run because its xml configuration has " //$NON-NLS-1$
					+ "multiple <" + TAG_WORKITEM_ACTION + "> elements for the <workItemState id=\"" + stateId + "\"> element." ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		String action = actionList.get(0);

		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		// The configured action string is turned into a workflow action identifier in the context
		// of this item's workflow.
		Identifier<IWorkflowAction> actionId = workItemCommonTasks.getActionIdentifierFromString(workflowInfo, action);

		return actionId;
	}

}
