// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a task with its subtasks and launch parameters.
package com.ibm.usmi.console.navigator.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavTaskAdapter implements INavTask {

    private final String label;
    private final int taskType;
    private final int sortWeight;
    private List<INavTask> subtasks = new ArrayList<INavTask>();
    private Map<String, String> launchParameters = new HashMap<String, String>();

    /** taskType: how the task launches; enabled/multiSelect: selection rules; uiWeight: its group; sortWeight: its order. */
    public NavTaskAdapter(String label, int taskType, boolean enabled, boolean multiSelect, int uiWeight, int sortWeight) {
        this.label = label;
        this.taskType = taskType;
        this.sortWeight = sortWeight;
    }

    public String getLabel() {
        return label;
    }

    public void setLaunchParameters(Map<String, String> launchParameters) {
        this.launchParameters = launchParameters;
    }

    public Map<String, String> getLaunchParameters() {
        return launchParameters;
    }

    public void addSubtask(INavTask task) {
        subtasks.add(task);
    }

    public List<INavTask> getSubtasks() {
        return subtasks;
    }

    public void setSubtasks(List<INavTask> subtasks) {
        this.subtasks = subtasks;
    }

    /** Lower sort weight first. */
    public int compareTo(INavTask other) {
        int otherWeight = other instanceof NavTaskAdapter ? ((NavTaskAdapter) other).sortWeight : 0;
        return sortWeight < otherWeight ? -1 : (sortWeight == otherWeight ? 0 : 1);
    }

    @Override
    public String toString() {
        return label + launchParameters + subtasks;
    }
}
