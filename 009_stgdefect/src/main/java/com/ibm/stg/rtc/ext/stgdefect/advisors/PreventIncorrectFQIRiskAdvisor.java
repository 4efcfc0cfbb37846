/*
 * Rejects saves of stgDefect work items whose FQI risk attribute does not equal customer impact
 * times customer probability. run unwraps the save parameter and reads the three attributes from
 * the new state. It then recomputes the product with getLastIntSegment and adds a problem info to
 * the collector when the stored and computed values differ. Impact and probability are identifiers
 * whose last dot-separated segment is parsed as the number.
 */
package com.ibm.stg.rtc.ext.stgdefect.advisors;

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
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.Identifier;

import org.eclipse.core.runtime.IProgressMonitor;

public class PreventIncorrectFQIRiskAdvisor extends AbstractService implements
		IOperationAdvisor {
	public static final String ID = "com.ibm.stg.rtc.ext.stgdefect.advisors.PreventIncorrectFQIRiskAdvisor";

	public void run(AdvisableOperation operation,
			IProcessConfigurationElement advisorConfiguration,
			IAdvisorInfoCollector collector, IProgressMonitor monitor)
			throws TeamRepositoryException {
		ISaveParameter saveParameter = null;
		IWorkItemCommon workItemCommon = getService(IWorkItemCommon.class);
		WorkItemCommonTasks workItemCommonTasks = new WorkItemCommonTasks();
		IWorkItem newWorkItemState = null;

		Object tempObj = operation.getOperationData();
		// Only save operations whose new state is a work item are checked; anything else returns
		// without advice.
		if (!workItemCommonTasks.isSaveParamterType(tempObj))
			return;
		saveParameter = (ISaveParameter) tempObj;
		tempObj = saveParameter.getNewState();
		if (workItemCommonTasks.isIWorkItemType(tempObj))
			newWorkItemState = (IWorkItem) tempObj;
		else
			return;
		
		// check type
		if (!newWorkItemState.getWorkItemType().equals(
				"com.ibm.stg.workItemType.stgDefect"))
			return;

		// attribute IDs
		IAttribute fqiCustomerImpact = workItemCommonTasks.getAttribute(
				"com.ibm.stg.attribute.fqi.customerImpact",
				newWorkItemState.getProjectArea(), workItemCommon, monitor);

		// All three attributes are looked up in the project area of the new state, so the same IDs
		// resolve per project.
		IAttribute fqiCustomerProbability = workItemCommonTasks.getAttribute(
				"com.ibm.stg.attribute.fqi.customerProbability",
				newWorkItemState.getProjectArea(), workItemCommon, monitor);

		IAttribute fqiRisk = workItemCommonTasks.getAttribute(
				"com.ibm.stg.attribute.fqi.risk",
				newWorkItemState.getProjectArea(), workItemCommon, monitor);

		// attribute values
		Identifier custImpactValue = (Identifier) newWorkItemState
				.getValue(fqiCustomerImpact);

		Identifier custProbValue = (Identifier) newWorkItemState
				.getValue(fqiCustomerProbability);

		int riskValue = (Integer) newWorkItemState.getValue(fqiRisk);

		// calculate actual risk value
		int calculatedRisk;
		// Any exception, such as a null identifier for an unset field or a last segment that is
		// not a number, sets the expected risk to -1. A defect without impact or probability
		// therefore passes only when its stored risk is -1.
		try {
			int impact = getLastIntSegment(custImpactValue);
			int prob = getLastIntSegment(custProbValue);

			// For example, an impact identifier ending in ".3" and a probability identifier ending
			// in ".4" give 12, so the stored risk must be 12.
			calculatedRisk = impact * prob;
		} catch (Exception e) {
			// impact or probability is not set
			calculatedRisk = -1;
		}

		// advise if calculation is incorrect
		if (riskValue != calculatedRisk) {
			IAdvisorInfo info = collector
					.createProblemInfo(
							"FQI Risk incorrect",
							"FQI Risk calculation is incorrect. You cannot manually edit the FQI Risk field.",
							ID);
			// The problem is attached to the handle of the work item being saved.
			info.setProblemObject(newWorkItemState.getItemHandle());
			collector.addInfo(info);
		}
	}

	/**
	 * Returns the integer after the last '.', so "a.b.5" gives 5. With no dot, lastIndexOf returns
	 * -1 and the whole string is parsed.
	 */
	private int getLastIntSegment(Identifier id) {
		String strId = id.getStringIdentifier();

		int index = strId.lastIndexOf('.');
		return Integer.parseInt(strId.substring(index + 1));
	}
}
