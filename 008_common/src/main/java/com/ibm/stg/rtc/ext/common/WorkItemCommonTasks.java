package com.ibm.stg.rtc.ext.common;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.model.WorkItemAttributes;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.ISubscriptions;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Class provides common routines for work items (IAuditable, IWorkItem,
 * IWorkItemHandle and so forth)
 * 
 */
public class WorkItemCommonTasks {

    /*
     * =========================================================================
     * =============== methods related to work item hierarchies
     * >
     * ====================================================================
     * =========
     */


    /**
     * Returns the children of a work item if the child type matches a specific
     * type
     * 
     * @param childTypeId
     *            String - The type of the child work items to return
     * @param workItem
     *            IWorkItem - The work item to query for its child work items
     * @param auditableCommon
     *            - The auditable common service to use
     * @param workItemCommon
     *            - The work item common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects - the child work items of the given work
     *         item of the requested type, or null if the parent work item or
     *         the type id is null
     * @throws TeamRepositoryException
     */
    public List<IWorkItem> getChildWorkItems(String childTypeId, IWorkItem workItem, IAuditableCommon auditableCommon,
            IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        // Returns null for a null work item instead of letting the reference lookup fail.
        if (workItem == null) {
            return null;
        }

        IWorkItemReferences references = workItemCommon.resolveWorkItemReferences(workItem, monitor);

        return getChildWorkItems(childTypeId, references, auditableCommon, monitor);
    }


    /**
     * Returns ALL the children of a work item in IReference format
     * 
     * @param workItem
     *            IWorkItem - The work item to query for its child work items
     * @param auditableCommon
     *            - The auditable common service to use
     * @param workItemCommon
     *            - The work item common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IReference objects - the child work items of the given
     *         work item or null if the parent work item is null
     * @throws TeamRepositoryException
     */
    public List<IReference> getAllChildWorkItemReferences(IWorkItem workItem, IAuditableCommon auditableCommon,
            IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        // Returns null for a null work item, which getAllChildWorkItems passes on to its caller.
        if (workItem == null) {
            return null;
        }

        IWorkItemReferences references = workItemCommon.resolveWorkItemReferences(workItem, monitor);

        return getAllChildWorkItemReferences(references, auditableCommon, workItemCommon, monitor);
    }

    /**
     * Returns ALL the children of a work item in IReference format
     * 
     * @param references
     *            The references for the work item to query for its child work
     *            items
     * @param auditableCommon
     *            - The auditable common service to use
     * @param workItemCommon
     *            - The work item common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IReference objects - the child work items of the given
     *         work item
     * @throws TeamRepositoryException
     */
    public List<IReference> getAllChildWorkItemReferences(IWorkItemReferences references,
            IAuditableCommon auditableCommon, IWorkItemCommon workItemCommon, IProgressMonitor monitor)
            throws TeamRepositoryException {
        return references.getReferences(WorkItemEndPoints.CHILD_WORK_ITEMS);
    }



    /**
     * Returns the children of a work item if the child type matches a specific
     * type
     * 
     * @param childTypeId
     *            String - The type of the child work items to return
     * @param references
     *            The references for the work item to query for its child work
     *            items
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects - the child work items of the given work
     *         item of the requested type, or null if the type id is null
     * @throws TeamRepositoryException
     */
    public List<IWorkItem> getChildWorkItems(String childTypeId, IWorkItemReferences references,
            IAuditableCommon auditableCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        // Returns null rather than an empty list, so callers must tell "no type requested" apart
        // from "no matching children".
        if (childTypeId == null) {
            return null;
        }
        List<IReference> workItemReferences = references.getReferences(WorkItemEndPoints.CHILD_WORK_ITEMS);
        return getWorkItemsFromReferences(childTypeId, workItemReferences, auditableCommon, monitor);
    }



