// Stand-in for the systems-management console's navigator model (com.ibm.usmi.console.navigator.model): a task offered on a collection, with its subtasks; tasks sort by their sort weight.
package com.ibm.usmi.console.navigator.model;

import java.util.List;
import java.util.Map;

public interface INavTask extends Comparable<INavTask> {

    String getLabel();

    /** What the console launches: e.g. "javascript" with the widget to open. */
    Map<String, String> getLaunchParameters();

    void addSubtask(INavTask task);

    List<INavTask> getSubtasks();

    void setSubtasks(List<INavTask> subtasks);
}
