package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Fills the Change Record's parent Universal ID from its parent; it reports no problems and only
 * changes the state being saved.
 */
public class SetParentUniversalIdAdvisor extends AbstractService implements IOperationAdvisor {

  /**
   * Advisor on Change Record save operation that sets the Change Record's parent Universal ID
   * attribute from its parent work item when it has no value yet.
   */
  @Override
  public void run(AdvisableOperation operation, // IN information from the operation
      IProcessConfigurationElement advisorConfiguration, // IN information from the advisor
                                                         // configuration
      IAdvisorInfoCollector collector, // IN AND OUT IAdvisorInfo goes in, and then comes back out
                                       // with additional information in it
      IProgressMonitor monitor // IN progress monitor
      ) throws TeamRepositoryException {

    // Get the IWorkItemCommon service from the
    // service helper.
    IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

    // Set WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks;
    WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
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

    // Return nothing if the new work item is NOT a Change Record
    // type.
    if (
        !newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")) {
      // Only Change Records are updated.
      return;
    }

    // Find the parent Universal ID attribute.
    IAttribute parentIdAttr =
        workItemCommonTasks.getAttribute("com.ibm.stg.attribute.parentUniversalId",
            newWorkItemState.getProjectArea(), workItemCommon, monitor);

    // Nothing to do if the parent Universal ID for the Change Record
    // already has a value.
    if (workItemCommonTasks.attributeHasNonNullValue(newWorkItemState, parentIdAttr,
        workItemCommon.getAuditableCommon())) {
      // An existing value is never overwritten, even if the parent link later changes.
      return;
    }

    // The parent is read from the references in this save, so a parent link added in the same save
    // is used.
    IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter
        .getNewReferences(), workItemCommon.getAuditableCommon(), monitor);

    // No parent at all.
    if (parent == null) {
      // With no parent the attribute stays empty and another save will try again.
      return;
    }
    // Get the Universal ID attribute.
    IAttribute univIdAttr =
        workItemCommonTasks.getAttribute("com.ibm.stg.attribute.universalId",
            parent.getProjectArea(), workItemCommon, monitor);

    // Get the value of the parent's Universal Id.
    String parentId = ((String) parent.getValue(univIdAttr));
    // Add the parent Universal ID attribute if the work item does not have it yet.
    if (!newWorkItemState.hasAttribute(parentIdAttr)) {
      // The custom attribute is added first because items created before the attribute existed may
      // not carry it, and setValue needs it present.
      newWorkItemState.addCustomAttribute(parentIdAttr);
    }
    // A parent with no Universal ID gives null, so the attribute stays without a value.
    newWorkItemState.setValue(parentIdAttr, parentId);


  }
}
