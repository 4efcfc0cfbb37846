package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.InternalRelease;
import com.ibm.stg.rtc.ext.common.ItemHandleKey;
import com.ibm.stg.rtc.ext.common.RepositoryCommonTasks;
import com.ibm.stg.rtc.ext.common.SCMHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.filesystem.common.workitems.internal.IFilesystemWorkItemService;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.service.ILinkService;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.TeamOperationCanceledException;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.process.IScmDeltaSource;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.WorkItemEndPoints;
import com.ibm.team.workitem.common.model.WorkItemLinkTypes;
import com.ibm.team.workitem.service.IWorkItemServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/* Class
 *
 * This class declares the SGT create change record on deliver advisor.
 * "STG: Create CR On Deliver" on Save Workspace
 *
 */

public class CreateCROnDeliverAdvisor extends AbstractService implements IOperationAdvisor {

    /**
     * Identifier that every problem report from this advisor is tagged with, so reports can be
     * traced back to it.
     */
    public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.CreateCROnDeliverAdvisor";
    /**
     * Display name used in the create-failure message text and passed along when errors are
     * suppressed.
     */
    public static final String NAME = "STG: Create CR On Deliver";

    /**
     * Groups one parent work item with one internal release, the target stream, the change record
     * found or created for that pair, and every change set that must be linked to it. There is one
     * wrapper per parent and release pair, never per change set.
     */
    private class ChangeRecordWrapper {
        IWorkspaceHandle repositoryStream;
        InternalRelease internalRelease;
        IWorkItem parentWorkItem;
        IWorkItem changeRecord;
        List<IChangeSetHandle> changeSets = new ArrayList<IChangeSetHandle>();
    }

    /**
     * Runs as a follow-up to a deliver. The four steps must stay in this order: collect the pairs,
     * reuse existing change records, create the missing ones, then link. Linking skips any wrapper
     * whose change record is still null, so a failed create only drops that wrapper's links.
     */
    @Override
    public void run(final AdvisableOperation operation, final IProcessConfigurationElement advisorConfiguration,
            final IAdvisorInfoCollector operationResult, final IProgressMonitor monitor) throws TeamRepositoryException {
// Begin the extension
// If the operation is a deliver of a workspace (the only saveWorkspace operation allowed)
//   Get the work item service to do some CRUD operations
//   Extract the target workspace info
//   Create a list of all the change records needed for this deliver activity
//   Make sure all the change records needed are found or created
//   Link the change sets to the change records
//   NOTE: If any of these steps fail, report an error and return

        Object tempObj;
        tempObj = operation.getOperationData();
        // Any other kind of operation data is ignored silently, so this advisor never reports
        // anything for operations that are not deliveries.
        if (!(tempObj instanceof IScmDeltaSource)) return;
        IScmDeltaSource scmDeltaSource = (IScmDeltaSource)tempObj;

        // Get the work item service
        IWorkItemServer workItemServer = getService(IWorkItemServer.class);

        // Get the work item types configured for the on deliver trigger
        List<String> workItemTypesConfigured = ConfigurationHelper.getWITypesConfigured(advisorConfiguration);

        // Get data from the operation data
        IProjectAreaHandle projectAreaHandle = operation.getProcessArea().getProjectArea();

        // Get all the change records that might be needed
        ChangeRecordWrapper[] changeRecordsNeeded = getAllChangeRecordsNeeded(workItemTypesConfigured, scmDeltaSource, projectAreaHandle, monitor);

        // Find all existing change records needed
        addExistingChangeRecords(changeRecordsNeeded, workItemServer, monitor);

        // Add all missing change records
        createMissingChangeRecords(changeRecordsNeeded, workItemServer, projectAreaHandle, operationResult, monitor);

        // Add all the change sets to the change records
        linkChangeSetsToChangeRecords(changeRecordsNeeded, operationResult, monitor);
    }

