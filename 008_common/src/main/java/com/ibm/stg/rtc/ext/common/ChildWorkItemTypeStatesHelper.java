/*
 * Reads required-child-type rules from a process configuration element and filters work items by
 * type. getChildTypesAndStates walks each requiredChildType child and builds one
 * ChildWorkItemTypeStates holding the child type, the allowNoChildren flag, the listed state ids
 * and the ids flagged requiredState. Both id lists go through convertStateIds, so they take the
 * same form that ConfigurationHelper.getWIStatesConfigured returns. getChildrenOfType picks the
 * work items of one given type, so callers can check children against each rule.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.internal.workflow.WorkflowInfo;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChildWorkItemTypeStatesHelper {
    private static final String TAG_REQUIRED_CHILD_TYPE = "requiredChildType";
    private static final String TAG_STATE = "state";

    private static final String ATTR_CHILD_WORKITEM_TYPE = "childWorkItemType";
    private static final String ATTR_ALLOW_NO_CHILDREN = "allowNoChildren";
    private static final String ATTR_REQUIRED_STATE = "requiredState";

    /**
     * @param allChildren The work items to filter
     * @param childType The work item type to match
     * @return the list of IWorkItems whose type matches the childType.  Will never return null.
     */
    public  static List<IWorkItem> getChildrenOfType(List<IWorkItem> allChildren, String childType) {
        List<IWorkItem> children = new ArrayList<IWorkItem>();
        // Matching is exact string equality on the type id, and an empty input list gives an empty
        // list rather than null.
        for (IWorkItem child : allChildren) {
            if (child.getWorkItemType().equals(childType)) {
                children.add(child);
            }
        }

        return children;
    }

    /**
     * @param conditionElement The element to examine
     * @return the set of {@link ChildWorkItemTypeStates}
     * @throws TeamRepositoryException
     */
    public static HashSet<ChildWorkItemTypeStates> getChildTypesAndStates(IProcessConfigurationElement conditionElement) throws TeamRepositoryException {
        HashSet<ChildWorkItemTypeStates> childWorkItemTypeStateSet = new HashSet<ChildWorkItemTypeStates>();

        for (IProcessConfigurationElement requiredChildTypeElement : conditionElement.getChildren()) {
            // Other child tags are skipped, so an element with no requiredChildType children
            // yields an empty set.
            if (requiredChildTypeElement.getName().equals(TAG_REQUIRED_CHILD_TYPE)) {
                ChildWorkItemTypeStates childStates = new ChildWorkItemTypeStates();

                childStates.childType = requiredChildTypeElement.getAttribute(ATTR_CHILD_WORKITEM_TYPE);
                // A missing or empty type stops the whole parse with an exception rather than
                // skipping just this entry.
                if ((childStates.childType == null) || (childStates.childType.length() == 0)) {
                    throw new TeamRepositoryException("Attribute " + ATTR_CHILD_WORKITEM_TYPE + " is required for tag " + TAG_REQUIRED_CHILD_TYPE);
                }
                // This is true only when the attribute text is exactly "true"; an absent attribute
                // or any other value gives false.
                childStates.allowNoChildren = ConfigurationHelper.getBooleanAttributeValue(requiredChildTypeElement, ATTR_ALLOW_NO_CHILDREN);
                List<String> stateIds = ConfigurationHelper.getChildrenTagIds(requiredChildTypeElement, TAG_STATE);
                List<String> requiredStateIds = new ArrayList<String>();
                // This loop scans every child, not only state tags, so any child whose
                // requiredState is "true" adds its id attribute.
                for (IProcessConfigurationElement stateElement : requiredChildTypeElement.getChildren()) {
                    boolean isStateRequired = ConfigurationHelper.getBooleanAttributeValue(stateElement, ATTR_REQUIRED_STATE);
                    if (isStateRequired) {
                        requiredStateIds.add(stateElement.getAttribute(ConfigurationHelper.ATTR_ID));
                    }
                }
                childStates.childStates = convertStateIds(stateIds);
                childStates.requiredChildStates = convertStateIds(requiredStateIds);

                childWorkItemTypeStateSet.add(childStates);
            }
        }

        return childWorkItemTypeStateSet;
    }

    private static List<String> convertStateIds(List<String> stateIds) {

        List<String> convertedStateIds = new ArrayList<String>();
        // Each id has its 's' prefix stripped by WorkflowInfo and the list order is kept; an empty
        // list gives an empty list.
        for (String stateId : stateIds) {
            convertedStateIds.add(WorkflowInfo.stripOffPrefix(stateId, 's'));
        }

        return convertedStateIds;
    }

}
