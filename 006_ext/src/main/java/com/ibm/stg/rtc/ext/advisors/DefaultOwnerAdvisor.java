package com.ibm.stg.rtc.ext.advisors;

import com.ibm.stg.rtc.ext.common.ConfigurationHelper;
import com.ibm.stg.rtc.ext.common.WorkItemCommonTasks;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.process.common.advice.IReportInfo;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.service.IContributorService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.model.IWorkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Advisor to set the "Owned By" attribute to the value from other attribute field
 * when the "Owned By" field is not set upon a work item create or save.
 * 
 * Fallback order is defined in XML, and will search in that
 * order until a valid result is found.
 *
 * Conditional configuration is not supported for this advisor.
 *
 */
public class DefaultOwnerAdvisor extends AbstractService implements IOperationAdvisor
{
	
	public static final String ID = "com.ibm.stg.rtc.ext.advisors.DefaultOwnerAdvisor";
	private static final String TAG_TEAM_OWNER = "teamOwner";
	private static final String TAG_CATEGORY_OWNER = "categoryOwner";
	private static final String TAG_PARENT_OWNER = "parentOwner";
	private static final String TAG_CREATOR = "creator";
	private static final String TAG_CURRENT_USER = "currentUser";
	private static final String ATTR_CREATION_ONLY = "creationOnly";
	private static final String ATTR_ALLOW_UNASSIGNED = "allowUnassigned";
	private static final String ATTR_SHOW_WARNINGS = "showWarnings";
	private static final String ATTR_ORDER = "order";
	
	private class OwnerLookup implements Comparable<OwnerLookup>
	{
		private String ownerLookupId;
		
		private Integer attrOrder;
		private Integer xmlOrder;
		
		OwnerLookup(IProcessConfigurationElement element, int xmlOrder)
		{
			this.xmlOrder = xmlOrder;
			ownerLookupId = element.getName();
			
			String orderStr = element.getAttribute(ATTR_ORDER);
			if (orderStr != null)
			{
				try
				{
					// A non-numeric order is treated as if no order was given.
					attrOrder = Integer.parseInt(orderStr);
				} catch (Exception e)
				{
					// Unable to parse integer so can't be used
					attrOrder = null;
				}
			}
		}
		
		String getId()
		{
			return ownerLookupId;
		}
		
		public int compareTo(OwnerLookup o)
		{
			// Entries without a parseable order sort after all ordered ones. Two unordered entries
			// both return 1, so their relative order is not defined by this comparator.
			if (this.attrOrder == null)
			{
				return 1;
			}
			else if (o.attrOrder == null)
			{
				return -1;
			} else
			{
				if (this.attrOrder.equals(o.attrOrder))
				{
					// Equal order values fall back to position in the XML, keeping the sort stable
					// for ties.
					return xmlOrder.compareTo(o.xmlOrder);
				} else
				{
					return attrOrder.compareTo(o.attrOrder);
				}
			}
		}
		
		@Override
		public String toString()
		{
			return ownerLookupId;
		}
	}
	
