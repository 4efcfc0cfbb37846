// Stand-in for the workflows of the work-item server: the states, actions and resolutions of a work
// item type, and which actions each state offers.
package com.ibm.team.repository.service.internal.memory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.team.workitem.common.internal.workflow.WorkflowInfo;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.IState;
import com.ibm.team.workitem.common.model.Identifier;
import com.ibm.team.workitem.common.workflow.IWorkflowAction;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

public class Workflow implements IWorkflowInfo {

	private final String name;
	private final Map<String, String> stateNames = new LinkedHashMap<String, String>();
	private final Map<String, String> actionNames = new LinkedHashMap<String, String>();
	private final Map<String, String> actionResults = new LinkedHashMap<String, String>();
	private final Map<String, List<String>> stateActions = new LinkedHashMap<String, List<String>>();
	private final Map<String, String> resolutionNames = new LinkedHashMap<String, String>();
	private final Map<String, List<String>> actionResolutions = new LinkedHashMap<String, List<String>>();
	private String startAction;

	public Workflow(String name) {
		this.name = name;
	}

	public Workflow addState(String id, String name) {
		stateNames.put(id, name);
		stateActions.put(id, new ArrayList<String>());
		return this;
	}

	/** An action leading to resultState, offered in each of fromStates. */
	public Workflow addAction(String id, String name, String resultState, String... fromStates) {
		actionNames.put(id, name);
		actionResults.put(id, resultState);
		for (String from : fromStates)
			stateActions.get(from).add(id);
		return this;
	}

	public Workflow setStartAction(String id) {
		startAction = id;
		return this;
	}

	/** A resolution allowed with each of actions. */
	public Workflow addResolution(String id, String name, String... actions) {
		resolutionNames.put(id, name);
		for (String action : actions) {
			if (!actionResolutions.containsKey(action))
				actionResolutions.put(action, new ArrayList<String>());
			actionResolutions.get(action).add(id);
		}
		return this;
	}

	public String getName() {
		return name;
	}

	public Identifier<IState>[] getAllStateIds() {
		return ids(IState.class, stateNames.keySet());
	}

	/** A numeric (legacy) state id may be asked for in its prefixed form "sN". */
	public String getStateName(Identifier<IState> state) {
		String name = stateNames.get(state.getStringIdentifier());
		return name != null ? name : stateNames.get(WorkflowInfo.stripOffPrefix(state.getStringIdentifier(), 's'));
	}

	public Identifier<IWorkflowAction>[] getAllActionIds() {
		return ids(IWorkflowAction.class, actionNames.keySet());
	}

	public Identifier<IWorkflowAction> getStartActionId() {
		return startAction == null ? null : Identifier.create(IWorkflowAction.class, startAction);
	}

	public Identifier<IWorkflowAction>[] getActionIds(Identifier<IState> state) {
		List<String> actions = stateActions.get(state.getStringIdentifier());
		return ids(IWorkflowAction.class, actions == null ? new ArrayList<String>() : actions);
	}

	public String getActionName(Identifier<IWorkflowAction> action) {
		return actionNames.get(action.getStringIdentifier());
	}

	public Identifier<IState> getActionResultState(Identifier<IWorkflowAction> action) {
		String result = actionResults.get(action.getStringIdentifier());
		return result == null ? null : Identifier.create(IState.class, result);
	}

	public Identifier<IResolution>[] getResolutionIds(Identifier<IWorkflowAction> action) {
		List<String> resolutions = actionResolutions.get(action.getStringIdentifier());
		return ids(IResolution.class, resolutions == null ? new ArrayList<String>() : resolutions);
	}

	public String getResolutionName(Identifier<IResolution> resolution) {
		return resolutionNames.get(resolution.getStringIdentifier());
	}

	@SuppressWarnings("unchecked")
	private static <T> Identifier<T>[] ids(Class<T> type, Iterable<String> strings) {
		List<Identifier<T>> list = new ArrayList<Identifier<T>>();
		for (String s : strings)
			list.add(Identifier.create(type, s));
		return list.toArray(new Identifier[list.size()]);
	}
}
