// Stand-in for com.ibm.team.process.common.advice.AdvisableOperation (work-item server API): the operation
// handed to advisors and participants: its data, actions, process area and timeline.
package com.ibm.team.process.common.advice;

import com.ibm.team.process.common.IDevelopmentLine;
import com.ibm.team.process.common.IProcessArea;

public class AdvisableOperation {

	private final Object operationData;
	private final String[] actions;
	private final IProcessArea processArea;
	private final IDevelopmentLine developmentLine;

	public AdvisableOperation(Object operationData, String[] actions, IProcessArea processArea,
			IDevelopmentLine developmentLine) {
		this.operationData = operationData;
		this.actions = actions;
		this.processArea = processArea;
		this.developmentLine = developmentLine;
	}

	public Object getOperationData() {
		return operationData;
	}

	public String[] getActions() {
		return actions;
	}

	public IProcessArea getProcessArea() {
		return processArea;
	}

	public IDevelopmentLine getDevelopmentLine() {
		return developmentLine;
	}
}
