package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 
 * Advisor on STG Defect save operation to determine if the 'ODC Content Type' field is required
 * based on the 'ODC Target' field.
 * 
 */
public class RequireODCContentTypeAdvisor extends AbstractService implements IOperationAdvisor {

  /**
   * Used as the source ID of the problem this advisor reports.
   */
  private static final String ID =
      "com.ibm.stg.rtc.ext.stgdefect.advisors.RequireODCContentTypeAdvisor";

  /**
   * Only this ODC Target literal makes ODC Content Type required; any other target value skips the
   * check.
   */
  private static final String REQUIRED_TARGET_VALUE =
      "com.ibm.stg.enumeration.odc.target.literal.userDocumentation";

  /**
   * Advisor on STG Defect save operation to determine if the 'ODC Content Type' field is required
   * based on the 'ODC Target' field.
   */
  @Override
  public void run(AdvisableOperation operation, // IN information from the operation
      IProcessConfigurationElement advisorConfiguration, // IN information from the advisor
                                                         // configuration
      IAdvisorInfoCollector collector, // IN AND OUT IAdvisorInfo goes in, and then comes back out
                                       // with additional information in it
      IProgressMonitor monitor // IN progress monitor
      ) throws TeamRepositoryException {

    // Set WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks;
    WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
    // Set IWorkItemCommon workItemCommon = IWorkItemCommon service.
    IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

    // Declare ISaveParameter, IWorkItem
    ISaveParameter saveParameter = null;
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
        // Set IWorkItem to newWorkItemState. This is a WI's new state that will be saved.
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
      // Only STG Defects are checked.
      return;
    }

    // Get the ODC Content Type attribute.
    IAttribute odcContentType = workItemCommonTasks.getAttribute(
        "com.ibm.stg.attribute.odc.contentType", newWorkItemState.getProjectArea(), workItemCommon,
        monitor);

    // Get the ODC Target attribute.
    IAttribute odcTargetAttr = workItemCommonTasks.getAttribute("com.ibm.stg.attribute.odc.target",
        newWorkItemState.getProjectArea(), workItemCommon, monitor);

    // An unset target skips the check; otherwise the target value is cast to an Identifier.
    Object odcTarget = newWorkItemState.getValue(odcTargetAttr);
    if (!(odcTarget instanceof Identifier)) {
      return;
    }
    String odcTargetValue = ((Identifier<?>) odcTarget).getStringIdentifier();

    // Determine if the ODC Target value equals 'User Documentation'.
    // If the ODC Target value is set to 'User Documentation' then
    // the ODC Content Type attribute is required and must not be null.
    if (odcTargetValue.equals(REQUIRED_TARGET_VALUE)) {
      // Get the value of the ODC Content Type attribute and make sure it's
      // not null
      if (
          !workItemCommonTasks.attributeHasNonNullValue(newWorkItemState, odcContentType,
              workItemCommon.getAuditableCommon())) {
        // Return a required ODC Content Type attribute problem.
        IAdvisorInfo info = collector.createProblemInfo(
            odcContentType.getDisplayName() + " required",
            odcContentType.getDisplayName() + " required when " + odcTargetAttr.getDisplayName()
                + " equals User Documentation.",
            ID);
        // Set the object associated with the problem.
        info.setProblemObject(newWorkItemState.getItemHandle());
        // Return the problem.
        collector.addInfo(info);
      }
    }
    // At most one problem is reported, and the save is not changed.
    return;
  }
}
