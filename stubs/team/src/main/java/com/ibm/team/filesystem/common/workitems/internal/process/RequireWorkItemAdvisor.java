// Stand-in for com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemAdvisor (work-item
// server API): the target-iteration check shared by the advisors requiring work items on change sets.
package com.ibm.team.filesystem.common.workitems.internal.process;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IIteration;
import com.ibm.team.process.common.IIterationHandle;
import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.providers.ItemProvider;
import com.ibm.team.workitem.common.model.IWorkItem;

public final class RequireWorkItemAdvisor {
	private RequireWorkItemAdvisor() {
	}

	/**
	 * With anyTarget, true when the work item is planned for any iteration; otherwise true only
	 * when its target is the current iteration of that iteration's timeline.
	 */
	public static boolean hasRequiredTarget(ItemProvider items, boolean anyTarget, IWorkItem workItem,
			IProcessArea processArea, IProgressMonitor monitor) throws TeamRepositoryException {
		IIterationHandle target = workItem.getTarget();
		if (target == null)
			return false;
		if (anyTarget)
			return true;
		IIteration iteration = (IIteration) items.fetchItem(target, monitor);
		IDevelopmentLine line = (IDevelopmentLine) items.fetchItem(iteration.getDevelopmentLine(), monitor);
		IIterationHandle current = line.getCurrentIteration();
		return current != null && current.sameItemId(target);
	}
}
