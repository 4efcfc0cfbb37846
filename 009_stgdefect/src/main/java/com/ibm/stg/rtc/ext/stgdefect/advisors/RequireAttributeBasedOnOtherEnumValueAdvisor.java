/*
 * Checks a work item being saved and reports a problem for each configured attribute that is empty
 * while an enumeration attribute holds one of the values configured to require it. run unwraps the
 * save operation, finds the configuration block for the work item's type and reads the required
 * attribute ids from it with getRequiredAttributes. For each empty required attribute,
 * getRequiredByAttributes uses getAttributesAndValues to map each requiredBy attribute id to its
 * trigger values, then keeps the attributes whose current value is one of them. run emits one
 * problem per kept attribute, naming the triggering enumeration literal.
 */
package com.ibm.stg.rtc.ext.stgdefect.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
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
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Requires an attribute to be filled in based on values of other enumeration attributes.
 */
public class RequireAttributeBasedOnOtherEnumValueAdvisor extends AbstractService implements
        IOperationAdvisor
{
    /**
     * Passed as the advisor id on every problem info this advisor creates.
     */
    public static final String ID =
            "com.ibm.stg.rtc.ext.stgdefect.advisors.RequireAttributeBasedOnOtherEnumValueAdvisor";

    /**
     * Element name for each attribute that may be required; under the type configuration, any
     * child with another name makes getRequiredAttributes throw.
     */
    private static final String TAG_REQUIRED_ATTR = "requiredAttribute";
    /**
     * Nested element under a requiredAttribute that names an enumeration attribute by id and one
     * trigger value; nested elements with other names are skipped.
     */
    private static final String TAG_REQUIRED_BY_ATTR = "requiredByAttribute";

    /**
     * Configuration attribute names: id identifies a work item attribute, and value holds an
     * enumeration literal's string identifier that getRequiredByAttributes compares with the work
     * item's current value.
     */
    private static final String ATTR_ID = "id";
    private static final String ATTR_VALUE = "value";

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
        IWorkItemCommon workItemCommon =
                getService(IWorkItemCommon.class);
        WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

        Object tempObj = null;
        ISaveParameter saveParameter = null;
        IWorkItem newWorkItemState = null;

        tempObj = operation.getOperationData();
        // Operations whose data is not a save parameter, or whose new state is not a work item,
        // end here with no problems reported.
        if (workItemCommonTasks.isSaveParamterType(tempObj))
        {
            // Value is a ISaveParameter

            saveParameter = (ISaveParameter) tempObj;

            tempObj = saveParameter.getNewState();
            if (workItemCommonTasks.isIWorkItemType(tempObj))
            {
                // Value is a IWorkItem

                newWorkItemState = (IWorkItem) tempObj;

                IProcessConfigurationElement typeConfiguration =
                        ConfigurationHelper.getWITypeConfiguration(advisorConfiguration,
                                newWorkItemState.getWorkItemType());
                // A work item type with no configuration block is not checked at all.
                if(typeConfiguration == null)
                {
                    return;
                }
                
                // Throws when the type configuration has any child other than requiredAttribute,
                // which ends the whole check before any problem is reported.
                List<String> requiredAttributes = getRequiredAttributes(typeConfiguration);

                for (String requiredAttributeId : requiredAttributes)
                {
                    IAttribute requiredAttribute =
                            workItemCommonTasks.getAttribute(requiredAttributeId,
                                    newWorkItemState.getProjectArea(), workItemCommon, monitor);
                    // Only check further when the requiredAttribute has no value
                    if (!workItemCommonTasks.attributeHasNonNullValue(newWorkItemState,
                            requiredAttribute, workItemCommon.getAuditableCommon()))
                    {
                        // Each returned attribute already holds one of its configured values, so
                        // every entry here produces one problem.
                        List<IAttribute> requiredByAttributes =
                                getRequiredByAttributes(requiredAttributeId, newWorkItemState,
                                        typeConfiguration, workItemCommonTasks, workItemCommon,
                                        monitor);
                        for (IAttribute requiredByAttribute : requiredByAttributes)
                        {
                            // Turns the stored Identifier back into its enumeration literal so the
                            // message shows the literal's name instead of its string identifier;
                            // the cast relies on every requiredBy attribute being an enumeration
                            // attribute.
                            ILiteral requiredByValueLiteral =
                                    workItemCommon.resolveEnumeration(requiredByAttribute, monitor)
                                            .findEnumerationLiteral(
                                                    (Identifier) newWorkItemState.getValue(
                                                            requiredByAttribute));

                            IAttribute requiredAttr =
                                    workItemCommonTasks.getAttribute(requiredAttributeId,
                                            newWorkItemState.getProjectArea(), workItemCommon,
                                            monitor);

                            // Example: with attribute A configured as required by enumeration B
                            // for values x and y, saving with A empty and B set to y gives summary
                            // "A Required" and message "A field is required for B value" followed
                            // by the name of literal y, using display names.
                            IAdvisorInfo info =
                                    collector.createProblemInfo(requiredAttr.getDisplayName()
                                            + " Required",
                                            requiredAttr.getDisplayName()
                                                    + " field is required for "
                                                    + requiredByAttribute.getDisplayName()
                                                    + " value " + requiredByValueLiteral.getName(),
                                            ID);
                            // Set the problem object for receipt in the UI to display a special overlay icon
                            info.setProblemObject(newWorkItemState.getItemHandle());
                            collector.addInfo(info);
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns a map with a key of attribute IDs and a value of sets of attribute values.
     * 
     * @param requiredAttributeId
     * @param advisorConfiguration
     * @return Returns a map.
     */
    private Map<String, Set<String>> getAttributesAndValues(String requiredAttributeId,
            IProcessConfigurationElement advisorConfiguration)
    {
        Map<String, Set<String>> attrsAndValues = new HashMap<String, Set<String>>();
        // Scans every child of the type configuration, so several requiredAttribute elements with
        // the same id are merged into one map.
        for (IProcessConfigurationElement configurationElement : advisorConfiguration.getChildren())
        {
            if (configurationElement.getAttribute(ATTR_ID).equals(requiredAttributeId))
            {
                for (IProcessConfigurationElement childElement : configurationElement.getChildren())
                {
                    if (childElement.getName().equals(TAG_REQUIRED_BY_ATTR))
                    {
                        String attribute = childElement.getAttribute(ATTR_ID);
                        String value = childElement.getAttribute(ATTR_VALUE);
                        Set<String> values = new HashSet<String>();
                        // Reuses the existing set when the same requiredBy attribute id appears
                        // more than once, so its values accumulate; for example two elements with
                        // B=x and B=y give B mapped to {x, y}.
                        if (attrsAndValues.containsKey(attribute))
                        {
                            values = attrsAndValues.get(attribute);
                        }
                        values.add(value);
                        attrsAndValues.put(attribute, values);
                    }
                }
            }
        }
        return attrsAndValues;
    }

    /**
     * Returns the attribute IDs of the required attributes.
     * 
     * @param advisorConfiguration
     * @return Returns a list of attribute IDs.
     * @throws TeamRepositoryException
     */
    private List<String> getRequiredAttributes(IProcessConfigurationElement advisorConfiguration)
            throws TeamRepositoryException
    {
        // Keeps configuration order; a repeated id is listed twice, so run checks it twice and
        // reports the same problems twice.
        List<String> requiredAttributes = new ArrayList<String>();
        for (IProcessConfigurationElement childElement : advisorConfiguration.getChildren())
        {
            if (childElement.getName().equals(TAG_REQUIRED_ATTR))
            {
                requiredAttributes.add(childElement.getAttribute(ATTR_ID));
            }
            else
            {
                // Any child of the type configuration that is not a requiredAttribute element is
                // treated as a configuration error.
                throw new TeamRepositoryException("Attribute id is required for "
                        + TAG_REQUIRED_ATTR);
            }
        }

        return requiredAttributes;
    }

    /**
     * Returns a list of IAttributes that have values that match the configured values
     * 
     * @param requiredAttributeId
     * @param workItem
     * @param advisorConfiguration
     * @param workItemCommonTasks
     * @param workItemCommon
     * @param monitor
     * @return Returns a list of IAttributes
     * @throws TeamRepositoryException
     */
    private List<IAttribute> getRequiredByAttributes(String requiredAttributeId,
            IWorkItem workItem, IProcessConfigurationElement advisorConfiguration,
            WorkItemCommonTasks workItemCommonTasks, IWorkItemCommon workItemCommon,
            IProgressMonitor monitor) throws TeamRepositoryException
    {
        List<IAttribute> attributes = new ArrayList<IAttribute>();
        Map<String, Set<String>> attrsAndValues =
                getAttributesAndValues(requiredAttributeId, advisorConfiguration);
        // Keys come from a HashMap, so problems for different requiredBy attributes are reported
        // in no fixed order.
        for (String requiredByAttributeId : attrsAndValues.keySet())
        {
            IAttribute requiredByAttribute =
                    workItemCommonTasks.getAttribute(requiredByAttributeId,
                            workItem.getProjectArea(), workItemCommon, monitor);
            // The requiredByAttribute must have a value
            if (workItemCommonTasks.attributeHasNonNullValue(workItem, requiredByAttribute,
                    workItemCommon.getAuditableCommon()))
            {
                // The values form a set and the attribute holds a single identifier, so at most
                // one value matches and each attribute is added at most once.
                for (String value : attrsAndValues.get(requiredByAttributeId))
                {
                    // The value of the requiredByAttribute must match one of the values
                    if (value.equals(((Identifier) workItem.getValue(requiredByAttribute))
                            .getStringIdentifier()))
                    {
                        // If so add to the list
                        attributes.add(requiredByAttribute);
                    }
                }
            }
        }

        // Empty when no configured requiredBy attribute has a value or none holds a listed value;
        // run then reports nothing for this required attribute.
        return attributes;
    }
}