	public void run(AdvisableOperation operation, IProcessConfigurationElement participantConfig, IAdvisorInfoCollector infoCollector, IProgressMonitor progress) throws TeamRepositoryException
	{
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState = null;
		Object tempObj = null;
		
		// unsafe type cast here, need to test before cast
		tempObj = operation.getOperationData();
		if (!workItemCommonTasks.isSaveParamterType(tempObj))
		{
			return;
		}
		saveParameter = (ISaveParameter) tempObj;
		
		// unsafe type cast here, need to test before cast
		tempObj = saveParameter.getNewState();
		if (!workItemCommonTasks.isIWorkItemType(tempObj))
		{
			return;
		}
		newWorkItemState = (IWorkItem) tempObj;
		
		IWorkItemCommon workItemCommon = this.getService(IWorkItemCommon.class);
		IAuditableCommon auditableCommon = workItemCommon.getAuditableCommon();
		
		// Runs only while the owner is the unassigned contributor, so an explicitly set owner is
		// never overwritten.
		if(workItemCommonTasks.isUnassignedContributor(newWorkItemState.getOwner(), auditableCommon, progress))
		{
			IProcessConfigurationElement config = ConfigurationHelper.getWITypeConfiguration(participantConfig, newWorkItemState.getWorkItemType());
			// Without a configuration for this work item type the advisor does nothing.
			// Conditional entries are not consulted.
			if (config == null)
			{
				return;
			}
			
			// boolean to determine if default owner should only be set on creation
			boolean creationOnly = ConfigurationHelper.getBooleanAttributeValue(config, ATTR_CREATION_ONLY);

			// boolean to determine if work item can still be saved with no owner set
			boolean allowUnassigned = ConfigurationHelper.getBooleanAttributeValue(config, ATTR_ALLOW_UNASSIGNED);

			// boolean to determine if warning should be given when invalid/incorrect data is found in the configuration
			boolean showWarnings = ConfigurationHelper.getBooleanAttributeValue(config, ATTR_SHOW_WARNINGS);
			
			// If creationOnly was set and this is not a creation, does not run
			if (creationOnly == true && saveParameter.isCreation() == false)
			{
				return;
			}
			
			IContributorService contributorService = this.getService(IContributorService.class);
			
			List<OwnerLookup> ownerLookups = getDefaultOwnerLookupOrder(config);
			
			IContributorHandle defaultOwner = null;
			Iterator<OwnerLookup> i = ownerLookups.iterator();
			// Lookups are tried in sorted order until one yields an owner; unknown tag names are
			// passed over without effect.
			while (defaultOwner == null && i.hasNext())
			{
				OwnerLookup ownerLookup = i.next();
				
				if (TAG_TEAM_OWNER.equals(ownerLookup.getId()))
				{
					String userId = ConfigurationHelper.getTeamOwner(workItemCommon.findProcessArea(newWorkItemState, progress),
							auditableCommon);
					if (userId == null)
					{
						continue;
					}
					// A configured user id that does not exist gives null. With warnings on, the
					// search stops at this entry, so later fallbacks are not tried.
					defaultOwner = contributorService.fetchContributorByUserId(userId);
					if (defaultOwner == null)
					{
						// show warning if was configured to do so and stop the lookup
						if (showWarnings == true)
						{
							IReportInfo info = infoCollector.createProblemInfo(
									"Follow-up action contains invalid user id",
									"The user id '" + userId + "' specified in " + ID + " xml configuration could not be found in the repository.",
									ID
								);
							info.setSeverity(IProcessReport.WARNING);
							infoCollector.addInfo(info);
							break;
						}
						continue;
					}
				}
				else if (TAG_CATEGORY_OWNER.equals(ownerLookup.getId()))
				{
					String userId = ConfigurationHelper.getCategoryOwner(newWorkItemState.getCategory(), workItemCommon);
					if (userId == null)
					{
						continue;
					}
					defaultOwner = contributorService.fetchContributorByUserId(userId);
					if (defaultOwner == null)
					{
						// show warning if was configured to do so and stop the lookup
						if (showWarnings == true)
						{
							IReportInfo info = infoCollector.createProblemInfo(
									"Follow-up action contains invalid user id",
									"The user id '" + userId + "' specified in " + ID + " xml configuration could not be found in the repository.",
									ID
								);
							info.setSeverity(IProcessReport.WARNING);
							infoCollector.addInfo(info);
							break;
						}
						continue;
					}
				}
				else if (TAG_PARENT_OWNER.equals(ownerLookup.getId()))
				{
					IWorkItem parent = workItemCommonTasks.getParentWorkItem(saveParameter.getNewReferences(), auditableCommon, progress);
					// A parent owner may itself be the unassigned contributor; that case is treated
					// as no owner found, so later fallbacks are still tried.
					defaultOwner = (parent == null) ? null : parent.getOwner();
					if (defaultOwner != null && workItemCommonTasks.isUnassignedContributor(defaultOwner, auditableCommon, progress))
					{
						defaultOwner = null;
					}
				}
				else if (TAG_CURRENT_USER.equals(ownerLookup.getId()))
				{
					defaultOwner = getAuthenticatedContributor();
				}
				else if (TAG_CREATOR.equals(ownerLookup.getId()))
				{
					defaultOwner = newWorkItemState.getCreator();
				}
			}
			
			// A found owner that is the unassigned contributor counts as not found.
			if (defaultOwner != null &&
					workItemCommonTasks.isUnassignedContributor(defaultOwner, auditableCommon, progress) == false)
			{
				newWorkItemState.setOwner(defaultOwner);
			}
			else
			{
				// If could not determine default owner, then determine whether this save/create should be allowed
				// if not, stop processing of work item
				if (allowUnassigned == false)
				{
					IReportInfo info = infoCollector.createProblemInfo(
							"Attribute 'Owned By' not set",
							"The 'Owned By' attribute needs to be set but a configured default owner was not found.",
							ID
						);
					// Severity 4 is used when an unassigned save is not allowed; the other reports
					// here use severity 2.
					info.setSeverity(IProcessReport.ERROR);
					info.setProblemObject(newWorkItemState.getItemHandle());
					infoCollector.addInfo(info);
				} else
				{
					if (showWarnings == true)
					{
						IReportInfo info = infoCollector.createProblemInfo(
							"No default owner configured",
							"No configured default owner was found, therefore this work item will remain Owned By Unassigned.",
							ID
						);
						info.setSeverity(IProcessReport.WARNING);
						infoCollector.addInfo(info);
					}
				}
			}
		}
	}
	
	private List<OwnerLookup> getDefaultOwnerLookupOrder(IProcessConfigurationElement config)
	{
		List<OwnerLookup> lookupOrder = new ArrayList<OwnerLookup>();
		// Each child's index records its XML position, which becomes the tie-breaker when sorting.
		IProcessConfigurationElement[] children = config.getChildren();
		for (int i = 0; i < children.length; i++)
		{
			lookupOrder.add(new OwnerLookup(children[i], i)); 
		}
		Collections.sort(lookupOrder);
		return lookupOrder;
	}
}