    /**
     * A failed link is reported at severity 2 and the loop moves on, so one bad change set does
     * not stop the others. Other TeamRepositoryExceptions are not caught and abort the whole
     * remaining loop.
     */
    private void linkChangeSetsToChangeRecords(ChangeRecordWrapper[] changeRecordsNeeded, IAdvisorInfoCollector operationResult, IProgressMonitor monitor) throws TeamRepositoryException {
// Begin extension
// Get the files system work item service to do some CRUD operations
// For each change record passed in
//   If it is not null then it is valid and we can add link it to all the change sets it needs
//   For each change set passed in after the change record
//     Create a link between the change set and the change record unless some kind of error occurs in which case
//     Report an error and suppress all errors
//
        // Get the files system work item service to do the CRUD operations
        IFilesystemWorkItemService filesystemWorkItemService = getService(IFilesystemWorkItemService.class);

        // For each change record that needs some change sets linked to it
        for (ChangeRecordWrapper wrapper : changeRecordsNeeded) {
            // If we can make the call because the change record is valid
            if (wrapper.changeRecord != null) {
                // Go through each change set and create a link between the change set and change record
                for (IChangeSetHandle changeSet : wrapper.changeSets) {
                    // Only TeamOperationCanceledException is handled here. It is reported and then
                    // suppressed so the deliver itself is not blocked.
                    try {
                        // Create the link
                        filesystemWorkItemService.createLink(wrapper.repositoryStream, changeSet, new IWorkItemHandle[] {wrapper.changeRecord}, null);
                    }
                    catch (TeamOperationCanceledException e) {
                        // Report the error
                        RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
                        // Only changeRecord is read in this message, and it is known to be
                        // non-null inside this branch.
                        IReportInfo info = operationResult.createProblemInfo("Failed to link Change Record", "The follow-up action could not link the change set to Change Record " +
                            wrapper.changeRecord.getId() + " because a precondition failed with the following message: \n" +
                            repoCommon.getFirstErrorDescription(e), CreateCROnDeliverAdvisor.ID);
                        // Severity 2 is applied to both failure reports in this class, so they are
                        // consistent with each other.
                        info.setSeverity(IProcessReport.WARNING);
                        // The report is added before the errors are suppressed, so this message
                        // survives the suppression.
                        operationResult.addInfo(info);

                        // Suppress all errors and warnings
                        repoCommon.suppressAllErrors(NAME, e);
                    }
                }
            }
        }
    }

    /**
     * Fills in only the wrappers that addExistingChangeRecords left empty. A wrapper that still
     * fails to create keeps a null change record, and the linking step then skips it.
     */
    private void createMissingChangeRecords(ChangeRecordWrapper[] changeRecordsNeeded, IWorkItemServer workItemServer, IProjectAreaHandle projectAreaHandle, IAdvisorInfoCollector operationResult, IProgressMonitor monitor) throws TeamRepositoryException {
// Begin extension
// For each change record passed in
//   If it is null then we will try to create it
//   If it cannot be created for some reason, report the error
//
        for (ChangeRecordWrapper wrapper : changeRecordsNeeded) {
            // A non-null value here means an existing change record was matched, so no duplicate
            // is created for the same parent and release.
            if (wrapper.changeRecord == null) {
                // Only a canceled operation, such as a failed precondition, is turned into a
                // report. Any other repository failure propagates up to run.
                try {
                    // Create the change record work item
                    wrapper.changeRecord = createChangeRecord(workItemServer, wrapper.parentWorkItem, wrapper.internalRelease, monitor);
                }
                catch (TeamOperationCanceledException e) {
                    // Report the error
                    RepositoryCommonTasks repoCommon = new RepositoryCommonTasks();
                    // Both internalRelease and parentWorkItem are always set by
                    // getAllChangeRecordsNeeded, so this message does not touch a null.
                    IReportInfo info = operationResult.createProblemInfo("Failed to create Change Record",
                        NAME + " failed to create a Change Record for parent work item " + wrapper.parentWorkItem.getId() + " with Internal Release '" +
                        wrapper.internalRelease.getName() + "' because a precondition failed with the following message: \n" +
                        repoCommon.getFirstErrorDescription(e), CreateCROnDeliverAdvisor.ID);
                    // Attaching the parent handle lets the problem point at the work item the
                    // change record was meant to sit under.
                    info.setProblemObject(wrapper.parentWorkItem.getItemHandle());
                    // Severity 2 matches the link failure report above.
                    info.setSeverity(IProcessReport.WARNING);
                    // The report is added before the errors are suppressed, so the message is
                    // kept.
                    operationResult.addInfo(info);
                    // Suppress all errors and warnings
                    repoCommon.suppressAllErrors(NAME, e);
                }
            }
        }
    }

