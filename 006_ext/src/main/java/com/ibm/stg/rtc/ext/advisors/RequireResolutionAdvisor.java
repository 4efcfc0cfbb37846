package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.workflow.WorkflowInfo;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 *  This advisor will require the resolution to be set when saving, when the resolution
 *  is the 'unassigned' one 
 *
 */
public class RequireResolutionAdvisor extends AbstractService implements IOperationAdvisor {
	private static final String TAG_UNASSIGNED_RESOLUTION = "unassignedResolution";
	private static final String ATTR_ID = "id";
	
	private static final String ID = "com.ibm.stg.rtc.ext.advisors.RequireResolutionAdvisor";
/**
 * The main method as is required by the advisor interface
 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {

		WorkItemCommonTasks wiTasks = new WorkItemCommonTasks();	

		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;

		/* Make sure this is a work item being updated. */
        Object tempObj = operation.getOperationData();
		if (wiTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
			tempObj = saveParameter.getNewState();
			if (wiTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem) tempObj;
			} else {
				return;
			}
		} else {
			return;
		}

		/* Make sure this is an action being performed */
		if (saveParameter.getWorkflowAction() == null) {
			return;
		}

		/* Is the work item state such that we should process the action?  */
		List<String> states = 
			ConfigurationHelper.getWIStatesConfigured(advisorConfiguration,
														newWorkItemState.getWorkItemType());
		// A null list means this work item type is not configured, so it is skipped. An empty
		// list, by contrast, applies the check in every state.
		if (states == null) {
			return;
		}
		// an empty list of configured states means every state is checked
		if (states.size() > 0) {
			// The state is compared through its string identifier, so configured states must use
			// that same identifier form.
			if ( !states.contains(newWorkItemState.getState2().getStringIdentifier())) {
				return;
			}
		}
		

		IProcessConfigurationElement workItemTypeElement = 
			ConfigurationHelper.getWITypeConfiguration(advisorConfiguration,
					newWorkItemState.getWorkItemType());

		// The unassigned resolution id comes from the work item type's configuration element. That
		// element is not null-checked here, even though a null states list above already returns
		// early.
		String unassignedResolution = getUnassignedResolution(workItemTypeElement);
		
		if (unassignedResolution == null) {
			IReportInfo info = collector.createProblemInfo("Invalid Configuration", "The unassigned resolution was not found or is invalid", ID);
			// The severity is raised from the default to mark the configuration as invalid; this
			// report carries no problem object.
			info.setSeverity(IProcessReport.WARNING);
			collector.addInfo(info);
			return;
		}
		
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

		/* If there is no resolution available in the action, just return */
		IWorkflowInfo workflowInfo = 
			workItemCommon.findWorkflowInfo(newWorkItemState, monitor);
		// When the action offers no resolutions, none can be chosen, so requiring one would block
		// the save for nothing.
		Identifier[] ids = workflowInfo.getResolutionIds(Identifier.create(IWorkflowAction.class, saveParameter.getWorkflowAction()));
		if (ids.length == 0) {
			return;
		}

		/* Grab resolution from current state */
		Identifier<IResolution> resolutionId = newWorkItemState.getResolution2();
		String currentResolution = (resolutionId == null) ? null : resolutionId.getStringIdentifier();

		// equals is called on the configured id, which is non-null at this point, so a null
		// current resolution never matches and passes.
		if (unassignedResolution.equals(currentResolution)) {
			String unassignedName = workItemCommon.findWorkflowInfo(newWorkItemState, monitor).
			getResolutionName(Identifier
					.create(IResolution.class, currentResolution));
			IReportInfo info = collector.createProblemInfo("Resolution must be set", "The resolution must be set to something other than " + unassignedName, ID);
			info.setProblemObject(newWorkItemState.getItemHandle());
			collector.addInfo(info);
		}
	}

	
	
	/**
	 * Returns the id attribute of the first unassignedResolution child, or null when there is
	 * none. stripOffPrefix brings the configured id into the same form as the work item's
	 * resolution identifier.
	 */
	private String getUnassignedResolution(IProcessConfigurationElement configuration) {
		IProcessConfigurationElement children[];
		children = configuration.getChildren();
		for (IProcessConfigurationElement child: children) {
			if (TAG_UNASSIGNED_RESOLUTION.equals(child.getName())) {
				String resolutionId = child.getAttribute(ATTR_ID);
				// strip the 'r' prefix from the configured resolution id
				return WorkflowInfo.stripOffPrefix(resolutionId, 'r');
			}
		}
		return null;		
	}
}
