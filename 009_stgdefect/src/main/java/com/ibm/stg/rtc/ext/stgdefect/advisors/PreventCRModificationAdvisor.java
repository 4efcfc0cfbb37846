package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.InternalRelease;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;
import com.ibm.team.workitem.common.model.Identifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/* Class
 *
 * This class declares the SGT prevent change records from being modified advisor.
 *
 */

public class PreventCRModificationAdvisor extends AbstractService implements IOperationAdvisor {

    /**
     * Identifier attached to every permission-denied report from this advisor.
     */
    public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventCRModificationAdvisor";

    /**
     * Name of the configuration child elements that list the source control types to block.
     */
    private static final String SOURCE_CONTROL_TYPE_ELEMENT = "sourceControlType";
    /**
     * Attribute on each of those elements that holds the source control type value.
     */
    private static final String ID_ATTRIBUTE = "id";

    /**
     * A configured type of "ALL" blocks change records of every internal release, whatever their
     * source control type.
     */
    private static final String ALL_VALUE = "ALL";

    /**
     * run
     *
     * This part of the extension is run by the operation behavior framework.
     * This method prevents all modifications for a change record associated with an internal release with separate code streams
     * except internal to the separate code stream release extension
     *
     */
    @Override
    public void run(final AdvisableOperation operation, final IProcessConfigurationElement advisorConfiguration, final IAdvisorInfoCollector operationResult, final IProgressMonitor monitor) throws TeamRepositoryException {
// Begin extension
// Get a work item common handle to do some operations
// For each of the old and new states (could be null)
//   Cast the object data in the operation to an IWorkItem (if not possible or no change record continue)
//   If it is not a change record, then ignore it so continue
//   Get the internal release for the work item change state object
//   If there is no internal release (not possible in our process) then just do the operation and ignore it
//   See if the source control type for the release does not support a given source control type
//   If this source control type does not support the internal release and if this is a modify or if source control is 'ALL', then report an error
//   NOTE: if cannot be IWorkItem type or null, 
//     then continue and do modify which includes the separate code stream framework if implemented.
//
        WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
        // Every early return in run lets the save go ahead. The operation is blocked only when a
        // problem is added.
        ISaveParameter saveParameter = null;
        // This stays null unless the operation data is a save whose new state is a work item.
        IWorkItem newWorkItemState = null;
        // A null old state means a create, and a non-null one means a modify. This choice decides
        // which error message is shown.
        IWorkItem oldWorkItemState = null;
        // This variable is reused in turn for the operation data, the new state and the old state.
        Object tempObj;
        // Operation data that is not a save parameter falls through with no effect.
        tempObj = operation.getOperationData();

        // Get a work item common handle to do some operations against work items
        IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
        // Used only to read the internal release list from the project configuration.
        IAuditableCommon auditableCommon = getService(IAuditableCommon.class);

        // If the object passed in is a create or modify operation
        if (workItemCommonTasks.isSaveParamterType(tempObj)) {
            // Get the new state
            saveParameter = (ISaveParameter)tempObj;
            // A null or non-work-item new state skips every check below.
            tempObj = saveParameter.getNewState();

            // If the new state of the work item being saved is valid then proceed
            if (workItemCommonTasks.isIWorkItemType(tempObj)) {
                // The type check above guarantees this cast succeeds.
                newWorkItemState = (IWorkItem)tempObj;

                // Get the old state
                tempObj = saveParameter.getOldState();

                // If the old state of the work item being saved is valid then proceed
                if (workItemCommonTasks.isIWorkItemType(tempObj))
                    oldWorkItemState = (IWorkItem)tempObj;
                else {
                    // Else if the old state of the work item is being create then we are done.  For a null, it is okay to continue
                    if (tempObj != null) return;

                    // Set the old state to null for clarity
                    oldWorkItemState = null;
                }

                // Get the work item type
                IWorkItemType workItemType = workItemCommon.findWorkItemType(newWorkItemState.getProjectArea(), newWorkItemState.getWorkItemType(), monitor);
                // An unknown work item type lets the save through.
                if (workItemType == null) return;

                // If this is not a work item we care about then get out of this too
                if (!workItemType.getIdentifier().equals("com.ibm.stg.workItemType.changeRecord")) return;

                // Get the internal release attribute
                IAttribute internalReleaseAttr = workItemCommonTasks.getAttribute("com.ibm.stg.attribute.internalRelease2", newWorkItemState.getProjectArea(), workItemCommon, monitor);
                // A project area without this attribute lets the save through.
                if (internalReleaseAttr == null) return;

                // If the new change record work item does not have this attribute set then get out
                if (!newWorkItemState.isAttributeSet(internalReleaseAttr)) return;

                // Get the enumeration literal assigned to the work item
                IEnumeration<? extends ILiteral> intRelEnumeration = workItemCommon.resolveEnumeration(internalReleaseAttr, monitor);
                // A literal that is no longer in the enumeration lets the save through.
                ILiteral literal = intRelEnumeration.findEnumerationLiteral((Identifier<ILiteral>)newWorkItemState.getValue(internalReleaseAttr));
                if (literal == null) return;
                // The string form of the literal id is compared against
                // InternalRelease.getIdentifier below.
                String internalReleaseLiteral = literal.getIdentifier2().getStringIdentifier();
                // A literal without a string id lets the save through.
                if (internalReleaseLiteral == null) return;

                // Declare a local reference to an internal release
                InternalRelease crIntRel = null;

                // Get all the internal releases for this project area
                List<InternalRelease> internalReleases = ConfigurationHelper.getAllInternalReleases(newWorkItemState.getProjectArea(), auditableCommon);

                // For each internal release, if the enumeration literal id of the change record's internal release is found in the configuration
                for (InternalRelease internalRelease : internalReleases)
                    if (internalRelease.getIdentifier().equals(internalReleaseLiteral)) {
                        // The first release with a matching identifier is used.
                        crIntRel = internalRelease;
                        // The loop stops at the first match, so duplicate identifiers in the
                        // configuration are never consulted.
                        break;
                    }

                // if the internal release id was not found then get out
                if (crIntRel == null) return;

                // Read the source control types in this advisor's configuration that control change records from being modified
                List<String> sourceControlTypes = readAdvisorConfiguration(advisorConfiguration);

                // If there is no configuration then we can always modify
                if (sourceControlTypes == null || sourceControlTypes.isEmpty()) return;

                // For each sourceControlType returned in the configuration
                for (String sourceControlType : sourceControlTypes)
                    // If the internal release found matches this source control type or the type is 'ALL', then report it
                    if (crIntRel.getSourceControlType().equals(sourceControlType) || sourceControlType.equals(ALL_VALUE)) {
                        // If we do not have an old state then we are not allowed to create a change record for a separate code stream
                        if (oldWorkItemState == null) {
                            // Report in error message that we are not allowed to create a change record associated with a separate code stream release
                            IAdvisorInfo info = operationResult.createProblemInfo("Permission denied", "Cannot manually create a Change Record for internal release '" +
                                crIntRel.getName() + "' because its source control type is " + sourceControlType + ".", PreventCRModificationAdvisor.ID);

                            // Attach the error message to the work item being modified
                            info.setProblemObject(newWorkItemState.getItemHandle());
                            // Any create of a change record for a matching release is rejected,
                            // whether it comes from a user or from automation.
                            operationResult.addInfo(info);
                        }
                        else {
                            // Report in error message that we are not allowed to modify a change record associated with a separate code stream release
                            IAdvisorInfo info = operationResult.createProblemInfo("Permission denied", "Cannot modify a Change Record of internal release '" +
                                crIntRel.getName() + "' because its source control type is " + sourceControlType + ".", PreventCRModificationAdvisor.ID);

                            // Attach the error message to the work item being modified
                            info.setProblemObject(newWorkItemState.getItemHandle());
                            // Any modify of such a change record is rejected, including changes
                            // that only touch fields other than the release.
                            operationResult.addInfo(info);
                        }

                        // We are done
                        break;
                    }
            }
        }
    }

// Begin private utility methods

    /**
     * readAdvisorConfiguration
     *
     * This method returns a list of source control types for which change record modification is prevented
     *
     */
    public static List<String> readAdvisorConfiguration(final IProcessConfigurationElement advisorConfiguration) {
// Begin extension
// Declare a local reference
// Get all the children configuration elements of the advisor configuration
// For each configuration element in the advisor configuration
//   If it is the type of child we are looking for
//     Then add the sourceControlType to the set
// Return the set as a list
//
        // Declare a local reference
        Set<String> sourceControlTypes = new HashSet<String>();

        // Get all the children configuration elements of the advisor configuration
        IProcessConfigurationElement[] configurationElements = advisorConfiguration.getChildren();

        // For each configuration element in the advisor configuration
        for (int i = 0; i < configurationElements.length; ++i) {
            // Set a local temp pointer
            IProcessConfigurationElement configurationElement = configurationElements[i];

            // If it is the type of child we are looking for
            if (SOURCE_CONTROL_TYPE_ELEMENT.equals(configurationElement.getName()))
                // Add the string to the set
                sourceControlTypes.add(configurationElement.getAttribute(ID_ATTRIBUTE));
        }
        
        // Return the set as a list
        return new ArrayList<String>(sourceControlTypes);
    }
}