    /**
     * Reuses a child change record only if it is in the parent's project area and has the same
     * internal release. If several match, the first one found wins and the rest are ignored.
     */
    private void addExistingChangeRecords(ChangeRecordWrapper[] changeRecordsNeeded, IWorkItemServer workItemServer, IProgressMonitor monitor) throws TeamRepositoryException {
// Begin extension
// Get the work item common API to do some work item work
// For each change record passed in
//   Get the project area of the parent work item
//   Get all the referenced work items from the work item passed in
//   For each reference address in the list of references
//     Get the work item represented by the reference
//     If the work item is a change record then add it
//   For each change record we found and added to our list of child work items
//     If the change record is in the same project area and the internal release is the same
//       Return the change record that matches other comparison keys
//
        // Declare a local reference
        WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

        // For all the change records needed
        for (ChangeRecordWrapper wrapper : changeRecordsNeeded) {
            // Get the project area for the work item passed in
            IProjectAreaHandle projectAreaHandle = wrapper.parentWorkItem.getProjectArea();

            // Declare a local reference
            List<IWorkItem> existingChangeRecords = new ArrayList<IWorkItem>();

            // Get all the child references
            List<IReference> childReferences = workItemCommonTasks.getAllChildWorkItemReferences(wrapper.parentWorkItem, workItemServer.getAuditableCommon(), workItemServer, monitor);

            // For each reference get the work item represented by the reference
            for (IReference childReference : childReferences) {
                // Declared outside the try so the catch below can skip unreadable children without
                // an uninitialized variable.
                IWorkItem workItem;
                // Only permission failures are tolerated here. Any other resolution error aborts
                // the whole advisor run.
                try {
                    // Get the work item for the address referenced
                    workItem = workItemCommonTasks.getWorkItemFromReference(childReference, workItemServer.getAuditableCommon(), monitor);

                    // If the work item is a change record then add it to the list
                    if (workItem.getWorkItemType().equals("com.ibm.stg.workItemType.changeRecord"))
                        existingChangeRecords.add(workItem);
                }
                catch (PermissionDeniedException e) {
                    // Children the user cannot see are skipped, so a hidden matching change record
                    // is treated as absent and a new one may be created.
                    continue; //no problem; just don't count these links with those you can't see
                }
            }

// For each work item in the child items list, see if it matches
            for (IWorkItem existingChangeRecord : existingChangeRecords) {
                // Both the project area and the release must match. A child change record from
                // another project area is never reused, even when its release is the same.
                if (existingChangeRecord.getProjectArea().sameItemId(projectAreaHandle) && SCMHelper.sameInternalRelease(existingChangeRecord, wrapper.internalRelease, workItemServer, monitor)) {
                    // The break keeps the first match, so the result depends on the order the
                    // child references come back in.
                    wrapper.changeRecord = existingChangeRecord;
                    break;
                }
            }
        }
    }

