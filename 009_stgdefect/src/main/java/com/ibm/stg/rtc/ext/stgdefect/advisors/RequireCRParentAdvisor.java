package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 
 * Advisor on Change Record save operation to determine if the Change Record has a parent and if the
 * parent is valid.
 * 
 */
public class RequireCRParentAdvisor extends AbstractService implements IOperationAdvisor {

  /**
   * Used as the source ID of every problem this advisor reports, so it must match the advisor id
   * declared in the process configuration.
   */
  public static final String ID =
      "com.ibm.stg.rtc.ext.stgdefect.advisors.RequireCRParentAdvisor";

  /**
   * Advisor on Change Record save operation to determine if the Change Record has a parent and if
   * the parent is valid.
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
    // Stays null unless both type checks below pass; every later use relies on the early returns
    // to keep it non-null.
    IWorkItem newWorkItemState = null;
    // Set WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks;
    WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
    // Set Object tempObj equal to operationData from the save operation.
    Object tempObj = operation.getOperationData();
    // workItemCommonTasks verify tempObj's type.
    if (workItemCommonTasks.isSaveParamterType(tempObj)) {
      // Set ISaveParameter saveParameter. This gets previous and new state w/ references.
      saveParameter = (ISaveParameter) tempObj;
      // Set tempObj to new State
      tempObj = saveParameter.getNewState();
      // workItemCommonTasks verify tempObj is an IWorkItemType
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

    // Return nothing if the new work item is NOT a Change Record
    // type.
    if (
        !newWorkItemState.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord")) {
      // Work item types are compared by their string identifier, so any type with another id,
      // including a renamed one, is never checked here.
      return;
    }

    // Only check a Change Record when it is first created.
    if (saveParameter.getOldState() != null) {
      // A non-null old state means the work item already exists, so edits to an existing Change
      // Record are never re-validated against its parent.
      return;
    }

    // Get IWorkItemCommon to allow for retrievals of IWorkItemType and IState objects
    // we need for User Friendly Names.
    IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

    // Get IAuditableCommon to allow for retrievals of attribute values.
    IAuditableCommon auditableCommon =
        workItemCommon.getAuditableCommon();

    // Get the work item's parent work item.
    IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter
        .getNewReferences(), auditableCommon, monitor);

    // If the parent does not exist return a problem.
    if (parent == null) {
      // Get configured types from advisor.
      List<String> types =
          ConfigurationHelper.getChildrenTagIds(advisorConfiguration, "workItemType");
      // getTypeNames will return types as a string in a format of
      // type 1, type 2, or type 3 basically accounting for
      // 1 or 2 or more types
      String typeNames = getTypeNames(types, workItemCommon, newWorkItemState
          .getProjectArea());
      // Return a work item must have a parent of type problem
      IAdvisorInfo info = collector.createProblemInfo("No Change Record parent",
          "Change Records must have a parent work item of type " + typeNames,
          ID);
      // Set the object associated with the problem.
      info.setProblemObject(newWorkItemState.getItemHandle());
      // Return the problem.
      collector.addInfo(info);
      // Returning here keeps the type and state checks below from running on a null parent.
      return;
    } else {
      // Check that the parent is in the same project area as the Change Record
      if (!parent.getProjectArea().sameItemId(newWorkItemState.getProjectArea())) {
        // Parent is in different project area
        IAdvisorInfo info = collector.createProblemInfo("Invalid Change Record parent project",
            "Change Records must be linked to a parent work item in the same project area.",
            ID);
        // Set the object associated with the problem.
        info.setProblemObject(newWorkItemState.getItemHandle());
        // Return the problem.
        collector.addInfo(info);
      }
    }
    // If config does not contain work item type and states it is not a valid type and will
    // return null.
    List<String> states =
        ConfigurationHelper.getWIStatesConfigured(advisorConfiguration, parent.getWorkItemType());

    // A null list means the parent's type is not one of the configured types; an empty list is
    // treated differently below and accepts the parent in any state.
    if (states == null) {

      // Get configured types from advisor.
      List<String> types =
          ConfigurationHelper.getChildrenTagIds(advisorConfiguration, "workItemType");

      // The parent work item has a type with no configured states.
      // getTypeNames will return types as a string in a format of
      // type 1, type 2, or type 3 basically accounting for
      // 1 or 2 or more types
      String typeNames = getTypeNames(types, workItemCommon, newWorkItemState
          .getProjectArea());
      // Return an invalid parent work item problem.
      IAdvisorInfo info = collector.createProblemInfo("Invalid Change Record parent type",
          "Change Records must have a parent work item of type " + typeNames, ID);
      // Set the object associated with the problem.
      info.setProblemObject(newWorkItemState.getItemHandle());
      // Return the problem.
      collector.addInfo(info);
      return;
    }

    // Get parent's state string identifier to compare to the configured ones.
    String parentStateId = parent.getState2().getStringIdentifier();

    // If the state is in the configured list it is a valid state
    if (states.size() > 0 && !states.contains(parentStateId)) {
      // State is not in the list and it is therefore invalid
      // Get the user friendly name of the parent's type
      String typeName =
          getTypeNames(Collections.singletonList(parent.getWorkItemType()), workItemCommon,
              parent.getProjectArea());

      // Get work flow info so User Friendly configured parent state names can
      // be returned.
      IWorkflowInfo workflowInfo = workItemCommon.findWorkflowInfo(parent, monitor);

      // getStateName will return states as a string in a format of
      // state or state1 or state2, or state3
      String stateNames = getStateNames(states, workflowInfo);

      // Return a work item must have a parent in the correct state.
      // workItemType is stored as a string for comparison so return Big English name
      // shown to user.
      IAdvisorInfo info = collector.createProblemInfo("Invalid Change Record parent state",
          "The parent " + typeName + " must be in the state " + stateNames
              + " in order to create a Change Record",
          ID);
      // Set the object associated with the problem.
      info.setProblemObject(newWorkItemState.getItemHandle());
      // Return the problem.
      collector.addInfo(info);
      // Each failing check adds its own problem, so a parent in another project area can report
      // both the project problem and a type or state problem.
      return;
    }
  }

  /**
   * If the value is all numbers it could potentially be a legacy ID. Prepend the given prefix to
   * be able to find it. If it is not legacy return the ID as is.
   * 
   * @param id the id being checked against the pattern of a legacy ID
   * @param prefix the prefix for the ID if it is a legacy ID.
   * @return The ID clean of and concerns of it being a legacy ID.
   */
  private String convertLegacyId(String id, char prefix) {
    // Any value that parses as a decimal int gets the prefix, e.g. "1234" with prefix 'D' becomes
    // "D1234", while "D1234" or a number beyond int range is returned unchanged.
    try {
      // Try to parse as an Integer if it works it is a potential legacy Id
      Integer.parseInt(id);
      // char plus String is string concatenation here, because the right operand is a String.
      return prefix + id;
    } catch (NumberFormatException e) {
      // Not an Integer.
      return id;
    }
  }

