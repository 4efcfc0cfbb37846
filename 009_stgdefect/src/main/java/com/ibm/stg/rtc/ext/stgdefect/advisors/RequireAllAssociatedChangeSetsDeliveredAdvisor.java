package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.InternalRelease;
import com.ibm.stg.rtc.ext.common.SCMHelper;
import com.ibm.stg.rtc.ext.common.Stream;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.links.common.IReference;
import com.ibm.team.links.common.registry.IEndPointDescriptor;
import com.ibm.team.links.common.registry.ILinkTypeRegistry;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IScmService;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemReferences;
import com.ibm.team.workitem.common.model.ItemProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An operation advisor used to confirm all of the change sets associated to a work item have been
 * delivered to at least one stream belonging to the work items's internal release before a work
 * item(s) moves to a specified state(s).
 * <p>
 * The work item type must be defined in the advisor configuration; when no state identifiers are
 * configured the check applies to every state.
 */
public class RequireAllAssociatedChangeSetsDeliveredAdvisor extends AbstractService implements
        IOperationAdvisor
{
    /**
     * Identifier passed to createProblemInfo so every problem this advisor reports can be traced
     * back to it.
     */
    public static final String ID =
            "com.ibm.stg.rtc.ext.stgdefect.advisors.RequireAllAssociatedChangeSetsDeliveredAdvisor";

    /**
     * @see com.ibm.team.process.common.advice.runtime.IOperationAdvisor#run(
     *          AdvisableOperation,
     *          IProcessConfigurationElement,
     *          IAdvisorInfoCollector, org.eclipse.core.runtime.IProgressMonitor)
     */
    public void run(AdvisableOperation operation,
            IProcessConfigurationElement advisorConfiguration,
            IAdvisorInfoCollector collector,
            IProgressMonitor monitor) throws TeamRepositoryException
    {
        // Operation data is checked by type before each cast, so operations that are not work item
        // saves fall through with no report.
        Object tempObj = null;
        ISaveParameter saveParameter = null;
        IWorkItem newWorkItemState = null;

        WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

        tempObj = operation.getOperationData();
        if (workItemCommonTasks.isSaveParamterType(tempObj))
        {
            // Value is a ISaveParameter

            saveParameter = (ISaveParameter) tempObj;

            tempObj = saveParameter.getNewState();
            if (workItemCommonTasks.isIWorkItemType(tempObj))
            {
                // Value is a IWorkItem

                newWorkItemState = (IWorkItem) tempObj;

                List<String> states =
                        ConfigurationHelper.getWIStatesConfigured(advisorConfiguration,
                                newWorkItemState.getWorkItemType());
                // A null list means the work item type is not configured for this advisor, so
                // nothing is checked; an empty list means every state is checked.
                if (states == null)
                {
                    return;
                }

                // When no states are configured the advisor is always enabled;
                // when one or more states are configured the advisor is enabled only when the
                // new state matches one of the configured states
                if (states.size() > 0)
                {
                    // Compared by state string identifier, so configured states must use
                    // identifiers rather than display names.
                    if (!states.contains(newWorkItemState.getState2().getStringIdentifier()))
                    {
                        return;
                    }
                }

                IWorkItemCommon workItemCommon =
                        getService(IWorkItemCommon.class);

                // Keyed by change set item id so that handles returned from a stream query can be
                // removed by id in constant time; duplicate links to one change set collapse to
                // one entry.
                Map<UUID, IChangeSetHandle> changeSetMap =
                        getAssociatedChangeSets(saveParameter.getNewReferences());

                InternalRelease internalRelease =
                        SCMHelper.getInternalRelease(newWorkItemState, workItemCommon, monitor);

                // A missing release or a release with no streams is reported only when there is
                // something to deliver; a work item without change sets passes even then.
                if (changeSetMap.size() > 0
                        && (internalRelease == null || internalRelease.getStreams().length == 0))
                {
                    String typeName =
                            workItemCommonTasks.getTypeName(newWorkItemState, workItemCommon,
                                    monitor);
                    String stateName =
                            workItemCommonTasks.getStateName(newWorkItemState, workItemCommon,
                                    monitor);

                    String summary = null;
                    String errorMsg = null;

                    // At most one of these branches holds, since the enclosing test already
                    // requires a null release or zero streams; summary and message are therefore
                    // never both null.
                    if (internalRelease == null)
                    {
                        summary = "Invalid Internal Release";
                        errorMsg =
                                "The internal release selected was not found in metadata."
                                        + " The internal release must be setup in metadata to confirm"
                                        + " all of the associated change sets have been delivered to"
                                        + " at least one of the internal release's streams before"
                                        + " changing "
                                        + typeName
                                        + " to state "
                                        + stateName
                                        + ".";
                    }
                    else if (internalRelease.getStreams().length == 0)
                    {
                        summary = "Internal Release does not have any streams";
                        errorMsg =
                                "The "
                                        + internalRelease.getName()
                                        + " internal release does not have any streams."
                                        + "  The internal release must have one or more streams to"
                                        + " confirm all of the associated change sets have been"
                                        + " delivered to at least one of the streams before"
                                        + " changing " + typeName + " to state " + stateName + ".";
                    }

                    IReportInfo info =
                            collector.createProblemInfo(summary,
                                    errorMsg, ID);
                    // Set the problem object for receipt in the UI to display a special overlay icon
                    info.setProblemObject(newWorkItemState.getItemHandle());
                    collector.addInfo(info);

                    return;
                }
                else if (changeSetMap.size() == 0)
                {
                    // There are no associated change sets
                    return;
                }

                // Walk through the streams removing the change sets found in each of them
                IScmService scmService = getService(IScmService.class);
                // Each change set needs to be in only one stream, so the map shrinks as streams
                // are searched; whatever remains at the end was found in none of them.
                for (Stream stream : internalRelease.getStreams())
                {
                    // Only bother continuing if we haven't found all associated change sets
                    if (changeSetMap.size() == 0)
                    {
                        // Stops querying further streams once every change set has been accounted
                        // for.
                        break;
                    }

                    // Builds a handle from the stored stream UUID without fetching the stream; a
                    // stream that no longer exists surfaces as ItemNotFoundException below.
                    IWorkspaceHandle streamHandle =
                            (IWorkspaceHandle) IWorkspace.ITEM_TYPE.createItemHandle(
                                    UUID.valueOf(stream.getUuid()),
                                    null);

                    try
                    {
                        // Only change sets still unaccounted for are sent, so each later stream is
                        // asked about fewer handles.
                        IChangeSetHandle[] foundChangeSets =
                                scmService.changeSetsInWorkspace(streamHandle,
                                        changeSetMap.values().toArray(
                                                new IChangeSetHandle[changeSetMap.size()]),
                                                null,
                                                null);

                        // If any change sets are found, remove them from the change set map.
                        if (foundChangeSets != null && foundChangeSets.length > 0)
                        {
                            for (IChangeSetHandle changeSet : foundChangeSets)
                            {
                                // Removal by item id means a handle instance differing from the
                                // one stored still clears the entry.
                                changeSetMap.remove(changeSet.getItemId());
                            }
                        }
                    }
                    catch (ItemNotFoundException e)
                    {
                        // It can throw this if the stream couldn't be found.
                        // Ignore it and move to the next stream in the list.
                    }

                }

                // If all of the change sets were found, then they have been delivered.
                if (changeSetMap.size() == 0)
                {
                    // All of the associated change sets have been delivered
                    return;
                }

                // Build the list of streams to display back to user
                String streamNames = "";
                // Joins all stream names with ", ", for example streams A, B and C give "A, B, C";
                // every stream is listed, including ones that could not be found.
                for (int i = 0; i < internalRelease.getStreams().length; i++)
                {
                    Stream stream = internalRelease.getStreams()[i];
                    streamNames += stream.getName();

                    if (i + 1 < internalRelease.getStreams().length)
                    {
                        streamNames += ", ";
                    }
                }

                // There are still associated change sets that haven't been delivered
                for (IChangeSetHandle changeSetHandle : changeSetMap.values())
                {
                    // Type and state names do not depend on the change set, yet they are looked up
                    // again for each undelivered one.
                    String typeName =
                            workItemCommonTasks.getTypeName(newWorkItemState, workItemCommon,
                                    monitor);
                    String stateName =
                            workItemCommonTasks.getStateName(newWorkItemState, workItemCommon,
                                    monitor);
                    // The full change set is fetched only to read its comment for the message.
                    IChangeSet changeSet =
                            (IChangeSet) workItemCommon.getAuditableCommon().resolveAuditable(
                                    changeSetHandle,
                                    ItemProfile.createFullProfile(IChangeSet.ITEM_TYPE), monitor);

                    String warningMsg =
                            "All associated change sets must be delivered to at least one stream "
                                    + "belonging to "
                                    + typeName
                                    + "'s internal release '"
                                    + internalRelease.getName()
                                    + "' to move to the '"
                                    + stateName
                                    + "' state.  Change set "
                                    + (changeSet.getComment() == null
                                            || changeSet.getComment().trim().length() == 0 ? "<no comment>"
                                                    : "'" + changeSet.getComment() + "'")
                                    + " needs to be delivered to one or more of these "
                                    + "streams:  " + streamNames + ".";

                    // One problem is reported per undelivered change set, so three missing change
                    // sets give three entries.
                    IReportInfo info =
                            collector.createProblemInfo(
                                    "Change set not delivered",
                                    warningMsg, ID);
                    // Set the problem object for receipt in the UI to display a special overlay icon
                    info.setProblemObject(newWorkItemState.getItemHandle());
                    collector.addInfo(info);
                }
            }
        }
    }

    /**
     * Get all of the change sets linked by the given references.
     * 
     * @param references The work item references to inspect.
     * @return A map of all of the associated change sets keyed by item id, or an empty map if
     *         there are no associated change sets.
     * @throws TeamRepositoryException If there is a problem.
     */
    private Map<UUID, IChangeSetHandle> getAssociatedChangeSets(IWorkItemReferences references)
            throws TeamRepositoryException
    {
        // Only links of the change set link type are gathered; other link kinds are ignored.
        IEndPointDescriptor changeSetEndPoint =
                ILinkTypeRegistry.INSTANCE
                        .getLinkType("com.ibm.team.filesystem.workitems.change_set")
                        .getSourceEndPointDescriptor();

        List<IReference> changeSetReferences = references.getReferences(changeSetEndPoint);
        Map<UUID, IChangeSetHandle> changeSetHandles = new HashMap<UUID, IChangeSetHandle>();

        for (IReference changeSetReference : changeSetReferences)
        {
            // Any such link resolving to something other than a change set handle aborts the whole
            // advisor with an exception rather than being skipped.
            Object resolved = changeSetReference.resolve();
            if ((resolved != null) && (resolved instanceof IChangeSetHandle))
            {
                IChangeSetHandle handle = (IChangeSetHandle) resolved;
                changeSetHandles.put(handle.getItemId(), handle);
            }
            else
            {
                throw new TeamRepositoryException(
                        "A link of type com.ibm.team.filesystem.workitems.change_set did not resolve to a change set.");
            }
        }

        // An empty map is returned when there are no change set links; the caller treats that as
        // nothing to check.
        return changeSetHandles;
    }


}
