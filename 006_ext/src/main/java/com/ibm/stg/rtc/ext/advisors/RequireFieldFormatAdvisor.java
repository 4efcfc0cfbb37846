/*
 * Checks, when a work item is saved, that the text of one configured attribute matches a
 * configured regular expression. run takes the new work item state from the save parameter and
 * finds the configuration block for its work item type. From that block it reads three settings
 * through getAttribute: the attribute id, the message to show, and the regex. Configuration errors
 * end the check after being reported as problems: a missing setting, an unknown attribute, or an
 * attribute that is not a string type. Otherwise a value that does not match produces one problem
 * naming the field and carrying the configured message.
 */
package com.ibm.stg.rtc.ext.advisors;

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
import com.ibm.team.workitem.common.model.AttributeTypes;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IWorkItem;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 *  This advisor ensures that a specified field matches a given
 *  regular expression (regex).
 *
 */

public class RequireFieldFormatAdvisor extends AbstractService implements IOperationAdvisor {
	
	/**
	 * Advisor id given to each problem report from this class.
	 */
	public static final String ID="com.ibm.stg.rtc.ext.stgdefect.advisors.RequireFieldFormatAdvisor"; 
	
	/**
	 * Child tag names and their attribute names, read from the per-type configuration. For
	 * example, the regex comes from the value attribute of the regex tag, and the attribute id
	 * from the id attribute of the attribute tag.
	 */
	private static final String TAG_ATTRIBUTE = "attribute";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_REGEX = "regex";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_ID = "id";

	 /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.team.process.common.advice.runtime.IOperationAdvisor#run(com.ibm.team.process.common.advice.AdvisableOperation
     * , com.ibm.team.process.common.IProcessConfigurationElement, com.ibm.team.process.common.advice.IAdvisorInfoCollector,
     * org.eclipse.core.runtime.IProgressMonitor)
     */
	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		
		WorkItemCommonTasks wiTasks = new WorkItemCommonTasks();	
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		ISaveParameter  saveParameter = null;
		IWorkItem newWorkItemState = null;
        Object tempObj = operation.getOperationData();
		// Only saves whose new state is a work item are checked; any other operation data returns
		// with no report.
		if (wiTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
			tempObj = saveParameter.getNewState();
			if (wiTasks.isIWorkItemType(tempObj)) {
				newWorkItemState = (IWorkItem)tempObj;
			} else {
				return;
			}
		} else {
			return;
		}
		
		IProcessConfigurationElement workItemTypeConfig = 
			ConfigurationHelper.getWITypeConfiguration(advisorConfiguration, newWorkItemState.getWorkItemType());
			
			// A work item type with no configuration block is not checked at all.
			if (workItemTypeConfig == null) {
				return;
				}
			
			// All three settings are read before any null test, so each missing one gets its own
			// problem report in the same run.
			String attributeId = getAttribute(workItemTypeConfig, TAG_ATTRIBUTE, ATTR_ID, collector);
			String message = getAttribute(workItemTypeConfig, TAG_MESSAGE, ATTR_VALUE, collector);
			String regex = getAttribute(workItemTypeConfig, TAG_REGEX, ATTR_VALUE, collector);
				
			if (attributeId == null  || message == null || regex == null) {
				// this would only be caused by a config. problem and at this point the problem
				// has been reported to the user so just remain quite and move on.
				return;
				}
			// The id is resolved against the project area of the work item being saved, so a
			// configuration can pass in one project and report a missing attribute in another.
			IAttribute attribute = wiTasks.getAttribute(attributeId, newWorkItemState.getProjectArea(), workItemCommon, monitor);
			if (attribute == null) {
				IAdvisorInfo info = collector.createProblemInfo(
					"Configuration Problem",
					"RequireFieldFormat Configuration Problem: " +
					"The configured attribute " + attributeId + " does not exist in the project.",
					ID
					);
				// Attaching the work item handle ties the problem to the item being saved.
				info.setProblemObject(newWorkItemState.getItemHandle());
				collector.addInfo(info);
				return;
			}
				
				/** check that the attribute type is a string type
				 * For exsample TEXT, Text (HTML) are 
				 * attribute.getAttributeType() == TEXT for String
				 * attribute.getAttributeType() == TEXT_ARTICLE) for Text (HTML)	
				 */
				if(!AttributeTypes.STRING_TYPES.contains(attribute.getAttributeType())){
				IAdvisorInfo info = collector.createProblemInfo(
							"Configuration Problem",
							"RequireFieldFormat Configuration Problem: " +
							"The configured attribute " + attributeId + " is not a string type.",
							ID
							);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
						return;
				}
						// The whole value must match the regex, because String.matches anchors at
						// both ends. For example, the regex "[0-9]+" accepts "123" but rejects
						// "12a". A null value is checked as empty text.
						String value = (String)newWorkItemState.getValue(attribute);
						if (!(value == null ? "" : value).matches(regex)) {
						// The display name, not the configured id, is what the user sees in the
						// message.
						String attrName = attribute.getDisplayName();
						IAdvisorInfo info = collector.createProblemInfo(
							"Invalid field format",
							"The " + attrName + " field has an invalid format: " + message,
							ID
							);
						info.setProblemObject(newWorkItemState.getItemHandle());
						collector.addInfo(info);
						}
			

	}
	
	/**
	 * Returns the named attribute of the child element with the given tag, or null. A missing tag
	 * and a tag lacking the attribute give the same report. For example, a regex tag with no value
	 * attribute reports that <regex> must be configured with the "value" attribute.
	 */
	private String getAttribute(IProcessConfigurationElement configuration, 
			                   String elementTag,
			                   String attributeName,
			                   IAdvisorInfoCollector collector) {
		String attributeValue = null;
		IProcessConfigurationElement element = ConfigurationHelper.getConfigurationElementByTagName(configuration, elementTag);
		if (element != null) {
			attributeValue = element.getAttribute(attributeName);
		}

		if (attributeValue == null) {
			IAdvisorInfo info = collector.createProblemInfo(
					"Configuration Problem",
					"RequireFieldFormat Configuration Problem: The tag <" + elementTag +  ">" +
					" must be configured with the \"" + attributeName + "\" attribute.",
					ID
					);
			collector.addInfo(info);
		}
		return attributeValue;
	}
	
}