  /**
   * Get user friendly state names from the workflow info.
   * 
   * @param List<String> stateIds List of State Ids to get the User Friendly name from
   * @param IWorkflowInfo workFlowInfo IWorkflowInfo that contains the state to user friendly name
   *        association.
   * @return concatenated states in a grammatically correct format.
   */
  private String getStateNames(List<String> stateIds, IWorkflowInfo workFlowInfo) {
    // Names are kept in the same order as the configured state ids so the message lists them in
    // configuration order.
    List<String> stateNames = new ArrayList<String>(stateIds.size());
    String stateName;
    for (String stateId : stateIds) {
      // A state id missing from this parent's workflow gives no name, and the raw id is shown
      // instead.
      stateName = workFlowInfo.getStateName(Identifier.create(IState.class, stateId));
      if (stateName == null) {
        stateName = stateId;
      }
      stateNames.add(stateName);
    }
    return concatStrings(stateNames);
  }

  /**
   * Get user friendly type names based on IWorkItemCommon and type Ids so the end use gets the Big
   * English name for type Ids saved on the advisor.
   * 
   * @param List<String> typeIds List of type Ids to get the User Friendly type name
   * @param IWorkItemCommon workItemCommon IWorkItemCommon used to find types
   * @param IProjectAreaHandle projectArea The project area the work item in being saved.
   * @return concatenated types in a grammatically correct format.
   * @throws TeamRepositoryException if a work item type cannot be looked up.
   */
  private String getTypeNames(List<String> typeIds, IWorkItemCommon workItemCommon,
      IProjectAreaHandle projectArea) throws TeamRepositoryException {
    // Names are kept in the same order as the configured type ids; a type not found in the project
    // area falls back to its raw id.
    List<String> typeNames = new ArrayList<String>(typeIds.size());
    IWorkItemType type;
    String typeName;
    for (String typeId : typeIds) {
      typeName = null;
      // The null monitor means this lookup reports no progress.
      type = workItemCommon.findWorkItemType(projectArea, typeId, null);
      if (type != null) {
        typeName = type.getDisplayName();
      }
      if (typeName == null) {
        typeName = typeId;
      }
      typeNames.add(typeName);
    }
    return concatStrings(typeNames);
  }

  /**
   * Receive a List<String> an return a String in a grammatically correct concatenated format.
   * 
   * @param List<String> strings to be concatenated together that makes grammatical sense.
   * @return String in a correct format
   */
  private String concatStrings(List<String> strings) {
    // An empty list gives an empty string, so the message would end with "of type " and nothing
    // after it.
    String result = "";
    for (int i = 0; i < strings.size(); i++) {
      result += strings.get(i);
      // Worked examples: ["A"] gives "A", ["A","B"] gives "A or B", and ["A","B","C"] gives "A, B,
      // or C".
      if (i < strings.size() - 1) {
        // not the last item
        if (strings.size() > 2) {
          // more than 2 need to split by comma
          result += ", ";
        } else {
          // only 2 types.
          result += " ";
        }
        // "or " is added only after the next-to-last item, so it always comes right before the
        // final entry.
        if (i == strings.size() - 2) {
          // next to last
          result += "or ";
        }
      }
    }
    return result;
  }
}
