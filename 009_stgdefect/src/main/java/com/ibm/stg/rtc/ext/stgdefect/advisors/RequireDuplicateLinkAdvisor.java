package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.stgdefect.common.STGDefectCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 
 * Advisor on STG Defect save operation to determine if the STG Defect is missing a 'Duplicate Of'
 * link or has an invalid 'Duplicate Of' link depending on the resolution.
 * 
 */
public class RequireDuplicateLinkAdvisor extends AbstractService implements IOperationAdvisor {
  /**
   * Used as the source ID of every problem this advisor reports.
   */
  public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.RequireDuplicateLinkAdvisor";

  /**
   * Advisor on STG Defect save operation to determine if the STG Defect is missing a 'Duplicate Of'
   * link or has an invalid 'Duplicate Of' link depending on the resolution.
   */
  @Override
  public void run(AdvisableOperation operation, // IN information from the operation
      IProcessConfigurationElement advisorConfiguration, // IN information from the advisor
                                                         // configuration
      IAdvisorInfoCollector collector, // IN AND OUT IAdvisorInfo goes in, and then comes back out
                                       // with additional information in it
      IProgressMonitor monitor // IN progress monitor
      ) throws TeamRepositoryException {

    // Declare ISaveParameter, IWorkItem
    ISaveParameter saveParameter = null;
    // Get the IWorkItemCommon service
    IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
    // Set WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks;
    WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
    // Stays null unless both type checks below pass; the early returns keep later uses non-null.
    IWorkItem newWorkItemState = null;
    // Set Object tempObj equal to operationData from the save operation.
    Object tempObj = operation.getOperationData();
    // workItemCommonTasks verify tempObj's type.
    if (workItemCommonTasks.isSaveParamterType(tempObj)) {
      // Set ISaveParameter saveParameter. This gets previous and new state w/ references.
      saveParameter = (ISaveParameter) tempObj;
      // Set tempObj to new State
      tempObj = saveParameter.getNewState();
      // workItemCommonTasks verify tempObj is an IWorkItem
      if (workItemCommonTasks.isIWorkItemType(tempObj)) {

        // Set IWorkItem newWorkItemState to tempObj. This is a WI's new state that
        // is being saved.
        newWorkItemState = (IWorkItem) tempObj;
      } else {

        // If not an IWorkItem return.
        return;
      }
    } else {
      // If not a ISaveParameter return.
      return;
    }
    // Return nothing if the new work item is NOT a STG Defect
    // type.
    if (
        !newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.stgDefect")) {
      // Only STG Defects are checked; other work item types pass without any problem.
      return;
    }

    // Determine if the new resolution is 'duplicate'. This is the only
    // resolution that requires a 'Duplicate Of' link.
    boolean duplicateResolution = STGDefectCommonTasks.isResolutionDuplicate(newWorkItemState);

    // If the new resolution is duplicate
    // a 'Duplicate Of' link must exist
    if (duplicateResolution) {
      // This checks all new references, so a 'Duplicate Of' link already on the item, not only one
      // added in this save, satisfies the rule.
      boolean duplicateOfWIExists = workItemCommonTasks.hasDuplicateOfLink(saveParameter
          .getNewReferences(), null, workItemCommon.getAuditableCommon(), monitor);

      // Return a missing 'Duplicate Of' link advisor problem.
      if (!duplicateOfWIExists) {
        // Get work flow info in order to generate the UI name for the resolution.
        IWorkflowInfo wfInfo = workItemCommon.findWorkflowInfo(newWorkItemState, monitor);
        // The displayed name comes from this item's own workflow, so it matches what the user
        // selected.
        String name = wfInfo.getResolutionName(newWorkItemState.getResolution2());
        // Return a Missing 'duplicated of' link problem.
        IAdvisorInfo info = collector.createProblemInfo("'Duplicate Of' link required",
            "A 'Duplicate Of' link is required on STG Defect " + newWorkItemState.getId()
                + " because its resolution is marked '" + name + "'.",
            ID);
        // Set the object associated with the problem.
        info.setProblemObject(newWorkItemState.getItemHandle());
        // Return the problem.
        collector.addInfo(info);
        // A duplicate resolution makes the check below unreachable, so at most one problem is
        // reported.
        return;
      }
    }

    // If the new resolution is not duplicate
    // no 'Duplicate Of' link may be added on this save
    if (!duplicateResolution) {
      // Unlike the check above, only links being added in this save count; an existing link left
      // on a non-duplicate defect is not reported.
      boolean newDuplicateWIExists =
          workItemCommonTasks.hasNewDuplicateOfLink(saveParameter.getNewReferences());

      // Return an invalid duplicate of link problem.
      if (newDuplicateWIExists) {
        // Get work flow info in order to generate the UI name for the resolution.
        IWorkflowInfo wfInfo = workItemCommon.findWorkflowInfo(newWorkItemState, monitor);
        // The resolution here is not duplicate, so the duplicate resolution's name is looked up by
        // its fixed id to show which value is required.
        String name = wfInfo.getResolutionName(Identifier.create(IResolution.class,
            "com.ibm.stg.workflow.stgDefect.resolution.duplicate"));
        // Return and Invalid 'Duplicate Of' link problem.
        IAdvisorInfo info = collector.createProblemInfo("Invalid 'Duplicate Of' link",
            "STG Defect " + newWorkItemState.getId()
                + " cannot have a 'Duplicate Of' link because its resolution is not '" + name
                + "'.",
            ID);
        // Set the object associated with the problem.
        info.setProblemObject(newWorkItemState.getItemHandle());
        // Return the problem.
        collector.addInfo(info);
        return;
      }
    }
  }
}