    /**
     * Builds one wrapper per distinct parent work item and internal release. Several change sets
     * on the same pair share one wrapper, and target streams without an internal release
     * contribute nothing.
     */
    private ChangeRecordWrapper[] getAllChangeRecordsNeeded(List<String> workItemTypesConfigured, IScmDeltaSource scmDeltaSource, IProjectAreaHandle projectAreaHandle, IProgressMonitor monitor) throws TeamRepositoryException {
// Begin extension
// Get the auditable common API to do some read-only work
// Declare a map to record all of the pairs of work item ids and internal releases needed
// Get a list of all the stream and change set pairs
// For each workspace in the list of deliver information
//   Get the internal release for destination workspace
//   Get the list of change sets related to workspace
//   For each change set in the list
//     Get the list of work items associated to change set
//     For each work item in the list
//       Get the resolved work item itself
//       If the work item's type is a kind that we are configured to deliver to
//         If the work item and internal release is already in the change record list then just add the change set
//         Otherwise add the change record pair and fill it in
// Get a list of all the change record wrappers
// Return the list of work item and internal release pairs
//
        // Declare local references
        IAuditableCommon auditableCommon = getService(IAuditableCommon.class);
        // Used only to find the work items that each change set is linked to.
        ILinkService linkService = getService(ILinkService.class);
        // The key is the parent's UUID followed by the release identifier. For example, a uuid of
        // "_abc" and a release of "R1" give the key "_abcR1".
        Map<String, ChangeRecordWrapper> changeRecordsNeeded = new HashMap<String, ChangeRecordWrapper>();

        // Get a list of all the pairs
        Map<ItemHandleKey<IWorkspaceHandle>, List<IChangeSetHandle>> deliverWorkspacesToChangeSets = SCMHelper.getDeliverInformation(scmDeltaSource);

        // For each pair destination workspace and list of change sets
        for (ItemHandleKey<IWorkspaceHandle> workspaceKey : deliverWorkspacesToChangeSets.keySet()) {
            // Declare a local reference
            IWorkspaceHandle targetWorkspace = workspaceKey.getItemHandle();

            // Get the target workspace's internal release
            InternalRelease internalRelease = SCMHelper.getInternalReleaseOfStream(targetWorkspace, projectAreaHandle, auditableCommon);

            // If the target workspace does not have an internal release, then it is not being tracked
            if (internalRelease == null) continue;

            // Get the list of associated change sets
            List<IChangeSetHandle> allChangeSets = deliverWorkspacesToChangeSets.get(workspaceKey);

            // For all the change sets, get the work items and check if they are a WI type we want
            for (IChangeSetHandle changeSet : allChangeSets) {
                // For each change set, look at the work items
                List<IWorkItemHandle> associatedWorkItems =  SCMHelper.getAssociatedWorkItems(changeSet, linkService);

                // For each work item, resolve the work item
                for (IWorkItemHandle workItemHandle : associatedWorkItems) {
                    // Get the resolved work item
                    IWorkItem workItem = auditableCommon.resolveAuditable(workItemHandle, IWorkItem.FULL_PROFILE, monitor);

                    // If the work item's type is a kind that we are configured to deliver to
                    if (workItemTypesConfigured.contains(workItem.getWorkItemType())) {
                        // Get the work item and internal release combination key
                        String key = workItem.getItemId().getUuidValue() + internalRelease.getIdentifier();

                        // If the work item and internal release is already in the change record list then just add the change set
                        if (changeRecordsNeeded.containsKey(key))
                            changeRecordsNeeded.get(key).changeSets.add(changeSet);
                        else {
                            // Declare a local reference
                            ChangeRecordWrapper wrapper = new ChangeRecordWrapper();

                            // Otherwise add the change record pair and fill it in
                            wrapper.repositoryStream = targetWorkspace;
                            // The wrapper keeps the stream of the first change set seen for this
                            // key. Later change sets with the same key are linked using that same
                            // stream.
                            wrapper.internalRelease = internalRelease;
                            // The resolved work item is kept so the later steps can read its
                            // project area and id without resolving it again.
                            wrapper.parentWorkItem = workItem;
                            // The first change set is added here. Any later ones with the same key
                            // are appended in the branch above.
                            wrapper.changeSets.add(changeSet);
                            // The HashMap has no defined order, so the order of the returned
                            // array, and therefore the order of processing, is not fixed.
                            changeRecordsNeeded.put(key, wrapper);
                        }
                    }
                }
            }
        }
        // Copy the hash map of change records needed into an array and return it
        return changeRecordsNeeded.values().toArray(new ChangeRecordWrapper[changeRecordsNeeded.size()]);
    }

