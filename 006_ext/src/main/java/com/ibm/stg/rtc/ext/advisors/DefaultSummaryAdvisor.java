/*
 * Fills in an empty work item summary during a save by expanding a configured template whose
 * $-prefixed tokens are replaced with attribute values of the work item or of its parent. run
 * checks that the operation data is a save parameter holding a work item, finds the configuration
 * for that work item type and chooses a template. It then hands the template to getDefaultSummary,
 * which scans it and calls getAttributeValue for each token. Problems met while resolving tokens
 * go through addWarning, which reads the showWarnings and collector fields that run sets first.
 * Because those fields are shared instance state, run is synchronized.
 */
package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.ICategory;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IDeliverable;
import com.ibm.team.workitem.common.model.IDeliverableHandle;
import com.ibm.team.workitem.common.model.IEnumeration;
import com.ibm.team.workitem.common.model.ILiteral;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.model.ItemProfile;

import java.sql.Timestamp;

import org.eclipse.core.runtime.IProgressMonitor;

public class DefaultSummaryAdvisor extends AbstractService implements IOperationAdvisor {

	private static final String ATTR_SHOW_WARNINGS = "showWarnings";
	private static final String TAG_SUMMARY_TEMPLATE = "summaryTemplate";
	private static final String TAG_PARENT_EXISTS_TEMPLATE = "parentExistsSummaryTemplate";
	
	/**
	 * Starts a token in a template; the token runs to the next space or to the end of the
	 * template.
	 */
	private static final char ATTRIBUTE_DELIMITER = '$';
	/**
	 * Prefix inside a token, matched ignoring case, that makes the rest of the token an attribute
	 * of the parent work item, as in $parent:summary.
	 */
	private static final String PARENT_DELIMITER = "parent:";
	/**
	 * Set from the type configuration on each run before any template is expanded; addWarning
	 * reports nothing while it is false.
	 */
	boolean showWarnings;
	/**
	 * Collector of the current run, kept so that addWarning can report without it being passed
	 * through every call.
	 */
	IAdvisorInfoCollector collector;
	
