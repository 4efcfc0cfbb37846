/*
 * Reports a problem on a work item save when the Filed Against category is set to one that
 * ConfigurationHelper does not accept for the item's type. run unwraps the operation data into an
 * ISaveParameter with new and old IWorkItem states, and returns without a report when any of them
 * has an unexpected type. isCategoryChanging then decides whether a check is needed. Only a
 * creation or a changed category gets resolved and tested, so an item that keeps an unusable
 * category can still be saved.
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
import com.ibm.team.workitem.common.model.ICategory;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemType;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This advisor steps in the way of users trying to set a category value on a work item which
 * is not usable for the work item's type.  It does not prevent one from changing to a valid category.
 */
public class PreventCategoryUsageAdvisor extends AbstractService implements IOperationAdvisor {
	/**
	 * Identifier attached to every problem this advisor adds to the collector.
	 */
	public static final String ID = "com.ibm.stg.rtc.ext.advisors.PreventCategoryUsageAdvisor";

	/**
	 * @see com.ibm.team.process.common.advice.runtime.IOperationAdvisor#run(com.ibm.team.process.common.advice.AdvisableOperation, com.ibm.team.process.common.IProcessConfigurationElement,
	 *  com.ibm.team.process.common.advice.IAdvisorInfoCollector,
	 * org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(AdvisableOperation operation, IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor) throws TeamRepositoryException {
		ISaveParameter saveParameter = null;
		IWorkItem newWorkItemState, oldWorkItemState;
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		IAuditableCommon auditableClient = getService(IAuditableCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();

		newWorkItemState = null;
		Object tempObj = operation.getOperationData();
		// Operation data that the helper does not accept as a save parameter ends the check with
		// nothing reported, so other operations pass through untouched.
		if (workItemCommonTasks.isSaveParamterType(tempObj)) {
			saveParameter = (ISaveParameter) tempObj;
		} else {
			return;
		}
		tempObj = saveParameter.getNewState();
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			newWorkItemState = (IWorkItem) tempObj;
		} else {
			return;
		}
		// A null old state is allowed, which is what a creation supplies; any other non-work-item
		// value ends the check.
		tempObj = saveParameter.getOldState();
		if (workItemCommonTasks.isIWorkItemType(tempObj)) {
			oldWorkItemState = (IWorkItem) tempObj;
		} else if (tempObj == null) {
			oldWorkItemState = null;
		} else {
			return;
		}

		String workItemTypeId = newWorkItemState.getWorkItemType();
		ICategoryHandle newCategory = newWorkItemState.getCategory();
		// With no old state the old category is taken as null, so on a creation any set category
		// counts as new.
		ICategoryHandle oldCategory = oldWorkItemState == null ? null : oldWorkItemState.getCategory();
        // Saves that leave Filed Against alone are not checked, even when the existing category is
        // unusable.
        boolean categoryChanging = isCategoryChanging(saveParameter.isCreation(), newCategory, oldCategory);
		if (!categoryChanging){
			return;  // if filed against isn't changing, then move on.
		}
		// The full profile is resolved because the category name is needed for the problem message
		// below.
		ICategory category = auditableClient.resolveAuditable(
				newCategory, ICategory.FULL_PROFILE, null);
		// The category is tested against the type id of the new state, so changing the type and
		// category in one save is judged on the new type.
		if (!ConfigurationHelper.isCategoryUsable(category, workItemTypeId, workItemCommon)) {
			// get the work item type name
			IWorkItemType workItemType = workItemCommon.findWorkItemType(newWorkItemState.getProjectArea(),
					newWorkItemState.getWorkItemType(), monitor);
			String workItemTypeName;
			// If the type cannot be found in the project area, the raw type id stands in for the
			// display name in the message.
			if (workItemType != null) {
				workItemTypeName = workItemType.getDisplayName();
			} else {
				workItemTypeName = newWorkItemState.getWorkItemType();
			}

			IAdvisorInfo info = collector.createProblemInfo("Cannot use Category",
					"Category '" + category.getName()
							+ "' cannot be used on " + workItemTypeName
							+ " work items.  Please pick a different value for Filed Against.",
							PreventCategoryUsageAdvisor.ID);
			// Points the problem at the saved work item so the report is tied to that item.
			info.setProblemObject(newWorkItemState.getItemHandle());
			collector.addInfo(info);
		}
	}

    /**
     * helper method to check if the category is changing.
     */
    private boolean isCategoryChanging(boolean creation, ICategoryHandle newCategory,
            ICategoryHandle oldCategory) {
        // Every creation counts as a change, so each new work item has its category checked.
        if (creation) {
            return true;
        } else if (newCategory == null) {
            // No category, whether left empty or cleared, leaves nothing to check.
            return false;
        }
        // Compares item ids rather than handle objects, so the same category loaded as a different
        // handle is not treated as a change.
        return !newCategory.sameItemId(oldCategory);
    }

}