    /**
     * Creates and saves a change record under the parent, with its internal release attribute set,
     * and returns a freshly resolved copy. Failures propagate to the caller.
     */
    private IWorkItem createChangeRecord(IWorkItemServer workItemServer, IWorkItem parent, InternalRelease internalRelease, IProgressMonitor monitor) throws TeamRepositoryException {
// Begin extension
// Get the project area for the work item passed in
// Get the change record work item type
// Get a new work item and a working copy of the same work item
// Resolve the work item reference object
// Create the parent work item reference passed in
// Add the parent reference to the parent end point of the work item reference
// Get a WI common task helper
// Get the WI attribute that matches the internal release attribute using the internal release attribute's tag ID
// If the work item attribute isn't set, then set it
// Create an enumeration identifier using the internal release passed in
// Set the internal release value to the new identifier from above
// Save the work item with no workflow action
// Return a read-only resolved copy of the change record
//

        // Declare local references
        IProjectAreaHandle projectAreaHandle = parent.getProjectArea();
        // The change record is created in the parent's project area, not in the project area of
        // the deliver operation.
        IWorkItem newChangeRecord = workItemServer.createWorkItem2(workItemServer.findWorkItemType(projectAreaHandle, "com.ibm.stg.workItemType.changeRecord", monitor));
        // Changes must be made on the working copy, because the saved work item itself is not
        // edited directly.
        newChangeRecord = (IWorkItem) newChangeRecord.getWorkingCopy();
        // Links are added through the references object, and only take effect when it is passed to
        // saveWorkItem2.
        IWorkItemReferences references = workItemServer.resolveWorkItemReferences(newChangeRecord, monitor);
        // The reference points at the parent, so the new change record becomes its child.
        IReference parentReference = WorkItemLinkTypes.createWorkItemReference(parent);
        // Adding the parent end point is what lets addExistingChangeRecords find this record as a
        // child of the parent on later delivers.
        references.add(WorkItemEndPoints.PARENT_WORK_ITEM, parentReference);

        // Set the change record attribute
        WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
        // This attribute id must match the one PreventCRModificationAdvisor reads, or the two
        // advisors would look at different fields.
        IAttribute internalReleaseAttribute = workItemCommonTasks.getAttribute("com.ibm.stg.attribute.internalRelease2", projectAreaHandle, workItemServer, monitor);
        // Adds the custom attribute when the type does not already carry it, so that setValue has
        // a field to write to.
        if (!newChangeRecord.hasAttribute(internalReleaseAttribute))
            newChangeRecord.addCustomAttribute(internalReleaseAttribute);
        // The enumeration literal is built from the release identifier, the same value used in the
        // wrapper key.
        Identifier<ILiteral> internalReleaseIdentifier = Identifier.create(ILiteral.class, internalRelease.getIdentifier());
        // Setting the release is what makes the existing-record matching in
        // addExistingChangeRecords succeed on later delivers.
        newChangeRecord.setValue(internalReleaseAttribute, internalReleaseIdentifier);

        // Save the work item
        workItemServer.saveWorkItem2(newChangeRecord, references, null);

        // Get a read-only copy of the work item just so we have a handle to it
        IWorkItem savedWI = workItemServer.getAuditableCommon().resolveAuditable(newChangeRecord, IWorkItem.FULL_PROFILE, monitor);
        // Returns the resolved saved state rather than the working copy.
        return savedWI;
    }
}
