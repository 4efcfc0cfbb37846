// Stand-in for the save parameters of the work-item server: what advisors and participants of a
// work-item save are given as operation data.
package com.ibm.team.repository.service.internal.memory;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.workitem.common.ISaveOperationParameter;
import com.ibm.team.workitem.common.ISaveParameter;
import com.ibm.team.workitem.common.model.IWorkItemReferences;

/**
 * Holds the old and new state, the references, the action, the extra parameters and both process
 * areas exactly as Repository passes them in; a null set of extra parameters becomes an empty set.
 * Each save forms its own operation, with itself as the only save in it.
 */
public class SaveParameter implements ISaveParameter, ISaveOperationParameter {

	private final IAuditable oldState;
	private final IAuditable newState;
	private final IWorkItemReferences newReferences;
	private final String workflowAction;
	private final Set<String> additionalSaveParameters;
	private final IProcessArea oldProcessArea;
	private final IProcessArea newProcessArea;

	SaveParameter(IAuditable oldState, IAuditable newState, IWorkItemReferences newReferences, String workflowAction,
			Set<String> additionalSaveParameters, IProcessArea oldProcessArea, IProcessArea newProcessArea) {
		this.oldState = oldState;
		this.newState = newState;
		this.newReferences = newReferences;
		this.workflowAction = workflowAction;
		this.additionalSaveParameters = additionalSaveParameters == null ? Collections.<String> emptySet()
				: additionalSaveParameters;
		this.oldProcessArea = oldProcessArea;
		this.newProcessArea = newProcessArea;
	}

	public IAuditable getOldState() {
		return oldState;
	}

	public IAuditable getNewState() {
		return newState;
	}

	public boolean isCreation() {
		return oldState == null;
	}

	public IWorkItemReferences getNewReferences() {
		return newReferences;
	}

	public String getWorkflowAction() {
		return workflowAction;
	}

	public Set<String> getAdditionalSaveParameters() {
		return additionalSaveParameters;
	}

	public IProcessArea getOldProcessArea() {
		return oldProcessArea;
	}

	public IProcessArea getNewProcessArea() {
		return newProcessArea;
	}

	/** A save here is an operation of its own. */
	public ISaveOperationParameter getSaveOperationParameter() {
		return this;
	}

	public List<ISaveParameter> getSaveParameters() {
		return Collections.<ISaveParameter> singletonList(this);
	}
}
