package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.stg.rtc.ext.common.WorkItemCondition;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Advisor to auto date fields to the current date plus configured number of days
 * when a work item is created or modified.
 *
 */
public class DefaultDateFieldsAdvisor extends AbstractService implements IOperationAdvisor {

	public static final String ID = "com.ibm.stg.rtc.ext.advisors.DefaultDateFieldsAdvisor";

	private static final String TAG_AUTO_DATE = "autoDate";
	private static final String ATTR_ID = "id";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_FORCE = "force";

	private static final String VALUE_FALSE = "false";
	private static final String VALUE_TRUE = "true";

	private Map<String, String> dateProperties = null;
	private Map<String, String> forceDateProperties = null;

	private WorkItemCommonTasks workItemCommonTasks = null;

	public synchronized void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector infoCollector, IProgressMonitor progress) throws TeamRepositoryException
	{
		workItemCommonTasks = new WorkItemCommonTasks();

		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		Object tempObj = null;

		// unsafe type cast here, need to test before cast
		tempObj = operation.getOperationData();
		if(!workItemCommonTasks.isSaveParamterType(tempObj))
		{
			return;
		}
		saveParameter = (ISaveParameter)tempObj;

		// unsafe type cast here, need to test before cast
		tempObj = saveParameter.getNewState();
		if(!workItemCommonTasks.isIWorkItemType(tempObj))
		{
			return;
		}
		newWorkItemState = (IWorkItem)tempObj;

		IWorkItemCommon workItemCommon = this.getService(IWorkItemCommon.class);

		// Rebuilt on every run because the advisor instance is reused; stale entries from an
		// earlier save would otherwise leak in.
		dateProperties = new HashMap<String, String>();
		forceDateProperties = new HashMap<String, String>();

		// Obtain list of properties to set from configuration
		for(IProcessConfigurationElement element : advisorConfiguration.getChildren())
		{
			if(element.getName().equals(TAG_AUTO_DATE))
			{
				addDateProperty(element);
			}
		}

		// Obtain list of work item types to apply to and additional properties
		IProcessConfigurationElement typeConfiguration = ConfigurationHelper.getWITypeConfiguration(advisorConfiguration, newWorkItemState.getWorkItemType());

		// If there are types configured AND there is no type configuration -> does not apply
		// OR If there is no type configuration AND there are no properties -> does not apply
		if ((!ConfigurationHelper.getWITypesConfigured(advisorConfiguration).isEmpty() &&
				typeConfiguration == null)
			||
			(typeConfiguration == null &&
			 dateProperties.isEmpty() &&
			 forceDateProperties.isEmpty())
		){
			return;
		}

		// Check any conditions defined
		boolean conditionMet = false;
		if (typeConfiguration != null)
		{
			Set<WorkItemCondition> conditions = ConfigurationHelper.getAllConditions(typeConfiguration);
			// A type configuration with no conditions applies unconditionally; with conditions, at
			// least one must match.
			if (conditions.isEmpty())
			{
				conditionMet = true;
			}
			for (WorkItemCondition condition : conditions)
			{
				// For each condition, add defined attribute values
				if (condition.matches(saveParameter))
				{
					conditionMet = true;
					for (IProcessConfigurationElement element : condition.getConditionElement().getChildren())
					{
						// Matching conditions add to the top-level autoDate entries; a later put
						// for the same id replaces the earlier value.
						addDateProperty(element);
					}
				}
			}
		}
		else
		{
			conditionMet = true;
		}

		// Does not run if no conditions met
		if(!conditionMet)
		{
			return;
		}

		// Get current time for all attributes
		Date currentTime = new Date();

		// Loop thru list of attributes to force set
		for(String dateAttributeId : forceDateProperties.keySet())
		{
			IAttribute dateAttribute = workItemCommonTasks.getAttribute(dateAttributeId, newWorkItemState.getProjectArea(), workItemCommon, progress);
			// Forced entries are applied first, so by the time the unforced pass runs, an
			// attribute set here already holds a value and an unforced entry for the same id
			// leaves it alone.
			setDateField(newWorkItemState, dateAttribute, forceDateProperties.get(dateAttributeId), true, currentTime, workItemCommon.getAuditableCommon());
		}

		// Loop thru list of attributes to set
		for(String dateAttributeId : dateProperties.keySet())
		{
			IAttribute dateAttribute = workItemCommonTasks.getAttribute(dateAttributeId, newWorkItemState.getProjectArea(), workItemCommon, progress);
			setDateField(newWorkItemState, dateAttribute, dateProperties.get(dateAttributeId), false, currentTime, workItemCommon.getAuditableCommon());
		}
	}

	private void setDateField(IWorkItem workItem, IAttribute dateAttribute, String value, boolean forced, Date date, IAuditableCommon auditableCommon) throws NumberFormatException, TeamRepositoryException
	{
		// Attributes that cannot be resolved, or that this work item type lacks, are skipped
		// silently.
		if(dateAttribute != null && workItem.hasAttribute(dateAttribute))
		{
			// Forced entries overwrite any existing value; unforced ones fill the field only while
			// it has no value.
			if(forced || !workItemCommonTasks.attributeHasNonNullValue(workItem,dateAttribute,auditableCommon))
			{
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(date);
				// value is a day offset from the save time; "7" on a save at noon gives noon seven
				// days later, and "-1" the day before. A null or non-numeric value throws
				// NumberFormatException out of the advisor.
				cal.add(Calendar.DAY_OF_YEAR, Integer.valueOf(value));
				Timestamp newDate = new Timestamp(cal.getTimeInMillis());

				workItem.setValue(dateAttribute, newDate);
			}
		}
	}

	private void addDateProperty(IProcessConfigurationElement element)
	{
		String field = element.getAttribute(ATTR_ID);
		String value = element.getAttribute(ATTR_VALUE);
		String force = element.getAttribute(ATTR_FORCE);

		// A force value other than "true" or "false" drops the entry entirely.
		if (force == null || force.equals(VALUE_FALSE))
		{
			dateProperties.put(field, value);
		}
		else if (force.equals(VALUE_TRUE))
		{
			forceDateProperties.put(field, value); 
		}
	}

}
