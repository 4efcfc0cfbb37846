/*
 * Reports a problem on save when a configured attribute of a work item holds a value that is not
 * valid given the attributes it depends on. run checks that the operation data is a save parameter
 * holding a work item and reads the configuration for that work item type; types without one are
 * not checked. For each listed attribute id it reports an unknown attribute or asks
 * attributeHasValidValue whether the current value passes. For an invalid value, the attribute's
 * dependencies are resolved to build a readable list of their names for the message.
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
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IAttribute;
import com.ibm.team.workitem.common.model.IAttributeHandle;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class EnforceValueSetFilterAdvisor extends AbstractService implements IOperationAdvisor {

	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
	
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);

		
		IWorkItem newWorkItemState = null;
		ISaveParameter saveParameter = null;
		
		Object tempObj = operation.getOperationData();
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
		
		IProcessConfigurationElement workItemTypeConfig = ConfigurationHelper.getWITypeConfiguration(advisorConfiguration, newWorkItemState.getWorkItemType());
		if (workItemTypeConfig != null)
		{
			IAuditableCommon auditableCommon = workItemCommon.getAuditableCommon();
			// Ids are read from the children tagged TAG_ATTRIBUTE; an empty list checks nothing.
			List<String> attributes = ConfigurationHelper.getChildrenTagIds(workItemTypeConfig, TAG_ATTRIBUTE);
			for(String attributeId : attributes)
			{
				IAttribute attribute = workItemCommonTasks.getAttribute(attributeId, newWorkItemState.getProjectArea(), workItemCommon, monitor);
				// An unknown id is reported as a configuration problem, and the loop goes on with
				// the remaining ids.
				if (attribute == null)
				{
					 IAdvisorInfo info = collector.createProblemInfo("Invalid Configuration", attributeId + " is not a valid attribute.", ID);
					 info.setProblemObject(newWorkItemState.getItemHandle());
					 collector.addInfo(info);
				}
				else if (!workItemCommonTasks.attributeHasValidValue(newWorkItemState, attribute, auditableCommon))
				{
					String name = attribute.getDisplayName();
					String dependentAttrs = "";
					List<IAttributeHandle> dependencies = attribute.getDependencies();
					// Joins dependency names into a list: one gives "A", two give "A and B", three
					// give "A B and C", and four or more give "A, B, C, and D"; with no
					// dependencies the list is empty.
					for(int i = 0; i < dependencies.size(); i++) {
						IAttributeHandle attrHandle = dependencies.get(i);
						// Each dependency is resolved only to read its display name.
						IAttribute depAttr = auditableCommon.resolveAuditable(attrHandle,
								IAttribute.FULL_PROFILE, monitor);
						dependentAttrs += depAttr.getDisplayName();
						if(i != dependencies.size() - 1) {
						// Add some combination of commas/spaces/ands
							if(dependencies.size() > 3) {
								dependentAttrs += ", ";
							}
							else {
								dependentAttrs += " ";
							}
							if(i == dependencies.size() - 2) {
								dependentAttrs += "and ";
							}
						}
					}
					// One problem is added for each invalid attribute, tied to the work item being
					// saved.
					IAdvisorInfo info = collector.createProblemInfo("Invalid " + name, name + " is invalid for the current value of " + dependentAttrs, ID);
		        	info.setProblemObject(newWorkItemState.getItemHandle());
		        	collector.addInfo(info);
				}
			}
		}
	}
	private final static String ID = "com.ibm.stg.rtc.ext.advisors.EnforceValueSetFilterAdvisor";
	private final static String TAG_ATTRIBUTE = "attribute";
}