    /**
     * Returns the duplicate of work item for the passed work item
     * 
     * @param references
     *            The references for the work item to query for its duplicate
     *            of work item
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return IWorkItem - the duplicate of work item
     * @throws TeamRepositoryException
     */
    public IWorkItem getDuplicateOfWorkItem(IWorkItemReferences references, IAuditableCommon auditableCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {
        List<IReference> workItemReferences = references.getReferences(WorkItemEndPoints.DUPLICATE_OF_WORK_ITEM);
        List<IWorkItem> workItems = getWorkItemsFromReferences(workItemReferences, auditableCommon, monitor);

        // The first resolved work item is returned; references that do not resolve to work items
        // are skipped before this point.
        if (workItems == null || workItems.size() == 0) {
            return null;
        }

        return workItems.get(0);
    }

    /**
     * Returns the duplicate of work item for the passed work item only if this
     * is of a certain work item type
     * 
     * @param duplicateTypeId
     *            - The work item type id
     * @param references
     *            The references for the work item to query for its duplicate
     *            of work item
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return IWorkItem - the duplicate of work item
     * @throws TeamRepositoryException
     */
    public IWorkItem getDuplicateOfWorkItem(String duplicateTypeId, IWorkItemReferences references,
            IAuditableCommon auditableCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        if (duplicateTypeId == null) {
            return null;
        }
        List<IReference> workItemReferences = references.getReferences(WorkItemEndPoints.DUPLICATE_OF_WORK_ITEM);
        // The type filter runs before the first item is picked, so a duplicate of another type is
        // never returned even if it is listed first.
        List<IWorkItem> workItems =
                getWorkItemsFromReferences(duplicateTypeId, workItemReferences, auditableCommon, monitor);

        if (workItems == null || workItems.size() == 0) {
            return null;
        }

        return workItems.get(0);
    }


    /**
     * Returns whether or not the passed work item has a duplicate of link of a
     * certain work item type if specified
     * 
     * @param references
     *            The references for the work item to query for its duplicate
     *            of link
     * @param duplicateWIType
     *            The work item type of the duplicate work item (when tested,
     *            it's equals() comparison is used)
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return Whether or not the passed work item has a duplicate of link
     * @throws TeamRepositoryException
     */
    public boolean hasDuplicateOfLink(IWorkItemReferences references, String duplicateWIType,
            IAuditableCommon auditableCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        IWorkItem duplicateOfWI;
        // A null type means a duplicate of any type counts.
        if (duplicateWIType == null) {
            duplicateOfWI = getDuplicateOfWorkItem(references, auditableCommon, monitor);
        } else {
            duplicateOfWI = getDuplicateOfWorkItem(duplicateWIType, references, auditableCommon, monitor);
        }

        if (duplicateOfWI == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns whether or not a new duplicate of link was added to the passed
     * references
     * 
     * @param references
     *            The references for the work item to query for a new duplicate
     *            of link
     * @return Whether or not a new duplicate of link was added to the passed
     *         references
     * @throws TeamRepositoryException
     */
    public boolean hasNewDuplicateOfLink(IWorkItemReferences references) throws TeamRepositoryException {
        // Only reference types changed in this save count, so a link that already existed before
        // does not make this return true.
        List<IEndPointDescriptor> changed = references.getChangedReferenceTypes();
        if (changed.contains(WorkItemEndPoints.DUPLICATE_OF_WORK_ITEM)) {
            List<IReference> duplicates = references.getReferences(WorkItemEndPoints.DUPLICATE_OF_WORK_ITEM);
            // A changed type with no references left means the link was removed, which is not
            // reported as new.
            if (duplicates.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the duplicates for the passed reference
     * 
     * @param references
     *            The references for the work item to query for its duplicates
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects - the duplicates of a given work item
     * @throws TeamRepositoryException
     */
    public List<IWorkItem> getDuplicateWorkItems(IWorkItemReferences references, IAuditableCommon auditableCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {
        List<IReference> workItemReferences = references.getReferences(WorkItemEndPoints.DUPLICATE_WORK_ITEM);
        return getWorkItemsFromReferences(workItemReferences, auditableCommon, monitor);
    }

    /**
     * Returns whether or not a new duplicate link was added to the passed
     * references
     * 
     * @param references
     *            The references for the work item to query for a new duplicate
     *            link
     * @return Whether or not a new duplicate link was added to the passed
     *         references
     * @throws TeamRepositoryException
     */
    public boolean hasNewDuplicateLink(IWorkItemReferences references) throws TeamRepositoryException {
        // Same pattern as hasNewDuplicateOfLink, but for the duplicate end point rather than
        // duplicate-of.
        List<IEndPointDescriptor> changed = references.getChangedReferenceTypes();
        if (changed.contains(WorkItemEndPoints.DUPLICATE_WORK_ITEM)) {
            List<IReference> duplicates = references.getReferences(WorkItemEndPoints.DUPLICATE_WORK_ITEM);
            if (duplicates.size() > 0) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns whether a new parent link has been added to the work item
     * 
     * @param references
     *            The references for the work item to query for a parent work item
     * @return TRUE if the work item has a new parent - FALSE otherwise
     * @throws TeamRepositoryException
     */
    public boolean hasNewParentLink(IWorkItemReferences references) throws TeamRepositoryException {
        List<IEndPointDescriptor> changed = references.getChangedReferenceTypes();
        if (changed.contains(WorkItemEndPoints.PARENT_WORK_ITEM)) {
            // An empty list after a change means the parent link was removed, so this returns
            // false.
            return !references.getReferences(WorkItemEndPoints.PARENT_WORK_ITEM).isEmpty();
        }
        return false;
    }


    /**
     * Returns whether a new child link has been added to the work item
     * 
     * @param references
     *            The references for the work item to query for child work items
     * @return TRUE if the work item has a new child - FALSE otherwise
     * @throws TeamRepositoryException
     */
    public boolean hasNewChildLink(IWorkItemReferences references) throws TeamRepositoryException {
        List<IEndPointDescriptor> changed = references.getChangedReferenceTypes();
        if (changed.contains(WorkItemEndPoints.CHILD_WORK_ITEMS)) {
            // An empty list after a change means all child links were removed, so this returns
            // false.
            return !references.getReferences(WorkItemEndPoints.CHILD_WORK_ITEMS).isEmpty();
        }
        return false;
    }


    /**
     * Returns all the children of a work item
     * 
     * @param workItem
     *            IWorkItem - The work item to query for its child work items
     * @param auditableCommon
     *            - The auditable common service to use
     * @param workItemCommon
     *            - The work item common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects - the child work items of the given work
     *         item or null if the parent work item is null
     * @throws TeamRepositoryException
     */
    public List<IWorkItem> getAllChildWorkItems(IWorkItem workItem, IAuditableCommon auditableCommon,
            IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {

        List<IReference> references = getAllChildWorkItemReferences(workItem, auditableCommon, workItemCommon, monitor);
        // Null only when the work item itself was null; an item without children gives an empty
        // list.
        if (references == null) {
            return null;
        }

        return getWorkItemsFromReferences(references, auditableCommon, monitor);
    }


    /**
     * Returns all the children of a work item
     * 
     * @param references
     *            The references for the work item to query for its child work
     *            items
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects - the child work items of the given work
     *         item
     * @throws TeamRepositoryException
     */
    public List<IWorkItem> getAllChildWorkItems(IWorkItemReferences references, IAuditableCommon auditableCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {
        List<IReference> workItemReferences = references.getReferences(WorkItemEndPoints.CHILD_WORK_ITEMS);
        return getWorkItemsFromReferences(workItemReferences, auditableCommon, monitor);
    }


    /**
     * Returns the parent work item for a work item
     * 
     * @param workItem
     *            IWorkItem - The work item to query for its parent work item
     * @param auditableCommon
     *            IAuditableCommon - The auditable common service to use
     * @param workItemCommon
     *            - The work item common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return IWorkItem - the parent work item or null if the work item does
     *         not have a parent
     * @throws TeamRepositoryException
     */
    public IWorkItem getParentWorkItem(IWorkItem workItem, IAuditableCommon auditableCommon,
            IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        // Unlike the list-returning overloads, a null work item is passed on to the reference
        // lookup instead of returning null.
        IWorkItemReferences references = workItemCommon.resolveWorkItemReferences(workItem, monitor);

        return getParentWorkItem(references, auditableCommon, monitor);
    }


    /**
     * Returns the parent work item for a work item
     * 
     * @param references
     *            The references for the work item to query for its parent work
     *            item
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return IWorkItem - the parent work item or null if the work item does
     *         not have a parent
     * @throws TeamRepositoryException
     *             If the work item has more than one parent
     */
    public IWorkItem getParentWorkItem(IWorkItemReferences references, IAuditableCommon auditableCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {

        IWorkItem parent = null;
        List<IReference> workItemReferences = references.getReferences(WorkItemEndPoints.PARENT_WORK_ITEM);

        // More than one parent is treated as an error rather than picking one.
        if (workItemReferences.size() > 1) {
            throw new TeamRepositoryException("Work item has more than one parent");
        }

        if (workItemReferences.size() == 1) {

            // The single reference may not point at a work item, in which case the resolved list
            // is empty and get(0) throws IndexOutOfBoundsException.
            parent = getWorkItemsFromReferences(workItemReferences, auditableCommon, monitor).get(0);
        }

        return parent;
    }



    /*
     * =========================================================================
     * =============== methods related to work item hierarchies end
     * =======================================
     */


    /*
     * =========================================================================
     * =============== methods related to work item linking to other work items /
     * work items in other repos
     * ====================================================================
     */


    /**
     * Returns linked work items in a given end-point descriptor
     * 
     * @param workItem
     *            - The work item to query for links
     * @param endPointDescriptor
     *            - The end-point descriptor (such as a work item hierarchy)
     * @param workItemCommon
     *            - The work item common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects - the work items linked to the given
     *         work item
     * @throws TeamRepositoryException
     */
    public List<IWorkItem> getLinkedWorkItems(IWorkItem workItem, IEndPointDescriptor endPointDescriptor,
            IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        IWorkItemReferences references = workItemCommon.resolveWorkItemReferences(workItem, monitor);
        List<IReference> workItemReferences = references.getReferences(endPointDescriptor);

        // Uses the auditable common service taken from the work item common service, so no
        // separate auditable service needs to be passed in.
        return getWorkItemsFromReferences(workItemReferences, workItemCommon.getAuditableCommon(), monitor);
    }

    /*
     * =========================================================================
     * =============== methods related to work item linking to other work items
     * / work items in other repos END
     * =================================
     */

    /*
     * =========================================================================
     * =============== generic methods to obtain work item objects
     * >
     * ========================================================================
     */


    /**
     * Returns work items from a list of work item references
     * 
     * @param workItemType
     *            - The type id of the work items to return. This is used as an
     *            additional filter
     * @param references
     *            - The references to obtain the work items for
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects from the given references
     */
    public List<IWorkItem> getWorkItemsFromReferences(String workItemType, List<IReference> references,
            IAuditableCommon auditableCommon, IProgressMonitor monitor) throws TeamRepositoryException {
        List<IWorkItem> workItems = getWorkItemsFromReferences(references, auditableCommon, monitor);

        // Items are removed through the iterator so the list can be filtered in place while it is
        // walked; removing through the list would throw ConcurrentModificationException.
        ListIterator<IWorkItem> workItemListIterator = workItems.listIterator();
        while (workItemListIterator.hasNext()) {
            IWorkItem workItem = workItemListIterator.next();

            // Uses the type id as the receiver's argument, so a null type id removes every item
            // instead of throwing.
            if (!workItem.getWorkItemType().equals(workItemType)) {
                workItemListIterator.remove();
            }
        }

        return workItems;
    }


    /**
     * Returns work items from a list of work item references
     * 
     * @param references
     *            - The references to obtain the work items for
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return List of IWorkItem objects from the given references
     */
    public List<IWorkItem> getWorkItemsFromReferences(List<IReference> references, IAuditableCommon auditableCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {
        List<IWorkItem> workItems = new ArrayList<IWorkItem>();

        ListIterator<IReference> workItemListIterator = references.listIterator();
        while (workItemListIterator.hasNext()) {
            // References that are not item references or do not point at work items resolve to
            // null and are left out, so the result may be shorter than the reference list.
            IWorkItem workItem = getWorkItemFromReference(workItemListIterator.next(), auditableCommon, monitor);

            if (workItem != null) {
                workItems.add(workItem);
            }
        }
        return workItems;
    }

    /**
     * Returns a work item from an IReference
     * 
     * @param reference
     *            - The reference to obtain the work item for
     * @param auditableCommon
     *            - The auditable common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return IWorkItem from the given reference or null if the reference does
     *         not point to a work item
     */
    public IWorkItem getWorkItemFromReference(IReference reference, IAuditableCommon auditableCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {
        IWorkItem workItem = null;

        if (reference.isItemReference()) {
            IItemReference itemReference = (IItemReference) reference;
            IItemHandle itemHandle = itemReference.getReferencedItem();

            if (itemHandle instanceof IWorkItemHandle) {
                IWorkItemHandle workItemHandle = (IWorkItemHandle) itemHandle;

                // Resolves with the full profile so callers can read any attribute of the returned
                // work items.
                workItem =
                        auditableCommon.resolveAuditable(workItemHandle, IWorkItem.FULL_PROFILE, monitor);
            }
        }
        return workItem;
    }

    /*
     * =========================================================================
     * =============== generic methods to obtain work item objects
     * END =================================
     */

    /*
     * =========================================================================
     * ===============
     * methods for dealing with lists of items/work items / >
     * ========================================================================
     */

    /**
     * Checks to see if the passed item handle is contained in the item handle
     * array
     * 
     * @param itemArray
     *            - The items to search for the item to find in
     * @param itemToFind
     *            - The item to find in the item array
     * @return - Integer index of the item in the item array - -1 if the item
     *         was not found
     */
    public int findItem(IItemHandle[] itemArray, IItemHandle itemToFind) {
        for (int i = 0; i < itemArray.length; i++) {
            // Compares item ids rather than handle identity, so a different handle instance for
            // the same item is still found; a null entry in the array throws.
            if (itemArray[i].sameItemId(itemToFind)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Checks to see if the passed work item is contained in the item list
     * 
     * @param itemList
     *            - The List of IWorkItem objects
     * @param itemToFind
     *            - The IWorkItemHandle instance to find
     * @return - Integer index of the item in the item list - -1 if the item
     *         was not found
     */
    public int findWorkItem(List<IWorkItem> itemList, IWorkItemHandle itemToFind) {
        for (int i = 0; i < itemList.size(); i++) {
            // Compares by item id, so a work item found here matches a handle of any type that
            // refers to the same item.
            if (itemList.get(i).sameItemId(itemToFind)) {
                return i;
            }
        }

        return -1;
    }

    /*
     * =========================================================================
     * =============== methods for dealing with lists of items/work items END
     * ===============================
     */

    /*
     * =========================================================================
     * =============== methods for dealing with workflow actions
     * ====================================================================
     */


    /**
     * Gets an action identifier from a String. This traverses every action
     * string identifier in the workflow info object and compares them against
     * the passed string
     * 
     * @param workflowInfo
     *            - The work flow info to query
     * @param workflowAction
     *            - The workflow action to find in string format
     * @return Identifier<IWorkflowAction> - The identifier of the work flow
     *         action or null if the passed action is null
     * @throws TeamRepositoryException
     *             If the action is not found
     */
    public Identifier<IWorkflowAction> getActionIdentifierFromString(IWorkflowInfo workflowInfo,
            String workflowAction) throws TeamRepositoryException {
        if (workflowAction == null) {
            return null;
        }

        Identifier<IWorkflowAction>[] allActions = workflowInfo.getAllActionIds();
        for (Identifier<IWorkflowAction> action : allActions) {
            // Action ids are compared as exact, case-sensitive strings; an unknown action throws
            // instead of returning null.
            if (action.getStringIdentifier().equals(workflowAction)) {
                return action;
            }
        }

        throw new TeamRepositoryException(
                "The action '" + workflowAction + "' was not found in the workflow '" + workflowInfo.getName() + "'.");
    }

    /*
     * =========================================================================
     * =============== methods for dealing with workflow actions END
     * =======================================
     */


    /*
     * =========================================================================
     * =============== methods for obtaining parameters from an object ===
     * ====================================================================
     * >
     * ========================================================================
     */

    /**
     * Checks to see if the passed object is a IWorkItem object instance
     * 
     * @param obj
     *            - Object to check
     * @return boolean - TRUE if the object is a IWorkItem instance - FALSE
     *         otherwise
     */
    public boolean isIWorkItemType(Object obj) {
        if (obj instanceof IWorkItem) {
            return true;
        }
        return false;
    }

    /**
     * Checks to see if the passed object is a ISaveParameter object instance
     * 
     * @param obj
     *            - Object to check
     * @return boolean - TRUE if the object is a ISaveParameter instance -
     *         FALSE otherwise
     */
    public boolean isSaveParamterType(Object obj) {
        if (obj instanceof ISaveParameter) {
            return true;
        }
        return false;
    }



    /*
     * =========================================================================
     * =============== methods for obtaining parameters from an object
     * END =======================================
     */



    /*
     * =========================================================================
     * =============== generic methods
     * >
     * ==================================================================
     * ==================
     */

    /**
     * Checks whether or not an attribute is set on a work item to a value
     * other than the attribute's null value
     * 
     * @param workItem
     *            - The work item to check for
     * @param attribute
     *            - The attribute to check
     * @param auditableCommon
     *            - The auditable common service to use
     * @return TRUE if the attribute is set to a non-null value, FALSE otherwise
     */
    public boolean attributeHasNonNullValue(IWorkItem workItem, IAttribute attribute, IAuditableCommon auditableCommon)
            throws TeamRepositoryException {
        if (attribute == null) {
            return false;
        }
        if (!workItem.isAttributeSet(attribute)) {
            return false;
        }

        Object value = workItem.getValue(attribute);
        // The attribute's null value is not necessarily Java null, so a set attribute holding that
        // value still counts as unset here.
        Object nullValue = attribute.getNullValue(auditableCommon, null);

        if (RepositoryCommonTasks.itemsEqual(nullValue, value)) {
            return false;
        }

        return true;
    }

    /**
     * Checks to see if the work item's value of the passed attribute is a valid
     * value for that attribute
     * <p>
     * This will only work on attributes that have an explicit list of possible
     * values, such as an enumeration.
     * 
     * @param workItem
     *            - The work item to check the value for
     * @param attribute
     *            - The attribute the value is being checked against
     * @param auditableCommon
     *            - The auditable common service to use
     * @return TRUE if the value is a valid value for the passed attribute, FALSE otherwise
     */
    public boolean attributeHasValidValue(IWorkItem workItem, IAttribute attribute, IAuditableCommon auditableCommon)
            throws TeamRepositoryException {
        // An unset attribute reports false even if its default would be in the value set.
        if (attribute == null || !workItem.isAttributeSet(attribute)) {
            return false;
        }

        Object value = workItem.getValue(attribute);
        // The value set is taken for this work item, so the valid values may depend on the work
        // item as well as on the attribute.
        Object[] validValues = attribute.getValueSet(auditableCommon, workItem, null);

        // loop through the valid values and see if the work item value is found
        for (Object validValue : validValues) {
            if (RepositoryCommonTasks.itemsEqual(validValue, value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Obtains an attribute by ID from a project area
     * 
     * @param attributeId
     *            - The ID of the attribute to find
     * @param projectArea
     *            - The project area to check for the attribute
     * @param workItemCommon
     *            - The work item common service to use
     * @param monitor
     *            - The progress monitor to use
     * @return the IAttribute instance with the caller-passed ID or null if the
     *         attribute ID is not found
     */
    public IAttribute getAttribute(String attributeId, IProjectAreaHandle projectArea, IWorkItemCommon workItemCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {
        if (attributeId == null || projectArea == null || workItemCommon == null) {
            return null;
        }

        IAttribute attribute = workItemCommon.findAttribute(projectArea, attributeId, monitor);

        if (attribute == null) {
            // Falls back to the internal attribute id mapped from the given id, so both forms of
            // the id resolve to the same attribute.
            String internalAttributeId = WorkItemAttributes.getAttributeId(Identifier.create(IAttribute.class, attributeId));

            // call find again only if the internal attribute ID is different; we don't want to waste time calling
            // find twice with the same id
            if (!attributeId.equals(internalAttributeId)) {
                attribute = workItemCommon.findAttribute(projectArea, internalAttributeId, monitor);
            }
        }

        return attribute;
    }

    /*
     * =========================================================================
     * =============== generic methods
     * >
     * =======================================================
     * ===========
     */

    /**
     * Checks whether or not the passed contributor is not set.
     * 
     * For work items, as an example, a non-assigned work item will have an
     * owner contributor handle equal to the owner attribute's null value,
     * which is not necessarily null.  This helper method provides support for this
     * need.
     * @param contributor - the contributor to check
     * @param auditableCommon - The auditable common service to use
     * @param monitor - The progress monitor
     * @return TRUE if the passed contributor is not set/assigned - FALSE otherwise
     * @throws TeamRepositoryException
     */
    public boolean isUnassignedContributor(IContributorHandle contributor, IAuditableCommon auditableCommon,
            IProgressMonitor monitor) throws TeamRepositoryException {
        // A null contributor counts as "set" here, not as unassigned; callers that need null
        // treated as unassigned must check for it themselves.
        if (contributor == null) {
            return false;
        }

        IAttribute ownerAttr = null;
        // find the owner attribute
        List<IAttribute> allAttributes = auditableCommon.findAuditables(IAttribute.SMALL_PROFILE, monitor);
        for (IAttribute attribute : allAttributes) {
            if (IWorkItem.OWNER_PROPERTY.equals(attribute.getIdentifier())) {
                ownerAttr = attribute;
                break;
            }
        }
        if (ownerAttr == null) {
            throw new TeamRepositoryException("IWorkItem.OWNER_PROPERTY attribute could not be found");
        }
        Object nullval = ownerAttr.getNullValue(auditableCommon, monitor);
        // An identity check comes first because the null value may be the very same handle
        // instance; otherwise item handles are compared by item id, since two distinct handle
        // objects for the same contributor are not equal by reference.
        if (contributor == nullval) {
            return true;
        } else {
            if (nullval instanceof IItemHandle) {
                return contributor.sameItemId((IItemHandle) nullval);
            } else {
                return contributor.equals(nullval);
            }
        }
    }

    /**
     * Attempts to subscribe the passed contributor to the passed work item. If
     * the contributor is already in the work item's subscriber list or is the
     * "unassigned" contributor, nothing is done.
     * 
     * @param workItemId - the work item ID (int) to add the contributor to
     * @param contributorHandle - The contributor handle to store in the 
     * work item's subscriber list
     * @param workItemServer - the work item server to use
     * @param monitor - the progress monitor to use
     * @throws TeamRepositoryException
     */
    public void subscribeContributor(int workItemId, IContributorHandle contributorHandle,
            IWorkItemServer workItemServer, IProgressMonitor monitor) throws TeamRepositoryException {
        if (contributorHandle == null) {
            return;
        }

        // disable subscriptions to "unassigned" contributor...
        if (isUnassignedContributor(contributorHandle, workItemServer.getAuditableCommon(), monitor)) {
            return;
        }

        // A working copy is taken because the resolved item cannot be modified in place; the
        // change only takes effect through the save below.
        IWorkItem workItemWC = (IWorkItem) workItemServer.findWorkItemById(workItemId, IWorkItem.FULL_PROFILE,
                null).getWorkingCopy();
        ISubscriptions subscriptions = workItemWC.getSubscriptions();
        // Saves only when the subscriber list actually changes, so calling this for an existing
        // subscriber does not create a new work item revision.
        if (!subscriptions.contains(contributorHandle)) {
            subscriptions.add(contributorHandle);
            workItemServer.saveWorkItem2(workItemWC, null, null);

        }
    }

    /**
     * Finds the workflow action that leads from one state to another
     * @param targetState the id of the state the action should result in
     * @param fromState the id of the state the action starts from; if null,
     *            the start action of the workflow is returned
     * @param workflowInfo the workflow to search
     * @return the id of the matching action or null if none is found
     */
    public static String findActionFromStates(String targetState, String fromState, IWorkflowInfo workflowInfo) {
        // With no starting state, the workflow's start action is returned whatever the target
        // state is.
        if (fromState == null) {
            return workflowInfo.getStartActionId().getStringIdentifier();
        }
        // Returns the first action from the starting state whose result state matches the target;
        // if several actions lead to the same target, list order decides which one is returned.
        for (Identifier<IWorkflowAction> action : workflowInfo.getActionIds(Identifier.create(IState.class,
                fromState))) {
            if (workflowInfo.getActionResultState(action).getStringIdentifier().equals(targetState)) {
                return action.getStringIdentifier();
            }
        }
        return null;
    }

    /**
     * Falls back to the raw type id when the project area has no matching work item type, so
     * callers always get a non-null label for a non-null type id.
     */
    public String getTypeName(IWorkItem workItem, IWorkItemCommon workItemCommon, IProgressMonitor monitor)
            throws TeamRepositoryException {
        IWorkItemType workItemType =
                workItemCommon.findWorkItemType(workItem.getProjectArea(), workItem.getWorkItemType(), monitor);
        String typeName;
        if (workItemType != null) {
            typeName = workItemType.getDisplayName();
        } else {
            typeName = workItem.getWorkItemType();
        }
        return typeName;
    }

    /**
     * Falls back to the state's string id when no workflow is found or the workflow has no display
     * name for the current state, so a readable value is still returned.
     */
    public String getStateName(IWorkItem workItem, IWorkItemCommon workItemCommon, IProgressMonitor monitor)
            throws TeamRepositoryException {
        IWorkflowInfo workflowInfo = workItemCommon.findWorkflowInfo(workItem, monitor);
        String stateName = null;
        if (workflowInfo != null) {
            stateName = workflowInfo.getStateName(workItem.getState2());
        }
        if (stateName == null) {
            stateName = workItem.getState2().getStringIdentifier();
        }
        return stateName;
    }

}