	public synchronized void run(AdvisableOperation operation, IProcessConfigurationElement participantConfig, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		IWorkItem newWorkItemState;
		ISaveParameter saveParameter = null;
		
		Object tempObj = operation.getOperationData();
		// Only a save whose new state is a work item is handled; anything else returns without a
		// report.
		if (!workItemCommonTasks.isSaveParamterType(tempObj))
		{
			return;
		}
		
		saveParameter = (ISaveParameter)tempObj;
		tempObj = saveParameter.getNewState();
		if (!workItemCommonTasks.isIWorkItemType(tempObj))
		{
			return;
		}
		newWorkItemState = (IWorkItem)tempObj;

		// Must be assigned before getDefaultSummary runs, since warnings raised while resolving
		// tokens use it.
		this.collector = collector;
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		IAuditableCommon auditableCommon = workItemCommon.getAuditableCommon();
		XMLString currentSummary = newWorkItemState.getHTMLSummary();
		// Only an absent or zero-length summary is replaced, so a summary the user entered is
		// never overwritten.
		if (currentSummary == null || currentSummary.getXMLText() == null || currentSummary.getXMLText().length() == 0) {
			
			IProcessConfigurationElement config = ConfigurationHelper.getWITypeConfiguration(participantConfig,
					newWorkItemState.getWorkItemType());
			// Work item types with no configuration element of their own are left alone.
			if (config == null) {
				return;
			}
			this.showWarnings = ConfigurationHelper.getBooleanAttributeValue(config, ATTR_SHOW_WARNINGS);
			
			// The parent is looked up from the references carried by the save parameter, so the
			// template choice depends on it.
			IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), auditableCommon, monitor);
			// With a parent present, the parent-specific template is preferred; getSummaryTemplate
			// falls back to the plain one.
			String summaryTemplate = getSummaryTemplate(config, parent != null);
			if (summaryTemplate == null || summaryTemplate.length() == 0)
			{
				// This is reported whether or not showWarnings is set, and the summary stays
				// empty.
				IReportInfo info = collector.createProblemInfo("Default Summary Configuration Problem",
						"A default summary was configured for this work item type, but the summary template could not be found. Please check the configuration xml for this advisor.", ID);
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
				return;
			}
			String defaultSummary = getDefaultSummary(summaryTemplate, newWorkItemState, parent, workItemCommon, monitor);
			// The generated text is set as XML text, so any markup in the template reaches the
			// summary as given; attribute values are escaped as plain text.
			newWorkItemState.setHTMLSummary(XMLString.createFromXMLText(defaultSummary));
		}
	}

	/**
	 * Copies literal text and replaces each token with its resolved value; returns null only for a
	 * null template. For "Fix $summary now", "Fix " is copied, '$' is at 4 and the next space at
	 * 12, so token "summary" (substring 5 to 12) is resolved, then " now" is copied.
	 */
	private String getDefaultSummary(String summaryTemplate, IWorkItem workItem, IWorkItem parentWorkItem, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
		if (summaryTemplate == null )
		{
			return null;
		}
		StringBuilder summary = new StringBuilder();
		int curIndex = 0;
		while (curIndex < summaryTemplate.length())
		{
			// Becomes false once no further '$' remains, so the rest of the template is copied as
			// literal text.
			boolean attributeFound = true;
			int nextIndex = summaryTemplate.indexOf(ATTRIBUTE_DELIMITER, curIndex);
			if (nextIndex == -1)
			{
				attributeFound = false;
				nextIndex = summaryTemplate.length();
			}
			summary.append(summaryTemplate.substring(curIndex, nextIndex));
			curIndex = nextIndex;
			if (attributeFound)
			{
				// The ending space is not consumed, so it is copied as literal text on the next
				// pass; punctuation right after a token becomes part of the attribute id.
				nextIndex = summaryTemplate.indexOf(' ', curIndex);
				if (nextIndex == -1)
				{
					nextIndex = summaryTemplate.length();
				}
				String attributeId = summaryTemplate.substring(curIndex + 1, nextIndex);
				curIndex = nextIndex;
				String attributeValue = getAttributeValue(attributeId, workItem, parentWorkItem, workItemCommon, monitor);
				summary.append(attributeValue);
			}
		}
		return summary.toString();
	}
	
	/**
	 * Returns text for one token, escaped as XML where it comes from free text or a name. When the
	 * value cannot be resolved it returns the whole token wrapped in question marks, prefix
	 * included, so the gap shows in the summary.
	 */
	private String getAttributeValue(String attribute, IWorkItem workItem, IWorkItem parentWorkItem, IWorkItemCommon workItemCommon, IProgressMonitor monitor) throws TeamRepositoryException {
	
		String attributeId;
		IWorkItem workItemToUse;
		// The length guard keeps substring from failing on tokens shorter than the prefix.
		if (attribute.length() >= PARENT_DELIMITER.length() && attribute.substring(0, PARENT_DELIMITER.length()).equalsIgnoreCase(PARENT_DELIMITER) )
		{
			attributeId = attribute.substring(PARENT_DELIMITER.length());
			if (parentWorkItem == null) {
				addWarning("A parent attribute is specified in the default summary template but no parent work item exists.");
				// For example a token "parent:owner" with no parent yields "?parent:owner?".
				return ("?" + attribute + "?");
			}
			workItemToUse = parentWorkItem;
		}
		else
		{
			attributeId = attribute;
			workItemToUse = workItem;
		}
		
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		// The attribute is looked up in the project area of the work item being read, which for
		// parent tokens is the parent's.
		IAttribute attributeObj = workItemCommonTasks.getAttribute(attributeId, workItemToUse.getProjectArea(), workItemCommon, monitor);

		
		if (attributeObj == null)
		{
			// Only the name property is fetched, since it is needed just for the warning text.
			IProjectArea project = (IProjectArea) workItemCommon.getAuditableCommon().resolveAuditable(workItemToUse.getProjectArea() ,  ItemProfile.createProfile(IProjectArea.ITEM_TYPE, new String [] {"name"}), monitor);
			addWarning("The attribute '" + attributeId + "' specified in the default summary template was not found in project " + project.getName());
			return ("?" + attribute + "?");			
		}
		// The attribute is defined in the project but not on this item's type.
		if (!workItemToUse.hasAttribute(attributeObj)) {
			String workItemText;
			if (workItemToUse == parentWorkItem) {
				workItemText = "the parent work item";
			}
			else
			{
				workItemText = "this work item";
			}
			addWarning("The attribute '" + attributeId + "' specified in the default summary template exists in the project, but does not exist on " + workItemText);
			return ("?" + attribute + "?");			
		}

		Object value = workItemToUse.getValue(attributeObj);
			if (value instanceof String) {
				// Strings and names are escaped as plain text because run stores the result as XML
				// text.
				return XMLString.createFromPlainText((String) value).getXMLText();
			} else if (value instanceof Identifier) {
				// Enumeration values are stored as literal identifiers, so the enumeration is
				// resolved to print the literal's name.
				IEnumeration<? extends ILiteral> enumeration = workItemCommon.resolveEnumeration(attributeObj,
						monitor);
				ILiteral literal = enumeration.findEnumerationLiteral((Identifier) value);
				return XMLString.createFromPlainText(literal.getName()).getXMLText();
			} else if (value instanceof Boolean) {
				return String.valueOf(((Boolean) value).booleanValue());
			} else if (value instanceof Integer) {
				return String.valueOf(((Integer) value).intValue());
			} else if( value instanceof IContributorHandle) {
				// A handle carries no name, so each kind is resolved with a profile that fetches
				// only its name property.
				IContributor contributor = (IContributor)workItemCommon.getAuditableCommon().resolveAuditable((IContributorHandle) value, ItemProfile.createProfile(IContributor.ITEM_TYPE, new String[] { IContributor.NAME_PROPERTY }), monitor);
				return XMLString.createFromPlainText(contributor.getName()).getXMLText();
			} else if( value instanceof ICategoryHandle) {
				ICategory category = (ICategory)workItemCommon.getAuditableCommon().resolveAuditable((ICategoryHandle) value, ItemProfile.createProfile(ICategory.ITEM_TYPE, new String[] { ICategory.NAME_PROPERTY }), monitor);
				return XMLString.createFromPlainText(category.getName()).getXMLText();
			} else if( value instanceof IDeliverableHandle) {
				IDeliverable deliverable = (IDeliverable)workItemCommon.getAuditableCommon().resolveAuditable((IDeliverableHandle) value, ItemProfile.createProfile(IDeliverable.ITEM_TYPE, new String[] { IDeliverable.NAME_PROPERTY }), monitor);
				return XMLString.createFromPlainText(deliverable.getName()).getXMLText();
			} else if( value instanceof IIterationHandle) {
				IIteration iteration = (IIteration)workItemCommon.getAuditableCommon().resolveAuditable((IIterationHandle) value, ItemProfile.createProfile(IIteration.ITEM_TYPE, new String[] { "name" }), monitor);
				return XMLString.createFromPlainText(iteration.getName()).getXMLText();
			} else if (value instanceof Timestamp) {
				// Timestamp.toString gives the JDBC escape form, such as 2000-01-31 09:05:00.0.
				return ((Timestamp)value).toString();
			} else if (value == null) {
				addWarning("The attribute '" + attributeId + "' exists on the work item but has a null value");
				return "";
			} else {
				addWarning("The attribute '" + attributeId + "' has a value of type " + value.getClass().getName() + " which is not supported");
				return ("?" + attribute + "?");	
			}
		}
	
	

	
	
	/**
	 * Returns the parent-specific template only when a parent exists and that template is
	 * non-empty; otherwise the plain template, which is null when it is not configured.
	 */
	private String getSummaryTemplate(IProcessConfigurationElement config, boolean hasParent)
	{  
		String template = null;
		if (hasParent)
		{
			IProcessConfigurationElement templateElement = ConfigurationHelper.getConfigurationElementByTagName(config, TAG_PARENT_EXISTS_TEMPLATE);
			if (templateElement != null)
			{
				template = templateElement.getAttribute("value");
			}
		}
		if (template == null || template.length() == 0)
		{
			IProcessConfigurationElement templateElement = ConfigurationHelper.getConfigurationElementByTagName(config, TAG_SUMMARY_TEMPLATE);
			if (templateElement != null)
			{
				template = templateElement.getAttribute("value");
			}
		}
		return template;
	}
	
	/**
	 * Reports with WARNING severity, and only when showWarnings is set for the current run.
	 */
	private void addWarning(String message)
	{
		if (this.showWarnings)
		{
			IReportInfo info = collector.createProblemInfo("Problem calculating default summary", message, ID);
			info.setSeverity(IProcessReport.WARNING);
			collector.addInfo(info);
		}
	}
	
	/**
	 * Identifier passed with every report this advisor creates.
	 */
	public static final String ID = "com.ibm.stg.rtc.ext.advisors.DefaultSummaryAdvisor"; 
}
